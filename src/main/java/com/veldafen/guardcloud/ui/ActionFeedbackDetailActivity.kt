/*
 * Shows one action-feedback record. It reads an item id from the launching intent, asks the view
 * model for the detail, and copies the returned fields into bound text views. Attachment ids
 * become LocalMedia entries whose paths point at the server, and they fill a three-column image
 * grid built in initViewContainer. Tapping a cell opens the PictureSelector external preview over
 * the same adapter data. The adapter field is shared by the grid setup and the load callback; the
 * callback reaches it through safe calls, so a result that arrives while it is null updates only
 * the text views.
 */
package com.veldafen.guardcloud.ui

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.TaskActionFeedbackDetailDto
import com.veldafen.guardcloud.databinding.ActivityActionFeedbackDetailBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.ui.adapter.GridImageAdapter
import com.veldafen.guardcloud.ui.model.ActionFeedbackDetailModel
import com.veldafen.guardcloud.utils.ScreenUtils
import com.veldafen.guardcloud.widget.CoilImageEngine
import com.veldafen.guardcloud.widget.FullyGridLayoutManager
import apiconfig.ApiUrls
import app.net.ApiResult

/**
 * Callers reach this screen through this ARouter path string.
 */
@Route(path = "/activity/ActionFeedbackDetailActivity")
class ActionFeedbackDetailActivity :
    BaseVmActivity<ActivityActionFeedbackDetailBinding, ActionFeedbackDetailModel>() {

    private val mediaList: MutableList<LocalMedia> = mutableListOf()
    private var itemId: String? = null
    private var adapter: GridImageAdapter? = null

    override fun initViewContainer(view: View?) {
        // The grid is display-only: the add button is hidden and onAddClick does nothing, so
        // images come only from loadDetail.
        adapter = GridImageAdapter(this, mediaList).apply {
            setSelectMax(3)
            setShowAddButton(false)
            setImageActionListener(object : GridImageAdapter.ImageActionListener {
                override fun onAddClick() {

                }

                override fun onItemClick(v: View?, position: Int) {
                    // Opens the preview at the tapped cell's position within the adapter's current
                    // list.
                    PictureSelector.create(this@ActionFeedbackDetailActivity)
                        .openPreview()
                        .setImageEngine(CoilImageEngine.getInstance())
                        .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                            override fun onPreviewDelete(position: Int) {
                                // A delete from the preview removes that index and signals only
                                // that index, so the other cells are not rebound.
                                adapter?.removeItem(position)
                                adapter?.notifyItemRemoved(position)
                            }

                            override fun onLongPressDownload(
                                context: Context?, media: LocalMedia?
                            ): Boolean {
                                return false
                            }
                        }).startActivityPreview(position, false, adapter?.data)
                }
            })
        }
        // The three columns here must match the span count given to GridSpacingItemDecoration
        // below, or the spacing is worked out for the wrong column count.
        viewBinding.listPic.layoutManager =
            FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        viewBinding.listPic.adapter = adapter
        // Change animations are switched off after the decoration is added, so a rebound cell is
        // redrawn in place without the default cross-fade.
        viewBinding.listPic.addItemDecoration(
            GridSpacingItemDecoration(3, ScreenUtils.dpToPx(this, 7.5f), false)
        )
        (viewBinding.listPic.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
    }

    override fun onPermissionGranted() {
        // A missing extra leaves itemId null, and that null is still passed on to the view model.
        itemId = intent.getStringExtra("KEY_ITEM_1")
        loadDetail()
    }

    override fun onMenuItemSelected(item: MenuItem?) {

    }

    private fun loadDetail() {
        showLoading()
        viewModel.getActionFeedbackDetail(itemId).observe(this) { apiResult ->
            dismissTipDialog()
            // The loading dialog is dismissed before either branch, so success, null data and
            // error all clear it.
            if (!apiResult.isError) {
                // The cast assumes the result carries a BaseResponse of the feedback DTO; the
                // generic argument is not checked at run time.
                val data =
                    (apiResult.data as BaseResponse<TaskActionFeedbackDetailDto>).data
                // A null payload on a successful call is reported as a server error, and no field
                // is filled.
                if (data == null) {
                    showToast("服务异常！")
                    return@observe
                }
                viewBinding.tvTaskName.text = data.taskTopic
                viewBinding.tvActionFeedbackPersonName.text = data.feedbackUser
                viewBinding.tvActionFeedbackPhone.text = data.feedbackUserPhone
                viewBinding.tvFeedbackTime.text = data.createTime
                viewBinding.tvFeedbackContent.text = data.feedbackContent
                viewBinding.tvFeedbackAddress.mText = data.feedbackAddress
                val annexIds = data.annexIds
                // Null or empty attachments return before the grid is cleared, so the grid keeps
                // whatever it already showed.
                if (annexIds.isNullOrEmpty()) {
                    return@observe
                }
                // Attachments are served from the static file path of the server
                val localMediaList = mutableListOf<LocalMedia>()
                annexIds.forEach { item ->
                    val localMedia = LocalMedia()
                    // For an id such as abc.jpg, the path becomes the base URL followed by
                    // sys/common/static/abc.jpg.
                    localMedia.path = ApiUrls.getBaseUrl() + "sys/common/static/" + item
                    localMediaList.add(localMedia)
                }
                // Clearing and refilling the list in place, then calling notifyDataSetChanged,
                // replaces the whole grid at once.
                adapter?.data?.clear()
                adapter?.data?.addAll(localMediaList)
                adapter?.notifyDataSetChanged()
            } else {
                // Only an HttpException supplies a description; any other error shows the bare
                // server-error prefix.
                var message: String? = ""
                val exception = apiResult.error
                if (exception is HttpException) {
                    message = exception.description
                }
                showToast("服务异常！$message")
            }
        }
    }
}
