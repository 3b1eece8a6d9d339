/*
 * Shows the WJR account's home menu and opens a screen for each row. initView fills a ListView
 * from the wjr_main_menu string array and maps tapped positions 0 to 3 to the notice list, the
 * registration review list, personal info and user management; rows past the fourth do nothing.
 * The array's order must match these positions.
 */
package com.veldafen.guardcloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 首页（WJR 账号）：通知、注册审核、个人信息、用户管理
 */
public class WJRMainActivity extends BaseActivity {

	private ListView menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjr_main);
		// Called after setContentView, since it looks up R.id.menu_list in the inflated layout.
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		menuList = (ListView) findViewById(R.id.menu_list);
		menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.wjr_main_menu)));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					WJRNoticeListActivity.launch(WJRMainActivity.this);
					break;
				case 1:
					WJRCheckRegisterUserList.start(WJRMainActivity.this);
					break;
				case 2:
					startActivity(new Intent(WJRMainActivity.this, WJRPersonInfoActivity.class));
					break;
				case 3:
					UserMrgActivity.start(WJRMainActivity.this);
					break;
				}
			}
		});
	}
}
