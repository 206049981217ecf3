/*
 * Logs out from the settings screen. It sends the logout request to the server, opens the login
 * screen with the auto_login extra set to false without waiting for the reply, and then resets the
 * app's navigator.
 */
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
        String url = activity.app.getServerUrl() + "LoginAction_logout.action";
        // The request is sent with null as its third argument, and its reply is handled by
        // SettingLogoutCallback.
        HttpRequester.request(activity, url, null, new SettingLogoutCallback(activity));
        Intent intent = new Intent();
        intent.putExtra("auto_login", false);
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.app.getNavigator().reset();
    }
}
