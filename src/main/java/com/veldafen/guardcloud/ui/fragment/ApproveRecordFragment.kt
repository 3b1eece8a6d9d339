/*
 * Lists finished approval records in pages, filtered by the text in the search box, and opens the
 * approval detail screen for a tapped row. Paging callbacks, the keyboard search action, a sticky
 * event-bus signal and loadData all reach the same fetch, either directly or through
 * list.reloadData. The keyword is read from edSearch when each request is made, so every page uses
 * whatever is typed at that moment.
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
import com.veldafen.guardcloud.databinding.FragmentApproveRecordBinding
import com.veldafen.guardcloud.ui.adapter.ApproveRecordAdapter
import com.veldafen.guardcloud.ui.model.ApproveRecordModel
import com.veldafen.guardcloud.utils.KeyboardUtils
import com.veldafen.guardcloud.widget.SwipeRefreshList
import app.model.AuditDetail

/**
 * 审批记录
 */
@Route(path = "/activity/ApproveRecordFragment")
class ApproveRecordFragment: BaseVmFragment<FragmentApproveRecordBinding, ApproveRecordModel>() {

    private var adapter: ApproveRecordAdapter? = null

    override fun initViews(view: View) {
        adapter = ApproveRecordAdapter(null, hostActivity)
        viewBinding.run {
            // Kept because inside viewBinding.run `this` is the binding, and the event bus needs
            // the fragment as its lifecycle owner.
            val approveRecordFragment = this@ApproveRecordFragment
            list.setLayoutManager(LinearLayoutManager(hostActivity))
            list.setAdapter(adapter)
            list.setOnListListener(object : SwipeRefreshList.OnListListener{
                override fun onLoadMore(pageNo: Int, pageSize: Int) {
                    // The box text may be null, so the keyword can be null; it is passed to the
                    // view model unchanged.
                    getApproveRecordList(pageNo, pageSize, edSearch.text?.toString())
                }

                override fun onRefresh(pageNo: Int, pageSize: Int) {
                    getApproveRecordList(pageNo, pageSize,
                        edSearch.text?.toString())
                }

                override fun onRetry(pageNo: Int, pageSize: Int) {
                    getApproveRecordList(pageNo, pageSize,
                        edSearch.text?.toString())
                }
            })
            adapter?.setListener(object : ApproveRecordAdapter.ApproveRecordListener{
                override fun onItemClick(item: AuditDetail, position: Int) {
                    val bundle = Bundle().apply {
                        // Same key and destination as the pending-approval list, so the detail
                        // screen gets ids from both lists in the same way.
                        putString("KEY_ITEM_ID", item.id)
                    }
                    RouterHelper.getInstance().navigate(hostActivity, "/activity/ApproveDetailActivity", bundle)
                }
            })
            // Only the search action triggers a reload; returning true marks every editor action
            // as handled, including those that are not a search.
            edSearch.setOnEditorActionListener { textView, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(hostActivity)
                    list.reloadData()
                }
                true
            }

            // Sticky observation also delivers a refresh posted before this fragment subscribed.
            // ApproveWaitHandleFragment listens on the same key, so one post reloads both lists,
            // and the string payload is ignored.
            LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_APPROVE_LIST_REFRESH").observeSticky(
                approveRecordFragment
            ) {
                list.reloadData()
            }
        }
    }

    /**
     * 获取审批列表数据
     * @param pageNo Int 页码
     * @param pageSize Int 每页显示条数
     * @param keyword String? 搜索字符
     */
    private fun getApproveRecordList(pageNo: Int, pageSize: Int, keyword: String?) {
        hostActivity.showLoading()
        // The loading dialog is closed before the data is handed over, whatever the response
        // holds.
        viewModel.getApprovedList(pageNo, pageSize, keyword).observe(this@ApproveRecordFragment) {
            hostActivity.dismissTipDialog()
            // Unlike the defense and clue lists, approval results go through setLisData rather
            // than setListResponseData.
            viewBinding.list.setLisData(it)
        }
    }

    override fun loadData() {
        viewBinding.list.reloadData()
    }
}
