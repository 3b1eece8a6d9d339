/*
 * Opens a detail screen for a task-module bean passed as a JSON string in the "bean" extra.
 * loadDetail sends a type 166 request to startLoad, and loadData then fetches training detail by
 * id into resultMap.
 */
package com.veldafen.guardcloud;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.TaskMoludeBean;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class TaskMoludeDetailActivity extends BaseActivity{

	TaskMoludeBean bean;
	public final String tag = getClass().getSimpleName();

	Map<String, Object> resultMap = null;

	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_detail_layout);
		initView();
		// An absent or empty extra leaves bean null.
		bean = parseBean(getIntent().getStringExtra("bean"));
		resultMap = new HashMap<>();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.train_detail_string));
	}

	/**
	 * Uses Gson to turn the JSON string back into a TaskMoludeBean, the reverse of the toJson
	 * calls that build the extra.
	 */
	private TaskMoludeBean parseBean(String beanStr){
		if(CommonUtils.isEmpty(beanStr)) return null;
		Gson gson = new Gson();
		return gson.fromJson(beanStr, TaskMoludeBean.class);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.enter_btn) {
			v.getId();
		}
	}

	private void loadDetail(int postId, boolean boo) {
		Map<String, Object> map = new HashMap<>();
		map.put("type", 166);
		map.put("id", postId);
		startLoad(map, boo);
	}

	@Override
	protected void loadData(Map<String, Object> map) {
		super.loadData(map);
		// The type and id arrive boxed as Integer from loadDetail.
		int type = (Integer) map.get("type");
		if (type == 166) {
			int id = (Integer) map.get("id");
			// Replaces the empty map created in onCreate with the API result.
			resultMap = ApiConfig.getInstance(this).getTrainDetail(id);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	boolean initialized = true;
}
