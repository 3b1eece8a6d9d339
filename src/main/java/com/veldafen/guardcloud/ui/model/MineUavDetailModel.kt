/*
 * Wraps the UAV detail screen's server calls and form building in a view model. getMineUavDetail
 * is a suspend call that returns the detail result directly. unbindUav instead starts an Rx
 * request and returns a fresh LiveData, which UnbindUavCallback fills when the result arrives. A
 * loaded MineUavDetailDto can be flattened into a field-name-to-string map with toFieldMap, or
 * turned into form items by pairing the MineUavTemplate class with a UavFormItemFilter that hides,
 * retypes or drops items based on the detail's own values.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.bean.dto.MineUavDetailDto
import com.veldafen.guardcloud.bean.template.MineUavTemplate
import com.veldafen.guardcloud.bean.template.TemplateParse
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import filter.FormItemFilter
import app.net.ApiResult
import com.veldafen.guardcloud.http.BaseResponse
import network.ResultCallback

/**
 * 我的无人机详情viewModel
 */
class MineUavDetailModel : BaseViewModel() {
    /**
     * Logs the unbind outcome, then sets the whole ApiResult on the LiveData that unbindUav
     * returned, so the observer gets errorMsg as well as data.
     */
    class UnbindUavCallback(var data: MutableLiveData<ApiResult<*>>) : ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(
                String.format(
                    "%s .result=%s;errorMsg=%s",
                    "解绑无人航空器结果",
                    result.data,
                    result.errorMsg
                )
            )
            data.value = result
        }
    }

    /**
     * 将bean转为map
     */
    fun toFieldMap(mineUavDetailDto: MineUavDetailDto): HashMap<String, String?> {
        // javaClass is the runtime class, and declaredFields lists only fields declared on it, not
        // inherited ones. isAccessible is set so private backing fields can be read without an
        // IllegalAccessException.
        val clazz = mineUavDetailDto.javaClass
        val fieldMap = hashMapOf<String, String?>()
        clazz.declaredFields.forEach {
            it.isAccessible = true
            // Null fields are skipped, so they leave no key at all; no value stored in this map is
            // ever null.
            val value = it[mineUavDetailDto] ?: return@forEach
            if (value is List<*>) {
                // Lists become comma-joined strings of each element's toString, e.g. listOf("a",
                // "b") gives "a,b"; any other value uses its own toString.
                fieldMap[it.name] = value.joinToString(",")
            } else {
                fieldMap[it.name] = value.toString()
            }
        }
        return fieldMap
    }

    /**
     * 获取我的无人机详情
     */
    suspend fun getMineUavDetail(id: String?): ApiResult<BaseResponse<MineUavDetailDto>> {
        LogUtils.warn("获取我的无人机详情！params={id=$id}")
        val result = requestHttp {
            // The token is read with an empty-string default; the result is logged below and
            // returned unchanged, so the caller checks data or errorMsg itself.
            api.getUavInfo(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""), id)
        }
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取我的无人机详情",
                result.data,
                result.errorMsg
            )
        )
        return result
    }

    /**
     * 构建表单项目
     */
    fun buildFormItems(mineUavDetailDto: MineUavDetailDto): ArrayList<FormItemTemplateDto> {
        val formItemFilter = UavFormItemFilter(mineUavDetailDto)
        return TemplateParse.parse(MineUavTemplate::class.java, formItemFilter)
    }

    class UavFormItemFilter(private val mineUavDetailDto: MineUavDetailDto) :
        FormItemFilter {
        /**
         * accept both edits the template and decides whether to keep it, and the first two checks
         * only edit it. The only item ever rejected is "remark", and only when uavStatus is not
         * "2": with uavStatus "1" a remark item gives false || false and is dropped, while every
         * other field returns true.
         */
        override fun accept(formItemTemplateDto: FormItemTemplateDto): Boolean {
            //归属为2时不显示单位名称
            if (mineUavDetailDto.affiliation == "2" && formItemTemplateDto.field == "unitName") {
                // unitName stays in the result list but is marked hidden rather than removed.
                formItemTemplateDto.setIsShow("0")
            }
            //完成方式不为1时，厂商与无人机型号采用input控件
            if (mineUavDetailDto.finishedWay != "1" && (formItemTemplateDto.field == "firm" || formItemTemplateDto.field == "uavModel")) {
                // Any finishedWay other than "1", including null, switches firm and uavModel to
                // the input component.
                formItemTemplateDto.component = "input"
            }
            //仅当无人机状态为2时显示备注
            return mineUavDetailDto.uavStatus == "2" || formItemTemplateDto.field != "remark"
        }
    }

    fun unbindUav(id: String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("解绑无人航空器.params={id=$id}")
        // Each call makes a new LiveData and a new subscription, so the caller must observe the
        // object returned by this call.
        val data = MutableLiveData<ApiResult<*>>()
        api.unbindUav(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), id)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(UnbindUavCallback(data))
        return data
    }
}
