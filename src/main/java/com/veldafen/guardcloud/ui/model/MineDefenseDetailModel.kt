/*
 * Data source for the force detail screen. Two suspend functions fetch a dynamic form template and
 * a force's detail through requestHttp. parseDetailDto turns a JSON object into a
 * MineDefenseDetailDto. cancelDefense deregisters a force through an Rx call whose result reaches
 * a LiveData via CancelDefenseCallback. Every request reads the token from shared preferences with
 * an empty-string default.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.MineDefenseDetailDto
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiResult
import network.ResultCallback

/**
 *
 *  File description:
 * 力量详情数据源
 */
class MineDefenseDetailModel : BaseViewModel() {

    /**
     * 基本类型的值写入同名字段，没有同名字段或非基本类型时以键值形式保存
     */
    fun parseDetailDto(jsonObject: JsonObject): MineDefenseDetailDto {
        var dto = MineDefenseDetailDto()
        for (keyString in jsonObject.keySet()) {
            var valueJson = jsonObject[keyString]
            // Gson's asString throws for JSON objects and JSON null; that failure is caught and
            // becomes an empty string, so such values are stored as "".
            var valueString =
                    try {
                        valueJson?.asString
                    } catch (e: Exception) {
                        ""
                    }
            if (valueJson.isJsonPrimitive) {
                var field = try {
                    // getDeclaredField only looks at fields declared on the dto's own class; a
                    // name it lacks throws, and the throw is mapped to null here.
                    dto.javaClass.getDeclaredField(keyString)
                } catch (e: Exception) {
                    null
                }
                if (null == field) {
                    dto.setKeyValue(keyString, valueString ?: "")
                } else {
                    // isAccessible lets private fields be written. The value set is the string
                    // form even for numbers and booleans, so {"id": 12} puts "12" into a declared
                    // id field.
                    field.isAccessible = true
                    field.set(dto, valueString)
                }
            } else {
                // Objects, arrays and JSON null go here. Objects and null are stored with an empty
                // string; an array keeps whatever asString returned, or "" if it threw.
                dto.setKeyValue(keyString, valueString ?: "")
            }
        }
        return dto
    }

    /**
     * 获取动态模板
     */
    suspend fun getApplyTemplate(templateId: String?): ApiResult<*> {
        LogUtils.warn("获取动态模板！params={templateId=$templateId}")
        val result = requestHttp {
            api.getApplyFormModules(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""),
                    templateId)
        }
        LogUtils.warn("获取动态模板结果 .result=${result.errorCode};errorMsg=${result.errorMsg}")
        return result
    }

    /**
     * 获取力量详情明细
     * @param id 力量id
     */
    suspend fun getMineDefenseDetail(id: String?): ApiResult<*> {
        LogUtils.warn("获取力量详情明细！params={id=${id}}")
        val result = requestHttp {
            api.getMyForcesDetail(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""),
                    id)
        }
        LogUtils.warn("获取力量详情明细结果 .result=${result.errorCode};errorMsg=${result.errorMsg}")
        return result
    }

    class CancelDefenseCallback(data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        val data: MutableLiveData<ApiResult<*>>

        init {
            this.data = data
        }

        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("注销力量结果 .result=${result.errorCode};errorMsg=${result.errorText}")
            data.value = result
        }

    }

    /**
     * 注销力量
     * @param id 力量id
     */
    fun cancelDefense(id: String?):MutableLiveData<ApiResult<*>> {

        LogUtils.warn("注销力量！params={id=${id}}")
        // New LiveData each call; it stays empty until CancelDefenseCallback sets the result.
        val data = MutableLiveData<ApiResult<*>>()
        api.logOutForces(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""), id)
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(CancelDefenseCallback(data))
        return data
    }

}
