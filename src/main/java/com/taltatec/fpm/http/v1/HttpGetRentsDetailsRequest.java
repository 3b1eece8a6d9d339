/*
 * Loads the details of one rent record by id from either the V1 or the V2 platform, chosen by
 * AppConfig.isPlatformV2, and hands back a GuestDetailJsonEntity in both cases. On V2 the
 * SjRentDetailsEntity is also stored through FileService before it is converted, so listeners see
 * the V1 shape while the V2 record stays available. Both methods read the platform flag
 * separately, so it must not change between building the call and parsing its result.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v1.GuestDetailJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentDetailsEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.storage.FileService;

public class HttpGetRentsDetailsRequest extends BaseHttpRequest {
    private String id;
    private String tokenType;
    private String accessToken;
    public HttpGetRentsDetailsRequest(String id,String tokenType,String accessToken, OnHttpRequestListener mListener){
        super(mListener);
        this.id = id;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    @Override
    protected RequestCall getRequestCall() {
        if (AppConfig.isPlatformV2()){
            // The V2 call takes only the access token; tokenType is used only by the V1 call.
            return HttpRequest.getRentV2(accessToken, id);
        }else {
            return HttpRequest.getGuestDetailRequestCall(id,tokenType,accessToken);
        }
    }


    @Override
    protected Object onResult(String rawResult) {
        Gson gson = new Gson();

        GuestDetailJsonEntity result = null;
        try {
            if(AppConfig.isPlatformV2()){
                SjRentDetailsEntity sjEntity = gson.fromJson(rawResult,new TypeToken<SjRentDetailsEntity>(){}.getType());
                // The entity is cached before conversion, so if conversion then throws, the cache
                // is still updated but null is returned.
                FileService.setSjRentDetails(sjEntity);
                result = SjBeanConverter.toGuestDetailJsonEntity(sjEntity);
            }else {
                result = gson.fromJson(rawResult, new TypeToken<GuestDetailJsonEntity>() {
                }.getType());
            }
        }catch (Exception e){
            // Any parse, storage or conversion exception ends up here, and onResult returns null.
            e.printStackTrace();
        }

        return result;
    }
}
