/*
 * Handles the claim-task response for TaskBasicsInfoModel.claimTask: it logs the outcome, then
 * publishes either the unwrapped payload or the error, never the ApiResult itself.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class ClaimTaskCallback(private val data: MutableLiveData<Any>) : ResultCallback() {
    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "提交领取任务结果", result.data, result.errorText))
        // On success the response is a BaseResponse and its data is published.
        if (!result.hasError()){
            // Requires a successful result's data to be a BaseResponse; any other type throws
            // ClassCastException here.
            data.value = (result.data as BaseResponse<Any>).data
        } else {
            // On failure the error object is published instead, so observers of one LiveData must
            // tell payload from error by type.
            data.value = result.error
        }
    }
}
