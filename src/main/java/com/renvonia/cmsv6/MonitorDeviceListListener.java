/*
 * Button handler that asks MonitorActivity to open the device list.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class MonitorDeviceListListener implements android.view.View.OnClickListener {

    MonitorDeviceListListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        MonitorActivity.openDeviceList(activity);
    }

    final MonitorActivity activity;
}
