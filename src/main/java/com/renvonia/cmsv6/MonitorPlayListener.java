package com.renvonia.cmsv6;

import android.view.View;

final class MonitorPlayListener implements android.view.View.OnClickListener {

    MonitorPlayListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        MonitorActivity.openDeviceList(activity);
    }

    final MonitorActivity activity;
}
