/*
 * Login screen that validates the user's input, sends a login request and routes the user
 * according to the account state in the reply. A captcha image is fetched when permission is
 * granted, on request, after a failed login, on a new intent and after the password or phone
 * screen returns OK. Fetching the captcha stores its check key in SharedPrefsUtils, and
 * buildLoginRequest later reads that key back into the request.
 */
package com.veldafen.guardcloud.ui

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.R
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.request.LoginRequest
import com.veldafen.guardcloud.config.AuthLoginEnum
import com.veldafen.guardcloud.databinding.ActivityAccountLoginBinding
import com.veldafen.guardcloud.bean.dto.LoginDto
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import com.veldafen.guardcloud.ui.model.AccountLoginModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.PhoneUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import coil.load
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/activity/AccountLoginActivity")
class AccountLoginActivity : BaseVmActivity<ActivityAccountLoginBinding, AccountLoginModel>() {

    /**
     * These codes let onActivityResult tell the reset-password and change-phone screens apart;
     * either one returning RESULT_OK reloads the captcha.
     */
    private val setPasswordRequestCode = 10021
    private val modifyPhoneRequestCode = 10022

    override fun initViewContainer(view: View) {
        mViewBinding.btnForgetPwd.setOnClickBlock {
            RouterHelper.getInstance()
                .navigate(this@AccountLoginActivity, "/activity/ForgetPasswordActivity")
        }

        mViewBinding.btnLogin.setOnClickBlock {
            // buildLoginRequest has already shown the reason in a toast when it returns null, so
            // the click just ends.
            val request = buildLoginRequest() ?: return@setOnClickBlock

            showTipDialog(resources.getString(R.string.tip_logging))
            viewModel.login(request).observe(this@AccountLoginActivity) { response ->
                dismissTipDialog()
                if (response.isFailure()) {
                    // After a failed login a new captcha is loaded, so the user retries with a
                    // fresh code.
                    showToast("登录失败！" + (response.getError() as HttpException).description)
                    getPictureCode()
                } else {
                    //保存token
                    if ((response.data as BaseResponse<LoginDto>).data?.trustedDeviceState == "1") {
                        if ((response.data as BaseResponse<LoginDto>).data?.passwordState == "1") {
                            // The token is stored only on this fully verified path.
                            SharedPrefsUtils.getInstance()
                                .putString("PREF_KEY_TOKEN", (response.data as BaseResponse<LoginDto>).data?.token)
                            RouterHelper.getInstance()
                                .navigate(this@AccountLoginActivity, "/activity/MainActivity")
                        } else {
                            // The BIND_DEVICE flag and workId travel as the dialog's extras and
                            // are handed on to SetPasswordActivity when the user confirms.
                            val bundle = Bundle()
                            bundle.putInt("KEY_ITEM_FLAG", AuthLoginEnum.BIND_DEVICE.type)
                            bundle.putString("KEY_ITEM_ID", (response.data as BaseResponse<LoginDto>).data?.workId)

                            val dialog = MsgDoubleDialog(this@AccountLoginActivity)
                            dialog.extras = bundle
                            dialog.title = resources.getString(R.string.tip_text)
                            dialog.content = resources.getString(R.string.tip_change_pwd)
                            dialog.positiveText = resources.getString(R.string.btn_reset_pwd)
                            dialog.negativeText = resources.getString(R.string.btn_cancel)
                            dialog.bundleListener = object :
                                MsgDoubleDialog.BundleActionListener {
                                override fun onPositive(dialog: View?, bundle: Bundle?) {
                                    RouterHelper.getInstance()
                                        .navigateForResult(
                                            this@AccountLoginActivity,
                                            "/activity/SetPasswordActivity",
                                            bundle,
                                            setPasswordRequestCode
                                        )
                                }

                                // Cancelling the reset still loads a new captcha, ready for
                                // another attempt.
                                override fun onNegative(dialog: View?, bundle: Bundle?) {
                                    getPictureCode()
                                }
                            }
                            dialog.show()
                        }
                    } else {
                        // Same flag and workId as the reset path, but the target is the
                        // change-phone screen.
                        val bundle = Bundle()
                        bundle.putInt("KEY_ITEM_FLAG", AuthLoginEnum.BIND_DEVICE.type)
                        bundle.putString("KEY_ITEM_ID", (response.data as BaseResponse<LoginDto>).data?.workId)
                        RouterHelper.getInstance().navigateForResult(
                            this,
                            "/activity/ModifyPhoneActivity",
                            bundle,
                            modifyPhoneRequestCode
                        )
                    }
                }
            }
        }

        mViewBinding.btnPictureCode.setOnClickBlock {
            getPictureCode()
        }
    }

    override fun onPermissionGranted() {
        getPictureCode()
    }

    override fun onMenuItemSelected(item: MenuItem?) {
    }

    /**
     * Checks run in order: phone empty, phone format, password empty, captcha empty, then the
     * agreement box. The first failure shows its toast and returns null; for example, a valid
     * phone with an empty password gives the password hint.
     */
    private fun buildLoginRequest(): LoginRequest? {
        val request = LoginRequest()
        var editable = mViewBinding.edPhoneNumber.text
        if (editable.isNullOrEmpty()) {
            showToast(resources.getString(R.string.hint_input_register_phone))
            return null
        }

        if (!PhoneUtils.isPhoneNumber(editable)) {
            showToast(resources.getString(R.string.tip_input_phone_error))
            return null
        }

        // UTF-8 bytes are Base64 encoded with NO_WRAP, so no newline is added; for example, "abc"
        // becomes "YWJj".
        request.username = Base64.encodeToString(
            editable.toString().toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )

        editable = mViewBinding.edPassword.text
        if (editable.isNullOrEmpty()) {
            showToast(resources.getString(R.string.hint_input_password))
            return null
        }

        request.password = Base64.encodeToString(
            editable.toString().toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )

        editable = mViewBinding.edPictureCode.text
        if (editable.isNullOrEmpty()) {
            showToast(resources.getString(R.string.hint_input_picture_code))
            return null
        }
        request.captcha = editable.toString()
        // This is the check key that getPictureCode stored when the current image was loaded.
        request.checkKey = SharedPrefsUtils.getInstance().getString("PREF_KEY_PICTURE_CODE")

        // The agreement is checked last, so field errors are shown before it.
        if (!mViewBinding.layoutAgreement.isChecked()) {
            showToast(resources.getString(R.string.tip_read_and_agree))
            return null
        }
        return request
    }

    private fun getPictureCode() {
        // The old code is cleared, because it no longer matches the image about to load.
        mViewBinding.edPictureCode.setText("")
        showLoading()
        viewModel.getCaptcha().observe(this) {
            dismissTipDialog()

            val imgUrl = it
            // An empty reply loads no image and leaves the stored check key unchanged.
            if (imgUrl.isEmpty()) return@observe

            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    var imgData: String = ""

                    // Keep only the Base64 payload after the data-URI prefix
                    val signIndex = imgUrl.indexOf(";base64,")
                    // The index must be positive, meaning a prefix comes before the marker. For
                    // "data:image/png;base64,iVBOR…", the payload starts right after the
                    // 8-character marker. Without the marker, imgData stays empty and decodes to
                    // an empty array.
                    if (signIndex > 0) {
                        imgData = imgUrl.substring(signIndex + ";base64,".length)
                    }
                    // The key of the loaded captcha is sent later as the login check key
                    SharedPrefsUtils.getInstance().putString(
                        "PREF_KEY_PICTURE_CODE",
                        SharedPrefsUtils.getInstance().getString("PREF_KEY_PICTURE_TEMP_CODE")
                    )

                    // A malformed payload makes decode throw, which the catch below only logs, so
                    // the image view keeps its previous content.
                    val decodeData = Base64.decode(imgData, Base64.NO_WRAP)
                    // The view can only be changed on the main thread, so the decoded bytes are
                    // handed back there.
                    launch(Dispatchers.Main) {
                        mViewBinding.imgPictureCode.load(decodeData)
                    }
                } catch (e: Exception) {
                    LogUtils.error("加载图形码异常！", e)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // A reused instance reloads the captcha and clears every field and the agreement box, so
        // no earlier input is carried over.
        getPictureCode()
        mViewBinding.edPassword.setText("")
        mViewBinding.edPhoneNumber.setText("")
        mViewBinding.edPictureCode.setText("")
        mViewBinding.layoutAgreement.setCheckBox(false)
        super.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == setPasswordRequestCode || requestCode == modifyPhoneRequestCode) && resultCode == RESULT_OK) {
            getPictureCode()
        }
    }

}
