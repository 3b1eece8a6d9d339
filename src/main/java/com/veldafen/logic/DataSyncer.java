/*
 * syncData runs a single step, uploadLocation, which builds a form request from LocationHelper's
 * current coordinates and submits it through RequestManager.
 */
package com.veldafen.logic;

import android.content.Context;

import com.veldafen.logic.net.http.request.RequestTask;

import java.util.HashMap;
import java.util.Map;

/** Sends what the device keeps to the server: the last location (api/upload_location). */
public class DataSyncer {

    public void syncData(Context context) {
        uploadLocation(context);
    }

    public void uploadLocation(Context context) {
        LocationHelper helper = LocationHelper.getInstance(context);
        Map<String, Object> params = new HashMap<String, Object>();
        // The values are whatever LocationHelper holds at call time; nothing here waits for a new
        // location fix.
        params.put("lat", helper.getLatitude());
        params.put("lng", helper.getLongitude());
        RequestManager manager = RequestManager.getInstance(context);
        // After the request is created, its method is set to FORM, and the field stores the enum's
        // ordinal rather than the enum itself.
        RequestTask task = manager.createSimpleRequest(0, params, "api/upload_location");
        task.method = RequestTask.HttpMethod.FORM.ordinal();
        manager.submit(task);
    }
}
