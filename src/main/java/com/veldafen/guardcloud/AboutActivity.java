/*
 * Shows the about screen with the app's version name, plus a policy entry that opens the policy
 * web page for the privacy version in the attached-user result.
 */
package com.veldafen.guardcloud;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldafen.bean.AttachUserResult;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

public class AboutActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.txt_app_setting_about));
		showVersion();
		findViewById(R.id.policy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.policy) {
			AttachUserResult attachUserResult = NetworkUtils.getAttachUserResult(this);
			// With no attached-user result the tap does nothing and no message is shown.
			if(attachUserResult!=null){
				PolicyWebViewActivity.start(AboutActivity.this , attachUserResult.getPrivacyVersion(),false,false,0);
			}
		}
	}

	private void showVersion() {
		TextView tvVersion = (TextView) findViewById(R.id.version);
		tvVersion.setText(CommonUtils.getVersionName(this));
	}
}
