/*
 * Maps a service name to its task class by exact string match. Any other name, null included,
 * yields a DefaultTask, so callers always get a usable BaseTask bound to the given context.
 */
package com.veldafen.guardcloud.ui.task

import android.content.Context

/**
 * 任务类型工厂
 */
object TaskFactory {

    /**
     * 创建任务
     */
    fun createTask(context: Context, serviceName: String?): BaseTask {
        return when (serviceName) {
            "taskFixedPointService" -> TaskFixedPointOnDuty(context)
            "taskAreaPatrolService" -> TaskAreaPatrol(context)
            "taskLinePatrolService" -> TaskLinePatrol(context)
            "taskTrainReportService" -> TaskTrainReport(context)
            "taskCareAssistService" -> TaskCareAssist(context)
            else -> DefaultTask(context)
        }
    }


}
