/*
 * Loads one page of the people attached to a task. The request goes out with the stored token and
 * the caller's page number, page size and task id, and the nested callback logs the response and
 * sets it on the LiveData the method returned.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import app.net.ApiResult
import network.ResultCallback
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils

class PushTaskPersonInfoModel : BaseViewModel() {
    fun getPersonInfoList(
        taskId: String?,
        pageNo: Int,
        pageSize: Int,
    ): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取群防任务管理-人员信息列表" + ".params={pageNo=${pageNo},pageSize=${pageSize},taskId=${taskId}}")
        val responseData = MutableLiveData<ApiResult<*>>()

        // Page number and size are passed through as given, and no range check happens here.
        api.getTaskPersonList(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            pageNo,
            pageSize,
            taskId
        ).compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(PersonInfoListCallback(responseData))
        return responseData
    }

    class PersonInfoListCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("获取群防任务管理-人员信息列表结果" + " .result=${result.data};errorMsg=${result.errorMsg}")
            data.value = result
        }

    }
}
