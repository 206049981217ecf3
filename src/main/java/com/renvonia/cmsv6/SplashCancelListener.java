package com.renvonia.cmsv6;

import android.content.DialogInterface;

final class SplashCancelListener implements DialogInterface.OnCancelListener {

    SplashCancelListener(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        activity.loadVehicles();
    }

    final SplashActivity activity;
}
