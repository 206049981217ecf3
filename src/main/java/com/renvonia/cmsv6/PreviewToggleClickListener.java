/*
 * Handles the PTZ light and wiper buttons: each click flips the matching flag on the activity,
 * swaps the icon and sends an on or off PTZ command code. Clicks are refused unless the focused
 * video pane is viewing, and the refusal tip is throttled.
 */
package com.renvonia.cmsv6;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

final class PreviewToggleClickListener implements View.OnClickListener
{
    final PreviewActivity activity;

    PreviewToggleClickListener(PreviewActivity activity)
    {
        this.activity = activity;
    }

    // 点击灯光雨刷按钮
    @Override
    public final void onClick(View src)
    {
        if (!activity.videoGroup.isFocusViewing())
        {
            // Throttles the tip to at most one every 3000 ms; for example, clicks at 0, 1000 and
            // 3500 ms show it at 0 and at 3500 only.
            if (System.currentTimeMillis() - activity.lastTipTime >= 3000)
            {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getText(R.string.preview_focus_not_viewing_tip),
                        Toast.LENGTH_SHORT).show();
                activity.lastTipTime = System.currentTimeMillis();
            }
            return;
        }

        ImageView imageView = (ImageView) src;
        // Each button branch overwrites this value; the codes pair as 14/15 for light on/off and
        // 16/17 for wiper on/off.
        int command = 0;

        if (src.equals(activity.ptzLightImage))
        {
            // 打开/关闭灯光
            activity.lightOn = (!activity.lightOn);

            if (activity.lightOn)
            {
                // 打开灯光
                command = 14;
                imageView.setImageResource(R.drawable.btn_ptz_lighton);
            }
            else
            {
                // 关闭灯光
                command = 15;
                imageView.setImageResource(R.drawable.btn_ptz_lightoff);
            }
        }
        else if (src.equals(activity.ptzWiperImage))
        {
            // 打开/关闭雨刷
            activity.wiperOn = (!activity.wiperOn);

            if (activity.wiperOn)
            {
                // 打开雨刷
                command = 16;
                imageView.setImageResource(R.drawable.btn_ptz_wiperon);
            }
            else
            {
                // 关闭雨刷
                command = 17;
                imageView.setImageResource(R.drawable.btn_ptz_wiperoff);
            }
        }

        // Sent after the flag and icon already show the new state.
        activity.controlPtz(command);
    }
}
