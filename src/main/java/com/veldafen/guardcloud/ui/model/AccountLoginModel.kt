/*
 * Fetches an image code and performs account login. Each is a one-shot Rx request whose callback
 * logs the outcome and posts to a new LiveData that is returned to the caller. Before sending, the
 * image-code call stores the current timestamp in shared preferences, so the value that was used
 * can be read back later. Login turns the request object into a JSON body.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.LoginRequest
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import app.net.RequestBodyFactory
import network.ResultCallback
import okhttp3.RequestBody

class AccountLoginModel : BaseViewModel() {

    /**
     * On failure it posts an empty string rather than leaving the LiveData unset, so the observer
     * is still notified. On success it unwraps the string payload from the response.
     */
    private class CaptchaCallback(private val data: MutableLiveData<String>) : ResultCallback() {

        override fun onResult(result: ApiResult<*>) {
            val response = result.data
            val error = ErrorUtils.getReadableMessage(result.error)
            LogUtils.warn("获取图形码结果！result=$response;error=$error")
            if (result.isError) {
                data.value = ""
            } else {
                data.value = (result.data as BaseResponse<String>).getData()
            }
        }
    }

    fun getCaptcha(): MutableLiveData<String> {
        // Only the plain timestamp is stored, while the request gets a trailing "2". For example,
        // at 1000 ms, "1000" is saved under the preference key and "10002" is sent to
        // getRandomImageRx.
        val params = java.lang.String.valueOf(System.currentTimeMillis())
        SharedPrefsUtils.getInstance().putString("PREF_KEY_PICTURE_TEMP_CODE", params)
        val paramsAfterDecode = "${params}2"
        LogUtils.warn("获取图形码!params=${paramsAfterDecode}")
        val data: MutableLiveData<String> = MutableLiveData()
        api.getRandomImageRx(paramsAfterDecode)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(CaptchaCallback(data))
        return data
    }

    private class LoginCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            val response = result.data
            val error = ErrorUtils.getReadableMessage(result.error)
            LogUtils.warn("账号登录结果！result=$response;error=$error")

            // Unlike the image-code callback, this posts the whole ApiResult, errors included, so
            // the caller must check it.
            data.value = result
        }
    }

    fun login(params: LoginRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("账号登录！params=$params")
        val data: MutableLiveData<ApiResult<*>> = MutableLiveData()
        val requestBody: RequestBody = RequestBodyFactory.toJsonBody(params)
        api.login(requestBody)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(LoginCallback(data))
        return data
    }
}
