/*
 * Sends flight-certificate form data to the server as a JSON body, either to add a new certificate
 * or to edit an existing one, and builds the certificate form's field list from
 * FlightCertificateTemplate. Both network methods read the saved token on every call and run the
 * request inside requestHttp. They log the returned errorCode and errorMsg, then hand back the
 * same ApiResult. loadFormItems does not touch the network and depends only on the nested filter.
 */
package com.veldafen.guardcloud.ui.model

import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.bean.request.SubmitFlightCertificateRequest
import com.veldafen.guardcloud.bean.template.FlightCertificateTemplate
import com.veldafen.guardcloud.bean.template.TemplateParse
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import filter.FormItemFilter
import app.net.ApiResult
import app.net.RequestBodyFactory

/**
 * 提交飞行证书
 */
class SubmitFlightCertificateModel : BaseViewModel() {

    /**
     * 新增飞行证书
     */
    suspend fun submitFlightCertificate(request: SubmitFlightCertificateRequest
    ): ApiResult<*> {
        LogUtils.warn("提交飞行证书：params=${request.formData}")
        return requestHttp {
            // The token is read inside the request block, so each call sends whatever value is
            // stored at that moment; when none is stored, the default given here is sent instead.
            val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", "")
            val saveBody = RequestBodyFactory.toJsonBody(request.formData)
            api.saveCertificate(token, saveBody)
        }.also { ret ->
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "提交飞行证书结果", ret.errorCode, ret.errorMsg))
        }

    }

    /**
     * 修改飞行证书
     */
    suspend fun modifyFlightCertificate(request: SubmitFlightCertificateRequest
    ): ApiResult<*> {
        LogUtils.warn("编辑飞行证书：params=${request.formData}")
        return requestHttp {
            val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", "")
            val editBody = RequestBodyFactory.toJsonBody(request.formData)
            // This matches submitFlightCertificate step for step except for the endpoint, so any
            // change to how the token or body is built must be made in both methods.
            api.editCertificate(token, editBody)
        }.also { ret ->
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "编辑飞行证书结果", ret.errorCode, ret.errorMsg))
        }
    }

    /**
     * 加载模板信息
     */
    fun loadFormItems(): List<FormItemTemplateDto> {
        // A new filter instance is passed on every call, so which fields appear is controlled only
        // by accept below, not by this call.
        return TemplateParse.parse(FlightCertificateTemplate::class.java, FlightCertificateFilter())

    }


    // Leaves the remark and status fields out of the form
    class FlightCertificateFilter : FormItemFilter {
        override fun accept(formItemTemplateDto: FormItemTemplateDto): Boolean {
            // The match is exact and case-sensitive, so every other field name is kept.
            return formItemTemplateDto.field != "remark" && formItemTemplateDto.field != "certificateStatus"
        }
    }
}
