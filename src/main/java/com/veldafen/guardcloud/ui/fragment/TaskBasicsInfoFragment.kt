/*
 * Shows one task's basic details in a fragment and lets the user claim, cancel or start it,
 * depending on the task's status code. The task arrives as a parcelable argument in loadData, is
 * kept in taskInfo, and bindTaskInfo uses it to fill the labels and pick which action buttons are
 * visible. Each action first opens a confirmation dialog, then calls a view-model method whose
 * LiveData result is observed here, and ends by posting a refresh message on the event bus. The
 * loading indicator is shown before each request and dismissed in the observer.
 */
package com.veldafen.guardcloud.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.veldafen.guardcloud.base.BaseVmFragment
import com.veldafen.guardcloud.bean.dto.GetTaskDto
import app.net.ApiResult
import com.veldafen.guardcloud.bean.dto.GetTaskResultDto
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto
import com.veldafen.guardcloud.databinding.FragmentTaskBasicsInfoBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.ui.model.TaskBasicsInfoModel
import com.veldafen.guardcloud.utils.ConnectionChecker
import com.veldafen.guardcloud.utils.DialogHelper
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock

/**
 * @desc 任务详情基本信息
 */
@Route(path = "/activity/TaskBasicsInfoFragment")
class TaskBasicsInfoFragment : BaseVmFragment<FragmentTaskBasicsInfoBinding, TaskBasicsInfoModel>(){

    /**
     * Set only in loadData and read by every click handler, so handlers bound before loadData runs
     * would see null and send null ids to the view model.
     */
    private var taskInfo : TaskBasicsInfoDto? = null

    /**
     * 加载数据
     */
    override fun loadData() {
        // A missing argument leaves this null, so bindTaskInfo falls into its else branch, hides
        // every action layout and writes null into each label.
        taskInfo = arguments?.getParcelable("KEY_ITEM_1")

        // Must run after taskInfo is assigned, because the status check and the button listeners
        // read it.
        bindTaskInfo()
    }

    /**
     * 初始化视图
     */
    override fun initViews(view: View) {
        //点击查看地址
        viewBinding.tvTaskAddress.setOnClickBlock {
            // The map screen receives the task's location list under the same key the task itself
            // used, plus the sub-category as a flag; both may be null when taskInfo is null.
            Bundle().apply {
                putParcelableArrayList(
                    "KEY_ITEM_1",
                    taskInfo?.taskLocationList
                )
                putString("KEY_ITEM_FLAG",taskInfo?.subCategory)
            }.run {
                // The NEW_TASK and CLEAR_TOP flags are combined with a bitwise or so both apply to
                // the one navigation.
                RouterHelper.getInstance().build("/activity/MapActivity")
                    .with(this)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation()
            }
        }
    }

    private fun bindTaskInfo(){
        // Status "1" shows only the claim button, "2" shows cancel and start, and any other value,
        // including null, hides the whole bottom action area.
        when (taskInfo?.subTaskStatus){
            "1"->{
                viewBinding.layoutGetTask.visibility = View.VISIBLE
                viewBinding.layoutWaitExecuteTask.visibility = View.GONE
                viewBinding.layoutBottomAction.visibility = View.VISIBLE
                //点击领取
                viewBinding.btnGetTask.setOnClickBlock {
                    showGetTaskDialog()
                }
            }
            "2"->{
                viewBinding.layoutGetTask.visibility = View.GONE
                viewBinding.layoutWaitExecuteTask.visibility = View.VISIBLE
                viewBinding.layoutBottomAction.visibility = View.VISIBLE
                //取消任务
                viewBinding.btnCancelTask.setOnClickBlock {
                    showCancelTaskDialog()
                }
                //开始执行
                viewBinding.btnStartTask.setOnClickBlock {
                    showStartTaskDialog()
                }
            }
            else->{
                viewBinding.layoutGetTask.visibility = View.GONE
                viewBinding.layoutWaitExecuteTask.visibility = View.GONE
                viewBinding.layoutBottomAction.visibility = View.GONE
            }
        }
        // The labels use the dictionary text fields, while the branch above compares the raw
        // status code.
        viewBinding.tvTaskState.text = taskInfo?.subTaskStatus_dictText
        viewBinding.tvTaskType.text = taskInfo?.subCategory_dictText
        viewBinding.tvTaskDescription.text = taskInfo?.description
        viewBinding.tvTaskPublishTime.text = taskInfo?.publishTime
        viewBinding.tvTaskStartTime.text = taskInfo?.startTime
        viewBinding.tvTaskEndTime.text = taskInfo?.endTime
        viewBinding.tvTaskPointsRule.text = taskInfo?.integralThreshold
        viewBinding.tvTaskPersonNumberRemainingRequired.text = taskInfo?.personNumCount
        viewBinding.tvTaskPointsReward.text = taskInfo?.integralReward
        viewBinding.tvTaskDuration.text = taskInfo?.duration

        // The rule text is handed to TaskRuleActivity under KEY_ITEM_1 when the rule label is
        // clicked.
        viewBinding.tvTaskRule.setOnClickBlock {
            Bundle().apply {
                putString("KEY_ITEM_1",taskInfo?.taskRuleExplain)
            }.run {
                RouterHelper.getInstance().navigate("/activity/TaskRuleActivity",this)
            }
        }
    }

    /**
     * 提交领取任务
     */
    private fun submitGetTask(forceTypeId: String?){
        // The loading indicator was already shown by getDefenseTypeList or by the bottom-list
        // selection, and onGetTaskResult dismisses it when the result arrives.
        viewModel
            .claimTask(
                taskInfo?.taskId,
                forceTypeId,
                taskInfo?.taskPersonId).observe(this){
                onGetTaskResult(it)
            }
    }

    /**
     * 领取结果回调
     */
    private fun onGetTaskResult(any: Any?){
        hostActivity.dismissTipDialog()
        // Only a GetTaskResultDto counts as success; any other value, including null, takes the
        // failure dialog.
        if (any is GetTaskResultDto){
            MsgSingleDialog(hostActivity).apply {
                setButtonText(hostActivity.resources.getString(ResourceIds.btn_sure))
                setTitle(hostActivity.resources.getString(ResourceIds.tip_get_success))
                setContent(any.msg)
                setListener { v->
                    onGetTaskConfirmed(any,v)
                }
            }.show()
        }else{
            // An HttpException supplies its own description; every other failure shows the fixed
            // fallback message.
            val errorMsg = if (any is HttpException) any.description else "服务异常！请重试"
            MsgSingleDialog(hostActivity).apply {
                setTitle(hostActivity.resources.getString(ResourceIds.tip_get_fail))
                setContent(errorMsg)
                setButtonText(hostActivity.resources.getString(ResourceIds.btn_sure))
            }.show()
        }
    }

    /**
     * 领取成功点击确定
     */
    private fun onGetTaskConfirmed(any: Any,v: View){
        // The cast holds because this is only reached from the success branch of onGetTaskResult,
        // which has already checked the type.
        postGetTaskRefresh((any as GetTaskResultDto).subTaskId)
    }

    /**
     * 获取力量类型列表
     */
    @Suppress("UNCHECKED_CAST")
    private fun getDefenseTypeList(){
        hostActivity.showLoading()
        viewModel
            .getClaimableForces(taskInfo?.taskId).observe(this){ r ->
                val result = r as ApiResult<*>
                // On error the loading indicator is dismissed here, because no claim request will
                // follow to dismiss it.
                if (result.hasError()){
                    hostActivity.dismissTipDialog()
                    val e = result.error
                    val errorMsg = if (e is HttpException) e.description else "力量类型获取失败"
                    // The description of an HttpException may be null or empty, so the fixed
                    // message is used again in that case.
                    hostActivity.showToast(if (errorMsg.isNullOrEmpty()) "力量类型获取失败" else errorMsg)
                    return@observe
                }
                val forcesList = (result.data as BaseResponse<List<GetTaskDto.ForcesTypeListDTO>>).data
                // With no force types the user cannot claim, so a prompt to join a team is shown
                // and no request is sent.
                if (forcesList.isNullOrEmpty()){
                    hostActivity.dismissTipDialog()
                    hostActivity.showToast(hostActivity.resources.getString(ResourceIds.tip_join_defense_team_first))
                    return@observe
                }else{
                    // With more than one type the user chooses from a bottom list. For example,
                    // with three types and index 2 picked, forcesList[2].id is sent. The indicator
                    // is dismissed while the list is open and shown again on selection.
                    if (forcesList.size > 1){
                        hostActivity.dismissTipDialog()
                        XPopup.Builder(context)
                            .isDestroyOnDismiss(true)
                            .run {
                                asBottomList(
                                    hostActivity.resources.getString(ResourceIds.hint_select_defense_type),
                                    forcesList.map {
                                        it.forcesTypeName
                                    }.toTypedArray()
                                ) { index, _ ->
                                    hostActivity.showLoading()
                                    submitGetTask(forcesList[index].id)
                                }
                            }.show()
                        return@observe
                    }
                    // Exactly one type claims at once with its id, and the loading indicator stays
                    // up until onGetTaskResult dismisses it.
                    submitGetTask(forcesList[0].id)
                }
            }

    }

    /**
     * 发送消息通知任务列表刷新
     */
    private fun postGetTaskRefresh(subTaskId: String?){
        // A null id is posted as an empty string, so subscribers always receive a non-null value
        // on this key.
        LiveEventBus.get<String>("SUBSCRIBER_KEY_GET_TASK_REFRESH").post(subTaskId?:"")
    }

    /**
     * 点击 取消任务 弹窗
     */
    private fun showCancelTaskDialog(){
        MsgDoubleDialog(hostActivity).apply {
            setTitle(hostActivity.resources.getString(ResourceIds.btn_cancel_task))
            setPositiveText(hostActivity.resources.getString(ResourceIds.btn_sure))
            setNegativeText(hostActivity.resources.getString(ResourceIds.btn_cancel))
            setContent(hostActivity.resources.getString(ResourceIds.tip_whether_cancel_task))
            setActionListener(object : MsgDoubleDialog.ActionListener{
                override fun onNegative(v: View) {

                }
                // Only the positive button starts the cancel request; the negative handler does
                // nothing beyond what the dialog does itself.
                override fun onPositive(v: View) {
                    submitCancelTask()
                }
            })
        }.show()
    }

    /**
     * 提交取消任务
     */
    private fun submitCancelTask(){
        hostActivity.showLoading()
        viewModel
            .cancelTask(taskInfo?.subTaskId)
            .observe(this){ r ->
                val result = r as ApiResult<*>?
                hostActivity.dismissTipDialog()
                // Read before the branches so that both the null case and the error case can fall
                // back to it.
                val errorMsg = hostActivity.resources.getString(ResourceIds.tip_cancel_task_fail)
                // A null result gets the generic failure toast instead of throwing.
                if (result==null){
                    hostActivity.showToast(errorMsg)
                    return@observe
                }
                // The server message is preferred, and the resource text is used when that message
                // is null or empty.
                if (result.hasError()){
                    val em = result.message()
                    hostActivity.showToast(if (em.isNullOrEmpty()) errorMsg else em)
                    return@observe
                }
                MsgSingleDialog(hostActivity).apply {
                    setTitle("提示")
                    setContent(hostActivity.resources.getString(ResourceIds.tip_cancel_task_success))
                    setButtonText(hostActivity.resources.getString(ResourceIds.btn_sure))
                    setListener {
                        // Cancel posts a refresh with an empty id and then finishes the host
                        // activity, so this screen closes after the user confirms.
                        postGetTaskRefresh(null)
                        hostActivity.finish()
                    }
                }.show()
            }
    }

    /**
     * 点击 领取任务 弹窗
     */
    private fun showGetTaskDialog(){
        MsgDoubleDialog(hostActivity).apply {
            setTitle(hostActivity.resources.getString(ResourceIds.btn_get_task))
            setPositiveText(hostActivity.resources.getString(ResourceIds.btn_sure))
            setNegativeText(hostActivity.resources.getString(ResourceIds.btn_cancel))
            setContent(hostActivity.resources.getString(ResourceIds.tip_whether_get_task))
            setActionListener(object : MsgDoubleDialog.ActionListener{
                override fun onNegative(v: View) {

                }
                override fun onPositive(v: View) {
                    // Confirming a claim does not submit at once; it first loads the force types,
                    // which decide the id passed to submitGetTask.
                    getDefenseTypeList()
                }
            })
        }.show()
    }

    /**
     * 点击 声明执行 弹窗
     */
    private fun showStartTaskDialog(){
        // Location is checked before network, so when both are off only the location dialog
        // appears, and no confirmation is shown until both checks pass.
        if (!ConnectionChecker.isLocationEnabled()) {
            DialogHelper.showLocationServiceDialog(hostActivity)
            return
        }
        if (!ConnectionChecker.isNetworkAvailable()) {
            DialogHelper.showNetworkServiceDialog(hostActivity)
            return
        }
        MsgDoubleDialog(hostActivity).apply {
            setTitle(hostActivity.resources.getString(ResourceIds.btn_execute_task))
            setPositiveText(hostActivity.resources.getString(ResourceIds.btn_sure))
            setNegativeText(hostActivity.resources.getString(ResourceIds.btn_cancel))
            setContent(hostActivity.resources.getString(ResourceIds.tip_whether_start_task))
            setActionListener(object : MsgDoubleDialog.ActionListener{
                override fun onNegative(v: View) {

                }
                override fun onPositive(v: View) {
                    submitStartTask()
                }
            })
        }.show()
    }

    /**
     * 提交开始任务
     */
    private fun submitStartTask(){
        // The result is handled the same way as in submitCancelTask: a null result or an error
        // ends in a toast.
        hostActivity.showLoading()
        viewModel
            .startTask(taskInfo?.subTaskId)
            .observe(this){ r ->
                val result = r as ApiResult<*>?
                hostActivity.dismissTipDialog()
                val errorMsg = hostActivity.resources.getString(ResourceIds.tip_start_task_fail)
                if (result==null){
                    hostActivity.showToast(errorMsg)
                    return@observe
                }
                if (result.hasError()){
                    val em = result.message()
                    hostActivity.showToast(if (em.isNullOrEmpty()) errorMsg else em)
                    return@observe
                }
                // On success only the refresh message is posted, with this sub-task's id; this
                // fragment's labels and buttons are not rebound here.
                postGetTaskRefresh(taskInfo?.subTaskId)
            }
    }
}
