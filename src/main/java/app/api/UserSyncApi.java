package app.api;

import com.veldafen.guardcloud.http.BaseResponse;

import d5.e_2;

import f6.f_2;
import f6.i_2;

/**
 * This interface holds only the user sync call, sent with the session token.
 */
public interface UserSyncApi {
    @f_2("wx/user/syncInfo")
    e_2<BaseResponse<Object>> syncUserInfo(@i_2("X-Access-Token") String token);
}
