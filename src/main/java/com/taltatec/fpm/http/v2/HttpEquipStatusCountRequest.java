/*
 * Requests v2 equipment status counts. getRequestCall unpacks role code, user id, comm id and
 * device type from the stored GetEquipStatusCountParams and passes them with the token to
 * HttpRequest.getEquipStatusCountV2. onResult parses the reply into a SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.models.v2.GetEquipStatusCountParams;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpEquipStatusCountRequest extends BaseHttpRequest {
    private final String token;
    /**
     * The params object is read only when the call is built. Setting its values before the request
     * is constructed is therefore enough, and null here fails later in getRequestCall.
     */
    private GetEquipStatusCountParams params;

    public HttpEquipStatusCountRequest(String token, GetEquipStatusCountParams p,
                                       OnHttpRequestListener onRequestListener) {
        super(onRequestListener);
        this.token = token;
        this.params = p;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getEquipStatusCountV2(token, params.getRoleCode(),
                params.getUserId(), params.getCommId(), params.getDevType());
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            // It builds the same call as HttpAnalysisEquipStatusCountRequest but catches only
            // JsonSyntaxException, so other parse failures propagate out of onResult.
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
