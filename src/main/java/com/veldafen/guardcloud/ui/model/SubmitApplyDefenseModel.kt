/*
 * Wraps three backend calls for a defense-team application form: fetching the form template,
 * submitting a new join request and submitting edits. Each call passes the token stored under
 * "PREF_KEY_TOKEN", with an empty default, and logs the result. The template fetch is Rx-based and
 * returns LiveData that ApplyTemplateCallback fills later. The two submissions are suspend
 * functions that return the ApiResult from requestHttp directly.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.ApplyDefenseResultDto
import com.veldafen.guardcloud.bean.request.AddDefenseTeamRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiResult
import app.net.RequestBodyFactory
import network.ResultCallback

class SubmitApplyDefenseModel : BaseViewModel() {

    /**
     * 获取申请资料模板
     */
    fun fetchApplyTemplate(templateId: String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取申请资料模板！params={templateId=$templateId}")
        val data = MutableLiveData<ApiResult<*>>()
        api.getApplyFormModulesRx(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""), templateId)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ApplyTemplateCallback(data))
        // This returns before the request finishes, so observers get a value only once
        // ApplyTemplateCallback runs.
        return data
    }

    /**
     * 提交加入力量
     */
    suspend fun submitAddDefenseTeam(request: AddDefenseTeamRequest): ApiResult<*> {
        LogUtils.warn("提交加入力量：params=${request.formData}")
        return requestHttp {
            api.addForcesTeam(
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""),
                RequestBodyFactory.toJsonBody(request.formData)
            )
        }.also {
            // Using also logs the error code and message but returns the same ApiResult unchanged.
            LogUtils.warn("%s .result=%s;errorMsg=%s".format("提交加入力量结果", it.errorCode, it.errorMsg))
        }
    }

    /**
     * 提交编辑修改资料
     */
    suspend fun submitModifyDefenseTeam(request: AddDefenseTeamRequest): ApiResult<*> {
        LogUtils.warn("提交编辑修改资料：params=${request.formData}")
        return requestHttp {
            // This sends the same form data shape as submitAddDefenseTeam, but to the edit
            // endpoint.
            api.editForces(
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""),
                RequestBodyFactory.toJsonBody(request.formData)
            )
        }.also {
            LogUtils.warn("%s .result=%s;errorMsg=%s".format("提交编辑修改资料结果", it.errorCode, it.errorMsg))
        }
    }

    private class ApplyTemplateCallback(
        private val data: MutableLiveData<ApiResult<*>>
    ) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("%s .result=%s;errorMsg=%s".format("获取申请资料模板结果", result.errorCode, result.errorMsg))
            // This hands every result to the LiveData, failures included, so observers must check
            // errorCode themselves.
            data.value = result
        }
    }
}
