/*
 * Checks the map tab after the demo login: the markers the device overlay holds, walking the
 * selection with the next and previous buttons and what the popup and header show, the popup's
 * buttons that open the detail and video screens, satellite and zoom controls, and the countdown
 * that asks for fresh status and moves markers. The helpers reach the map through the tab host,
 * take the first overlay as the DeviceOverlay and read marker and icon resources through
 * Robolectric shadows. The refresh test takes over the activity's static refresh handler so it,
 * not the Timers, decides when each countdown tick arrives.
 */
package com.renvonia.cmsv6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.renvonia.gviewer.DeviceOverlay;
import com.renvonia.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The map tab's markers, selection, popup, controls and timed status refresh. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest extends ServerTestBase
{
    private static MonitorActivity map(MainActivity main)
    {
        main.getTabHost().setCurrentTab(MainActivity.TAB_MAP);
        return (MonitorActivity) main.getLocalActivityManager().getActivity("map");
    }

    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static DeviceOverlay overlay(MonitorActivity m)
    {
        // The test relies on the device overlay being the first overlay added to the map.
        return (DeviceOverlay) m.mapView.getOverlays().get(0);
    }

    private static int marker(DeviceOverlay o, String idno)
    {
        // Marker state 0 is compared by the resource id it was created from.
        return shadowOf(o.findItem(idno).getMarker(0)).getCreatedFromResId();
    }

    private static void click(Activity a, int id)
    {
        a.findViewById(id).performClick();
    }

    @Test
    public void markersPopupAndControls()
    {
        MainActivity main = loginDemo();
        MonitorActivity m = map(main);
        DeviceOverlay o = overlay(m);
        // Only six of the eight devices get a marker; Echo Mixer and Gao Jun have no position.
        assertEquals(6, o.size());
        for (String idno : new String[] {"50001", "50002", "50003", "50004", "60001", "70001"})
            assertNotNull(o.findItem(idno));
        assertEquals(R.drawable.device_1_online_3, marker(o, "50001"));
        assertEquals(R.drawable.device_4_offline_7, marker(o, "50004"));
        assertEquals(DateFormatter.format(m.app.findDevice("50001").getStatus().getGpsTime()),
                text(m, R.id.map_text_gps_time));

        // name and popup state of each device in turn; null: no position, no popup
        String[] walk = {"Alpha Truck", "Online(60.0 km/h)", "Bravo Bus", "Idle", "Cargo Van", "Alarm",
                "Delta Taxi", "Offline", "Echo Mixer", null, "Fang Min", "Alarm", "Gao Jun", null,
                "3rd Depot Camera", "Online", "Alpha Truck", "Online(60.0 km/h)"};
        // The first pair checks the starting selection without a click; nine pairs take eight
        // clicks, and the last pair shows next wrapping from the last device back to Alpha Truck.
        for (int i = 0; i < walk.length; i += 2)
        {
            if (i > 0)
                click(m, R.id.map_btn_next_device);
            assertEquals(walk[i], text(m, R.id.map_text_dev_name));
            // The popup shows only for a device with a position; for the others a toast is
            // expected instead.
            assertEquals(walk[i + 1] != null, m.findViewById(R.id.map_popup_textview_status_value).isShown());
            if (walk[i + 1] == null)
                assertEquals(m.getString(R.string.gpsUnvalid), ShadowToast.getTextOfLatestToast());
            else
            {
                assertEquals(walk[i], text(m, R.id.map_popup_textview_name));
                assertEquals(walk[i + 1], text(m, R.id.map_popup_textview_status_value));
            }
        }
        // Previous from Alpha Truck wraps to the last device, whose GPS time text is expected
        // empty.
        click(m, R.id.map_btn_prev_device);
        assertEquals("3rd Depot Camera", text(m, R.id.map_text_dev_name));
        assertEquals("", text(m, R.id.map_text_gps_time));

        click(m, R.id.map_popup_btn_detail);
        Intent started = shadowOf(m).getNextStartedActivity();
        assertEquals(VehiDetailActivity.class.getName(), started.getComponent().getClassName());
        // Both popup buttons pass the selected id, 70001, to the screen they start.
        assertEquals("70001", started.getStringExtra("devIdno"));
        click(m, R.id.map_popup_textview_video);
        started = shadowOf(m).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("70001", started.getStringExtra("devIdno"));

        click(m, R.id.map_btn_satemode);
        assertTrue(m.mapView.isSatellite());
        click(m, R.id.map_btn_satemode);
        assertFalse(m.mapView.isSatellite());

        assertEquals(6, m.mapView.getZoomLevel());
        click(m, R.id.map_btn_zoom_up);
        click(m, R.id.map_btn_zoom_up);
        click(m, R.id.map_btn_zoom_down);
        // From the starting zoom of 6, two steps up and one down give 7.
        assertEquals(7, m.mapView.getZoomLevel());
        main.getLocalActivityManager().dispatchStop();
        // Stopping the tab's activities keeps the zoom, so a newly built map opens at 7 too.
        assertEquals(7, Robolectric.buildActivity(MonitorActivity.class).setup().get().mapView.getZoomLevel());
    }

    @Test
    public void refreshMovesTheSelectedMarker()
    {
        MonitorActivity m = map(loginDemo());
        // the test ticks itself: the Timers' own ticks go to a handler that drops them
        Handler tick = MonitorActivity.refreshHandler;
        // The original handler stays in tick and receives only the messages the test sends; the
        // new plain handler takes the Timers' messages and does nothing with them.
        MonitorActivity.refreshHandler = new Handler(Looper.getMainLooper());
        shadowOf(Looper.getMainLooper()).idle();
        GeoPoint before = overlay(m).findItem("50001").getPoint();
        // Counts down from the current interval; with 30, the first tick shows "29 " and no status
        // request is made before the last tick.
        for (int left = m.currentFlashInterval; left > 0; left--)
        {
            assertFalse(m.statusRequested);
            tick.sendEmptyMessage(0);
            shadowOf(Looper.getMainLooper()).idle();
            // The last tick sends the request, so its countdown text is not checked.
            if (left > 1)
                assertEquals((left - 1) + " ", text(m, R.id.map_text_timer));
        }
        // the last tick sent the request; its answer restarts the countdown
        assertTrue(m.statusRequested);
        await(() -> !m.statusPending);
        GeoPoint after = overlay(m).findItem("50001").getPoint();
        // The stub server's next answer moves device 50001 east only: longitude grows, latitude is
        // unchanged.
        assertTrue(after.getLongitudeE6() > before.getLongitudeE6());
        assertEquals(before.getLatitudeE6(), after.getLatitudeE6());
        assertEquals("30 ", text(m, R.id.map_text_timer));

        click(m, R.id.map_btn_flash_speed);
        // Item 2 of the refresh speed list sets a 60 second countdown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("60 ", text(m, R.id.map_text_timer));
        // a new map offers the kept choice (its countdown text races the Timers still running)
        click(Robolectric.buildActivity(MonitorActivity.class).setup().get(), R.id.map_btn_flash_speed);
        // The chosen item is kept outside the activity, so the new map checks item 2.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }
}
