/*
 * Main-page view model that starts requests through the inherited api, each sending the token
 * stored under PREF_KEY_TOKEN in shared preferences. getUserInfo and uploadLocation apply
 * RxSchedulerUtils' transformer to an Rx call and subscribe a nested ResultCallback subclass;
 * results reach the caller through LiveData or not at all. checkVersion delegates to
 * VersionCheckModel.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.UploadLocationRequest
import com.veldafen.guardcloud.bean.request.VersionCheckRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import app.net.RequestBodyFactory
import network.ResultCallback

/**
 *
 *  File description:
 * 主页面viewModel
 */
class MainModel : BaseViewModel() {


    /**
     * Logs each result and pushes it into the LiveData given at construction, which is the one the
     * caller of getUserInfo observes.
     */
    class UserInfoCallback(data: MutableLiveData<ApiResult<*>>) : ResultCallback(){
        val data: MutableLiveData<ApiResult<*>>

        init {
            this.data = data
        }

        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("获取个人信息结果 .result=${result.errorCode};errorMsg=${result.errorMsg}")
            data.value = result
        }

    }

    /**
     * Only logs the upload result; nothing is passed back, so uploadLocation gives its caller no
     * feedback.
     */
    class UploadLocationCallback : ResultCallback(){
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("上传实时点位结果 .result=${result.errorCode};errorMsg=${result.errorMsg}")

        }

    }


    fun getUserInfo(): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取个人信息")
        // A fresh LiveData per call, empty until the callback sets a value, so observers of an
        // earlier call never see a later result.
        val data = MutableLiveData<ApiResult<*>>()
        api.getPersonInfo(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"))
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(UserInfoCallback(data));


        return data
    }


    /**
     * 上传实时点位
     */
    fun uploadLocation(uploadLocationRequest: UploadLocationRequest) {

        LogUtils.warn("上传实时点位.params={uploadLocationRequest=${uploadLocationRequest}}")
        api.uploadPointRx(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), RequestBodyFactory.toJsonBody(uploadLocationRequest))
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(UploadLocationCallback())


    }


    fun checkVersion(versionCheckRequest: VersionCheckRequest): MutableLiveData<ApiResult<*>> {
        return VersionCheckModel.checkVersion(api, versionCheckRequest)
    }

}
