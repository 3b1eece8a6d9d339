/*
 * Wraps a suspending call so that its BaseResponse becomes an ApiResult. Code 401 also triggers
 * navigation to the login route.
 */
package com.veldafen.guardcloud.widget

import router.RouterHelper
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.utils.LogUtils
import app.net.ApiResult
import app.net.ErrorMapper

suspend fun <T> requestHttp(block: suspend () -> T): ApiResult<T> {
    try {
        val response = block()
        // A block result that is not a BaseResponse throws here; the catch below turns it into a
        // failure with code -1 and a message from ErrorMapper.
        val result = response as BaseResponse<*>
        if (result.code == 401) {
            LogUtils.warn("登录过期或失效！请重新登录!result=${result.toNoDataString()}")
            RouterHelper.getInstance().navigate("/activity/LoginActivity")
            return ApiResult.failure(null,HttpException("登录过期或失效！请重新登录",result.code))
        }
        return if (result.isSuccess()) {
            ApiResult.success(response)
        } else {
            ApiResult.failure(null,HttpException(result.message,result.code))
        }

    } catch (e: Exception) {

        return  ErrorMapper.toReadableError(e).let {
            ApiResult.failure(null,HttpException(it.message,e,-1))
        }
    }
}
