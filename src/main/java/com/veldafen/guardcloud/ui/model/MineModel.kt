/*
 * Fetches the user's personnel info as a suspend call: the api request, given the token from
 * shared preferences, runs inside requestHttp, and the result is logged and returned unchanged.
 */
package com.veldafen.guardcloud.ui.model

import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiResult

/**
 *File description:
 * 获取个人信息的viewModel
 */
class MineModel : BaseViewModel() {


    /**
     * 获取个人信息
     */
    suspend fun getPersonnelInfo(): ApiResult<*> {
        LogUtils.warn("获取个人信息")
        val result = requestHttp {
            api.getPersonnelInfo(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"))
        }
        LogUtils.warn("获取个人信息结果 .result=${result.errorCode};errorMsg=${result.errorMsg}")
        return result
    }

}
