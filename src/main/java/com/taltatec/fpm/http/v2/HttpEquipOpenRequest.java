/*
 * Builds the v2 remote open call for one device, passing token, commId and equipIp to
 * HttpRequest.getEquipsOpenV2. The reply is parsed into a SjRentOptResponeEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjRentOptResponeEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 功能描述：远程开门
 **/
public class HttpEquipOpenRequest extends BaseHttpRequest {
    private final String token;
    private String commId;
    private String equipIp;

    /**
     * Nothing is validated here, so a null or empty equipIp is forwarded to
     * HttpRequest.getEquipsOpenV2 as is.
     */
    public HttpEquipOpenRequest(String token, String commId, String equipIp, OnHttpRequestListener onRequestListener){
        super(onRequestListener);
        this.token = token;
        this.commId = commId;
        this.equipIp = equipIp;
    }

    @Override
    protected RequestCall getRequestCall() {

        return HttpRequest.getEquipsOpenV2(token,commId,equipIp);
    }

    @Override
    protected Object onResult(String result) {

        Gson gson = new Gson();
        try {
            // Only JsonSyntaxException is caught. The reply uses the same SjRentOptResponeEntity
            // type as the card replace request.
            return gson.fromJson(result, new TypeToken<SjRentOptResponeEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }
}
