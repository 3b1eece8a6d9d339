/*
 * Submits a training-report sign-in through the inherited submit call. subTaskId is only logged,
 * and the result is returned after its error code and message are logged.
 */
package com.veldafen.guardcloud.ui.task.dao

import com.veldafen.guardcloud.bean.request.TaskClockInRequest
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult

/**
 * 培训报道
 */
class TaskTrainReportDao : TaskDao() {

    /**
     * 提交培训报道-签到
     */
    suspend fun signIn(subTaskId: String?, taskClockInRequest: TaskClockInRequest): ApiResult<*> {
        LogUtils.warn("提交培训报道-签到.params={subTaskId=$subTaskId,taskClockInRequest=$taskClockInRequest}")
        return submit(taskClockInRequest).apply {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "提交培训报道-签到结果", errorCode, errorMsg))
        }
    }
}
