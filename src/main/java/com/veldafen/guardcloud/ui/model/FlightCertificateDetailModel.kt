/*
 * Fetches one flight certificate's detail with a suspending request, and flattens a detail DTO
 * into a string map by reflection. The fetch logs before and after, then returns the ApiResult
 * straight to the coroutine caller, with no LiveData involved. toParamMap makes no network call
 * and can be used on its own.
 */
package com.veldafen.guardcloud.ui.model

import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.FlightCertificateDetailDto
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiResult

/**
 * 飞行证书详情ViewModel
 */
class FlightCertificateDetailModel: BaseViewModel() {
    @Throws()
    suspend fun getFlightCertificateDetail(id: String?): ApiResult<*> {
        LogUtils.warn("获取飞行证书详情！params={id=$id}")
        // requestHttp wraps the API call, sending the stored PREF_KEY_TOKEN and the id, even when
        // the id is null.
        val result = requestHttp { api.getCertificateInfo(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""), id) }
        LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "获取飞行证书详情结果", result.errorCode, result.errorMsg))

        return result
    }

    /**
     * Keys are field names, and fields whose value is null are left out of the map. For example, a
     * list [a, b] becomes "a,b", and the number 3 becomes "3".
     */
    fun toParamMap(flightCertificateDetailDto: FlightCertificateDetailDto): HashMap<String, String?> {
        val clazz: Class<FlightCertificateDetailDto> = flightCertificateDetailDto.javaClass
        val hashMap = HashMap<String, String?>()
        // declaredFields covers only fields declared on the DTO class itself, not inherited ones.
        for (field in clazz.declaredFields) {
            // Required to read the private backing fields behind Kotlin properties.
            field.isAccessible = true
            field.get(flightCertificateDetailDto)?.let {
                if (it is List<*>) {
                    hashMap[field.name] = it.joinToString(",")
                } else {
                    hashMap[field.name] = it.toString()
                }
            }
        }
        return hashMap
    }
}
