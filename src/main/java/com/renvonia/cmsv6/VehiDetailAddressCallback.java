/*
 * Pulls an address string from a JSON reply for the vehicle detail screen. The first Placemark's
 * address is used only when Status.code is 200. Any other code, a parse error or a failed request
 * shows an empty address. Nothing is shown once the activity is finishing.
 */
package com.renvonia.cmsv6;

import com.renvonia.http.JsonResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class VehiDetailAddressCallback extends JsonResponseCallback {

    VehiDetailAddressCallback(VehiDetailActivity vehidetailactivity) {
        activity = vehidetailactivity;
    }

    @Override
    protected final void onSuccess(JSONObject jsonobject) {
        if (activity.isFinishing())
            return;
        String address = "";
        try
        {
            JSONObject status = jsonobject.getJSONObject("Status");
            if (200 == status.getInt("code"))
            {
                JSONArray placemark = jsonobject.getJSONArray("Placemark");
                // Only the first placemark is read. An empty array throws here, and address stays
                // empty.
                JSONObject obj = placemark.getJSONObject(0);
                address = obj.getString("address");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        activity.showAddress(address);
    }

    @Override
    protected final void onFailure(Throwable throwable)
    {
        if (!activity.isFinishing())
            activity.showAddress("");
    }

    final VehiDetailActivity activity;
}
