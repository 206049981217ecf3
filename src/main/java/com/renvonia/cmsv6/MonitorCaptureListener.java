package com.renvonia.cmsv6;

import android.view.View;

final class MonitorCaptureListener implements android.view.View.OnClickListener {

    MonitorCaptureListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        MonitorActivity.showFlashIntervalDialog(activity);
    }

    final MonitorActivity activity;
}
