/*
 * Shows the account cancellation page. One button closes the page. The other opens a confirmation
 * dialog whose confirm action calls the view model's logout. On success it routes to the success
 * page; on failure it stays here and shows a toast with the server's error message.
 */
package com.veldafen.guardcloud.ui

import android.view.MenuItem
import android.view.View

import router.RouterHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.databinding.ActivityLogoutBinding
import com.veldafen.guardcloud.ui.model.LogoutModel
import com.veldafen.guardcloud.widget.dialog.ImpOpDialog
import com.veldafen.guardcloud.widget.setOnClickBlock

import app.res.ResourceIds

@Route(path = "/activity/LogoutActivity")
class LogoutActivity : BaseVmActivity<ActivityLogoutBinding, LogoutModel>() {

    override fun onPermissionGranted() {
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    override fun initViewContainer(parent: View?) {
        // 暂不注销，直接关闭页面
        viewBinding.btnLogoutWait.setOnClickBlock {
            finishActivity()
        }
        // The logout request starts only from the dialog's confirm callback. The cancel callback
        // is empty.
        viewBinding.btnLogoutKeepOn.setOnClickBlock {
            val dialog = ImpOpDialog(this)
            dialog.setMessage(resources.getString(ResourceIds.str_logout_tip_confirm))
            dialog.setCancelText(resources.getString(ResourceIds.btn_logout_cancel))
            dialog.setConfirmText(resources.getString(ResourceIds.btn_logout_keep_on))
            dialog.setListener(object : ImpOpDialog.ButtonListener {
                override fun onCancel(view: View?) {

                }

                override fun onConfirm(view: View?) {
                    logoutUser()
                }

            })
            dialog.show()
        }
    }

    /**
     * showLoading runs before the request is observed. The observer calls dismissTipDialog before
     * checking the result, so it runs for both error and success. This method never finishes the
     * page, including after navigating to the success route.
     */
    private fun logoutUser() {
        showLoading()
        val result = viewModel.logout()
        result.observe(this, { r ->
            dismissTipDialog()
            if (r.isError()) {
                showToast(resources.getString(ResourceIds.text_server_fail, r.getErrorMessage()))
                return@observe
            }
            RouterHelper.getInstance().navigate(this, "/activity/LogoutSuccessActivity")
        })

    }
}
