/*
 * Fetches the detail of one task and subtask. The Rx request passes through the scheduler
 * transformer, and TaskDetailCallback later fills the returned LiveData with either the payload or
 * the error.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils

class TaskDetailModel : BaseViewModel() {

    /**
     * Both ids are non-null here, unlike the other models, and each call makes a new request with
     * its own LiveData.
     */
    fun getTaskDetail(taskId: String, subTaskId: String): MutableLiveData<Any> {
        LogUtils.warn("获取群防任务-任务详情.params={taskId=$taskId,subTaskId=$subTaskId}")
        val data = MutableLiveData<Any>()
        api.getTaskDetail(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            taskId,
            subTaskId
        )
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(TaskDetailCallback(data))
        return data
    }

}
