package com.renvonia.cmsv6;

import android.view.View;

final class MonitorStopListener implements android.view.View.OnClickListener {

    MonitorStopListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        MonitorActivity.access$4400(activity);
    }

    final MonitorActivity activity;
}
