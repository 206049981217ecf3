/*
 * Handles clicks on the preview toolbar by comparing the clicked view with the activity's button
 * fields, then either forwards to videoGroup or toggles the PTZ panel. Stop and talkback first
 * need a selected device: an empty lastDeviceIdno shows a tip instead. Talkback also looks the
 * device up through the app and goes ahead only when that device reports online. The PTZ panel's
 * visibility lives in the activity's ptzShown flag, which this class flips and then mirrors into
 * the two rows and the toolbar icon.
 */
package com.renvonia.cmsv6;

import android.view.View;
import android.widget.Toast;

import com.renvonia.model.DeviceBase;

final class PreviewClickListener implements View.OnClickListener
{
    final PreviewActivity activity;

    PreviewClickListener(PreviewActivity activity)
    {
        this.activity = activity;
    }

    // 点击视频控制按钮
    @Override
    public final void onClick(View v)
    {
        // Buttons are matched by equality with the activity's fields, so a click from any other
        // view falls through every branch and does nothing.
        if (v.equals(activity.stopImage))
        {
            // 停止
            if (activity.lastDeviceIdno.equals(""))
            {
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getText(R.string.devlist_select_online_tip),
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                activity.videoGroup.stopVideo();
            }
        }
        else if (v.equals(activity.captureImage))
        {
            // 抓图
            activity.videoGroup.capture();
        }
        else if (v.equals(activity.ptzImage))
        {
            // PTZ 控制
            if (activity.hasPrivilege())
            {
                // The flag is flipped first, and the branch below shows the new state: hidden rows
                // get the normal icon, shown rows get the active icon. Without the privilege the
                // click is ignored and nothing changes.
                activity.ptzShown = (!activity.ptzShown);
                if (!activity.ptzShown)
                {
                    activity.ptzRow1.setVisibility(View.GONE);
                    activity.ptzRow2.setVisibility(View.GONE);
                    activity.ptzImage
                            .setImageResource(R.drawable.preview_toolbar_ptz_normal);
                }
                else
                {
                    activity.ptzRow1.setVisibility(View.VISIBLE);
                    activity.ptzRow2.setVisibility(View.VISIBLE);
                    activity.ptzImage
                            .setImageResource(R.drawable.preview_toolbar_ptz_active);
                }
            }
        }
        else if (v.equals(activity.recordImage))
        {
            // 录像
            activity.videoGroup.record();
        }
        else if (v.equals(activity.soundImage))
        {
            // 声音
            activity.videoGroup.sound();
        }
        else if (v.equals(activity.talkbackImage))
        {
            // 对讲
            if (activity.lastDeviceIdno.equals(""))
            {
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getText(R.string.devlist_select_online_tip),
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                // 检测设备是否在线, 是才继续
                DeviceBase deviceBase = activity.app.findDevice(activity.lastDeviceIdno);
                // The result of findDevice is used without a null check, so lastDeviceIdno is
                // expected to name a device the app knows.
                if (!deviceBase.isOnline())
                {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getText(R.string.talkback_offline_tip),
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // 控制对讲
                    activity.videoGroup.talkback();
                }
            }
        }
    }
}
