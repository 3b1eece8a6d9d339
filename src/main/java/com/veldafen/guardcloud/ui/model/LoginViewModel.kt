/*
 * Sends a WeChat authorization code to the login service as a JSON body. The raw result is exposed
 * through a LiveData that WechatLoginCallback sets when the response arrives.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import login.LoginApi
import app.net.ApiFactory
import app.net.ApiResult
import app.net.RequestBodyFactory

class LoginViewModel : BaseViewModel() {

    private val loginApi = ApiFactory.createServiceSafe(LoginApi::class.java) as LoginApi

    fun wechatLogin(code: String?): MutableLiveData<ApiResult<*>> {

        val params = JsonObject()
        // Gson stores a null code as JSON null rather than leaving the property out.
        params.addProperty("code", code)
        // the authorization code is a credential and is kept out of the log
        LogUtils.warn("微信授权登录！")

        // Returned empty; the observer must wait for the callback's value.
        val liveData = MutableLiveData<ApiResult<*>>()
        loginApi.wechatLogin(RequestBodyFactory.toJsonBody(params))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(WechatLoginCallback(liveData))
        return liveData
    }


}
