/*
 * Handles the splash screen's device list response. On result 0 it maps the groups and vehicles
 * arrays into model objects. It stores the device map, device list, id numbers and a GPS flag on
 * the app, then finishes with RESULT_OK. Any other result, any parse error or a failed request
 * sets RESULT_CANCELED and shows a loading-failed dialog instead. Both handlers first check
 * whether the activity is finishing.
 */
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
        // A response that arrives after the splash screen began finishing is dropped, so no result
        // or dialog is set.
        if (activity.isFinishing())
            return;
        boolean loaded;
        try
        {
            if (jsonobject.getInt("result") == 0)
            {
                JSONArray groupArray = jsonobject.getJSONArray("groups");
                // Groups are keyed by id, so a later group with the same id replaces an earlier
                // one.
                HashMap groupMap = new HashMap();
                for (int i = 0; i < groupArray.length(); i++)
                {
                    JSONObject groupObject = groupArray.getJSONObject(i);
                    DeviceGroup devicegroup = (DeviceGroup)JsonModelMapper.fromJson(groupObject, DeviceGroup.class);
                    groupMap.put(devicegroup.getId(), devicegroup);
                }

                ArrayList deviceList = new ArrayList();
                HashMap deviceMap = new HashMap();
                JSONArray vehicleArray = jsonobject.getJSONArray("vehicles");
                // idnos has one slot per vehicle, filled in array order, so idnos[j] matches the
                // j-th entry added to deviceList.
                String idnos[] = new String[vehicleArray.length()];
                boolean hasTypeOneDevice = false;
                for (int j = 0; j < vehicleArray.length(); j++)
                {
                    JSONObject vehicleObject = vehicleArray.getJSONObject(j);
                    DeviceBase devicebase = (DeviceBase)JsonModelMapper.fromJson(vehicleObject, DeviceBase.class);
                    Integer chnCount = devicebase.getChnCount();
                    // A missing or zero channel count becomes 1, so every device has at least one
                    // channel.
                    if (chnCount == null || chnCount.intValue() == 0)
                        devicebase.setChnCount(Integer.valueOf(1));
                    // getJSONObject throws when status or userAccount is absent, which fails the
                    // whole load rather than skipping that vehicle.
                    JSONObject statusObject = vehicleObject.getJSONObject("status");
                    DeviceStatus devicestatus = (DeviceStatus)JsonModelMapper.fromJson(statusObject, DeviceStatus.class);
                    devicebase.setStatus(devicestatus);
                    JSONObject accountObject = vehicleObject.getJSONObject("userAccount");
                    UserAccountEx useraccountex = (UserAccountEx)JsonModelMapper.fromJson(accountObject, UserAccountEx.class);
                    devicebase.setUserAccount(useraccountex);
                    // Any single device of type 1 turns the flag on: types 2, 1, 2 give true,
                    // while types 2, 2 give false.
                    if (devicebase.getDevType().intValue() == 1)
                        hasTypeOneDevice = true;
                    // Devices are keyed by account. If two devices share an account, deviceMap
                    // keeps only the last one, while deviceList keeps both.
                    deviceMap.put(useraccountex.getAccount(), devicebase);
                    deviceList.add(devicebase);
                    idnos[j] = useraccountex.getAccount();
                }

                // App state is written only after every vehicle has parsed, so an exception
                // partway through leaves the app's earlier device data unchanged.
                activity.app.setDeviceMap(deviceMap);
                activity.app.setDeviceList(deviceList);
                activity.app.setGpsSupported(hasTypeOneDevice);
                activity.app.setDeviceIdnos(idnos);
                loaded = true;
            } else
            {
                loaded = false;
            }
        }
        catch (JSONException jsonexception)
        {
            SplashActivity.logger.log(Level.INFO, "DeviceResponseListener onSuccess JSONException " + jsonexception.getMessage());
            loaded = false;
        }
        catch (Exception exception)
        {
            // Any other exception, such as a null devType reaching intValue, is logged and treated
            // as a failed load.
            SplashActivity.logger.log(Level.INFO, "DeviceResponseListener onSuccess Exception " + exception.getMessage());
            loaded = false;
        }
        if (loaded)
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
