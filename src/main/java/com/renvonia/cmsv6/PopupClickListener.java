/*
 * Routes taps inside the map marker popup by comparing the tapped view with the activity's popup
 * views.
 */
package com.renvonia.cmsv6;

import android.content.Intent;
import android.view.View;

final class PopupClickListener implements android.view.View.OnClickListener {

    PopupClickListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        if (view == activity.popupDetailButton) {
            MonitorActivity.openDeviceDetail(activity);
        } else if (view == activity.popupVideoText) {
            // The video screen receives the selected device's idno as the devIdno extra.
            Intent intent = new Intent(activity, PreviewActivity.class);
            intent.putExtra("devIdno", activity.getSelectedIdno());
            activity.startActivity(intent);
        }
        // popupTrackText: there is no track screen; the text stays gone.
    }

    final MonitorActivity activity;
}
