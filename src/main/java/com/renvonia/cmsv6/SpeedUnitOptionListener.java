/*
 * Lets a tap anywhere on a unit's row layout select km or mile, the same way
 * SpeedUnitButtonListener does for the check views.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class SpeedUnitOptionListener implements android.view.View.OnClickListener {

    final SpeedUnitActivity activity;

    SpeedUnitOptionListener(SpeedUnitActivity speedunitactivity) {
        activity = speedunitactivity;
    }

    public final void onClick(View view) {
        if (view.equals(activity.kmLayout))
            SpeedUnitActivity.selectKm(activity);
        else
        if (view.equals(activity.mileLayout))
            SpeedUnitActivity.selectMile(activity);
    }
}
