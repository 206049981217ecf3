/*
 * Handles the popup's map button: it closes the popup, then has the navigator show selectedIdno on
 * the map tab.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class DeviceListMapListener implements android.view.View.OnClickListener {

    final DeviceListActivity activity;

    DeviceListMapListener(DeviceListActivity devicelistactivity) {
        activity = devicelistactivity;
    }

    public final void onClick(View view) {
        activity.popupWindow.dismiss();
        activity.app.getNavigator().openDevice(activity.selectedIdno);
    }
}
