/*
 * Confirms a completed cancellation. Its single button finishes the page, and finishing routes to
 * the login page first.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View

import router.RouterHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseActivity
import com.veldafen.guardcloud.databinding.ActivityLogoutSuccessBinding
import com.veldafen.guardcloud.widget.setOnClickBlock

@Route(path = "/activity/LogoutSuccessActivity")
class LogoutSuccessActivity : BaseActivity<ActivityLogoutSuccessBinding>() {

    override fun onPermissionGranted() {
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    override fun initViewContainer(parent: View?) {
        viewBinding.btnSure.setOnClickBlock {
            finishActivity()
        }
    }

    /**
     * Overriding finishActivity means any call to it, not only the button, opens the login page
     * before this page closes. Navigation starts before super, while this activity is still usable
     * as a context.
     */
    override fun finishActivity() {
        // 关闭前进入登录页面
        RouterHelper.getInstance().navigate(this, "/activity/LoginActivity")

        super.finishActivity()
    }

}
