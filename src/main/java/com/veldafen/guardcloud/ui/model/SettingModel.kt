/*
 * Handles two settings-screen requests, logout and version check. Logout reads the login token,
 * calls api, and returns a LiveData that LogoutCallback fills when the reply arrives. The version
 * check hands this model's api to VersionCheckModel.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.VersionCheckRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import network.ResultCallback

class SettingModel : BaseViewModel() {

    /**
     * 退出登录.
     */
    fun logout(): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("退出登录")
        val data = MutableLiveData<ApiResult<*>>()
        // This is the same login token the feedback requests send, not the registration token.
        val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
        api.logout(token)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(LogoutCallback(data))
        return data
    }


    class LogoutCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(
                String.format(
                    "%s .result=%s;errorMsg=%s",
                    "退出登录结果",
                    result.hasError().not(),
                    result.errorText
                )
            )
            // Setting value triggers active observers of the LiveData that logout returned. It
            // must run on the main thread.
            data.value = result
        }
    }

    /**
     * 检测版本.
     * @param versionCheckRequest VersionCheckRequest 参数
     * @return MutableLiveData<ApiResult>
     */
    fun checkVersion(versionCheckRequest: VersionCheckRequest): MutableLiveData<ApiResult<*>> {
        // The LiveData comes straight from VersionCheckModel. This model adds no logging or
        // callback of its own.
        return VersionCheckModel.checkVersion(api, versionCheckRequest)
    }
}
