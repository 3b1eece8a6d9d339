/*
 * View model for a task's basic info screen. Each method logs its parameters, sends the stored
 * token with an Rx request, and returns a new LiveData that a matching callback fills later. Claim
 * publishes the unwrapped payload or the error; the other three publish the whole ApiResult.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils

class TaskBasicsInfoModel : BaseViewModel() {

    /**
     * Asks which forces types may claim the task; the result reaches the returned LiveData through
     * ClaimableForcesCallback.
     */
    fun getClaimableForces(taskId: String?): MutableLiveData<Any> {
        LogUtils.warn("获取任务可领取的群防力量列表.params={taskId=$taskId")
        val data = MutableLiveData<Any>()
        api.getReceivableForcesTypes(
            SharedPrefsUtils
                .getInstance()
                .getString("PREF_KEY_TOKEN"), taskId
        )
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ClaimableForcesCallback(data))
        return data
    }

    /**
     * All three ids are nullable and sent as given; ClaimTaskCallback publishes the response's
     * inner data, not the ApiResult, so observers of this LiveData see a different type than the
     * other methods.
     */
    fun claimTask(taskId: String?, forcesTypeId: String?, taskPersonId: String?): MutableLiveData<Any> {
        LogUtils.warn("提交领取任务.params={taskId=$taskId,forcesTypeId=$forcesTypeId,taskPersonId=$taskPersonId}")
        val data = MutableLiveData<Any>()
        api.receiveTask(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            taskId
            , forcesTypeId, taskPersonId
        )
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ClaimTaskCallback(data))
        return data
    }

    /**
     * Cancels a subtask; CancelTaskCallback publishes the ApiResult whether or not the request
     * failed.
     */
    fun cancelTask(subTaskId: String?): MutableLiveData<Any> {
        LogUtils.warn("提交取消任务.params={subTaskId=$subTaskId")
        val data = MutableLiveData<Any>()
        api.cancelTask(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), subTaskId)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(CancelTaskCallback(data))
        return data
    }


    /**
     * Starts execution of a subtask; StartTaskCallback delivers the full ApiResult to the returned
     * LiveData.
     */
    fun startTask(subTaskId: String?): MutableLiveData<Any> {
        LogUtils.warn("提交开始执行任务.params={subTaskId=$subTaskId")
        val data = MutableLiveData<Any>()
        api.startTask(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), subTaskId
        )
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(StartTaskCallback(data))
        return data
    }

}
