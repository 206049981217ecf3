/*
 * Opens the speed unit screen from settings through startActivityForResult, with request code -1,
 * whenever the attached view is clicked.
 */
package com.renvonia.cmsv6;

import android.content.Intent;
import android.view.View;

final class SettingSpeedUnitListener implements android.view.View.OnClickListener {

    final SettingActivity activity;

    SettingSpeedUnitListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SpeedUnitActivity.class);
        activity.startActivityForResult(intent, -1);
    }
}
