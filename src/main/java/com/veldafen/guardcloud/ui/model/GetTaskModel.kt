/*
 * Starts a paged request for receivable tasks and hands back a LiveData that GetTaskListCallback
 * fills with the raw result once the response arrives. Each call creates a new LiveData and a new
 * request.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult

/**
 * 领取任务
 */
class GetTaskModel : BaseViewModel() {

    fun fetchTaskList(
        pageNo: Int,
        pageSize: Int,
        query: String?
    ): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取群防任务-领取任务列表.params={pageNo=$pageNo,pageSize=$pageSize,query=$query}")
        val liveData = MutableLiveData<ApiResult<*>>()
        // The token is reread on each call, so a new token applies to the next fetch.
        api.getReceivableTasks(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), pageNo, pageSize, query)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(GetTaskListCallback(liveData))
        return liveData
    }

}
