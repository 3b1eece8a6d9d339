/*
 * Fetches one page of uncollected-card alarm details. Under isNewAPI() it calls the V2 detail
 * endpoint with the card type, houseId, commId, optStatus, curPage and limit, then converts the V2
 * page through SjBeanConverter. Otherwise it calls the v1 endpoint with commId, curPage and the
 * token pair. The setters must run before execute because getRequestCall() reads the fields then.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.Constants;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptCardsWithHouseResponeEntity;
import com.taltatec.fpm.bean.entity.v2.SjAlarmPageEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取告警证件未领用的详细信息
 */
public class HttpGetAlarmCardNotUsedDetailsRequest extends BaseHttpRequest {
    private final String tokenType;
    private final String accessToken;
    private final int curPage;
    private String commId;
    private String houseId;
    /**
     * This private field shadows the inherited limit, so setLimit() changes only this copy, which
     * the V2 call uses. The v1 call takes no limit.
     */
    private int limit = Constants.DEFAULT_PAGE_SIZE;
    private String optStatus;

    /**
     * commId comes from the constructor but can be replaced through setCommId() before executing.
     */
    public HttpGetAlarmCardNotUsedDetailsRequest(String tokenType, String accessToken, String commId, int curPage, OnHttpRequestListener listener) {
        super(listener);
        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.commId = commId;
        this.curPage = curPage;
    }


    public void setCommId(String commId) {
        this.commId = commId;
    }
    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected RequestCall getRequestCall() {
        if (isNewAPI()) {
            // houseId and optStatus are null unless their setters ran; the V2 call receives them
            // as they are.
            return HttpRequest.getAlarmDetailsV2(HttpRequest.AlarmType.card, accessToken, houseId, commId, optStatus, curPage, limit);
        }
        return HttpRequest.getAlarmExceptCardsWithHouse(commId, curPage, tokenType, accessToken);
    }

    @Override
    protected Object onResult(String json) {
        Gson gson = new Gson();
        try {
            if (isNewAPI()) {
                SjAlarmPageEntity sjAlarmPageEntity = gson.fromJson(json, new TypeToken<SjAlarmPageEntity>() {}.getType());
                // The V2 page is converted rather than returned directly, so that branch hands the
                // listener the converter's result.
                return SjBeanConverter.toGetAlarmExceptCardsWithHouseResponeEntity(sjAlarmPageEntity);
            }
            return gson.fromJson(json,new TypeToken<GetAlarmExceptCardsWithHouseResponeEntity>() {}.getType());
       } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
