/*
 * Logs the WeChat login result and hands it unchanged to the LiveData from
 * LoginViewModel.wechatLogin, so the observer must handle errors itself.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class WechatLoginCallback(private val liveData: MutableLiveData<ApiResult<*>>) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "微信授权登录结果",
                result.data,
                result.errorMsg
            )
        )
        // setValue must run on the main thread.
        liveData.setValue(result)
    }

}
