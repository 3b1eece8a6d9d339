/*
 * Receives the police-information response, logs its error code and message, and stores it in the
 * LiveData from GetPoliceInfoResultModel.getPoliceInfo.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class PoliceInfoResultCallback constructor(val data: MutableLiveData<ApiResult<*>>): ResultCallback() {
    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "获取警务信息结果", result.errorCode, result.errorMsg))
        // Stored unchanged whatever its errorCode; the assignment requires the main thread.
        data.value = result
    }
}
