/*
 * Toggles the map between satellite and normal view on each tap, reading the current mode from the
 * map view.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class SatelliteModeListener implements android.view.View.OnClickListener {

    SatelliteModeListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        activity.mapView.setSatellite(!activity.mapView.isSatellite());
    }

    final MonitorActivity activity;
}
