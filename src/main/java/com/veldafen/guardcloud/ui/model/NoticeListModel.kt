/*
 * Loads one page of notices, optionally filtered by a search string, and delivers the ApiResult
 * through LiveData. getNoticeList starts the call and returns its LiveData right away.
 * NoticeListCallback fills it when the response arrives, so a value appears only after the request
 * completes.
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

class NoticeListModel:BaseViewModel() {

    private val noticeApi: NoticeApi = ApiFactory.createServiceSafe(NoticeApi::class.java) as NoticeApi

    /**
     * 获取通知公告列表
     * @param pageNo 页数
     * @param pageSize 每页数量
     * @param query 模糊搜索查询
     * @return MutableLiveData<ApiResult>
     */
    fun getNoticeList(pageNo: Int, pageSize: Int, query: String?): MutableLiveData<ApiResult<*>> {
        LogUtils.warn("获取通知公告列表.params={pageNo=$pageNo,pageSize=$pageSize,query=$query}")
        val liveData = MutableLiveData<ApiResult<*>>()
        // The token is read from shared preferences on every call, so a token saved after login is
        // used without recreating the model; query may be null.
        noticeApi.getNoticeList(
                SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), "", query,pageNo,pageSize)
                .compose(RxSchedulerUtils.getSchedulerTransformer())
                .subscribe(NoticeListCallback(liveData))
        return liveData
    }
    /**
     * 获取通知公告列表回调
     */
    class NoticeListCallback(val liveData: MutableLiveData<ApiResult<*>>):ResultCallback(){
        override fun onResult(result: ApiResult<*>) {
            LogUtils.warn(String.format("%s .result=%s;errorMsg=%s","获取通知公告列表结果",result.errorCode,result.errorText))
            liveData.value = result
        }
    }
}
