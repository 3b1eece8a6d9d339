/*
 * Shows one group-defence task's detail. When permission is granted it reads the task and subtask
 * ids from the intent extras and loads the detail through the view model, showing a loading dialog
 * meanwhile. The result goes to TaskPageLayout, which also calls back here to reload when
 * refreshed.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto
import com.veldafen.guardcloud.databinding.ActivityTaskDetailBinding
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.ui.model.TaskDetailModel
import com.veldafen.guardcloud.widget.TaskPageLayout

/**
 * @Description 群防任务详情：任务id（KEY_ITEM_1）和子任务id（KEY_ITEM_2），按任务类型分页展示
 */
@Route(path = "/activity/TaskDetailActivity")
class TaskDetailActivity : BaseVmActivity<ActivityTaskDetailBinding, TaskDetailModel>() {

    /**
     * Null when the extra is missing; it is sent as an empty string.
     */
    private var taskId: String? = null
    private var subTaskId: String? = null

    private fun loadTaskDetail() {
        showLoading()
        // The returned result is observed with this activity as lifecycle owner and holds either
        // the detail or an error.
        viewModel.getTaskDetail(taskId.orEmpty(), subTaskId.orEmpty()).observe(this) {
            dismissTipDialog()
            if (it is TaskBasicsInfoDto) {
                viewBinding.layoutContainer.setData(it)
            } else {
                if (it is HttpException) showToast(it.description)
                viewBinding.layoutContainer.setData(null)
            }
        }
    }

    override fun initViewContainer(container: View) {
        viewBinding.layoutContainer.setListener(object : TaskPageLayout.OnRefreshListener {
            override fun onRefresh() {
                loadTaskDetail()
            }
        })
    }

    /**
     * The ids are read here rather than in initViewContainer, so a refresh before permission is
     * granted sends empty ids.
     */
    override fun onPermissionGranted() {
        taskId = intent.getStringExtra("KEY_ITEM_1")
        subTaskId = intent.getStringExtra("KEY_ITEM_2")
        loadTaskDetail()
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }
}
