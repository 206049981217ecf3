/*
 * Tapping the device name on the map screen redraws the selected device through
 * MonitorActivity.refreshSelectedDevice.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class MonitorDeviceNameListener implements android.view.View.OnClickListener {

    MonitorDeviceNameListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        MonitorActivity.refreshSelectedDevice(activity);
    }

    final MonitorActivity activity;
}
