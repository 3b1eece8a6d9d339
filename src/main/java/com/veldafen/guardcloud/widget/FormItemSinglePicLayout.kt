/*
 * A form row that holds at most one image, showing a hint text while empty and a thumbnail once an
 * image is set. setFormItem must run before most other calls, because they read the template it
 * stores, and it sets the title, required icon, editability and visibility. picList is the shared
 * state: setValues, the gallery result and a delete in the preview each replace it, and
 * loadPreview redraws from it. Before submission uploadPic turns each entry into a server-relative
 * path in uploadedPaths, which getData joins with commas, while getResult only checks whether a
 * required image is missing.
 */
package com.veldafen.guardcloud.widget

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.load
import app.res.MipmapRes
import app.res.IdRes
import app.res.LayoutRes
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.utils.HexStringUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.ThreadUtils
import com.veldafen.guardcloud.utils.ToastUtils
import listener.DictListener
import listener.InterceptClickListener
import listener.SelectedChangeListener
import listener.VerifyListener
import engine.CompressEngine
import engine.SandboxFileEngine
import util.UriUtils
import top.zibin.luban.Checker
import apiconfig.ApiUrls
import app.net.ApiResult
import java.io.File

class FormItemSinglePicLayout(
    context: Context?, formLayout: FormLayout
) : FormItemLayout(context, formLayout), View.OnClickListener {

    /**
     * Set only by setFormItem; getResult, setEnableModify, setShow, setRequired and onClick read
     * it and throw if it is still uninitialised.
     */
    private lateinit var formItemTemplateDto: FormItemTemplateDto
    /**
     * Holds zero or one entry, because the gallery allows one selection and setValues adds at most
     * one.
     */
    private val picList = ArrayList<LocalMedia>()
    /**
     * Copied from the template in refreshViews and passed with picList to startActivityPreview
     * when the thumbnail is tapped.
     */
    private var enableModify = true
    /** 上传图片成功后，缓存上传后的路径【单张图片】 */
    private val uploadedPaths = arrayListOf<String>()
    private var paddingPx = 0
    private var titleView: TextView? = null
    private var requiredIcon: ImageView? = null
    private var picView: ImageView? = null
    private var hintEditText: HintEditText? = null
    private var arrowView: ImageView? = null


    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(LayoutRes.layout_form_item_single_pic, this, true)
        paddingPx = HexStringUtils.dpToPx(10f)
        setPadding(paddingPx, 0, paddingPx, 0)
        titleView = findViewById(IdRes.tv_title)
        requiredIcon = findViewById(IdRes.img_required)
        picView = findViewById(IdRes.img_pic)
        hintEditText = findViewById(IdRes.ed_hint)
        arrowView = findViewById(IdRes.img_arrow_right)

        // The preview opens at index 0. A delete there clears the whole list whatever the
        // position, since only one image is kept, and loadPreview then swaps the thumbnail back
        // for the hint.
        picView?.setOnClickBlock {
            PictureSelector.create(context)
                .openPreview()
                .setImageEngine(CoilImageEngine.getInstance())
                .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                    override fun onPreviewDelete(position: Int) {
                        picList.clear()
                        loadPreview()
                    }

                    override fun onLongPressDownload(
                        context: Context?,
                        media: LocalMedia
                    ): Boolean {
                        return false
                    }
                })
                .startActivityPreview(0, enableModify, picList)
        }
    }

    /**
     * Picks the source Coil loads. An uncropped, uncompressed content URI becomes a Uri, an http
     * path stays a String, and anything else becomes a File. The empty-string fallback is never
     * reached from loadPreview, which only loads when the list is non-empty.
     */
    private val path: Comparable<*>
        get() {
            if (picList.isNotEmpty()) {
                val media = picList[0]
                return if (PictureMimeType.isContent(media.availablePath) && !media.isCut && !media.isCompressed) {
                    Uri.parse(media.availablePath)
                } else if (PictureMimeType.isHasHttp(media.availablePath)) {
                    media.availablePath
                } else {
                    File(media.availablePath)
                }
            }
            return ""
        }

    override fun getFormItem(): FormItemTemplateDto {
        return formItemTemplateDto
    }

    override fun setFormItem(formItem: FormItemTemplateDto?) {
        if (formItem == null) {
            return
        }
        this.formItemTemplateDto = formItem
        refreshViews()
    }

    /**
     * Hidden items always pass. A required item with no image fails with a message built from
     * "请选择" plus the title. Whether the image was uploaded is not checked here.
     */
    override fun getResult(): ApiResult<*> {
        if (!formItemTemplateDto.isShowItemLayout) {
            return ApiResult.success("")
        }
        return if (formItemTemplateDto.isRequired && picList.isEmpty()) {
            val s: String = StringBuilder().append("请选择").append(formItemTemplateDto.title).toString()
            ApiResult.failure<String>(IllegalAccessException(s))
        } else ApiResult.success("")
    }

    /**
     * jsonData is ignored. The relative path in data is prefixed with the base URL, so with base B
     * and data "a/b.jpg" the entry holds B + "a/b.jpg", and uploadPic later strips B again.
     */
    override fun setValues(jsonData: String?, data: String?) {
        picList.clear()
        uploadedPaths.clear()
        if (!data.isNullOrEmpty()) {
            val media = LocalMedia()
            media.path = ApiUrls.getBaseUrl() + data
            picList.add(media)
        }
        loadPreview()
    }

    /** 上传本地图片，已在服务器上的图片只保留相对路径 */
    override suspend fun uploadPic(): ApiResult<*> {
        // Cleared first, so any failure or early return leaves getData returning null until a
        // later upload succeeds.
        uploadedPaths.clear()

        if (picList.isEmpty()) {
            return ApiResult.success("")
        }
        var err: ApiResult<*>? = null

        val list = ArrayList<String>()
        for (media in picList) {
            var availablePath = media.availablePath
            // Images already on the server are not uploaded again; the base URL is removed and the
            // relative remainder is kept.
            if (availablePath.startsWith(ApiUrls.getBaseUrl())) {
                list.add(availablePath.replace(ApiUrls.getBaseUrl(), ""))
                continue
            }
            // Content URIs are resolved to a file path so the existence check and upload can use a
            // File.
            if (Checker.isContent(availablePath)) {
                availablePath = UriUtils.getFilePath(context, Uri.parse(availablePath))
            }

            val file = File(availablePath)
            if (file.exists()) {
                val res = uploadFile(file)
                if (res.isFailure) {
                    err = ApiResult.failure<String>(res.error)
                    // A failure is recorded and the loop goes on, and only the last failure is
                    // returned. Nothing is added to uploadedPaths in that case.
                    continue
                }
                val resultData = res.data.data
                if (!resultData.isNullOrEmpty()) {
                    list.add(resultData)
                }
            } else {
                // A missing file is only logged and skipped, so the upload can still report
                // success without a path for it.
                LogUtils.warn("文件不存在！$availablePath")
            }
        }

        if (err != null) {
            return ApiResult.failure<String>(err.error)
        }
        uploadedPaths.addAll(list)

        return ApiResult.success("")
    }

    /**
     * Returns null when nothing is uploaded; otherwise the paths are joined, so ["a","b"] becomes
     * "a,b".
     */
    override fun getData(): String? {
        if (uploadedPaths.isEmpty()) {
            return null
        }
        return uploadedPaths.joinToString(",")
    }

    /**
     * Each call replaces the hint's click block, so only the latest enable value decides whether a
     * tap reaches onClick.
     */
    override fun setEnableModify(enable: Boolean) {
        enableModify = enable
        hintEditText?.setHintText(if (enable) "请选择${formItemTemplateDto.title}" else "")
        hintEditText?.setOnClickBlock { if (enable) onClick(it) }
        arrowView?.visibility = if (enable) VISIBLE else GONE
    }

    override fun setDictCode(code: String?) {}

    /**
     * The template stores the flag as "1"/"0", and updateVisibility reads it back through
     * isShowItemLayout.
     */
    override fun setShow(show: Boolean) {
        formItemTemplateDto.isShow = if (show) "1" else "0"
        updateVisibility()
    }

    /**
     * Stored as "1"/"0", then read back through isRequired by both the icon and getResult.
     */
    override fun setRequired(required: Boolean) {
        formItemTemplateDto.required = if (required) "1" else "0"
        updateRequiredIcon()
    }

    override fun setComponent(fieldValue: String?) {}
    override fun setSelectedChangeListener(listener: SelectedChangeListener?) {}

    override fun setInterceptClickListener(listener: InterceptClickListener?) {}

    override fun setDictListener(listener: DictListener?) {}

    override fun setVerifyListener(listener: VerifyListener?) {}

    /**
     * enableModify is taken from the template before setEnableModify, so the preview and the hint
     * agree on editability.
     */
    private fun refreshViews() {
        titleView?.text = formItemTemplateDto.title
        updateRequiredIcon()
        enableModify = formItemTemplateDto.isModify
        setEnableModify(enableModify)
        updateVisibility()
    }

    private fun updateRequiredIcon() {
        requiredIcon?.visibility = if (formItemTemplateDto.isRequired) VISIBLE else GONE
    }

    private fun updateVisibility() {
        visibility = if (formItemTemplateDto.isShowItemLayout) VISIBLE else GONE
    }

    /**
     * The hint and the thumbnail are shown alternately. Coil shows the default placeholder while
     * loading and the error image if loading fails.
     */
    private fun loadPreview() {
        hintEditText?.visibility = if (picList.isEmpty()) VISIBLE else GONE
        picView?.visibility = if (picList.isEmpty()) GONE else VISIBLE
        if (picList.isNotEmpty()) {
            picView?.load(path) {
                error(MipmapRes.icon_error_placeholder)
                placeholder(MipmapRes.icon_default_placeholder)
            }
        }
    }

    /**
     * Only a tap on the hint opens the gallery. If the template names a dependency field and that
     * item has no data yet, a toast asks the user to fill that item first and the gallery is not
     * opened.
     */
    override fun onClick(v: View) {
        if (v.id == IdRes.ed_hint) {
            val itemField = formItemTemplateDto.dependFieldForFormItemValue
            val dependItem = formLayout?.findItem(itemField)
            if (dependItem != null) {
                val value = dependItem.data
                if (value.isNullOrEmpty()) {
                    ToastUtils.show(
                        "请先${
                            if (dependItem.formItem.isInputComponent) "输入" else "选择"
                        }$${dependItem.formItem?.title}"
                    )
                    return
                }
            }
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(CoilImageEngine.getInstance())
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .isDisplayTimeAxis(false)
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .isAutomaticTitleRecyclerTop(true)
                .setCompressEngine(CompressEngine())
                .setSandboxFileEngine(SandboxFileEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onCancel() {}

                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // The selection replaces picList on the UI thread; a null result leaves
                        // the list empty, so the hint reappears.
                        ThreadUtils.runOnUiThread {
                            picList.clear()
                            if (result != null) {
                                picList.addAll(result)
                            }
                            loadPreview()
                        }
                    }
                })
        }
    }
}
