/*
 * Closes the speed unit screen with RESULT_OK. The returned intent carries no extras, so no chosen
 * unit travels back in it.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SpeedUnitOkListener implements android.view.View.OnClickListener {

    final SpeedUnitActivity activity;

    SpeedUnitOkListener(SpeedUnitActivity speedunitactivity) {
        activity = speedunitactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
