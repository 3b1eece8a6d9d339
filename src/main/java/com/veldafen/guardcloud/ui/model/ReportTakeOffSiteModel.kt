/*
 * Requests one page of take-off position reports and returns a new LiveData that the list callback
 * fills when the reply arrives.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import app.net.ApiResult
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils

class ReportTakeOffSiteModel : BaseViewModel() {

    fun getReportTakeOffSiteList(pageNo: Int, pageSize: Int): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("报告起飞位置列表.params={pageNo=${pageNo},pageSize=${pageSize}}")
        var data = MutableLiveData<ApiResult<*>>()
        // Unlike the other models, this getString call passes no default value.
        api.getStartPositionList(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),pageNo,pageSize)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ReportTakeOffSiteListCallback(data))
        // The LiveData is returned empty; observers see the result only after the callback sets
        // it.
        return data
    }

}
