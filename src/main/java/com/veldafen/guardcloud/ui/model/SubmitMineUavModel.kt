/*
 * Adds or edits a drone entry by posting form data as JSON together with the stored token, and
 * builds the drone form's field list from MineUavTemplate. Each network method reads the token,
 * builds the body, calls the API inside requestHttp and logs errorCode and errorMsg. It then
 * returns the ApiResult unchanged.
 */
package com.veldafen.guardcloud.ui.model

import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.bean.request.SubmitMineUavRequest
import com.veldafen.guardcloud.bean.template.MineUavTemplate
import com.veldafen.guardcloud.bean.template.TemplateParse
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import filter.FormItemFilter
import app.net.ApiResult
import app.net.RequestBodyFactory

class SubmitMineUavModel : BaseViewModel() {

    suspend fun submitMineUav(request: SubmitMineUavRequest): ApiResult<*> {
        LogUtils.warn("添加无人机：params=${request.formData}")
        return requestHttp {
            val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", "")
            val saveBody = RequestBodyFactory.toJsonBody(request.formData)
            api.saveUav(token, saveBody)
        }.also { ret ->
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "添加无人机结果", ret.errorCode, ret.errorMsg))
        }
    }

    suspend fun modifyMineUav(request: SubmitMineUavRequest): ApiResult<*> {
        LogUtils.warn("编辑无人机：params=${request.formData}")
        return requestHttp {
            val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", "")
            val editBody = RequestBodyFactory.toJsonBody(request.formData)
            // Only the endpoint and the log label differ from submitMineUav, so any change to how
            // the body is built belongs in both methods.
            api.editUav(token, editBody)
        }.also { ret ->
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "编辑无人机", ret.errorCode, ret.errorMsg))
        }
    }

    fun loadFormItems(): List<FormItemTemplateDto> {
        // The result depends only on MineUavTemplate and MineUavFilter, so calling this again
        // gives a fresh list without any network access.
        return TemplateParse.parse(MineUavTemplate::class.java, MineUavFilter())
    }

    // Leaves the remark and status fields out of the form
    class MineUavFilter : FormItemFilter {
        override fun accept(formItemTemplateDto: FormItemTemplateDto): Boolean {
            // Here the status field is uavStatus, not the certificate form's certificateStatus,
            // and any other name, including an unknown one, is accepted.
            return formItemTemplateDto.field != "remark" && formItemTemplateDto.field != "uavStatus"
        }
    }
}
