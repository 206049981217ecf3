/*
 * Finishes the main activity when the attached exit dialog button is pressed; the button index is
 * ignored.
 */
package com.renvonia.cmsv6;

import android.content.DialogInterface;

final class MainExitDialogListener implements android.content.DialogInterface.OnClickListener {

    MainExitDialogListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }

    final MainActivity activity;
}
