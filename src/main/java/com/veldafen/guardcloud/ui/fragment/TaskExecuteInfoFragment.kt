/*
 * Shows the execution details of one task. The task summary arrives as a fragment argument: its
 * sub-category sets up the embedded task-execute layout, and its sub-task id drives a request
 * whose result goes to that layout's task-type view. The fragment's start, resume, pause and stop
 * callbacks are passed on to the layout's map. Both destroy callbacks release the layout.
 */
package com.veldafen.guardcloud.ui.fragment

import android.os.CountDownTimer
import android.view.View
import app.res.ResourceIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto
import com.veldafen.guardcloud.bean.dto.TaskExecuteInfoDto
import com.veldafen.guardcloud.databinding.FragmentTaskExecuteInfoBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.TaskExecuteInfoModel

@Route(path = "/activity/TaskExecuteInfoFragment")
class TaskExecuteInfoFragment :
    BaseVmFragment<FragmentTaskExecuteInfoBinding, TaskExecuteInfoModel>() {

    //当前任务基本信息
    private var taskBasicsInfo: TaskBasicsInfoDto? = null
    private var countDownTimer: CountDownTimer? = null

    override fun loadData() {
        // This must run before bindTask and loadTaskExecuteInfo, because both read this field.
        // When no argument is present it stays null, so a null sub-category and a null id are
        // passed on.
        this.taskBasicsInfo = arguments?.getParcelable<TaskBasicsInfoDto>("KEY_ITEM_1")
        viewBinding.layoutTaskExecute.bindTask(hostActivity, taskBasicsInfo?.subCategory)

        loadTaskExecuteInfo()
    }

    override fun onDestroy() {
        viewBinding.layoutTaskExecute.release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        viewBinding.layoutTaskExecute.release()
        cancelCountDown()
        super.onDestroyView()
    }

    override fun onPause() {
        viewBinding.layoutTaskExecute.pauseMap()
        super.onPause()
    }

    override fun onResume() {
        viewBinding.layoutTaskExecute.resumeMap()
        super.onResume()
    }

    override fun onStart() {
        viewBinding.layoutTaskExecute.startMap()
        super.onStart()
    }

    override fun onStop() {
        viewBinding.layoutTaskExecute.stopMap()
        super.onStop()
    }

    /**
     * Clearing the reference after cancelling means that later calls, such as the one from
     * onDestroyView, do nothing more.
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * 获取【任务执行信息】
     */
    private fun loadTaskExecuteInfo() {
        hostActivity.showLoading()
        viewModel.fetchTaskExecuteInfo(taskBasicsInfo?.subTaskId).observe(this) {
            // The loading indicator is closed on every outcome, before the result is checked.
            hostActivity.dismissTipDialog()
            val tip = hostActivity.resources.getString(ResourceIds.tip_get_task_execute_info_fail)
            // A null result and an error result show the same failure tip. For an error, the
            // server's error text is appended after an exclamation mark.
            if (it == null) {
                hostActivity.showToast(tip)
            } else if (it.hasError()) {
                hostActivity.showToast(tip + "!" + it.errorText)
            } else {
                // Because of the safe call, the execution info is dropped when getTaskTypeView
                // returns null.
                viewBinding.layoutTaskExecute.getTaskTypeView()?.onTaskExecute((it.data as BaseResponse<TaskExecuteInfoDto>).getData())
            }
        }
    }

    override fun initViews(view: View) {
    }


}
