/*
 * Toggles the saved-username and saved-password dropdowns on the login screen. On the first click
 * the activity's list and popup are built, but only when saved entries exist. After that, each
 * click either shows the popup under its text field or dismisses it. Both dropdowns share one
 * dropdownShowing flag.
 */
package com.renvonia.cmsv6;

import android.view.View;

final class LoginDropdownClickListener implements android.view.View.OnClickListener {

    LoginDropdownClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        if(view.equals(activity.userNameDropButton)) {
            // The loaded flag keeps the list and popup from being rebuilt on later clicks. If the
            // popup is still null, the click does nothing.
            if(activity.userNames != null && activity.userNames.size() > 0 && !activity.userNamesLoaded)
            {
                LoginActivity.initUserNameList(activity);
                LoginActivity.initUserNamePopup(activity);
            }
            if(activity.userNamePopup != null) {
                if(!activity.dropdownShowing) {
                    // The offsets of 5 and -10 pixels shift the popup right and up relative to the
                    // field's bottom-left corner.
                    activity.userNamePopup.showAsDropDown(activity.userNameEdit, 5, -10);
                    activity.dropdownShowing = true;
                } else {
                    // The shared flag is not cleared here.
                    activity.userNamePopup.dismiss();
                }
            }
        } else
        if(view.equals(activity.passwordDropButton)) {
            if(activity.passwords != null && activity.passwords.size() > 0 && !activity.passwordsLoaded)
            {
                LoginActivity.initPasswordList(activity);
                LoginActivity.initPasswordPopup(activity);
            }
            if(activity.passwordPopup != null) {
                if(!activity.dropdownShowing) {
                    activity.passwordPopup.showAsDropDown(activity.passwordEdit, 5, -10);
                    activity.dropdownShowing = true;
                } else {
                    activity.passwordPopup.dismiss();
                }
            }
        }
    }

    final LoginActivity activity;
}
