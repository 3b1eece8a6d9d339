/*
 * Base repository for task screens: subclasses inherit one API client and shared calls for
 * submitting check-ins, fetching execution info, verifying a task end and uploading locations.
 * Each call reads the stored token inside requestHttp's block and passes it, with its arguments,
 * to the matching AppApi method. Request objects are converted to JSON bodies first. The methods
 * are open, so subclasses can override them, and each returns the ApiResult produced by
 * requestHttp.
 */
package com.veldafen.guardcloud.ui.task.dao

import app.api.AppApi
import com.veldafen.guardcloud.bean.dto.TaskStopAuthDto
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.bean.request.TaskClockInRequest
import com.veldafen.guardcloud.bean.request.UploadLocationRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiFactory
import app.net.ApiResult
import app.net.RequestBodyFactory

/**
 *  任务界面交互数据仓库基类
 * @property api AppApi 接口请求的api
 */
abstract class TaskDao {

    /**
     * Created once per instance when the DAO is constructed. The cast makes construction throw if
     * the factory does not return an AppApi.
     */
    val api: AppApi = ApiFactory.createServiceSafe(AppApi::class.java) as AppApi

    /**
     * 任务提交
     * @param request TaskClockInRequest
     * @return ApiResult<*>
     */
    open suspend fun submit(request: TaskClockInRequest): ApiResult<*> {
        return requestHttp {
            val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
            val body = RequestBodyFactory.toJsonBody(request)
            api.checkIn(token,body)
        }
    }

    /**
     * 请求任务执行信息
     * @param subTaskId String 任务id
     * @return ApiResult<*>
     */
    open suspend fun getTaskExecuteInfo(subTaskId: String?): ApiResult<*> {
        // Unlike the other calls here, no log is written before or after this request.
        return requestHttp {
            val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
            api.getExecutionInfo(token, subTaskId)
        }
    }

    /**
     * 任务校验(任务结束校验)
     * @param subTaskId String 任务id
     * @param longitude String 经度
     * @param latitude String  纬度
     * @param type String 校验类型
     * @return ApiResult<*>
     */
    open suspend fun authTask(
        subTaskId: String?,
        longitude: String,
        latitude: String,
        type: String
    ): ApiResult<BaseResponse<TaskStopAuthDto>> {
        LogUtils.warn(
            "提交任务校验.params={subTaskId=$subTaskId,longitude=$longitude,latitude=$latitude,type=$type}"
        )
        return requestHttp {
            val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
            // Arguments are reordered for the endpoint: authTask(id, lon, lat, type) calls
            // verifyTaskStopAuth(token, id, type, lon, lat).
            api.verifyTaskStopAuth(token, subTaskId, type, longitude, latitude)
        }
    }

    /**
     * 上传位置
     * @param request UploadLocationRequest
     * @return ApiResult<*>
     */
    open suspend fun uploadLocation(request: UploadLocationRequest): ApiResult<*> {
        LogUtils.warn("上传任务点位.params={uploadLocationRequest=$request}")

        return requestHttp {
            val token = SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
            val body = RequestBodyFactory.toJsonBody(request)
            api.uploadPoint(token, body)
        }.apply {
            // apply returns the same ApiResult after logging, so callers receive it unchanged.
            LogUtils.warn(
                java.lang.String.format(
                    "%s .result=%s;errorMsg=%s",
                    "上传任务点位结果",
                    this.data,
                    this.errorMsg
                )
            )
        }
    }


}
