/*
 * Shows one take-off-site report in a read-only form and, when the record allows it, offers a
 * button to modify it. loadDetail fetches the record through the view model using the id from the
 * intent, fills the form from a field map and keeps that map. The modify button packs the id and
 * map into a SubmitReportTakeOffSiteQuery and opens the submit screen with it.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import router.RouterHelper
import com.veldafen.guardcloud.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.CommonPageActivity
import com.veldafen.guardcloud.base.launchActivityCoroutines
import com.veldafen.guardcloud.bean.query.SubmitReportTakeOffSiteQuery
import com.veldafen.guardcloud.bean.template.ReportTakeOffSiteTemplate
import com.veldafen.guardcloud.bean.template.TemplateParse
import com.veldafen.guardcloud.databinding.ActivityReportTakeOffSiteDetailBinding
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.ui.model.ReportTakeOffSiteDetailModel
import com.veldafen.guardcloud.utils.ErrorUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.setOnClickBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 上报撤防详情
 */
@Route(path = "/activity/ReportTakeOffSiteDetailActivity")
class ReportTakeOffSiteDetailActivity : CommonPageActivity<ActivityReportTakeOffSiteDetailBinding, ReportTakeOffSiteDetailModel>() {

    /**
     * Read from the KEY_ITEM_ID extra and reused by every reload.
     */
    private var itemId: String? = null
    /**
     * Set only after a successful load; until then the modify button would send a query whose
     * fields are null.
     */
    private var fields: HashMap<String, String?>? = null

    override fun initViewContainer(view: View?) {
        viewBinding.btnSubmitModify.setOnClickBlock {
            val query = SubmitReportTakeOffSiteQuery()
            query.id = itemId
            query.fields = fields
            val bundle = Bundle()
            bundle.putSerializable("KEY_ITEM_QUERY", query)
            RouterHelper.getInstance().navigation(this, "/activity/SubmitReportTakeOffSiteActivity", bundle)
            finishActivity()
        }
    }

    override fun onPermissionGranted() {
        itemId = intent?.getStringExtra("KEY_ITEM_ID")
        loadDetail()
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }

    override fun reload() {
        loadDetail()
    }



    private fun loadDetail() {
        launchActivityCoroutines(this) {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    showLoading()
                    // The view model call runs on an IO dispatcher and is awaited at once, so the
                    // Main coroutine suspends instead of blocking while the request runs.
                    val data = async(Dispatchers.IO) { viewModel.getReportTakeOffSiteDetail(itemId) }
                    val response = data.await()
                    // An error result is thrown so that it reaches the same catch and its when
                    // branches as every other failure.
                    if (response.isError) throw response.error
                    val detail = response.data.data

                    if (detail == null)
                        // Thrown as IllegalArgumentException so the catch shows its message as-is:
                        // the load-fail text with an empty detail part.
                        throw IllegalArgumentException(resources.getString(R.string.text_load_fail, ""))

                    val items = TemplateParse.parse(ReportTakeOffSiteTemplate::class.java)
                    fields = viewModel.toFieldMap(detail)

                    // Template items are loaded before the data, and editing is switched off
                    // afterwards, so the form only displays the map's values.
                    viewBinding.layoutForm.loadItems(items)
                    viewBinding.layoutForm.setData(fields)
                    viewBinding.layoutForm.setEnableModify(false)
                    viewBinding.btnSubmitModify.apply {
                        if (detail.isIfUpdate) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    when (e) {
                        is HttpException -> {
                            showToast(resources.getString(R.string.text_server_fail, e.getDescription()))
                        }
                        is IllegalArgumentException -> {
                            showToast(e.message)
                        }
                        else -> {
                            LogUtils.warn(ErrorUtils.toStackTrace(e))
                            showToast(resources.getString(R.string.text_load_fail, e.message))
                        }
                    }
                    // Every failure branch ends here after its toast, so the page falls back to
                    // its empty state whatever the cause.
                    showEmptyView()
                } finally {
                    dismissTipDialog()
                }
            }
        }
    }
}
