/*
 * Requests one page of approved audit records with the stored token. It returns a LiveData right
 * away, which ApproveRecordCallback fills once the scheduled Rx call completes.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult

class ApproveRecordModel : BaseViewModel() {

    fun getApprovedList(
        pageNo: Int,
        pageSize: Int,
        query: String?
    ): MutableLiveData<ApiResult<*>> {

        LogUtils.warn("获取群防审核管理-已审核列表.params={pageNo=$pageNo,pageSize=$pageSize,query=$query}")
        val liveData = MutableLiveData<ApiResult<*>>()

        // The last argument is fixed to "0". ApproveWaitHandleModel passes "1" to its own
        // endpoint, so the two lists differ only in endpoint and this flag.
        api.getAuditDetailList(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            pageNo, pageSize, query, "0"
        ).compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ApproveRecordCallback(liveData))

        return liveData
    }
}
