/*
 * Sends a drone feedback message made of a title and a content. Tapping submit runs
 * submitFeedback, which trims and checks both fields and then queues a form request with a
 * blocking dialog under code 356. afterCrazyWork handles only that code: on success it shows a
 * toast and closes the screen; otherwise it shows the server's error or a generic failure.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen to leave a drone feedback message, opened from the feedback records: a title and a
 * content, posted as a new feedback that the records list (unreplied until the platform answers).
 */
public class UAVFeedbackActivity extends BaseActivity {

    /**
     * Feedback endpoint; the title and content are added as parameters in submitFeedback.
     */
    private static final String UAV_FEEDBACK_URL = ApiConfig.API_PATH + "uav_feedback";

    private EditText titleInput;

    private EditText contentInput;

    public static void start(Context context) {
        Intent intent = new Intent(context, UAVFeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uav_feedback);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.uav_feedback_add);
        titleInput = (EditText) findViewById(R.id.et_title);
        contentInput = (EditText) findViewById(R.id.et_content);
        // The activity itself is the click listener, so taps arrive in onClick.
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; only the submit view starts a submission.
        super.onClick(view);
        if (view.getId() == R.id.tv_submit) {
            submitFeedback();
        }
    }

    private void submitFeedback() {
        // Both inputs are trimmed, so whitespace alone counts as empty; the title is checked
        // first, so only one hint is shown at a time.
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.uav_feedback_title_hint);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.uav_feedback_content_hint);
            return;
        }
        // The manager's callback is set to this screen so that its result reaches afterCrazyWork.
        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);
        // The title and content are passed to buildUrl together with the endpoint.
        String url = manager.buildUrl(UAV_FEEDBACK_URL, params);
        // 356：提交留言请求标识
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setLoadingText(getString(R.string.submiting_module))
                .setRequestCode(356)
                .setManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.DIALOG)
                .build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int pageindex, String requestURL, int code, boolean isSuccessed) {
        super.afterCrazyWork(result, pageindex, requestURL, code, isSuccessed);
        // Ignores other request codes and any result that arrives while the screen is finishing.
        if (isFinishing() || code != 356) {
            return;
        }
        // Success needs both the success flag and a non-empty body.
        if (isSuccessed && !CommonUtils.isEmpty(result)) {
            showToast(R.string.commit_success);
            // The records list reloads on its return, showing the new feedback.
            finish();
            return;
        }
        // Error text is parsed only when there is a body; without usable text the generic upload
        // failure is shown.
        String error = CommonUtils.isEmpty(result) ? null : ApiConfig.getInstance(this).parseErrorMsg(result);
        showToast(CommonUtils.isEmpty(error) ? getString(R.string.commit_upload_fail) : error);
    }
}
