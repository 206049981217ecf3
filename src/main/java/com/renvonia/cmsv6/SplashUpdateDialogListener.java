/*
 * When the update prompt is accepted, builds a horizontal progress dialog with the downloading
 * title and wait message. It then starts the download through the activity, which uses the dialog
 * for progress. The dialog is created but not shown here.
 */
package com.renvonia.cmsv6;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class SplashUpdateDialogListener implements android.content.DialogInterface.OnClickListener {

    SplashUpdateDialogListener(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle(activity.getString(R.string.update_downing));
        activity.progressDialog.setMessage(activity.getString(R.string.update_wait));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // For example, updateFile "a.apk" gives serverUrl followed by
        // "product/mobile/android/a.apk".
        String url = activity.app.getServerUrl() + "product/mobile/android/" + activity.updateFile;
        activity.downloadUpdate(url);
    }

    final SplashActivity activity;
}
