/*
 * Routes clicks from the device list's two filter buttons to the activity: one shows every device,
 * the other shows only online devices.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class DeviceListActionListener implements android.view.View.OnClickListener {

    final DeviceListActivity activity;

    DeviceListActionListener(DeviceListActivity devicelistactivity) {
        activity = devicelistactivity;
    }

    /**
     * Views are matched with equals, so a click from any other view does nothing.
     */
    public final void onClick(View view) {
        if(view.equals(activity.allButton))
            activity.showAllDevices();
        else
        if(view.equals(activity.onlineButton))
            activity.showOnlineDevices();
    }
}
