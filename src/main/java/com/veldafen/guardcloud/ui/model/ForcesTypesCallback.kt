/*
 * Logs the reply to a force type list request and passes the whole ApiResult, error included, to
 * the observed LiveData.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import app.net.ApiResult
import network.ResultCallback
import com.veldafen.guardcloud.utils.LogUtils

class ForcesTypesCallback(private val data: MutableLiveData<Any>): ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn("获取力量类型结果 .result=${result.data};errorMsg=${result.errorText}")
        data.value = result
    }

}
