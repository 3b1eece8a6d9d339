/*
 * Presents account, phone and WeChat sign-in choices and turns a WeChat authorization code into a
 * stored token plus navigation. Tapping WeChat login only sends the auth request; the code comes
 * back through the LiveEventBus subscription, which calls authLogin to exchange it through the
 * view model. loaderData makes sure the privacy agreement is accepted, which checks the agreement
 * box that gates the WeChat button. clickCount and firstClickTime back a hidden tap sequence on
 * the support text.
 */
package com.veldafen.guardcloud.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.config.AuthLoginEnum
import com.veldafen.guardcloud.bean.dto.WechatLoginDto
import com.veldafen.guardcloud.databinding.ActivityLoginBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.LoginViewModel
import com.veldafen.guardcloud.utils.PermissionUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.veldafen.guardcloud.widget.dialog.PrivacyDialog
import app.res.ResourceIds
import router.RouterHelper
import wechat.WechatHelper

@Route(path = "/activity/LoginActivity")
class LoginActivity : BaseVmActivity<ActivityLoginBinding, LoginViewModel>() {
    private var clickCount = 0
    private var firstClickTime: Long = 0

    /**
     * Depending on the bind and tourist flags, the token is saved under the register or login key
     * and the user is sent to real-name auth, the main screen, or phone login flagged as WeChat.
     */
    fun authLogin(code: String?) {
        showTipDialog("授权中...")
        viewModel.wechatLogin(code).observe(this) {
            dismissTipDialog()
            if (it.isError()) {
                showToast(String.format("微信授权失败！%s", it.message()))
                return@observe
            }
            val auth = (it.data as BaseResponse<WechatLoginDto>?)!!.data
            // A null payload counts as failure and shows the same toast with an empty reason.
            if (auth == null) {
                showToast(String.format("微信授权失败！%s", ""))
                return@observe
            }
            // Bound tourists and unbound accounts both keep a register token; only bound
            // non-tourists get the login token and reach the main screen.
            if (auth.isBind) {
                // 微信已绑定
                if (auth.isTourist) {
                    // 游客身份，保存注册 Token，跳转到实名认证界面
                    SharedPrefsUtils.getInstance().putString("PREF_KEY_REGISTER_TOKEN", auth.token)
                    RouterHelper.getInstance().navigate(this, "/activity/RealNameAuthActivity")
                    return@observe
                }
                // 已注册登录
                SharedPrefsUtils.getInstance().putString("PREF_KEY_TOKEN", auth.token)
                RouterHelper.getInstance().navigate(this, "/activity/MainActivity")
                return@observe
            }
            // 微信未绑定，保存注册 Token，跳转到手机号登录界面
            SharedPrefsUtils.getInstance().putString("PREF_KEY_REGISTER_TOKEN", auth.token)
            val bundle = Bundle()
            // The flag tells the phone login screen that it was reached from WeChat authorization.
            bundle.putInt("KEY_ITEM_FLAG", AuthLoginEnum.WECHAT_LOGIN.type)
            RouterHelper.getInstance().navigate("/activity/PhoneLoginActivity", bundle)
        }
    }

    override fun initViewContainer(view: View?) {
        mViewBinding.btnAccount.setOnClickBlock {
            RouterHelper.getInstance().navigate(this, "/activity/AccountLoginActivity")
        }

        mViewBinding.btnMobile.setOnClickBlock {
            RouterHelper.getInstance().navigate(this, "/activity/PhoneLoginActivity")
        }

        mViewBinding.btnWechatLogin.setOnClickBlock {
            // Only the WeChat button checks the agreement box; account and phone login open
            // without it.
            if (!mViewBinding.layoutAgreement.isChecked()) {
                showToast(resources.getString(ResourceIds.tip_read_and_agree))
                return@setOnClickBlock
            }
            // 获取微信 API
            val wxApi = WechatHelper.getApi(this)
            // 检查手机是否安装了微信
            if (wxApi.isWXAppInstalled) {
                WechatHelper.sendAuthRequest()
            } else {
                showToast("请先安装微信客户端")
            }
        }

        // 订阅微信授权码
        LiveEventBus
            .get<String>("SUBSCRIBER_KEY_WECHAT_AUTH_CODE")
            .observe(this) {
                // Each code posted under this key starts a new exchange through authLogin.
                authLogin(it)
            }

        // 隐藏入口：1秒内连续点击6次，跳转到账号登录界面
        mViewBinding.tvSupport.setOnClickListener {
            // Click 1 records the start time, clicks 2 to 5 do nothing, click 6 compares and
            // always resets the count: sixth tap at 800 ms navigates, at 1200 ms it does not and
            // the next tap starts a new window.
            when (++clickCount) {
                1 -> firstClickTime = System.currentTimeMillis()
                6 -> {
                    if ((System.currentTimeMillis() - firstClickTime) < 1000) {
                        RouterHelper.getInstance().navigate(this, "/activity/AccountLoginActivity")
                    }
                    clickCount = 0
                }
            }
        }
    }

    override fun loaderData() {
        // The dialog shows until the user agrees once; disagreeing stores nothing and leaves the
        // box unchanged, so the dialog returns on the next load.
        if (!SharedPrefsUtils.getInstance().getBoolean("PREF_KEY_PRIVACY_AGREE", false)) {
            val dialog = PrivacyDialog(this)
            dialog.setListener(object : PrivacyDialog.PolicyListener {
                override fun onAgree(view: View?) {
                    SharedPrefsUtils.getInstance().putBoolean("PREF_KEY_PRIVACY_AGREE", true)
                    mViewBinding.layoutAgreement.setCheckBox(true)
                }

                override fun onDisagree(view: View?) {

                }
            })
            dialog.show()
        } else {
            mViewBinding.layoutAgreement.setCheckBox(true)
        }
    }

    override fun onPermissionDenied(permission: String?) {
        // The denied permission name is inserted into the toast text.
        showToast(resources.getString(ResourceIds.g_plant_permission_is_denied, permission))
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    override fun getPermissions(): Array<String> {
        // The permissions requested for this screen come from
        // PermissionUtils.getInternetPermissions.
        return PermissionUtils.getInternetPermissions()
    }
}
