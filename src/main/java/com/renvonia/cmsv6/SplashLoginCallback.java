/*
 * Handles the splash screen's login response. Result 0 switches the prompt to loading and passes
 * the JSON to the activity's user, update, server, privilege and alarm-shield handlers. Any other
 * result sets RESULT_CANCELED and shows a login-failed dialog whose message depends on the code. A
 * failed request shows the same dialog, with an address error message when the cause is
 * IllegalArgumentException. Nothing is shown once the activity is finishing.
 */
package com.renvonia.cmsv6;

import android.app.Activity;

import com.renvonia.http.JsonResponseCallback;
import com.renvonia.util.DialogHelper;
import com.google.code.microlog4android.Level;

import org.json.JSONException;
import org.json.JSONObject;

final class SplashLoginCallback extends JsonResponseCallback {

    SplashLoginCallback(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    protected final void onSuccess(JSONObject jsonobject) {
        if (!activity.isFinishing())
        {
            // Codes with no case of their own, such as 4 or 5, keep this server error message.
            int msgId = R.string.splash_login_server_error;
            int result;
            try
            {
                result = jsonobject.getInt("result");
                switch (result)
                {
                case 1:
                    msgId = R.string.splash_login_user_error;
                    break;

                case 2:
                    msgId = R.string.splash_login_pwd_error;
                    break;

                case 3:
                    msgId = R.string.splash_login_user_expired;
                    break;

                case 6:
                    msgId = R.string.splash_login_server_no_support;
                    break;
                default:
                    break;
                }
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                // A missing or non-numeric result is treated as -1, so it takes the failure branch
                // with the server error message.
                result = -1;
            }
            if (result == 0)
            {
                activity.promptView.setText(R.string.splash_loading);
                SplashActivity.parseUserInfo(activity, jsonobject);
                activity.checkUpdate(jsonobject);
                SplashActivity.parseServerInfo(activity, jsonobject);
                SplashActivity.parseUserPrivi(activity, jsonobject);
                SplashActivity.parseUserAlarmShield(activity, jsonobject);
            } else
            {
                activity.setResult(Activity.RESULT_CANCELED, null);
                activity.dialog = DialogHelper.showDialog(activity, R.string.splash_login_failed, msgId);
            }
        } else
        {
            SplashActivity.logger.log(Level.INFO, "SplashActivity.LoginResponseListener.onFailure() SplashActivity.this.isFinishing()");
        }
    }

    @Override
    protected final void onFailure(Throwable throwable)
    {
        if (!activity.isFinishing())
        {
            int msgId = R.string.splash_login_server_error;
            if (throwable instanceof IllegalArgumentException)
                msgId = R.string.splash_login_address_error;
            // This path shows the dialog but leaves the activity result unchanged, unlike a
            // rejected login.
            activity.dialog = DialogHelper.showDialog(activity, R.string.splash_login_failed, msgId);
        }
    }

    final SplashActivity activity;
}
