/*
 * Fallback task for service names the factory does not know. Every callback is empty, so it has
 * only the view binding, dialogs and location handling that BaseTask provides.
 */
package com.veldafen.guardcloud.ui.task

import android.content.Context
import android.view.View
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto
import com.veldafen.guardcloud.bean.dto.TaskExecuteInfoDto

/**
 * 默认服务任务
 */
class DefaultTask(context: Context) : BaseTask(context) {

    override fun onTaskInfoReceived(dto: TaskExecuteInfoDto?) {
    }

    override fun destroy() {
    }

    override fun onViewBound(view: View?) {
    }

    override fun onLocationUpdated(locationLatLngDto: LocationLatLngDto) {
    }
}
