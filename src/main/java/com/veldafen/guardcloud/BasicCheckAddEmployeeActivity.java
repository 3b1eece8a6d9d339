/*
 * Adds, views or edits one employee of a unit on a single form. Intent extras pick the mode: no
 * employee means add, an employee with isEdit true means edit, and any other employee means
 * detail. buildForm creates the fields from a form config and fillForm copies the employee into
 * them outside add mode. In add and edit modes the title-bar text triggers validation and a form
 * request 319, answered in afterCrazyWork. Typing an 18-character ID card number sets the sex
 * field from the card's 17th character.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectionHouseEmpPeople;
import com.veldafen.bean.config.FormItemInfo;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.form.FormItemClickListener;
import com.veldafen.ui.form.FormItemView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FormConfigLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 基础核查添加/编辑人员
 */

public class BasicCheckAddEmployeeActivity extends BaseActivity implements TextWatcher, FormItemClickListener {

    private ScrollView scrollView;
    private LinearLayout peopleLayout;
    private FormItemView nameField;
    private FormItemView cardField;
    private FormItemView sexField;
    private FormItemView phoneField;

    /**
     * 0 means male and 1 female, as fillForm and onTextChanged use it; in add mode it stays 0
     * until a full card number sets it.
     */
    private int sex;

    private CollectionHouseEmpPeople employee;

    private static final int MODE_ADD = 1;
    private static final int MODE_DETAIL = 2;
    private static final int MODE_EDIT = 3;
    /**
     * Source-retention annotation, so it has no effect at run time.
     */
    @EmployeeFormMarker
    private int mode = MODE_ADD;
    /**
     * Rejects a second submit while one is pending; it is created after initView, since only a
     * click can reach submit.
     */
    private SubmitGuard loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flow_people);
        employee = getIntent().getParcelableExtra("employee");
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        // mode must be set before initView, because the title, the submit text and field
        // editability all read it.
        if (employee != null)
            mode = isEdit ? MODE_EDIT : MODE_DETAIL;

        initView();

        loadingHelper = new SubmitGuard(this);
    }


    @Override
    protected void initView() {
        super.initView();
        switch (mode) {
            case MODE_EDIT:
                tvMiddleTitle.setText(getString(R.string.edit_employee));
                break;
            case MODE_DETAIL:
                tvMiddleTitle.setText(getString(R.string.employee_detail));
                break;
            case MODE_ADD:
                tvMiddleTitle.setText(getString(R.string.add_employee));
                break;
        }
        scrollView = (ScrollView) findViewById(R.id.mScrollView);
        peopleLayout = (LinearLayout) this.findViewById(R.id.layout_people);

        // Detail mode shows no submit text, so submit cannot be reached there.
        if (mode != MODE_DETAIL) {
            tvRightText.setText("提交");
            tvRightText.setVisibility(View.VISIBLE);
        }
        // buildForm must come first, since it assigns the field references that fillForm writes
        // into.
        buildForm();
        fillForm();
    }


    private void fillForm() {
        if (mode == MODE_ADD) return;
        // enable is true only in detail mode and is passed with every value.
        boolean enable = mode == MODE_DETAIL;
        nameField.setValue(employee.getRealName(), enable);
        cardField.setValue(employee.getCard(), enable);
        sex = employee.getSex();
        // Stored sex 0 shows 男 and any other value shows 女.
        sexField.setValue(sex == 0 ? "男" : "女", enable);

        phoneField.setValue(employee.getTelephone(), enable);
    }

    private void buildForm() {
        List<FormItemInfo> formItemInfos = FormConfigLoader.loadFormItems(this,
                "form_config/form_of_add_employee");

        for (int i = 0; i < formItemInfos.size(); i++) {
            FormItemInfo info = formItemInfos.get(i);
            // Each field gets its row index and the detail-mode flag, and reports clicks to this
            // activity.
            FormItemView formItemView = new FormItemView(this, info, i, mode == MODE_DETAIL);
            formItemView.setOnFormItemClickListener(this);
            peopleLayout.addView(formItemView);

            // Fields are found by config key; a listed key missing from the config leaves its
            // reference null.
            switch (info.getKey()) {
                case "employee_name":
                    nameField = formItemView;
                    break;
                case "employee_card":
                    cardField = formItemView;
                    // The card watcher is attached only in editable modes, so the sex auto-fill
                    // never changes a detail view.
                    if (mode != MODE_DETAIL)
                        cardField.setTextWatcher(this);
                    break;
                case "employee_sex":
                    sexField = formItemView;
                    break;
                case "employee_phone":
                    phoneField = formItemView;
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_text) {
            submit();
        }
    }

    /**
     * Checks name, card and phone in that order and stops with a toast at the first failure.
     */
    private void submit() {
        final String name = nameField.getText();
        String card = cardField.getText();
        String phone = phoneField.getText();

        if (TextUtils.isEmpty(name)) {
            showToast("请输入从业人员姓名");
            return;
        }

        if (TextUtils.isEmpty(card)) {
            showToast("请输入身份证号码");
            return;
        }
        if (!CommonUtils.isValidIdCard(card)) {
            showToast("请输入正确的身份证号码");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入从业人员手机号码");
            return;
        }
        if (!CommonUtils.isValidPhone(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }

        // Edit keeps the employee's id, unitId and status. Add takes unitId from the unit_id
        // extra, which defaults to 0.
        HashMap<String, Object> param = new HashMap<>(7);
        if (mode == MODE_EDIT) {
            param.put("id", employee.getId());
            param.put("unitId", employee.getUnitId());
            param.put("status", employee.getStatus());
        } else {
            param.put("unitId", getIntent().getIntExtra("unit_id", 0));
        }
        param.put("realName", name);
        param.put("sex", sex);
        param.put("card", card);
        param.put("telephone", phone);
        // Device epoch milliseconds plus the server time offset. Example: 1,000,000 plus an offset
        // of 5,000 sends 1,005,000.
        param.put("collTime", System.currentTimeMillis() + LocationHelper.getInstance(this).getServerTimeOffset());

        // This checks for an in-flight submit only after validation, and marks one as started
        // otherwise; reset runs on response 319.
        if (loadingHelper.checkSubmitting()) {
            showToast("正在提交");
            return;
        }

        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setCallback(this);
        // All parameters go through buildUrlFromMap and are sent as a form request.
        String url = requestManager.buildUrlFromMap(ApiConfig.API_SAVE_EMPLOYEE, param);

        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setLoadingText(getString(R.string.submiting_module))
                .setRequestCode(319)
                .setRequestManager(requestManager)
                .setHttpMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.DIALOG)
                .build();

        requestManager.addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int defineCode, String msg, int
            requestCode, boolean success) {
        super.afterCrazyWork(result, defineCode, msg, requestCode, success);

        // Replies that arrive after the screen starts finishing are ignored.
        if (isFinishing())
            return;

        // Response codes arrive in the fourth parameter, unlike in BasicCheckActivity, so 319 is
        // matched on requestCode.
        switch (requestCode) {
            case 319:
                // Reset runs before any outcome is handled, so every reply allows another submit.
                loadingHelper.reset();
                if (success) {
                    // A successful transport with an empty body still counts as a failed upload.
                    if (CommonUtils.isEmpty(result)) {
                        showToast(getString(R.string.commit_upload_fail));
                        return;
                    }

                    try {
                        JSONObject object = new JSONObject(result);

                        boolean dataSuccess = object.getBoolean("success");
                        if (dataSuccess) {
                            showToast(getString(R.string.commit_success));
                            // The screen closes only when the body's success flag is true.
                            finish();
                            return;
                        }
                        showToast(getString(R.string.commit_upload_fail));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a failed request the server's error message is shown when ApiConfig can
                    // parse one, otherwise the generic failure text.
                    ApiConfig api = ApiConfig.getInstance(this);
                    String errorMsg = api.parseErrorMessage(result);
                    showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.commit_upload_fail) : errorMsg);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Opens add mode for the given unit.
     */
    public static void startForAdd(Context context, int unitId) {
        Intent intent = new Intent(context, BasicCheckAddEmployeeActivity.class);
        intent.putExtra("unit_id", unitId);
        context.startActivity(intent);
    }

    /**
     * isEdit false opens the read-only detail mode.
     */
    public static void startForEdit(Context context, CollectionHouseEmpPeople employee, boolean isEdit) {
        Intent intent = new Intent(context, BasicCheckAddEmployeeActivity.class);
        intent.putExtra("employee", employee);
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs only when the text is exactly 18 characters and its first 17 pass the prefix check.
        // Example: a 17th character of 4 is even, giving 女 and sex 1; a 7 gives 男 and sex 0.
        if (s.length() == 18) {
            String cardData = s.subSequence(0, 17).toString();
            if (CommonUtils.checkIdCardPrefix(cardData)) {
                StringBuffer sb = new StringBuffer();
                // 身份证第17位奇数为男，偶数为女
                cardData = s.subSequence(16, 17).toString();
                int sexRem = Integer.valueOf(cardData);
                sexField.setText(sexRem % 2 == 0 ? "女" : "男");
                sex = sexRem % 2 == 0 ? 1 : 0;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Form item callbacks are no-ops here; the sex field is set only from the card number or the
     * stored employee.
     */
    @Override
    public void onFormItemClick(String itemKey) {

    }

    @Override
    public void onFormItemSelect(String itemKey) {

    }

    @Override
    public void onFormItemEdit(String itemKey) {

    }

    @Override
    public void onFormItemClear(String itemKey) {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EmployeeFormMarker {
    }
}
