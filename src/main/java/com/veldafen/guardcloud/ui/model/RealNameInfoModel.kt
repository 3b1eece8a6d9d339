/*
 * Reads the current user's real-name information through the shared api and triggers a sync of
 * user info through a separately created UserSyncApi. Both calls send the PREF_KEY_TOKEN token and
 * run through the Rx scheduler transformer. Each hands its result to a nested callback that logs
 * it and sets it on the LiveData returned to the caller.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import app.api.UserSyncApi
import com.veldafen.guardcloud.base.BaseViewModel
import app.net.ApiFactory
import app.net.ApiResult
import network.ResultCallback
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils

class RealNameInfoModel : BaseViewModel() {
    /**
     * Built once on first access, and SYNCHRONIZED initialisation keeps concurrent first callers
     * from creating two services. The cast throws if the factory returns null or another type.
     */
    val syncCommonApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ApiFactory.createServiceSafe(UserSyncApi::class.java) as UserSyncApi
    }

    fun getRealNameInfo(): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取实名认证信息")
        val responseData = MutableLiveData<ApiResult<*>>()
        api.getPersonInfo(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(RealNameInfoCallback(responseData))
        return responseData
    }

    class RealNameInfoCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("获取实名认证信息结果" + " .result=${result.data};errorMsg=${result.errorMsg}")
            data.value = result
        }

    }
    fun updateSyncCityPopulation(
    ): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("更新同步城市人口信息")
        val responseData = MutableLiveData<ApiResult<*>>()
        // Uses syncCommonApi rather than api, so the first call here triggers the lazy service
        // creation.
        syncCommonApi.syncUserInfo(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
        ).compose(RxSchedulerUtils.getSchedulerTransformer()).subscribe(SyncCityPopulationCallback(responseData))
        return responseData
    }

    class SyncCityPopulationCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("更新同步城市人口信息结果" + " .result=${result.data};errorMsg=${result.errorMsg}")
            data.value = result
        }

    }
}
