/*
 * Backs the team selection screen with four requests: change a person's team, list the teams of a
 * force type, join a team and edit a team's profile. Each method logs its parameters, reads the
 * token from shared preferences and runs the Rx call through the shared scheduler transformer. It
 * then returns a new LiveData that its callback fills later. The join and edit callbacks receive
 * this model so that failures can appear as delayed tips.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.request.AddDefenseTeamRequest
import app.net.RequestBodyFactory
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils

//选择布防部队ViewModel
class SelectDefenseTeamModel : BaseViewModel() {

    //变更队伍
    fun assignDefenseTeam(forcesTeamId: String?, forcesPersonId: String?): MutableLiveData<Any> {
        LogUtils.warn("变更队伍！params={forcesTeamId=${forcesTeamId},forcesPersonId=${forcesPersonId}}")
        var data = MutableLiveData<Any>()
        // The api takes the person id before the team id, the reverse of this method's parameter
        // order.
        api.changeForcesTeam(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN",""),forcesPersonId,forcesTeamId)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(AssignDefenseTeamCallback(data))
        return data
    }

    //获取力量队伍列表
    fun getForcesTeamList(forcesTypeId: String?, query: String): MutableLiveData<Any> {
        LogUtils.warn("获取力量队伍！params={forcesTypeId=${forcesTypeId},query=${query}}")
        var data = MutableLiveData<Any>()
        api.getForcesTeamList(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN",""),forcesTypeId,query)
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ForcesTeamListCallback(data))
        return data
    }

    //提交加入力量
    fun joinDefenseTeam(addDefenseTeamRequest: AddDefenseTeamRequest): MutableLiveData<Any> {
        LogUtils.warn("提交加入力量：params=${addDefenseTeamRequest}")
        var data = MutableLiveData<Any>()
        // The request object is sent as a JSON body. The edit method below sends the same request
        // type to a different endpoint.
        api.addForcesTeamRx(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN",""),
            RequestBodyFactory.toJsonBody(addDefenseTeamRequest))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(JoinDefenseTeamCallback(data,this))
        return data
    }

    //编辑队伍资料
    fun editDefenseTeamProfile(addDefenseTeamRequest: AddDefenseTeamRequest): MutableLiveData<Any> {
        LogUtils.warn("提交编辑修改资料：params=${addDefenseTeamRequest}")
        var data = MutableLiveData<Any>()
        api.editForcesRx(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN",""),
            RequestBodyFactory.toJsonBody(addDefenseTeamRequest))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(EditDefenseTeamProfileCallback(addDefenseTeamRequest,data,this))
        return data
    }

}
