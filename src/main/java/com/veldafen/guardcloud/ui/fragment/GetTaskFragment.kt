/*
 * Shows a paged, pull-to-refresh list of tasks filtered by the text in the search box, and opens a
 * task detail screen on tap. Every list callback reads the search box and passes its text to
 * getTaskList, which shows a loading dialog, asks the view model for that page and feeds the
 * result to the list widget. A reload is started from loadData, from the keyboard's search action
 * and from a refresh event on the event bus.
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
import com.veldafen.guardcloud.bean.dto.GetTaskDto
import com.veldafen.guardcloud.databinding.FragmentGetTaskBinding
import com.veldafen.guardcloud.ui.adapter.GetTaskAdapter
import com.veldafen.guardcloud.ui.model.GetTaskModel
import com.veldafen.guardcloud.utils.KeyboardUtils
import com.veldafen.guardcloud.widget.SwipeRefreshList

@Route(path = "/activity/GetTaskFragment")
class GetTaskFragment : BaseVmFragment<FragmentGetTaskBinding, GetTaskModel>() {

    private var adapter: GetTaskAdapter? = null

    override fun loadData() {
        viewBinding.list.reloadData()
    }

    override fun initViews(view: View) {
        adapter = GetTaskAdapter(null, hostActivity)

        viewBinding.list.apply {
            setLayoutManager(LinearLayoutManager(hostActivity))
            setAdapter(this@GetTaskFragment.adapter)
            setOnListListener(object : SwipeRefreshList.OnListListener {
                override fun onRetry(page: Int, size: Int) {
                    // The keyword is read when the callback fires, so load-more uses whatever the
                    // box holds now, even if search was never pressed. An empty box yields an
                    // empty string.
                    getTaskList(page, size, viewBinding.edSearch.text?.toString())
                }

                override fun onRefresh(page: Int, size: Int) {
                    getTaskList(page, size, viewBinding.edSearch.text?.toString())
                }

                override fun onLoadMore(page: Int, size: Int) {
                    getTaskList(page, size, viewBinding.edSearch.text?.toString())
                }
            })
        }

        adapter?.setOnItemClickListener(object : GetTaskAdapter.OnItemClickListener {
            override fun onItemClick(item: GetTaskDto, position: Int) {
                val bundle = Bundle()
                // Only the task id is forwarded, under "KEY_ITEM_1".
                bundle.putString("KEY_ITEM_1", item.taskId)
                RouterHelper.getInstance().navigation(hostActivity, "/activity/TaskDetailActivity", bundle)
            }
        })

        // 输入框点击搜索
        viewBinding.edSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard is hidden before the reload, so the refreshed list is not partly
                // covered.
                KeyboardUtils.hideSoftInput(hostActivity)
                viewBinding.list.reloadData()
            }
            // Returning true for every action id marks each editor action as handled, not only
            // search.
            true
        }

        // 监听刷新事件
        LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH").observeSticky(this) {
            viewBinding.list.reloadData()
        }
    }

    /**
     * 获取工单列表
     */
    private fun getTaskList(page: Int, pageSize: Int, keyword: String?) {
        hostActivity.showLoading()
        // Each call registers a new observer on the returned value. The dialog is dismissed and
        // the page is handed to the list when it emits.
        viewModel.fetchTaskList(page, pageSize, keyword).observe(this) {
            hostActivity.dismissTipDialog()
            viewBinding.list.setListResponseData(it)
        }
    }
}
