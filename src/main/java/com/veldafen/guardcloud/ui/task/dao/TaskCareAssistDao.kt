/*
 * Records check-in and check-out for care-assist tasks by reusing the base class submit call. Each
 * method logs its inputs, submits the request, then logs the result's data and errorMsg. The
 * result is returned unchanged.
 */
package com.veldafen.guardcloud.ui.task.dao

import com.veldafen.guardcloud.bean.request.TaskClockInRequest
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult

class TaskCareAssistDao : TaskDao() {

    /**
     * 关爱帮扶-签到
     * @param subTaskId String 任务id
     * @param request TaskClockInRequest
     * @return ApiResult<*>
     */
    suspend fun signIn(subTaskId: String?, request: TaskClockInRequest): ApiResult<*> {
        LogUtils.warn(
            "提交关爱帮扶-签到.params={subTaskId=$subTaskId,taskClockInRequest=$request}"
        )
        // subTaskId appears only in the log. The server receives just the request, which submit
        // turns into a JSON body and sends through checkIn.
        return submit(request).apply {
            LogUtils.warn(
                java.lang.String.format(
                    "%s .result=%s;errorMsg=%s",
                    "提交关爱帮扶-签到结果",
                    this.data,
                    this.errorMsg
                )
            )
        }
    }

    /**
     * 关爱帮扶-签出
     * @param subTaskId String 任务id
     * @param request TaskClockInRequest
     * @return ApiResult<*>
     */
    suspend fun signOut(subTaskId: String?, request: TaskClockInRequest): ApiResult<*> {
        LogUtils.warn(
            "提交关爱帮扶-签出.params={subTaskId=$subTaskId,taskClockInRequest=$request}"
        )
        // Sign-out takes the same submit path as sign-in, so only the request contents and the log
        // labels differ from signIn.
        return submit(request).apply {
            LogUtils.warn(
                java.lang.String.format(
                    "%s .result=%s;errorMsg=%s",
                    "提交关爱帮扶-签出结果",
                    this.data,
                    this.errorMsg
                )
            )
        }
    }

}
