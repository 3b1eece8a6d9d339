/*
 * Loads one page of houses for the community saved in FileService and converts them with
 * SjBeanConverter.toLanvoMexComHouseListEntity. It builds the same v2 community-house call as
 * HttpGetNoticePlayAlarmCommunityListRequest; only the conversion step in onResult differs. A
 * keyword, if given, is used twice: as a query parameter and as an argument to the converter.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.bean.entity.v2.SjHouseListEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.storage.FileService;

public class HttpGetTelComCommunityListRequest extends BaseHttpRequest {

    private final String uid;
    private String role;
    private int page;
    private final String accessToken;
    private String keyWord;

    /**
     * This four-argument form takes no keyword, so keyWord stays null.
     */
    public HttpGetTelComCommunityListRequest(String uid, String accessToken, String role, int page,
        OnHttpRequestListener listener) {
        super(listener);
        this.uid = uid;
        this.role = role;
        this.page = page;
        this.accessToken = accessToken;
    }


    public HttpGetTelComCommunityListRequest(String uid, String accessToken, String role, int page,
        String keyWord, OnHttpRequestListener listener) {
        super(listener);
        this.uid = uid;
        this.role = role;
        this.page = page;
        this.accessToken = accessToken;
        this.keyWord = keyWord;
    }

    @Override protected RequestCall getRequestCall() {

        // The saved community is looked up on every call, so the area id follows the latest
        // selection.
        SjCommunityListEntity.DataBean.RowsBean communityBean =
            FileService.getUserCommunityBean();

        // If no community is saved, the method returns null and builds no call.
        if (communityBean != null) {
            // The area id, page and limit are turned into text with String.valueOf, so page 3 is
            // sent as "3".
            return HttpRequest.getCommunityHouseV2(accessToken, uid,
                String.valueOf(communityBean.getAreaid()), role, String.valueOf(page),
                String.valueOf(limit), keyWord);
        }
        return null;
    }

    @Override protected Object onResult(String result) {

        try {
            Gson gson = new Gson();
            SjHouseListEntity listEntity =
                gson.fromJson(result, new TypeToken<SjHouseListEntity>() {
                }.getType());

            // The conversion runs inside the try, so an exception thrown by the converter is also
            // caught and becomes null.
            return SjBeanConverter.toLanvoMexComHouseListEntity(listEntity, keyWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
