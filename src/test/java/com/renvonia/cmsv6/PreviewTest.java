/*
 * Drives the video tab with native graphics, so the video windows really draw and their frames can
 * be compared. Tests reach the tab through pick, which chooses the device in the real device list
 * picker and replays the tab resume that loads it; click presses a toolbar icon, runs the looper
 * and checks which drawable the icon then shows. They cover frames and toolbar toggles with the
 * capture and record files they write, PTZ commands seen through NetClient's last-command fields,
 * the privilege and playing checks that block them, and talkback that sends microphone data back
 * out through AudioTrack.
 */
package com.renvonia.cmsv6;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvonia.gviewer.NetClient;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

/** Live video, PTZ and talkback from the video tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest extends ServerTestBase
{
    @Test
    public void videoPlaysAndToolbarActs()
    {
        PreviewActivity p = pick(loginDemo(), "Alpha Truck");
        View v = p.videoGroup.getChildAt(1);
        // Two changes of the drawn bitmap in a row show frames keep arriving, not just one first
        // picture.
        for (int i = 0; i < 2; i++)
        {
            Bitmap b = shot(v);
            await(() -> !shot(v).sameAs(b));
        }
        tap(v);
        click(p.soundImage, R.drawable.preview_toolbar_soundopen);
        click(p.soundImage, R.drawable.preview_toolbar_soundclose);
        p.captureImage.performClick();
        // The capture is named after the device id 50001 and "_2_", expected right after the
        // window tap.
        assertTrue(file(p, "capture").getName().startsWith("50001_2_"));
        click(p.recordImage, R.drawable.preview_toolbar_record_normal);
        // Recording is asynchronous; the file has to exist and hold data before stopping is
        // tested.
        await(() -> file(p, "record") != null && file(p, "record").length() > 0);
        click(p.recordImage, R.drawable.preview_toolbar_record_unuse);
        assertTrue(file(p, "record").length() > 0);
        click(p.stopImage, R.drawable.preview_toolbar_play);
        // The stop icon toggles between play and stop each press.
        click(p.stopImage, R.drawable.preview_toolbar_stop);
        click(p.stopImage, R.drawable.preview_toolbar_play);
    }

    @Test
    public void ptzNeedsPrivilegeAndPlayingFocus()
    {
        PreviewActivity p = pick(loginDemo(), "Alpha Truck");
        click(p.ptzImage, R.drawable.preview_toolbar_ptz_active);
        assertEquals(View.VISIBLE, p.ptzRow1.getVisibility());
        assertEquals(View.VISIBLE, p.ptzRow2.getVisibility());
        tap(p.videoGroup.getChildAt(2));
        // A press sends device, channel and a command; the release sends a different command, 19.
        touch(p.ptzUpImage, ACTION_DOWN);
        assertEquals("50001/2/2", NetClient.lastPtzIdno + "/" + NetClient.lastPtzChannel + "/" + NetClient.lastPtzCommand);
        touch(p.ptzUpImage, ACTION_UP);
        assertEquals(19, NetClient.lastPtzCommand);
        touch(p.ptzZoomInImage, ACTION_DOWN);
        assertEquals(13, NetClient.lastPtzCommand);
        // Resetting to -1 shows whether the zoom-in release sends anything; it is expected not to.
        NetClient.lastPtzCommand = -1;
        touch(p.ptzZoomInImage, ACTION_UP);
        assertEquals(-1, NetClient.lastPtzCommand);
        // Each press of the light sends the other of 14 and 15 in turn.
        p.ptzLightImage.performClick();
        assertEquals(14, NetClient.lastPtzCommand);
        p.ptzLightImage.performClick();
        assertEquals(15, NetClient.lastPtzCommand);

        NetClient.lastPtzCommand = -1;
        // With playback stopped a PTZ press sends nothing and a toast says no window is playing.
        p.stopImage.performClick();
        touch(p.ptzUpImage, ACTION_DOWN);
        assertEquals(-1, NetClient.lastPtzCommand);
        assertEquals(p.getString(R.string.preview_focus_not_viewing_tip), ShadowToast.getTextOfLatestToast());
        click(p.ptzImage, R.drawable.preview_toolbar_ptz_normal);
        assertEquals(View.GONE, p.ptzRow1.getVisibility());
    }

    @Test
    public void guestHasNoPtz()
    {
        LoginActivity login = typeLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                address(), "guest", "guest1");
        finishSplash(login);
        PreviewActivity p = pick(startNext(login, MainActivity.class).get(), "Alpha Truck");
        // The guest account lacks the privilege: the rows stay hidden and a no-privilege toast
        // shows.
        p.ptzImage.performClick();
        assertEquals(View.GONE, p.ptzRow1.getVisibility());
        assertEquals(p.getString(R.string.no_privi), ShadowToast.getTextOfLatestToast());
        NetClient.lastPtzCommand = -1;
        // Even touched directly, the hidden buttons send no command.
        touch(p.ptzUpImage, ACTION_DOWN);
        touch(p.ptzUpImage, ACTION_UP);
        p.ptzLightImage.performClick();
        assertEquals(-1, NetClient.lastPtzCommand);
        p.stopImage.performClick();
    }

    @Test
    public void talkbackEchoesAndStops()
    {
        // Each read fills only 100 bytes with 0x5A whatever length was asked, as a short read from
        // the microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource()
        {
            @Override
            public int readInByteArray(byte[] data, int off, int len, boolean blocking)
            {
                // the microphone gives less than was asked for
                Arrays.fill(data, off, off + 100, (byte) 0x5A);
                return 100;
            }
        });
        AtomicBoolean heard = new AtomicBoolean(), other = new AtomicBoolean();
        // Any 0x5A byte written to an AudioTrack marks heard; any other byte marks other, so
        // padding or filler beyond the 100 bytes read would show up.
        ShadowAudioTrack.addAudioDataListener((t, data, f) -> {
            for (byte b : data)
                (b == 0x5A ? heard : other).set(true);
        });
        MainActivity main = loginDemo();
        PreviewActivity p = pick(main, "Alpha Truck");
        click(p.talkbackImage, R.drawable.preview_toolbar_talkback_active);
        await(heard::get);
        assertFalse(other.get()); // only what the microphone gave is sent
        click(p.talkbackImage, R.drawable.preview_toolbar_talkback);
        p.stopImage.performClick();
        // Clears the fake microphone so later tests get the default source.
        ShadowAudioRecord.clearSource();

        // The pending id switches the tab to the offline device 50004 on resume, which warns with
        // a toast; talkback then stays off with its own warning.
        p.app.setPendingIdno("50004");
        resume(main);
        assertEquals(p.getString(R.string.preview_offline_tip), ShadowToast.getTextOfLatestToast());
        click(p.talkbackImage, R.drawable.preview_toolbar_talkback);
        assertEquals(p.getString(R.string.talkback_offline_tip), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the video tab, picks the device in the device list as a user does and comes back. */
    private static PreviewActivity pick(MainActivity main, String name)
    {
        main.getTabHost().setCurrentTab(2);
        PreviewActivity p = (PreviewActivity) main.getLocalActivityManager().getActivity("video");
        p.findViewById(R.id.preview_button_devlist).performClick();
        DeviceListActivity list = startNext(p, DeviceListActivity.class).get();
        // List positions are adapter indexes plus one, since position 0 holds the search box; no
        // row view is needed for the click.
        for (int i = 0; i < list.adapter.getCount(); i++)
            if (list.adapter.getEntry(i).getName().equals(name))
                ((ListView) list.findViewById(R.id.devlist_listview)).performItemClick(null, i + 1, 0);
        assertTrue(list.isFinishing());
        // Coming back to the tab makes it load the chosen device and start previewing.
        resume(main);
        assertTrue(p.videoGroup.isPreviewing());
        return p;
    }

    private static void resume(MainActivity main)
    {
        // Going to tab 0 and back pauses and resumes the video activity; idling then runs the work
        // its resume posted.
        main.getTabHost().setCurrentTab(0);
        main.getTabHost().setCurrentTab(2);
        shadowOf(getMainLooper()).idle();
    }

    private static void click(ImageView v, int icon)
    {
        v.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(icon, shadowOf(v.getDrawable()).getCreatedFromResId());
    }

    private static void touch(View v, int action)
    {
        long t = SystemClock.uptimeMillis();
        // Down and event time are the same moment; the point at 5, 5 lies inside the view, with no
        // modifier keys.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    private static void tap(View v)
    {
        touch(v, ACTION_DOWN);
        touch(v, ACTION_UP);
    }

    private static Bitmap shot(View v)
    {
        // The bitmap matches the view's size, and draw renders the current frame into it.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The newest file the video group wrote of that type. */
    private static File file(PreviewActivity p, String type)
    {
        File newest = null;
        // The newest file by modified time wins, the later one listed on a tie; an empty directory
        // gives null, which the record await allows for.
        for (File f : p.getExternalFilesDir(type).listFiles())
            if (newest == null || f.lastModified() >= newest.lastModified())
                newest = f;
        return newest;
    }
}
