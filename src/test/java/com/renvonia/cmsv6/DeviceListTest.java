/*
 * Drives the device list tab, and the picker mode of the same activity, through a logged-in
 * MainActivity, so the list, map and video activities are the real tab instances from its
 * LocalActivityManager. The helpers read the list straight from its adapter: row builds the view
 * at one position, shown folds every device row into a "catalog:name," string so a whole ordering
 * is checked in one assertion, and tap clicks the row with a given title. When a picker started
 * from a tab finishes, back replays the pause and resume the tabs get, so the tab can pick up the
 * chosen device.
 */
package com.renvonia.cmsv6;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvonia.stubs.MonitorServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The device list tab and the device picker of the map and video tabs. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest extends ServerTestBase
{
    /**
     * Gives each test a fresh file that is removed afterwards; repeatedLetterSharesItsHeader
     * writes its edited server data there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ListView list(Activity a)
    {
        return (ListView) a.findViewById(R.id.devlist_listview);
    }

    // the row the list shows at adapter position p (0 is the search box)
    private static View row(Activity a, int p)
    {
        // A null convertView makes the adapter build a new view on every call, so the row is read
        // from the adapter's current data rather than from whatever the ListView has laid out.
        return list(a).getAdapter().getView(p, null, list(a));
    }

    private static String text(View v, int id)
    {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // "catalog:name," for every row; "-" where the catalog is hidden
    private static String shown(Activity a)
    {
        String s = "";
        // Starts at 1 to skip the search box; with the eight demo devices getCount is 9 and
        // positions 1 to 8 are read.
        for (int p = 1; p < list(a).getAdapter().getCount(); p++)
        {
            View r = row(a, p);
            // A hidden catalog letter marks a row that shares the letter header of the row above
            // it, written as "-".
            boolean c = r.findViewById(R.id.device_item_catalog).getVisibility() == View.VISIBLE;
            s += (c ? text(r, R.id.device_item_catalog) : "-") + ":" + text(r, R.id.device_item_title) + ",";
        }
        return s;
    }

    private static void tap(Activity a, String name)
    {
        for (int p = 1; p < list(a).getAdapter().getCount(); p++)
            if (text(row(a, p), R.id.device_item_title).equals(name))
            {
                // The clicked view is a freshly built copy, not the one attached to the list, so
                // only the position matters to the click.
                list(a).performItemClick(row(a, p), p, p);
                return;
            }
        // Fails by name when no title matches, so a device filtered out or renamed gives a
        // readable failure.
        throw new AssertionError(name + " not listed");
    }

    private static int icon(View row)
    {
        // getCreatedFromResId gives the drawable resource the image came from, so icons compare
        // against R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.device_item_image)).getDrawable()).getCreatedFromResId();
    }

    // the picker finished: the main tabs come back to the front
    private static void back(LocalActivityManager lam)
    {
        // Pauses without finishing, then resumes, the same order the tab host sees when the picker
        // on top of it closes.
        lam.dispatchPause(false);
        lam.dispatchResume();
    }

    @Test
    public void listSearchAndPopup()
    {
        MainActivity main = loginDemo();
        LocalActivityManager lam = main.getLocalActivityManager();
        DeviceListActivity l = (DeviceListActivity) lam.getActivity("devlist");
        // Names sort alphabetically under letter headers; "3rd Depot Camera" starts with a digit
        // and so falls under "#" at the end.
        String all = "A:Alpha Truck,B:Bravo Bus,C:Cargo Van,D:Delta Taxi,E:Echo Mixer,F:Fang Min,G:Gao Jun,#:3rd Depot Camera,";
        assertEquals(all, shown(l));
        assertEquals(R.drawable.device_1_online_3, icon(row(l, 1)));
        // Position 4 is Delta Taxi, the device that later drops out under the online filter.
        assertEquals(R.drawable.device_4_offline_3, icon(row(l, 4)));
        l.findViewById(R.id.devlist_btn_online).performClick();
        // The online filter removes Delta Taxi and Gao Jun.
        assertEquals("A:Alpha Truck,B:Bravo Bus,C:Cargo Van,E:Echo Mixer,F:Fang Min,#:3rd Depot Camera,", shown(l));
        l.findViewById(R.id.devlist_btn_all).performClick();
        assertEquals(all, shown(l));

        // Position 0 is the search box itself; filtering follows its text asynchronously, hence
        // the awaits.
        EditText search = (EditText) row(l, 0);
        search.setText("d");
        // Matching ignores case and looks anywhere in the name: "d" hits "Delta Taxi" and the "D"
        // of "Depot".
        await(() -> shown(l).equals("D:Delta Taxi,#:3rd Depot Camera,"));
        search.setText("DEL");
        await(() -> shown(l).equals("D:Delta Taxi,"));

        // The popup keeps one content view, captured once here and clicked again after each tap
        // shows it.
        View pop = l.popupWindow.getContentView();
        tap(l, "Delta Taxi");
        assertTrue(l.popupWindow.isShowing());
        assertEquals("Delta Taxi", text(pop, R.id.devlist_popup_title));
        pop.findViewById(R.id.devlist_popup_btn_cancel).performClick();
        assertFalse(l.popupWindow.isShowing());
        tap(l, "Delta Taxi");
        // The map button closes the popup, switches to the map tab and selects the device there,
        // id 50004.
        pop.findViewById(R.id.devlist_popup_btn_map).performClick();
        assertFalse(l.popupWindow.isShowing());
        assertEquals(MainActivity.TAB_MAP, main.getTabHost().getCurrentTab());
        MonitorActivity m = (MonitorActivity) lam.getActivity("map");
        assertEquals("50004", m.getSelectedIdno());
        assertEquals("Delta Taxi", text(m.getWindow().getDecorView(), R.id.map_text_dev_name));

        // Tab 0 is the device list, so the same popup is shown again on it.
        main.getTabHost().setCurrentTab(0);
        tap(l, "Delta Taxi");
        pop.findViewById(R.id.devlist_popup_btn_detail).performClick();
        // The detail screen is recorded on main's shadow, since the list runs as a child of main's
        // activity group.
        Intent detail = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(VehiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("50004", detail.getStringExtra("devIdno"));
    }

    @Test
    public void repeatedLetterSharesItsHeader() throws Exception
    {
        File data = tmp.newFile();
        // Renames Bravo Bus to a lowercase "alpha Bus" so two names share the letter A, and Gao
        // Jun to "1st Patrol" so two names fall under "#".
        Files.write(data.toPath(), new String(Files.readAllBytes(Paths.get("stubs/server/monitor-data.json")), UTF_8)
                .replace("Bravo Bus", "alpha Bus").replace("Gao Jun", "1st Patrol").getBytes(UTF_8));
        server.stop();
        // Port 0 lets the stub server take any free port; the proxy port property then sends the
        // app's requests to this new server.
        server = MonitorServer.start(0, data);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        DeviceListActivity l = (DeviceListActivity) loginDemo().getLocalActivityManager().getActivity("devlist");
        // Within one letter the rows keep the server's order: by name "alpha Bus" would come
        // before "Alpha Truck", yet it stays second and shows no letter of its own.
        assertTrue(shown(l).startsWith("A:Alpha Truck,-:alpha Bus,C:Cargo Van,"));
        // two in "#" keep their order, as two in one letter do
        assertTrue(shown(l).endsWith("F:Fang Min,#:1st Patrol,-:3rd Depot Camera,"));
    }

    @Test
    public void pickerForMapAndVideo()
    {
        MainActivity main = loginDemo();
        LocalActivityManager lam = main.getLocalActivityManager();
        main.getTabHost().setCurrentTab(MainActivity.TAB_MAP);
        MonitorActivity m = (MonitorActivity) lam.getActivity("map");
        m.findViewById(R.id.map_button_devlist).performClick();
        // The map's device button opens the list as a picker on top of the tabs.
        DeviceListActivity p = startNext(m, DeviceListActivity.class).get();
        assertTrue(p.findViewById(R.id.devlist_btn_close).isShown());
        // In picker mode a tap chooses the device at once, with no popup, and ends the picker with
        // RESULT_OK.
        tap(p, "Delta Taxi");
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        back(lam);
        // The map shows the chosen device only after back replays the resume of the tabs.
        assertEquals("50004", m.getSelectedIdno());
        assertEquals("Delta Taxi", text(m.getWindow().getDecorView(), R.id.map_text_dev_name));

        // Tab index 2 is the video tab.
        main.getTabHost().setCurrentTab(2);
        PreviewActivity v = (PreviewActivity) lam.getActivity("video");
        v.findViewById(R.id.preview_button_devlist).performClick();
        p = startNext(v, DeviceListActivity.class).get();
        tap(p, "Delta Taxi");
        // The video picker refuses the offline Delta Taxi with a toast and stays open until an
        // online device is tapped.
        assertEquals(p.getString(R.string.devlist_select_online_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        tap(p, "Alpha Truck");
        assertTrue(p.isFinishing());
        back(lam);
        assertEquals("Alpha Truck", text(v.getWindow().getDecorView(), R.id.preview_textview_title));

        v.findViewById(R.id.preview_button_devlist).performClick();
        p = startNext(v, DeviceListActivity.class).get();
        p.findViewById(R.id.devlist_btn_close).performClick();
        assertTrue(p.isFinishing());
        // Closing the picker cancels it and leaves the application's pending id empty, so no tab
        // switches device on resume.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
        assertEquals("", ((GViewerApp) p.getApplication()).getPendingIdno());
    }
}
