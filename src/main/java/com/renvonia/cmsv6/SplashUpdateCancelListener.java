/*
 * Cancelling the update prompt behaves like declining it: the splash screen goes on to
 * loadVehicles.
 */
package com.renvonia.cmsv6;

import android.content.DialogInterface;

final class SplashUpdateCancelListener implements DialogInterface.OnCancelListener {

    SplashUpdateCancelListener(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        activity.loadVehicles();
    }

    final SplashActivity activity;
}
