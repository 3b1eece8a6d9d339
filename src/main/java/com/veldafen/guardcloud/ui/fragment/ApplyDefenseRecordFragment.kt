/*
 * Shows the user's defense-application records as a paged list and opens a detail screen when a
 * row is tapped. initViews wires the adapter, the list's paging callbacks and the join button.
 * loadData fetches the page the list currently reports, and run, from ActionCallback, asks the
 * list to reload. Every fetch shows the loading dialog, observes the view model's result for that
 * page, closes the dialog and hands the result to the list.
 */
package com.veldafen.guardcloud.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.bean.dto.ApplyRecordDto
import com.veldafen.guardcloud.databinding.FragmentApplyDefenseRecordBinding
import com.veldafen.guardcloud.ui.DefenseHomeActivity
import com.veldafen.guardcloud.ui.adapter.ApplyDefenseRecordAdapter
import com.veldafen.guardcloud.ui.model.ApplyDefenseRecordModel
import com.veldafen.guardcloud.widget.SwipeRefreshList
import com.veldafen.guardcloud.widget.setOnClickBlock

/**
 * 申请防范记录Fragment
 */
@Route(path = "/activity/ApplyDefenseRecordFragment")
class ApplyDefenseRecordFragment: BaseVmFragment<FragmentApplyDefenseRecordBinding, ApplyDefenseRecordModel>(), ActionCallback {

    /**
     * Created in initViews with no initial data and null until then, so the safe-call on
     * setListener runs only after it exists.
     */
    var adapter : ApplyDefenseRecordAdapter? = null

    override fun initViews(view: View) {
        adapter = ApplyDefenseRecordAdapter(null, hostActivity)
        viewBinding.run {
            list.setLayoutManager(LinearLayoutManager(hostActivity))
            list.setAdapter(adapter)
            // Refresh, load-more and retry all call the same fetch with the page values the list
            // supplies, so the paging state lives in the list, not in this fragment.
            list.setOnListListener(object : SwipeRefreshList.OnListListener{
                override fun onLoadMore(pageNo: Int, pageSize: Int) {
                    getApplyDefenseList(pageNo, pageSize)
                }

                override fun onRefresh(pageNo: Int, pageSize: Int) {
                    getApplyDefenseList(pageNo, pageSize)
                }

                override fun onRetry(pageNo: Int, pageSize: Int) {
                    getApplyDefenseList(pageNo, pageSize)
                }
            })
            adapter?.setListener(object : ApplyDefenseRecordAdapter.ApplyDefenseRecordListener{
                override fun onItemClick(item: ApplyRecordDto, position: Int) {
                    val bundle = Bundle().apply {
                        // The detail screen must read the id under this exact key; the approve and
                        // clue fragments pass their ids under a different key.
                        putString("KEY_ITEM_1", item.id)
                    }
                    RouterHelper.getInstance().navigate(hostActivity, "/activity/ApplyDefenseDetailActivity", bundle)
                }
            })
            // The cast requires the host to be a DefenseHomeActivity; any other host throws
            // ClassCastException when the button is tapped.
            btnJoinMassDefenseForce.setOnClickBlock {
                (hostActivity as DefenseHomeActivity).openSelectTeam(null)
            }
        }

    }

    override fun loadData() {
        viewBinding.run {
            // Reads the list's own page counters, so the first load uses the same values that
            // later paging callbacks will pass.
            val pageNo = list.pageNo
            val pageSize = list.pageSize
            getApplyDefenseList(pageNo, pageSize)
        }
    }

    override fun run() {
        viewBinding.list.reloadData();
    }

    /**
     * 获取申请防范记录
     * @param pageNo Int 页码
     * @param pageSize Int 每页显示条数
     */
    private fun getApplyDefenseList(pageNo: Int, pageSize: Int) {
        hostActivity.showLoading()
        // Each call starts a new observation tied to this fragment; the dialog is closed before
        // the response reaches the list.
        viewModel.getApplyDefenseRecords(pageNo, pageSize).observe(this) {
            hostActivity.dismissTipDialog()
            viewBinding.list.setListResponseData(it)
        }
    }
}
