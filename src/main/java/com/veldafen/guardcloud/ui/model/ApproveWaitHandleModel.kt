/*
 * Requests one page of pending audits with the stored token. It returns a LiveData right away,
 * which ApproveWaitHandleCallback fills once the scheduled Rx call completes.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult

class ApproveWaitHandleModel : BaseViewModel() {

    fun getWaitHandleList(
        pageNo: Int,
        pageSize: Int,
        query: String?
    ): MutableLiveData<ApiResult<*>> {

        LogUtils.warn("获取群防审核管理-待审核列表.params={pageNo=$pageNo,pageSize=$pageSize,query=$query}")
        val liveData = MutableLiveData<ApiResult<*>>()

        // The last argument is fixed to "1", while ApproveRecordModel passes "0". pageNo, pageSize
        // and a possibly null query pass through unchanged.
        api.getAuditList(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            pageNo, pageSize, query, "1"
        ).compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ApproveWaitHandleCallback(liveData))

        return liveData
    }
}
