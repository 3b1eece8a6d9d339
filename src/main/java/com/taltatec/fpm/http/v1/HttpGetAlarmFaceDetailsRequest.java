/*
 * Builds the paged face-alarm detail request and parses its reply, picking one of two endpoints
 * through isNewAPI from the base class. The page number, token pair and community id come in
 * through the constructor. limit, houseId and optStatus are optional and must be set before the
 * base class calls getRequestCall. onResult repeats the same isNewAPI test to choose the reply
 * type.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.Constants;
import com.taltatec.fpm.bean.entity.v1.GetAlarmDetailsEntity;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptUnlockCardsResponeEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpGetAlarmFaceDetailsRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;
    /**
     * Page index passed unchanged to both endpoints and fixed at construction.
     */
    private final int curPage;

    public HttpGetAlarmFaceDetailsRequest(String tokenType, String accessToken, String commId,
                                          int curPage,
                                          OnHttpRequestListener listener) {
        super(listener);

        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.commId = commId;
        this.curPage = curPage;
    }

    /**
     * Filled by the constructor and may be replaced later through setCommId.
     */
    private String commId;

    public void setCommId(String commId) {
        this.commId = commId;
    }

    /**
     * Page size, Constants.DEFAULT_PAGE_SIZE unless setLimit changes it; only the new API call
     * sends it.
     */
    private int limit = Constants.DEFAULT_PAGE_SIZE;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Reaches only the new API call.
     */
    private String houseId;

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    private String optStatus;

    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }

    @Override
    protected RequestCall getRequestCall() {
        // The new API sends houseId, commId, optStatus, curPage and limit but not tokenType. The
        // old one sends commId and curPage with both token parts, and drops houseId, optStatus and
        // limit.
        if (isNewAPI()) {
            return HttpRequest.getAlarmDetailsV2(
                    HttpRequest.AlarmType.face, accessToken,
                    houseId, commId, optStatus,
                    curPage, limit
            );
        }
        return HttpRequest.getAlarmExceptUnlockCards(commId,
                                                     curPage,
                                                     tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        Gson gson = new Gson();
        // A JsonSyntaxException is logged and null is returned in its place.
        try {
            if (isNewAPI()) {
                return gson.fromJson(string, new TypeToken<GetAlarmDetailsEntity>() {}.getType());
            }
            return gson.fromJson(string,
                                 new TypeToken<GetAlarmExceptUnlockCardsResponeEntity>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }


}
