/*
 * Wires the settings screen. The logout text opens the LogoutActivity route. The check-update text
 * asks the view model for version data and, only when the server version compares as newer, shows
 * a two-button dialog. That dialog carries its choice in a Bundle: KEY_ITEM_FLAG is true when
 * downloadMethod is "1", and the positive button then tries the app market and falls back to
 * KEY_ITEM_1, the download link; otherwise the link is opened directly. The login-out button asks
 * for confirmation before calling logout, which returns to the login route on success.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.VersionCheckDto
import com.veldafen.guardcloud.bean.request.VersionCheckRequest
import com.veldafen.guardcloud.databinding.ActivitySettingBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.SettingModel
import com.veldafen.guardcloud.utils.AppUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import app.net.ApiResult

@Route(path = "/activity/SettingActivity")
class SettingActivity : BaseVmActivity<ActivitySettingBinding, SettingModel>() {

    override fun onPermissionGranted() {

    }

    override fun onMenuItemSelected(item: MenuItem) {

    }

    override fun initViewContainer(view: View) {
        viewBinding.tvLogout.setOnClickBlock {
            RouterHelper.getInstance().navigateFrom(this, "/activity/LogoutActivity")
        }

        viewBinding.tvCheckUpdate.setOnClickBlock {
            showLoading()
            // The cast lets the observer read data().data as VersionCheckDto; the generic type is
            // not checked at runtime.
            @Suppress("UNCHECKED_CAST")
            val data = viewModel.checkVersion(VersionCheckRequest()) as MutableLiveData<ApiResult<BaseResponse<VersionCheckDto>>>
            data.observe(this, { it: ApiResult<BaseResponse<VersionCheckDto>> ->
                dismissTipDialog()
                if (it.isFailed()) {
                    showToast(
                        resources.getString(
                            ResourceIds.text_version_check_fail,
                            it.message()
                        )
                    )
                    return@observe
                }

                // Only a comparison result of 1 or more reaches the update dialog; 0 or negative
                // shows a toast and returns.
                if (AppUtils.compareVersionName(
                        it.data().data?.versionNo,
                        AppUtils.getAppVersionName()
                    ) < 1
                ) {
                    showToast("\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c")
                    //没有发现新版本
                    return@observe
                }

                val bundle = Bundle()
                // True only when downloadMethod is exactly "1"; a null or any other value gives
                // false.
                bundle.putBoolean(
                    "KEY_ITEM_FLAG",
                    it.data().data?.downloadMethod == "1"
                )
                // downloadLink may be null here; openDownloadLink passes whatever is stored to
                // openUrl.
                bundle.putString("KEY_ITEM_1", it.data().data?.downloadLink)

                val dialog = MsgDoubleDialog(this)
                dialog.setExtras(bundle)
                dialog.setTitle(
                    resources.getString(
                        ResourceIds.tip_version_update,
                        it.data().data?.versionNo
                    )
                )
                dialog.setPositiveText(resources.getString(ResourceIds.btn_update_now))
                dialog.setNegativeText(resources.getString(ResourceIds.btn_cancel))
                dialog.setContent(it.data().data?.promptContent)
                dialog.setBundleListener(object : MsgDoubleDialog.BundleActionListener {
                    override fun onPositive(view: View, bundle: Bundle?) {
                        // A null bundle fails this check and goes to openDownloadLink(null), so
                        // openUrl receives null.
                        if (bundle?.getBoolean("KEY_ITEM_FLAG") == true) { //应用商店
                            handleUpdateClick(bundle)
                        } else { //官方下载
                            openDownloadLink(bundle)
                        }
                    }

                    override fun onNegative(view: View, bundle: Bundle?) {

                    }
                })
                dialog.show()
            })
        }

        // The negative action is empty, so logout runs only after the positive button.
        viewBinding.btnLoginOut.setOnClickBlock {
            val dialog = MsgDoubleDialog(this)
            dialog.setTitle(resources.getString(ResourceIds.tip_text))
            dialog.setContent(resources.getString(ResourceIds.tip_whether_login_out))
            dialog.setActionListener(object : MsgDoubleDialog.ActionListener {
                override fun onPositive(view: View) {
                    logout()
                }

                override fun onNegative(view: View) {
                }
            })
            dialog.show()
        }
    }

    /**
     * 应用商店更新
     */
    private fun handleUpdateClick(extras: Bundle?) {
        // Any return value from launchAppMarket other than 1 falls back to the download link.
        if (AppUtils.launchAppMarket(this) != 1) {
            openDownloadLink(extras)
        }
    }


    /**
     * 打开下载地址
     */
    private fun openDownloadLink(extras: Bundle?) {
        // Any exception from openUrl is logged and turned into a toast rather than thrown.
        try {
            AppUtils.openUrl(this, extras?.getString("KEY_ITEM_1", ""))
        } catch (e: Exception) {
            LogUtils.error("官网下载地址解析失败", e)
            showToast(resources.getString(ResourceIds.tip_version_update_link_fail))
        }
    }

    /**
     * 登出
     */
    private fun logout() {
        showLoading()
        // On failure the user stays here with a server-fail toast; on success the login route is
        // opened with this activity as origin.
        val data = viewModel.logout()
        data.observe(this, { it: ApiResult<*> ->
            dismissTipDialog()
            if (it.isFailed()) {
                showToast(
                    resources.getString(
                        ResourceIds.text_server_fail,
                        it.message()
                    )
                )
                return@observe
            }
            RouterHelper.getInstance().navigateFrom(this, "/activity/LoginActivity")
        })
    }

}
