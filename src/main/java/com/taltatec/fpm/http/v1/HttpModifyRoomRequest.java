/*
 * Sends roomId and num to the room-modify call and parses the server's generic JsonEntity reply.
 * The constructor takes roomId before num and passes them to getModifyRoomCall in that same order,
 * so callers must keep that argument order.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpModifyRoomRequest extends BaseHttpRequest {
    private final String num;
    private final String roomId;
    private final String tokenType;
    private final String accessToken;

    public HttpModifyRoomRequest(String roomId, String num,String tokenType,String accessToken,OnHttpRequestListener mListener){
        super(mListener);
        this.num = num;
        this.roomId = roomId;
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getModifyRoomCall(roomId,num,tokenType,accessToken);
    }

    @Override
    protected Object onResult(String rawResult) {
        Gson gson = new Gson();
        JsonEntity result = null;
        try {
            // Parse failures are printed and give null, so listeners must handle a null result.
            result = gson.fromJson(rawResult, new TypeToken<JsonEntity>() {
            }.getType());
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
