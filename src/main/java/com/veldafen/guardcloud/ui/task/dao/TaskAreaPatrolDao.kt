/*
 * Ends an area-patrol task. stopTask logs its inputs, then sends the end-task call through
 * requestHttp with the stored token and the current position. It then logs the result's data and
 * errorMsg and returns the result unchanged.
 */
package com.veldafen.guardcloud.ui.task.dao

import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiResult

class TaskAreaPatrolDao : TaskDao() {

    /**
     * 区域巡逻-结束任务
     * @param subTaskId String 任务id
     * @param longitude String 经度
     * @param latitude String  纬度
     * @return ApiResult<*>
     */
    suspend fun stopTask(
        subTaskId: String?,
        longitude: String,
        latitude: String
    ): ApiResult<*> {
        LogUtils.warn(
            "区域巡逻-结束任务.params={subTaskId=$subTaskId,longitude=$longitude,latitude=$latitude}"
        )

        // The token is read inside the request block, so each call uses whatever is stored under
        // PREF_KEY_TOKEN at that moment.
        return requestHttp{
            val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
            api.endTask(token,subTaskId,longitude,latitude)
        }.apply {
            LogUtils.warn(
                java.lang.String.format(
                    "%s .result=%s;errorMsg=%s",
                    "区域巡逻-结束任务结果",
                    this.data,
                    this.errorMsg
                )
            )
        }
    }
}
