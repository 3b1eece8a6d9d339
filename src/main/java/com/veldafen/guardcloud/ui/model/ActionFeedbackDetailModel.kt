/*
 * Requests the feedback detail of one task activity by id, sending the token saved under
 * PREF_KEY_TOKEN. After logging it, the callback hands the raw ApiResult, success or error, to a
 * LiveData created for that call.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import network.ResultCallback

class ActionFeedbackDetailModel : BaseViewModel() {

    private class FeedbackDetailCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            val message = String.format(
                "%s .result=%s;errorMsg=%s",
                "获取群防任务-活动反馈详情结果",
                result.data,
                result.errorMsg
            )
            LogUtils.warn(message)
            data.value = result
        }
    }

    /**
     * Each call gets a new LiveData, so an observer only sees the result of its own request. A
     * null id is passed to the API as it is.
     */
    fun getActionFeedbackDetail(params: String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取群防任务-活动反馈详情.params={id=${params}}")
        val data: MutableLiveData<ApiResult<*>> = MutableLiveData()
        api.getActionFeedbackDetail(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            params
        )
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(FeedbackDetailCallback(data))
        return data
    }
}
