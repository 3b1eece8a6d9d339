/*
 * Loads one page of the user's forces. getDefenseList starts the api call with the stored token
 * and paging arguments, applies RxSchedulerUtils' transformer and subscribes a
 * DefenseListCallback. That callback logs the result and stores it in the LiveData that
 * getDefenseList returns.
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
 * 力量数据获取
 */
class MineDefenseModel : BaseViewModel() {

    class DefenseListCallback(data: MutableLiveData<ApiResult<*>?>) : ResultCallback() {
        val data: MutableLiveData<ApiResult<*>?>

        init {
            this.data = data
        }

        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("获取我的力量列表结果 .result=${result.errorCode};errorMsg=${result.errorText}")
            data.value = result
        }

    }


    /**
     * 获取我的力量列表
     * @param pageNo 页码
     * @param pageSize 页面条数
     */
    fun getDefenseList(pageNo: Int, pageSize: Int): MutableLiveData<ApiResult<*>?> {
        LogUtils.warn("获取我的力量列表.params={pageNo=${pageNo},pageSize=${pageSize}}")
        // Created per call and empty until the callback fires, so each page request needs its own
        // observer.
        val data = MutableLiveData<ApiResult<*>?>()
        api.getMyForces(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
                pageNo, pageSize)
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(DefenseListCallback(data))
        return data
    }
}
