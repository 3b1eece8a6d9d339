/*
 * Lets the user give a reason and terminate a task. It reuses the execution-report layout with the
 * location and photo sections hidden. Commit checks the trimmed text, asks for confirmation, then
 * passes a type-136 parameter map to the inherited startLoad. loadData sends the task id and the
 * text in the input to the API and stores the response in the shared result field. refreshView
 * reads the response's "state" flag for type 136, then shows a toast, and on success finishes with
 * RESULT_OK.
 */
package com.veldafen.guardcloud;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldafen.api.ApiConfig;
import com.veldafen.utils.CommonUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;

import java.util.HashMap;
import java.util.Map;

public class WJRTerminateTaskActivity extends BaseActivity {

	private static final String TAG = "WJRTerminateTaskActivity";

	private EditText reportInput;
	private Button commitButton;
	/**
	 * Task to terminate, taken from the "taskId" intent extra; it is 0 when the extra is absent.
	 */
	private int taskId;

	/**
	 * Written by loadData and read by refreshView; while it is null, refreshView returns without
	 * any toast.
	 */
	Map<String, Object> result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exec_result_report);
		taskId = getIntent().getIntExtra("taskId", 0);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		tvMiddleTitle.setText(getString(R.string.terminate_task));
		tvBackText.setVisibility(View.VISIBLE);

		reportInput = (EditText) findViewById(R.id.report_input);
		reportInput.setHint(R.string.hint_terminate_task);

		commitButton = (Button) findViewById(R.id.commit_btn);
		commitButton.setText(R.string.confirm_terminate);
		commitButton.setOnClickListener(this);

        //不需要设置位置
		View locationView = findViewById(R.id.location_layout);
        locationView.setVisibility(View.GONE);

        //不需要拍照
        View tackPictureView = findViewById(R.id.img_layout);
        tackPictureView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.commit_btn:
				String reportContent = reportInput.getText().toString().trim();
				if (CommonUtils.isEmpty(reportContent)) {
					showToast(R.string.please_input_terminate_task_reason);
					return;
				}
                // Counted after trimming, so 100 characters pass and 101 are rejected.
                if(reportContent.length() > 100){
                    showToast(R.string.content_text_limit);
                    return;
                }
				// Nothing is sent until the user confirms in the dialog.
				showCloseTaskDialog();
				break;
		}
	}

    private void showCloseTaskDialog(){
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) getString(R.string.terminate_task_close_task));
        dialog.setConfirmListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                terminateTask(taskId,true);
            }
        });
        dialog.setCancelListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.setButtonType(2);
        dialog.show();
    }

	/**
	 * Only the type and task id go into the map; loadData reads the reason from the input field.
	 */
	private void terminateTask(int taskId, boolean isDoExec) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 136);
		params.put("taskId", taskId);
		startLoad(params, isDoExec);
	}

	@Override
	protected void loadData(Map<String, Object> actionParam) {
		super.loadData(actionParam);
		int type = (Integer) actionParam.get("type");
		if (136 == type) {
			int taskId = (Integer) actionParam.get("taskId");
			// The reason is read again from the input, trimmed as in onClick, and is not checked
			// again here.
			String reason = reportInput.getText().toString().trim();

			result = ApiConfig.getInstance(this).terminateTask(taskId, reason);
		}
	}

	@Override
	protected void refreshView(int actionType) {
		super.refreshView(actionType);

		if (136 == actionType) {
			if (null == result) {
				return;
			}
			// Expects the response map to hold a Boolean under "state".
			boolean bGetData = (Boolean) result.get("state");
			if (!bGetData) {
				showToast(R.string.terminate_task_fali);
				return;
			} else {
				showToast(R.string.terminate_task_success);
				// Tells an activity that opened this screen for a result that the termination
				// succeeded.
				setResult(RESULT_OK);
				finish();
            }

		}

	}
}
