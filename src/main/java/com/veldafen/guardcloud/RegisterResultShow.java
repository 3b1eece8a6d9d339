/*
 * Shows the end-of-registration message and returns the user to the login screen on confirm. When
 * the caller reports a finished local check with a non-empty role string, the success text
 * replaces the default message and the content block is hidden.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldafen.utils.NetworkUtils;

public class RegisterResultShow extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_result);
		this.initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		boolean isDetectCheck = this.getIntent().getBooleanExtra("isDetectCheck", false); // true：在本地检测核查完成
		String roleString = this.getIntent().getStringExtra("roleString");
		// The title bar's back text is hidden, which leaves the confirm button as the visible way
		// to go on.
		tvBackText.setVisibility(View.GONE);
		tvMiddleTitle.setText(this.getString(R.string.reg_msg_toast));
		if(isDetectCheck && !NetworkUtils.isEmpty(roleString)){//本地检测核查成功，显示核查通过提示
			((TextView)this.findViewById(R.id.register_result)).setText(R.string.register_info_check_ok);
			this.findViewById(R.id.register_content).setVisibility(View.GONE);
		}
		((Button)this.findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterResultShow.this, LoginActivity.class);
				startActivity(intent);
				// Finishing right after starting login keeps this screen out of the back stack.
				RegisterResultShow.this.finish();
			}
		});
	}

	/**
	 * Launch helper; both values travel as intent extras and are read back in initView.
	 */
	public static void start(Context context,boolean isDetectCheck,String roleString){
		Intent toCurActivity = new Intent(context, RegisterResultShow.class);
		toCurActivity.putExtra("isDetectCheck", isDetectCheck);
		toCurActivity.putExtra("roleString", roleString);
		context.startActivity(toCurActivity);
	}
}
