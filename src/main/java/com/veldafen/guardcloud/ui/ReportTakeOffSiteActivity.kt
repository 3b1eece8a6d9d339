/*
 * Lists reported take-off-site records in a paged swipe-refresh list, with a button that submits a
 * new report and item taps that open the detail screen by id. SwipeRefreshList drives paging:
 * refresh, load-more and retry all call loadReportList with the page numbers the list supplies,
 * and the model's result is handed back through setListResponseData. The first load runs when
 * permission is granted, and the "action.refresh_report_take_off" action reloads the list again.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.ReportTakeOffSiteDto
import com.veldafen.guardcloud.databinding.ActivityReprotTakeOffSiteBinding
import com.veldafen.guardcloud.ui.adapter.ReportTakeOffSiteAdapter
import com.veldafen.guardcloud.ui.model.ReportTakeOffSiteModel
import com.veldafen.guardcloud.widget.SwipeRefreshList
import com.veldafen.guardcloud.widget.setOnClickBlock

@Route(path = "/activity/ReportTakeOffSiteActivity")
class ReportTakeOffSiteActivity : BaseVmActivity<ActivityReprotTakeOffSiteBinding, ReportTakeOffSiteModel>() {

    /**
     * Created in initViewContainer with null data before the list is configured; its click
     * listener is attached afterwards.
     */
    var reportAdapter:ReportTakeOffSiteAdapter?=null
    override fun onActionReceived(action: String, data: Bundle?) {
        when (action) {
            "action.refresh_report_take_off" -> {
                // runOnUiThread keeps the reload, which touches views, on the main thread.
                runOnUiThread { viewBinding.list.reloadData() }
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    override fun onPermissionGranted() {
        viewBinding.list.reloadData()
    }

    private fun loadReportList(pageNo: Int, pageSize: Int){
        showLoading()
        // The observer closes the loading dialog and passes the whole result to the list without
        // checking for errors here.
        viewModel.getReportTakeOffSiteList(pageNo, pageSize).observe(this){
            dismissTipDialog()
            viewBinding.list.setListResponseData(it)
        }
    }

    override fun initViewContainer(view: View?) {
        reportAdapter = ReportTakeOffSiteAdapter(null,this)
        viewBinding.list.apply {
            setLayoutManager(LinearLayoutManager(this@ReportTakeOffSiteActivity))
            setAdapter(reportAdapter)
            // All three callbacks fetch the same way; only the page numbers chosen by the list
            // differ.
            setOnListListener(object :SwipeRefreshList.OnListListener{
                override fun onLoadMore(pageNo: Int, pageSize: Int) {
                    loadReportList(pageNo, pageSize)
                }

                override fun onRefresh(pageNo: Int, pageSize: Int) {
                    loadReportList(pageNo, pageSize)
                }

                override fun onRetry(pageNo: Int, pageSize: Int) {
                    loadReportList(pageNo, pageSize)
                }
            })

        }

        reportAdapter?.listener = (object :ReportTakeOffSiteAdapter.TakeOffSiteClickListener{
            override fun onItemClick(item: ReportTakeOffSiteDto, position: Int) {
                val bundle = Bundle().apply {
                    // Only the item id is sent; the detail screen works from that id alone.
                    putString("KEY_ITEM_ID",item.id)
                }
                RouterHelper.getInstance().navigateWithBundle(this@ReportTakeOffSiteActivity,"/activity/ReportTakeOffSiteDetailActivity",bundle)
            }
        })
        viewBinding.btnReportTakeOffSite.setOnClickBlock {
            RouterHelper.getInstance().navigate(this,"/activity/SubmitReportTakeOffSiteActivity")
        }
        // Registered after the list and adapter are set up, so a refresh received afterwards finds
        // the list configured.
        registerActions("action.refresh_report_take_off")
    }
}
