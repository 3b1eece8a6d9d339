/*
 * Collects the rectification result for one hidden-danger record and submits it as a form. start
 * writes the record id under the extra key collectId, which onCreate reads back (0 if absent)
 * before initView binds the thirteen text fields and the submit button. submitRectification trims
 * every field, requires only the responsible unit and the result, and posts everything together
 * with the id as request 334. afterCrazyWork handles that code and closes the screen once the
 * server reports success.
 */
package com.veldafen.guardcloud.jm.traffic;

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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 隐患整治结果提交
 */
public class HiddenDangerRectificationActivity extends BaseActivity {
    /**
     * Id of the collection record being rectified, sent as collectionId. It stays 0 when the
     * launching intent carries no collectId extra.
     */
    private int collectId;
    private EditText etResponsibleUnit;
    private EditText etRenovationTerm;
    private EditText etEvaluate;
    private EditText etFundsSource;
    private EditText etSign;
    private EditText etMarkingLine;
    private EditText etReflector;
    private EditText etBarsGuardrail;
    private EditText etWaveGuardrail;
    private EditText etDecelerationFacility;
    private EditText etOtherMeasures;
    private EditText etResult;
    private EditText etRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_danger_rectification);
        // This key must match the one written in start.
        collectId = getIntent().getIntExtra("collectId", 0);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText("整治结果");
        etResponsibleUnit = (EditText) findViewById(R.id.et_responsible_unit);
        etRenovationTerm = (EditText) findViewById(R.id.et_renovation_term);
        etEvaluate = (EditText) findViewById(R.id.et_evaluate);
        etFundsSource = (EditText) findViewById(R.id.et_funds_sourceint);
        etSign = (EditText) findViewById(R.id.et_sign);
        etMarkingLine = (EditText) findViewById(R.id.et_marking_line);
        etReflector = (EditText) findViewById(R.id.et_reflector);
        etBarsGuardrail = (EditText) findViewById(R.id.et_bars_guardrail);
        etWaveGuardrail = (EditText) findViewById(R.id.et_wave_guardrail);
        etDecelerationFacility = (EditText) findViewById(R.id.et_slow_down_equipment);
        etOtherMeasures = (EditText) findViewById(R.id.et_other_measures);
        etResult = (EditText) findViewById(R.id.et_result);
        etRemark = (EditText) findViewById(R.id.et_remark);
        // Each tap on tv_rectification runs validation and, if that passes, sends a new request.
        findViewById(R.id.tv_rectification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRectification();
            }
        });
    }

    /**
     * Reads and trims all fields, validates them, then builds the form request. Empty optional
     * fields are still sent as empty strings, so every submit carries all fourteen keys.
     */
    private void submitRectification() {
        String responsibleUnit = etResponsibleUnit.getText().toString().trim();//"责任单位",
        String renovationTerm = etRenovationTerm.getText().toString().trim();//"整治期限",
        String evaluate = etEvaluate.getText().toString().trim();//"评估报告",
        String fundsSourceint = etFundsSource.getText().toString().trim();//"经费来源",
        String sign = etSign.getText().toString().trim();//"标志标牌",
        String markingLine = etMarkingLine.getText().toString().trim();//"标线",
        String reflector = etReflector.getText().toString().trim();//"反光设施",
        String barsGuardrail = etBarsGuardrail.getText().toString().trim();//"防眩护栏",
        String waveGuardrail = etWaveGuardrail.getText().toString().trim();//"波形护栏",
        String decelerationFacility = etDecelerationFacility.getText().toString().trim();//"减速设施",
        String otherMeasures = etOtherMeasures.getText().toString().trim();//"其他措施",
        String result = etResult.getText().toString().trim();//"整治结果",
        String remark = etRemark.getText().toString().trim();//"备注"

        // Only these two fields are checked. The first missing one shows a toast and stops the
        // submit, so when both are empty only the responsible-unit prompt appears.
        if (TextUtils.isEmpty(responsibleUnit)) {
            showToast("请输入责任单位");
            return;
        }
        if (TextUtils.isEmpty(result)) {
            showToast("请输入整治结果");
            return;
        }


        RequestManager requestManager = RequestManager.getInstance(HiddenDangerRectificationActivity.this);
        requestManager.setCallback(this);
        // Parameter names are sent exactly as written, including fundsSourceint, so renaming one
        // changes what the endpoint receives.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("collectionId", String.valueOf(collectId)));
        param.add(new BasicNameValuePair("responsibleUnit", responsibleUnit));
        param.add(new BasicNameValuePair("renovationTerm", renovationTerm));
        param.add(new BasicNameValuePair("evaluate", evaluate));
        param.add(new BasicNameValuePair("fundsSourceint", fundsSourceint));
        param.add(new BasicNameValuePair("sign", sign));
        param.add(new BasicNameValuePair("markingLine", markingLine));
        param.add(new BasicNameValuePair("reflector", reflector));
        param.add(new BasicNameValuePair("barsGuardrail", barsGuardrail));
        param.add(new BasicNameValuePair("waveGuardrail", waveGuardrail));
        param.add(new BasicNameValuePair("decelerationFacility", decelerationFacility));
        param.add(new BasicNameValuePair("otherMeasures", otherMeasures));
        param.add(new BasicNameValuePair("result", result));
        param.add(new BasicNameValuePair("remark", remark));

        // The fields go to buildFormUrl along with the endpoint, and the task is marked FORM,
        // cancelable and retryable. Request code 334 is what afterCrazyWork matches on.
        String url = requestManager.buildFormUrl(ApiConfig.HIDDEN_DANGER_RECTIFICATION, param);
        RequestTask task = new RequestBuilder.Builder(HiddenDangerRectificationActivity.this)
                .setUrl(url)      // 请求路径
                .setMethod(RequestTask.HttpMethod.FORM.ordinal())    // post 请求
                .setLoadingText(getString(R.string.acquire_ongoing))   // 提示语
                .setCancelable(true)
                .setRetry(true)
                .setRequestCode(334)  // 请求码
                .setCallback(requestManager)                  // 请求结果回调
                .setPriority(RequestTask.Priority.HIGH)      // 请求的优先级
                .setDialogMode(RequestTask.DialogMode.DIALOG)
                .build();
        RequestManager.getInstance(HiddenDangerRectificationActivity.this).execute(task);
    }

    @Override
    public void afterCrazyWork(String requestResult, int resultCode, String requestUrl, int requestCode, boolean isSuccessed) {
        super.afterCrazyWork(requestResult, resultCode, requestUrl, requestCode, isSuccessed);
        // Skips toasts and finish once the activity is already closing.
        if (isFinishing()) {
            return;
        }
        if (requestCode == 334) {
            // On a failed request, the parsed error message is shown if there is one, otherwise a
            // generic failure text.
            if (!isSuccessed) {
                String msg = ApiConfig.getInstance(this).parseErrorMessage(requestResult);
                showToast(CommonUtils.isEmpty(msg) ? "整改失败" : msg);
                return;
            }
            // A successful request with an empty body shows nothing. With a body, only a success
            // value of true shows the success toast and finishes, returning to the previous
            // screen. False leaves the form open for another try.
            if (!CommonUtils.isEmpty(requestResult)) {
                try {
                    JSONObject jsonObject = new JSONObject(requestResult);
                    if (jsonObject.getBoolean("success")) {
                        showToast("整改成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("整改失败");
                }
            }
        }
    }

    /**
     * Opens the form for the given record, carrying the id as the collectId extra.
     */
    public static void start(final Context context, final int collectId) {
        Intent intent = new Intent(context, HiddenDangerRectificationActivity.class);
        intent.putExtra("collectId", collectId);
        context.startActivity(intent);
    }

}
