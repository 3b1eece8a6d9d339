/*
 * A single text-style form field in a FormLayout. setFormItem stores the template, then
 * refreshViews applies the title, required mark, editability and visibility. Taps on non-input
 * items lead to the map page, the dictionary pickers or the date picker, and every pick ends in
 * onPicked, which stores the values and tells selectedChangeListener. A map pick comes back
 * through LiveEventBus while the view is attached, and only the item whose pickingPlace flag is
 * set accepts it. getResult validates the value when the form is submitted.
 */
package com.veldafen.guardcloud.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.net.ApiResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.bean.dto.DictItemDto
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.bean.dto.MapPoiSearchDto
import com.veldafen.guardcloud.databinding.LayoutFormItemTextBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.utils.DialogHelper
import com.veldafen.guardcloud.utils.HexStringUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.utils.ToastUtils
import com.github.gzuliyujiang.wheelpicker.DatimePicker
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener
import listener.DictListener
import listener.InterceptClickListener
import listener.PickerCallback
import listener.SelectedChangeListener
import listener.VerifyListener
import network.ResultCallback
import router.RouterHelper

/**
 * Text form item: "input" is typed in; "selectSingle"/"selectMore" pick from the item's dictionary
 * (dictUrl with dictTextField/dictValueField, else the dictionary named by dictCode); "mapPoi" picks a
 * place on the map search page; "date"/"dateTime" pick on a date and time picker. The shown text
 * and the submitted value are kept apart.
 */
class FormItemTextLayout(context: Context?, formLayout: FormLayout) :
    FormItemLayout(context, formLayout) {
    /**
     * Set only by setFormItem; most members read it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var formItemTemplateDto: FormItemTemplateDto
    private val binding: LayoutFormItemTextBinding
    /**
     * Reset from the template's isModify in refreshViews and updated by setEnableModify;
     * onContentClick refuses picks while it is false.
     */
    private var enableModify = true
    /**
     * The shown text; codeValue is the submitted value, and both follow the typed text for input
     * items.
     */
    private var textValue: String? = ""
    private var codeValue: String? = ""
    private var selectedChangeListener: SelectedChangeListener? = null
    private var dictListener: DictListener? = null
    private var interceptClickListener: InterceptClickListener? = null
    private var verifyListener: VerifyListener? = null

    /** Only the item that opened the map page takes the place picked there. */
    private var pickingPlace = false
    /**
     * Kept in a field so that the same observer instance is removed in onDetachedFromWindow.
     */
    private val placeObserver = Observer<MapPoiSearchDto> { onPlacePicked(it) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        binding = LayoutFormItemTextBinding.inflate(LayoutInflater.from(context), this)
        // 10 dp of horizontal padding, none vertical.
        val padding = HexStringUtils.dpToPx(10f)
        setPadding(padding, 0, padding, 0)
        binding.edContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The guard keeps early text changes from touching the template. For picker items,
                // setText in setValues also fires this watcher, and skipping it keeps codeValue
                // from being replaced by the display text, for example a place name in place of
                // its JSON.
                if (::formItemTemplateDto.isInitialized && formItemTemplateDto.isInputComponent) {
                    textValue = s?.toString()
                    codeValue = textValue
                }
            }
        })
    }

    /**
     * Input items return the live edit text; other items return the picked code.
     */
    override fun getData(): String? = if (formItemTemplateDto.isInputComponent) {
        binding.edContent.text?.toString()
    } else codeValue

    /** A text item has no file to upload. */
    override suspend fun uploadPic(): ApiResult<*> = ApiResult.success("")

    override fun setFormItem(formItem: FormItemTemplateDto?) {
        // A null template is ignored and the previous one is kept.
        formItemTemplateDto = formItem ?: return
        refreshViews()
        if (!formItemTemplateDto.defaultValue.isNullOrEmpty()) {
            // The default serves as both the shown text and the code.
            setValues(formItemTemplateDto.defaultValue, formItemTemplateDto.defaultValue)
        }
    }

    override fun getFormItem(): FormItemTemplateDto = formItemTemplateDto

    override fun setDictCode(dictCode: String?) {
        // Another dictionary makes the chosen value meaningless.
        formItemTemplateDto.dictCode = dictCode
        // Both the text and the code are cleared.
        setValues("", "")
    }

    override fun setComponent(component: String?) {
        formItemTemplateDto.component = component
        // Views are refreshed because the component decides focus, hint, arrow and click handling.
        refreshViews()
    }

    override fun setEnableModify(enabled: Boolean) {
        enableModify = enabled
        val input = formItemTemplateDto.isInputComponent
        binding.edContent.isEnabled = enabled
        // Picker items stay enabled but cannot take focus, so a tap reaches the click handler
        // instead of opening the keyboard.
        binding.edContent.isFocusable = enabled && input
        binding.edContent.isFocusableInTouchMode = enabled && input
        binding.edContent.isCursorVisible = enabled && input
        val hint = formItemTemplateDto.hintText.let {
            // Without a template hint, the hint is the input or select prefix followed by the
            // title; disabled items show no hint.
            if (!it.isNullOrEmpty()) it else "${if (input) "请输入" else "请选择"}${formItemTemplateDto.title}"
        }
        binding.edContent.setHintText(if (enabled) hint else "")
        binding.imgArrowRight.visibility = if (enabled && !input) VISIBLE else GONE
        if (enabled && !input) {
            binding.edContent.setOnClickBlock { onContentClick(it) }
        } else {
            // Input items and disabled items have no click handling.
            binding.edContent.setOnClickListener(null)
            binding.edContent.isClickable = false
        }
    }

    override fun setSelectedChangeListener(listener: SelectedChangeListener?) {
        selectedChangeListener = listener
    }

    override fun setDictListener(listener: DictListener?) {
        dictListener = listener
    }

    override fun setInterceptClickListener(listener: InterceptClickListener?) {
        interceptClickListener = listener
    }

    override fun setVerifyListener(verifier: VerifyListener?) {
        verifyListener = verifier
    }

    override fun setShow(show: Boolean) {
        // Flags are kept as "1"/"0" strings; visibility follows the template's isShowItemLayout.
        formItemTemplateDto.isShow = if (show) "1" else "0"
        visibility = if (formItemTemplateDto.isShowItemLayout) VISIBLE else GONE
    }

    override fun setRequired(required: Boolean) {
        formItemTemplateDto.required = if (required) "1" else "0"
        // The required mark follows the template's isRequired after the flag is stored.
        binding.imgRequired.visibility = if (formItemTemplateDto.isRequired) VISIBLE else GONE
    }

    /** key is the text shown, value the code submitted (the same for plain text). */
    override fun setValues(key: String?, value: String?) {
        codeValue = value
        // For map items the code keeps the whole place JSON, while the edit text shows only the
        // name taken from it.
        textValue = if (formItemTemplateDto.isMapComponent) placeName(key) else key
        binding.edContent.setText(textValue)
    }

    override fun getResult(): ApiResult<*> {
        // Hidden items pass with an empty value and skip the required and verifier checks.
        if (!formItemTemplateDto.isShowItemLayout) {
            return ApiResult.success("")
        }
        val value = getData()
        // A required item with a null or empty value fails with the prefix and title as the
        // message.
        if (formItemTemplateDto.isRequired && value.isNullOrEmpty()) {
            val action = if (formItemTemplateDto.isInputComponent) "请输入" else "请选择"
            return ApiResult.failure<String>(IllegalAccessException("$action${formItemTemplateDto.title}"))
        }
        // The verifier tells the user itself why the value is refused.
        if (verifyListener?.verifyFormItem(formItemTemplateDto.field, value, formItemTemplateDto) == false) {
            // The failure carries an empty message.
            return ApiResult.failure<String>(IllegalAccessException(""))
        }
        // A null value is submitted as an empty string.
        return ApiResult.success(value ?: "")
    }

    private fun refreshViews() {
        binding.tvTitle.text = formItemTemplateDto.title
        binding.imgRequired.visibility = if (formItemTemplateDto.isRequired) VISIBLE else GONE
        // Every refresh restores editability from the template, so setComponent undoes an earlier
        // setEnableModify call.
        enableModify = formItemTemplateDto.isModify
        setEnableModify(enableModify)
        visibility = if (formItemTemplateDto.isShowItemLayout) VISIBLE else GONE
    }

    private fun onContentClick(view: View) {
        if (!enableModify) return
        // Intercepted items hand the tap and field to the listener and open no picker.
        if (formItemTemplateDto.isInterceptClick) {
            interceptClickListener?.onFormItemIntercept(view, formItemTemplateDto.field)
            return
        }
        // If a depended-on field has no value yet, picking is refused with a toast naming it.
        val dependItem = formLayout.findItem(formItemTemplateDto.dependFieldForFormItemValue)
        // When findItem returns nothing, no dependency check applies.
        if (dependItem != null && dependItem.data.isNullOrEmpty()) {
            val action = if (dependItem.formItem.isInputComponent) "输入" else "选择"
            ToastUtils.show("请先$action${dependItem.formItem.title}")
            return
        }
        when {
            formItemTemplateDto.isMapComponent -> {
                // The flag is set before navigating so that only this item accepts the next place
                // event.
                pickingPlace = true
                RouterHelper.getInstance().navigate(context, "/activity/MapPoiSearchActivity")
            }
            formItemTemplateDto.isDictComponent -> loadDictItems()
            "date".equals(formItemTemplateDto.component, true) || "dateTime".equals(formItemTemplateDto.component, true) -> pickDate()
        }
    }

    /** A "date" item keeps yyyy-MM-dd, a "dateTime" item yyyy-MM-dd HH:mm:ss (the patterns its screens parse). */
    private fun pickDate() {
        // The picker needs an Activity; with any other context nothing is shown.
        val activity = context as? Activity ?: return
        val withTime = "dateTime".equals(formItemTemplateDto.component, true)
        DatimePicker(activity).apply {
            setTitle(formItemTemplateDto.title)
            setOnDatimePickedListener { year, month, day, hour, minute, second ->
                val date = "%04d-%02d-%02d".format(year, month, day)
                // Fields are zero-padded, so month 3 becomes 03 and each time part takes two
                // digits.
                val text = if (withTime) "$date %02d:%02d:%02d".format(hour, minute, second) else date
                // The formatted string serves as both the text and the code.
                onPicked(text, text)
            }
        }.show()
    }

    private fun loadDictItems() {
        // The saved token is sent with either dictionary request.
        val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
        val callback = object : ResultCallback() {
            override fun onResult(result: ApiResult<*>) {
                if (result.isFailure) {
                    ToastUtils.show(result.errorText)
                    return
                }
                // The response's data list is read, a null list becoming empty; entries that
                // toDictItem cannot convert are dropped.
                val items = ((result.data as BaseResponse<*>).data as List<*>?).orEmpty().mapNotNull { toDictItem(it) }
                showPicker(items)
            }
        }
        if (!formItemTemplateDto.dictUrl.isNullOrEmpty()) {
            // Extra query parameters come from dictListener for this field, else an empty map.
            val params = dictListener?.getDictParams(formItemTemplateDto.field) ?: HashMap()
            // A dictUrl takes precedence over dictCode.
            api.getUrlByPath(formItemTemplateDto.dictUrl, token, params)
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(callback)
        } else {
            api.getDictItems(token, formItemTemplateDto.dictCode)
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(callback)
        }
    }

    private fun toDictItem(item: Any?): DictItemDto? = when (item) {
        is DictItemDto -> item
        is JsonObject -> DictItemDto().apply {
            // Field names come from the template, defaulting to text and value; missing or
            // JSON-null fields become null.
            text = item.get(formItemTemplateDto.dictTextField ?: "text")?.takeIf { !it.isJsonNull }?.asString
            value = item.get(formItemTemplateDto.dictValueField ?: "value")?.takeIf { !it.isJsonNull }?.asString
        }
        else -> null
    }

    private fun showPicker(items: List<DictItemDto>) {
        val activity = context as? Activity ?: return
        // Multi-select preselects the current code; its callback gives the value first, so the
        // arguments are swapped for onPicked.
        if (formItemTemplateDto.isMultiDictComponent) {
            MultiPickerDialog(activity).apply {
                setTitle(formItemTemplateDto.title)
                setPickerData(items)
                setDefaultValue(codeValue)
                setCallback(PickerCallback { value, text -> onPicked(text, value) })
            }.show()
        } else if (activity is AppCompatActivity) {
            DialogHelper.showOptionPicker(activity, formItemTemplateDto.title, ArrayList(items),
                OnOptionPickedListener { _, item ->
                    if (item is DictItemDto) onPicked(item.text, item.value)
                })
        }
    }

    private fun onPicked(text: String?, value: String?) {
        setValues(text, value)
        // The values are stored before the listener runs, so it sees the item already updated.
        selectedChangeListener?.onFormItemSelectedChanged(formItemTemplateDto.field, text, value)
    }

    private fun onPlacePicked(place: MapPoiSearchDto) {
        // Every attached item receives the event; only the one that opened the map page acts on
        // it, and it clears the flag so a later event is ignored.
        if (!pickingPlace) return
        pickingPlace = false
        val json = JsonObject()
        // Template fields F, A and B give {F: name, A: latitude, B: longitude}, with the
        // coordinates stored as strings.
        json.addProperty(formItemTemplateDto.field, place.name)
        json.addProperty(formItemTemplateDto.latitudeField, place.latitude.toString())
        json.addProperty(formItemTemplateDto.longitudeField, place.longitude.toString())
        // The JSON is both the text and the code; setValues shows only the name from it.
        onPicked(json.toString(), json.toString())
    }

    /** A place is kept as JSON (name plus coordinates); the item shows the name. */
    private fun placeName(json: String?): String? = try {
        // Text that cannot be parsed as a JSON object (plain text, an empty string or a
        // non-object) is shown unchanged; an object without the field shows null.
        JsonParser.parseString(json ?: "").asJsonObject.get(formItemTemplateDto.field)?.takeIf { !it.isJsonNull }?.asString
    } catch (e: Exception) {
        json
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to any lifecycle, so the matching removal in
        // onDetachedFromWindow is required.
        LiveEventBus.get<MapPoiSearchDto>("SUBSCRIBER_KEY_MAP_POI_ADDRESS_UPDATE").observeForever(placeObserver)
    }

    override fun onDetachedFromWindow() {
        // Removed before super so that no event reaches a detached item.
        LiveEventBus.get<MapPoiSearchDto>("SUBSCRIBER_KEY_MAP_POI_ADDRESS_UPDATE").removeObserver(placeObserver)
        super.onDetachedFromWindow()
    }
}
