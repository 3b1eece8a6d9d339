/*
 * Requests the execution details of one sub-task with the token stored in shared preferences, and
 * hands the answer back through a new LiveData made on each call.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import network.ResultCallback

/**
 * 任务执行详情MODEL
 */
class TaskExecuteInfoModel : BaseViewModel() {

    /**
     * 获取任务执行信息
     */
    fun fetchTaskExecuteInfo(subTaskId: String?): MutableLiveData<ApiResult<*>?> {
        LogUtils.warn("获取任务执行信息.params={subTaskId=$subTaskId}")
        val mutableLiveData = MutableLiveData<ApiResult<*>?>()
        api.getExecutionInfoRx(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            subTaskId
        ).compose(RxSchedulerUtils.getSchedulerTransformer()).subscribe(object : ResultCallback() {
            override fun onResult(result: ApiResult<*>) {
                LogUtils.warn("获取任务执行信息结果 .result=${result.errorCode};errorMsg=${result.errorText}")
                // The LiveData is returned before the request ends and gets a value only here,
                // once, so callers must observe it rather than read it right away.
                mutableLiveData.value = result
            }
        })
        return mutableLiveData
    }
}
