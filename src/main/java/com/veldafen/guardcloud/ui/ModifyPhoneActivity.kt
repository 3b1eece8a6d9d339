/*
 * Drives a screen that either changes the account phone number or binds a device, in both cases
 * with a phone number and an SMS code. onPermissionGranted reads the mode and the work id from the
 * intent extras, and applyBindDeviceMode relabels the screen for binding. The code button checks
 * the number and opens a CodeDialog loaded with a picture captcha. Submitting that dialog requests
 * the SMS code, and on success a 60 second countdown locks the button. The confirm button then
 * calls either changePhone or bindDevice on the view model, and finishActivity uses phoneModified
 * and itemFlag to decide where to go next.
 */
package com.veldafen.guardcloud.ui

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Base64
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import router.RouterHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldafen.guardcloud.base.BaseVmActivity
import com.veldafen.guardcloud.bean.dto.BindDeviceDto
import com.veldafen.guardcloud.bean.request.BindDeviceRequest
import com.veldafen.guardcloud.bean.request.SmsCodeRequest
import com.veldafen.guardcloud.config.AuthLoginEnum
import com.veldafen.guardcloud.databinding.ActivityModifyPhoneBinding
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.ui.model.ModifyPhoneModel
import com.veldafen.guardcloud.utils.BroadcastUtils
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.PhoneUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.widget.dialog.CodeDialog
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog
import com.veldafen.guardcloud.widget.setOnClickBlock

import app.res.ColorRes
import app.res.ResourceIds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 *
 *  @Description:         修改手机号页面
 */
@Route(path = "/activity/ModifyPhoneActivity")
class ModifyPhoneActivity : BaseVmActivity<ActivityModifyPhoneBinding, ModifyPhoneModel>() {

    /*** 获取验证码后倒计时类**/
    private var countDownTimer: CountDownTimer? = null

    /**
     * Replaced on every showCodeDialog call; requestSmsPictureCode pushes the captcha image into
     * whichever dialog is current at that moment.
     */
    private var codeDialog: CodeDialog? = null

    /**
     * 用户是否更改了手机号
     */
    private var phoneModified = false

    /**
     * 绑定设备还是修改手机号
     */
    private var itemFlag = -1

    /**
     * Sent with each SMS request and appended to the captcha id; applyBindDeviceMode switches it
     * to "5".
     */
    private var smsmode = "4" // 4 修改手机号   5 绑定设备
    /**
     * Taken from the KEY_ITEM_ID extra, then put on the bind request and in the bundle handed to
     * the password screen.
     */
    private var workId: String? = ""
    /**
     * The extras are read before applyBindDeviceMode runs, because that method checks itemFlag. If
     * KEY_ITEM_FLAG is absent, itemFlag stays -1 and the screen keeps its modify-phone setup.
     */
    override fun onPermissionGranted() {
        itemFlag = intent.getIntExtra("KEY_ITEM_FLAG", -1)
        workId = intent.getStringExtra("KEY_ITEM_ID")
        applyBindDeviceMode()
    }

    override fun onMenuItemSelected(item: MenuItem) {

    }

    override fun initViewContainer(rootView: View?) {
        // An empty number shows a hint that depends on the mode, and a number rejected by
        // PhoneUtils.isMobile shows an error. Only a number that passes both checks opens the
        // captcha dialog.
        viewBinding.btnVerificationCode.setOnClickBlock {
            val phoneNumber = viewBinding.edPhoneNumber.text
            if (phoneNumber.isNullOrEmpty()) {
                if (itemFlag == AuthLoginEnum.BIND_DEVICE.type) {
                    showToast(resources.getString(ResourceIds.hint_input_register_phone))
                } else {
                    showToast(resources.getString(ResourceIds.hint_input_modify_phone))
                }
                return@setOnClickBlock
            } else if (!PhoneUtils.isMobile(phoneNumber)) {
                showToast(resources.getString(ResourceIds.tip_input_phone_error))
                return@setOnClickBlock
            }
            showCodeDialog()
        }
        // Repeats the phone checks, then requires a non-empty code, and sends the request to
        // bindDevice or submitModifyPhone depending on itemFlag.
        viewBinding.btnSure.setOnClickBlock {
            val phoneNumber = viewBinding.edPhoneNumber.text
            if (phoneNumber.isNullOrEmpty()) {
                if (itemFlag == AuthLoginEnum.BIND_DEVICE.type) {
                    showToast(resources.getString(ResourceIds.hint_input_register_phone))
                } else {
                    showToast(resources.getString(ResourceIds.hint_input_modify_phone))
                }
                return@setOnClickBlock
            } else if (!PhoneUtils.isMobile(phoneNumber)) {
                showToast(resources.getString(ResourceIds.tip_input_phone_error))
                return@setOnClickBlock
            }
            val verificationCode = viewBinding.edVerificationCode.text
            if (verificationCode.isNullOrEmpty()) {
                showToast(resources.getString(ResourceIds.hint_input_verification_code))
                return@setOnClickBlock
            }
            if (itemFlag == AuthLoginEnum.BIND_DEVICE.type) {
                var bindDeviceRequest = BindDeviceRequest()
                bindDeviceRequest.phone = phoneNumber.toString()
                bindDeviceRequest.smsCode = verificationCode.toString()
                bindDeviceRequest.workId = workId
                bindDevice(bindDeviceRequest)
            } else {
                submitModifyPhone(phoneNumber.toString(), verificationCode.toString())
            }
        }
    }

    /**
     * 提交修改手机号
     */
    private fun submitModifyPhone(phoneNumber: String, verificationCode: String) {
        showLoading()
        // Each call observes a new LiveData tied to this activity's lifecycle. The loading dialog
        // is closed first, whatever the outcome.
        viewModel.changePhone(phoneNumber, verificationCode).observe(this, Observer {
            dismissTipDialog()
            if (it.isError) {
                showToast(resources.getString(ResourceIds.text_server_fail, it.errorText))
                return@Observer
            }
            // Set before the dialog opens, so the finishActivity called from the confirm listener
            // goes to the login screen.
            phoneModified = true
            BroadcastUtils.sendBroadcastAction("action.refresh_person_info")
            val confirmDialog = MsgSingleDialog(this@ModifyPhoneActivity)
            // The dialog cannot be cancelled or dismissed by an outside tap, so the only way out
            // is the confirm button, which calls finishActivity.
            confirmDialog.setCancelable(false)
            confirmDialog.setCanceledOnTouchOutside(false)
            confirmDialog.title = resources.getString(ResourceIds.tip_text)
            confirmDialog.content = "修改成功!请重新登录"
            confirmDialog.listener = MsgSingleDialog.ConfirmListener {
                finishActivity()
            }
            confirmDialog.show()
        })
    }

    /**
     * 修改绑定设备模式
     */
    private fun applyBindDeviceMode() {
        // Only bind mode changes anything here. In any other mode the title, button text, hint and
        // smsmode "4" stay as they are.
        if (itemFlag == AuthLoginEnum.BIND_DEVICE.type) {
            setTitleText(resources.getString(ResourceIds.label_bind_device))
            viewBinding.btnSureTitle.text = resources.getString(ResourceIds.btn_bind_device_now)
            viewBinding.edPhoneNumber.setHintText(resources.getString(ResourceIds.hint_input_register_phone))
            smsmode = "5"
        }
    }

    /**
     * 显示验证码弹窗(带条件)
     */
    private fun showCodeDialog() {
        // Any dialog still showing is cancelled before a new one is created, so only one captcha
        // dialog is on screen at a time.
        if (codeDialog != null && codeDialog!!.isShowing) codeDialog!!.cancel()
        codeDialog = CodeDialog(this@ModifyPhoneActivity)
        codeDialog?.setOnCodeListener(object : CodeDialog.OnCodeListener {
            override fun onRefresh() {
                //刷新
                requestSmsPictureCode()
            }

            override fun onSubmit(view: View, codeEntity: SmsCodeRequest) {
                // The phone number is read from the field when the dialog is submitted, not when
                // the button was clicked.
                codeEntity.smsmode = smsmode
                codeEntity.mobile = viewBinding.edPhoneNumber.text.toString()
                requestSMSVerificationCode(codeEntity)
            }
        })
        codeDialog?.show()
        //加载短信图形验证码
        requestSmsPictureCode()
    }

    /**
     * 请求短信验证码
     */
    private fun requestSMSVerificationCode(smsCodeRequest: SmsCodeRequest) {
        // On success a toast appears and the countdown starts; on failure the error toast includes
        // the server's errorText.
        showLoading()
        viewModel.sendSmsCode(smsCodeRequest).observe(this, Observer {
            dismissTipDialog()
            if (it.isError) {
                showToast(resources.getString(ResourceIds.tip_get_sms_code_fail,it.errorText))
                return@Observer
            }
            showToast(resources.getString(ResourceIds.tip_get_sms_code_success))
            startCountDownTimer()
        })
    }

    /**
     * 倒计时控制
     */
    private fun startCountDownTimer() {
        // Stops any running timer first, so a second successful request restarts from 60 seconds
        // instead of running two timers.
        cancelCountDown()
        viewBinding.btnVerificationCode.setEnabled(false)
        viewBinding.btnVerificationCode.setTextColor(resources.getColor(ColorRes.color_tv_99))
        // The timer runs 60000 ms with a 1000 ms tick. onTick shows whole seconds by integer
        // division, for example 59500 ms gives 59.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                viewBinding.btnVerificationCode.setText(
                    resources.getString(
                        ResourceIds.text_send_sms,
                        millisUntilFinished / 1000
                    )
                )
            }

            // Restores the theme colour and the original label and enables the button again.
            override fun onFinish() {
                viewBinding.btnVerificationCode.setTextColor(resources.getColor(ColorRes.color_theme))
                viewBinding.btnVerificationCode.setText(resources.getString(ResourceIds.str_get_verification_code))
                viewBinding.btnVerificationCode.isEnabled = true
            }
        }
        countDownTimer!!.start()
    }


    /**
     * 销毁正在计时器
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * RESULT_OK is set in bind mode whether or not the bind succeeded. The login navigation
     * happens only after a successful phone change.
     */
    override fun finishActivity() {
        if (phoneModified) {
            RouterHelper.getInstance().navigate(this, "/activity/LoginActivity")
        }
        if (itemFlag == AuthLoginEnum.BIND_DEVICE.type) {
            setResult(Activity.RESULT_OK)
        }
        super.finishActivity()
    }

    /**
     * Cancelling the timer here stops onTick and onFinish from touching the views after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        cancelCountDown()
        viewBinding.btnVerificationCode.isEnabled = true
        super.onDestroy()
    }

    /**
     * 绑定设备
     */
    private fun bindDevice(bindDeviceRequest: BindDeviceRequest) {
        showLoading()
        viewModel.bindDevice(bindDeviceRequest).observe(this, Observer {
            dismissTipDialog()
            if (it.isError) {
                showToast(resources.getString(ResourceIds.text_server_fail, it.errorText))
                return@Observer
            }
            // The observed data is a BaseResponse whose own data field is cast to BindDeviceDto.
            var bindDeviceDto: BindDeviceDto? =
                ((it.data) as BaseResponse<*>).data as BindDeviceDto?
            if (bindDeviceDto?.passwordState.equals("1")) {
                SharedPrefsUtils.getInstance().putString(
                    "PREF_KEY_TOKEN",
                    bindDeviceDto?.token
                )
                RouterHelper.getInstance().navigate(this, "/activity/MainActivity")
            } else {
                // The bundle carries the bind flag and workId, and the dialog hands it back as
                // extras to onPositive.
                val bundle = Bundle()
                bundle.putInt("KEY_ITEM_FLAG", AuthLoginEnum.BIND_DEVICE.type)
                bundle.putString("KEY_ITEM_ID", workId)
                val modifyPhoneDialog = MsgDoubleDialog(this)
                modifyPhoneDialog.extras = bundle
                modifyPhoneDialog.title = resources.getString(ResourceIds.tip_text)
                modifyPhoneDialog.content = resources.getString(ResourceIds.tip_change_pwd)
                modifyPhoneDialog.positiveText = resources.getString(ResourceIds.btn_reset_pwd)
                modifyPhoneDialog.negativeText = resources.getString(ResourceIds.btn_back)
                modifyPhoneDialog.bundleListener = object : MsgDoubleDialog.BundleActionListener {
                    override fun onNegative(view: View?, extras: Bundle?) {
                        // Backing out returns to the login screen.
                        RouterHelper.getInstance().navigate("/activity/LoginActivity")
                    }

                    override fun onPositive(view: View?, extras: Bundle?) {
                        // Resetting the password opens SetPasswordActivity with the bind flag and
                        // workId from the bundle.
                        RouterHelper.getInstance().navigate(
                            "/activity/SetPasswordActivity",
                            extras
                        )
                    }
                }
                modifyPhoneDialog.show()
            }
        })
    }

    /**
     * 加载短信验证码
     */
    private fun requestSmsPictureCode() {
        // Runs on the main thread and moves the network call and the decoding onto IO with
        // async/await. The result is handed to codeDialog afterwards.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // The captcha id is a timestamp with smsmode appended for the request, for example
                // "12345" plus "4" gives "123454". Only the bare timestamp is passed to
                // showPicture.
                val picId = System.currentTimeMillis().toString()
                val byteArrayDeferred = async(Dispatchers.IO) {
                    return@async viewModel.getPictureCode(picId + smsmode)
                }
                val result = byteArrayDeferred.await()
                // On an error or an empty payload the method returns without a word, and the
                // dialog keeps whatever it showed before.
                if (result.isError) {
                    return@launch
                }
                val base64 = (result.data as BaseResponse<*>).data as String?
                if (base64.isNullOrEmpty()) {
                    return@launch
                }
                val smsDataDef = async(Dispatchers.IO) {
                    var code = ""
                    /*base64  data:image/jpeg;base64,***   --> code=***  */
                    val idx = base64.indexOf(";base64,")
                    if (idx > 0) {
                        code = base64.substring(idx + 8)
                    }
                    // A decode failure yields null, and that null is still passed to showPicture.
                    return@async try {
                        Base64.decode(code, Base64.NO_WRAP)
                    } catch (e: Exception) {
                        null
                    }
                }
                val smsData = smsDataDef.await()
                codeDialog?.showPicture(smsData, picId)
            } catch (e: Exception) {
                // Any other exception in the fetch or parsing is only logged.
                LogUtils.error("加载短信图形验证码异常！", e)
            }
        }
    }
}
