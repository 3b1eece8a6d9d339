/*
 * Requests one page of the user's flight certificates and returns a new LiveData, which
 * FlightCertificateListCallback fills once the response arrives.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult

/**
 * 我的飞行证书ViewModel
 */
class FlightCertificateModel: BaseViewModel() {
    // 获取飞行证书列表
    fun getFlightCertificates(
        pageNo: Int,
        pageSize: Int
    ): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("我的飞行证书列表.params={pageNo=${pageNo},pageSize=${pageSize}}")
        val data = MutableLiveData<ApiResult<*>>()
        // Unlike the other models, getString is called here with only the key. pageNo and pageSize
        // are sent to the API unchanged.
        api.getCertificateList(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), pageNo, pageSize)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(FlightCertificateListCallback(data))
        return data
    }
}
