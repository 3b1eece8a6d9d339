/*
 * Loads one page of the user's group-defense tasks. getTaskList passes the stored token, the
 * paging values and an optional query string to the api, then applies RxSchedulerUtils'
 * transformer. It subscribes a TaskListCallback that logs the result and writes it into the
 * returned LiveData.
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
 *
 *  File description:
 * 我的任务列表
 */
class MineTaskModel : BaseViewModel() {
    class TaskListCallback(data: MutableLiveData<ApiResult<*>?>) : ResultCallback() {
        val data: MutableLiveData<ApiResult<*>?>

        init {
            this.data = data
        }

        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("获取群防任务-我的任务列表结果 .result=${result.errorCode};errorMsg=${result.errorText}")
            data.value = result
        }

    }


    /**
     * 我的任务列表
     * @param pageNo 页码
     * @param pageSize 页面条数
     * @param query 查询条件
     */
    fun getTaskList(pageNo: Int, pageSize: Int, query: String?): MutableLiveData<ApiResult<*>?> {
        LogUtils.warn("获取群防任务-我的任务列表.params={pageNo=${pageNo},pageSize=${pageSize},query=${query}}")
        // One LiveData per request, empty until the callback sets it. Its value type is nullable,
        // though the callback only ever sets a non-null result.
        val data = MutableLiveData<ApiResult<*>?>()
        api.getMineTasks(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
                pageNo, pageSize, query)
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(TaskListCallback(data))
        return data
    }

}
