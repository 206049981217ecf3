/*
 * Runs under Robolectric with native graphics, so view drawing yields real pixels for the
 * screenshots. After the base class's login, each tab is selected and the main looper is drained.
 * The tab's visible texts then go to standard output, and the whole main window is saved as a PNG.
 */
package com.renvonia.cmsv6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (README: mvn -B test -Dtest=AppLauncher): the stand-in server, LoginActivity,
 * a login with the demo account, then each tab's texts printed and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends ServerTestBase
{
    @Test
    public void start() throws Exception
    {
        System.out.println("Server on " + address() + "; logging in as demo");
        MainActivity main = loginDemo();
        // Tab ids in tab order; getActivity finds each tab's activity by these ids.
        String[] tabs = { "devlist", "map", "video", "setting" };
        for (int i = 0; i < tabs.length; i++)
        {
            main.getTabHost().setCurrentTab(i);
            // Runs the work queued by the tab switch, so the tab has finished starting before its
            // views are read.
            shadowOf(Looper.getMainLooper()).idle();
            Activity tab = main.getLocalActivityManager().getActivity(tabs[i]);
            StringBuilder sb = new StringBuilder();
            describe(tab.getWindow().getDecorView(), sb);
            System.out.println("[" + tabs[i] + "]" + sb);
            screenshot(main.getWindow().getDecorView(), tabs[i]);
        }
    }

    private static void describe(View view, StringBuilder sb)
    {
        // Skips invisible and gone views together with their children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Header rows are subtracted, so a list of five rows with one header prints list of 4.
        if (view instanceof ListView)
            sb.append(" | list of ").append(((ListView) view).getCount() - ((ListView) view).getHeaderViewsCount());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            sb.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), sb);
    }

    private static void screenshot(View view, String name) throws Exception
    {
        // The view must already have a size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png")))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
