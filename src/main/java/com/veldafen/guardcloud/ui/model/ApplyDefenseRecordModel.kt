/*
 * Requests one page of the user's applications using the stored token. After logging it, the
 * callback hands the ApiResult to a LiveData created for that call.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import network.ResultCallback

class ApplyDefenseRecordModel : BaseViewModel() {

    private class RecordListCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            val message = String.format(
                "%s .result=%s;errorMsg=%s",
                "获取申请力量列表结果",
                result.data,
                result.errorMsg
            )
            LogUtils.warn(message)
            data.value = result
        }
    }

    /**
     * pageNo and pageSize are forwarded unchanged. Each call returns its own LiveData, so loading
     * the next page gives a separate observable and does not update an earlier one.
     */
    fun getApplyDefenseRecords(pageNo: Int, pageSize: Int): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取申请力量列表.params={pageNo=$pageNo,pageSize=$pageSize}")
        val data: MutableLiveData<ApiResult<*>> = MutableLiveData()
        api.getMyApplications(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            pageNo,
            pageSize
        )
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(RecordListCallback(data))
        return data
    }

}
