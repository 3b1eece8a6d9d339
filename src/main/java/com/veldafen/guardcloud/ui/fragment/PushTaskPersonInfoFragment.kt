/*
 * Pages the people on one dispatched task, chosen by the KEY_ITEM_ID argument, and shows their
 * status counts above the list. loadData stores the id in itemId before reloading the list, and
 * the list callbacks read itemId when they run, so each fetch uses the stored id.
 * fetchPersonInfoList unpacks the view model's nested result, a BaseResponse whose data is a
 * PersonnelSummary, into a flat BaseResponse holding the summary's personList for the list. It
 * also writes the summary's counters into the statistics text.
 */
package com.veldafen.guardcloud.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.databinding.FragmentPushTaskPersonInfoBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.adapter.PushTaskPersonInfoAdapter
import com.veldafen.guardcloud.ui.model.PushTaskPersonInfoModel
import com.veldafen.guardcloud.widget.SwipeRefreshList
import app.model.PersonnelSummary
import app.net.ApiResult

/**
 * 派出任务 - 派出人员
 */
@Route(path = "/activity/PushTaskPersonInfoFragment")
class PushTaskPersonInfoFragment :
    BaseVmFragment<FragmentPushTaskPersonInfoBinding, PushTaskPersonInfoModel>() {

    /**
     * This stays null until loadData runs, so a fetch started earlier, or one made without the
     * argument, passes null as the first argument.
     */
    var itemId: String? = null
    override fun loadData() {
        itemId = arguments?.getString("KEY_ITEM_ID")

        viewBinding.list.reloadData()
    }

    var adapter: PushTaskPersonInfoAdapter? = null

    override fun initViews(contentView: View) {
        adapter = PushTaskPersonInfoAdapter(null, hostActivity)
        viewBinding.list.apply {

            setLayoutManager(LinearLayoutManager(hostActivity))
            setAdapter(adapter)
            setOnListListener(object : SwipeRefreshList.OnListListener {
                override fun onLoadMore(pageNo: Int, pageSize: Int) =
                    fetchPersonInfoList(itemId, pageNo, pageSize)

                override fun onRefresh(pageNo: Int, pageSize: Int) =
                    fetchPersonInfoList(itemId, pageNo, pageSize)

                override fun onRetry(pageNo: Int, pageSize: Int) =
                    fetchPersonInfoList(itemId, pageNo, pageSize)


            })
        }
        adapter?.apply {
            listener = object : PushTaskPersonInfoAdapter.PersonClickListener {
                override fun onItemClick(
                    item: PersonnelSummary.PersonnelStatus,
                    position: Int
                ) {
                    // item clicks do nothing here
                }
            }
        }

    }

    private fun fetchPersonInfoList(keyword: String?, pageNo: Int, pageSize: Int) {
        hostActivity.showLoading()
        viewModel.getPersonInfoList(keyword, pageNo, pageSize).observe(this) {
            hostActivity.dismissTipDialog()

            // The list widget takes a response whose data is the row list itself, so a new
            // response is built. Its success flag comes from the result and its rows from the
            // nested summary's personList; a missing nested response or summary leaves the rows
            // null.
            val listDto = BaseResponse<List<PersonnelSummary.PersonnelStatus>>()
            listDto.isSuccess = it.hasError().not()
            listDto.data = (it.data as BaseResponse<*>?)?.data?.let { data ->
                return@let (data as PersonnelSummary).personList as List<PersonnelSummary.PersonnelStatus>?
            }
            if (it.hasError().not()) {
                viewBinding.list.setLisData(ApiResult.success(listDto))
                // The counters come from the same summary that supplied the rows, in order:
                // received, executing, unqualified, finished and feedback counts.
                val data = (it.data as BaseResponse<*>).data as PersonnelSummary?
                viewBinding.tvStatistics.apply {
                    text = String.format(
                        "领取人数：%d  执行中：%d  未达标：%d  完成：%d  任务反馈：%d",
                        data?.receiveNum,
                        data?.executingNum,
                        data?.unqualifiedNum,
                        data?.finishNum,
                        data?.activityFeedbackNum,
                    )
                }

            } else {
                // On failure the list still gets the rebuilt response, now with isSuccess false,
                // together with the error from the result.
                viewBinding.list.setLisData(ApiResult.failure(listDto, it.error))
            }

        }
    }
}
