/*
 * Open base model that fetches a page of clue reports with the stored token. It returns a LiveData
 * at once, which BaseClueReportCallback fills when the Rx call finishes.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult

open class BaseClueReportModel : BaseViewModel() {

    fun getClueReportList(pageNo: Int, pageSize: Int, status: String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取线索举报列表.params={pageNo=$pageNo,pageSize=$pageSize,status=$status}")
        val liveData = MutableLiveData<ApiResult<*>>()

        // The fourth argument is always an empty string, so callers can filter only by status,
        // which passes through even when null.
        api.getClueReportList(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            pageNo, pageSize, "", status)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(BaseClueReportCallback(liveData))
        return liveData
    }
}
