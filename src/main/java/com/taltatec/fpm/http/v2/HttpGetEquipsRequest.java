/*
 * Requests the equipment list for a role, user, commId, keyword, device type and online sign, and
 * parses the reply into an SjEquipListEntity. All filters travel in a GetEquipsParams object,
 * which getRequestCall reads when it builds the call.
 */
package com.taltatec.fpm.http.v2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjEquipListEntity;
import com.taltatec.fpm.bean.models.v2.GetEquipsParams;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.zhy.http.okhttp.request.RequestCall;

public class HttpGetEquipsRequest extends BaseHttpRequest {
    /**
     * The getters are read only when getRequestCall runs, not at construction, and params must be
     * non-null by then or that call throws a NullPointerException.
     */
    private GetEquipsParams params;
    private final String token;

    public HttpGetEquipsRequest(String token, GetEquipsParams params, final OnHttpRequestListener onHttpRequestListener) {
        super(onHttpRequestListener);
        this.token = token;
        this.params = params;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getEquipsV2(token, params.getRoleCode(), params.getUserId(), params.getCommId(),
                params.getKeyWord(), params.getDevType(), params.getOnlineSign());
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        SjEquipListEntity entity = null;
        try {
            entity = gson.fromJson(result, new TypeToken<SjEquipListEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
