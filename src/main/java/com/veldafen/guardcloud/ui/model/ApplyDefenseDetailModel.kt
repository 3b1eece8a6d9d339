/*
 * Loads an application's detail and its dynamic form template as suspend calls through
 * requestHttp; each call logs the ApiResult and returns it unchanged. The file also turns a detail
 * JSON object into an ApplyDefenseDetailDto. Primitive values are copied into same-named fields
 * declared on the DTO, and everything else goes through setKeyValue.
 */
package com.veldafen.guardcloud.ui.model

import com.google.gson.JsonObject
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.ApplyDefenseDetailDto
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiResult

class ApplyDefenseDetailModel : BaseViewModel() {

    /**
     * Example: for {"status":"1","extra":{"a":1}}, the field status gets "1" if
     * ApplyDefenseDetailDto declares it. The key extra is not a primitive, so setKeyValue receives
     * it with the empty starting value.
     */
    fun jsonToApplyDefenseDetailDto(jsonObject: JsonObject): ApplyDefenseDetailDto {
        val detailDto = ApplyDefenseDetailDto()
        jsonObject.keySet().forEach {
            val jsonElement = jsonObject[it]
            var value = ""
            try {
                // asString throws for JSON objects and JSON null, so those keys keep the empty
                // starting value.
                value = jsonElement.asString
            } catch (e: Exception) {
            }
            if (jsonElement.isJsonPrimitive) {
                val field = try {
                    // getDeclaredField finds only fields declared directly on
                    // ApplyDefenseDetailDto, not inherited ones. An unmatched key throws here and
                    // falls back to setKeyValue.
                    ApplyDefenseDetailDto::class.java.getDeclaredField(it)
                } catch (e: Exception) {
                    null
                }
                if (field != null) {
                    // This makes private DTO fields writable, so the reflective set can store the
                    // string value.
                    field.isAccessible = true
                    field[detailDto] = value
                } else {
                    detailDto.setKeyValue(it, value)
                }
            } else {
                detailDto.setKeyValue(it, value)
            }
        }
        return detailDto
    }

    suspend fun getApplyDefenseDetail(id: String?): ApiResult<BaseResponse<JsonObject>> {
        LogUtils.warn("获取申请力量详情明细！params={id=${id}}")
        // When no token is stored, the token defaults to an empty string.
        val data = requestHttp {
            api.getMyApplicationDetail(
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""),
                id
            )
        }
        val message = String.format(
            "%s .result=%s;errorMsg=%s",
            "获取申请力量详情明细结果",
            data.data,
            data.errorMsg
        )
        LogUtils.warn(message)
        return data
    }

    suspend fun getApplyTemplate(templateId: String?): ApiResult<BaseResponse<List<FormItemTemplateDto>>> {
        LogUtils.warn("获取动态模板！params={templateId=$templateId}")

        // This uses the same token lookup and logging pattern as the detail request. The template
        // list comes back inside the BaseResponse of the returned ApiResult.
        val data = requestHttp {
            api.getApplyFormModules(
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""),
                templateId
            )
        }
        val message = String.format(
            "%s .result=%s;errorMsg=%s",
            "获取动态模板结果",
            data.data,
            data.errorMsg
        )
        LogUtils.warn(message)
        return data
    }

}
