/*
 * Runs each timer tick on the main thread. It counts the flash interval down and, once the
 * interval reaches zero, either requests device status or keeps waiting on a reply that is already
 * pending.
 */
package com.renvonia.cmsv6;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RefreshHandler extends Handler {

    RefreshHandler(MonitorActivity monitoractivity) {
        // Bound to the main looper, so the activity's views can be updated here.
        super(Looper.getMainLooper());
        activity = monitoractivity;
    }

    public final void handleMessage(Message message) {
        if (activity.currentFlashInterval.intValue() > 0) {
            activity.currentFlashInterval = activity.currentFlashInterval.intValue() - 1;
            activity.updateFlashText();
        }
        // Example: with 3 left, the ticks leave 2, 1 and 0, and only the third tick goes on past
        // this check.
        if (activity.currentFlashInterval.intValue() > 0)
            return;
        if (!activity.statusPending) {
            // Marked pending before the request is sent, so later ticks wait rather than send
            // again.
            MonitorActivity.setStatusPending(activity);
            MonitorActivity.requestDeviceStatus(activity);
        } else {
            // A reply that has not come within flashLimit ticks is given up.
            activity.flashLimit = activity.flashLimit.intValue() - 1;
            if (activity.flashLimit.intValue() <= 0)
                activity.resetFlash();
        }
    }

    final MonitorActivity activity;
}
