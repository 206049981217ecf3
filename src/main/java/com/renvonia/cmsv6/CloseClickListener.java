/*
 * Closes the device list screen on click and reports a cancelled result with no data to the
 * activity that started it.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    final DeviceListActivity activity;

    CloseClickListener(DeviceListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // 设置结果值
        activity.setResult(Activity.RESULT_CANCELED, null);

        activity.finish();
    }
}
