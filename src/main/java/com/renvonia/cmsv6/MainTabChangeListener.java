package com.renvonia.cmsv6;

import android.widget.TabHost;

/**
 * Receives tab change events from the main tab host; switching tabs triggers no action here.
 */
final class MainTabChangeListener implements android.widget.TabHost.OnTabChangeListener {

    MainTabChangeListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onTabChanged(String s) {
    }

    final MainActivity activity;
}
