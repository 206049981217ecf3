package com.renvonia.cmsv6;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvonia.gviewer.DeviceListItem;
import com.renvonia.model.DeviceBase;

final class DeviceListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DeviceListActivity activity;

    DeviceListItemClickListener(DeviceListActivity devicelistactivity) {
        activity = devicelistactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        boolean flag = false;
        DeviceListItem devicelistitem = activity.adapter.getEntry(i - 1);
        if(!activity.selectMode)
        {
            activity.selectedIdno = devicelistitem.getIdno();
            DeviceBase devicebase = activity.app.findDevice(devicelistitem.getIdno());
            DeviceListActivity listActivity = activity;
            String s = devicelistitem.getName();
            int devType = devicebase.getDevType().intValue();
            DeviceListActivity.setPopupTitle(listActivity, s);
            activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else
        {
            if(activity.onlineOnly && !activity.app.findDevice(devicelistitem.getIdno()).isOnline())
            {
                Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.devlist_select_online_tip), Toast.LENGTH_SHORT).show();
            } else
            {
                flag = true;
            }
            if(flag)
                DeviceListActivity.selectDevice(activity, devicelistitem.getIdno());
        }
    }
}
