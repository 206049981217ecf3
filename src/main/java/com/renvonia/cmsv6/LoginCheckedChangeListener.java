package com.renvonia.cmsv6;

import android.widget.CompoundButton;

final class LoginCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    LoginCheckedChangeListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if(compoundbutton == activity.rememberCheck) {
        	if(flag) {
        		activity.autoLoginCheck.setChecked(true);
        	}
        } else if(compoundbutton == activity.autoLoginCheck 
        		&& !flag) {
        	activity.rememberCheck.setChecked(false);
        }
    }

    final LoginActivity activity;
}
