/*
 * Keeps the map screen's selection in step with marker focus, and shows or hides the marker popup.
 */
package com.renvonia.cmsv6;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.renvonia.model.DeviceBase;

final class OverlayFocusListener implements ItemizedOverlay.OnFocusChangeListener {

    OverlayFocusListener(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    public final void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {
        // The focused marker's device becomes the selection; no focus hides the popup.
        if (newFocus != null) {
            // Each device's idno is compared with the marker's snippet. The loop does not stop at
            // the first match, so with duplicate idnos the last index wins, and with no match
            // selectedIndex keeps its old value.
            for (int i = 0; i < activity.devices.size(); i++) {
                if (((DeviceBase) activity.devices.get(i)).getIdno().equals(newFocus.getSnippet()))
                    activity.selectedIndex = i;
            }
        }
        MonitorActivity.showItemPopup(activity, newFocus);
    }

    final MonitorActivity activity;
}
