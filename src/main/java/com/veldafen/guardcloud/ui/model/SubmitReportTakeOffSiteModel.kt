/*
 * View model behind the take-off site report form. It supplies the form's item templates, fetches
 * the drone list through an Rx call whose result arrives later via LiveData, and submits or edits
 * the report with suspend calls that return their result directly. Every request sends the token
 * read from shared preferences.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import app.net.ApiResult
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.bean.request.SubmitReportTakeOffSiteRequest
import com.veldafen.guardcloud.bean.template.ReportTakeOffSiteTemplate
import com.veldafen.guardcloud.bean.template.TemplateParse
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.RequestBodyFactory

class SubmitReportTakeOffSiteModel : BaseViewModel() {

    /**
     * Builds the form items by parsing the ReportTakeOffSiteTemplate class, with no network call.
     */
    fun getReportTemplateItems(): List<FormItemTemplateDto> {
        return TemplateParse.parse(ReportTakeOffSiteTemplate::class.java)
    }

    /**
     * Each call starts a new request and returns a fresh LiveData, which DroneListCallback fills
     * once the response arrives.
     */
    fun getDroneList(): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("无人机选择列表.params={}")
        val data = MutableLiveData<ApiResult<*>>()
        api.getUavChooseList(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(DroneListCallback(data))
        return data
    }

    /**
     * run returns the value of requestHttp, so the caller receives the ApiResult itself once the
     * request completes.
     */
    suspend fun submitReportTakeOffSite(requestDto: SubmitReportTakeOffSiteRequest) = run {
        LogUtils.warn("提交起飞报告：params=${requestDto.formData}")
        requestHttp {
            // Falls back to an empty token if none is stored; formData is serialised into a JSON
            // request body.
            api.saveStartPosition(
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""),
                RequestBodyFactory.toJsonBody(requestDto.formData)
            )
        }.apply {
            // apply only logs and then returns the same result unchanged.
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "提交起飞报告结果", data, errorText))
        }
    }

    /**
     * Same flow as the submit call, but targets the edit endpoint so an existing take-off position
     * is updated.
     */
    suspend fun modifyReportTakeOffSite(requestDto: SubmitReportTakeOffSiteRequest) = run {
        LogUtils.warn("编辑起飞位置：params=${requestDto.formData}")
        requestHttp {
            api.editStartPosition(
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""),
                RequestBodyFactory.toJsonBody(requestDto.formData)
            )
        }.apply {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "编辑起飞位置结果", data, errorText))
        }
    }

}
