/*
 * Hosts the four tabs, each an activity started by intent, and installs the shared Navigator on
 * the app so other screens can switch tabs through it. It also catches the back key for the whole
 * tab host and asks before leaving.
 */
package com.renvonia.cmsv6;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;

/**
 * 主界面: 设备列表, 地图, 视频, 设置
 */
public class MainActivity extends TabActivity
{

    /**
     * Index of the map tab. It depends on the order of the addTab calls in onCreate, so reordering
     * the tabs means updating it.
     */
    static final int TAB_MAP = 1;

    GViewerApp app;

    private void addTab(String tag, int labelId, Class cls)
    {
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(labelId))
                .setContent(new Intent(this, cls)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        app = (GViewerApp) getApplication();
        // Installed before any tab is added.
        app.setNavigator(new Navigator(this));

        addTab("devlist", R.string.main_tab_devlist, DeviceListActivity.class);
        addTab("map", R.string.main_tab_map, MonitorActivity.class);
        addTab("video", R.string.main_tab_video, PreviewActivity.class);
        addTab("setting", R.string.main_tab_setting, SettingActivity.class);
        getTabHost().setOnTabChangedListener(new MainTabChangeListener(this));
    }

    // 返回键先到子界面, 所以在这里拦下并询问是否退出
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
        {
            return super.dispatchKeyEvent(event);
        }
        // The dialog opens on key release only. The press is consumed as well, so back never
        // reaches the tab activities.
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            new AlertDialog.Builder(this).setTitle(R.string.main_exit_title)
                    .setMessage(R.string.main_exit_message)
                    .setPositiveButton(android.R.string.ok, new MainExitDialogListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
        return true;
    }
}
