package com.renvonia.cmsv6;

import android.view.View;

final class DeviceListBindListener implements android.view.View.OnClickListener {

    final DeviceListActivity activity;

    DeviceListBindListener(DeviceListActivity devicelistactivity) {
        activity = devicelistactivity;
    }

    public final void onClick(View view) {
        activity.popupWindow.dismiss();
        activity.app.getNavigator().openDevice(activity.selectedIdno);
    }
}
