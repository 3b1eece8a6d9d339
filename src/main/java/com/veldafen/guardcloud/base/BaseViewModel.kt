/*
 * Base ViewModel that creates an AppApi service and holds three event channels that the Vm base
 * pages observe to show tips and loading or dismiss them.
 */
package com.veldafen.guardcloud.base

import androidx.lifecycle.ViewModel
import app.api.AppApi
import com.veldafen.guardcloud.event.EventLiveData
import app.net.ApiFactory

/**
 * 主要用以Activity/Fragment与ViewModel数据传递使用
 */
open class BaseViewModel : ViewModel() {
    val api = ApiFactory.createServiceSafe(AppApi::class.java) as AppApi//生成api实例

    val delayTipLiveData = EventLiveData<String>()
    val loadingLiveData = EventLiveData<String>()
    val dismissLiveData = EventLiveData<Boolean>()

    fun postDelayTip(msg: String?) {
        // Null or empty messages are dropped, and postValue allows posting from any thread.
        if (msg.isNullOrEmpty()) return
        delayTipLiveData.postValue(msg)
    }

}
