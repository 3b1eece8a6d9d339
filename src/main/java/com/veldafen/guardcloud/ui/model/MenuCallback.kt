/*
 * Handles the logged-in menu response for HomeModel.getMenu. Errors post null and a delayed tip
 * through the model; success posts the data field of the BaseResponse, the same handling as
 * GuestMenuCallback.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class MenuCallback(
    private val liveData: MutableLiveData<Any?>,
    private val model: HomeModel
) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取菜单结果",
                result.data,
                result.errorMsg
            )
        )
        if (result.isError) {
            liveData.value = null
            // The cast assumes the error is an HttpException; any other type throws.
            model.postDelayTip("服务异常!" + (result.error as HttpException).description)
        } else {
            liveData.value = (result.data as BaseResponse<*>).data
        }
    }

}
