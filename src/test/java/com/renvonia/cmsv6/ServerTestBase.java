/*
 * Runs each test against a MonitorServer and drives the app through its own screens, as a user
 * would. startServer starts the server and points the JVM's http proxy properties at its port.
 * stopServer clears those properties, pauses, stops and destroys every MainActivity taken through
 * startNext, then stops the server. A login goes typeLogin, then finishSplash, then
 * startNext(MainActivity): Robolectric only records a started activity on the starting activity's
 * shadow, so each helper takes the next launch from there. await is how tests wait on background
 * work, because it idles the main looper between checks.
 */
package com.renvonia.cmsv6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renvonia.stubs.MonitorServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the stand-in server for each test, points the JVM's http proxy at it (the geocoder's
 * fixed host reaches it that way) and logs in as a user does, from LoginActivity.
 */
public abstract class ServerTestBase
{
    /**
     * Replaced in every startServer and stopped in stopServer; only the instance helpers address
     * and loginDemo read it.
     */
    protected MonitorServer server;
    /** The main tabs opened by a test; closed after it, so their timers and video threads stop. */
    private static final List<ActivityController<MainActivity>> tabs = new ArrayList<>();

    @Before
    public void startServer() throws Exception
    {
        server = MonitorServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer()
    {
        // Cleared first so a later test never inherits a proxy aimed at this stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        for (ActivityController<MainActivity> main : tabs)
            main.pause().stop().destroy();
        // The list is static, so without this clear the next test would destroy these controllers
        // a second time.
        tabs.clear();
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void await(BooleanSupplier condition)
    {
        // The deadline is 10000 ms of wall-clock time; the condition is tested first, so one
        // already true returns without idling the looper at all.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // Runs what background threads posted to the main thread, and the 10 ms sleep then
            // gives those threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                // An interrupt becomes a test failure, so callers need no checked exception.
                throw new AssertionError(e);
            }
        }
    }

    protected String address()
    {
        return "127.0.0.1:" + server.getPort();
    }

    /** Types the address, user and password on the login screen and taps the login button. */
    protected static LoginActivity typeLogin(LoginActivity login, String address, String user, String password)
    {
        ((EditText) login.findViewById(R.id.login_edit_server)).setText(address);
        ((EditText) login.findViewById(R.id.login_edit_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText(password);
        // The click runs at once, but any activity it starts is only recorded on the shadow, to be
        // taken by finishSplash or startNext.
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> cls)
    {
        // getNextStartedActivity removes the intent it returns, so each launch can be taken once;
        // a second call gets the launch after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName()))
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // laid out and can be clicked.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        if (cls == MainActivity.class)
            tabs.add((ActivityController<MainActivity>) controller);
        return controller;
    }

    /** Runs SplashActivity to its end and hands its result back to the login screen. */
    protected static SplashActivity finishSplash(LoginActivity login)
    {
        // peek leaves the intent in place for startNext to take; receiveResult later matches
        // started.intent to find the request code the login used.
        ShadowActivity.IntentForResult started = shadowOf(login).peekNextStartedActivityForResult();
        SplashActivity splash = startNext(login, SplashActivity.class).get();
        // The splash either finishes or shows its error dialog; on the dialog path no result goes
        // back here, and fails closes it instead.
        await(() -> splash.isFinishing() || splash.dialog != null);
        // Only a finished splash has a result code to pass on; receiveResult hands it to the
        // login's onActivityResult as a device would.
        if (splash.isFinishing())
            shadowOf(login).receiveResult(started.intent, shadowOf(splash).getResultCode(), null);
        return splash;
    }

    protected static LoginActivity newLogin(Intent intent)
    {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String message(AlertDialog d)
    {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    // the splash shows the error dialog; its button closes the splash back to the login screen
    protected static void fails(String address, String user, String password, int msgId)
    {
        LoginActivity login = typeLogin(newLogin(null), address, user, password);
        SplashActivity splash = finishSplash(login);
        assertTrue(splash.dialog.isShowing());
        assertEquals(login.getString(msgId), message(splash.dialog));
        // The positive button is what ends the splash; idle lets the work the click posts run
        // before the finish is checked.
        splash.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(splash).getResultCode());
        // After a failed attempt the login screen must still be open.
        assertFalse(login.isFinishing());
    }

    /** Logs in with the demo account and opens the main tabs. */
    protected MainActivity loginDemo()
    {
        // finishSplash does not check for success here, so a refused demo login shows up as
        // startNext's "expected MainActivity" failure.
        LoginActivity login = typeLogin(newLogin(null),
                address(), "demo", "123456");
        finishSplash(login);
        return startNext(login, MainActivity.class).get();
    }
}
