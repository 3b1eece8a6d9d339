/*
 * Lets the user change their password. On submit, three trimmed inputs are validated, then
 * startLoad passes the old and new values to loadData, which calls ApiConfig.changePassword and
 * keeps the returned map in resultMap. refreshView(103) reads that map and shows either the
 * server's error or a success toast. On success it closes the screen and, when opened for a
 * login-password change, returns the new password to the caller. The type key 103 ties the request
 * parameters to both the loadData and refreshView branches.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ErrorResult;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 *
 */
public class ChangePwdActivity extends BaseActivity{

	/**修改密码请求码*/
	public static final int CHANGE_PWD_REQUEST_CODE = 111110;
	
	EditText oldPwdInput,newPwdInput,confirmPwdInput;
	Button submitButton;
	
	/**
	 * Written by loadData and read by refreshView; cleared after a successful change.
	 */
	Map<String, Object> resultMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.txt_change_pwd_title));
		
		bindViews();
	}

	/**
	 * 绑定视图
	 */
	private void bindViews(){
		oldPwdInput = (EditText) findViewById(R.id.et_change_pwd_old_pwd);
		newPwdInput = (EditText) findViewById(R.id.et_change_pwd_new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.et_change_pwd_sure_pwd);
		submitButton = (Button) findViewById(R.id.btn_change_pwd_hand_up);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_change_pwd_hand_up:{ //修改密码
			
			attemptChangePwd(oldPwdInput.getText().toString().trim(), 
							 newPwdInput.getText().toString().trim(), 
							 confirmPwdInput.getText().toString().trim());
			// The keyboard is hidden whether or not validation let the request go out.
			CommonUtils.hideKeyboard(ChangePwdActivity.this, oldPwdInput);
			
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * 尝试修改密码：验证并发请求
	 * @param oldPwd 		原密码
	 * @param newPwd 	新密码
	 * @param addrPwd 	确认密码
	 */
	private void attemptChangePwd(String oldPwd, 
								  String newPwd,
								  String addrPwd) {
		// The checks run in order and the first one that fails shows its toast and stops. Both new
		// and confirm must be non-empty and pass isValidPwd, and they must match after trimming.
		if(CommonUtils.isEmpty(oldPwd)){
			showToast(R.string.please_input_old_pwd);
			return ;
		}
		if(CommonUtils.isEmpty(newPwd)){
			showToast(R.string.please_input_new_pwd);
			return ;
		}
		if(!CommonUtils.isValidPwd(newPwd)){
			showToast(R.string.input_right_pwd);
			return ;
		}
		if(CommonUtils.isEmpty(addrPwd)){
			showToast(R.string.again_confirm_pwd);
			return ;
		}
		if(!CommonUtils.isValidPwd(addrPwd)){
			showToast(R.string.input_right_pwd);
			return ;
		}
		if(!newPwd.equals(addrPwd)){
			showToast(R.string.twice_pwd_unsame);
			return ;
		}
		// 发送修改密码请求
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 103);
		params.put("oldpwd", oldPwd);
		// Sends the confirm value, which the check above has shown equals newPwd.
		params.put("newpwd", addrPwd);

		startLoad(params);
		
	}
	
	/**
	 * The context must be an Activity because of the cast below. The loginChange extra is read
	 * back in refreshView to decide whether to return a result.
	 */
	public static void startForResult(Context context, boolean isChangeLoginPwd, int reqCode){
		Intent i = new Intent(context, ChangePwdActivity.class);
		i.putExtra("loginChange", isChangeLoginPwd);
		((Activity)context).startActivityForResult(i, reqCode);
	}
	
	public static void start(Context context){
		// Uses request code 0 and no login change, so no password is returned on success.
		startForResult(context, false, 0);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		int type = (Integer) params.get("type");
		if(type==103){
			String oldPwd = (String) params.get("oldpwd");
			String newPwd = (String) params.get("newpwd");
			resultMap = ApiConfig.getInstance(this).changePassword(oldPwd, newPwd);
			try {
				// Pauses 500 ms after the server call before loadData returns.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		
		if(type==103){
			if(resultMap==null){
				showToast(getString(R.string.modify_pwd_fail));
				return ;
			}
			// state must hold a Boolean. When it is false, the ErrorResult under result supplies
			// the message, or a generic failure toast is shown if that is absent.
			if(!(Boolean) resultMap.get("state")){
				ErrorResult errorResult = (ErrorResult) resultMap.get("result");
				if(errorResult!=null){
					showToast(errorResult.getMsg());
				}else{
					showToast(getString(R.string.modify_pwd_fail));
				}
				return ;
			}
			
			showToast(R.string.modify_pwd_success);
			//清空数据
			if(resultMap!=null){
				resultMap.clear();
				resultMap = null;
			}
			
			// For a login-password change, returns the trimmed confirm field as newPwd with
			// RESULT_OK before finishing.
			boolean isChangeLoginPwd = getIntent().getBooleanExtra("loginChange", false);
			if(isChangeLoginPwd){//修改登录密码成功
				Intent i = new Intent();
				i.putExtra("newPwd", confirmPwdInput.getText().toString().trim());
				setResult(RESULT_OK, i);
			}
			
			//finish
			finish();
		}
	}

	@Override
	public void onRefreshHttpRequest(final boolean isRefresh) {
		super.onRefreshHttpRequest(isRefresh);
	}
	
}
