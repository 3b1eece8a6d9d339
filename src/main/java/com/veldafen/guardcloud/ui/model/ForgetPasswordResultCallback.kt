/*
 * Receives the password-reset response, logs its error code and message, and stores it in the
 * LiveData from ForgetPasswordModel.forgetPassword.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

/**
 * 忘记密码结果回调类
 *
 * @property data MutableLiveData<ApiResult<*>>
 */
class ForgetPasswordResultCallback constructor(val data: MutableLiveData<ApiResult<*>>): ResultCallback() {
    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "忘记密码结果", result.errorCode, result.errorMsg))
        // Stored unchanged whatever its errorCode, so observers must check it; setting value
        // requires the main thread.
        data.value = result
    }
}
