/*
 * Receives the action-feedback list response, logs its data and error text, then hands the whole
 * ApiResult to the LiveData that TaskActionFeedbackModel returned to its caller.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class ActionFeedbackCallback(private val data: MutableLiveData<Any>) : ResultCallback() {
    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取群防任务-活动反馈列表结果",
                result.data,
                result.errorText
            )
        )
        // The raw ApiResult is published whether or not it failed, so observers must check for an
        // error themselves; setValue must run on the main thread.
        data.value = result
    }
}
