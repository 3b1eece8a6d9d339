/*
 * Loads the person tree for choosing task objects by subcategory and query. Each call returns a
 * new LiveData that TaskObjectListCallback fills with the whole ApiResult.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils

/**
 * 选择人员
 */
class SelectPersonsModel : BaseViewModel() {

    //获取任务对象列表
    fun getTaskObjectList(subCategory: String?, query: String): MutableLiveData<Any> {
        LogUtils.warn("获取任务对象列表！params={subCategory=${subCategory},query=${query}}")
        var data = MutableLiveData<Any>()
        api.getPersonTreeData(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN",""),subCategory,query)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(TaskObjectListCallback(data))
        // Observers must watch this returned instance; each call creates a separate LiveData.
        return data
    }

}
