/*
 * Sends a delete-user request with the stored token and returns a LiveData that LogoutCallback
 * fills with the raw result. The caller observes it to learn the outcome.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult

/**
 * 注销用户
 */
class LogoutModel : BaseViewModel() {

    fun logout(): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("注销用户")
        val liveData = MutableLiveData<ApiResult<*>>()
        // The token is read at call time.
        api.deleteUser(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(LogoutCallback(liveData))
        return liveData
    }

}
