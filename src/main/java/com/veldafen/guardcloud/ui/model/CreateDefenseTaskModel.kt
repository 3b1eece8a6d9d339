/*
 * Starts three network requests for the defense-task form: dictionary items, task subtypes, and
 * publishing a task. Each method makes a fresh MutableLiveData and logs its parameters. It then
 * sends the token read from SharedPrefsUtils under PREF_KEY_TOKEN, applies the shared scheduler
 * transformer, and subscribes a callback that later sets the LiveData's value. Callers must
 * observe the returned LiveData, because it is returned before any response exists.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.CreateDefenseTaskDto
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import app.net.RequestBodyFactory

class CreateDefenseTaskModel: BaseViewModel() {

    // 获取数据字典
    fun getDataDictionary(dictCode: String): MutableLiveData<ApiResult<*>> {
        val data = MutableLiveData<ApiResult<*>>()
        LogUtils.warn("获取数据字典！params={dictCode=${dictCode}}")
        // The dictCode is passed as a plain argument, and the response is routed to
        // DictionaryResultCallback, which writes it into data.
        api.getDictItems(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""), dictCode)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(DictionaryResultCallback(data))
        // Each call returns a new LiveData, so observers of an earlier call never see the results
        // of a later one.
        return data
    }

    // 获取任务小类
    fun getTaskSubtypes(dictCode: String?): MutableLiveData<ApiResult<*>> {
        val data = MutableLiveData<ApiResult<*>>()
        LogUtils.warn("获取任务小类！params={dictCode=${dictCode}}")
        api.getSubCategories(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""), dictCode)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(TaskSubtypeResultCallback(data))
        return data
    }

    // 创建（发布）布控任务
    fun createDefenseTask(createDefenseTaskDto: CreateDefenseTaskDto): MutableLiveData<ApiResult<*>> {
        val data = MutableLiveData<ApiResult<*>>()
        LogUtils.warn("发布任务！params={createDefenseTaskDto=${createDefenseTaskDto}}")
        // Unlike the two dictionary queries, the DTO is serialized into a JSON request body by
        // RequestBodyFactory.
        api.publishTask(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN", ""), RequestBodyFactory.toJsonBody(createDefenseTaskDto))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(CreateTaskResultCallback(data))
        return data
    }
}
