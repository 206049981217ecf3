package com.renvonia.cmsv6;

final class SplashDownloadCancelTask implements Runnable {

   SplashDownloadCancelTask(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	public final void run() {
        activity.progressDialog.cancel();
        activity.installUpdate();
    }

    final SplashActivity activity;
}
