/*
 * Shared by both zoom buttons. After zooming it copies the map view's new zoom level into the
 * activity, so zoomLevel stays in step with the map.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class ZoomClickListener implements android.view.View.OnClickListener {

    ZoomClickListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onClick(View view) {
        if (view == activity.zoomUpButton)
            activity.mapController.zoomIn();
        else
            activity.mapController.zoomOut();
        activity.zoomLevel = activity.mapView.getZoomLevel();
    }

    final MonitorActivity activity;
}
