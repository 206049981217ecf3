/*
 * Exercises login against the stub server through the login, splash and main activities, using the
 * form and splash helpers of ServerTestBase. It covers a successful demo login and what reaches
 * the server, one dialog per kind of failure, the coupled remember and auto-login boxes with the
 * saved user name, an update offer that is either put off or downloaded and handed to the
 * installer, and the confirmation asked before leaving the tabs. The stub server keeps the last
 * login query and serves the version set on it, so tests can check what the app sent.
 */
package com.renvonia.cmsv6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase
{
    @Test
    public void demoLogsInAndLandsOnTheTabs()
    {
        MainActivity main = loginDemo();
        GViewerApp app = (GViewerApp) main.getApplication();
        // The demo account has eight devices, the same eight the device list test shows.
        assertEquals(8, app.getDeviceList().size());
        assertTrue(app.checkPrivilege("626"));
        assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
        // the user name and password go in the form body, not in the address
        assertEquals("update=gViewerAndroid&server=login", server.loginQuery);
    }

    @Test
    public void loginErrorsShowTheirDialog() throws Exception
    {
        // Each wrong input maps to its own string resource: unknown user, wrong password, expired
        // user, an address that cannot be parsed, a port nobody listens on.
        fails(address(), "nobody", "123456", R.string.splash_login_user_error);
        fails(address(), "demo", "654321", R.string.splash_login_pwd_error);
        // The "&" stays inside the password and it is refused as a wrong one, so the form body
        // never splits it into a second field.
        fails(address(), "demo", "123456&x", R.string.splash_login_pwd_error);
        fails(address(), "old", "111111", R.string.splash_login_user_expired);
        fails("bad address:x", "demo", "123456", R.string.splash_login_address_error);
        int closed;
        // The socket takes a free port and is closed when the try block ends, leaving a port where
        // a connection is refused.
        try (ServerSocket s = new ServerSocket(0))
        {
            closed = s.getLocalPort();
        }
        System.clearProperty("http.proxyHost"); // else the proxy (the server) would answer
        fails("127.0.0.1:" + closed, "demo", "123456", R.string.splash_login_server_error);
    }

    @Test
    public void remembersNamesAndTiesTheBoxes()
    {
        LoginActivity login = newLogin(null);
        CheckBox remember = (CheckBox) login.findViewById(R.id.login_check_remember);
        CheckBox auto = (CheckBox) login.findViewById(R.id.login_check_auto);
        // Checking auto login also checks remember, and unchecking remember clears auto login;
        // auto is checked again so this login saves both.
        auto.performClick();
        assertTrue(remember.isChecked());
        remember.performClick();
        assertFalse(auto.isChecked());
        auto.performClick();
        finishSplash(typeLogin(login, address(), "demo", "123456"));
        assertTrue(login.isFinishing());
        // Takes the started MainActivity off the queue.
        shadowOf(login).getNextStartedActivity(); // MainActivity

        // restarted after a logout: no auto login, the remembered name in the drop-down
        LoginActivity again = newLogin(new Intent().putExtra("auto_login", false));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_edit_password)).getText().toString());
        EditText user = (EditText) again.findViewById(R.id.login_edit_user);
        // The field is emptied so the drop-down's item click is what fills it in again.
        user.setText("");
        again.findViewById(R.id.login_btn_user_drop).performClick();
        assertTrue(again.userNamePopup.isShowing());
        ListView list = (ListView) again.userNamePopup.getContentView();
        // The single saved name is "demo"; clicking position 0 copies it into the user field.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("demo", user.getText().toString());

        // a plain start logs in by itself
        LoginActivity start = newLogin(null);
        finishSplash(start);
        startNext(start, MainActivity.class);
    }

    @Test
    public void updateOfferedThenNextTimeOrDownload() throws Exception
    {
        // The stub server now advertises a newer version, which the splash offers once login
        // succeeds.
        server.setVersion(2, "1.0.2 2026-12-10", "gviewer-1.0.2.apk");
        LoginActivity login = typeLogin(newLogin(null), address(), "demo", "123456");
        SplashActivity splash = startNext(login, SplashActivity.class).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(offer).contains("1.0.2") && message(offer).contains("2026-12-10"));
        // The negative button puts the update off, and the splash still ends the login with
        // RESULT_OK.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(splash::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());

        login = typeLogin(newLogin(null), address(), "demo", "123456");
        SplashActivity down = startNext(login, SplashActivity.class).get();
        // The second login shows a new dialog, told apart from the first by identity.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // run only the click, let the download end, then the tasks it posted in their order
        while (down.progressDialog == null)
            shadowOf(Looper.getMainLooper()).runOneTask();
        // The progress dialog is created by the download click and shown before the transfer has
        // ended.
        assertTrue(down.progressDialog.isShowing());
        // Waits up to ten seconds for each download thread, found by its class among all live
        // threads.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof SplashDownloadThread)
                t.join(10000);
        await(down::isFinishing);
        // Both max and progress reach 65536, the size of the file the stub serves, so the last
        // progress update ran.
        assertEquals(65536, down.progressDialog.getMax());
        assertEquals(65536, down.progressDialog.getProgress());
        Intent install = shadowOf(down).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved in external storage under the name the server gave with the version.
        assertEquals(65536, new File(Environment.getExternalStorageDirectory(), "gviewer-1.0.2.apk").length());
        idle();
        // Running the remaining tasks starts no second installer, and the progress dialog is
        // dismissed.
        assertNull(shadowOf(down).getNextStartedActivity()); // the installer opens once
        assertFalse(down.progressDialog.isShowing());
    }

    @Test
    public void backOnTheTabsAsksBeforeLeaving()
    {
        MainActivity main = loginDemo();
        // A key down alone does nothing; the exit dialog appears on the key up.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.main_exit_message), message(exit));
        // Confirming finishes main only once the looper has run the posted work.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
