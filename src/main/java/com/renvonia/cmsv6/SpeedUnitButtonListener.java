/*
 * Maps clicks on the speed unit screen's two check views to the activity's km or mile selection;
 * clicks from any other view are ignored.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class SpeedUnitButtonListener implements android.view.View.OnClickListener {

    final SpeedUnitActivity activity;

    SpeedUnitButtonListener(SpeedUnitActivity speedunitactivity) {
        activity = speedunitactivity;
    }

    public final void onClick(View view) {
        if (view.equals(activity.kmCheck))
            SpeedUnitActivity.selectKm(activity);
        else
        if (view.equals(activity.mileCheck))
            SpeedUnitActivity.selectMile(activity);
    }
}
