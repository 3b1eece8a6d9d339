/*
 * Receives the data-dictionary response, logs its error code and message, and stores the ApiResult
 * in the LiveData returned by CreateDefenseTaskModel.getDataDictionary.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

/**
 * 数据字典结果回调类
 * @property data MutableLiveData<ApiResult<*>>
 */
class DictionaryResultCallback constructor(val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "获取数据字典结果", result.errorCode, result.errorMsg))
        // Stored unchanged, whatever its errorCode, so observers decide success; setting value
        // directly requires the main thread.
        data.value = result
    }
}
