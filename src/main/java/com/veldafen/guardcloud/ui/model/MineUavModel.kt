/*
 * Loads the user's UAV list one page at a time. getMineUavList sends the stored token with pageNo
 * and pageSize through an Rx request and returns a new LiveData right away. MineUavListCallback
 * logs the response and sets it on that LiveData when it arrives, so each page request is observed
 * through its own returned object.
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
 * 我的无人机列表ViewModel
 */
class MineUavModel : BaseViewModel() {
    class MineUavListCallback(var data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(
                String.format(
                    "%s .result=%s;errorMsg=%s",
                    "我的无人航空器列表结果",
                    result.data,
                    result.errorMsg
                )
            )
            // The full ApiResult is published, so errorMsg reaches the observer along with data.
            data.value = result
        }
    }

    /**
     * 获取无人机列表
     */
    fun getMineUavList(pageNo: Int, pageSize: Int): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("我的无人航空器列表.params={pageNo=$pageNo,pageSize=$pageSize}")
        val data = MutableLiveData<ApiResult<*>>()
        api.getUavList(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), pageNo, pageSize)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(MineUavListCallback(data))
        return data
    }
}
