/*
 * Backs the force type selection screen. It lists the force types that match a query and submits a
 * join request through the same addForcesTeamRx call the team model uses. Each call returns a new
 * LiveData filled by its callback, and join failures come back to this model as delayed tips.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.AddDefenseTeamRequest
import app.net.RequestBodyFactory
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils

//选择布防类型Model
class SelectDefenseTypeModel : BaseViewModel() {

    //获取力量类型
    fun getForcesTypes(registerDefaultType: Int, query: String): MutableLiveData<Any> {
        LogUtils.warn("获取力量类型！params={registerDefaultType=${registerDefaultType},query=${query}}")
        var data = MutableLiveData<Any>()
        // registerDefaultType and query are passed to the api unchanged.
        api.getForcesTypeList(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN",""),registerDefaultType,query)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ForcesTypesCallback(data))
        return data
    }

    //提交加入力量
    fun joinDefenseType(addDefenseTeamRequest: AddDefenseTeamRequest): MutableLiveData<Any> {
        LogUtils.warn("提交加入力量：params=${addDefenseTeamRequest}")
        var data = MutableLiveData<Any>()
        api.addForcesTeamRx(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN",""),
            RequestBodyFactory.toJsonBody(addDefenseTeamRequest))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(JoinDefenseTypeCallback(data,this))
        return data
    }

}
