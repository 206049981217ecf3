/*
 * Sets the update progress dialog's maximum to fileLength and its position to downloadedLength,
 * narrowing both longs to int.
 */
package com.renvonia.cmsv6;

final class SplashProgressMaxTask implements Runnable {

    SplashProgressMaxTask(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void run() {
        activity.progressDialog.setMax((int)activity.fileLength);
        activity.progressDialog.setProgress((int)activity.downloadedLength);
    }

    final SplashActivity activity;
}
