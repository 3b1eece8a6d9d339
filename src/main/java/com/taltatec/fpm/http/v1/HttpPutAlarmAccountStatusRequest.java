/*
 * Updates the operation status of an account alarm identified by id and parses the reply as an
 * SjResponseEntity. On V2 the call is tagged with HttpRequest.AlarmType.account and sends the
 * token; on V1 only id and optStatus are sent. The same response type is used on both platforms,
 * so V1 replies are parsed into that shape too.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpPutAlarmAccountStatusRequest extends BaseHttpRequest{
    private int id;
    private int optStatus;
    private String token;
    public HttpPutAlarmAccountStatusRequest(int id,int optStatus,String token,OnHttpRequestListener mListener){
        super(mListener);
        this.id = id;
        this.optStatus = optStatus;
        this.token = token;
    }

    @Override
    protected RequestCall getRequestCall() {
        if (AppConfig.isPlatformV2()){
            return HttpRequest.getAlarmOptStatusV2(HttpRequest.AlarmType.account, id, optStatus, token);
        }else
        return HttpRequest.getAlarmOptStatusCall(id,optStatus);
    }

    @Override
    protected Object onResult(String rawResult) {
        Gson gson = new Gson();
        SjResponseEntity result = null;
        try {
            result = gson.fromJson(rawResult,new TypeToken<SjResponseEntity>(){}.getType());
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        return result;
    }
}
