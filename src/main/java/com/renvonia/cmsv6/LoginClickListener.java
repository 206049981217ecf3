/*
 * Starts a login attempt through the activity whenever the attached view is clicked.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class LoginClickListener implements android.view.View.OnClickListener {

    LoginClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        activity.login();
    }

    final LoginActivity activity;
}
