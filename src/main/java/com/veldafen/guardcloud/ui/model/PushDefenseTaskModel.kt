/*
 * Loads a page of task-management entries and exposes the result as LiveData. getTaskList passes
 * the stored token, page number, page size and optional query to the inherited api and returns a
 * fresh MutableLiveData. TaskListCallback fills that LiveData when the response comes back.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import network.ResultCallback

class PushDefenseTaskModel: BaseViewModel() {

    /**
     * 获取任务管理列表
     * @param page 页数
     * @param pageSize 每页数量
     * @param query 模糊搜索
     * @return MutableLiveData<ApiResult>
     */
    fun getTaskList(page:Int,pageSize:Int,query:String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取任务管理列表.params={pageNo=$page,pageSize=$pageSize,query=$query}")
        val liveData = MutableLiveData<ApiResult<*>>()
        // Arguments go in the order token, page, pageSize, query, which differs from the notice
        // list call, so keep them in step with the api method's parameters.
        api.getTaskList(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
                page,pageSize,query)
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(TaskListCallback(liveData))
        return liveData
    }

    /**
     * 获取任务管理列表回调
     */
    class TaskListCallback(val liveData: MutableLiveData<ApiResult<*>>):ResultCallback(){
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s",
                    "获取任务管理列表结果",result.errorCode,result.errorText))
            liveData.value = result
        }
    }
}
