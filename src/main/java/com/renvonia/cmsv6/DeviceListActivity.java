/*
 * Builds the device list, which appears as a tab or is opened to pick a device. It copies the
 * app's devices into sorted rows, optionally dropping those without video, and hands the rows to
 * an adapter that sits under a search box. The All and Online buttons swap the adapter's item set.
 * The popup's listeners read the package-private fields selectedIdno and popupWindow. In pick mode
 * a chosen idno is written to the app's pending idno and the activity finishes with RESULT_OK, so
 * the caller reads the choice from GViewerApp rather than from a result intent.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvonia.gviewer.DeviceItemComparator;
import com.renvonia.gviewer.DeviceListAdapter;
import com.renvonia.gviewer.DeviceListItem;
import com.renvonia.model.DeviceBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备列表; 选择模式 (extra select) 时把选中的设备交回地图或视频界面
 */
public class DeviceListActivity extends Activity
{

    GViewerApp app;
    DeviceListAdapter adapter;
    Button allButton;
    Button onlineButton;
    PopupWindow popupWindow;
    private TextView popupTitle;

    /**
     * Idno of the row the popup acts on; the popup's map, title and detail listeners all read it.
     */
    String selectedIdno;
    /**
     * Read from the select extra; in this class it only decides whether the close button is shown.
     */
    boolean selectMode;
    boolean onlineOnly;

    /**
     * Every row kept after the video filter, sorted once in onCreate; showAllDevices restores it
     * and showOnlineDevices filters it.
     */
    private List allItems = new ArrayList();

    // 弹出框标题
    static void setPopupTitle(DeviceListActivity activity, String name)
    {
        // Static helper taking the activity, because popupTitle is private and other classes need
        // to set it.
        activity.popupTitle.setText(name);
    }

    // 选中设备后返回
    static void selectDevice(DeviceListActivity activity, String idno)
    {
        // The idno travels through the app object, not a result intent; it is stored before
        // setResult and finish, so it is in place when the caller sees RESULT_OK.
        activity.app.setPendingIdno(idno);
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    // 全部设备
    final void showAllDevices()
    {
        // Hands the adapter the same sorted allItems object again.
        adapter.setItems(allItems);
    }

    // 在线设备
    final void showOnlineDevices()
    {
        // A new list is built on every call, keeping the sorted order of allItems and looking up
        // each row's device by idno to test isOnline, so it reflects status at the moment of the
        // click.
        List onlineItems = new ArrayList();
        for (int i = 0; i < allItems.size(); i++)
        {
            DeviceListItem item = (DeviceListItem) allItems.get(i);
            if (app.findDevice(item.getIdno()).isOnline())
            {
                onlineItems.add(item);
            }
        }
        adapter.setItems(onlineItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);

        app = (GViewerApp) getApplication();
        selectMode = getIntent().getBooleanExtra("select", false);
        onlineOnly = getIntent().getBooleanExtra("isOnline", false);
        boolean mdvrOnly = getIntent().getBooleanExtra("isMdvr", false);

        List devices = app.getDeviceList();
        for (int i = 0; i < devices.size(); i++)
        {
            DeviceBase device = (DeviceBase) devices.get(i);
            // With isMdvr set, devices without video are dropped before any rows are built, so
            // neither All nor Online ever shows them.
            if (mdvrOnly && !device.hasVideo())
            {
                continue;
            }
            String name = device.getUserAccount().getName();
            // Section letter comes from the uppercased first character, and an empty name gives
            // '#'. Example: "bus 12" gives 'B', while "12 bus" gives '1', which falls outside A–Z
            // and becomes "#" on the next line.
            char c = name.length() > 0 ? Character.toUpperCase(name.charAt(0)) : '#';
            String catalog = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
            // The account of the device's user account is stored as the row's idno, and that is
            // the value later passed to findDevice.
            allItems.add(new DeviceListItem(name, device.getUserAccount().getAccount(), catalog));
        }
        // Sorted once here; showOnlineDevices keeps this order because it walks allItems in
        // sequence.
        Collections.sort(allItems, new DeviceItemComparator());
        adapter = new DeviceListAdapter(app, this, allItems);

        // 列表头是搜索框
        EditText searchEdit = new EditText(this);
        searchEdit.setSingleLine();
        searchEdit.setHint(R.string.devlist_search_hint);
        searchEdit.addTextChangedListener(new DeviceListSearchWatcher(this));
        ListView listView = (ListView) findViewById(R.id.devlist_listview);
        // The header is added as not selectable. List positions passed to item listeners still
        // count it as row 0.
        listView.addHeaderView(searchEdit, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DeviceListItemClickListener(this));

        DeviceListActionListener actionListener = new DeviceListActionListener(this);
        allButton = (Button) findViewById(R.id.devlist_btn_all);
        allButton.setOnClickListener(actionListener);
        onlineButton = (Button) findViewById(R.id.devlist_btn_online);
        onlineButton.setOnClickListener(actionListener);
        View closeButton = findViewById(R.id.devlist_btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // The close button only appears in pick mode.
        closeButton.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        View popupView = getLayoutInflater().inflate(R.layout.device_list_popup, null);
        popupTitle = (TextView) popupView.findViewById(R.id.devlist_popup_title);
        popupTitle.setOnClickListener(new DeviceListTitleListener(this));
        popupView.findViewById(R.id.devlist_popup_btn_map).setOnClickListener(new DeviceListMapListener(this));
        popupView.findViewById(R.id.devlist_popup_btn_detail).setOnClickListener(new DeviceListDetailListener(this));
        popupView.findViewById(R.id.devlist_popup_btn_cancel).setOnClickListener(new DeviceListDismissListener(this));
        // One focusable popup, full width and as tall as its content, built once and reused for
        // every row.
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
    }

    @Override
    protected void onDestroy()
    {
        // Dismissed before the activity is destroyed, so the popup is not left attached to a
        // window that is going away.
        popupWindow.dismiss();
        super.onDestroy();
    }
}
