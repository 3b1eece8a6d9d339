/*
 * Sends a device query described by a GetDeviceJsonEntity and parses the reply into a
 * DeviceJsonEntity. The request entity is held by reference and read only when getRequestCall
 * builds the call.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.DeviceJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GetDeviceJsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetDeviceByStatusRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;

    /**
     * Changes made to this entity before getRequestCall runs are part of the request.
     */
    private final GetDeviceJsonEntity mRequestEntity;

    public HttpGetDeviceByStatusRequest(GetDeviceJsonEntity deviceJsonEntity, String tokenType,
                                        String accessToken, OnHttpRequestListener listener) {
        super(listener);

        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.mRequestEntity = deviceJsonEntity;
    }


    @Override
    protected RequestCall getRequestCall() {

        return HttpRequest.getDeviceByStatusCall(mRequestEntity, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        // Parse errors are not caught and propagate out of onResult.
        Gson gson = new Gson();
        return gson.fromJson(string, new TypeToken<DeviceJsonEntity>() {}.getType());
    }


}
