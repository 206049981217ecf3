/*
 * Dialog button handler that skips the update this time and goes straight on to loadVehicles.
 */
package com.renvonia.cmsv6;

import android.content.DialogInterface;

final class SplashNextTimeListener implements android.content.DialogInterface.OnClickListener {

    SplashNextTimeListener(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.loadVehicles();
    }

    final SplashActivity activity;
}
