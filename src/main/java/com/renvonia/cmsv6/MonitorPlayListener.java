package com.renvonia.cmsv6;

import android.view.View;

final class MonitorPlayListener implements android.view.View.OnClickListener {

    MonitorPlayListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        MonitorActivity.access$1100(activity);
    }

    final MonitorActivity activity;
}
