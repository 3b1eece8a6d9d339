/*
 * Registers the routed task evaluation screen with its view model; its view, permission and menu
 * hooks do nothing, so it shows only its layout.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.databinding.ActivityTaskEvaluationBinding
import com.veldafen.guardcloud.ui.model.TaskEvaluationModel

/**
 * @Description 任务评价（路由表中的页面，评价接口尚未提供）
 */
@Route(path = "/activity/TaskEvaluationActivity")
class TaskEvaluationActivity : BaseVmActivity<ActivityTaskEvaluationBinding, TaskEvaluationModel>() {

    override fun initViewContainer(container: View) {
    }

    override fun onPermissionGranted() {
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }
}
