/*
 * Handles the audit detail flow. Two suspend calls fetch a record and its form template through
 * requestHttp, log the ApiResult and return it. parseApproveDetail maps a detail JSON object onto
 * an ApproveDetailDto. submitApprove posts an ApproveData as a JSON body and reports the outcome
 * later through the LiveData it returns.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.ApproveDetailDto
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import java.lang.reflect.Field
import app.net.ApiResult
import app.net.RequestBodyFactory
import model.ApproveData

class ApproveDetailModel : BaseViewModel() {

    /**
     * Suspends until requestHttp finishes. The token is read inside the block, so each call uses
     * the value stored at that moment, or an empty string when none is saved.
     */
    suspend fun getApproveDetail(id: String?): ApiResult<*> {
        LogUtils.warn("获取群防审核详情明细！params={id=$id}")

        val result = requestHttp {
            val token = SharedPrefsUtils.getInstance()
                .getString("PREF_KEY_TOKEN", "")
            api.getAuditDetail(token, id)
        }

        val logMsg = String.format(
            "%s .result=%s;errorMsg=%s",
            "获取群防审核详情明细结果",
            result.data,
            result.errorMsg
        )

        LogUtils.warn(logMsg)
        return result
    }

    // Values whose key matches a declared field are written by reflection, all others go through setKeyValue
    fun parseApproveDetail(jsonObject: JsonObject): ApproveDetailDto {
        val approveDetailDto = ApproveDetailDto()

        val set = jsonObject.keySet()
        for (key in set) {
            val obj = jsonObject[key]
            // value stays empty when asString throws, as it does for a JsonObject, a JsonNull or a
            // JsonArray that does not hold exactly one element. Numbers and booleans arrive as
            // text, so 3 becomes "3".
            var value = ""
            try {
                value = obj.asString
            } catch (e: Exception) {
            }
            // Only when obj.isJsonPrimitive holds is a declared field looked up; every other key always goes
            // to setKeyValue.
            if (obj.isJsonPrimitive) {
                var field: Field? = null
                try {
                    // getDeclaredField throws for keys with no matching field; the exception is
                    // swallowed and field stays null.
                    field = ApproveDetailDto::class.java.getDeclaredField(key)
                } catch (e: Exception) {
                }

                if (field == null) {
                    approveDetailDto.setKeyValue(key, value)
                } else {
                    // Needed because getDeclaredField also finds private fields. The value is
                    // always a String, so the field's type must accept one or set throws.
                    field.isAccessible = true
                    field.set(approveDetailDto, value)
                }
            } else {
                approveDetailDto.setKeyValue(key, value)
            }
        }

        return approveDetailDto
    }

    /**
     * Same pattern as getApproveDetail, against the form-module endpoint keyed by templateId.
     */
    suspend fun getTemplate(templateId: String?): ApiResult<*> {
        LogUtils.warn("获取动态模板！params={templateId=$templateId}")

        val result = requestHttp {
            val token = SharedPrefsUtils.getInstance()
                .getString("PREF_KEY_TOKEN", "")
            api.getApplyFormModules(token, templateId)
        }

        val logMsg = String.format(
            "%s .result=%s;errorMsg=%s",
            "获取动态模板结果",
            result.data,
            result.errorMsg
        )

        LogUtils.warn(logMsg)
        return result
    }

    /**
     * Returns at once with an empty LiveData, which ApproveDetailCallback fills when the Rx chain
     * delivers its result.
     */
    fun submitApprove(defenseApproveRequest: ApproveData): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("提交群防管理审核.params={defenseApproveRequest=$defenseApproveRequest}")
        val liveData = MutableLiveData<ApiResult<*>>()

        val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")

        val body = RequestBodyFactory.toJsonBody(defenseApproveRequest)
        api.submitAudit(token, body)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ApproveDetailCallback(liveData))

        return liveData
    }
}
