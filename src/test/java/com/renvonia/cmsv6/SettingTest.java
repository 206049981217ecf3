/*
 * Checks the settings tab, the speed-unit screen and the vehicle detail screen of a logged-in
 * MainActivity against the server from ServerTestBase, by their shown text and by the settings
 * GViewerApp keeps. Screens are reached as a user would: settings by switching the tab host to tab
 * 3, speed unit and user URL by clicking rows, detail through the app's navigator; each launch is
 * then taken with startNext. restart resets the in-memory settings and calls onCreate, so a value
 * that survives it was stored. Address fields fill in later, so address() waits on them through
 * await.
 */
package com.renvonia.cmsv6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvonia.http.HttpRequester;
import com.renvonia.http.JsonResponseCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings, speed unit and vehicle detail, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends ServerTestBase
{
    /**
     * The place text the server's geocoding gives for the vehicle 50001 and the person 60001;
     * positions with no place near give coordinates instead.
     */
    static final String SHENNAN = "Shennan Boulevard, Futian District, Shenzhen, Guangdong, China";

    @Test
    public void settings()
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Auto-login is ticked before logging in so that, after logout, the new login screen can
        // be checked to keep it without logging in by itself.
        login.autoLoginCheck.performClick();
        finishSplash(typeLogin(login, address(), "demo", "123456"));
        MainActivity main = startNext(login, MainActivity.class).get();
        SettingActivity s = settings(main);
        assertEquals("demo|Version: 1.0.1|Date: 2026-12-01",
                texts(s, R.id.setting_account_value, R.id.setting_version_ver, R.id.setting_version_date));

        s.findViewById(R.id.setting_layout_url).performClick();
        // The first URL is the one the server gave for the account; it is compared without regard
        // to case.
        WebView web = startNext(s, UserUrlActivity.class).get().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().equalsIgnoreCase("http://127.0.0.1/demo"));
        // A URL set on the app directly is loaded exactly as given, https included.
        s.app.setUserUrl("https://127.0.0.1/demo");
        s.findViewById(R.id.setting_layout_url).performClick();
        web = startNext(s, UserUrlActivity.class).get().findViewById(R.id.webview);
        assertEquals("https://127.0.0.1/demo", shadowOf(web).getLastLoadedUrl());

        ToggleButton fix = s.findViewById(R.id.setting_gpsfix_check);
        assertFalse(fix.isChecked());
        // Turning the gpsfix toggle on changes the coordinate form: the same device 50004 shows
        // 114.24,22.72 in the detail test, where the toggle is off.
        fix.performClick();
        // with the fix on, an address-less place shows the map coordinates
        assertEquals("114.240000,22.720000", address(detail(main, "50004"), R.id.vehi_detail_address_value));
        // restart clears the flag in memory first, so true here can only have been read back from
        // storage.
        restart(s.app);
        assertTrue(s.app.isGpsFixEnabled());

        // Logout finishes the main tabs and opens a new LoginActivity from the settings screen.
        s.findViewById(R.id.setting_layout_logout).performClick();
        assertTrue(main.isFinishing());
        LoginActivity again = startNext(s, LoginActivity.class).get();
        assertTrue(again.autoLoginCheck.isChecked());
        // Nothing was started, so the new login screen does not log in by itself although
        // auto-login is on.
        assertNull(shadowOf(again).getNextStartedActivity());
        // the server has ended the session: the vehicle call answers "not logged in"
        int[] r = { 0 };
        await(() -> {
            if (r[0] == 0)
            {
                r[0] = -1;
                HttpRequester.request(again, s.app.getServerUrl() + "PriviAction_vehicle.action", null,
                        new JsonResponseCallback()
                        {
                            protected void onSuccess(JSONObject json)
                            {
                                r[0] = json.optInt("result");
                            }

                            protected void onFailure(Throwable t)
                            {
                                r[0] = -2;
                            }
                        });
            }
            return r[0] == 5;
        });
    }

    @Test
    public void speedUnit()
    {
        MainActivity main = loginDemo();
        SettingActivity s = settings(main);
        SpeedUnitActivity unit = speedUnit(s);
        // Kilometres are the default unit.
        assertTrue(unit.kmCheck.isChecked());
        // Clicking the miles row ticks miles and unticks km, so the two act as one choice.
        unit.mileLayout.performClick();
        assertTrue(unit.mileCheck.isChecked() && !unit.kmCheck.isChecked());
        unit.findViewById(R.id.speed_unit_btn_return).performClick();
        assertTrue(unit.isFinishing());
        // Unit 1 after restart shows the miles choice was stored by the time the screen returned.
        restart(s.app);
        assertEquals(1, s.app.getSpeedUnit());
        VehiDetailActivity d = detail(main, "50001");
        // 60.0 km/h divided by 1.6093 is 37.283, shown as 37.28 mph.
        assertEquals("37.28 mph (East)", text(d, R.id.vehi_detail_speed_value));
        assertMileage(d, 1.6093, " miles");

        unit = speedUnit(s);
        assertTrue(unit.mileCheck.isChecked());
        // Clicking the km check box itself switches back, not only its row.
        unit.kmCheck.performClick();
        assertTrue(unit.kmCheck.isChecked() && !unit.mileCheck.isChecked());
        restart(s.app);
        // 0 is kilometres.
        assertEquals(0, s.app.getSpeedUnit());
    }

    @Test
    public void detail()
    {
        MainActivity main = loginDemo();
        VehiDetailActivity d = detail(main, "50001");
        assertEquals("Alpha Truck", text(d, R.id.vehi_detail_textview_title));
        assertEquals(View.VISIBLE, d.findViewById(R.id.vehi_detail_layout_vehi).getVisibility());
        // Only the shape yyyy-MM-dd HH:mm:ss of the time is checked, not its value.
        assertTrue(text(d, R.id.vehi_detail_time_value).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertMileage(d, 1, " km");
        // The third field is empty: this vehicle shows no alarm text.
        assertEquals("60.0 km/h (East)|Li Wei(13800138101)||ACC on,GPS antenna normal,Disk: normal,Signal good",
                texts(d, R.id.vehi_detail_speed_value, R.id.vehi_detail_driver_value, R.id.vehi_detail_alarm_value,
                        R.id.vehi_detail_status_value));
        assertEquals(SHENNAN, address(d, R.id.vehi_detail_address_value));
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isFinishing());
        // no place near: the coordinates
        assertEquals("114.24,22.72", address(detail(main, "50004"), R.id.vehi_detail_address_value));

        // Device 60001 opens the person layout, whose position field also waits for the place
        // text.
        d = detail(main, "60001");
        assertEquals(View.VISIBLE, d.findViewById(R.id.vehi_detail_layout_person).getVisibility());
        assertEquals("Female|13900139001|440301199001011234|Captain|12 Fuhua Road, Futian, Shenzhen|Patrol leader",
                texts(d, R.id.person_sex_value, R.id.person_tele_value, R.id.person_idno_value, R.id.person_post_value,
                        R.id.person_address_value, R.id.person_remark_value));
        assertEquals(SHENNAN, address(d, R.id.person_position_value));

        // Device 70001 opens the DVR layout; nothing there is awaited.
        d = detail(main, "70001");
        assertEquals(View.VISIBLE, d.findViewById(R.id.vehi_detail_layout_dvr).getVisibility());
        assertEquals("Zhou Qiang|13700137101|13700137001|3 Heping Road, Luohu, Shenzhen|Bus depot",
                texts(d, R.id.dvr_linkman_value, R.id.dvr_tele_value, R.id.dvr_sim_value, R.id.dvr_address_value,
                        R.id.dvr_remark_value));
    }

    private static SettingActivity settings(MainActivity main)
    {
        // Index 3 and the id "setting" must both match how MainActivity builds its tabs, or the
        // cast gets the wrong activity or null.
        main.getTabHost().setCurrentTab(3);
        return (SettingActivity) main.getLocalActivityManager().getActivity("setting");
    }

    private static SpeedUnitActivity speedUnit(SettingActivity s)
    {
        s.findViewById(R.id.setting_layout_speed).performClick();
        return startNext(s, SpeedUnitActivity.class).get();
    }

    private static VehiDetailActivity detail(MainActivity main, String idno)
    {
        // openDeviceDetail starts VehiDetailActivity from main; startNext takes that launch.
        main.app.getNavigator().openDeviceDetail(idno);
        return startNext(main, VehiDetailActivity.class).get();
    }

    // a new start of the app: onCreate reads the kept settings again
    private static void restart(GViewerApp app)
    {
        // Setting the defaults in memory before onCreate means any other value afterwards was read
        // from storage.
        app.setSpeedUnit(0);
        app.setGpsFix(false);
        app.onCreate();
    }

    private static void assertMileage(VehiDetailActivity d, double perKm, String unit)
    {
        String t = text(d, R.id.vehi_detail_licheng_value);
        assertTrue(t, t.endsWith(unit));
        // Always reads device 50001 whatever d shows; getLiCheng over 1000 gives km, e.g. 128450
        // gives 128.45 km, and over 1.6093 that is 79.8173 miles, matched within 1e-4.
        double km = ((GViewerApp) d.getApplication()).findDevice("50001").getStatus().getLiCheng() / 1000.0;
        assertEquals(km / perKm, Double.parseDouble(t.substring(0, t.length() - unit.length())), 1e-4);
    }

    private static String address(Activity a, int id)
    {
        // Waits until the field is non-empty, so the field must start empty.
        await(() -> text(a, id).length() > 0);
        return text(a, id);
    }

    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String texts(Activity a, int... ids)
    {
        // Each text gets a leading "|" and substring(1) drops the first; with no ids the empty
        // string makes substring(1) throw.
        String s = "";
        for (int id : ids)
            s += "|" + text(a, id);
        return s.substring(1);
    }
}
