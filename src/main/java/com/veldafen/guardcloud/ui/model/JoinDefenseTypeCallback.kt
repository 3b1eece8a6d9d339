/*
 * Handles a join submission from the type screen. On success observers get only result.data. On
 * failure SelectDefenseTypeModel shows the error description as a delayed tip, and data stays
 * unset.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import app.net.ApiResult
import com.veldafen.guardcloud.http.HttpException
import network.ResultCallback
import com.veldafen.guardcloud.utils.LogUtils

class JoinDefenseTypeCallback(private val data: MutableLiveData<Any>,private val model: SelectDefenseTypeModel) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn("提交加入力量结果 .result=${result.data};errorMsg=${result.errorText}")
        if (!result.hasError()) {
            data.value = result.data
        } else {
            model.postDelayTip((result.error as HttpException).description)
        }
    }

}
