/*
 * Sends an updated community collection, given as a CollectionHouseJsonEntity, together with the
 * token strings, and parses the server's generic JsonEntity reply. The entity and tokens are fixed
 * at construction.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.CollectionHouseJsonEntity;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpUpdateCommunityCollectionRequest extends BaseHttpRequest {
    private final CollectionHouseJsonEntity mRequestJsonEntity;
    private final String tokenType;
    private final String accessToken;

    public HttpUpdateCommunityCollectionRequest(CollectionHouseJsonEntity mRequestJsonEntity,String tokenType,String accessToken,OnHttpRequestListener mListener){
        super(mListener);
        this.mRequestJsonEntity = mRequestJsonEntity;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    @Override
    protected RequestCall getRequestCall() {
        // The call is built fresh each time from the same stored entity and tokens.
        return HttpRequest.getUpdateCommunityCollectionRequestCall(mRequestJsonEntity, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String rawResult) {
        // Parse errors are not caught and propagate out of onResult as exceptions.
        return new Gson().fromJson(rawResult, new TypeToken<JsonEntity>(){}.getType());
    }
}
