/*
 * Shows the officer's illegal-parking record page as an empty state: it reuses the help layout,
 * sets the title, then hides the loading text and the web view so that only the empty view is
 * visible. start opens it from any context.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 违停上报记录（民警）：暂无记录时显示空页
 */
public class PoliceIlleagalParkRecordListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.police_illegal_park_record);
		findViewById(R.id.loading_data_text).setVisibility(View.GONE);
		findViewById(R.id.webView).setVisibility(View.GONE);
		findViewById(R.id.empty).setVisibility(View.VISIBLE);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, PoliceIlleagalParkRecordListActivity.class));
	}
}
