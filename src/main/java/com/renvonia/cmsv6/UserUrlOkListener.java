/*
 * Closes the user URL screen with RESULT_OK and an intent that carries no extras.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class UserUrlOkListener implements android.view.View.OnClickListener {

    final UserUrlActivity activity;

    UserUrlOkListener(UserUrlActivity userurlactivity) {
        activity = userurlactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
