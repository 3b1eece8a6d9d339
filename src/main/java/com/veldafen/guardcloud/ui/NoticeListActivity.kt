/*
 * Shows a paged, searchable list of notices and opens a detail screen for a tapped notice.
 * SwipeRefreshList drives paging: its refresh, load-more and retry callbacks all pass a page
 * number and size to loadNoticeList, which hands the view model's response back to the same list.
 * A search action or the permission callback restarts the list through reloadData.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.NoticeDto
import com.veldafen.guardcloud.databinding.ActivityNoticeListBinding
import com.veldafen.guardcloud.ui.adapter.NoticeListAdapter
import com.veldafen.guardcloud.ui.model.NoticeListModel
import com.veldafen.guardcloud.utils.KeyboardUtils
import com.veldafen.guardcloud.widget.SwipeRefreshList

@Route(path = "/activity/NoticeListActivity")
class NoticeListActivity : BaseVmActivity<ActivityNoticeListBinding, NoticeListModel>() {

  private var adapter: NoticeListAdapter? = null

  /**
   * Shows a loading dialog, then closes it and passes the response to the list when the view
   * model's LiveData emits; the observer is bound to this activity's lifecycle.
   */
  private fun loadNoticeList(pageNo: Int, pageSize: Int, keyword: String?) {
    showLoading()
    viewModel.getNoticeList(pageNo, pageSize, keyword).observe(this) {
      dismissTipDialog()
      viewBinding.list.setListResponseData(it)
    }
  }

  override fun onMenuItemSelected(item: MenuItem) {
  }

  override fun initViewContainer(view: View) {
    adapter = NoticeListAdapter(null, this)
    viewBinding.list.let {
      it.setLayoutManager(LinearLayoutManager(this))
      it.setAdapter(adapter)
      it.setOnListListener(object : SwipeRefreshList.OnListListener {
        override fun onRefresh(pageNo: Int, pageSize: Int) {
          // The keyword is read at request time, so every page request carries whatever text the
          // box holds at that moment, not the text of the last search.
          val keyword = viewBinding.edSearch.text
          loadNoticeList(pageNo, pageSize, keyword?.toString())
        }

        override fun onLoadMore(pageNo: Int, pageSize: Int) {
          val keyword = viewBinding.edSearch.text
          loadNoticeList(pageNo, pageSize, keyword?.toString())
        }

        override fun onRetry(pageNo: Int, pageSize: Int) {
          val keyword = viewBinding.edSearch.text
          loadNoticeList(pageNo, pageSize, keyword?.toString())
        }
      })
    }
    adapter?.setOnItemClickListener(object : NoticeListAdapter.NoticeClickListener {
      override fun onItemClick(item: NoticeDto, i: Int) {
        RouterHelper.getInstance().navigateWithExtras(this@NoticeListActivity, "/activity/NoticeDetailActivity",
          Bundle().apply {
            putString("KEY_ITEM_ID", item.id)
          }
        )
      }
    })
    // Returning true marks every editor action as handled, but only the search action hides the
    // keyboard and reloads the list.
    viewBinding.edSearch.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        KeyboardUtils.hideSoftInput(this)
        viewBinding.list.reloadData()
      }
      true
    }
  }

  override fun onPermissionGranted() {
    viewBinding.list.reloadData()
  }

}
