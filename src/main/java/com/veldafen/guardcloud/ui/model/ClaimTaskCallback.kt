package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

/**
 * Unlike the plain callbacks, this one publishes an unwrapped payload rather than the ApiResult.
 */
class ClaimTaskCallback(private val data: MutableLiveData<Any>) : ResultCallback<Any>() {
    override fun onResult(result: ApiResult<Any>) {
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "提交领取任务结果", result.response, result.message))
        // When isSuccess is false, response must be a BaseResponse, or the cast throws
        // ClassCastException.
        if (!result.isSuccess){
            data.value = (result.response as BaseResponse<Any>).data
        } else {
            data.value = result.errorData
        }
    }
}
