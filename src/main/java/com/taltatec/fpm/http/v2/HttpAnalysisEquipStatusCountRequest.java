/*
 * Requests v2 equipment status counts. The token and a GetEquipStatusCountParams are kept, and
 * getRequestCall unpacks role code, user id, comm id and device type from the params into
 * HttpRequest.getEquipStatusCountV2. The reply is parsed into a SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.models.v2.GetEquipStatusCountParams;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpAnalysisEquipStatusCountRequest extends BaseHttpRequest {
    private final String token;
    private GetEquipStatusCountParams params;

    public HttpAnalysisEquipStatusCountRequest(String token, GetEquipStatusCountParams p,
                                               OnHttpRequestListener onRequestListener) {
        super(onRequestListener);
        this.token = token;
        this.params = p;
    }

    @Override
    protected RequestCall getRequestCall() {
        // params is read only here, when the call is built, so a null params fails with
        // NullPointerException at this point rather than in the constructor.
        return HttpRequest.getEquipStatusCountV2(token, params.getRoleCode(),
                params.getUserId(), params.getCommId(), params.getDevType());
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
