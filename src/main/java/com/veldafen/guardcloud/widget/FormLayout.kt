/*
 * Builds a form from a list of item templates, creating a single-picture, multi-picture or text
 * child for each template and keying each child by its field. Later calls reach children through
 * that map. setData spreads a flat value map into the children. uploadFile and submit visit the
 * children in insertion order and stop at the first failure. getFormData and getFormDataString
 * gather the values back into JSON. Setters for required, show and listeners only reach children
 * that already exist, so they belong after addItems or loadItems.
 */
package com.veldafen.guardcloud.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import listener.DictListener
import listener.InterceptClickListener
import listener.SelectedChangeListener
import listener.VerifyListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.utils.GsonManager
import app.net.ApiResult

class FormLayout : LinearLayout {

    /**
     * Last map given to setData, stored even when null; only setData reads it.
     */
    private var extraValues: HashMap<String, String?>? = null

    /**
     * Children keyed by template field; insertion order is the order every walk below uses. A
     * repeated field replaces the map entry, but the earlier view stays in the layout.
     */
    private val layouts: LinkedHashMap<String, FormItemLayout> = LinkedHashMap()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Equivalent to a direct key lookup; null, empty or unknown fields give null.
     */
    fun findItem(field: String?): FormItemLayout? {
        if (field.isNullOrEmpty()) {
            return null
        }
        for (key in layouts.keys) {
            if (key == field) {
                return layouts[key]
            }
        }
        return null

    }

    /**
     * 提交数据
     */
    fun submit(): ApiResult<*> {
        // An empty form counts as a failure here, while uploadFile treats it as success.
        if (layouts.isEmpty()) {
            return ApiResult.failure<String>(IllegalAccessException("无内容可提交"))
        }
        // Returns the first failing child's result, so children after it are never checked.
        layouts.values.forEach { layout ->
            val result = layout.getResult()
            if (result.isFailure()) {
                return result
            }
        }
        return ApiResult.success("成功")
    }

    /**
     * Appends to existing children without clearing; a null or empty list does nothing.
     */
    fun addItems(list: List<FormItemTemplateDto>?) {
        if (list.isNullOrEmpty()) return
        list.forEach {
            val view: FormItemLayout
            // Matching ignores case, so "Images" picks the multi-picture item; any other or null
            // component falls back to text.
            when {
                "image".equals(it.component, true) -> {
                    // 上传单张图片
                    view = FormItemSinglePicLayout(context, this)
                }
                "images".equals(it.component, true) -> {
                    // 上传多张图片
                    view = FormItemMultiPicLayout(context, this)
                }
                else -> {
                    // 文本内容
                    view = FormItemTextLayout(context, this)
                }
            }
            view.setFormItem(it)
            layouts[it.field] = view
            addView(view)
        }
    }

    fun clearItems() {
        removeAllViews()
        layouts.clear()
    }

    /**
     * 提交文件
     */
    suspend fun uploadFile(): ApiResult<*> {
        if (layouts.isEmpty()) {
            return ApiResult.success("")
        }
        layouts.values.forEach {
            val result = it.uploadPic()
            if (result.isFailure()) {
                return result
            }
        }
        return ApiResult.success("上传成功")
    }

    fun getFormData(): JsonObject {
        val data = JsonObject()
        if (layouts.isEmpty()) {
            return data
        }
        layouts.keys.forEach { field ->
            val layout = layouts[field] ?: return@forEach
            val text = layout.getData()
            // Comma-joined values become an array, e.g. "a,b" gives ["a","b"] and "a," gives
            // ["a",""]; null or empty text gives [].
            if(layout.formItem.isPicComponent || layout.formItem.isMultiDictComponent){
                // 图片/多选字典项
                val dataArray = JsonArray()
                if (text.isNullOrEmpty()) {
                    data.add(field, dataArray)
                } else {
                    text.split(",").forEach {
                        dataArray.add(it)
                    }
                    data.add(field, dataArray)
                }
            } else if(layout.formItem.isMapComponent){
                // 定位项
                val dataJson = GsonManager.getInstance().gson.fromJson(layout.getData() ?: "", JsonObject::class.java)
                // The map item's keys are merged at the top level rather than under its field, so
                // they can overwrite other fields of the same name.
                dataJson?.keySet()?.forEach {
                    data.add(it,dataJson[it])
                }
            } else{
                // 单选字典/string
                data.addProperty(field, layout.getData())
            }
        }
        return data
    }

    /**
     * Same walk as getFormData, but every value stays a string: picture and multi-select values
     * remain comma-joined, and map entries go through asString.
     */
    fun getFormDataString(): JsonObject {
        val data = JsonObject()
        if (layouts.isEmpty()) {
            return data
        }
        layouts.keys.forEach { field ->
            val layout = layouts[field] ?: return@forEach
            if(layout.formItem.isMapComponent){
                // 定位项
                val dataJson = GsonManager.getInstance().gson.fromJson(layout.getData() ?: "", JsonObject::class.java)
                dataJson?.keySet()?.forEach {
                    data.addProperty(it,dataJson[it].asString)
                }
            } else{
                data.addProperty(field, layout.getData())
            }
        }
        return data
    }


    /**
     * 重新加载数据
     */
    fun loadItems(list: List<FormItemTemplateDto>?) {
        // Clearing first avoids the stale views addItems alone would leave behind.
        clearItems()
        addItems(list)
    }

    /**
     * 获取表单item集合
     */
    fun getFormItemTemplateList(): ArrayList<FormItemTemplateDto> {
        val list = ArrayList<FormItemTemplateDto>()
        layouts.values.forEach {
            list.add(it.formItem)
        }
        return list
    }

    /**
     * Each pair is field to component; fields with no child are ignored.
     */
    fun setComponent(vararg components: Pair<String, String>) = components.forEach {
        layouts[it.first]?.setComponent(it.second)
    }

    fun setData(values: HashMap<String, String?>?) {
        extraValues = values
        if (values == null) return
        if (layouts.isEmpty()) return
        layouts.keys.forEach { field ->
            val layout = layouts[field] ?: return@forEach
            val item = layout.formItem ?: return@forEach
            // Items whose keys are absent still receive ("", ""), so every child's previous value
            // is overwritten.
            var dictTextFieldValue: String? = ""
            var dictCodeFieldValue: String? = ""
            if (item.isDictComponent) {
                // 字典，先获取文本字段，没有配置字段的情况，按_dictText拼接配置
                val dictText = item.showTextField.let { if (it.isNullOrEmpty()) "${field}_dictText" else it }
                // containsKey keeps an absent key as "", while a present key mapped to null passes
                // null through.
                if (extraValues?.containsKey(dictText) == true) {
                    dictTextFieldValue = extraValues?.get(dictText)
                }
                if (extraValues?.containsKey(field) == true) {
                    dictCodeFieldValue = extraValues?.get(field)
                }
            } else if (item.isMapComponent) {
                // Map items get one JSON string for both text and code, holding the field,
                // latitude and longitude keys, with "" for any missing value.
                val valueObj = JsonObject()
                dictTextFieldValue = extraValues?.get(field) ?: ""
                valueObj.addProperty(field, dictTextFieldValue)
                // 经纬度
                dictCodeFieldValue = extraValues?.get(item.latitudeField) ?: ""
                valueObj.addProperty(item.latitudeField, dictCodeFieldValue)
                dictCodeFieldValue = extraValues?.get(item.longitudeField) ?: ""
                valueObj.addProperty(item.longitudeField, dictCodeFieldValue)
                dictTextFieldValue = valueObj.toString()
                dictCodeFieldValue = valueObj.toString()
            } else {
                // 普通文本，dictCode为""也显示
                if (extraValues?.containsKey(field) == true) {
                    dictCodeFieldValue = extraValues?.get(field)
                }
                dictTextFieldValue = dictCodeFieldValue
            }
            layout.setValues(dictTextFieldValue, dictCodeFieldValue)
        }
    }

    /**
     * 设置各项的字典Code
     */
    fun setDictCode(vararg dictCodes: Pair<String, String>) = dictCodes.forEach {
        // Pairs are field to dict code; unknown fields are skipped.
        layouts[it.first]?.setDictCode(it.second)
    }

    fun setEnableModify(isEnable: Boolean) {
        if (layouts.isEmpty()) return
        // Applies only to current children; items added later keep their own default.
        layouts.keys.forEach { field -> layouts[field]?.setEnableModify(isEnable) }
    }

    fun setOnFormItemDictListener(listener: DictListener?) {
        if (layouts.isEmpty()) return
        // Like the other listener setters, children created after this call do not receive the
        // listener.
        layouts.values.forEach { it.setDictListener(listener) }
    }

    fun setOnFormItemInterceptClickListener(listener: InterceptClickListener?) {
        if (layouts.isEmpty()) return
        layouts.values.forEach { it.setInterceptClickListener(listener) }
    }

    fun setOnFormItemSelectedChangeListener(listener: SelectedChangeListener?) {
        if (layouts.isEmpty()) return
        layouts.values.forEach { it.setSelectedChangeListener(listener) }
    }

    fun setRequired(vararg required: Pair<String, Boolean>) = required.forEach {
        layouts[it.first]?.setRequired(it.second)
    }

    fun setShow(vararg shows: Pair<String, Boolean>) = shows.forEach {
        layouts[it.first]?.setShow(it.second)
    }

    /**
     * 设置校验者
     */
    fun setVerifyListener(listener: VerifyListener?) {
        if (layouts.isEmpty()) return
        layouts.values.forEach { it.setVerifyListener(listener) }
    }


}
