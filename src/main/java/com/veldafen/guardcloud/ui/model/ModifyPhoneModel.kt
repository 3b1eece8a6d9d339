/*
 * Backs the phone-number change flow with four server calls. getPictureCode is a suspend call that
 * returns the image-code result directly for a caller-supplied key. bindDevice, sendSmsCode and
 * changePhone each start an Rx request and return a new LiveData, which their matching callback
 * logs and fills with the ApiResult. Only changePhone sends the stored token; the other two post
 * their request objects as JSON bodies built by RequestBodyFactory.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.BindDeviceRequest
import com.veldafen.guardcloud.bean.request.SmsCodeRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiResult
import app.net.RequestBodyFactory
import network.ResultCallback

class ModifyPhoneModel : BaseViewModel() {
    class BindDeviceCallback(var data: MutableLiveData<ApiResult<*>>) :
        ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(
                String.format(
                    "%s .result=%s;errorMsg=%s",
                    "绑定可信设备结果",
                    result.data,
                    result.errorMsg
                )
            )
            // All three callbacks follow the same pattern: log the label, data and error message,
            // then set the whole result so observers can read errorMsg as well as data.
            data.value = result
        }
    }

    class SmsCodeCallback(private var data: MutableLiveData<ApiResult<*>>) :
        ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(
                String.format(
                    "%s .result=%s;errorMsg=%s",
                    "获取短信验证码结果",
                    result.data,
                    result.errorMsg
                )
            )
            data.value = result
        }
    }

    class ChangePhoneCallback(private var data: MutableLiveData<ApiResult<*>>) :
        ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(
                String.format(
                    "%s .result=%s;errorMsg=%s",
                    "变更手机号结果",
                    result.data,
                    result.errorMsg
                )
            )
            data.value = result
        }
    }

    /**
     * 绑定可信设备
     */
    fun bindDevice(bindDeviceRequest: BindDeviceRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("绑定可信设备！params={bindDeviceRequest=$bindDeviceRequest}")
        val data = MutableLiveData<ApiResult<*>>()
        // bindTrustedDevice gets only the JSON body of bindDeviceRequest, with no token argument.
        api.bindTrustedDevice(RequestBodyFactory.toJsonBody(bindDeviceRequest))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(BindDeviceCallback(data))
        return data
    }

    /**
     * 获取图形码
     */
    suspend fun getPictureCode(key: String): ApiResult<*> {
        LogUtils.warn("获取图形码!key=$key")
        val result = requestHttp {
            // key is passed straight to getRandomImage; the result is logged and returned without
            // checks, so the caller reads data or errorMsg itself.
            api.getRandomImage(key)
        }
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取图形码结果",
                result.data,
                result.errorMsg
            )
        )
        return result
    }

    /**
     * 发送短信验证码
     */
    fun sendSmsCode(smsCodeRequest: SmsCodeRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取短信验证码！params=$smsCodeRequest")
        val data = MutableLiveData<ApiResult<*>>()
        // The request object is serialized into a JSON body, and no token is added here, unlike in
        // changePhone.
        api.sendSmsCode(RequestBodyFactory.toJsonBody(smsCodeRequest))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(SmsCodeCallback(data))
        return data
    }

    /**
     * 变更手机号
     */
    fun changePhone(phone: String, code: String): MutableLiveData<ApiResult<*>> {
        // The code is masked as *** so the verification code never reaches the log, while phone is
        // logged in full.
        LogUtils.warn("变更手机号！params={phone=$phone,code=***}")
        val data = MutableLiveData<ApiResult<*>>()
        api.updatePhone(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), phone, code)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ChangePhoneCallback(data))
        return data
    }
}
