/*
 * Fetches one take-off position's detail by id inside a coroutine. It also offers a reflection
 * helper that flattens the detail dto into a map from field name to text.
 */
package com.veldafen.guardcloud.ui.model

import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.ReportTakeOffSiteDetailDto
import app.net.ApiResult
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp

class ReportTakeOffSiteDetailModel : BaseViewModel() {

    /**
     * Must be called from a coroutine. The token comes from shared preferences with an empty
     * default, and the ApiResult is returned unchanged after logging.
     */
    suspend fun getReportTakeOffSiteDetail(id: String?): ApiResult<BaseResponse<ReportTakeOffSiteDetailDto>> {
        LogUtils.warn("获取起飞位置详情！params={id=${id}}")
        val result = requestHttp {
            api.getStartPositionInfo(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN",
                ""), id)
        }
        LogUtils.warn("获取起飞位置详情结果 .result=${result.data};errorMsg=${result.errorText}")
        return result
    }

    /**
     * 将一个对象转换为一个 map k:字段名 v: 字段值
     */
    fun toFieldMap(dto: ReportTakeOffSiteDetailDto): HashMap<String, String?> {
        val map = HashMap<String, String?>()
        // declaredFields holds only fields declared on the dto class itself, not inherited ones.
        val fields = dto::class.java.declaredFields
        for (field in fields) {
            field.isAccessible = true
            // Null fields are skipped, so their names are missing from the map rather than mapped
            // to null.
            val obj = field[dto] ?: continue
            val key = field.name
            // A list such as ["a", "b"] becomes "a,b"; any other value uses its toString.
            val value = if (obj is List<*>) {
                obj.joinToString(",")
            } else {
                obj.toString()
            }
            map[key] = value
        }
        return map
    }

}
