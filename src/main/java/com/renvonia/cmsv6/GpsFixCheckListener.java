/*
 * Copies the GPS-fix switch state into the running app object and into shared preferences, so the
 * choice takes effect now and survives restarts.
 */
package com.renvonia.cmsv6;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class GpsFixCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingActivity activity;

    GpsFixCheckListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    // 保存 gps_fix 设置
    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked)
    {
        SharedPreferences.Editor editor = activity.preferences.edit();
        activity.app.setGpsFix(isChecked);
        editor.putBoolean("gps_fix", isChecked);
        // commit writes the preference synchronously on the calling thread.
        editor.commit();
    }
}
