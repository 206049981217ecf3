/*
 * Closes the device list's popup window whenever the attached view is clicked, whichever view it
 * is.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class DeviceListDismissListener implements android.view.View.OnClickListener {

    final DeviceListActivity activity;

    DeviceListDismissListener(DeviceListActivity devicelistactivity) {
        activity = devicelistactivity;
    }

    public final void onClick(View view) {
        activity.popupWindow.dismiss();
    }
}
