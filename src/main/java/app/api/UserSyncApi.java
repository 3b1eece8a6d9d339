/*
 * Declares one Retrofit endpoint that sends only the session token and types the reply's data as
 * Object.
 */
package app.api;

import com.veldafen.guardcloud.http.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface UserSyncApi {
    @GET("wx/user/syncInfo")
    Observable<BaseResponse<Object>> syncUserInfo(@Header("X-Access-Token") String token);
}
