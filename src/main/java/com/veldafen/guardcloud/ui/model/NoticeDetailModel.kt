/*
 * Fetches one notice's detail from NoticeApi and hands the outcome to the screen through LiveData.
 * getNoticeDetail reads the stored token, starts the request and returns a new MutableLiveData at
 * once. NoticeDetailCallback later writes the ApiResult into that same object, so callers must
 * observe the instance they get back.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import app.api.NoticeApi
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import app.net.ApiFactory
import app.net.ApiResult
import network.ResultCallback

class NoticeDetailModel:BaseViewModel() {

    /**
     * Kotlin's cast fails while the model is being built if the factory returns null or an object
     * that is not a NoticeApi.
     */
    private val noticeApi: NoticeApi = ApiFactory.createServiceSafe(NoticeApi::class.java) as NoticeApi

    /**
     * 获取通知公告明细
     * @param id 通知公告id
     * @return MutableLiveData<ApiResult>
     */
    fun getNoticeDetail(id:String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取通知公告明细.params={id=$id}")
        val liveData = MutableLiveData<ApiResult<*>>()
        noticeApi.getNoticeDetail(
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"),id)
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(NoticeDetailCallback(liveData))
        return liveData
    }
    /**
     * 获取通知公告明细回调
     */
    class NoticeDetailCallback(val liveData: MutableLiveData<ApiResult<*>>):ResultCallback(){
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s","获取通知公告明细结果",result.errorCode,result.errorText))
            liveData.value = result
        }
    }
}
