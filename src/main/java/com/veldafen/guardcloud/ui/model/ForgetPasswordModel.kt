/*
 * Backs the forgot-password flow: resetting the password, fetching a picture code and sending an
 * SMS code. The reset and SMS calls use the Rx pattern. They return a new LiveData that
 * ForgetPasswordResultCallback or SmsCodeResultCallback fills later. The picture code uses a
 * suspending requestHttp call that returns its result directly. None of these requests sends the
 * stored token.
 */
package com.veldafen.guardcloud.ui.model

import com.veldafen.guardcloud.http.BaseResponse
import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.ForgetPwdRequest
import com.veldafen.guardcloud.bean.request.SmsCodeRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiResult
import app.net.RequestBodyFactory

class ForgetPasswordModel: BaseViewModel() {

    fun forgetPassword(forgetPwdRequest: ForgetPwdRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("忘记密码！params=$forgetPwdRequest")
        val data = MutableLiveData<ApiResult<*>>()
        // The request object is serialized into a JSON body.
        api.resetPassword(RequestBodyFactory.toJsonBody(forgetPwdRequest))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ForgetPasswordResultCallback(data))
        return data
    }

    // 协程
    // 获取图形码（协程请求）
    @Throws()
    suspend fun getPictureCode(key: String): ApiResult<BaseResponse<String>> {
        LogUtils.warn("获取图形码!key=$key")
        // The key is passed to the server unchanged, and the result is typed as an ApiResult
        // wrapping a BaseResponse of String.
        val result = requestHttp { api.getRandomImage(key) }
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "获取图形码结果", result.errorCode, result.errorMsg))
        return result
    }

    // 获取短信验证码
    fun sendSmsCode(smsCodeRequest: SmsCodeRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取短信验证码！params=${smsCodeRequest}")
        val data = MutableLiveData<ApiResult<*>>()
        // The SMS request is also sent as a JSON body, and its outcome reaches the returned
        // LiveData through SmsCodeResultCallback.
        api.sendSmsCode(RequestBodyFactory.toJsonBody(smsCodeRequest))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(SmsCodeResultCallback(data))
        return data
    }
}
