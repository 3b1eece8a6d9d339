/*
 * Displays one clue report. The clue id from the launching intent is sent to the view model, and a
 * successful, non-null response goes to showDetail. showDetail fills the text views, colors the
 * status badge and loads the report images into a three-column grid. The grid and its full-screen
 * preview are set up in initViewContainer and share the adapter with showDetail, which reaches it
 * through safe calls. Both failure paths show the same server-fail string resource, and only the
 * error branch supplies the error text as a format argument.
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
import com.veldafen.guardcloud.bean.dto.ClueReportDetailDto
import com.veldafen.guardcloud.databinding.ActivityClueReportDetailBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.adapter.GridImageAdapter
import com.veldafen.guardcloud.ui.model.ClueReportDetailModel
import com.veldafen.guardcloud.utils.ScreenUtils
import com.veldafen.guardcloud.widget.CoilImageEngine
import com.veldafen.guardcloud.widget.FullyGridLayoutManager
import apiconfig.ApiUrls
import com.veldafen.guardcloud.R
import app.net.ApiResult

@Route(path = "/activity/ClueReportDetailActivity")
class ClueReportDetailActivity:BaseVmActivity<ActivityClueReportDetailBinding,ClueReportDetailModel>() {

    private var clueId:String? = null
    /**
     * Given to GridImageAdapter as its initial list.
     */
    private val imageList:MutableList<LocalMedia> = mutableListOf()
    private var adapter:GridImageAdapter? = null

    override fun initViewContainer(view: View?) {
        // Display-only grid with a select max of 6 here; the add button is hidden and onAddClick
        // does nothing.
        adapter = GridImageAdapter(this,imageList).apply {
            setSelectMax(6)
            setShowAddButton(false)
            setImageActionListener(object : GridImageAdapter.ImageActionListener{
                override fun onAddClick() {

                }

                override fun onItemClick(v: View?, position: Int) {
                    // Opens the preview at the tapped position over the adapter's current list.
                    PictureSelector.create(this@ClueReportDetailActivity).openPreview()
                        .setImageEngine(CoilImageEngine.getInstance())
                        .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                            override fun onPreviewDelete(position: Int) {
                                // Removes the deleted index and notifies only that position, so
                                // neighbouring cells are not rebound.
                                adapter?.removeItem(position)
                                adapter?.notifyItemRemoved(position)
                            }
                            override fun onLongPressDownload(
                                context: Context?,
                                media: LocalMedia?
                            ): Boolean {
                                return false
                            }
                        }).startActivityPreview(position, false, adapter?.data)
                }

            })
        }
        // The span count of 3 has to match the column count given to GridSpacingItemDecoration.
        viewBinding.listPic.layoutManager =
            FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        viewBinding.listPic.adapter = adapter
        viewBinding.listPic.addItemDecoration(
            GridSpacingItemDecoration(3, ScreenUtils.dpToPx(this, 7.5f), false)
        )
        (viewBinding.listPic.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
    }

    override fun onPermissionGranted() {
        // A missing KEY_ITEM_ID extra passes a null id to the view model.
        clueId = intent.getStringExtra("KEY_ITEM_ID")
        loadDetail()
    }

    override fun onMenuItemSelected(item: MenuItem?) {

    }

    private fun loadDetail() {
        showLoading()
        viewModel.getClueReportDetail(clueId).observe(this){apiResult ->
            dismissTipDialog()
            // dismissTipDialog runs first, so every outcome closes the loading dialog.
            if (!apiResult.isError) {
                // The unchecked cast assumes a BaseResponse that wraps the clue DTO.
                val data = (apiResult.data as BaseResponse<ClueReportDetailDto>).data
                if (data == null) {
                    showToast(resources.getString(R.string.text_server_fail))
                    return@observe
                }
                showDetail(data)
            } else {
                // errorText fills the string resource's format argument; the null-data branch
                // above shows the same resource without one.
                showToast(resources.getString(R.string.text_server_fail, apiResult.errorText))
            }
        }
    }

    private fun showDetail(dto: ClueReportDetailDto) {
        // The root is made visible only here, so an error or a null payload leaves it as the
        // layout declares it.
        viewBinding.layoutRoot.visibility = View.VISIBLE
        viewBinding.tvClueTopic.text = dto.clueTitle
        viewBinding.tvClueSerialNumber.text = dto.clueNumber
        // Status badge color; unknown or missing status uses the neutral color
        when(dto.clueStatus){
            "1"-> viewBinding.tvClueState.setBackgroundColor(
                resources.getColor(R.color.color_btn_orange)
            )
            "2"-> viewBinding.tvClueState.setBackgroundColor(
                resources.getColor(R.color.color_btn_green)
            )
            "3"-> viewBinding.tvClueState.setBackgroundColor(
                resources.getColor(R.color.color_c2)
            )
            else->viewBinding.tvClueState.setBackgroundColor(
                resources.getColor(R.color.color_c2)
            )
        }
        // The text comes from the dictionary label while the color comes from the raw code; code
        // 2, for example, gives a green badge showing its label.
        viewBinding.tvClueState.text = dto.clueStatus_dictText
        viewBinding.tvClueDescription.mText = dto.clueDescription
        val images = dto.images
        // Null or empty images skip the refill, leaving the grid's previous contents in place.
        if (!images.isNullOrEmpty()) {
            val mediaList = mutableListOf<LocalMedia>()
            images.forEach { item ->
                val localMedia = LocalMedia()
                // No separator is added: an entry img/1.png yields imageBaseUrl() directly
                // followed by img/1.png, unlike the static path built on the feedback screen.
                localMedia.path = ApiUrls.imageBaseUrl() + item
                mediaList.add(localMedia)
            }
            adapter?.data?.clear()
            adapter?.data?.addAll(mediaList)
            adapter?.notifyDataSetChanged()
        }
        // The remaining fields are copied directly, using the _dictText label wherever the DTO has
        // one.
        viewBinding.tvClueArea.text = dto.clueArea_dictText
        viewBinding.tvClueAddress.text = dto.clueAddress
        viewBinding.tvClueLocationDesc.text = dto.locationDescription
        viewBinding.tvClueAnonymity.text = dto.isAnonymity_dictText
        viewBinding.tvClueReportTime.text = dto.reportTime
        viewBinding.tvProcessingDesc.text = dto.progressInfo
        viewBinding.tvProcessingTime.text = dto.disposeTime
        viewBinding.tvClueCategory.text = dto.clueCategory_dictText
        viewBinding.tvClueSubCategory.text = dto.clueSubCategory_dictText
    }
}
