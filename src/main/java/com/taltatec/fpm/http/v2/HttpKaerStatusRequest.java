/*
 * Queries the status of a Kaer device, identified by its MAC address and name, for a given user.
 * The four values are captured in the constructor and passed in that order to
 * HttpRequest.getEquipKaerStatus. The reply is parsed as a generic SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

//卡尔设备状态请求
public class HttpKaerStatusRequest extends BaseHttpRequest {

    private String equipMac;
    private String equipName;
    private String userId;
    private String token;


    public HttpKaerStatusRequest(String equipMac, String equipName, String userId, String token,
                                 OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.equipMac = equipMac;
        this.equipName = equipName;
        this.userId = userId;
        this.token = token;

    }

    @Override
    protected RequestCall getRequestCall() {
        // The order is MAC, name, user id, then token; all four are Strings, so a swap would still
        // compile but would send the wrong values.
        return HttpRequest.getEquipKaerStatus(equipMac, equipName, userId, token);
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
