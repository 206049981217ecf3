/*
 * Cancelling the dialog this is attached to skips the update path and continues with loadVehicles
 * on the splash screen.
 */
package com.renvonia.cmsv6;

import android.content.DialogInterface;

final class SplashDownloadCancelListener implements android.content.DialogInterface.OnCancelListener {

    SplashDownloadCancelListener(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        activity.loadVehicles();
    }

    final SplashActivity activity;
}
