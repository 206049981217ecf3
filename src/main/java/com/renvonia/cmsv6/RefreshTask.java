/*
 * Timer-thread task that only posts an empty message, so the actual work runs on the main thread
 * in RefreshHandler.
 */
package com.renvonia.cmsv6;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

    RefreshTask(MonitorActivity monitoractivity) {
        // The tick goes to the static MonitorActivity.refreshHandler, which holds the activity.
    }

    public final void run() {
        MonitorActivity.refreshHandler.sendEmptyMessage(0);
    }
}
