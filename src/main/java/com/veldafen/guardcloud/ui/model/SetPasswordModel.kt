/*
 * Sends a password change for a signed-in account and an initial password set during registration,
 * and returns each server reply through LiveData. Each public method builds a JSON body, calls api
 * through the shared scheduler transformer, and returns a new MutableLiveData before any reply
 * exists. A nested callback then logs the outcome and fills that LiveData, so callers must observe
 * the instance each call returns.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.ModifyPwdRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import app.net.RequestBodyFactory
import network.ResultCallback

class SetPasswordModel:BaseViewModel() {
    /**
     * 修改密码.
     * @param modifyPwdRequest ModifyPwdRequest 参数
     * @return MutableLiveData<ApiResult>
     */
    fun modifyPassword(modifyPwdRequest: ModifyPwdRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("账号密码登录-修改密码.params={modifyPwdRequest=$modifyPwdRequest}")
        // A new LiveData per call, so replies from separate calls never mix; it stays empty until
        // ModifyPwdCallback runs.
        val data = MutableLiveData<ApiResult<*>>()
        val params = RequestBodyFactory.toJsonBody(modifyPwdRequest)
        api.changePassword(params)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ModifyPwdCallback(data))
        return data
    }

    /**
     * 设置密码.
     * @param pwd String
     * @param confirmPwd String
     * @return MutableLiveData<ApiResult>
     */
    fun setPassword(pwd: String, confirmPwd: String): MutableLiveData<ApiResult<*>> {
        // Password values are masked so they never reach the log
        LogUtils.warn("设置密码.params={pwd=***,confirmPwd=***}")
        // Both values go to the server as given; nothing here checks that they match.
        val params =
                JsonObject().apply {
                    addProperty("password", pwd)
                    addProperty("confirmPassword", confirmPwd)
                }
        val data = MutableLiveData<ApiResult<*>>()
        // Authenticates with the token saved under the registration key rather than
        // PREF_KEY_TOKEN, which logout and feedback use.
        val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_REGISTER_TOKEN")
        api.setPassword(token, RequestBodyFactory.toJsonBody(params))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(SetPasswordCallback(data))
        return data
    }

    class ModifyPwdCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            // hasError().not() logs true on success, so a reply with no error prints result=true
            // next to its errorText.
            LogUtils.warn(
                    String.format(
                            "%s .result=%s;errorMsg=%s",
                            "账号密码登录-修改密码结果",
                            result.hasError().not(),
                            result.errorText
                    )
            )
            // data.value calls LiveData.setValue, which must run on the main thread, so the
            // scheduler transformer has to deliver results there.
            data.value = result
        }
    }

    class SetPasswordCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(
                    String.format(
                            "%s .result=%s;errorMsg=%s",
                            "设置密码结果",
                            result.hasError().not(),
                            result.errorText
                    )
            )
            data.value = result
        }
    }
}
