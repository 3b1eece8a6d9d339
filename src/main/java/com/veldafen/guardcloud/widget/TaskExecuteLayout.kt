/*
 * Hosts the task execution screen: a layout holding a map view, plus a task object from
 * TaskFactory that binds itself to that layout. The owner must forward the host's start, resume,
 * pause and stop events to the map through the matching methods, and call release on teardown.
 */
package com.veldafen.guardcloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.ui.task.BaseTask
import com.veldafen.guardcloud.ui.task.TaskExecuteCallback
import com.veldafen.guardcloud.ui.task.TaskFactory
import com.tencent.tencentmap.mapsdk.maps.MapView

/**
 * 任务执行页面的UI封装
 * contentView 为创建视图
 * MapView 为地图
 */
class TaskExecuteLayout : LinearLayout {

    private var contentView: View? = null

    private var mapView: MapView? = null

    private var taskView: BaseTask? = null

    @JvmOverloads
    constructor(context: Context) : super(context) {
        initView()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_task_execute_view, null, false)
        mapView = contentView?.findViewById(R.id.map_view)
        // Rotation gestures are turned off on the map.
        mapView?.map?.uiSettings?.isRotateGesturesEnabled = false
        addView(contentView, LayoutParams(-1, -1))
    }

    /**
     * Only the first call creates a task. Later calls are ignored even when taskType differs.
     */
    fun bindTask(context: Context, taskType: String?) {
        if (taskView != null) {
            return
        }
        this.taskView = TaskFactory.createTask(context, taskType)
        taskView?.bindViews(contentView, mapView)
    }

    /**
     * Returns null until bindTask has run.
     */
    fun getTaskTypeView(): TaskExecuteCallback? {
        return taskView?.asTaskCallback()
    }

    fun pauseMap() {
        mapView?.onPause()
    }

    fun resumeMap() {
        mapView?.onResume()
    }

    fun startMap() {
        mapView?.onStart()
    }

    fun stopMap() {
        mapView?.onStop()
    }

    /**
     * Destroys the task callback before the map, so the task is torn down while its map still
     * exists.
     */
    fun release() {
        this.getTaskTypeView()?.destroy()
        mapView?.onDestroy()
    }
}
