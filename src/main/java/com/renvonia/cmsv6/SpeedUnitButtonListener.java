package com.renvonia.cmsv6;

import android.view.View;

final class SpeedUnitButtonListener implements android.view.View.OnClickListener {

    final SpeedUnitActivity activity;

    private SpeedUnitButtonListener(SpeedUnitActivity speedunitactivity) {
        activity = speedunitactivity;
    }

    SpeedUnitButtonListener(SpeedUnitActivity speedunitactivity, byte byte0) {
        this(speedunitactivity);
    }

    public final void onClick(View view) {
        if (view.equals(activity.kmCheck))
            SpeedUnitActivity.selectKm(activity);
        else
        if (view.equals(activity.mileCheck))
            SpeedUnitActivity.selectMile(activity);
    }
}
