/*
 * Receives the result of the settings screen's logout request. Neither success nor failure changes
 * anything, because the caller goes on to the login screen without waiting.
 */
package com.renvonia.cmsv6;

import com.renvonia.http.JsonResponseCallback;

import org.json.JSONObject;

final class SettingLogoutCallback extends JsonResponseCallback {

    final SettingActivity activity;

    SettingLogoutCallback(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    protected final void onSuccess(JSONObject jsonobject) {
    }

    @Override
    protected final void onFailure(Throwable throwable) {
    }
}
