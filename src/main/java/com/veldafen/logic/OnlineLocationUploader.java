/*
 * Sends LocationHelper's last latitude, longitude and address to the user-online endpoint as a
 * form request, through one shared instance.
 */
package com.veldafen.logic;

import android.content.Context;

import com.veldafen.api.ApiConfig;
import com.veldafen.logic.net.http.request.RequestTask;

import java.util.LinkedHashMap;
import java.util.Map;

/** Tells the server where the signed-in user is now (the online heartbeat of the guard service). */
public class OnlineLocationUploader {

    private static OnlineLocationUploader instance;

    private final Context context;

    private OnlineLocationUploader(Context context) {
        // Keeps the application context when there is one, so the shared instance does not hold on
        // to an activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized OnlineLocationUploader getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is the one kept; contexts passed on later calls are not
            // used.
            instance = new OnlineLocationUploader(context);
        }
        return instance;
    }

    /** Posts the last known position; runs on the calling (background) thread. */
    public boolean upload() {
        LocationHelper helper = LocationHelper.getInstance(context);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("lat", helper.getLatitude());
        params.put("lon", helper.getLongitude());
        params.put("address", helper.getAddress());
        RequestTask request = new RequestTask(context);
        // The three values are handed to RequestManager.buildUrl with the endpoint path; no body
        // is set on the request.
        request.url = RequestManager.getInstance(context).buildUrl(ApiConfig.pathOf(ApiConfig.USER_ONLINE_INFO), params);
        request.method = RequestTask.HttpMethod.FORM.ordinal();
        // Returns whatever RequestManager.perform reports for the request.
        return RequestManager.perform(request);
    }
}
