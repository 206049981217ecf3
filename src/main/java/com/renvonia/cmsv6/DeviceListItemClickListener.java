/*
 * Handles taps on device list rows in one of two modes. Normally it records the tapped device's id
 * and opens the activity's popup, titled with the device name, at the bottom of the screen. In
 * select mode it passes the device to the activity as the chosen one.
 */
package com.renvonia.cmsv6;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvonia.gviewer.DeviceListItem;

final class DeviceListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DeviceListActivity activity;

    DeviceListItemClickListener(DeviceListActivity devicelistactivity) {
        activity = devicelistactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        boolean flag = false;
        // The adapter index is one less than the list position, so list position 1 reads adapter
        // entry 0.
        DeviceListItem devicelistitem = activity.adapter.getEntry(position - 1);
        if(!activity.selectMode)
        {
            activity.selectedIdno = devicelistitem.getIdno();
            DeviceListActivity.setPopupTitle(activity, devicelistitem.getName());
            activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else
        {
            // When only online devices may be picked, an offline device is refused with a short
            // toast and flag stays false, so nothing is selected.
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
