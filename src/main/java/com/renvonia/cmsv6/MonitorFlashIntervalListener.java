/*
 * Button handler that opens the flash interval dialog through
 * MonitorActivity.showFlashIntervalDialog.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class MonitorFlashIntervalListener implements android.view.View.OnClickListener {

    MonitorFlashIntervalListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        MonitorActivity.showFlashIntervalDialog(activity);
    }

    final MonitorActivity activity;
}
