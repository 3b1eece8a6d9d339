/*
 * Submits activity feedback and uploads feedback files as suspend calls that return the ApiResult
 * directly, not through LiveData. Each builds its request inside a requestHttp block with the
 * login token. It then logs whether the result has an error and returns it unchanged.
 */
package com.veldafen.guardcloud.ui.model

import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.TaskActionFeedbackRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import java.io.File
import app.net.ApiResult
import com.veldafen.guardcloud.http.BaseResponse
import app.net.RequestBodyFactory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SubmitActionFeedbackModel : BaseViewModel() {

    /**
     * 提交活动反馈.
     */
    suspend fun submitFeedback(taskActionFeedbackRequest: TaskActionFeedbackRequest): ApiResult<*> {
        LogUtils.warn("提交活动反馈.params={taskActionFeedbackRequest=$taskActionFeedbackRequest}")
        // The token is read and the body built inside the block, so both happen when requestHttp
        // runs it.
        val result = requestHttp {
            val token =
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
            val params = RequestBodyFactory.toJsonBody(taskActionFeedbackRequest)
            api.submitActionFeedback(
                token,
                params
            )
        }
        // Logging happens after requestHttp returns, so result=false with its errorText shows a
        // failed submission.
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "提交活动反馈结果", result.hasError().not(), result.errorText
            )
        )
        return result
    }

    /**
     * 上传文件.
     * @param file File
     * @return ApiResult
     */
    suspend fun uploadFile(file: File): ApiResult<BaseResponse<String>> {
        LogUtils.warn("上传活动反馈文件.params={file=${file.name}}")
        val result = requestHttp {
            // Every file is sent as image/png, whatever its real type or extension.
            val requestBody = RequestBody.create("image/png".toMediaTypeOrNull(), file)
            // The multipart form has one part, named file, which carries the file's own name. The
            // server receives it under that field.
            val partFile =
                MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(
                    "file", file.name, requestBody
                ).build()
            val token =
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")
            api.uploadFile(
                token, partFile
            )
        }
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "上传活动反馈文件结果", result.hasError().not(), result.errorText
            )
        )
        // The caller gets the typed result, so a successful upload's BaseResponse<String> is
        // passed on for the caller to read.
        return result
    }

}
