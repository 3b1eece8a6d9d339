/*
 * Sends a version-check request as a JSON body through whatever AppApi the caller passes in, and
 * hands the answer back through LiveData. It holds no state between calls: each call reads the
 * token again and makes a new LiveData that gets one value.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import app.api.AppApi
import com.veldafen.guardcloud.bean.request.VersionCheckRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import app.net.RequestBodyFactory
import network.ResultCallback

/**
 *
 *版本检测
 */
object VersionCheckModel {

    fun checkVersion(
        api: AppApi,
        versionCheckRequest: VersionCheckRequest
    ): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("检测版本更新.params={versionCheckRequest=$versionCheckRequest}")
        val mutableLiveData = MutableLiveData<ApiResult<*>>()
        val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
        val body = RequestBodyFactory.toJsonBody(versionCheckRequest)
        api.checkVersion(token, body).compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(object : ResultCallback() {
                override fun onResult(result: ApiResult<*>) {
                    LogUtils.warn("检测版本更新结果 .result=${result.errorCode};errorMsg=${result.message()}")
                    mutableLiveData.value = result
                }
            })
        // Returned empty; the result is set later from onResult, so observe it instead of reading
        // value straight away.
        return mutableLiveData
    }
}
