/*
 * Unwraps the notice response to its records list and posts that list for
 * HomeModel.getScrollNotices.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.ListResponse
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import network.ResultCallback

class ScrollNoticeCallback(private val liveData: MutableLiveData<List<*>?>) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取滚动通知公告数据结果",
                result.data,
                result.errorMsg
            )
        )
        if (result.isError) {
            // Errors post nothing, so the LiveData keeps its old value or stays unset, unlike the
            // menu callbacks, which post null.
            return
        }
        @Suppress("UNCHECKED_CAST")
        val baseRespData = (result.data as BaseResponse<ListResponse<Any>>?)?.data
        // Null response data posts null here.
        liveData.value = baseRespData?.records
    }

}
