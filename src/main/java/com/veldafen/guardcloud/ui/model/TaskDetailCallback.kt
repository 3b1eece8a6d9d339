/*
 * Handles the task detail response for TaskDetailModel.getTaskDetail: after logging, it publishes
 * the payload inside the BaseResponse on success or the error otherwise, so observers receive one
 * of two types.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class TaskDetailCallback(private val data: MutableLiveData<Any>) : ResultCallback() {
    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取群防任务-任务详情结果",
                result.data,
                result.errorText
            )
        )
        // On success the response is a BaseResponse and its data is published.
        if (!result.hasError()){
            // The cast expects a BaseResponse here; any other data type throws ClassCastException.
            data.value = (result.data as BaseResponse<Any>).data
        } else {
            // The error object goes into the same LiveData, so observers tell it from the payload
            // by type.
            data.value = result.error
        }
    }
}
