package com.renvonia.cmsv6;

final class SplashProgressMaxTask implements Runnable {

    SplashProgressMaxTask(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void run() {
        activity.progressDialog.setMax((int)activity.startTime);
        activity.progressDialog.setProgress((int)activity.endTime);
    }

    final SplashActivity activity;
}
