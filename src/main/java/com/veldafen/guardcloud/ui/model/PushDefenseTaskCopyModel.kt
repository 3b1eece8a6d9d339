/*
 * Publishes a group-defense task built from a PushTaskBasicsInfoDto and reports the server's
 * answer through LiveData. publishTask sends the DTO as a JSON body with the stored token and
 * returns a new MutableLiveData immediately. PublishTaskCallback logs the error code and text,
 * then sets the result on that LiveData.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.PushTaskBasicsInfoDto
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiResult
import app.net.RequestBodyFactory
import network.ResultCallback

class PushDefenseTaskCopyModel:BaseViewModel() {

    /**
     * 群防任务-发布任务
     * @param pushTaskBasicsInfoDto 推送任务基本信息
     * @return MutableLiveData<ApiResult>
     */
    fun publishTask(pushTaskBasicsInfoDto: PushTaskBasicsInfoDto?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("群防任务管理-发布任务.params={params=$pushTaskBasicsInfoDto}")
        val liveData = MutableLiveData<ApiResult<*>>()

        // The DTO may be null and is handed to RequestBodyFactory as it is; the token is read from
        // shared preferences at call time.
        api.publishTask(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),
                RequestBodyFactory.toJsonBody(pushTaskBasicsInfoDto))
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(PublishTaskCallback(liveData))
        return liveData
    }

    /**
     * 群防任务-发布任务回调
     */
    class PublishTaskCallback(val liveData: MutableLiveData<ApiResult<*>>):ResultCallback(){
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s",
                    "群防任务管理-发布任务结果",result.errorCode,result.errorText))
            liveData.value = result
        }
    }
}
