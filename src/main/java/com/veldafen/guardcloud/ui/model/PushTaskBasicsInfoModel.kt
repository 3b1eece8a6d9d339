/*
 * View model for task management that deletes a task, loads its basic details and fetches its
 * share information, each request carrying the token stored under PREF_KEY_TOKEN. The delete and
 * detail calls are Rx streams: a nested callback logs each result and writes it into a fresh
 * LiveData returned to the caller. The share lookup is a suspend call that returns its result
 * directly.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import app.net.ApiResult
import network.ResultCallback
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp

class PushTaskBasicsInfoModel : BaseViewModel() {

    fun deleteTask(taskId: String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("群防任务管理-删除任务" + ".params={taskId=${taskId}}")
        // A new LiveData is created per call and stays empty until the callback fires, so callers
        // must observe the instance this call returns.
        val responseData = MutableLiveData<ApiResult<*>>()
        api.deleteTask(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), taskId).compose(RxSchedulerUtils.getSchedulerTransformer()).subscribe(
            DeleteTaskCallback(responseData)
        )
        return responseData
    }

    fun getBasicInfo(taskId: String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取群防任务管理-基础信息" + ".params={taskId=${taskId}}")
        val responseData = MutableLiveData<ApiResult<*>>()
        api.getPublishTaskDetail(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            taskId
        ).compose(
            RxSchedulerUtils.getSchedulerTransformer()
        ).subscribe(BasicInfoCallback(responseData))
        return responseData
    }
    //获取分享信息
    suspend fun getPushTaskShareInfo(
        taskId: String?,
        subCategory: String?
    ): ApiResult<*> {
        LogUtils.warn("获取群防任务管理-分享信息" + ".params={taskId=${taskId},subCategory=${subCategory}}")
        // The result of requestHttp is logged inside also and then returned unchanged to the
        // coroutine caller.
        return requestHttp { api.shareTask(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            taskId,
            subCategory
        ) }.also {
            LogUtils.warn("获取群防任务管理-分享信息结果" + " .result=${it.data};errorMsg=${it.errorMsg}")
        }
    }

    class BasicInfoCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("获取群防任务管理-基础信息结果" + " .result=${result.data};errorMsg=${result.errorMsg}")
            // Assigning value uses setValue, which must run on the main thread, so this relies on
            // the scheduler transformer delivering results there.
            data.value = result
        }

    }

    class DeleteTaskCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("群防任务管理-删除任务结果" + " .result=${result.data};errorMsg=${result.errorMsg}")
            data.value = result
        }

    }

}
