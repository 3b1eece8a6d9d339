/*
 * Shows the household-policy page as an empty state: it reuses the help layout, sets the title,
 * then hides the loading text and the web view so that only the empty view is visible. start opens
 * it from any context.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 户籍政策（便民服务）：页面地址未配置时显示空页
 */
public class HouseholdPolicyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.household_policy);
		findViewById(R.id.loading_data_text).setVisibility(View.GONE);
		findViewById(R.id.webView).setVisibility(View.GONE);
		findViewById(R.id.empty).setVisibility(View.VISIBLE);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, HouseholdPolicyActivity.class));
	}
}
