package com.renvonia.cmsv6;

import android.content.DialogInterface;

final class SplashDialogCancelListener implements android.content.DialogInterface.OnCancelListener {

    SplashDialogCancelListener(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        activity.loadVehicles();
    }

    final SplashActivity activity;
}
