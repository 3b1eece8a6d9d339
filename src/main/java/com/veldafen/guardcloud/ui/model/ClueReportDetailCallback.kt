/*
 * Logs the clue report detail response, both its data and its error message, then sets it into the
 * LiveData passed in. setValue requires this to run on the main thread.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class ClueReportDetailCallback(
    private val data: MutableLiveData<ApiResult<*>>
) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        val logMsg = String.format(
            "%s .result=%s;errorMsg=%s",
            "获取线索举报详情结果",
            result.data,
            result.errorMsg
        )

        LogUtils.warn(logMsg)
        data.value = result
    }
}
