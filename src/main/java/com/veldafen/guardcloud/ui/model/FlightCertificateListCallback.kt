/*
 * Receives the flight-certificate list response, logs its error code and message, and stores it in
 * the LiveData from FlightCertificateModel.getFlightCertificates.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

/**
 * 获取飞行证书列表结果回调类
 */
class FlightCertificateListCallback constructor(val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "我的飞行证书列表结果", result.errorCode, result.errorMsg))
        // Stored unchanged whatever its errorCode; the assignment requires the main thread.
        data.value = result
    }
}
