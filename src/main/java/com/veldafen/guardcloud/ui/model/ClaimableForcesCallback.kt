/*
 * Logs the response listing the forces types that may claim a task, and publishes the unmodified
 * ApiResult to the LiveData from TaskBasicsInfoModel.getClaimableForces.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class ClaimableForcesCallback(private val data: MutableLiveData<Any>) : ResultCallback() {
    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取任务可领取的群防力量列表结果",
                result.data,
                result.errorText
            )
        )
        // Success and failure both arrive as the same ApiResult, so observers check hasError
        // before reading data.
        data.value = result
    }
}
