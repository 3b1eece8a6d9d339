/*
 * Logs the drone selection list response and publishes the ApiResult; its LiveData is typed as
 * ApiResult rather than Any.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class DroneListCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "无人机选择列表结果", result.data, result.errorText))
        data.value = result
    }
}
