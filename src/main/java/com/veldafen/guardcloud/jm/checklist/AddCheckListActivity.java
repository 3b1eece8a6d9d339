/*
 * Collects a new unit's registration details in a form and sends them to the ADD_CHECK_UNIT
 * endpoint. The type field is filled through a two-choice picker that stores the chosen index. The
 * other fields are read as typed text only when submit runs. submit checks the fields in a fixed
 * order and stops at the first problem with a toast; otherwise it queues request 340 through
 * RequestManager, with this activity as the callback. afterCrazyWork handles that reply and closes
 * the screen only when the body's "success" flag is true.
 */
package com.veldafen.guardcloud.jm.checklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.CollectRadioItem;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCheckListActivity extends BaseActivity {

    /**
     * Each item is bound in initView from the inflated layout and read only in submit; every field
     * except selfDeclarationItem is a text item read through getValueText.
     */
    private CollectInputItem unitTypeItem;
    private CollectInputItem registerNameItem;
    private CollectInputItem externalNameItem;
    private CollectInputItem addressItem;
    private CollectInputItem industryTypeItem;
    private CollectInputItem ownershipTypeItem;
    private CollectInputItem socialCreditCodeItem;
    private CollectInputItem businessLicenseItem;
    private CollectInputItem organizationCodeItem;
    private CollectInputItem unitTelephoneItem;
    private CollectInputItem headNameItem;
    private CollectInputItem headCardItem;
    private CollectInputItem headTelephoneItem;
    private CollectInputItem securityNameItem;
    private CollectInputItem securityCardItem;
    private CollectInputItem securityTelephoneItem;
    /**
     * Its checked state becomes selfDeclaration 1 or 0 in submit, and submit never requires it to
     * be checked.
     */
    private CollectRadioItem selfDeclarationItem;
    private CollectInputItem remarkItem;

    /**
     * Index chosen in the type picker, sent as "unitType". Submit asks for a type while the field
     * shows no text, so the 0 it starts at is never sent unchosen.
     */
    private int unitType = 0;

    /**
     * Launches with a plain Intent carrying no extras, so each launch opens an empty form.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddCheckListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView, because every findViewById in it needs the
        // inflated layout.
        setContentView(R.layout.activity_add_scrap_metal);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText("新增单位");

        unitTypeItem = (CollectInputItem) findViewById(R.id.collect_unit_type);
        registerNameItem = (CollectInputItem) findViewById(R.id.collect_unit_register_name);
        externalNameItem = (CollectInputItem) findViewById(R.id.collect_unit_external_name);
        addressItem = (CollectInputItem) findViewById(R.id.collect_unit_address);
        industryTypeItem = (CollectInputItem) findViewById(R.id.collect_industry_unit_type);
        ownershipTypeItem = (CollectInputItem) findViewById(R.id.collect_ownership_type);
        socialCreditCodeItem = (CollectInputItem) findViewById(R.id.collect_uniform_social_credit_code);
        businessLicenseItem = (CollectInputItem) findViewById(R.id.collect_industry_business_license);
        organizationCodeItem = (CollectInputItem) findViewById(R.id.collect_organization_code);
        unitTelephoneItem = (CollectInputItem) findViewById(R.id.collect_unit_telephone);
        headNameItem = (CollectInputItem) findViewById(R.id.collect_head_of_unit_name);
        headCardItem = (CollectInputItem) findViewById(R.id.collect_head_of_unit_card);
        headTelephoneItem = (CollectInputItem) findViewById(R.id.collect_head_of_unit_telephone);
        securityNameItem = (CollectInputItem) findViewById(R.id.collect_security_personnel_name);
        securityCardItem = (CollectInputItem) findViewById(R.id.collect_security_personnel_card);
        securityTelephoneItem = (CollectInputItem) findViewById(R.id.collect_security_personnel_telephone);
        selfDeclarationItem = (CollectRadioItem) findViewById(R.id.collect_self_declaration);
        remarkItem = (CollectInputItem) findViewById(R.id.collect_remark);

        // Only the type field and the submit button get this listener; both clicks reach onClick
        // below, which dispatches on the view id.
        unitTypeItem.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.collect_unit_type) {
            showTypePicker();

        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    //选择类型
    private void showTypePicker() {
        // The order of this array fixes the stored code: the first entry maps to unitType 0 and
        // the second to 1.
        final String[] items = {"单位", "店铺"};
        LinearLayout viewid = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(this, items, viewid);
        dialog.setTitleVisible(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Example: tapping the second row sets unitType to 1 and shows that row's label,
                // which also lets the type check in submit pass.
                unitType = position;
                unitTypeItem.setValueText(items[position]);
            }
        });
    }

    /**
     * Reads every field first, then validates in screen order; the first failing check shows its
     * toast and returns, so the user sees one message at a time and nothing is sent until all
     * checks pass.
     */
    private void submit() {
        String unitRegisterName = registerNameItem.getValueText();
        String unitExternalName = externalNameItem.getValueText();
        String unitAddress = addressItem.getValueText();
        String industryUnitType = industryTypeItem.getValueText();
        String ownershipType = ownershipTypeItem.getValueText();
        String uniformSocialCreditCode = socialCreditCodeItem.getValueText();
        String industryBusinessLicense = businessLicenseItem.getValueText();
        String organizationCode = organizationCodeItem.getValueText();
        String unitTelephone = unitTelephoneItem.getValueText();
        String headOfUnitName = headNameItem.getValueText();
        String headOfUnitCard = headCardItem.getValueText();
        String headOfUnitTelephone = headTelephoneItem.getValueText();
        String securityPersonnelName = securityNameItem.getValueText();
        String securityPersonnelCard = securityCardItem.getValueText();
        String securityPersonnelTelephone = securityTelephoneItem.getValueText();
        // Checked sends 1 and unchecked sends 0.
        int selfDeclaration = selfDeclarationItem.isChecked() ? 1 : 0;
        String remark = remarkItem.getValueText();

        if (TextUtils.isEmpty(unitTypeItem.getValueText())) {
            showToast("请选择单位类型");
            return;
        }

        if (TextUtils.isEmpty(unitRegisterName)) {
            showToast("请输入单位注册名称");
            return;
        }

        if (TextUtils.isEmpty(unitExternalName)) {
            showToast("请输入单位对外名称");
            return;
        }

        if (TextUtils.isEmpty(unitAddress)) {
            showToast("请输入单位地址");
            return;
        }

        if (TextUtils.isEmpty(industryUnitType)) {
            showToast("请输入行业单位类型");
            return;
        }

        if (TextUtils.isEmpty(ownershipType)) {
            showToast("请输入所有制类型");
            return;
        }

        if (TextUtils.isEmpty(uniformSocialCreditCode)) {
            showToast("请输入统一信用社代码");
            return;
        }

        if (TextUtils.isEmpty(industryBusinessLicense)) {
            showToast("请输入工商执照号码");
            return;
        }

        if (TextUtils.isEmpty(organizationCode)) {
            showToast("请输入组织机构代码");
            return;
        }

        if (TextUtils.isEmpty(unitTelephone)) {
            showToast("请输入单位联系电话");
            return;
        }

        if (TextUtils.isEmpty(headOfUnitName)) {
            showToast("请输入法人/单位负责人姓名");
            return;
        }

        if (TextUtils.isEmpty(headOfUnitCard)) {
            showToast("请输入法人/单位负责人身份证号码");
            return;
        }

        // The empty check runs before this format check, so an empty card number gets the "enter"
        // message rather than the "correct" one.
        if (!CommonUtils.isValidIdCard(headOfUnitCard)) {
            showToast("请输入正确的法人/单位负责人身份证号码");
            return;
        }

        if (TextUtils.isEmpty(headOfUnitTelephone)) {
            showToast("请输入法人/单位负责人电话");
            return;
        }

        // Only the two person phone numbers get a format check; unitTelephone only has to be
        // non-empty.
        if (!CommonUtils.isValidPhone(headOfUnitTelephone)) {
            showToast("请输入正确的法人/单位负责人电话");
            return;
        }

        if (TextUtils.isEmpty(securityPersonnelName)) {
            showToast("请输入治安保卫负责人姓名");
            return;
        }

        if (TextUtils.isEmpty(securityPersonnelCard)) {
            showToast("请输入治安保卫责人身份证号码");
            return;
        }

        if (!CommonUtils.isValidIdCard(securityPersonnelCard)) {
            showToast("请输入正确的治安保卫责人身份证号码");
            return;
        }

        if (TextUtils.isEmpty(securityPersonnelTelephone)) {
            showToast("请输入治安保卫负责人电话");
            return;
        }

        if (!CommonUtils.isValidPhone(securityPersonnelTelephone)) {
            showToast("请输入正确的治安保卫负责人电话");
            return;
        }


        // Registers this activity as the callback, so the reply comes back to afterCrazyWork,
        // where it is matched by request code 340.
        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);

        // The remark is sent even when empty, because it is the only text field with no check.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("unitType", String.valueOf(unitType)));
        params.add(new BasicNameValuePair("unitRegisterName", unitRegisterName));
        params.add(new BasicNameValuePair("unitExternalName", unitExternalName));
        params.add(new BasicNameValuePair("unitAddress", unitAddress));
        params.add(new BasicNameValuePair("industryUnitType", industryUnitType));
        params.add(new BasicNameValuePair("ownershipType", ownershipType));
        params.add(new BasicNameValuePair("uniformSocialCreditCode", uniformSocialCreditCode));
        params.add(new BasicNameValuePair("industryBusinessLicense", industryBusinessLicense));
        params.add(new BasicNameValuePair("organizationCode", organizationCode));
        params.add(new BasicNameValuePair("unitTelephone", unitTelephone));
        params.add(new BasicNameValuePair("headOfUnitName", headOfUnitName));
        params.add(new BasicNameValuePair("headOfUnitCard", headOfUnitCard));
        params.add(new BasicNameValuePair("headOfUnitTelephone", headOfUnitTelephone));
        params.add(new BasicNameValuePair("securityPersonnelName", securityPersonnelName));
        params.add(new BasicNameValuePair("securityPersonnelCard", securityPersonnelCard));
        params.add(new BasicNameValuePair("securityPersonnelTelephone", securityPersonnelTelephone));
        params.add(new BasicNameValuePair("selfDeclaration", String.valueOf(selfDeclaration)));
        params.add(new BasicNameValuePair("remark", remark));

        // Only the URL returned here goes into the request, so the params reach the server only
        // through it.
        String url = manager.buildUrlFromPairs(ApiConfig.ADD_CHECK_UNIT, params);


        // Shows a cancelable loading dialog with the acquire_ongoing text while the request runs;
        // the code 340 must match the check in afterCrazyWork.
        RequestTask requestTask = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setLoadingText(getString(R.string.acquire_ongoing))
                .setShowLoading(true)
                .setCancelable(true)
                .setRequestCode(340)
                .setRequestManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.DIALOG)
                .build();
        // Each submit tap that passes validation queues another request.
        RequestManager.getInstance(this).addRequest(requestTask);
    }

    @Override
    public void afterCrazyWork(String result, int state, String errCode, int requestCode, boolean isSucceed) {
        super.afterCrazyWork(result, state, errCode, requestCode, isSucceed);
        if (isFinishing()) {
            return;
        }

        if (requestCode == 340) {
            if (!isSucceed) {
                // Prefers the server message parsed from the body and falls back to a generic
                // failure text when none is found.
                String s = ApiConfig.from(this).parseErrorMessage(result);
                showToast(CommonUtils.isEmpty(s) ? "提交失败" : s);
                return;
            }

            // An empty body ends silently with no toast and the form stays open. A body that is
            // not JSON, or lacks "success", reports failure; "success" false arrives as !isSucceed.
            if (!CommonUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    // When started from CheckListActivity, finish returns there, and that screen's
                    // onResume reloads page 1, so the new unit can appear.
                    if (success){
                        showToast("提交成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("提交失败");
                }
            }
        }
    }
}
