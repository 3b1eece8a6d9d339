/*
 * Loads what the home screen shows: menus, scroll notices, personal info, a force type and an
 * encrypted menu address. Suspend functions await requestHttp and log the result. The LiveData
 * functions subscribe an Rx request and return an empty LiveData that a callback fills later.
 * Every request except the guest menu sends the token read from shared preferences at call time.
 * MenuCallback and GuestMenuCallback call back into this model to post an error tip.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.base.BaseViewModel
import com.veldafen.guardcloud.bean.dto.DefenseTypeDto
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.RxSchedulerUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.requestHttp
import app.net.ApiFactory
import app.net.ApiResult
import app.api.NoticeApi

class HomeModel : BaseViewModel() {

    /**
     * A separate service for notice requests; the inherited api serves the other calls.
     */
    private val noticeApi: NoticeApi = ApiFactory.createServiceSafe(NoticeApi::class.java) as NoticeApi

    /**
     * 查询菜单对应的力量类型
     */
    suspend fun getDefenseTypeBySuspend(forcesTypeId: String?): DefenseTypeDto? {
        LogUtils.warn("查询菜单对应的力量类型.params={forcesTypeId=$forcesTypeId}")
        val result = requestHttp {
            api.getForcesTypeById(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), forcesTypeId)
        }
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "查询菜单对应的力量类型结果",
                result.data,
                result.errorMsg
            )
        )
        // Any error collapses to null, so callers cannot tell a failed request from a missing
        // type.
        if (result.isError) {
            return null
        }
        return result.data.data
    }

    /**
     * 获取加密菜单地址/参数
     */
    suspend fun getEncryptUrl(id: String?): ApiResult<BaseResponse<String?>> {
        LogUtils.warn("获取加密菜单地址/参数.params={id=$id}")
        val result = requestHttp { api.getEncryptUrl(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), id) }
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取加密菜单地址/参数结果",
                result.data,
                result.errorMsg
            )
        )
        // Returned unchanged, so the caller handles errors itself.
        return result
    }

    /**
     * 获取菜单
     */
    fun getMenu(): MutableLiveData<Any?> {
        LogUtils.warn("获取菜单")
        val liveData = MutableLiveData<Any?>()
        // Each call starts a new request and returns a new LiveData; observers of an earlier
        // LiveData get nothing from this request.
        api.getMenu(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"))
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(MenuCallback(liveData, this))
        return liveData
    }

    /**
     * 获取滚动通知公告数据
     */
    fun getScrollNotices(): MutableLiveData<List<*>?> {
        LogUtils.warn("获取滚动通知公告数据")
        val liveData = MutableLiveData<List<*>?>()
        // The query arguments are fixed; the callback posts only the records list.
        noticeApi.getNoticeList(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN"), "1", "", "1", "5")
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(ScrollNoticeCallback(liveData))
        return liveData
    }

    /**
     * 获取个人信息
     */
    suspend fun getPersonnelInfo(): ApiResult<BaseResponse<PersonnelInfoDto>> {
        LogUtils.warn("获取个人信息")
        val result = requestHttp { api.getPersonnelInfo(SharedPrefsUtils.getInstance().getString("PREF_KEY_TOKEN")) }
        LogUtils.warn(
            String.format(
                "%s .result=%s;errorMsg=%s",
                "获取个人信息结果",
                result.data,
                result.errorMsg
            )
        )
        return result
    }

    /**
     * 获取个人信息内容，请求失败或无数据时为空的个人信息
     */
    suspend fun getPersonalInfo(): PersonnelInfoDto {
        // Null data at either level, including after a failed request, yields a default
        // PersonnelInfoDto, so callers never get null.
        return getPersonnelInfo().data?.data ?: PersonnelInfoDto()
    }

    /**
     * 获取游客菜单
     */
    fun getGuestMenu(): MutableLiveData<Any?> {
        LogUtils.warn("获取游客菜单")
        val liveData = MutableLiveData<Any?>()
        // The guest menu is requested without a token.
        api.allMenu
            .compose(RxSchedulerUtils.getSchedulerTransformer())
            .subscribe(GuestMenuCallback(liveData, this))
        return liveData
    }

}
