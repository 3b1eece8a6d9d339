/*
 * Lists the action feedback entries for one activity and decides whether the user may still submit
 * feedback for the task. loadData takes the task info and activity id from the arguments and sets
 * the submit button's visibility from the task's status, feedback rule and deadline. Each list
 * load shows a loading dialog and passes the view model's result to the list widget. Tapping an
 * entry opens its detail screen with the entry's id, and a sticky refresh event on the event bus
 * reloads the list.
 */
package com.veldafen.guardcloud.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.bean.dto.TaskActionFeedbackDto
import app.net.ApiResult
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto
import com.veldafen.guardcloud.databinding.FragmentTaskActionFeedbackBinding
import com.veldafen.guardcloud.ui.adapter.TaskActionFeedbackAdapter
import com.veldafen.guardcloud.ui.model.TaskActionFeedbackModel
import com.veldafen.guardcloud.utils.DateUtils
import com.veldafen.guardcloud.widget.SwipeRefreshList

@Route(path = "/activity/TaskActionFeedbackFragment")
class TaskActionFeedbackFragment : BaseVmFragment<FragmentTaskActionFeedbackBinding, TaskActionFeedbackModel>() {
    private var adapter : TaskActionFeedbackAdapter? = null
    private var activityId: String? = null
    private var taskInfo: TaskBasicsInfoDto? = null
    override fun loadData() {
        taskInfo = arguments?.getParcelable("KEY_ITEM_1")
        activityId = arguments?.getString("KEY_ITEM_2")
        loadFeedbackList()
        // Status "3" shows the button regardless of the feedback rule or deadline.
        if (taskInfo?.subTaskStatus == "3") {
            viewBinding.btnActionFeedback.visibility = View.VISIBLE
        } else {
            // A null rule or null task falls to else and shows the button, while rule "1" hides
            // it.
            when (taskInfo?.activityFeedbackDict) {
                "1" -> {
                    viewBinding.btnActionFeedback.visibility = View.GONE
                }

                "2", "3" -> {
                    val now = DateUtils.currentTimeMillis()
                    // A missing deadline counts as 0, so the button is hidden. With a deadline of
                    // 1000, a current time of 1000 keeps it visible and 1001 hides it, because
                    // only a strictly later time hides it.
                    if (now > (taskInfo?.activityFeedbackDeadline ?: 0L)) {
                        viewBinding.btnActionFeedback.visibility = View.GONE
                    } else {
                        viewBinding.btnActionFeedback.visibility = View.VISIBLE
                    }
                }

                else -> {
                    viewBinding.btnActionFeedback.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initViews(saveInstanceState: View) {
        adapter = TaskActionFeedbackAdapter(null, hostActivity)
        adapter?.listener = (object : TaskActionFeedbackAdapter.ActionFeedbackClickListener {
            override fun onItemClick(item: TaskActionFeedbackDto, position: Int) {
                val bundle = Bundle().apply {
                    putString("KEY_ITEM_1", item.id)
                }
                RouterHelper.getInstance().navigate(
                    hostActivity, "/activity/ActionFeedbackDetailActivity", bundle)
            }

        })
        viewBinding.run {
            list.setLayoutManager(LinearLayoutManager(hostActivity))
            list.setAdapter(adapter)
            // Every callback reloads the same list and ignores the page arguments.
            list.setOnListListener(object : SwipeRefreshList.OnListListener{
                override fun onRefresh(firstPageNum: Int, defaultPageSize: Int) {
                    loadFeedbackList()
                }
                override fun onLoadMore(currentPageNum: Int, defaultPageSize: Int) {
                    loadFeedbackList()
                }
                override fun onRetry(firstPageNum: Int, defaultPageSize: Int) {
                    loadFeedbackList()
                }
            })
        }
        //提交行动反馈
        viewBinding.btnActionFeedback.setOnClickListener {
            val bundle = Bundle().apply {
                // The whole task info is passed on, and it is null if no arguments were given.
                putParcelable("KEY_ITEM_1", taskInfo)
            }
            RouterHelper.getInstance().navigate(hostActivity, "/activity/SubmitActionFeedbackActivity", bundle)
        }
        // Because the subscription is sticky, an event posted before it starts is delivered as
        // soon as it begins. The string payload is ignored.
        LiveEventBus.get<String>("SUBSCRIBER_KEY_TASK_ACTION_FEEDBACK_REFRESH").observeSticky(this) {
            viewBinding.list.reloadData()
        }
    }

    private fun loadFeedbackList() {
        hostActivity.showLoading()
        viewModel.getActionFeedbackList(activityId).observe(this) {
            hostActivity.dismissTipDialog()
            viewBinding.list.setLisData(it as ApiResult<*>?)
        }
    }
}
