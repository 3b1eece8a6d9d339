/*
 * Collects feedback text and submits it: the send button checks for non-empty input and a network,
 * then submitFeedback starts a load tagged with type 206. loadData calls submitSuggestion with the
 * trimmed text and stores the outcome in submitted, which refreshView reads for the same tag to
 * show success and close, or to show failure. The title bar's right text opens the feedback record
 * list.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldafen.api.ApiConfig;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class SuggestionFeedbackActivity extends BaseActivity {

	private EditText feedbackInput = null;
	private Button sendButton;
	/**
	 * Shared between loadData and refreshView; false unless the last submission returned a map
	 * whose state is true.
	 */
	boolean submitted = false;

	public static void start(Context context) {
		Intent intent = new Intent(context, SuggestionFeedbackActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion_feedback_layout);


		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.suggestion_feedback));
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(R.string.feedback_record);

		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);

		feedbackInput = (EditText) findViewById(R.id.edit_faceback);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_btn:
			// Empty input shows the suggestion hint instead of sending; no network shows
			// network_invalid.
			if (!TextUtils.isEmpty(feedbackInput.getText().toString())) {
				if (CommonUtils.isNetworkAvailable(this)) {
					submitFeedback();
				} else {
					showToast(getString(R.string.network_invalid));
				}
			} else {
				showToast(getString(R.string.suggestion_hint));
			}
			break;

		case R.id.right_text://意见反馈记录列表
			FeedbackRecordList.start(this);
			break;
		}

	}

	/**
	 * 提交反馈
	 */
	private void submitFeedback() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// 206 is the tag that loadData and refreshView both check; other tags pass through them
		// untouched.
		paramsMap.put("type", 206);
		startLoad(paramsMap);
	}

	@Override
	protected void loadData(Map<String, Object> paramsMap) {
		super.loadData(paramsMap);
		int type = (Integer) paramsMap.get("type");
		if (type == 206) {
			String feedBack = feedbackInput.getText().toString().trim();
			Map<String, Object> resultMap = ApiConfig.getInstance(this).submitSuggestion(feedBack);
			// A null result map counts as a failed submission.
			if (resultMap != null) {
				boolean state = (Boolean) resultMap.get("state");
				if (state) {
					submitted = true;
				} else {
					submitted = false;
				}
			} else {
				submitted = false;
			}
		}

	}

	@Override
	protected void refreshView(int resourceId) {
		super.refreshView(resourceId);
		if (resourceId == 206) {
			if (submitted) {
				showToast(getString(R.string.submit_suggestion_success));
				finish();
			} else {
				showToast(getString(R.string.submit_suggestion_fail));
			}
		}
	}
}
