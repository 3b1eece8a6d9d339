/*
 * Collects an old, new and confirm password, checks them in a fixed order, and submits them
 * through the view model. The mode comes from the launching intent in onPermissionGranted. When it
 * equals AuthLoginEnum.BIND_DEVICE.type, the old-password field is shown and required, a
 * ModifyPwdRequest is sent, and finishing returns RESULT_OK. Otherwise only the new password pair
 * goes to setPassword. Either submission shows loading, observes the returned LiveData, and on
 * success shows a dialog the user cannot cancel, whose listener opens the login route.
 */
package com.veldafen.guardcloud.ui

import android.text.Editable
import android.view.MenuItem
import android.view.View
import app.res.ResourceIds
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.request.ModifyPwdRequest
import com.veldafen.guardcloud.config.AuthLoginEnum
import com.veldafen.guardcloud.databinding.ActivitySetPasswordBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.SetPasswordModel
import com.veldafen.guardcloud.utils.PhoneUtils
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import app.net.ApiResult

@Route(path = "/activity/SetPasswordActivity")
class SetPasswordActivity : BaseVmActivity<ActivitySetPasswordBinding, SetPasswordModel>() {

    /**
     * -1 is both the starting value and the getIntExtra fallback, so a missing extra leaves flag
     * as it was before onPermissionGranted.
     */
    private var flag = -1
    /**
     * Read only for the BIND_DEVICE request; getStringExtra gives null when the extra is absent.
     */
    private var workId: String? = ""

    override fun onPermissionGranted() {
        // flag and workId are set only here, so until this runs a click takes the setPassword
        // branch.
        flag = intent.getIntExtra("KEY_ITEM_FLAG", -1)
        workId = intent.getStringExtra("KEY_ITEM_ID")
        showOldPasswordField()
    }

    override fun onMenuItemSelected(item: MenuItem) {

    }

    /**
     * 显示旧密码输入框
     */
    private fun showOldPasswordField() {
        // Only ever makes the layout visible; nothing here hides it again.
        if (flag == AuthLoginEnum.BIND_DEVICE.type) {
            viewBinding.layoutOldPwd.visibility = View.VISIBLE
        }
    }

    override fun finishActivity() {
        // Only BIND_DEVICE mode sets a result here; other modes leave whatever result was already
        // set.
        if (flag == AuthLoginEnum.BIND_DEVICE.type) {
            setResult(RESULT_OK)
        }
        super.finishActivity()
    }

    override fun initViewContainer(view: View) {
        viewBinding.btnSure.setOnClickBlock {
            val oldPwd: Editable? = viewBinding.edOldPwd.text
            val newPwd: Editable? = viewBinding.edNewPwd.text
            val confirmPwd: Editable? = viewBinding.edConfirmPwd.text
            // The checks run in order: old (BIND_DEVICE only), new empty, new rule, confirm empty,
            // confirm rule, then match; the first failure shows its toast and stops. Example: a
            // valid new password with an empty confirm field shows hint_input_confirm_password.
            if (flag == AuthLoginEnum.BIND_DEVICE.type && oldPwd.isNullOrEmpty()) {
                showToast(resources.getString(ResourceIds.hint_input_old_password))
                return@setOnClickBlock
            }

            if (newPwd.isNullOrEmpty()) {
                showToast(resources.getString(ResourceIds.hint_input_new_password))
                return@setOnClickBlock
            }

            if (!PhoneUtils.isPasswordValid(newPwd.toString())) {
                showToast(resources.getString(ResourceIds.hint_pwd_rule))
                return@setOnClickBlock
            }

            if (confirmPwd.isNullOrEmpty()) {
                showToast(resources.getString(ResourceIds.hint_input_confirm_password))
                return@setOnClickBlock
            }

            if (!PhoneUtils.isPasswordValid(confirmPwd.toString())) {
                showToast(resources.getString(ResourceIds.hint_pwd_rule))
                return@setOnClickBlock
            }

            // Compares text content through toString rather than the Editable objects.
            if (newPwd.toString() != confirmPwd.toString()) {
                showToast(resources.getString(ResourceIds.tip_pwd_inconsistent))
                return@setOnClickBlock
            }

            if (flag == AuthLoginEnum.BIND_DEVICE.type) {
                val request = ModifyPwdRequest()
                request.oldPassword = oldPwd.toString()
                request.password = newPwd.toString()
                request.confirmPassword = confirmPwd.toString()
                request.workId = workId
                submitModifiedPassword(request)
            } else {
                // Neither the old password nor workId is sent in this branch.
                submitNewPassword(newPwd.toString(), confirmPwd.toString())
            }
        }
    }

    /**
     * 提交修改后的密码
     */
    private fun submitModifiedPassword(request: ModifyPwdRequest) {
        showLoading()
        val data = viewModel.modifyPassword(request)
        // The loading state is dismissed first, so it clears on both failure and success.
        data.observe(this, { response: ApiResult<*> ->
            dismissTipDialog()
            if (response.isFailed()) {
                showToast(
                    resources.getString(
                        ResourceIds.text_server_fail,
                        response.message()
                    )
                )
                return@observe
            }
            // Because cancel and outside touch are disabled, the listener's navigation to the
            // login route is the dialog's only exit.
            val dialog = MsgSingleDialog(this)
            dialog.setTitle(resources.getString(ResourceIds.tip_modify_pwd_success_and_login))
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setListener {
                RouterHelper.getInstance().navigate("/activity/LoginActivity")
            }
            dialog.show()
        })
    }


    /**
     * 提交新密码
     */
    private fun submitNewPassword(password: String, confirmPassword: String) {
        showLoading()
        val data = viewModel.setPassword(password, confirmPassword)
        // Same flow as submitModifiedPassword; only the view-model call and the success title
        // differ.
        data.observe(this, { response: ApiResult<*> ->
            dismissTipDialog()
            if (response.isFailed()) {
                showToast(
                    resources.getString(
                        ResourceIds.text_server_fail,
                        response.message()
                    )
                )
                return@observe
            }
            val dialog = MsgSingleDialog(this)
            dialog.setTitle(resources.getString(ResourceIds.tip_register_success_and_login))
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setListener {
                RouterHelper.getInstance().navigate("/activity/LoginActivity")
            }
            dialog.show()
        })
    }

}
