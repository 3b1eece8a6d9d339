/*
 * Runs a phone screen that collects a phone number, an SMS code and a picture captcha, then either
 * registers a new account or, when opened for WeChat login, binds the phone to it.
 * onPermissionGranted reads the login type from the intent, adapts the view and loads the first
 * captcha. The verification button checks the phone, then opens a CodeDialog whose submit sends
 * the SMS request and, on success, starts a 60-second resend countdown. The register button copies
 * the inputs into the shared registerRequest and calls the view model. smsMode is shared by
 * captcha and SMS requests, so the view must be adapted before the first captcha is loaded.
 */
package com.veldafen.guardcloud.ui

import android.os.CountDownTimer
import android.util.Base64
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.alibaba.android.arouter.facade.annotation.Route
import app.res.ColorRes
import app.res.ResourceIds
import router.RouterHelper
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.request.RegisterRequest
import com.veldafen.guardcloud.bean.request.SmsCodeRequest
import com.veldafen.guardcloud.config.AuthLoginEnum
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.bean.dto.BindPhoneDto
import com.veldafen.guardcloud.bean.dto.RegisterDto
import com.veldafen.guardcloud.databinding.ActivityPhoneLoginBinding
import com.veldafen.guardcloud.ui.model.PhoneLoginModel
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.PhoneUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.dialog.CodeDialog
import com.veldafen.guardcloud.widget.setOnClickBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Route(path = "/activity/PhoneLoginActivity")
class PhoneLoginActivity : BaseVmActivity<ActivityPhoneLoginBinding, PhoneLoginModel>() {

    /**
     * The running resend countdown, or null; cancelCountDown clears it so at most one timer ticks
     * on the button.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The most recently shown code dialog; refreshSmsPictureCode sends captcha images into it.
     */
    private var codeDialog: CodeDialog? = null

    //登录类型
    private var loginType = 0
    //微信是否已经绑定
    private var wechatBound = false

    /**
     * Filled in over several calls: refreshPictureCode sets the check key after a captcha loads,
     * and isInputValid sets phone, SMS code and captcha just before submit.
     */
    private val registerRequest = RegisterRequest()

    //短信类型
    private var smsMode = "1"

    /**
     * Does nothing when no timer is running.
     */
    private fun cancelCountDown() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    /**
     * Checks phone, SMS code, captcha and agreement in that order, showing a toast and stopping at
     * the first failure. Each value that passes is copied into registerRequest at once, so a
     * failed check can still leave earlier fields updated.
     */
    private fun isInputValid(): Boolean {
        val phoneStr = viewBinding.edPhoneNumber.text
        if (phoneStr.isNullOrEmpty()) {
            showToast(resources.getString(ResourceIds.hint_input_register_phone))
            return false
        }
        if (!PhoneUtils.isValidPhone(phoneStr)) {
            showToast(resources.getString(ResourceIds.tip_input_phone_error))
            return false
        }
        registerRequest.setPhone(phoneStr.toString())
        val smsCode = viewBinding.edCode.text
        if (smsCode.isNullOrEmpty()) {
            showToast(resources.getString(ResourceIds.hint_input_verification_code))
            return false
        }
        registerRequest.setSmsCode(smsCode.toString())
        val pictureCode = viewBinding.edPictureCode.text
        if (pictureCode.isNullOrEmpty()) {
            showToast(resources.getString(ResourceIds.hint_input_picture_code))
            return false
        }

        registerRequest.setCaptcha(pictureCode.toString())
        // The agreement box is only required outside WeChat binding, where initWechatBindView
        // hides it.
        if (!(loginType == AuthLoginEnum.WECHAT_LOGIN.type || viewBinding.layoutAgreement.isChecked())) {
            showToast(resources.getString(ResourceIds.tip_read_and_agree))
            return false
        }
        return true
    }

    /**
     * 发送短信
     * @param req SmsCodeRequest 短信验证码参数
     */
    private fun sendSmsCode(req: SmsCodeRequest) {
        // The loading dialog stays up until the observer's result arrives.
        showLoading()
        viewModel.sendSmsCode(req).observe(this) {
            dismissTipDialog()
            if (it.isFailure()) {
                showToast(resources.getString(ResourceIds.tip_get_sms_code_fail, it.errorMessage()))
            } else {
                showToast(resources.getString(ResourceIds.tip_get_sms_code_success))
                // The countdown starts only after success, so a failed send can be retried at
                // once.
                startCountDown()
            }
        }
    }

    /**
     * Only acts for the WeChat login type. Changing smsMode here affects every later SMS request
     * and captcha key, which is why onPermissionGranted calls this before refreshPictureCode.
     */
    private fun initWechatBindView() {
        if (loginType != AuthLoginEnum.WECHAT_LOGIN.type) {
            return
        }
        setTitleText(resources.getString(ResourceIds.label_bind_phone))
        viewBinding.btnRegisterTitle.setText(resources.getString(ResourceIds.btn_bind_now))
        viewBinding.layoutAgreement.visibility = View.GONE
        smsMode = "5"
        viewBinding.edPhoneNumber.setHintText("输入与微信账号一致的手机号")
    }

    /**
     * Any dialog still showing is cancelled first. The new one is stored in codeDialog before its
     * captcha is requested, so the loaded image reaches this dialog and not an older one.
     */
    private fun showCodeDialog() {
        codeDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
        val dialog = CodeDialog(this)
        dialog.setOnCodeListener(object : CodeDialog.OnCodeListener {
            override fun onSubmit(v: View, smsCodeRequest: SmsCodeRequest) {
                // The dialog supplies its own request; mode and phone are added here, with the
                // phone read from the main field at submit time.
                smsCodeRequest.setSmsmode(smsMode)
                smsCodeRequest.setMobile(viewBinding.edPhoneNumber.text.toString())
                sendSmsCode(smsCodeRequest)
            }

            override fun onRefresh() {
                refreshSmsPictureCode()
            }
        })
        codeDialog = dialog
        dialog.show()
        refreshSmsPictureCode()
    }

    override fun initViewContainer(view: View) {
        viewBinding.btnPictureCode.setOnClickBlock { refreshPictureCode() }

        // The WeChat type sends a bind request; every other type registers a new account.
        viewBinding.btnRegister.setOnClickBlock {
            if (!isInputValid()) {
                return@setOnClickBlock
            }
            showLoading()
            if (loginType == AuthLoginEnum.WECHAT_LOGIN.type) {
                viewModel.bindPhone(registerRequest).observe(this) {
                    dismissTipDialog()
                    if (it.isFailure()) {
                        showToast(resources.getString(ResourceIds.text_server_fail, it.errorMessage()))
                        refreshPictureCode()
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        val data = it.data() as BaseResponse<BindPhoneDto>
                        // "0" leads to real-name authentication. "1" with a token saves it and
                        // opens the main screen. "1" without a token means the phone is bound
                        // elsewhere. Any other value only dismisses the loading dialog.
                        if ("0" == data.data?.isRegisterPhone) {
                            // 跳转实名认证
                            RouterHelper.getInstance().navigate(this, "/activity/RealNameAuthActivity")
                        } else if ("1" == data.data?.isRegisterPhone) { //已注册 直接登录
                            if (data.data?.token.isNullOrEmpty()) {
                                // A new captcha is loaded because the current one was already
                                // submitted.
                                refreshPictureCode()
                                showToast("已绑定其他微信，请先解绑！")
                                return@observe
                            }
                            //跳转刷新
                            wechatBound = true
                            //跳转成功
                            SharedPrefsUtils.getInstance().putString("PREF_KEY_TOKEN", data.data?.token)
                            // wechatBound was set just above, so onResume reloads the captcha if
                            // the user comes back to this screen.
                            RouterHelper.getInstance().navigate(this@PhoneLoginActivity, "/activity/MainActivity")
                        }
                    }
                }
                return@setOnClickBlock
            }
            // The registration result token is stored under a separate key from the login token.
            viewModel.registerAccount(registerRequest).observe(this) {
                dismissTipDialog()
                if (it.isFailure()) {
                    showToast(resources.getString(ResourceIds.text_server_fail, it.errorMessage()))
                    refreshPictureCode()
                } else {
                    // Saves the returned RegisterDto token, or null when the response carries no
                    // data.
                    SharedPrefsUtils.getInstance().putString("PREF_KEY_REGISTER_TOKEN", (it.data() as BaseResponse<*>).data.let { dto -> (dto as RegisterDto?)?.token })
                    // 跳转实名认证
                    RouterHelper.getInstance().navigate(this@PhoneLoginActivity, "/activity/RealNameAuthActivity")
                }
            }
        }

        // Only the phone is checked here, so the dialog never opens for an empty or invalid
        // number.
        viewBinding.btnVerificationCode.setOnClickBlock {
            val phoneStr = viewBinding.edPhoneNumber.text
            if (phoneStr.isNullOrEmpty()) {
                showToast(resources.getString(ResourceIds.hint_input_register_phone))
                return@setOnClickBlock
            }
            if (!PhoneUtils.isValidPhone(phoneStr)) {
                showToast(resources.getString(ResourceIds.tip_input_phone_error))
                return@setOnClickBlock
            }
            showCodeDialog()
        }
    }

    /**
     * Greys out and disables the button, then counts down 60000 ms in 1000 ms steps. The label
     * shows whole seconds left, e.g. 59999 ms / 1000 = 59.
     */
    private fun startCountDown() {
        cancelCountDown()
        viewBinding.btnVerificationCode.let { Btn ->
            Btn.isEnabled = false //禁止点击
            Btn.setTextColor(resources.getColor(ColorRes.color_tv_99))
        }
        countDownTimer = object : CountDownTimer((60 * 1000), 1000) {
            override fun onFinish() {// 结束
                viewBinding.btnVerificationCode.setTextColor(resources.getColor(ColorRes.color_theme))
                viewBinding.btnVerificationCode.setText(resources.getString(ResourceIds.str_get_verification_code))
                // The button is enabled again only when the full minute has passed.
                viewBinding.btnVerificationCode.isEnabled = true //让验证码的点击
            }

            override fun onTick(millisUntilFinished: Long) {//进行中--正在倒计时  60秒
                viewBinding.btnVerificationCode.setText(
                    resources.getString(ResourceIds.text_send_sms, millisUntilFinished / 1000)
                )
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        // Cancelling first keeps onTick and onFinish from touching views after the activity is
        // gone.
        cancelCountDown()
        viewBinding.btnVerificationCode.isEnabled = true
        super.onDestroy()
    }

    /**
     * wechatBound is set only on a successful bind with a token.
     */
    override fun onResume() {
        super.onResume()
        if (wechatBound) {
            //刷新图形码
            refreshPictureCode()
        }
    }

    override fun onPermissionGranted() {
        // A missing extra gives -1, which is not the WeChat type, so the screen keeps the
        // registration flow.
        loginType = intent.getIntExtra("KEY_ITEM_FLAG", -1)
        initWechatBindView()
        refreshPictureCode()
    }

    override fun onMenuItemSelected(item: MenuItem) {

    }

    /**
     * 获取并显示图形码
     */
    private fun refreshPictureCode() {
        // Runs on the main thread; only the network call and the decode move to IO.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                showLoading()
                // The request key is the time in milliseconds with smsMode appended, e.g. "12345"
                // + "1" = "123451". The stored check key leaves out the mode.
                val checkKey = System.currentTimeMillis().toString()
                val result = async(Dispatchers.IO) { viewModel.getPictureCode(checkKey + smsMode) }.await()
                // A failed or empty result leaves the old image and old check key in place.
                if (result.isFailure()) {
                    return@launch
                }

                val bytesImg = result.data().data
                if (bytesImg.isNullOrEmpty()) {
                    return@launch
                }

                val imageBytes = async(Dispatchers.IO) {
                    var base64Img = ""
                    // Only the text after the ";base64," marker is decoded; if the marker is
                    // missing or starts the string, the input stays empty.
                    val index = bytesImg.indexOf(";base64,")
                    if (index > 0) {
                        base64Img = bytesImg.substring(index + ";base64,".length)
                    }
                    // A decode error is thrown out of await and reaches the catch below, so the
                    // key is not updated.
                    Base64.decode(base64Img, Base64.NO_WRAP)
                }.await()

                viewBinding.imgPictureCode.let {
                    val imageLoader = Coil.imageLoader(it.context)
                    val req = ImageRequest.Builder(it.context)
                        .data(imageBytes)
                        .target(it)
                        .build()
                    imageLoader.enqueue(req)
                }
                // The key is saved only after the image request is queued, so it always matches
                // the last captcha shown.
                registerRequest.setCheckKey(checkKey)
            } catch (ex: Exception) {
                //加载短信验证码图形码异常！
                LogUtils.error("加载短信图形码异常！", ex)
            } finally {
                // Runs on every path, including the early returns, so the loading dialog is always
                // closed.
                dismissTipDialog()
            }
        }
    }

    /**
     * 获取并显示短信验证码弹窗里的图形码
     */
    private fun refreshSmsPictureCode() {
        // Same flow as refreshPictureCode but shows no loading dialog and gives the key to the
        // dialog, not to registerRequest.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val checkKey = System.currentTimeMillis().toString()
                val result = async(Dispatchers.IO) { viewModel.getPictureCode(checkKey + smsMode) }.await()
                if (result.isFailure()) {
                    return@launch
                }

                val bytesImg = result.data().data
                if (bytesImg.isNullOrEmpty()) {
                    return@launch
                }

                val imageBytes = async(Dispatchers.IO) {
                    var base64Img = ""
                    val index = bytesImg.indexOf(";base64,")
                    if (index > 0) {
                        base64Img = bytesImg.substring(index + ";base64,".length)
                    }
                    // A decode error gives null instead of an exception, so the dialog is still
                    // updated.
                    try {
                        Base64.decode(base64Img, Base64.NO_WRAP)
                    } catch (ex: Exception) {
                        null
                    }
                }.await()
                // The safe call skips the update when no dialog has been created.
                codeDialog?.showPicture(imageBytes, checkKey)
            } catch (ex: Exception) {
                //加载短信验证码图形码异常！
                LogUtils.error("加载短信图形码异常！", ex)
            }
        }
    }
}
