/*
 * Shows the user's teams as a paged, pull-to-refresh list and opens a team's detail page on tap.
 * The first load, refresh, load-more and retry all go through loadTeamList, which fetches one page
 * from the view model and hands the response to the list widget. The list widget keeps the page
 * number and size. The host can force a reload through run.
 */
package com.veldafen.guardcloud.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.bean.dto.MineDefenseDto
import com.veldafen.guardcloud.databinding.FragmentMineDefenseBinding
import com.veldafen.guardcloud.ui.DefenseHomeActivity
import com.veldafen.guardcloud.ui.adapter.MineDefenseTeamAdapter
import com.veldafen.guardcloud.ui.model.MineDefenseModel
import com.veldafen.guardcloud.widget.SwipeRefreshList
import com.veldafen.guardcloud.widget.setOnClickBlock

/**
 * 我的队伍列表
 */
@Route(path = "/activity/MineDefenseFragment")
class MineDefenseFragment : BaseVmFragment<FragmentMineDefenseBinding, MineDefenseModel>(),
    ActionCallback {

    /**
     * Created in initViews with no initial items, so it stays null until then.
     */
    private var adapter: MineDefenseTeamAdapter? = null

    override fun loadData() {
        // Takes the list widget's current page number and size, so the first request asks for
        // whatever page the widget starts on.
        loadTeamList(viewBinding.list.pageNo, viewBinding.list.pageSize)
    }

    override fun initViews(view: View) {
        adapter = MineDefenseTeamAdapter(null, hostActivity)
        viewBinding.list.apply {
            setLayoutManager(LinearLayoutManager(hostActivity))
            setAdapter(this@MineDefenseFragment.adapter)
            setOnListListener(object : SwipeRefreshList.OnListListener {
                override fun onLoadMore(pageNo: Int, pageSize: Int) {
                    loadTeamList(pageNo, pageSize)
                }

                override fun onRefresh(pageNo: Int, pageSize: Int) {
                    loadTeamList(pageNo, pageSize)
                }

                override fun onRetry(pageNo: Int, pageSize: Int) {
                    loadTeamList(pageNo, pageSize)
                }

            })
        }
        adapter?.setListener(object : MineDefenseTeamAdapter.OnDefenseClickListener {
            override fun onItemClick(item: MineDefenseDto, position: Int) {
                // The detail page receives only the team id, under KEY_ITEM_1.
                RouterHelper.getInstance().startPageWithExtras(
                    hostActivity,
                    "/activity/MineDefenseDetailActivity",
                    Bundle().apply { putString("KEY_ITEM_1", item.id) }
                )
            }
        })
        // The cast requires this fragment to be hosted in DefenseHomeActivity; under any other
        // host the click throws.
        viewBinding.btnJoinMassDefenseForce.setOnClickBlock {
            (hostActivity as DefenseHomeActivity).openSelectTeam(null)
        }
    }

    private fun loadTeamList(page: Int, pageSize: Int) {
        hostActivity.showLoading()
        // Loading shows before the request and is dismissed once the result arrives, and the whole
        // response then goes to the list widget.
        viewModel.getDefenseList(page, pageSize).observe(this) {
            hostActivity.dismissTipDialog()
            viewBinding.list.setListResponseData(it)
        }
    }

    override fun run() {
        viewBinding.list.reloadData()
    }
}
