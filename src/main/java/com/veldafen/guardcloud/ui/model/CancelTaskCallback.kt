/*
 * Logs the cancel-task response and publishes the full ApiResult, error or not, to the LiveData
 * created by TaskBasicsInfoModel.cancelTask.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class CancelTaskCallback(private val data: MutableLiveData<Any>) : ResultCallback() {
    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "提交取消任务结果", result.data, result.errorText))
        data.value = result
    }
}
