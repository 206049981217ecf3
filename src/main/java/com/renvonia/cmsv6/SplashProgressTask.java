/*
 * Moves the update progress dialog to the current downloadedLength, narrowed from long to int.
 */
package com.renvonia.cmsv6;

final class SplashProgressTask implements Runnable {

    SplashProgressTask(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void run() {
        activity.progressDialog.setProgress((int)activity.downloadedLength);
    }

    final SplashActivity activity;
}
