/*
 * Requests the police information for the stored token and returns a new LiveData, which
 * PoliceInfoResultCallback fills once the response arrives.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult

class GetPoliceInfoResultModel : BaseViewModel() {
    fun getPoliceInfo(): MutableLiveData<ApiResult<*>> {
        val data = MutableLiveData<ApiResult<*>>()
        LogUtils.warn("获取警务信息！params={}")
        // The call takes only the token, read under PREF_KEY_TOKEN with "" as the second argument.
        api.getPoliceInfo(
            SharedPrefsUtils.getInstance().getString(
                "PREF_KEY_TOKEN",
                ""
            )
        )
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(PoliceInfoResultCallback(data))
        return data
    }
}
