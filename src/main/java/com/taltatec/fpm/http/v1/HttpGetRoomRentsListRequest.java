/*
 * Lists the rent records of a room and returns a GuestJsonEntity on both platforms. On V2 the
 * request also sends houseId and the page number curPage, and the parsed RoomRentsEntity is stored
 * through FileService before it is converted to the V1 shape. On V1 only roomId and the tokens are
 * sent. AppConfig.isPlatformV2 is read once to build the call and again to parse it, so the flag
 * must not change in between.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v1.GuestJsonEntity;
import com.taltatec.fpm.bean.entity.v2.RoomRentsEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.storage.FileService;

public class HttpGetRoomRentsListRequest extends BaseHttpRequest {
    private String houseId;
    private String roomId;
    private int curPage;
    private String tokenType;
    private String accessToken;
    public HttpGetRoomRentsListRequest(String houseId,String roomId,int curPage,String tokenType,String accessToken,OnHttpRequestListener mListeners){
        super(mListeners);
        this.houseId = houseId;
        this.roomId = roomId;
        this.curPage = curPage;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    @Override
    protected RequestCall getRequestCall() {
        if (AppConfig.isPlatformV2()){
            return HttpRequest.getCommunityHouseRoomRentsV2(accessToken, houseId, roomId, curPage);
        }else {
            // houseId and curPage are not sent on this path, so curPage has no effect on V1
            // requests.
            return HttpRequest.getGuestRequestCall(roomId, tokenType, accessToken);
        }
    }

    @Override
    protected Object onResult(String rawResult) {
        Gson gson = new Gson();
        GuestJsonEntity result = null;
        try {
            if (AppConfig.isPlatformV2()){
                RoomRentsEntity sjResult = gson.fromJson(rawResult, new TypeToken<RoomRentsEntity>() {
                }.getType());
                // The entity is stored before conversion, so the cached V2 entity reflects the
                // latest response even if conversion then fails and null is returned.
                FileService.setHouseRoomRentsEntity(sjResult);
                result = SjBeanConverter.toGuestJsonEntity(sjResult);
            }else {
                result = gson.fromJson(rawResult, new TypeToken<GuestJsonEntity>() {
                }.getType());
            }
        }catch (Exception e){
            // Any failure in parsing, storing or converting leaves result null.
            e.printStackTrace();
        }

        return result;

    }
}
