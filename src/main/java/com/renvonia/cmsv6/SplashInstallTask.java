/*
 * Closes the progress dialog, then calls installUpdate on the splash screen.
 */
package com.renvonia.cmsv6;

final class SplashInstallTask implements Runnable {

   SplashInstallTask(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	public final void run() {
        activity.progressDialog.cancel();
        activity.installUpdate();
    }

    final SplashActivity activity;
}
