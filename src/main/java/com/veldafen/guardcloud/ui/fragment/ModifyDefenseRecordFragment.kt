/*
 * Lists defense records in a paged swipe-refresh list and lets the user open team selection on the
 * host activity. The list callbacks pass their page number and size to fetchRecordList. It shows
 * the loading dialog, observes the view model's result, dismisses the dialog and gives the result
 * to the list. Other code can reload the list through run, which this class implements for
 * ActionCallback.
 */
package com.veldafen.guardcloud.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.databinding.FragmentModifyDefenseRecordBinding
import com.veldafen.guardcloud.ui.DefenseHomeActivity
import com.veldafen.guardcloud.ui.adapter.ModifyDefenseRecordAdapter
import com.veldafen.guardcloud.ui.model.ModifyDefenseRecordModel
import com.veldafen.guardcloud.widget.SwipeRefreshList
import com.veldafen.guardcloud.widget.setOnClickBlock

@Route(path = "/activity/ModifyDefenseRecordFragment")
class ModifyDefenseRecordFragment :
    BaseVmFragment<FragmentModifyDefenseRecordBinding, ModifyDefenseRecordModel>(), ActionCallback {

    var adapter: ModifyDefenseRecordAdapter? = null

    override fun initViews(contentView: View) {
        adapter = ModifyDefenseRecordAdapter(null, hostActivity)
        viewBinding.list.apply {

            setLayoutManager(LinearLayoutManager(hostActivity))
            setAdapter(adapter)
            setOnListListener(object : SwipeRefreshList.OnListListener {
                override fun onLoadMore(pageNo: Int, pageSize: Int) =
                    fetchRecordList(pageNo, pageSize)

                override fun onRefresh(pageNo: Int, pageSize: Int) =
                    fetchRecordList(pageNo, pageSize)

                override fun onRetry(pageNo: Int, pageSize: Int) =
                    fetchRecordList(pageNo, pageSize)

            })
        }

        // This assumes the host is DefenseHomeActivity, because in any other host the cast throws
        // a ClassCastException; null is passed to openSelectTeam.
        viewBinding.btnJoinMassDefenseForce.setOnClickBlock {
            (hostActivity as DefenseHomeActivity).openSelectTeam(null)

        }

    }

    private fun fetchRecordList(pageNo: Int, pageSize: Int) {
        hostActivity.showLoading()
        viewModel.getDefenseRecordList(pageNo, pageSize).observe(this) {
            hostActivity.dismissTipDialog()
            viewBinding.list.apply {
                setListResponseData(it)

            }
        }
    }

    override fun run() {
        viewBinding.list.reloadData()
    }

    override fun loadData() {
        // Unlike run, this fetches directly with the list's current page number and size instead
        // of going through reloadData and the list's callbacks.
        fetchRecordList(pageNo = viewBinding.list.pageNo, pageSize = viewBinding.list.pageSize)
    }
}
