/*
 * Wraps the main tab activity so other screens can switch to the map tab with a chosen device or
 * open a device's detail screen.
 */
package com.renvonia.cmsv6;

import android.content.Intent;

/**
 * Moves between the main tabs and opens the screens the tabs share.
 */
public class Navigator
{

    private final MainActivity activity;

    public Navigator(MainActivity activity)
    {
        this.activity = activity;
    }

    // 在地图上显示该设备
    public void openDevice(String idno)
    {
        // The idno is stored before the tab switches, so it is already in place when the map tab
        // comes forward.
        activity.app.setPendingIdno(idno);
        activity.getTabHost().setCurrentTab(MainActivity.TAB_MAP);
    }

    public void openDeviceDetail(String idno)
    {
        Intent intent = new Intent(activity, VehiDetailActivity.class);
        intent.putExtra("devIdno", idno);
        activity.startActivity(intent);
    }

    // 关闭主界面
    public void reset()
    {
        // Finishes the tab host itself, which closes every tab with it.
        activity.finish();
    }
}
