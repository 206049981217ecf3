/*
 * Robolectric tests that drive the real screens against the monitor server kept by ServerTestBase.
 * They cover JSON filling of the device models, HTTP errors, dropped callbacks of destroyed
 * screens, and per-user flags. Each test first logs in through the base class's helpers, so the
 * app's device list comes from the server data.
 */
package com.renvonia.cmsv6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renvonia.gviewer.DeviceIconHelper;
import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceStatus;
import com.renvonia.stubs.MonitorServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** App state, models and HTTP layer, through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest extends ServerTestBase
{
    @Test
    public void serverJsonFillsTheModels() throws Exception
    {
        // the same data with Echo Mixer's channel count left out
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/monitor-data.json")),
                StandardCharsets.UTF_8));
        // Index 4 of the vehicles array loses its chnCount key before the file is served.
        data.getJSONArray("vehicles").getJSONObject(4).remove("chnCount");
        File file = File.createTempFile("monitor", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        // Port 0 lets the new server take any free port, which is why http.proxyPort is set again;
        // HttpRequester reads it on every request.
        server = MonitorServer.start(0, file);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

        GViewerApp app = (GViewerApp) loginDemo().getApplication();
        // All eight devices, in this order.
        assertArrayEquals(new String[] {"50001", "50002", "50003", "50004", "50005", "60001", "60002", "70001"},
                app.getDeviceIdnos());
        DeviceBase alpha = app.findDevice("50001");
        assertEquals("Alpha Truck", alpha.getUserAccount().getName());
        assertEquals("Li Wei", alpha.getDriverName());
        assertEquals(4, alpha.getChnCount().intValue());
        DeviceStatus st = alpha.getStatus();
        assertEquals(1, st.getOnline().intValue());
        assertEquals(4483, st.getStatus1().intValue());
        assertEquals(600, st.getSpeed().intValue());
        assertEquals(90, st.getHuangXiang().intValue());
        // Only a lower bound is checked for the time, in milliseconds.
        assertTrue(st.getGpsTime() > 1780000000000L);
        assertTrue(st.getMapWeiDu().startsWith("22.54"));
        assertEquals(1, app.findDevice("50005").getChnCount().intValue());
        DeviceBase dvr = app.findDevice("70001");
        assertEquals(3, dvr.getDevType().intValue());
        assertEquals(1, dvr.getMapValid().intValue());
        assertEquals(114110000, dvr.getJingDu().intValue());
        // An unknown idno gives null rather than an exception.
        assertNull(app.findDevice("99999"));
        assertTrue(app.isGpsSupported());
    }

    @Test
    public void httpFailuresAndCancelledCallbacks() throws Exception
    {
        // an unknown path (404) and an answer that is no JSON
        fails(address() + "/none#", "demo", "123456", R.string.splash_login_server_error);
        // Each case must end in splash_login_server_error.
        fails(address() + "/product/mobile/android/gviewer-1.0.1.apk#", "demo", "123456",
                R.string.splash_login_server_error);

        // a detail screen destroyed while its address request waits never gets the answer
        loginDemo();
        Intent intent = new Intent().putExtra("devIdno", "50001");
        ActivityController<VehiDetailActivity> gone, kept;
        synchronized (server) // holds the server's answers back
        {
            gone = Robolectric.buildActivity(VehiDetailActivity.class, intent).setup();
            kept = Robolectric.buildActivity(VehiDetailActivity.class, intent).setup();
            // gone is destroyed while its request is still held, and kept stays to show that the
            // answer does arrive.
            gone.pause().stop().destroy();
        }
        TextView keptAddress = (TextView) kept.get().findViewById(R.id.vehi_detail_address_value);
        await(() -> keptAddress.getText().toString().startsWith("Shennan Boulevard"));
        // Call is private, so the worker threads are found by class name and joined, up to 10 s
        // each, before the check.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getName().endsWith("HttpRequester$Call"))
                t.join(10000);
        // Runs the posted deliveries; gone's result must be dropped, so its address field stays
        // empty.
        idle();
        assertEquals("", ((TextView) gone.get().findViewById(R.id.vehi_detail_address_value)).getText().toString());
    }

    @Test
    public void privilegeAndAlarmShieldFollowTheUser()
    {
        MainActivity main = loginDemo();
        GViewerApp app = (GViewerApp) main.getApplication();
        DeviceStatus echo = app.findDevice("50005").getStatus();
        String invalid = app.getString(R.string.gpsUnvalid);
        // d[0] and d[1] describe the same status values; which of them shows the invalid text
        // depends on the logged-in user.
        String[] d = DeviceIconHelper.getStatusDescriptions(app, echo.getStatus1(), echo.getStatus2(), echo.getParkTime());
        assertTrue(d[1].contains(invalid));
        assertFalse(d[0].contains(invalid));
        assertTrue(preview(main).hasPrivilege());
        // The demo user opens the preview tab without a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // guest: no alarm shield, no PTZ privilege (626)
        LoginActivity login = typeLogin(newLogin(null), address(), "guest", "guest1");
        finishSplash(login);
        main = startNext(login, MainActivity.class).get();
        // Same app and the same status values fetched before; only the logged-in user changed.
        d = DeviceIconHelper.getStatusDescriptions(app, echo.getStatus1(), echo.getStatus2(), echo.getParkTime());
        assertTrue(d[0].contains(invalid));
        assertFalse(preview(main).hasPrivilege());
        // Opening the preview tab as guest leaves the no-privilege toast.
        assertEquals(app.getString(R.string.no_privi), ShadowToast.getTextOfLatestToast());
    }

    private static PreviewActivity preview(MainActivity main)
    {
        // Tab 2 is the video tab.
        main.getTabHost().setCurrentTab(2);
        return (PreviewActivity) main.getLocalActivityManager().getActivity("video");
    }
}
