/*
 * Lists approvals that are still waiting to be handled, in pages and filtered by the search box,
 * and opens the approval detail screen for a tapped row. Every path to data, whether a paging
 * callback, the keyboard search action, the shared refresh event or loadData, ends at
 * getApproveWaitHandleList, the last three through list.reloadData. Each request shows the loading
 * dialog, observes the view model's result, closes the dialog and passes the result to the list.
 */
package com.veldafen.guardcloud.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.databinding.FragmentApproveWaitHandleBinding
import com.veldafen.guardcloud.ui.adapter.ApproveWaitHandleAdapter
import com.veldafen.guardcloud.ui.model.ApproveWaitHandleModel
import com.veldafen.guardcloud.utils.KeyboardUtils
import com.veldafen.guardcloud.widget.SwipeRefreshList
import app.model.AuditRecord

/**
 * 待处理审批
 */
@Route(path = "/activity/ApproveWaitHandleFragment")
class ApproveWaitHandleFragment: BaseVmFragment<FragmentApproveWaitHandleBinding, ApproveWaitHandleModel>() {

    private var adapter : ApproveWaitHandleAdapter? = null

    override fun initViews(view: View) {
        adapter = ApproveWaitHandleAdapter(null, hostActivity)
        viewBinding.run {
            // Captured because `this` inside viewBinding.run refers to the binding; the event-bus
            // subscription below needs the fragment as its lifecycle owner.
            val approveWaitHandleFragment = this@ApproveWaitHandleFragment
            list.setLayoutManager(LinearLayoutManager(hostActivity))
            list.setAdapter(adapter)
            list.setOnListListener(object : SwipeRefreshList.OnListListener{
                override fun onLoadMore(pageNo: Int, pageSize: Int) {
                    // The keyword is read on each page request, so text edited between pages
                    // without pressing search still changes the filter for the next page.
                    getApproveWaitHandleList(pageNo, pageSize,
                        edSearch.text?.toString())
                }

                override fun onRefresh(pageNo: Int, pageSize: Int) {
                    getApproveWaitHandleList(pageNo, pageSize,
                        edSearch.text?.toString())
                }

                override fun onRetry(pageNo: Int, pageSize: Int) {
                    getApproveWaitHandleList(pageNo, pageSize,
                        edSearch.text?.toString())
                }
            })

            adapter?.setListener(object : ApproveWaitHandleAdapter.ApproveWaitHandleListener{
                override fun onItemClick(item: AuditRecord, position: Int) {
                    val bundle = Bundle().apply {
                        // Same key as the approved-record list; the detail activity reads the id
                        // under this name for both lists.
                        putString("KEY_ITEM_ID", item.id)
                    }
                    RouterHelper.getInstance().navigate(hostActivity, "/activity/ApproveDetailActivity", bundle)
                }
            })
            edSearch.setOnEditorActionListener { textView, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(hostActivity)
                    // No keyword is passed here; the search text is picked up from edSearch when
                    // the list's callbacks next fetch.
                    list.reloadData()
                }
                true
            }

            // Same sticky key as ApproveRecordFragment, so a post made before this fragment starts
            // observing still triggers one reload once it does.
            LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_APPROVE_LIST_REFRESH").observeSticky(
                approveWaitHandleFragment
            ) {
                list.reloadData()
            }
        }
    }

    /**
     * 获取待处理列表
     * @param pageNo Int 页码
     * @param pageSize Int 每页显示条数
     * @param keyword 搜索字符
     */
    private fun getApproveWaitHandleList(pageNo: Int, pageSize: Int, keyword: String?) {
        hostActivity.showLoading()
        // A new observation is added for each request, scoped to this fragment's lifecycle.
        viewModel.getWaitHandleList(pageNo, pageSize, keyword).observe(this) {
            hostActivity.dismissTipDialog()
            viewBinding.list.setLisData(it)
        }
    }

    override fun loadData() {
        viewBinding.list.reloadData()
    }
}
