/*
 * Pages task entries from the view model into a swipe-refresh list, filtered by the text in the
 * search box, and opens a detail screen when an entry is tapped. Every fetch goes through the
 * list's listener callbacks, because loadData, the search key and a sticky bus event only call
 * reloadData on the list. The callbacks pass the page number and size the list supplies, plus the
 * current search text, to fetchTaskList. fetchTaskList shows the host's loading dialog, observes
 * the view model's result, dismisses the dialog and hands the result to the list.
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
import com.veldafen.guardcloud.bean.dto.MineTaskDto
import com.veldafen.guardcloud.databinding.FragmentMineTaskBinding
import com.veldafen.guardcloud.ui.adapter.MineTaskAdapter
import com.veldafen.guardcloud.ui.model.MineTaskModel
import com.veldafen.guardcloud.utils.KeyboardUtils
import com.veldafen.guardcloud.widget.SwipeRefreshList

/**
 * 我的任务
 */
@Route(path = "/activity/MineTaskFragment")
class MineTaskFragment : BaseVmFragment<FragmentMineTaskBinding, MineTaskModel>() {

    var adapter: MineTaskAdapter? = null

    override fun initViews(contentView: View) {
        adapter = MineTaskAdapter(null, hostActivity)
        viewBinding.list.apply {

            setLayoutManager(LinearLayoutManager(hostActivity))
            setAdapter(adapter)
            setOnListListener(object : SwipeRefreshList.OnListListener {
                // All three callbacks read the search box when they run, so paging,
                // pull-to-refresh and retry all use whatever filter is typed at that moment.
                override fun onLoadMore(pageNo: Int, pageSize: Int) =
                    fetchTaskList(pageNo, pageSize, viewBinding.edSearch.text?.toString())

                override fun onRefresh(pageNo: Int, pageSize: Int) =
                    fetchTaskList(pageNo, pageSize, viewBinding.edSearch.text?.toString())

                override fun onRetry(pageNo: Int, pageSize: Int) =
                    fetchTaskList(pageNo, pageSize, viewBinding.edSearch.text?.toString())


            })
        }
        adapter?.setListener(object : MineTaskAdapter.OnTaskClickListener {
            override fun onItemClick(item: MineTaskDto, position: Int) {

                Bundle().apply {
                    // The detail screen receives the task id under KEY_ITEM_1 and the sub-task id
                    // under KEY_ITEM_2.
                    putString("KEY_ITEM_1", item.taskId)
                    putString("KEY_ITEM_2", item.subTaskId)
                }.let {
                    RouterHelper.getInstance().navigate(
                        hostActivity, "/activity/TaskDetailActivity", it
                    )
                }

            }

        })

        // Only the search action hides the keyboard and reloads, but the lambda returns true for
        // every action, so other editor actions are consumed as well.
        viewBinding.edSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //   hide keyboard
                KeyboardUtils.hideSoftInput(hostActivity)
                //   search
                viewBinding.list.reloadData()

            }
            return@setOnEditorActionListener true
        }


        // Because the observer is sticky, it also fires for an event posted before this fragment
        // subscribed; the string payload is ignored, and any event reloads the list.
        LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH")
            .observeSticky(this) {
                //  获取列表
                viewBinding.list.reloadData()

            }

    }

    override fun loadData() {
        viewBinding.list.reloadData()

    }

    private fun fetchTaskList(pageNo: Int, pageSize: Int, keyword: String?) {
        hostActivity.showLoading()
        viewModel.getTaskList(pageNo, pageSize, keyword).observe(this) {
            // The dialog is dismissed before the result reaches the list, whether the request
            // succeeded or failed.
            hostActivity.dismissTipDialog()

            viewBinding.list.apply {
                setListResponseData(it)

            }
        }
    }
}
