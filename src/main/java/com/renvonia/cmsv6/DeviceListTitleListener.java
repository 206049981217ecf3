/*
 * Tapping the popup title does exactly what the map button does: it closes the popup and shows
 * selectedIdno on the map tab.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class DeviceListTitleListener implements android.view.View.OnClickListener {

    final DeviceListActivity activity;

    DeviceListTitleListener(DeviceListActivity devicelistactivity) {
        activity = devicelistactivity;
    }

    public final void onClick(View view) {
        activity.popupWindow.dismiss();
        activity.app.getNavigator().openDevice(activity.selectedIdno);
    }
}
