/*
 * Checks DeviceIconHelper's rules on hand-built DeviceBase and DeviceStatus objects, with the
 * Robolectric application supplying strings, drawables and the user settings (alarm shield, speed
 * unit) those rules read. device() builds one device, fixing speed 600 and heading 90, which is
 * why online texts read 60.0 km/h. state() checks the text and the style-1 unrotated icon of one
 * status together. status1 values are built from the bit constants, and BASE is a valid, ACC-on
 * state that reads "Disk: normal" and "Signal good".
 */
package com.renvonia.gviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvonia.cmsv6.GViewerApp;
import com.renvonia.cmsv6.R;
import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DeviceIconHelper's rules: state, icon, direction, units, status bits, driver, position. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIconHelperTest
{
    // status1: GPS valid 1, ACC on 2, antenna 0x80; disk bits 8-9, network 10-12; parked 13, speeding 14
    static final int ACC_OFF = 0x81, BASE = 0x83 | 1 << 8 | 4 << 10, PARK = 1 << 13, SPEEDING = 1 << 14;

    /**
     * Robolectric gives each test a fresh application, so the shield and speed-unit settings set
     * here do not carry into other tests.
     */
    GViewerApp app;

    @Before
    public void app()
    {
        app = (GViewerApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void stateAndIcon()
    {
        // With GPS valid cleared the speed number is dropped, which is why the shielded case reads
        // "Online( km/h)".
        app.setUserAlarmShield("45");
        state(1, BASE, 0, "Online(60.0 km/h)", R.drawable.device_1_online_3);
        state(0, BASE, 0, "Offline", R.drawable.device_1_offline_3);
        assertEquals("Offline", DeviceIconHelper.getStatusText(app, new DeviceStatus(), 1)); // no online flag
        state(1, BASE | SPEEDING, 0, "Alarm", R.drawable.device_1_alarm_3);
        // Parked with ACC on reads Idle for park time 600 but not for 100, so the idle threshold
        // lies between them.
        state(1, BASE | PARK, 600, "Idle", R.drawable.device_1_idle_3);
        state(1, BASE | PARK, 100, "Online(60.0 km/h)", R.drawable.device_1_online_3);
        // parked with ACC off and no alarm is no alarm
        state(1, BASE & ~2 | PARK, 600, "Online(60.0 km/h)", R.drawable.device_1_online_3);
        // GPS invalid is shielded ("45") for this user, an alarm for another
        state(1, BASE & ~1, 0, "Online( km/h)", R.drawable.device_1_online_3);
        // With an empty shield the same invalid GPS becomes an alarm.
        app.setUserAlarmShield("");
        state(1, BASE & ~1, 0, "Alarm", R.drawable.device_1_alarm_3);

        DeviceBase d = device(1, 1, BASE, 0);
        // The style picks the icon family (4 gives device_4); null and the unknown style 9 fall
        // back to style 1.
        assertEquals(R.drawable.device_4_online_3, icon(d, 4, false));
        assertEquals(R.drawable.device_1_online_3, icon(d, null, false));
        assertEquals(R.drawable.device_1_online_3, icon(d, 9, false));
        // With rotate on, the heading picks the icon's last digit: 350 gives _1 and 225 gives _6,
        // while unrotated icons keep _3.
        d.getStatus().setHuangXiang(350);
        assertEquals(R.drawable.device_1_online_1, icon(d, 1, true));
        d.getStatus().setHuangXiang(225);
        assertEquals(R.drawable.device_1_online_6, icon(d, 1, true));
        // Type 3 uses the dvr icons, which follow only the online flag, not style or heading.
        d.setDevType(3);
        assertEquals(R.drawable.dvr_online, icon(d, 1, true));
        d.getStatus().setOnline(0);
        assertEquals(R.drawable.dvr_offline, icon(d, 1, true));
    }

    @Test
    public void directions()
    {
        String names = "";
        // 350 reads North, so each name covers a sector around its compass point; negative and
        // null headings are accepted too.
        for (Integer deg : new Integer[] { 0, 90, 350, -100, null })
            names += "|" + DeviceIconHelper.getDirectionName(app, deg);
        assertEquals("|North|East|North|North-west|North", names);
    }

    @Test
    public void speedAndMileage()
    {
        // 600 shows as 60.0 km/h and 128450 as 128.45 km; GPS invalid empties the speed number and
        // a null mileage gives an empty string.
        assertEquals("60.0 km/h|128.45 km| km/h|", units());
        app.setSpeedUnit(1);
        // 60.0 / 1.6093 = 37.28 and 128.45 / 1.6093 = 79.8173.
        assertEquals("37.28 mph|79.8173 miles| mph|", units());
    }

    @Test
    public void statusBits()
    {
        // two disks, one present: no fault
        desc(BASE | 1 << 28, 0, "|ACC on,GPS antenna normal,Disk 1: normal,Disk 2: none,Signal good|1|");
        // two disks, none usable; no SIM card
        desc(0x83 | 1 << 28 | 2 << 29, 0, "Disk 1: none,Disk 2: no power|ACC on,GPS antenna normal,No SIM card|1|");
        // one disk missing; no network; stopped with ACC off
        desc(ACC_OFF | 6 << 10 | PARK, 59, "Disk: none,No network|ACC off,GPS antenna normal,Stopped(0:0:59)||1");
        // Park time 3725 s is 3600 + 120 + 5, shown unpadded as 1:2:5.
        desc(BASE | PARK, 3725,
                "|ACC on,GPS antenna normal,Disk: normal,Signal good,Parked with ACC on(1:2:5)|1|1");
        // All-null input still yields four fields, each empty.
        assertEquals("|||", String.join("|", DeviceIconHelper.getStatusDescriptions(app, null, null, null)));
    }

    @Test
    public void driverAndPosition()
    {
        DeviceBase d = new DeviceBase();
        // No name and no phone give one space, not an empty string.
        assertEquals(" ", DeviceIconHelper.getDriverInfo(d));
        d.setDriverTele("13800138101");
        assertEquals("13800138101", DeviceIconHelper.getDriverInfo(d));
        d.setDriverName("Li Wei");
        assertEquals("Li Wei(13800138101)", DeviceIconHelper.getDriverInfo(d));
        d.setDriverTele(null);
        assertEquals("Li Wei", DeviceIconHelper.getDriverInfo(d));

        d.setDevType(3);
        // With no status there is never a valid position, even for type 3.
        assertFalse(DeviceIconHelper.hasValidPosition(d));
        d.setStatus(new DeviceStatus());
        assertFalse(DeviceIconHelper.hasValidPosition(d));
        // For type 3 setMapValid(1) alone is enough; type 1 also needs GPS valid in status1, which
        // BASE sets.
        d.setMapValid(1);
        assertTrue(DeviceIconHelper.hasValidPosition(d));
        d.setDevType(1);
        assertFalse(DeviceIconHelper.hasValidPosition(d));
        d.getStatus().setStatus1(BASE);
        assertTrue(DeviceIconHelper.hasValidPosition(d));
    }

    private static DeviceBase device(int type, int online, int status1, int parkTime)
    {
        // Speed 600 and heading 90 are fixed here; the expected 60.0 km/h texts rely on them.
        DeviceStatus st = new DeviceStatus();
        st.setOnline(online);
        st.setStatus1(status1);
        st.setStatus2(0);
        st.setParkTime(parkTime);
        st.setSpeed(600);
        st.setHuangXiang(90);
        DeviceBase d = new DeviceBase();
        d.setDevType(type);
        d.setStatus(st);
        return d;
    }

    private int icon(DeviceBase d, Integer style, boolean rotate)
    {
        return DeviceIconHelper.getDeviceIcon(app, d, style, rotate);
    }

    private void state(int online, int status1, int parkTime, String text, int icon)
    {
        DeviceBase d = device(1, online, status1, parkTime);
        assertEquals(text, DeviceIconHelper.getStatusText(app, d.getStatus(), 1));
        assertEquals(icon, icon(d, 1, false));
    }

    private String units()
    {
        return DeviceIconHelper.formatSpeed(app, 600, BASE) + "|" + DeviceIconHelper.formatMileage(app, 128450) + "|"
                + DeviceIconHelper.formatSpeed(app, 600, BASE & ~1) + "|" + DeviceIconHelper.formatMileage(app, null);
    }

    private void desc(int status1, int parkTime, String expected)
    {
        // status2 is always 0 in these checks.
        assertEquals(expected, String.join("|", DeviceIconHelper.getStatusDescriptions(app, status1, 0, parkTime)));
    }
}
