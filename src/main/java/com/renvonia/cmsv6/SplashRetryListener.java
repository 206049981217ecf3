package com.renvonia.cmsv6;

import android.content.DialogInterface;

final class SplashRetryListener implements android.content.DialogInterface.OnClickListener {

    SplashRetryListener(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.loadVehicles();
    }

    final SplashActivity activity;
}
