/*
 * Handles the popup's detail button: it closes the popup, then asks the navigator to open the
 * detail screen for selectedIdno.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class DeviceListDetailListener implements android.view.View.OnClickListener {

    final DeviceListActivity activity;

    DeviceListDetailListener(DeviceListActivity devicelistactivity) {
        activity = devicelistactivity;
    }

    public final void onClick(View view) {
        activity.popupWindow.dismiss();
        activity.app.getNavigator().openDeviceDetail(activity.selectedIdno);
    }
}
