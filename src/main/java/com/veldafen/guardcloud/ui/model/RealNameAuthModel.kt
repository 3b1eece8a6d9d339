/*
 * Handles real-name certification: submitting it, listing organisations for a registration place
 * and changing the registration place. Each method logs its parameters, sends its request through
 * the shared api with a stored token, and returns a new LiveData. A nested callback fills that
 * LiveData with the logged response once the scheduled Rx stream delivers it. The first two calls
 * read the token under PREF_KEY_REGISTER_TOKEN, while changing the place reads PREF_KEY_TOKEN, so
 * which token must already be saved depends on the method.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.RealNameAuthRequest
import app.net.ApiResult
import app.net.RequestBodyFactory
import network.ResultCallback
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils

class RealNameAuthModel : BaseViewModel() {
    //实名认证
    fun submitRealNameAuth(realNameAuthRequest: RealNameAuthRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("实名认证" + ".params={realNameAuthRequest=${realNameAuthRequest}}")
        val responseData = MutableLiveData<ApiResult<*>>()
        // RequestBodyFactory serialises the request object into a JSON body before sending.
        api.submitCertification(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_REGISTER_TOKEN"),
            RequestBodyFactory.toJsonBody(realNameAuthRequest)
        ).compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(RealNameAuthCallback(responseData))
        return responseData
    }

    //查询注册地机构列表
    fun queryRegisterOrgList(orgCode: String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("查询注册地机构列表" + ".params={orgCode=${orgCode}}")
        val responseData = MutableLiveData<ApiResult<*>>()
        // orgCode is nullable and forwarded as is, with no default substituted here.
        api.getRegisterDepartments(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_REGISTER_TOKEN"),
            orgCode
        ).compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(RegisterOrgListCallback(responseData))
        return responseData
    }

    //更换注册地
    fun changeRegisterPlace(realNameAuthRequest: RealNameAuthRequest): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("更换注册地" + ".params={realNameAuthRequest=${realNameAuthRequest}}")
        val responseData = MutableLiveData<ApiResult<*>>()
        // This re-certification takes the same request type as the submission but authenticates
        // with the regular login token.
        api.reCertify(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
            RequestBodyFactory.toJsonBody(realNameAuthRequest)
        ).compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ChangeRegisterPlaceCallback(responseData))
        return responseData
    }

    class RealNameAuthCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("实名认证结果" + " .result=${result.data};errorMsg=${result.errorMsg}")
            data.value = result
        }

    }

    class RegisterOrgListCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("查询注册地机构列表结果" + " .result=${result.data};errorMsg=${result.errorMsg}")
            data.value = result
        }

    }
    /**
     * Like the other callbacks, it only logs and forwards the result, leaving success or error
     * handling to whoever observes the LiveData.
     */
    class ChangeRegisterPlaceCallback(private val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("更换注册地结果" + " .result=${result.data};errorMsg=${result.errorMsg}")
            data.value = result
        }

    }
}
