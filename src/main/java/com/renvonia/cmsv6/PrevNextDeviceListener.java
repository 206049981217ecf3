/*
 * One listener serves both arrows: the previous button steps back through the devices, and any
 * other view it is set on steps forward.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class PrevNextDeviceListener implements android.view.View.OnClickListener {

    PrevNextDeviceListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        if (view == activity.prevDeviceButton)
            MonitorActivity.selectPrevDevice(activity);
        else
            MonitorActivity.selectNextDevice(activity);
    }

    final MonitorActivity activity;
}
