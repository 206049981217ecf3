/*
 * Keeps the login screen's two checkboxes consistent. Ticking auto-login also ticks remember, and
 * unticking remember clears auto-login, so through this listener auto-login is not left on while
 * remember is off.
 */
package com.renvonia.cmsv6;

import android.widget.CompoundButton;

final class LoginCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    LoginCheckedChangeListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Checkboxes are matched by reference.
        if(compoundbutton == activity.autoLoginCheck) {
        	if(flag) {
        		activity.rememberCheck.setChecked(true);
        	}
        } else if(compoundbutton == activity.rememberCheck 
        		&& !flag) {
        	activity.autoLoginCheck.setChecked(false);
        }
    }

    final LoginActivity activity;
}
