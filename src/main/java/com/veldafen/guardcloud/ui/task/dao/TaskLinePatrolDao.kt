/*
 * Ends a line-patrol task by calling endTask through requestHttp and logs the call's inputs and
 * outcome.
 */
package com.veldafen.guardcloud.ui.task.dao

import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiResult

/**
 * 线路巡逻
 */
class TaskLinePatrolDao : TaskDao() {
    /**
     * 线路巡逻-结束任务
     */
    suspend fun stopTask(subTaskId: String?, longitude: String, latitude: String): ApiResult<*> {
        LogUtils.warn("线路巡逻-结束任务.params={subTaskId=$subTaskId,longitude=$longitude,latitude=$latitude}")
        return requestHttp {
            // The token is read from shared preferences on every call, and subTaskId and the
            // coordinates are passed as given.
            api.endTask(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), subTaskId, longitude, latitude)
        }.apply {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s", "线路巡逻-结束任务结果", errorCode, errorMsg))
        }
    }
}
