/*
 * Collects the server, user and password, saves them along with the remember and auto-login flags,
 * and starts SplashActivity for a result. RESULT_OK from it opens MainActivity and closes this
 * screen. Previously used user names and passwords are kept in preferences as newline-joined
 * strings, most recent first, and are shown in drop-down popups anchored to their edit boxes. The
 * static init helpers build each drop-down's list and popup and mark it loaded, and login clears
 * those flags whenever it changes the lists.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录界面: 服务器地址, 用户名, 密码, 记住密码, 自动登录
 */
public class LoginActivity extends Activity
{

    SharedPreferences preferences;

    EditText serverEdit;
    EditText userNameEdit;
    EditText passwordEdit;
    CheckBox rememberCheck;
    CheckBox autoLoginCheck;
    View userNameDropButton;
    View passwordDropButton;

    // 记住的用户名和密码 (各一个下拉框)
    List userNames;
    /**
     * Same shape as userNames, but only grows while remember is checked.
     */
    List passwords;
    /**
     * True once the matching popup has been built; login sets it back to false after the list
     * changes.
     */
    boolean userNamesLoaded;
    boolean passwordsLoaded;
    ListView userNameList;
    ListView passwordList;
    PopupWindow userNamePopup;
    PopupWindow passwordPopup;
    boolean dropdownShowing;

    // 用户名下拉列表
    static void initUserNameList(LoginActivity activity)
    {
        // Must run before initUserNamePopup, which wraps this list.
        activity.userNameList = activity.newDropdownList(activity.userNames);
    }

    // 用户名下拉框
    static void initUserNamePopup(LoginActivity activity)
    {
        // The width is read from the edit box at this moment, so this has to run after layout,
        // when getWidth is no longer 0.
        activity.userNamePopup = activity.newDropdown(activity.userNameList, activity.userNameEdit);
        activity.userNamesLoaded = true;
    }

    // 密码下拉列表
    static void initPasswordList(LoginActivity activity)
    {
        activity.passwordList = activity.newDropdownList(activity.passwords);
    }

    // 密码下拉框
    static void initPasswordPopup(LoginActivity activity)
    {
        activity.passwordPopup = activity.newDropdown(activity.passwordList, activity.passwordEdit);
        activity.passwordsLoaded = true;
    }

    private ListView newDropdownList(List items)
    {
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, items));
        // Item taps in each drop-down go to a LoginPopupListener.
        list.setOnItemClickListener(new LoginPopupListener(this));
        return list;
    }

    private PopupWindow newDropdown(ListView list, View anchor)
    {
        PopupWindow popup = new PopupWindow(this);
        popup.setContentView(list);
        popup.setWidth(anchor.getWidth());
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOnDismissListener(new LoginPopupListener(this));
        return popup;
    }

    private List readList(String key)
    {
        String s = preferences.getString(key, "");
        // An empty stored string gives an empty list rather than one holding "". The copy into an
        // ArrayList makes it growable, which remember needs because Arrays.asList has a fixed
        // size.
        return s.length() == 0 ? new ArrayList() : new ArrayList(Arrays.asList(s.split("\n")));
    }

    // 放到列表最前面
    private static void remember(List list, String s)
    {
        // Empty input is ignored. Removing first keeps each entry only once: with ["b", "a"],
        // remembering "a" gives ["a", "b"].
        if (s.length() > 0)
        {
            list.remove(s);
            list.add(0, s);
        }
    }

    final void login()
    {
        // Server and user are trimmed; the password is taken exactly as typed.
        String server = serverEdit.getText().toString().trim();
        String user = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        boolean remember = rememberCheck.isChecked();

        GViewerApp app = (GViewerApp) getApplication();
        app.setServerAddress(server);
        app.setUserAccount(user);
        app.setPassword(password);

        // The user name is always remembered; the password only when the remember box is checked.
        remember(userNames, user);
        userNamesLoaded = false;
        if (remember)
        {
            remember(passwords, password);
            passwordsLoaded = false;
        }
        // The current password is stored only when remember is on, otherwise "" is written over
        // any earlier one. Both lists are written every time, joined with newlines to match
        // readList.
        preferences.edit().putString("server_address", server)
                .putString("user_account", user)
                .putString("password", remember ? password : "")
                .putBoolean("remember_password", remember)
                .putBoolean("auto_login", autoLoginCheck.isChecked())
                .putString("user_names", TextUtils.join("\n", userNames))
                .putString("passwords", TextUtils.join("\n", passwords)).commit();

        // Request code 0; onActivityResult checks only the result code.
        startActivityForResult(new Intent(this, SplashActivity.class), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        preferences = getSharedPreferences("com.babelstart.cmsv6", MODE_PRIVATE);
        serverEdit = (EditText) findViewById(R.id.login_edit_server);
        userNameEdit = (EditText) findViewById(R.id.login_edit_user);
        passwordEdit = (EditText) findViewById(R.id.login_edit_password);
        rememberCheck = (CheckBox) findViewById(R.id.login_check_remember);
        autoLoginCheck = (CheckBox) findViewById(R.id.login_check_auto);
        userNameDropButton = findViewById(R.id.login_btn_user_drop);
        passwordDropButton = findViewById(R.id.login_btn_password_drop);

        userNames = readList("user_names");
        passwords = readList("passwords");
        serverEdit.setText(preferences.getString("server_address", ""));
        userNameEdit.setText(preferences.getString("user_account", ""));
        passwordEdit.setText(preferences.getString("password", ""));
        rememberCheck.setChecked(preferences.getBoolean("remember_password", false));
        autoLoginCheck.setChecked(preferences.getBoolean("auto_login", false));

        LoginCheckedChangeListener checkListener = new LoginCheckedChangeListener(this);
        rememberCheck.setOnCheckedChangeListener(checkListener);
        autoLoginCheck.setOnCheckedChangeListener(checkListener);
        LoginDropdownClickListener dropListener = new LoginDropdownClickListener(this);
        userNameDropButton.setOnClickListener(dropListener);
        passwordDropButton.setOnClickListener(dropListener);
        findViewById(R.id.login_btn_login).setOnClickListener(new LoginClickListener(this));

        // 注销后回到登录界面时不自动登录
        if (autoLoginCheck.isChecked() && getIntent().getBooleanExtra("auto_login", true))
        {
            login();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 登录成功并已加载车辆
        if (resultCode == RESULT_OK)
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
