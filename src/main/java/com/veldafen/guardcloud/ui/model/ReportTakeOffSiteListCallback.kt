/*
 * Logs a take-off report page reply and sets the whole ApiResult on the LiveData. Because it sets
 * value directly, onResult has to run on the main thread.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import app.net.ApiResult
import network.ResultCallback
import com.veldafen.guardcloud.utils.LogUtils

class ReportTakeOffSiteListCallback(private val data :MutableLiveData<ApiResult<*>>) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn("报告起飞位置列表结果 .result=${result.data};errorMsg=${result.errorText}")
        data.value = result
    }

}
