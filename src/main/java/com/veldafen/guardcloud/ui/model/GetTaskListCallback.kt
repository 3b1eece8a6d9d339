/*
 * Logs the paged task-list response, then forwards it unchanged to a LiveData, so the observer
 * must check success or failure itself.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

/**
 * 分页查询任务Callback
 */
class GetTaskListCallback(private val liveData: MutableLiveData<ApiResult<*>>) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取群防任务-领取任务列表结果",
                result.data,
                result.errorMsg
            )
        )
        // A direct value set, so this callback has to be delivered on the main thread.
        liveData.value = result
    }

}
