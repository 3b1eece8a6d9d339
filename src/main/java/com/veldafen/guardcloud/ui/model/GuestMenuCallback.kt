/*
 * Receives the guest menu response for HomeModel.getGuestMenu. On error it posts null to the
 * LiveData and asks the model to show a delayed tip; otherwise it unwraps the BaseResponse and
 * posts its data field.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class GuestMenuCallback(
    private val liveData: MutableLiveData<Any?>,
    private val model: HomeModel
) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s", "获取游客菜单结果",
                result.data,
                result.errorMsg
            )
        )
        if (result.isError) {
            liveData.value = null
            // Requires result.error to be an HttpException, or the cast throws.
            model.postDelayTip("服务异常!" + (result.error as HttpException).description)
        } else {
            liveData.value = (result.data as BaseResponse<*>).data
        }
    }

}
