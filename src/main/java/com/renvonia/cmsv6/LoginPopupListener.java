/*
 * Serves both login dropdown popups. Picking a row copies the saved username or password at that
 * index into its text field and closes the popup. Any dismissal clears the activity's
 * dropdownShowing flag, so the next dropdown click opens a popup again.
 */
package com.renvonia.cmsv6;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class LoginPopupListener implements android.widget.AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    LoginPopupListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onDismiss() {
        activity.dropdownShowing = false;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if(adapterview.equals(activity.userNameList))
        {
            // The row index i is used directly, so the rows must be in the same order as userNames
            // (and passwords below).
            activity.userNameEdit.setText((CharSequence)activity.userNames.get(i));
            activity.userNamePopup.dismiss();
        } else
        if(adapterview.equals(activity.passwordList))
        {
            activity.passwordEdit.setText((CharSequence)activity.passwords.get(i));
            activity.passwordPopup.dismiss();
        }
    }

    final LoginActivity activity;
}
