package com.renvonia.cmsv6;

import android.content.Intent;
import android.view.View;

import com.renvonia.http.HttpRequester;

final class SettingLogoutListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingLogoutListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    public final void onClick(View view) {
        String s = (new StringBuilder()).append(activity.app.getServerUrl()).append("LoginAction_logout.action").toString();
        HttpRequester.request(activity, s, null, new SettingLogoutCallback(activity));
        Intent intent = new Intent();
        intent.putExtra("auto_login", false);
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.app.getNavigator().reset();
    }
}
