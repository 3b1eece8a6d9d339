/*
 * Submits fixed-point duty sign-in and sign-out through the inherited submit call. Each request's
 * inputs and outcome are logged.
 */
package com.veldafen.guardcloud.ui.task.dao

import com.veldafen.guardcloud.bean.request.TaskClockInRequest
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult

/**
 * 定点值守
 */
class TaskFixedPointOnDutyDao : TaskDao() {

    /**
     * 提交定点值守-签到
     */
    suspend fun signIn(subTaskId: String?, taskClockInRequest: TaskClockInRequest): ApiResult<*> {
        LogUtils.warn("提交定点值守-签到.params={subTaskId=$subTaskId,taskClockInRequest=$taskClockInRequest}")
        // subTaskId is only logged. submit receives just the request body. apply logs the result's
        // errorCode and errorMsg and then returns that same result unchanged.
        return submit(taskClockInRequest).apply {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "提交定点值守-签到结果", errorCode, errorMsg))
        }
    }

    /**
     * 提交定点值守-签出
     */
    suspend fun signOut(subTaskId: String?, taskClockInRequest: TaskClockInRequest): ApiResult<*> {
        LogUtils.warn("提交定点值守-签出.params={subTaskId=$subTaskId,taskClockInRequest=$taskClockInRequest}")
        return submit(taskClockInRequest).apply {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "提交定点值守-签出结果", errorCode, errorMsg))
        }
    }
}
