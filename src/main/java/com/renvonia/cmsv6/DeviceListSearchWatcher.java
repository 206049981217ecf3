/*
 * Filters the device list as the user types in the search box: after each edit, the lowercased
 * text goes to the adapter's filter. The other two text callbacks do nothing.
 */
package com.renvonia.cmsv6;

import android.text.Editable;
import android.text.TextWatcher;

public final class DeviceListSearchWatcher implements TextWatcher {

	final DeviceListActivity activity;

	protected DeviceListSearchWatcher(DeviceListActivity devicelistactivity) {
		activity = devicelistactivity;
	}

	public final void afterTextChanged(Editable editable) {
		// Typed text such as "Bus" reaches the filter as "bus".
		String s = editable.toString().toLowerCase();
		activity.adapter.getFilter().filter(s);
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
