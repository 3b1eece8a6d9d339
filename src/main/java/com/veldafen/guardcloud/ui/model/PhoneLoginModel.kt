/*
 * Handles phone-based account steps: sending an SMS code, fetching a picture code, registering,
 * and binding a phone number to a temporary account. Three of these methods start an Rx request,
 * return a fresh MutableLiveData straight away, and let a matching ResultCallback subclass store
 * the ApiResult in it once the response arrives. getPictureCode instead suspends and returns its
 * result directly. The Rx requests and getPictureCode all go through the inherited api, and the Rx
 * requests send their parameters as a JSON body built by RequestBodyFactory.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.bean.request.RegisterRequest
import com.veldafen.guardcloud.bean.request.SmsCodeRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiResult
import app.net.RequestBodyFactory
import network.ResultCallback

class PhoneLoginModel: BaseViewModel() {

    /**
     * 获取短信验证码
     * @param smsCodeRequest 短信验证码请求参数
     * @return MutableLiveData<ApiResult<*>>
     */
    fun sendSmsCode(smsCodeRequest: SmsCodeRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取短信验证码！params=$smsCodeRequest")
        val liveData = MutableLiveData<ApiResult<*>>()
        // The request object is turned into a JSON body before sending, and no token is passed
        // with it, unlike bindPhone.
        api.sendSmsCode(RequestBodyFactory.toJsonBody(smsCodeRequest))
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(SmsCodeCallback(liveData))
        return liveData
    }

    /**
     * 获取图形验证码
     * @param key 图形验证码key
     * @return ApiResult<*>
     */
    suspend fun getPictureCode(key: String?): ApiResult<BaseResponse<String>> {
        LogUtils.warn("获取图形码!key=$key")
        // requestHttp wraps the api call, so this function can only be called from a coroutine,
        // and the result is logged only after that call returns.
        val result = requestHttp { api.getRandomImage(key) }
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s","获取图形码结果",result.errorCode,result.errorMsg))
        return result
    }

    /**
     * 账号注册接口
     * @param params 注册参数
     * @return MutableLiveData<ApiResult<*>>
     */
    fun registerAccount(params: RegisterRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("账号注册！params=$params")
        val liveData = MutableLiveData<ApiResult<*>>()
        // Registration sends only the JSON body; no stored token is passed here.
        api.registerBySms(RequestBodyFactory.toJsonBody(params))
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(RegisterCallback(liveData))
        return liveData
    }

    /**
     * 绑定手机号码临时账号
     * @param params 注册参数
     * @return MutableLiveData<ApiResult<*>>
     */
    fun bindPhone(params: RegisterRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("绑定手机号码！params=$params")
        val liveData = MutableLiveData<ApiResult<*>>()
        // Binding uses the separately stored register token rather than the normal login token.
        api.bindPhone(SharedPrefsUtils.getInstance().getString("PREF_KEY_REGISTER_TOKEN"),
                RequestBodyFactory.toJsonBody(params))
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(BindPhoneCallback(liveData))
        return liveData
    }

    /**
     * 获取短信验证码回调
     */
    class SmsCodeCallback(val liveData: MutableLiveData<ApiResult<*>>):ResultCallback(){
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s","获取短信验证码结果",result.errorCode,result.errorMsg))
            // LiveData.setValue may only be called on the main thread, so onResult has to run on
            // that thread for this assignment to succeed.
            liveData.value = result
        }
    }

    /**
     * 账号注册回调
     */
    class RegisterCallback(val liveData: MutableLiveData<ApiResult<*>>):ResultCallback(){
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s","账号注册结果",result.errorCode,result.errorMsg))
            liveData.value = result
        }
    }

    /**
     * 绑定手机号码回调
     */
    class BindPhoneCallback(val liveData: MutableLiveData<ApiResult<*>>):ResultCallback(){
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s","绑定手机号码结果",result.errorCode,result.errorMsg))
            liveData.value = result
        }
    }
}
