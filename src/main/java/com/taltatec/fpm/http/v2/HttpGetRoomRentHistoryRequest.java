/*
 * Pages through the rent history of one room in a house, optionally filtered by a keyword, and
 * parses the reply into SjRoomRentHistoryEntity. Unlike the list requests that send the inherited
 * limit, this one passes only page, so no page size goes from here to HttpRequest.getRentsHistory.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjRoomRentHistoryEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetRoomRentHistoryRequest extends BaseHttpRequest {

    private String relaId;
    private int verfiyFlag;
    private String houseId;
    private String roomId;
    private String keyWord;
    private int page;
    private String token;

    /**
     * The page is an int passed through unchanged, and nothing here checks keyWord, so it may be
     * null.
     */
    public HttpGetRoomRentHistoryRequest(String houseId, String roomId, String keyWord, int page,
        String token, OnHttpRequestListener listener) {
        super(listener);
        this.houseId = houseId;
        this.roomId = roomId;
        this.keyWord = keyWord;
        this.page = page;
        this.token = token;
    }

    @Override protected RequestCall getRequestCall() {
        return HttpRequest.getRentsHistory(houseId, roomId, keyWord, page, token);
    }

    @Override protected Object onResult(String result) {

        Gson gson = new Gson();
        // Every exception is caught, so a bad reply gives null instead of an error.
        try {
            return gson.fromJson(result, new TypeToken<SjRoomRentHistoryEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
