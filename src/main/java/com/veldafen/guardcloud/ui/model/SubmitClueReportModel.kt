/*
 * Handles a reporting screen that loads clue areas, clue subcategories and clue categories, then
 * submits a clue report and uploads attached files. Each query makes a fresh MutableLiveData,
 * starts an Rx request carrying the token stored under "PREF_KEY_TOKEN", and returns the LiveData
 * at once. A nested ResultCallback fills it in later. Submitting and uploading are suspend
 * functions that run the api call inside requestHttp and return the ApiResult directly to the
 * caller.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.ClueReportRequest
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import java.io.File
import app.net.ApiResult
import app.net.RequestBodyFactory
import network.ResultCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SubmitClueReportModel : BaseViewModel() {

    //查询线索区域
    fun queryClueArea(): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("查询线索区域.params={}")
        // Each call gets its own LiveData, so an observer sees only this request's result; it is
        // returned empty and filled when the callback fires.
        val data = MutableLiveData<ApiResult<*>>()
        api.getRegisterDepartments(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), ""
        ).compose(RxSchedulerUtils.getSchedulerTransformer()).subscribe(AreaQueryCallback(data))
        return data
    }

    //获取线索小类
    fun queryClueSubType(id: String): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取线索小类！params={id=$id}")
        val data = MutableLiveData<ApiResult<*>>()
        api.getClueSubCategories(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), id
        ).compose(RxSchedulerUtils.getSchedulerTransformer()).subscribe(ClueSubTypeCallback(data))
        return data
    }

    /**
     * Passes the result on unchanged, errorMsg included, so observers must check both data and
     * errorMsg themselves.
     */
    class ClueSubTypeCallback(private val data: MutableLiveData<ApiResult<*>>) :
        ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("获取线索小类结果 .result=%s;errorMsg=%s".format(result.data, result.errorMsg))
            // Setting value is only allowed on the main thread, so this relies on the scheduler
            // transformer applied in the query delivering onResult there.
            data.value = result
        }

    }

    //获取线索大类
    fun queryClueCategory(dictCode: String): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取线索大类！params={dictCode=$dictCode}")
        val data = MutableLiveData<ApiResult<*>>()
        api.getDictItems(
            SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), dictCode
        ).compose(RxSchedulerUtils.getSchedulerTransformer()).subscribe(ClueCategoryCallback(data))
        return data
    }

    class ClueCategoryCallback(private val data: MutableLiveData<ApiResult<*>>) :
        ResultCallback() {
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("获取线索大类结果 .result=%s;errorMsg=%s".format(result.data, result.errorMsg))
            data.value = result
        }

    }

    //提交线索举报
    suspend fun submitClueReport(
        clueReportRequest: ClueReportRequest
    ): ApiResult<*> {
        LogUtils.warn("提交线索举报.params={clueReportRequest=$clueReportRequest}")
        // The caller suspends until requestHttp yields the ApiResult; the report object is
        // serialized to a JSON body by RequestBodyFactory.
        val result = requestHttp {
            api.reportClue(
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
                RequestBodyFactory.toJsonBody(clueReportRequest)
            )
        }
        LogUtils.warn("提交线索举报结果 .result=%s;errorMsg=%s".format(result.data, result.errorMsg))
        return result
    }


    /**
     * Unlike the other two callbacks, data here is a public property.
     */
    class AreaQueryCallback(val data: MutableLiveData<ApiResult<*>>) : ResultCallback() {

        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn("查询线索区域结果 .result=%s;errorMsg=%s".format(result.data, result.errorMsg))
            data.value = result
        }

    }

    //上传提交线索举报文件
    suspend fun uploadFile(file: File): ApiResult<*> {
        LogUtils.warn("上传提交线索举报文件.params={file=${file.name}}")

        val result = requestHttp {
            // The part is always labeled image/png, whatever the file's actual type.
            val requestFile: RequestBody =
                RequestBody.create("image/png".toMediaTypeOrNull(), file)
            // One form part named "file" carries the file under its own name, matching the name
            // logged above.
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, requestFile).build()
            api.uploadFile(
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), requestBody
            )
        }
        LogUtils.warn(
            "上传提交线索举报文件结果 .result=%s;errorMsg=%s".format(
                result.data, result.errorMsg
            )
        )
        return result
    }
}
