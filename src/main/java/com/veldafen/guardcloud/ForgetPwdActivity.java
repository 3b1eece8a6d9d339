/*
 * Resets a forgotten password using a phone number and an SMS verification code. Clicks validate
 * input locally, then pass a params map to startLoad, tagged type 101 to send a code or type 103
 * to reset. loadData calls the matching ApiConfig method and stores the returned map in codeResult
 * or resetResult. refreshView then reads that field back for the task type with the same number. A
 * successful code request starts a 90-second countdown that locks the code button, and an incoming
 * SMS event fills the code field and unlocks the button early.
 */
package com.veldafen.guardcloud;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ErrorResult;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {

  private static final String LOG_TAG = "ForgetPwdActivity";

  EditText phoneEdit;
  EditText vertifyCodeEdit;
  EditText newPwdEdit;
  EditText confirmPwdEdit;
  Button codeButton;
  Button findButton;
  ApiConfig accountService;
  Map<String, Object> resetResult;
  Map<String, Object> codeResult;

  /** 获取验证码计时器 */
  CountDownTimer codeTimer = new CountDownTimer(90 * 1000, 1 * 1000) {

    @Override
    public void onTick(long millisUntilFinished) {
      long second = millisUntilFinished / 1000;
      codeButton.setText(String.format(getString(R.string.acquiring_vcode_ongoing), second));
      codeButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
      codeButton.setText(R.string.get_vertify_code);
      codeButton.setEnabled(true);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.forget_pwd);
    accountService = ApiConfig.getInstance(this);
    initView();
  }

  @Override
  protected void initView() {
    super.initView();
    tvMiddleTitle.setText(getString(R.string.findback_pwd));
    phoneEdit = (EditText) findViewById(R.id.phone_edit);
    vertifyCodeEdit = (EditText) findViewById(R.id.user_vertify);
    newPwdEdit = (EditText) findViewById(R.id.new_pwd);
    confirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd);
    findButton = (Button) findViewById(R.id.find_btn);
    findButton.setOnClickListener(this);
    codeButton = (Button) findViewById(R.id.code_btn);
    codeButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.code_btn) {
      requestVerifyCode(phoneEdit.getText().toString().trim());
    } else if (v.getId() == R.id.find_btn) {
      submitReset(phoneEdit.getText().toString().trim(), vertifyCodeEdit.getText().toString().trim(),
          newPwdEdit.getText().toString().trim(), confirmPwdEdit.getText().toString().trim());
    }
  }

  /**
   * Checks run in field order and stop at the first problem with a single toast: phone present and
   * valid, code present, password present and valid, confirmation present and valid, then both
   * passwords equal.
   */
  private void submitReset(String phone, String vertifyCode, String pwd, String confirmPwd) {
    if (CommonUtils.isEmpty(phone)) {
      showToast(R.string.input_phone_num);
      return;
    } else {
      if (!CommonUtils.isValidPhone(phone)) {
        showToast(R.string.phone_format_unvalid);
        return;
      }
    }
    if (CommonUtils.isEmpty(vertifyCode)) {
      showToast(R.string.input_vertify_code);
      return;
    }
    if (CommonUtils.isEmpty(pwd)) {
      showToast(R.string.input_pwd_please);
      return;
    } else {
      if (!CommonUtils.isValidPassword(pwd)) {
        showToast(R.string.input_right_pwd);
        return;
      }
    }
    if (CommonUtils.isEmpty(confirmPwd)) {
      showToast(R.string.again_confirm_pwd);
      return;
    } else {
      if (!CommonUtils.isValidPassword(confirmPwd)) {
        showToast(R.string.input_right_pwd);
        return;
      }
    }
    if (!pwd.equals(confirmPwd)) {
      showToast(R.string.twice_pwd_unsame);
      return;
    }

    Map<String, Object> params = new HashMap<String, Object>();
    params.put("type", 103);
    params.put("phone", phone);
    // confirmPwd is sent here, and at this point it equals pwd.
    params.put("pwd", confirmPwd);
    params.put("code", vertifyCode);
    startLoad(params);
  }

  private void requestVerifyCode(String phone) {
    if (CommonUtils.isEmpty(phone)) {
      showToast(getString(R.string.input_phone_num));
      return;
    } else {
      if (!CommonUtils.isValidPhone(phone)) {
        showToast(getString(R.string.phone_format_unvalid));
        return;
      }
    }
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("type", 101);
    params.put("phone", phone);
    startLoad(params);
  }

  @Override
  protected void loadData(Map<String, Object> params) {
    super.loadData(params);
    // Reads back the type the click handlers put in params. The unboxing cast needs every caller
    // to include it.
    int type = (Integer) params.get("type");
    if (type == 103) {
      String phone = (String) params.get("phone");
      String pwd = (String) params.get("pwd");
      String code = (String) params.get("code");
      resetResult = accountService.resetPassword(phone, pwd, code);
    } else if (type == 101) {
      String phone = (String) params.get("phone");
      codeResult = accountService.getVerifyCode(phone,2);
    }
  }

  /**
   * Results are judged by the map's state flag. A false state shows the server's ErrorResult
   * message when one is present, otherwise a generic failure toast.
   */
  @Override
  protected void refreshView(int taskType) {
    super.refreshView(taskType);
    if (taskType == 103) {
      if (resetResult == null) {
        showToast(getString(R.string.findback_pwd_fail));
        return;
      }
      boolean state = (Boolean) resetResult.get("state");
      if (state == false) {
        if (resetResult.get("result") == null) {
          showToast(getString(R.string.findback_pwd_fail));
          return;
        } else {
          ErrorResult errorResult = (ErrorResult) resetResult.get("result");
          if (errorResult != null) {
            showToast(errorResult.getMsg());
          } else {
            showToast(getString(R.string.findback_pwd_fail));
          }
          return;
        }
      } else {
        showToast(R.string.findback_pwd_success);
        // The result is cleared before closing, so onDestroy has nothing left to clear.
        if (resetResult != null) {
          resetResult.clear();
          resetResult = null;
        }
        finish();
      }
    } else if (taskType == 101) {
      if (codeResult == null) {
        showToast(getString(R.string.acquire_vcode_fail));
        return;
      }
      // An empty map counts as a failed code request, the same as null.
      if (codeResult.isEmpty()) {
        showToast(getString(R.string.acquire_vcode_fail));
        return;
      }
      boolean state = (Boolean) codeResult.get("state");
      if (state == false) {
        if (codeResult.get("result") != null) {
          ErrorResult errorResult = (ErrorResult) codeResult.get("result");
          if (errorResult != null) {
            showToast(errorResult.getMsg());
          } else {
            showToast(getString(R.string.acquire_vcode_fail));
          }
        } else {
          showToast(getString(R.string.acquire_vcode_fail));
        }
        return;
      } else {
        // An optional status flag can still reject a reply whose state is true. When the key is
        // absent, the request counts as successful.
        if(codeResult.get("status")!=null){
          boolean resultState = (Boolean) codeResult.get("status");
          if(!resultState){
            showToast(getString(R.string.acquire_vcode_fail));
            return;
          }
        }
        // Only a fully successful reply starts the countdown, so a failed request leaves the
        // button usable for an immediate retry.
        codeTimer.start();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops ticks that would otherwise write to the button after the screen is gone.
    if (codeTimer != null) {
      codeTimer.cancel();
    }
    if (resetResult != null) {
      resetResult.clear();
    }
    if (codeResult != null) {
      codeResult.clear();
    }
  }

  @Override
  public void onRefreshHttpRequest(boolean hasShown) {
    super.onRefreshHttpRequest(hasShown);

  }

  @Override
  public void onSmsCodeEvent(String vertifyCode) {
    super.onSmsCodeEvent(vertifyCode);
    // Empty codes and events that arrive while finishing are ignored. Otherwise the code field is
    // filled and the countdown ends early, so another code can be requested at once.
    if (CommonUtils.isEmpty(vertifyCode)) {
      return;
    }
    if (isFinishing()) {
      return;
    }
    vertifyCodeEdit.setText("" + vertifyCode);
    codeTimer.cancel();
    codeButton.setText(R.string.get_vertify_code);
    codeButton.setEnabled(true);
  }

}
