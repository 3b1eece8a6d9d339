/*
 * Fetches one clue report by id with the stored token. The LiveData comes back empty and is filled
 * later by ClueReportDetailCallback when the scheduled Rx call completes.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult

class ClueReportDetailModel : BaseViewModel() {
    fun getClueReportDetail(id: String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取线索举报详情.params={id=$id}")
        val liveData = MutableLiveData<ApiResult<*>>()

        // id is passed through even when null. Each call builds a new subscription and LiveData,
        // so repeated calls give separate results.
        api.getClueReportInfo(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), id)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ClueReportDetailCallback(liveData))
        return liveData
    }
}
