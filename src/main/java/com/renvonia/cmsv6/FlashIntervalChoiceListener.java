/*
 * Applies the interval picked in the flash dialog. The which index selects from the intervals
 * array given at construction. The value is stored on the activity and in preferences under
 * flash_interval, and then the countdown restarts with it.
 */
package com.renvonia.cmsv6;

import android.content.DialogInterface;

final class FlashIntervalChoiceListener implements DialogInterface.OnClickListener {

    FlashIntervalChoiceListener(MonitorActivity monitoractivity, int[] intervals) {
        activity = monitoractivity;
        this.intervals = intervals;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.flashInterval = intervals[which];
        activity.preferences.edit().putInt("flash_interval", intervals[which]).commit();
        activity.resetFlash();
        dialog.dismiss();
    }

    final MonitorActivity activity;
    final int[] intervals;
}
