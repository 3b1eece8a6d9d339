/*
 * Base view for one item of a form owned by a FormLayout: subclasses supply the item's template,
 * value, listeners, visibility and result, and this class adds a shared API client and a file
 * upload. uploadFile builds a multipart request inside requestHttp, logs the outcome and returns
 * the ApiResult to the caller. Two extension properties let callers read the template and the
 * value as properties.
 */
package com.veldafen.guardcloud.widget

import listener.SelectedChangeListener
import listener.DictListener
import listener.InterceptClickListener
import listener.VerifyListener
import android.content.Context
import android.widget.LinearLayout
import app.api.AppApi
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import app.net.ApiFactory
import app.net.ApiResult

abstract class FormItemLayout : LinearLayout {
    val formLayout: FormLayout
    /**
     * Each item builds its own AppApi client through ApiFactory when it is constructed.
     */
    val api: AppApi = ApiFactory.createServiceSafe(AppApi::class.java) as AppApi

    constructor(context: Context?, formLayout: FormLayout) : super(context){
        this.formLayout = formLayout
    }

    /**
     * 获取用户输入值，一般情况下，列表项是key，内容项是value
     */
    abstract fun getData(): String?

    abstract suspend fun uploadPic(): ApiResult<*>

    abstract fun setFormItem(formItem: FormItemTemplateDto?)

    abstract fun getFormItem(): FormItemTemplateDto

    abstract fun setDictCode(dictCode: String?)

    abstract fun setComponent(component: String?)

    abstract fun setEnableModify(enabled: Boolean)

    abstract fun setSelectedChangeListener(listener: SelectedChangeListener?)

    abstract fun setDictListener(listener: DictListener?)

    abstract fun setInterceptClickListener(listener: InterceptClickListener?)

    abstract fun setVerifyListener(verifier: VerifyListener?)

    abstract fun setShow(show: Boolean)

    abstract fun setRequired(required: Boolean)

    abstract fun setValues(key:String?, value:String?)

    abstract fun getResult(): ApiResult<*>

    suspend fun uploadFile(file: File): ApiResult<BaseResponse<String>> {
        LogUtils.warn("上传文件.params={file=${file.name}}")
        // Building the body, reading the token and calling api.uploadFile all run inside the
        // requestHttp block, and its ApiResult is what gets logged and returned.
        val result = requestHttp {
            // create RequestBody instance from file
            val requestFile = RequestBody.create("image/png".toMediaTypeOrNull(), file)
            // the form part also carries the actual file name
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, requestFile).build()
            // The token is read from shared preferences on every upload, so a token saved after
            // the view was created is still used.
            val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
            api.uploadFile(token, body)
        }
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s", "上传文件结果", result.data,
                result.errorMsg
            )
        )
        return result
    }
}

/** The property forms that callers use of getFormItem() and getData(). */
val FormItemLayout.formItem: FormItemTemplateDto get() = getFormItem()
/**
 * Each read calls getData again, so it gives the current input rather than a stored copy.
 */
val FormItemLayout.data: String? get() = getData()
