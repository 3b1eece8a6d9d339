/*
 * Shows the signed-in user's profile from NetworkUtils.getUserInfo and links to screens for
 * changing the phone number, nickname, report address and agency application. The phone change is
 * started for a result, and onActivityResult writes the returned "phone" extra back into the phone
 * field.
 */
package com.veldafen.guardcloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldafen.bean.AttachUserResult;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

public class WJRPersonInfoActivity extends BaseActivity {
	
	private TextView accountView;
	private TextView realNameView;
	private TextView sexView;
	private TextView policeCodeView;
	private TextView idCardView;
	private TextView groupView;
	private TextView phoneView;
	Button addAddressButton;
	private Button agencyButton;
	/**
	 * Request code for the phone change, matched in onActivityResult.
	 */
	private static final int REQUEST_MODIFY_PHONE = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjr_person_info);
		initView();
		AttachUserResult userInfo = NetworkUtils.getUserInfo(this);
		// With no stored user info, every field keeps its layout default.
		if(userInfo!=null){
			accountView.setText(userInfo.getUsername());
			realNameView.setText(CommonUtils.toDisplayText(userInfo.getRealName()));
			// An empty sex value falls back to a fixed default label.
			if(!CommonUtils.isEmpty(userInfo.getSex())){
				sexView.setText(userInfo.getSex());
			}else{
				sexView.setText("男");
			}
			policeCodeView.setText(CommonUtils.toDisplayText(userInfo.getPoliceCode()));
			idCardView.setText(CommonUtils.toDisplayText(userInfo.getCard()));
			phoneView.setText(CommonUtils.toDisplayText(userInfo.getTelephone()));
			// The group text is set as returned, without toDisplayText.
			groupView.setText(userInfo.getPolice());
		}
	}
 
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.txt_personal_info_personal_title));
		bindViews();
	}

	private void bindViews() {
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(R.string.nickname_setting);
		accountView = (TextView) findViewById(R.id.account);
		realNameView = (TextView) findViewById(R.id.realname);
		sexView = (TextView) findViewById(R.id.sex);
		policeCodeView = (TextView) findViewById(R.id.jinghao);
		idCardView = (TextView) findViewById(R.id.idcard);
		groupView = (TextView) findViewById(R.id.wujian_group);
		phoneView = (TextView) findViewById(R.id.phone);
		// Every click registered here, including the title bar's right text, is handled by onClick
		// below.
		findViewById(R.id.modify_phone).setOnClickListener(this);
		addAddressButton = (Button)findViewById(R.id.add_report_addr_btn);
		addAddressButton.setVisibility(View.VISIBLE);
		addAddressButton.setOnClickListener(this);
		agencyButton = (Button)findViewById(R.id.btn_apply_agency);
		agencyButton.setVisibility(View.VISIBLE);
		agencyButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.modify_phone){
			ModifyPhoneActivity.start(this, REQUEST_MODIFY_PHONE);
		}else if(v.getId() == R.id.right_text){
			SettingNickName.start(this);
		}else if(v.getId() == R.id.add_report_addr_btn){
			// Request code 7002 has no matching branch in onActivityResult here.
			AddReportAddressActivity.start(this, 7002);
		}else if(v.getId() == R.id.btn_apply_agency){
			ApplyHouseAgencyActivity.start(this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result changes nothing; for the phone request any other result code reads
		// the "phone" extra and shows it.
		if(resultCode == RESULT_CANCELED){
			return;
		}
		if(requestCode == REQUEST_MODIFY_PHONE){
			String phone = data.getStringExtra("phone");
			phoneView.setText(CommonUtils.toDisplayText(phone));
		}
	}
}
