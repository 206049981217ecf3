/*
 * Closes the vehicle detail view through the activity whenever the attached view is clicked.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class VehiDetailClickListener implements android.view.View.OnClickListener {

    final VehiDetailActivity activity;

    VehiDetailClickListener(VehiDetailActivity vehidetailactivity) {
        activity = vehidetailactivity;
    }

    public final void onClick(View view) {
        activity.closeDetail();
    }
}
