/*
 * Screen where the user applies for the collection permission. The launcher passes a check status
 * and a failure reason as extras. onCreate reads them, and initView uses the status to show or
 * hide the reason input and the submit button. A tap on submit checks the status and the reason
 * text, then startApply hands a type 216 request to startLoad. loadData, for that type, sends the
 * reason through ApiConfig and keeps the response in data. refreshView, for the same type, reads
 * data to report success and close, or to show the server's error.
 */
package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ErrorResult;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.ui.XEditText;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请EE110权限界面
 */
public class ApplyEE110PermissionActivity extends BaseActivity {
    public static final String TAG = "ApplyEE110PermissionActivity";

    Button commitBtn;
    LinearLayout input_layout;
    XEditText resson_input;
    TextView showText;

    //0：未申请   1:审核中  3：未通过
    int status = 0;
    /**
     * Response map from applyEE110Permission. refreshView reads a Boolean under "state" and, on
     * failure, an ErrorResult under "result".
     */
    Map<String, Object> data;
    /**
     * Set from the "reason" extra in onCreate and used only in the text shown for status 3.
     */
    String failReason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_ee110_layout);

        // Reads the key checkStatus, not status; createIntent writes the same value under both
        // keys, and 0 is used when the extra is absent.
        status = getIntent().getIntExtra("checkStatus", 0);
        failReason = getIntent().getStringExtra("reason");
        CommonUtils.log(TAG, "the police check status ==== " + status);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        this.tvMiddleTitle.setText(getString(R.string.illegal_park_collect_string));
        input_layout = (LinearLayout) findViewById(R.id.input_layout);
        showText = (TextView) findViewById(R.id.show_text);

        resson_input = (XEditText) findViewById(R.id.resson_input);
        commitBtn = (Button) findViewById(R.id.enter_btn);
        commitBtn.setOnClickListener(this);

        // Statuses 0 and 3 allow a new application, so the input and button are shown. Status 1
        // hides both. Any other value leaves the views as this method found them.
        if (status == 0) {
            input_layout.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            showText.setText(getString(R.string.current_not_collect_permission));
        } else if (status == 3) {
            input_layout.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            showText.setText("申请失败：" + failReason + "\n" + getString(R.string.current_not_collect_permission3));
        } else if (status == 1) {
            input_layout.setVisibility(View.GONE);
            commitBtn.setVisibility(View.GONE);
            showText.setText(getString(R.string.current_not_collect_permission2));
        }
    }

    /**
     * Opens the screen with status 0 and an empty reason.
     */
    public static void createIntent(Context context) {
        Intent intent = new Intent(context, ApplyEE110PermissionActivity.class);
        createIntent(context, 0, "");
    }

    public static void createIntent(Context context, int status) {
        createIntent(context, status, "");
    }

    /**
     * onCreate reads only the checkStatus and reason extras written here.
     */
    public static void createIntent(Context context, int status, String reason) {
        Intent intent = new Intent(context, ApplyEE110PermissionActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("checkStatus", status);
        intent.putExtra("reason", reason);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.enter_btn) {
            //判断资质审核通过情况
            if (status != 3 && status != 0) {
                showToast("没有提交审核权限");
                return;
            }
            String reasonStr = resson_input.getText().toString().trim();
            if (CommonUtils.isEmpty(reasonStr)) {
                showToast("请输入申请原因");
                return;
            }

            // A trimmed reason of up to 50 characters is sent; 51 or more characters show the
            // length limit toast instead.
            if (CommonUtils.isEmpty(reasonStr) || reasonStr.length() <= 50) {
                startApply(true);
            } else {
                showToast(R.string.content_text_limit_five);
            }
        }
    }

    /**
     * 216 is the request type that loadData and refreshView both match on.
     */
    private void startApply(boolean isShowDialog) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 216);
        startLoad(params, isShowDialog);
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        int type = (Integer) params.get("type");
        if (type == 216) {
            // The reason is read from the field again at load time rather than passed in params,
            // so whatever the field holds then is sent.
            String reasonStr = resson_input.getText().toString().trim();
            data = ApiConfig.getInstance(this).applyEE110Permission(reasonStr);
        }
    }

    @Override
    protected void refreshView(int requestType) {
        super.refreshView(requestType);
        if (requestType == 216) {

            // The Boolean cast needs the "state" key to be present; on success the map is cleared
            // and the screen closes.
            if ((Boolean) data.get("state")) {
                showToast(R.string.apply_police_commit_success);
                if (data != null) data.clear();
                finish();
            } else {
                // A toast appears only when an ErrorResult is present; otherwise a failure shows
                // nothing.
                ErrorResult error = (ErrorResult) data.get("result");
                if (error != null) {
                    showToast(error.getMsg());
                }
            }
        }
    }
}
