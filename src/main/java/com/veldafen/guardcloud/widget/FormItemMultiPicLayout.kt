/*
 * A form field that lets the user pick images from the gallery, shows them in a three-column grid
 * and reports them as a comma-separated list of server paths. The grid adapter holds the picture
 * list: a gallery pick replaces its contents, a delete in preview removes one entry, and setValues
 * fills it from saved paths. uploadPic must run before getData. It strips the base URL from images
 * already on the server, uploads local files and stores the resulting paths, which getData then
 * joins. The template set through setFormItem drives the title, required icon, maximum count,
 * editability and visibility.
 */
package com.veldafen.guardcloud.widget

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.res.IdRes
import app.res.LayoutRes
import listener.DictListener
import listener.InterceptClickListener
import listener.SelectedChangeListener
import listener.VerifyListener
import engine.CompressEngine
import engine.SandboxFileEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.adapter.GridImageAdapter
import com.veldafen.guardcloud.utils.HexStringUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.ScreenUtils
import com.veldafen.guardcloud.utils.ThreadUtils
import util.UriUtils
import java.io.File
import top.zibin.luban.Checker
import apiconfig.ApiUrls
import app.net.ApiResult

class FormItemMultiPicLayout(context: Context?, formLayout: FormLayout) :
    FormItemLayout(context, formLayout) {
    /**
     * Assigned only by setFormItem with a non-null template; being lateinit, reading it earlier
     * (getResult, getFormItem, the add click) throws.
     */
    private lateinit var formItemTemplateDto: FormItemTemplateDto
    /**
     * Passed to the preview screen together with the position and the list.
     */
    private var enableModify: Boolean = true
    private val pictures: MutableList<LocalMedia> = ArrayList()
    /**
     * Server paths from the last complete uploadPic, in adapter order; emptied at the start of
     * each upload and by setValues.
     */
    private val uploadedPaths = ArrayList<String>()

    private var padding = 0

    private var titleView: TextView? = null
    private var titleDescView: TextView? = null
    private var requiredIcon: ImageView? = null
    private var picList: RecyclerView? = null
    private var adapter: GridImageAdapter? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(LayoutRes.layout_form_item_multi_pic, this, true)
        // 10dp converted to pixels, applied to the left and right only.
        padding = HexStringUtils.dpToPx(10f).also {
            setPadding(it, 0, it, 0)
        }
        titleView = findViewById(IdRes.tv_title)
        titleDescView = findViewById(IdRes.tv_title_desc)
        requiredIcon = findViewById(IdRes.img_required)
        picList = findViewById(IdRes.list_pic)

        adapter = GridImageAdapter(context, pictures)
        // Starting limit; refreshView replaces it with the template's maxPic.
        adapter?.setSelectMax(8)
        adapter?.setImageActionListener(object : GridImageAdapter.ImageActionListener {
            override fun onAddClick() {
                // Before opening the gallery, looks up the field this one depends on. If that
                // field exists and has null or empty data, a toast asks the user to fill it first.
                // The verb depends on whether that field is an input component. No gallery opens
                // in that case.
                val dependFieldForFormItemValue =
                    this@FormItemMultiPicLayout.formItemTemplateDto.getDependFieldForFormItemValue()
                val dependField = this@FormItemMultiPicLayout.formLayout
                var dependFormItemLayout: FormItemLayout? = null
                if (dependField != null) {
                    dependFormItemLayout = dependField.findItem(dependFieldForFormItemValue)
                }
                if (dependFormItemLayout != null) {
                    val dependValue = dependFormItemLayout.getData()
                    if (dependValue == null || dependValue.length == 0) {
                        val action = if (dependFormItemLayout.getFormItem()
                                .isInputComponent()
                        ) "输入" else "选择"
                        com.veldafen.guardcloud.utils.ToastUtils.show("请先" + action + "\$" + dependFormItemLayout.getFormItem().getTitle())
                        return
                    }
                }

                // The current list is passed as preselected data, so the result is the whole new
                // selection, not just additions. The limit falls back to 0 when the adapter is
                // null.
                PictureSelector.create(context)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(CoilImageEngine.getInstance())
                    .setMaxSelectNum(adapter?.getSelectMax() ?: 0) // 图片最多几张
                    .setSelectedData(adapter?.data)
                    .isDisplayCamera(false)
                    .isDisplayTimeAxis(false)
                    .isMaxSelectEnabledMask(true)
                    .isAutomaticTitleRecyclerTop(true)
                    .setCompressEngine(CompressEngine())
                    .setSandboxFileEngine(SandboxFileEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            // RecyclerView data must change on the main thread; the list is
                            // cleared and refilled, so images unselected in the gallery disappear.
                            ThreadUtils.runOnUiThread {
                                adapter?.data?.clear()
                                if (result != null) {
                                    adapter?.data?.addAll(result)
                                }
                                adapter?.notifyDataSetChanged()
                            }
                        }

                        // Cancelling leaves the current list untouched.
                        override fun onCancel() {

                        }
                    })
            }

            override fun onItemClick(view: View?, position: Int) {
                // Opens a preview at the tapped position; deletions made there are removed from
                // the adapter at the same index.
                PictureSelector.create(context)
                    .openPreview()
                    .setImageEngine(CoilImageEngine.getInstance())
                    .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                        override fun onPreviewDelete(position: Int) {
                            adapter?.removeItem(position)
                            adapter?.notifyItemRemoved(position)
                        }

                        override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
                            return false
                        }
                    })
                    .startActivityPreview(position, enableModify, adapter?.data)
            }
        })
        picList?.apply {
            // Three columns, with 19dp spacing between items and no spacing at the outer edges
            // (includeEdge false).
            layoutManager = FullyGridLayoutManager(
                context, 3,
                RecyclerView.VERTICAL, false
            )
            adapter = this@FormItemMultiPicLayout.adapter
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    ScreenUtils.dp2px(context, 19f), false
                )
            )
        }
        // Turning off change animations lets rebinds after notifyDataSetChanged redraw without a
        // cross-fade.
        picList?.itemAnimator?.let {
            (it as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun setFormItem(formItem: FormItemTemplateDto?) {
        // A null template is ignored, keeping the previous template and view state.
        formItemTemplateDto = formItem ?: return
        refreshView()
    }

    /**
     * Only validates the selection, not whether it was uploaded. A hidden field always passes. A
     * required field with no pictures fails with a message naming its title.
     */
    override fun getResult(): ApiResult<String?> {
        if (!formItemTemplateDto.isShowItemLayout) {
            return ApiResult.success("")
        }
        if (formItemTemplateDto.isRequired) {
            if (adapter?.data?.isEmpty() == true) {
                return ApiResult.failure(java.lang.IllegalAccessException("请选择${formItemTemplateDto.title}"))
            }
        }
        return ApiResult.success("")
    }

    override fun setValues(key: String?, paths: String?) {
        // The key is unused. Each comma-separated piece gets the base URL prefixed, so
        // "a/1.jpg,a/2.jpg" becomes two items, each base URL + piece. uploadPic later recognises
        // that prefix and strips it, so saved images are not uploaded again. Because uploadedPaths
        // is cleared, getData returns null until uploadPic runs.
        adapter?.data?.clear()
        uploadedPaths.clear()
        if (!paths.isNullOrEmpty()) {
            paths.split(",").forEach {
                val element = LocalMedia().apply {
                    path = ApiUrls.getBaseUrl() + it
                }
                adapter?.data?.add(element)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override suspend fun uploadPic(): ApiResult<String?> {
        uploadedPaths.clear()
        val data = adapter?.data
        if (data.isNullOrEmpty()) {
            return ApiResult.success("")
        }

        val result = ArrayList<String>()
        var errorResult: ApiResult<String?>? = null
        data.forEach {
            // Images loaded by setValues carry the base URL; newly picked ones carry local paths
            // or content URIs.
            var path = it.availablePath
            // For example, base URL + "a/1.jpg" is added back as "a/1.jpg" with no network call.
            if (path.startsWith(ApiUrls.getBaseUrl())) {
                result.add(path.replace(ApiUrls.getBaseUrl(), ""))
            } else {
                // Content URIs are resolved to a file path first so File.exists can check them.
                if (Checker.isContent(path)) {
                    path = UriUtils.getFilePath(context, Uri.parse(path))
                }
                //图片路径
                val img = File(path)
                if (img.exists()) {
                    // uploadFile is inherited; on success its data is treated as a BaseResponse
                    // whose data is the server path. Null or empty paths are dropped.
                    val res = uploadFile(img)
                    if (res.isFailure()) {
                        // The loop keeps uploading the remaining images; if several fail, the last
                        // failure is the one returned.
                        errorResult = ApiResult.failure(res.error)
                    } else {
                        val url =
                            ((res.data as BaseResponse<*>).data as String?)
                        if (!url.isNullOrEmpty()) {
                            result.add(url)
                        }
                    }
                } else {
                    // A missing file is skipped with a warning and does not fail the upload.
                    LogUtils.warn("文件不存在！$path")
                }
            }
        }
        // On any failure, uploadedPaths stays empty because it is filled only after the loop.
        errorResult?.let {
            return ApiResult.failure(it.error)
        }

        uploadedPaths.addAll(result)
        return ApiResult.success("")
    }

    override fun getData(): String? {
        // Null rather than an empty string when nothing has been uploaded.
        return if (uploadedPaths.isEmpty()) null else uploadedPaths.joinToString(",")
    }

    private fun refreshView() {
        titleView?.text = formItemTemplateDto.title
        updateRequiredIcon()
        if (formItemTemplateDto.titleDesc.isNullOrEmpty()) {
            titleDescView?.text = ""
            titleDescView?.visibility = View.GONE
        } else {
            titleDescView?.text = formItemTemplateDto.titleDesc
            titleDescView?.visibility = View.VISIBLE
        }

        // Overrides the starting limit of 8, both for the add button and for the gallery's maximum
        // selection.
        adapter?.setSelectMax(formItemTemplateDto.maxPic)
        enableModify = formItemTemplateDto.isModify
        setEnableModify(enableModify)

        updateVisibility()
    }

    override fun setEnableModify(b: Boolean) {
        this.enableModify = b
        // A read-only field hides the add tile; the full rebind redraws the grid with or without
        // it.
        adapter?.setShowAddButton(b)
        adapter?.notifyDataSetChanged()
    }

    override fun setRequired(required: Boolean) {
        // Writes the flag back into the template as "1" or "0", then redraws the icon from the
        // template's isRequired.
        formItemTemplateDto.required = if (required) "1" else "0"
        updateRequiredIcon()
    }

    override fun setShow(show: Boolean) {
        // Stored in the template the same way; the view's visibility is then recomputed from
        // isShowItemLayout.
        formItemTemplateDto.isShow = if (show) "1" else "0"

        updateVisibility()
    }

    /**
     * This field takes no selection, click, dictionary, component or verify listeners; these
     * setters do nothing.
     */
    override fun setSelectedChangeListener(selectedChangeListener: SelectedChangeListener?) {
    }

    override fun setInterceptClickListener(interceptClickListener: InterceptClickListener?) {
    }

    override fun setDictCode(dictCode: String?) {
    }

    override fun setComponent(component: String?) {
    }

    override fun setVerifyListener(verifyListener: VerifyListener?) {
    }

    override fun setDictListener(dictListener: DictListener?) {
    }

    override fun getFormItem(): FormItemTemplateDto {
        return formItemTemplateDto
    }

    private fun updateRequiredIcon() {
        requiredIcon?.visibility = if (formItemTemplateDto.isRequired) VISIBLE else GONE
    }

    private fun updateVisibility() {
        visibility = if (formItemTemplateDto.isShowItemLayout) VISIBLE else GONE
    }
}
