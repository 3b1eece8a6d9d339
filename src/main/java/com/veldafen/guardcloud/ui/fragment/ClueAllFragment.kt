/*
 * Shows clue-report records as a paged list and opens the report detail screen for a tapped row.
 * Loading is driven by onResume, which reloads the list each time the fragment resumes, while
 * loadData does nothing. Every paging callback calls the same fetch, which shows the loading
 * dialog and hands the view model's result to the list.
 */
package com.veldafen.guardcloud.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.bean.dto.ClueReportDto
import com.veldafen.guardcloud.databinding.FragmentClueAllBinding
import com.veldafen.guardcloud.ui.adapter.ClueReportAdapter
import com.veldafen.guardcloud.ui.model.ClueAllModel
import com.veldafen.guardcloud.widget.SwipeRefreshList

/**
 * 线索举报
 */
@Route(path = "/activity/ClueAllFragment")
class ClueAllFragment: BaseVmFragment<FragmentClueAllBinding, ClueAllModel>() {

    private var adapter: ClueReportAdapter? = null

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is fetched again after returning from the detail
        // screen; this takes the place of loadData as the initial load.
        viewBinding.list.reloadData()
    }

    override fun initViews(view: View) {
        adapter = ClueReportAdapter(null, hostActivity)
        viewBinding.run {
            list.setLayoutManager(LinearLayoutManager(hostActivity))
            list.setAdapter(adapter)
            // Refresh, load-more and retry share a single fetch and pass along the page values the
            // list provides.
            list.setOnListListener(object : SwipeRefreshList.OnListListener{
                override fun onLoadMore(pageNo: Int, pageSize: Int) {
                    getCLueReportList(pageNo, pageSize)
                }

                override fun onRefresh(pageNo: Int, pageSize: Int) {
                    getCLueReportList(pageNo, pageSize)
                }

                override fun onRetry(pageNo: Int, pageSize: Int) {
                    getCLueReportList(pageNo, pageSize)
                }

            })

            adapter?.setListener(object : ClueReportAdapter.ClueReportListener {
                override fun onItemClick(item: ClueReportDto, position: Int) {
                    val bundle = Bundle().apply {
                        // Same key name as the approve lists; the clue detail screen must read the
                        // id under it.
                        putString("KEY_ITEM_ID", item.id)
                    }
                    RouterHelper.getInstance().navigate(hostActivity, "/activity/ClueReportDetailActivity", bundle)
                }
            })
        }
    }

    /**
     * 获取线索举报记录List
     * @param pageNo Int
     * @param pageSize Int
     */
    private fun getCLueReportList(pageNo: Int, pageSize: Int) {
        hostActivity.showLoading()
        // The third argument is fixed, so this list is never filtered by a search term.
        viewModel.getClueReportList(pageNo, pageSize, "").observe(this) {
            hostActivity.dismissTipDialog()
            viewBinding.list.setListResponseData(it)
        }
    }

    /**
     * Left empty because loading happens in onResume instead.
     */
    override fun loadData() {}
}
