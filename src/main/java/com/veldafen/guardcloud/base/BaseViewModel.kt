package com.veldafen.guardcloud.base

import androidx.lifecycle.ViewModel
import app.api.Api
import com.veldafen.guardcloud.event.EventLiveData
import network.ApiFactory

/**
 * 主要用以Activity/Fragment与ViewModel数据传递使用
 */
open class BaseViewModel : ViewModel() {
    val api = ApiFactory.createApi(Api::class.java)//生成api实例

    val delayTipLiveData = EventLiveData<String>()
    val loadingLiveData = EventLiveData<String>()
    val dismissLiveData = EventLiveData<Boolean>()

    /**
     * Null or empty messages are dropped, so observers never receive a blank tip.
     */
    protected fun postDelayTip(msg: String?) {
        if (msg.isNullOrEmpty()) return
        // postValue may be called from any thread. The value is delivered to observers on the main
        // thread.
        delayTipLiveData.postValue(msg)
    }

}
