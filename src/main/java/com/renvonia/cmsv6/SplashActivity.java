/*
 * Runs the startup login: onCreate posts the stored account and password as a UTF-8 form to the
 * login action, and SplashLoginCallback gets the reply. The static parse helpers copy user,
 * server, privilege and alarm-shield fields from a JSON reply into the shared GViewerApp; each one
 * logs and skips a field it cannot read. checkUpdate chooses between an update prompt and
 * loadVehicles. downloadUpdate shows progressDialog and starts a SplashDownloadThread, and the
 * show* methods post tasks through uiHandler so they can be called from off the UI thread, ending
 * in installUpdate. onDestroy frees the background bitmap and cancels this activity's HTTP
 * requests.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.http.HttpRequester;
import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动登录
 */
public class SplashActivity extends Activity
{

    static final Logger logger = LoggerFactory.getLogger();

    private Bitmap background; // 背景
    private LinearLayout layout;

    GViewerApp app;

    /**
     * Only onKeyDown reads this: while it is null, BACK closes the splash; otherwise BACK goes to
     * default handling.
     */
    AlertDialog dialog;

    /**
     * 消息提示
     */
    TextView promptView;

    /**
     * Set by checkUpdate from verFile, then resolved by installUpdate against the external storage
     * root.
     */
    String updateFile;

    long fileLength;
    long downloadedLength;

    // Ui 线程消息主句柄
    private Handler uiHandler = new Handler();

    // 进度条
    public ProgressDialog progressDialog;

    // 解析用户信息
    static void parseUserInfo(SplashActivity activity, JSONObject jsonObject)
    {
        // Both values are read before either is stored, so a missing isAdmin or url leaves both
        // app settings unchanged.
        try
        {
            int isAdmin = jsonObject.getInt("isAdmin");
            String url = jsonObject.getString("url");
            activity.app.setAdmin(isAdmin);
            activity.app.setUserUrl(url);
        }
        catch (JSONException ex)
        {
            logger.log(Level.INFO, "getUserInfo JSONException "
                    + ex.getMessage());
        }
    }

    // 检测是否更新
    final boolean checkUpdate(JSONObject jsonObject)
    {
        int verCode = 0;
        String verName = "";
        boolean needUpdate = false;

        // needUpdate stays false if verCode, verName or verFile is missing, so a bad reply skips
        // the prompt and loads vehicles directly.
        try
        {
            verCode = jsonObject.getInt("verCode");
            verName = jsonObject.getString("verName");
            updateFile = jsonObject.getString("verFile");

            // Only a strictly higher server code triggers the prompt; for example, server 12
            // against installed 12 goes to loadVehicles.
            if (verCode > GViewerApp.getVersionCode(this))
            {
                needUpdate = true;
            }
        }
        catch (JSONException ex)
        {
            // 解析失败
            logger.log(Level.INFO, "checkUpdate JSONException "
                    + ex.getMessage());
        }

        if (needUpdate)
        {
            StringBuffer sb = new StringBuffer();
            // verName is split on spaces: "1.2.0 build7" shows 1.2.0 as the version and build7 on
            // the date line, while a name with no space shows the version line only.
            String[] versionInfo = verName.split(" ");
            // 最新版本
            sb.append(getString(R.string.update_new_ver));
            sb.append(versionInfo[0]);

            if (versionInfo.length >= 2)
            {
                // 发布日期
                sb.append("\r\n");
                sb.append(getString(R.string.update_date));
                sb.append(versionInfo[1]);
            }

            // 弹出提示框, 让用户选择是否更新
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.update_title));
            builder.setMessage(sb.toString());
            // Cancelling the dialog, for example with BACK, has its own listener, separate from
            // the negative "next time" button.
            builder.setOnCancelListener(new SplashUpdateCancelListener(this));
            builder
                    .setPositiveButton(getString(R.string.update_update),
                            new SplashUpdateDialogListener(this))
                    .setNegativeButton(getString(R.string.update_next),
                            new SplashNextTimeListener(this)).create().show();
        }
        else
        {
            // 最新版本, 无须更新
            loadVehicles();
        }

        // The return value only reports whether the prompt was shown; vehicles are loaded at once
        // only in the false case.
        return needUpdate;
    }

    // 解析服务器信息
    static void parseServerInfo(SplashActivity activity, JSONObject jsonObject)
    {
        // The port is read before the IP, so a missing port also leaves the IP unset.
        try
        {
            int serverPort = jsonObject.getInt("serverPort");
            String serverIp = jsonObject.getString("serverIp");
            activity.app.setServerIp(serverIp);
            activity.app.setServerPort(serverPort);
        }
        catch (JSONException ex)
        {
            logger.log(Level.INFO, "getServerInfo JSONException "
                    + ex.getMessage());
        }

        // A separate try means a missing LAN address cannot undo the server IP and port; its catch
        // falls back to the app's current server IP, which is the one just stored if the first
        // block succeeded.
        try
        {
            String serverLanIp = jsonObject.getString("serverLanIp");
            activity.app.setServerLanIp(serverLanIp);
        }
        catch (JSONException ex)
        {
            // 没有局域网地址时使用服务器地址
            activity.app.setServerLanIp(activity.app.getServerIp());
            logger.log(Level.INFO, "getServerInfo LanAddr JSONException "
                    + ex.getMessage());
        }
    }

    // 解析用户权限
    static void parseUserPrivi(SplashActivity activity, JSONObject jsonObject)
    {
        // Two independent try blocks: type and value are applied separately, so one missing field
        // does not stop the other.
        try
        {
            int priviUserType = jsonObject.getInt("priviUserType");
            activity.app.setPriviUserType(priviUserType);
        }
        catch (JSONException ex)
        {
            logger.log(Level.INFO, "getUserPrivi priviUserType JSONException "
                    + ex.getMessage());
        }

        try
        {
            String priviUserVal = jsonObject.getString("priviUserVal");
            activity.app.setPriviUserVal(priviUserVal);
        }
        catch (JSONException ex)
        {
            logger.log(Level.INFO, "getUserPrivi priviUserVal JSONException "
                    + ex.getMessage());
        }
    }

    // 解析报警屏蔽
    static void parseUserAlarmShield(SplashActivity activity, JSONObject jsonObject)
    {
        try
        {
            String userAlarmShield = jsonObject.getString("userAlarmShield");
            activity.app.setUserAlarmShield(userAlarmShield);
        }
        catch (JSONException ex)
        {
            logger.log(Level.INFO,
                    "getUserPrivi getUserAlarmShield JSONException "
                            + ex.getMessage());
        }
    }

    // 获取车辆
    protected final void loadVehicles()
    {
        String deviceUrl;
        // No parameters are sent; SplashDeviceLoadCallback handles the reply, and the request is
        // tied to this activity so cancelRequests in onDestroy can stop it.
        deviceUrl = app.getServerUrl() + "PriviAction_vehicle.action";
        HttpRequester.request(this, deviceUrl, null,
                new SplashDeviceLoadCallback(this));
    }

    // 显示进度条并启动线程
    final void downloadUpdate(String url)
    {
        // progressDialog is public and never created in this class, so it must be assigned before
        // this is called or show() throws NullPointerException.
        progressDialog.setOnCancelListener(new SplashDownloadCancelListener(this));
        progressDialog.show();

        SplashDownloadThread downloadThread = new SplashDownloadThread(this,
                url);
        downloadThread.start();
    }

    final void showProgress()
    {
        // uiHandler is created along with the activity on its main thread, so these posts let a
        // worker thread trigger dialog updates that must run on the UI thread.
        uiHandler.post(new SplashProgressTask(this));
    }

    final void showDownloadFailed()
    {
        uiHandler.post(new SplashDownloadFailedTask(this));
    }

    final void showProgressMax()
    {
        uiHandler.post(new SplashProgressMaxTask(this));
    }

    final void showDownloadDone()
    {
        uiHandler.post(new SplashInstallTask(this));
    }

    // 安装更新
    final void installUpdate()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package path is the external storage root plus updateFile as the server named it;
        // the download must already have written the file there.
        intent.setDataAndType(Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), updateFile)),
                "application/vnd.android.package-archive");
        startActivity(intent);

        // After handing off to the installer, the splash closes with a cancelled result.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        promptView = (TextView) findViewById(R.id.splash_textview_prompt);
        promptView.setText(R.string.splash_logining);

        this.layout = (LinearLayout) findViewById(R.id.splash_layout);
        this.background = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.bg_login);
        // The bitmap is kept in a field so that onDestroy can recycle it.
        this.layout.setBackgroundDrawable(new BitmapDrawable(this.background));

        this.app = (GViewerApp) getApplication();
        StringBuilder sb;

        sb = new StringBuilder();
        sb.append(app.getServerUrl());
        // The final URL is the server URL plus
        // "LoginAction_loginMobile.action?update=gViewerAndroid&server=login"; the credentials go
        // in the POST body, not the query.
        sb.append("LoginAction_loginMobile.action?");
        sb.append("update=");
        sb.append("gViewerAndroid");
        sb.append("&server=");
        sb.append("login");
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userAccount", app.getUserAccount())); // 登录用户名
        params.add(new BasicNameValuePair("password", app.getPassword())); // 登录用户密码
        // UTF-8 is always supported on Java platforms, so this catch is not expected to run.
        UrlEncodedFormEntity entity = null;
        try
        {
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            logger.log(Level.INFO, "login UnsupportedEncodingException " + e.getMessage());
        }

        String loginUrl = sb.toString();
        // SplashActivity.this ties the request to this activity, which matches the
        // cancelRequests(this) call in onDestroy.
        HttpRequester.post(this, loginUrl, entity,
                new SplashLoginCallback(SplashActivity.this));
    }

    @Override
    protected void onDestroy()
    {
        // The drawable and its callback are detached before the bitmap it wraps is recycled, so
        // the layout cannot draw a recycled bitmap.
        BitmapDrawable d = (BitmapDrawable) this.layout.getBackground();
        this.layout.setBackgroundResource(0);
        d.setCallback(null);

        if (this.background != null)
        {
            this.background.recycle();
        }

        HttpRequester.cancelRequests(this);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 判断是否是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog == null)
        {
            // 结束 Activity 调用
            finish();

            // 设置结果值
            setResult(RESULT_CANCELED, null);
            // BACK is consumed here only while dialog is null; any other key, and BACK while a
            // dialog is referenced, goes to default handling.
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
