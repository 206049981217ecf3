/*
 * Drives press-and-hold PTZ buttons from raw touch events. On ACTION_DOWN it finds which of ten
 * buttons was touched, shows that button's active icon and sends the matching command to
 * PreviewActivity.controlPtz. On ACTION_UP or ACTION_CANCEL it restores the normal icon and, for
 * the four direction buttons only, sends stop code 19. Panning therefore lasts while the finger
 * stays down, and zoom, focus and iris presses get no stop. One listener instance can serve every
 * button, because the source view picks the branch.
 */
package com.renvonia.cmsv6;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class PtzTouchListener implements View.OnTouchListener
{
    final PreviewActivity activity;

    PtzTouchListener(PreviewActivity activity)
    {
        this.activity = activity;
    }

    // 点击 PTZ 按钮
    @Override
    public final boolean onTouch(View src, MotionEvent event)
    {
        boolean isProcessed = false;
        // The default 0 is also the left-move code, so isProcessed, not command, tells whether a
        // known button was pressed.
        int command = 0;

        // The cast assumes the listener is attached only to ImageViews; any other view would throw
        // ClassCastException here.
        ImageView image = (ImageView) src;
        int eventAction = event.getAction();
        // Other actions, such as ACTION_MOVE, skip both branches and reach the final return
        // without sending anything.
        if (eventAction == MotionEvent.ACTION_DOWN)
        {
            // 按下
            if (src.equals(activity.ptzUpImage))
            {
                // 上
                command = 2;
                image.setImageResource(R.drawable.ptz_move_top_active);
                isProcessed = true;
            }
            else if (src.equals(activity.ptzDownImage))
            {
                // 下
                command = 3;
                image.setImageResource(R.drawable.ptz_move_down_active);
                isProcessed = true;
            }
            else if (src.equals(activity.ptzLeftImage))
            {
                // 左
                command = 0;
                image.setImageResource(R.drawable.ptz_move_left_active);
                isProcessed = true;
            }
            else if (src.equals(activity.ptzRightImage))
            {
                // 右
                command = 1;
                image.setImageResource(R.drawable.ptz_move_right_active);
                isProcessed = true;
            }
            else if (src.equals(activity.ptzZoomInImage))
            {
                // 拉近
                command = 13;
                image.setImageResource(R.drawable.ptz_zoomin_active);
                isProcessed = true;
            }
            else if (src.equals(activity.ptzZoomOutImage))
            {
                // 拉远
                command = 12;
                image.setImageResource(R.drawable.ptz_zoomout_active);
                isProcessed = true;
            }
            else if (src.equals(activity.ptzNearImage))
            {
                // 调近
                command = 9;
                image.setImageResource(R.drawable.ptz_focus_add_active);
                isProcessed = true;
            }
            else if (src.equals(activity.ptzFarImage))
            {
                // 调远
                command = 8;
                image.setImageResource(R.drawable.ptz_focus_del_active);
                isProcessed = true;
            }
            else if (src.equals(activity.ptzCircleAddImage))
            {
                // 光圈打开
                command = 11;
                image.setImageResource(R.drawable.ptz_circle_add_active);
                isProcessed = true;
            }
            else if (src.equals(activity.ptzCircleReduceImage))
            {
                // 光圈关闭
                command = 10;
                image.setImageResource(R.drawable.ptz_circle_del_active);
                isProcessed = true;
            }

            // A DOWN on a view that matches none of the buttons sends nothing and logs nothing.
            if (isProcessed)
            {
                activity.controlPtz(command);
                Log.d("PtzControl", "ptzControl down command:" + command + ", param:0");
            }
        }
        else if ((eventAction == MotionEvent.ACTION_UP)
                || (eventAction == MotionEvent.ACTION_CANCEL))
        {
            // Set for every view on release, but sent below only for the direction buttons.
            command = 19;
            if (src.equals(activity.ptzUpImage))
            {
                image.setImageResource(R.drawable.ptz_move_top_normal);
            }
            else if (src.equals(activity.ptzDownImage))
            {
                image.setImageResource(R.drawable.ptz_move_down_normal);
            }
            else if (src.equals(activity.ptzLeftImage))
            {
                image.setImageResource(R.drawable.ptz_move_left_normal);
            }
            else if (src.equals(activity.ptzRightImage))
            {
                image.setImageResource(R.drawable.ptz_move_right_normal);
            }
            else if (src.equals(activity.ptzZoomInImage))
            {
                image.setImageResource(R.drawable.ptz_zoomin_normal);
            }
            else if (src.equals(activity.ptzZoomOutImage))
            {
                image.setImageResource(R.drawable.ptz_zoomout_normal);
            }
            else if (src.equals(activity.ptzNearImage))
            {
                image.setImageResource(R.drawable.ptz_focus_add_normal);
            }
            else if (src.equals(activity.ptzFarImage))
            {
                image.setImageResource(R.drawable.ptz_focus_del_normal);
            }
            else if (src.equals(activity.ptzCircleAddImage))
            {
                image.setImageResource(R.drawable.ptz_circle_add_normal);
            }
            else if (src.equals(activity.ptzCircleReduceImage))
            {
                image.setImageResource(R.drawable.ptz_circle_del_normal);
            }

            // 只有方向键抬起时发送停止命令
            if (src.equals(activity.ptzUpImage)
                    || src.equals(activity.ptzDownImage)
                    || src.equals(activity.ptzLeftImage)
                    || src.equals(activity.ptzRightImage))
            {
                // Only direction buttons get the stop: lifting off ptzUpImage sends 19, while
                // lifting off ptzZoomInImage only restores its icon.
                activity.controlPtz(command);
                Log.d("PtzControl", "ptzControl up command:" + command + ", param:0");
            }
        }

        // Every event is consumed, including DOWN, so the later UP or CANCEL of the same gesture
        // keeps arriving at this listener to restore the icon.
        return true;
    }
}
