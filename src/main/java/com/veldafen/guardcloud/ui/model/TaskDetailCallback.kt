package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

/**
 * Publishes an unwrapped payload rather than the ApiResult, like ClaimTaskCallback.
 */
class TaskDetailCallback(private val data: MutableLiveData<Any>) : ResultCallback<Any>() {
    override fun onResult(result: ApiResult<Any>) {
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取群防任务-任务详情结果",
                result.response,
                result.message
            )
        )
        // When isSuccess is false, response is cast to BaseResponse and its data is published. A
        // response of any other type throws here.
        if (!result.isSuccess){
            data.value = (result.response as BaseResponse<Any>).data
        } else {
            data.value = result.errorData
        }
    }
}
