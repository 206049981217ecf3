/*
 * Passes a click on its button to PreviewActivity.openDeviceList, using the preview activity it
 * was built with.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class PreviewButtonListener implements View.OnClickListener
{
    final PreviewActivity activity;

    PreviewButtonListener(PreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        PreviewActivity.openDeviceList(activity);
    }
}
