/*
 * Fetches pages of force change records. getDefenseRecordList passes the stored token, pageNo and
 * pageSize to getForcesChangeLog and applies the shared scheduler transformer. It then subscribes
 * a DefenseRecordListCallback bound to a LiveData that it creates and returns at once; the
 * callback logs the response and stores it there.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import network.ResultCallback

class ModifyDefenseRecordModel : BaseViewModel() {
    class DefenseRecordListCallback(private var data: MutableLiveData<ApiResult<*>>) :
        ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(
                String.format(
                    "%s .result=%s;errorMsg=%s",
                    "获取力量变更记录列表结果",
                    result.data,
                    result.errorMsg
                )
            )
            // The whole result is set, so observers read errorMsg as well as data from one value.
            data.value = result
        }
    }

    /**
     * 获取力量变更记录列表
     */
    fun getDefenseRecordList(pageNo: Int, pageSize: Int): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取力量变更记录列表.params={pageNo=$pageNo,pageSize=$pageSize}")
        // A new LiveData per call means each page request is observed separately, and earlier
        // pages keep their own objects.
        val data = MutableLiveData<ApiResult<*>>()
        api.getForcesChangeLog(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), pageNo, pageSize)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(DefenseRecordListCallback(data))
        return data
    }

}
