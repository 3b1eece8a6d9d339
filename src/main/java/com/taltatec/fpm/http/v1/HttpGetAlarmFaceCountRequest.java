/*
 * Builds the request for the face-alarm counts and parses its reply, choosing between two server
 * APIs through isNewAPI from the base class. Callers set the optional fields through the setters
 * before the base class asks for the call, because getRequestCall reads them only at that moment.
 * onResult repeats the same isNewAPI test to pick the reply type, so both methods rely on the flag
 * giving the same answer for one request.
 */
package com.taltatec.fpm.http.v1;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptNumEntity;
import com.taltatec.fpm.bean.entity.v2.SjAlarmCountEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 获取未开锁和非法开锁的数量
 */
public class HttpGetAlarmFaceCountRequest extends BaseHttpRequest {


    private final String tokenType;

    private final String accessToken;
  /**
   * Sent only on the new API path; stays null unless setRoleCode is called.
   */
  private String roleCode;
    public HttpGetAlarmFaceCountRequest(String tokenType, String accessToken,
                                        OnHttpRequestListener listener) {
        super(listener);

        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }

    /**
     * userId, commId and optStatus, like roleCode, are read only by the new API call, so on the
     * old path the setters have no effect.
     */
    private String userId;
    private String commId;
    private String optStatus;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }

    public void setRoleCode(String roleCode) {
     this.roleCode = roleCode;
    }

    @Override
    protected RequestCall getRequestCall() {
        if (isNewAPI()) {
            return HttpRequest.getAlarmCountV2(
                    HttpRequest.AlarmType.face, accessToken,
                    userId, commId, optStatus, roleCode
            );
        }
        // The old path sends only tokenType and accessToken.
        return HttpRequest.getAlarmExceptUnlockNum(tokenType, accessToken);
    }

    @Override
    protected Object onResult(String string) {
        Gson gson = new Gson();
        // A JsonSyntaxException is logged and turned into a null result; other runtime errors from
        // Gson are not caught here.
        try {
            if (isNewAPI()) {
                return gson.fromJson(string, new TypeToken<SjAlarmCountEntity>() {}.getType());
            }
            return gson.fromJson(string, new TypeToken<GetAlarmExceptNumEntity>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }


}
