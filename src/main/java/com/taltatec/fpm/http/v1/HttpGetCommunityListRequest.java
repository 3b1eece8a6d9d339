/*
 * Loads a page of communities, switching on AppConfig.isPlatformV2 in both getRequestCall and
 * onResult. On the V2 platform the area id comes from the community stored through FileService,
 * and the reply is read as an SjHouseListEntity. SjBeanConverter then turns it into the same
 * CommunityJsonEntity type that the older endpoint returns, so listeners get one type either way.
 * The platform flag has to give the same answer when the call is built and when the reply is
 * parsed, or the reply is read as the other type.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.bean.entity.v2.SjHouseListEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.storage.FileService;

public class HttpGetCommunityListRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;
    private final String uid;

    /**
     * Page number as a string; the V2 call also sends the inherited limit, converted with
     * String.valueOf.
     */
    private final String page;
    private String role;

    public HttpGetCommunityListRequest(String uid, String page, String tokenType,
                                       String accessToken,
                                       String role, OnHttpRequestListener listener) {
        super(listener);

        this.uid = uid;
        this.role = role;

        this.page = page;

        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    /**
     * Set only by the second constructor and left null by the first. It is sent to the V2 endpoint
     * and also passed to the converter.
     */
    private String keyWord;

    public HttpGetCommunityListRequest(
            String uid,
            String page, String tokenType,
            String accessToken, String role, String keyWord,
            OnHttpRequestListener listener
    ) {
        super(listener);

        this.uid = uid;
        this.role = role;

        this.page = page;

        this.tokenType = tokenType;
        this.accessToken = accessToken;

        this.keyWord = keyWord;
    }


    @Override
    protected RequestCall getRequestCall() {

        if (AppConfig.isPlatformV2()) {
            // Without a stored community there is no area id, so no V2 call is built and null is
            // returned.
            SjCommunityListEntity.DataBean.RowsBean bean = FileService.getUserCommunityBean();
            if (bean != null) {
                return HttpRequest.getCommunityHouseV2(
                        accessToken,
                        uid,
                        String.valueOf(bean.getAreaid()),
                        role,
                        page, String.valueOf(limit),
                        keyWord

                );
            }
            return null;
        }

        // The older endpoint ignores role and keyWord.
        return HttpRequest
                .getCommunityRequestCall(uid, page, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        // Any exception, whether from parsing or from the converter, is logged and gives a null
        // result.
        try {

            Gson gson = new Gson();
            if (AppConfig.isPlatformV2()) {
                SjHouseListEntity entity = gson
                        .fromJson(string, new TypeToken<SjHouseListEntity>() {}.getType());

                return SjBeanConverter.toCommunityJsonEntity(entity, keyWord);
            }

            return gson.fromJson(string, new TypeToken<CommunityJsonEntity>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
