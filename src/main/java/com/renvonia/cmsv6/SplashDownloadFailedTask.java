/*
 * Reports a failed update download: it sets the splash result to RESULT_CANCELED and shows the
 * download-failed dialog, keeping it in the activity's dialog field.
 */
package com.renvonia.cmsv6;

import android.app.Activity;

import com.renvonia.util.DialogHelper;

final class SplashDownloadFailedTask implements Runnable {

    SplashDownloadFailedTask(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void run() {
        activity.setResult(Activity.RESULT_CANCELED, null);
        activity.dialog = DialogHelper.showDialog(activity, R.string.splash_down_failed, R.string.splash_down_failed_tip);
    }

    final SplashActivity activity;
}
