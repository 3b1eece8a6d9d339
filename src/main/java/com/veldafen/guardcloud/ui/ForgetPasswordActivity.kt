/*
 * Runs a password-reset screen in three steps: the user enters a phone number, asks for an SMS
 * code through a picture-code dialog, then submits a new password. The code button checks the
 * phone number, opens CodeDialog and loads a picture code on the IO dispatcher. When the dialog is
 * submitted, the view model sends the SMS request, and on success a 60-second countdown locks the
 * button. The confirm button checks every field in order, fills the shared forgetPwdRequest and
 * posts it. On success a dialog that cannot be dismissed is shown, and its listener closes the
 * activity.
 */
package com.veldafen.guardcloud.ui

import android.os.CountDownTimer
import android.util.Base64
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.request.ForgetPwdRequest
import com.veldafen.guardcloud.bean.request.SmsCodeRequest
import com.veldafen.guardcloud.databinding.ActivityForgetPasswordBinding
import com.veldafen.guardcloud.ui.model.ForgetPasswordModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.PhoneUtils
import com.veldafen.guardcloud.widget.dialog.CodeDialog
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import com.veldafen.guardcloud.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Route(path = "/activity/ForgetPasswordActivity")
class ForgetPasswordActivity :
    BaseVmActivity<ActivityForgetPasswordBinding, ForgetPasswordModel>() {

    /**
     * Holds the running countdown so it can be cancelled before a new one starts and when the
     * activity is destroyed.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Keeps the latest dialog so an open one can be cancelled before another is shown, and so a
     * loaded picture reaches it.
     */
    private var codeDialog: CodeDialog? = null
    /**
     * One request object is reused for every submit, so fields filled by an earlier click that
     * failed a later check keep their values until they are overwritten.
     */
    private val forgetPwdRequest = ForgetPwdRequest()

    override fun initViewContainer(container: View) {
        viewBinding.btnSure.setOnClickBlock {
            if (viewBinding.edPhoneNumber.text.isNullOrEmpty()) {
                showToast(resources.getString(R.string.hint_input_register_phone))
                return@setOnClickBlock
            } else if (!PhoneUtils.isPhoneNumber(viewBinding.edPhoneNumber.text)) {
                showToast(resources.getString(R.string.tip_input_phone_error))
                return@setOnClickBlock
            }
            // The mobile number is stored as soon as it passes its checks, before the later fields
            // are checked.
            forgetPwdRequest.mobile = viewBinding.edPhoneNumber.text.toString()

            if (viewBinding.edVerificationCode.text.isNullOrEmpty()) {
                showToast(resources.getString(R.string.hint_input_verification_code))
                return@setOnClickBlock
            }
            forgetPwdRequest.smsCode = viewBinding.edVerificationCode.text.toString()

            if (viewBinding.edNewPwd.text.isNullOrEmpty()) {
                showToast(resources.getString(R.string.hint_input_new_password))
                return@setOnClickBlock
            } else if (!PhoneUtils.isPasswordValid(viewBinding.edNewPwd.text.toString())) {
                showToast(resources.getString(R.string.hint_pwd_rule))
                return@setOnClickBlock
            }
            if (viewBinding.edConfirmPwd.text.isNullOrEmpty()) {
                showToast(resources.getString(R.string.hint_input_confirm_password))
                return@setOnClickBlock
            } else if (!PhoneUtils.isPasswordValid(viewBinding.edConfirmPwd.text.toString())) {
                showToast(resources.getString(R.string.hint_pwd_rule))
                return@setOnClickBlock
            }
            // Both fields have already passed isPasswordValid, so only an exact text mismatch can
            // fail here.
            if (viewBinding.edNewPwd.text.toString() != viewBinding.edConfirmPwd.text.toString()) {
                showToast(resources.getString(R.string.tip_pwd_inconsistent))
                return@setOnClickBlock
            }
            // NO_WRAP keeps the encoded password on a single line, with no line breaks.
            forgetPwdRequest.password =
                Base64.encodeToString(
                    viewBinding.edNewPwd.text.toString().toByteArray(),
                    Base64.NO_WRAP
                )

            submitForgetPassword()
        }

        // Requesting a code needs only a valid phone number; the other fields are not checked.
        viewBinding.btnVerificationCode.setOnClickBlock {
            if (viewBinding.edPhoneNumber.text.isNullOrEmpty()) {
                showToast(resources.getString(R.string.hint_input_register_phone))
                return@setOnClickBlock
            } else if (!PhoneUtils.isPhoneNumber(viewBinding.edPhoneNumber.text)) {
                showToast(resources.getString(R.string.tip_input_phone_error))
                return@setOnClickBlock
            }

            showCodeDialog()
        }
    }

    private fun cancelCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun submitForgetPassword() {
        showLoading()
        // The observer hides the loading tip first on every result, so the tip is cleared on both
        // success and failure.
        viewModel.forgetPassword(forgetPwdRequest).observe(this) {
            dismissTipDialog()

            if (it.isFailed()) {
                showToast(resources.getString(R.string.text_server_fail, it.message()))
                return@observe
            }

            // The dialog cannot be cancelled by the back key or an outside touch, so its listener
            // is the only way out, and it finishes the activity.
            val dialog = MsgSingleDialog(this)
            dialog.setTitle(resources.getString(R.string.tip_reset_pwd_success_and_login))
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setListener {
                finish()
            }
            dialog.show()
        }
    }

    /**
     * 请求短信验证码
     */
    private fun requestSmsCode(smsCodeRequest: SmsCodeRequest) {
        showLoading()
        // The countdown starts only after the server confirms the send, so a failed request leaves
        // the button enabled for another try.
        viewModel.sendSmsCode(smsCodeRequest).observe(this) {
            dismissTipDialog()

            if (it.isFailed()) {
                showToast(resources.getString(R.string.tip_get_sms_code_fail, it.message()))
                return@observe
            }
            showToast(resources.getString(R.string.tip_get_sms_code_success))
            startCountDownTimer()
        }
    }

    /**
     * 展示获取验证码弹框
     */
    private fun showCodeDialog() {
        // Cancels a dialog that is still showing so that only one code dialog is on screen at a
        // time.
        if (codeDialog?.isShowing == true) {
            codeDialog?.cancel()
        }

        val dialog = CodeDialog(this)
        dialog.setOnCodeListener(object : CodeDialog.OnCodeListener {
            override fun onSubmit(view: View, smsCodeRequest: SmsCodeRequest) {
                // The mode is set to "3" and the phone number is read again when the dialog
                // submits, so a number edited after the dialog opened is the one sent.
                smsCodeRequest.smsmode = "3"
                smsCodeRequest.mobile = viewBinding.edPhoneNumber.text.toString()
                requestSmsCode(smsCodeRequest)
            }

            override fun onRefresh() {
                loadSmsPicture()
            }
        })
        // The field must be set before the picture loads, because loadSmsPicture delivers the
        // image through this field.
        codeDialog = dialog
        dialog.show()
        loadSmsPicture()
    }

    private fun startCountDownTimer() {
        // Cancelling first stops an older timer from overwriting the button text while the new one
        // runs.
        cancelCountDownTimer()

        viewBinding.btnVerificationCode.isEnabled = false
        viewBinding.btnVerificationCode.setTextColor(resources.getColor(R.color.color_tv_99))
        // Runs for 60 seconds and ticks once per second; onFinish restores the button's color,
        // text and enabled state.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                viewBinding.btnVerificationCode.setTextColor(resources.getColor(R.color.color_theme))
                viewBinding.btnVerificationCode.text =
                    resources.getString(R.string.str_get_verification_code)
                viewBinding.btnVerificationCode.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 42800 ms left shows as 42.
                viewBinding.btnVerificationCode.text = resources.getString(
                    R.string.text_send_sms,
                    millisUntilFinished / 1000
                )
            }
        }.start()
    }

    /**
     * 获取图形短信验证码
     */
    private fun loadSmsPicture() {
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // The timestamp key is sent with a "3" suffix, but showPicture gets the key
                // without it.
                val key = System.currentTimeMillis().toString()
                val response = async(Dispatchers.IO) {
                    viewModel.getPictureCode(key + "3")
                }.await()
                // A failed or empty response leaves the dialog without a picture and logs nothing.
                if (response.isFailed()) {
                    return@launch
                }
                val picCode = response.data().data
                if (picCode.isNullOrEmpty()) {
                    return@launch
                }
                // 解析图形验证码
                val pictureByteArray = async(Dispatchers.IO) {
                    val base64Text = picCode.let {
                        // ";base64," is eight characters long, so for "data:image/png;base64,AAAA"
                        // the marker sits at index 14 and the payload starts at 22.
                        val position = it.indexOf(";base64,")
                        // Requiring a position above zero means text with no marker, or with the
                        // marker at the very start, gives an empty string.
                        if (position > 0) {
                            it.substring(position + 8)
                        } else {
                            ""
                        }
                    }
                    var pictureByteArray: ByteArray? = null
                    // A decode failure is swallowed, so pictureByteArray stays null and the dialog
                    // is handed null.
                    try {
                        pictureByteArray = Base64.decode(base64Text, Base64.NO_WRAP)
                    } catch (e: Exception) {
                    }
                    pictureByteArray
                }.await()
                // Runs on the main dispatcher, so the dialog is updated on the UI thread.
                codeDialog?.showPicture(pictureByteArray, key)
            } catch (e: Exception) {
                // Catches any other error in loading or parsing and logs it, so the coroutine
                // never crashes the activity.
                LogUtils.error("加载短信图形码异常！", e)
            }
        }
    }

    override fun onDestroy() {
        // Cancels the timer so no onTick or onFinish call touches the views after the activity is
        // destroyed.
        cancelCountDownTimer()
        viewBinding.btnVerificationCode.isEnabled = true
        super.onDestroy()
    }

    override fun onPermissionGranted() {
    }

    override fun onMenuItemSelected(item: MenuItem) {
    }
}
