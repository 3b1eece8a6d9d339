/*
 * Shows a paged, pull-to-refresh list of clue reports requested with the fixed filter "2", and
 * opens a detail screen when a row is tapped. initViews wires the list widget, its listener and
 * the adapter's click listener, and every list callback ends in getCLueReportList. That method
 * shows a loading dialog, asks the view model for the page and feeds the emitted result back to
 * the list widget. The reload in onResume requests the data again on every return to the
 * foreground.
 */
package com.veldafen.guardcloud.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.bean.dto.ClueReportDto
import com.veldafen.guardcloud.databinding.FragmentClueProcessingBinding
import com.veldafen.guardcloud.ui.adapter.ClueReportAdapter
import com.veldafen.guardcloud.ui.model.ClueProcessingModel
import com.veldafen.guardcloud.widget.SwipeRefreshList

@Route(path = "/activity/ClueProcessingFragment")
class ClueProcessingFragment : BaseVmFragment<FragmentClueProcessingBinding, ClueProcessingModel>() {

    private var adapter: ClueReportAdapter? = null

    override fun onResume() {
        super.onResume()

        viewBinding.list.reloadData()
    }

    override fun loadData() {
    }

    override fun initViews(view: View) {
        // A null initial list means the adapter shows nothing until the list widget receives a
        // response.
        adapter = ClueReportAdapter(null, hostActivity)

        viewBinding.list.apply {
            setLayoutManager(LinearLayoutManager(hostActivity))
            setAdapter(this@ClueProcessingFragment.adapter)
            // All three callbacks issue an identical request, so only the page and size passed by
            // the widget distinguish them.
            setOnListListener(object : SwipeRefreshList.OnListListener {
                override fun onRetry(page: Int, size: Int) {
                    getCLueReportList(page, size)
                }

                override fun onRefresh(page: Int, size: Int) {
                    getCLueReportList(page, size)
                }

                override fun onLoadMore(page: Int, size: Int) {
                    getCLueReportList(page, size)
                }
            })
        }

        adapter?.setListener(object : ClueReportAdapter.ClueReportListener {
            override fun onItemClick(item: ClueReportDto, position: Int) {
                val bundle = Bundle()
                // The id travels under "KEY_ITEM_ID", and the detail screen must read that same
                // key.
                bundle.putString("KEY_ITEM_ID", item.id)
                RouterHelper.getInstance().navigation(hostActivity, "/activity/ClueReportDetailActivity", bundle)
            }
        })
    }

    private fun getCLueReportList(page: Int, pageSize: Int) {
        hostActivity.showLoading()
        // The string "2" is the only difference between this request and those of the sibling clue
        // fragments.
        viewModel.getClueReportList(page, pageSize, "2").observe(this) {
            hostActivity.dismissTipDialog()
            viewBinding.list.setListResponseData(it)
        }
    }
}
