/*
 * Fetches one page of alarm details. On platform V2 it calls the typed V2 endpoint and runs the
 * page through SjBeanConverter. Otherwise it calls the v1 endpoint with houseId, the admin flag
 * and paging. token, commId and optStatus are set through setters after construction and must be
 * set before executing, because getRequestCall() reads them then.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v1.GetAlarmDetailsEntity;
import com.taltatec.fpm.bean.entity.v2.SjAlarmPageEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取具体信息的告警账户
 */
public class HttpGetAlarmAccountDetailsRequest extends BaseHttpRequest {
    private HttpRequest.AlarmType alarmType;
    private String token;
    private String houseId;
    /**
     * Read only by the v1 call; V2 uses alarmType and the setter-supplied fields instead.
     */
    private boolean isAdminUser;
    private String commId;
    private String optStatus;
    private int page;

    public HttpGetAlarmAccountDetailsRequest(HttpRequest.AlarmType alarmType, String houseId, boolean isAdminUser, int page, int limit, OnHttpRequestListener listener) {
        super(listener);
        this.alarmType = alarmType;
        this.houseId = houseId;
        this.isAdminUser = isAdminUser;
        this.page = page;
        // This writes the inherited limit, replacing the default page size for both branches.
        this.limit = limit;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }
    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }


    @Override
    protected RequestCall getRequestCall() {
        if (AppConfig.isPlatformV2()) {
            return HttpRequest.getAlarmDetailsV2(alarmType, token, houseId, commId, optStatus, page, limit);
        }
        // The v1 call ignores alarmType, token, commId and optStatus.
        return HttpRequest.getAlarmDetailsCall(houseId, isAdminUser, page, limit);
    }

    @Override
    protected Object onResult(String json) {
        Gson gson = new Gson();
        if (AppConfig.isPlatformV2()) {
            SjAlarmPageEntity sjAlarmPageEntity = gson.fromJson(json, new TypeToken<SjAlarmPageEntity>() {}.getType());
            // There is no local catch, so a malformed V2 or v1 body throws into the base class and
            // becomes onFailed() (async) or null (sync).
            return SjBeanConverter.toGetAlarmDetailsEntity(sjAlarmPageEntity);
        }
        return gson.fromJson(json,new TypeToken<GetAlarmDetailsEntity>() {}.getType());
    }
}
