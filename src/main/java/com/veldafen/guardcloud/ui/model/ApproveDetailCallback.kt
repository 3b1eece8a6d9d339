/*
 * Logs the result of submitting an audit under a fixed label, then publishes it to the LiveData
 * passed in. setValue needs the main thread, so the observing scheduler must be that thread.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class ApproveDetailCallback(
    private val data: MutableLiveData<ApiResult<*>>
) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        val logMsg = String.format(
            "%s .result=%s;errorMsg=%s",
            "提交群防管理审核结果",
            result.data,
            result.errorMsg
        )

        LogUtils.warn(logMsg)
        data.value = result
    }
}
