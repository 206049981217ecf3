/*
 * Each nested class binds to one framework class with @Implements; the tab ones add no
 * @Implementation methods, so every call goes to the framework's own code, and only NoSdkSandbox
 * replaces a method.
 */
package com.renvonia.cmsv6;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab classes only record calls and never start the tabs'
 * activities; these empty ones let the real TabActivity, TabHost and LocalActivityManager run
 * (registered in robolectric.properties).
 */
public class RealTabShadows
{
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends ShadowViewGroup
    {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec
    {
    }

    @Implements(android.app.TabActivity.class)
    public static class RealTabActivity extends ShadowActivity
    {
    }

    @Implements(android.app.ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity
    {
    }

    /** SDK 35's activity launch asks the package manager about SDK sandboxes, which Robolectric lacks. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox
    {
        /**
         * Always false, so every launched intent is treated as an ordinary activity and the
         * package manager is never asked.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
        {
            return false;
        }
    }
}
