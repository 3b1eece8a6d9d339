/*
 * Fetches one page of rooms in a community, optionally filtered by a keyword, from the V1 or the
 * V2 platform and returns a RoomJsonEntity in both cases. getRequestCall picks the endpoint by
 * AppConfig.isPlatformV2, and onResult reads the same flag to pick the parse path. On V2 the
 * SjHouseRoomListEntity is converted with the keyword so that the result matches the V1 shape. The
 * flag must read the same at both calls.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v1.RoomJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjHouseRoomListEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetRoomListRequest extends BaseHttpRequest {
    private String communityId;
    private String page;
    private String keyWord;
    private String tokenType;
    private String accessToken;

    public HttpGetRoomListRequest(String communityId,String page,String tokenType,String accessToken,OnHttpRequestListener mListener){
        // Delegates with "" as the keyword, so keyWord is never null when this constructor is
        // used.
        this(communityId, page, "", tokenType, accessToken, mListener);
    }
    public HttpGetRoomListRequest(String communityId,String page,String keyWord,String tokenType,String accessToken, OnHttpRequestListener mListener){
        super(mListener);
        this.communityId = communityId;
        this.page = page;
        this.keyWord = keyWord;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    @Override
    protected RequestCall getRequestCall() {
        if (AppConfig.isPlatformV2()){
            return HttpRequest.getCommunityHouseRoomV2(accessToken, communityId, page, keyWord);
        }else {
            // The V1 endpoint takes no keyword, so keyWord only affects V2 requests.
            return HttpRequest.getRoomRequestCall(communityId, page, tokenType, accessToken);
        }
    }

    @Override
    protected Object onResult(String rawResult) {
        Gson gson = new Gson();
        RoomJsonEntity result = null;
        try {
            if (AppConfig.isPlatformV2()){
                SjHouseRoomListEntity sjResult = gson.fromJson(rawResult, new TypeToken<SjHouseRoomListEntity>(){}.getType());
                // The keyword is passed again here, so the converter receives the same term the
                // request was sent with.
                result = SjBeanConverter.toRoomJsonEntity(sjResult, keyWord);
            }else{
                result = gson.fromJson(rawResult, new TypeToken<RoomJsonEntity>(){}.getType());
            }
        }catch (Exception e){
            // Malformed JSON or a failed conversion is printed and gives null.
            e.printStackTrace();
        }

        return result;
    }
}
