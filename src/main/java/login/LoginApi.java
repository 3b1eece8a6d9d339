/*
 * Declares the Retrofit call that posts a WeChat login request body and emits the server's wrapped
 * login result as an Observable.
 */
package login;

import com.veldafen.guardcloud.bean.dto.WechatLoginDto;
import com.veldafen.guardcloud.http.BaseResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 微信授权登录
 */
public interface LoginApi {
    @POST("wx/api/wechatLogin")
    Observable<BaseResponse<WechatLoginDto>> wechatLogin(@Body RequestBody body);
}
