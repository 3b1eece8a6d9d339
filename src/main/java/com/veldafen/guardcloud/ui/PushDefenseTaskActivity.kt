/*
 * Lists defense tasks page by page with keyword search, opens a task's detail screen on tap, and
 * offers a button to create a new task. SwipeRefreshList callbacks call loadPushDefenseTasks,
 * whose observed view-model response goes back into the list. The list reloads on the search
 * action, on the permission callback, and on a sticky event posted under the push-defense refresh
 * key.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.TaskItem
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.databinding.ActivityPushDefenseTaskBinding
import com.veldafen.guardcloud.ui.adapter.PushDefenseTaskAdapter
import com.veldafen.guardcloud.ui.model.PushDefenseTaskModel
import com.veldafen.guardcloud.utils.KeyboardUtils
import com.veldafen.guardcloud.widget.SwipeRefreshList
import com.veldafen.guardcloud.widget.setOnClickBlock

@Route(path = "/activity/PushDefenseTaskActivity")
class PushDefenseTaskActivity : BaseVmActivity<ActivityPushDefenseTaskBinding, PushDefenseTaskModel>() {

  private var adapter: PushDefenseTaskAdapter? = null

  /**
   * Opens a loading dialog, then closes it and hands the result to the list once the view model's
   * LiveData emits; the observer lives as long as this activity.
   */
  private fun loadPushDefenseTasks(pageNo: Int, pageSize: Int, keyword: String?) {
    showLoading()
    viewModel.getTaskList(pageNo, pageSize, keyword).observe(this) {
      dismissTipDialog()
      viewBinding.list.setListResponseData(it)
    }
  }

  override fun onMenuItemSelected(item: MenuItem) {
  }

  override fun initViewContainer(view: View) {
    adapter = PushDefenseTaskAdapter(null, this)
    viewBinding.btnPushTask.setOnClickBlock {
      RouterHelper.getInstance().navigate(this@PushDefenseTaskActivity, "/activity/CreateDefenseTaskActivity")
    }
    viewBinding.list.let {
      it.setLayoutManager(LinearLayoutManager(this))
      it.setAdapter(adapter)
      it.setOnListListener(object : SwipeRefreshList.OnListListener {
        override fun onRefresh(pageNo: Int, pageSize: Int) {
          // Read afresh for each refresh, load-more or retry, so a later page uses the current box
          // text even if the user changed it without searching.
          val keyword = viewBinding.edSearch.text
          loadPushDefenseTasks(pageNo, pageSize, keyword?.toString())
        }

        override fun onLoadMore(pageNo: Int, pageSize: Int) {
          val keyword = viewBinding.edSearch.text
          loadPushDefenseTasks(pageNo, pageSize, keyword?.toString())
        }

        override fun onRetry(pageNo: Int, pageSize: Int) {
          val keyword = viewBinding.edSearch.text
          loadPushDefenseTasks(pageNo, pageSize, keyword?.toString())
        }
      })
    }
    adapter?.setOnItemClickListener(object : PushDefenseTaskAdapter.TaskClickListener {
      override fun onItemClick(item: TaskItem, i: Int) {
        // The detail screen gets the task id and task topic as string extras under the two keys
        // below.
        RouterHelper.getInstance().navigateWithExtras(this@PushDefenseTaskActivity, "/activity/PushDefenseTaskDetailActivity",
          Bundle().apply {
            putString("KEY_ITEM_ID", item.taskId)
            putString("KEY_ITEM_1", item.taskTopic)
          }
        )
      }
    })
    (viewBinding.edSearch.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        // Only IME_ACTION_SEARCH hides the keyboard and reloads; the lambda returns true for any
        // action, so other editor actions are consumed as well.
        KeyboardUtils.hideSoftInput(this)
        viewBinding.list.reloadData()
      }
      true
    })
    // Sticky observation also delivers the last value posted on this key before this activity
    // registered, so the list can reload as soon as the observer is added; the string payload is
    // ignored.
    LiveEventBus.get<String>("SUBSCRIBER_KEY_PUSH_DEFENSE_LIST_REFRESH").observeSticky(this) {
      viewBinding.list.reloadData()
    }
  }

  override fun onPermissionGranted() {
    viewBinding.list.reloadData()
  }
}
