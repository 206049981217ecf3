/*
 * Applies a device status reply to the app's devices for the map screen, then restarts the refresh
 * countdown.
 */
package com.renvonia.cmsv6;

import com.renvonia.http.JsonResponseCallback;
import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceStatus;
import com.renvonia.util.JsonModelMapper;

import org.json.JSONArray;
import org.json.JSONObject;

final class DeviceStatusCallback extends JsonResponseCallback {

    DeviceStatusCallback(MonitorActivity monitoractivity) {
        activity = monitoractivity;
    }

    @Override
    protected final void onSuccess(JSONObject jsonobject) {
        try
        {
            // Only result 0 is applied; any other value skips the update but still reaches
            // resetFlash.
            if (jsonobject.getInt("result") == 0)
            {
                JSONArray statusArray = jsonobject.getJSONArray("status");
                for (int i = 0; i < statusArray.length(); i++)
                {
                    JSONObject statusObject = statusArray.getJSONObject(i);
                    // Entries whose devIdno is not in the app's device map are skipped.
                    DeviceBase device = activity.app.findDevice(statusObject.getString("devIdno"));
                    if (device != null)
                        device.setStatus((DeviceStatus) JsonModelMapper.fromJson(statusObject, DeviceStatus.class));
                }
                // Runs after all entries are stored, so the selected device is redrawn once, with
                // fresh status.
                MonitorActivity.refreshSelectedDevice(activity);
            }
        }
        catch (Exception exception)
        {
            // A parse error is logged and falls through, so resetFlash below still runs and
            // polling continues.
            MonitorActivity.logger.trace("DeviceStatusCallback onSuccess " + exception.getMessage());
        }
        activity.resetFlash();
    }

    @Override
    protected final void onFailure(Throwable throwable) {
        // A failed request also restarts the countdown, so polling goes on.
        activity.resetFlash();
    }

    final MonitorActivity activity;
}
