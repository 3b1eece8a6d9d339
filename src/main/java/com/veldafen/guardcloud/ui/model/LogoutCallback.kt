/*
 * Logs the account deletion result and passes it unchanged to the LiveData from
 * LogoutModel.logout, leaving success checks to the observer.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

/**
 * 注销用户回调
 */
class LogoutCallback(private val liveData: MutableLiveData<ApiResult<*>>) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "注销用户结果",
                result.data,
                result.errorMsg
            )
        )
        // A direct value set, so delivery must be on the main thread.
        liveData.value = result
    }

}
