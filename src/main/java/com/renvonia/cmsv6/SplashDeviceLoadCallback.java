package com.renvonia.cmsv6;

import android.app.Activity;

import com.renvonia.http.JsonResponseCallback;
import com.renvonia.util.DialogHelper;
import com.renvonia.util.JsonModelMapper;
import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceGroup;
import com.renvonia.model.DeviceStatus;
import com.renvonia.model.UserAccountEx;
import com.google.code.microlog4android.Level;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SplashDeviceLoadCallback extends JsonResponseCallback {

    SplashDeviceLoadCallback(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    protected final void onSuccess(JSONObject jsonobject) {
        if (activity.isFinishing())
            return;
        boolean flag;
        try
        {
            if (jsonobject.getInt("result") == 0)
            {
                JSONArray groupArray = jsonobject.getJSONArray("groups");
                HashMap groupMap = new HashMap();
                for (int i = 0; i < groupArray.length(); i++)
                {
                    JSONObject groupObject = groupArray.getJSONObject(i);
                    SplashActivity groupActivity = activity;
                    DeviceGroup devicegroup = (DeviceGroup)JsonModelMapper.fromJson(groupObject, DeviceGroup.class);
                    groupMap.put(devicegroup.getId(), devicegroup);
                }

                ArrayList arraylist = new ArrayList();
                HashMap deviceMap = new HashMap();
                JSONArray vehicleArray = jsonobject.getJSONArray("vehicles");
                String s[] = new String[vehicleArray.length()];
                boolean hasTypeOneDevice = false;
                for (int j = 0; j < vehicleArray.length(); j++)
                {
                    JSONObject vehicleObject = vehicleArray.getJSONObject(j);
                    SplashActivity deviceActivity = activity;
                    DeviceBase devicebase = (DeviceBase)JsonModelMapper.fromJson(vehicleObject, DeviceBase.class);
                    Integer integer = devicebase.getChnCount();
                    if (integer == null || integer.intValue() == 0)
                        devicebase.setChnCount(Integer.valueOf(1));
                    JSONObject statusObject = vehicleObject.getJSONObject("status");
                    SplashActivity statusActivity = activity;
                    DeviceStatus devicestatus = (DeviceStatus)JsonModelMapper.fromJson(statusObject, DeviceStatus.class);
                    devicebase.setStatus(devicestatus);
                    JSONObject accountObject = vehicleObject.getJSONObject("userAccount");
                    SplashActivity accountActivity = activity;
                    UserAccountEx useraccountex = (UserAccountEx)JsonModelMapper.fromJson(accountObject, UserAccountEx.class);
                    devicebase.setUserAccount(useraccountex);
                    if (devicebase.getDevType().intValue() == 1)
                        hasTypeOneDevice = true;
                    deviceMap.put(useraccountex.getAccount(), devicebase);
                    arraylist.add(devicebase);
                    s[j] = useraccountex.getAccount();
                }

                activity.app.setDeviceMap(deviceMap);
                activity.app.setDeviceList(arraylist);
                activity.app.setGpsSupported(hasTypeOneDevice);
                activity.app.setDeviceIdnos(s);
                flag = true;
            } else
            {
                flag = false;
            }
        }
        catch (JSONException jsonexception)
        {
            SplashActivity.logger.log(Level.INFO, (new StringBuilder()).append("DeviceResponseListener onSuccess JSONException ").append(jsonexception.getMessage()).toString());
            flag = false;
        }
        catch (Exception exception)
        {
            SplashActivity.logger.log(Level.INFO, (new StringBuilder()).append("DeviceResponseListener onSuccess Exception ").append(exception.getMessage()).toString());
            flag = false;
        }
        if (flag)
        {
            activity.setResult(Activity.RESULT_OK, null);
            activity.finish();
        } else
        {
            activity.setResult(Activity.RESULT_CANCELED, null);
            activity.dialog = DialogHelper.showDialog(activity, R.string.splash_login_failed, R.string.splash_loading_failed);
        }
    }

    @Override
    protected final void onFailure(Throwable throwable)
    {
        if (!activity.isFinishing())
        {
            activity.setResult(Activity.RESULT_CANCELED, null);
            activity.dialog = DialogHelper.showDialog(activity, R.string.splash_login_failed, R.string.splash_loading_failed);
        }
    }

    final SplashActivity activity;
}
