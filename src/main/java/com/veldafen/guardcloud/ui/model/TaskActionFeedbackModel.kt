/*
 * Loads the action-feedback list for one subtask. The request runs through the Rx scheduler
 * transformer, and ActionFeedbackCallback later pushes the ApiResult into the returned LiveData.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils

class TaskActionFeedbackModel : BaseViewModel() {

    fun getActionFeedbackList(subTaskId: String?): MutableLiveData<Any> {
        LogUtils.warn("获取群防任务-活动反馈列表.params={subTaskId=$subTaskId}")
        val data = MutableLiveData<Any>()
        // subTaskId may be null and is passed through unchecked; each call creates a new LiveData
        // and a new request.
        api.getActionFeedbackList(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), subTaskId
        )
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ActionFeedbackCallback(data))
        return data
    }

}
