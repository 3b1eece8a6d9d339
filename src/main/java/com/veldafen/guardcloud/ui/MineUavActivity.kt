/*
 * Shows the user's own UAVs in a paged swipe-to-refresh list, with taps opening a detail screen
 * and a button opening the add screen. The list's refresh, retry and load-more callbacks all go
 * through `loadPage`, which asks the view model for one page and hands the observed response back
 * to the list. The first load runs when permission is granted. After that, the list reloads
 * whenever the "action.refresh_mine_uav" action arrives, which the detail screen sends after a
 * successful unbind.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.MineUavDto
import com.veldafen.guardcloud.databinding.ActivityMineUavBinding
import com.veldafen.guardcloud.ui.adapter.MineUavAdapter
import com.veldafen.guardcloud.ui.model.MineUavModel
import com.veldafen.guardcloud.widget.SwipeRefreshList
import com.veldafen.guardcloud.widget.setOnClickBlock

@Route(path = "/activity/MineUavActivity")
class MineUavActivity : BaseVmActivity<ActivityMineUavBinding, MineUavModel>() {

    /**
     * Created in `initViewContainer`, so it stays null before that point, and the listener is set
     * through a safe call.
     */
    private var adapter: MineUavAdapter? = null

    override fun onActionReceived(action: String, extras: Bundle?) {
        when (action) {
            "action.refresh_mine_uav" -> {
                // The reload touches the list view, so it is posted to the UI thread.
                runOnUiThread {
                    viewBinding.list.reloadData()
                }
            }
        }
    }

    override fun onPermissionGranted() {
        viewBinding.list.reloadData()
    }

    override fun initViewContainer(view: View?) {
        adapter = MineUavAdapter(null, this)
        viewBinding.list.apply {
            setLayoutManager(LinearLayoutManager(this@MineUavActivity))
            setAdapter(this@MineUavActivity.adapter)
            // The list supplies the page number and size, and all three cases load a page the same
            // way.
            setOnListListener(object : SwipeRefreshList.OnListListener {
                override fun onRetry(pageNo: Int, pageSize: Int) {
                    loadPage(pageNo, pageSize)
                }

                override fun onRefresh(pageNo: Int, pageSize: Int) {
                    loadPage(pageNo, pageSize)
                }

                override fun onLoadMore(pageNo: Int, pageSize: Int) {
                    loadPage(pageNo, pageSize)
                }

            })
        }
        adapter?.setListener(object : MineUavAdapter.OnUavClickListener {
            override fun onItemClick(item: MineUavDto, position: Int) {
                val bundle = Bundle().apply {
                    // The detail screen reads this same "KEY_ITEM_ID" extra to know which UAV to
                    // fetch.
                    putString("KEY_ITEM_ID", item.id)
                }
                RouterHelper.getInstance().navigateWithExtras(this@MineUavActivity, "/activity/MineUavDetailActivity", bundle)
            }
        })
        viewBinding.btnAddUav.setOnClickBlock {
            RouterHelper.getInstance().navigate(this, "/activity/SubmitMineUavActivity")
        }
        // Without this registration, `onActionReceived` would not get the refresh action, and the
        // list would keep showing an unbound UAV.
        registerActions("action.refresh_mine_uav")
    }

    private fun loadPage(pageNo: Int, pageSize: Int) {
        showLoading()
        // Each call returns a fresh result that is observed with this activity as lifecycle owner,
        // so the loading dialog is dismissed only when that page's response arrives.
        val res = viewModel.getMineUavList(pageNo, pageSize)
        res.observe(this) {
            dismissTipDialog()
            viewBinding.list.setListResponseData(it)
        }
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }
}
