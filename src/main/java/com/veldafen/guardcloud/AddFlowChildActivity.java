/*
 * Builds a form for adding a flow child from a config asset, collects name, sex, relation and ID
 * card number, and returns them as a FlowChildBean in the activity result. buildForm creates one
 * FormItemView for each loaded item and keeps the four it needs by key; submit reads those,
 * validates them and finishes with RESULT_OK. Sex is picked from a list dialog, and its position
 * is stored in sexIndex.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.FlowChildBean;
import com.veldafen.bean.config.FormItemInfo;
import com.veldafen.ui.dialog.DialogHelper;
import com.veldafen.ui.form.FormItemClickListener;
import com.veldafen.ui.form.FormItemView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FormConfigLoader;

import java.util.List;

public class AddFlowChildActivity extends BaseActivity implements FormItemClickListener {

    private LinearLayout formContainer;

    private FormItemView nameItem;

    private FormItemView sexItem;

    private FormItemView relationItem;

    private FormItemView cardItem;

    /**
     * Index into the sex_string array; it stays 0 if the sex dialog is never used, so 0 is
     * submitted.
     */
    private int sexIndex = 0;

    /**
     * The context must be an Activity, because it is cast to start for a result.
     */
    public static void startForResult(Context context , int requestCode) {
        Intent intent = new Intent(context , AddFlowChildActivity.class);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent , requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_flow_child);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.add_flow_child_title);
        formContainer = findViewById(R.id.layout_content);
        buildForm();
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void buildForm() {
        String configPath = "form_config/form_of_add_flow_child";
        List<FormItemInfo> itemInfoList = FormConfigLoader.loadFormItems(this , configPath);
        for (int i = 0; i < itemInfoList.size(); i++) {
            FormItemInfo itemInfo = itemInfoList.get(i);
            // Each view gets its list position as its index and this activity as its click
            // listener.
            FormItemView itemView = new FormItemView(this , itemInfo , i);
            itemView.setOnFormItemClickListener(this);
            formContainer.addView(itemView);
            // Items with other keys are shown but not kept. The config must contain name, sex,
            // relation and card, because submit and onFormItemClick use those fields without null
            // checks.
            switch (itemInfo.getKey()) {
                case "name":
                    nameItem = itemView;
                    break;
                case "sex":
                    sexItem = itemView;
                    break;
                case "relation":
                    relationItem = itemView;
                    break;
                case "card":
                    cardItem = itemView;
                    break;
                default:
                    break;
            }
        }
    }

    private void submit() {
        String name = nameItem.getText();
        String relation = relationItem.getText();
        String card = cardItem.getText();

        // Checks run in this order: name present, relation present, card present, card format. The
        // first failure shows its toast and the form stays open; sex is never checked.
        if(TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(relation)) {
            showToast("请输入关系");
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

        // The bean travels as an Intent extra, so FlowChildBean must be Parcelable or Serializable
        // for putExtra to accept it.
        FlowChildBean childBean = new FlowChildBean(name , sexIndex , relation , card);
        Intent intent = new Intent();
        intent.putExtra("flow_child" , childBean);
        setResult(RESULT_OK , intent);
        finish();
    }

    @Override
    public void onFormItemClick(String key) {
        // Only the sex item reacts to a click; clicks on other items are ignored.
        if (sexItem.matchesKey(key)) {
            String[] sexItems = getResources().getStringArray(R.array.sex_string);
            DialogHelper.showListDialog(this, sexItems, new OperItemClickListener() {
                @Override
                public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Picking position 1, for example, stores 1 and shows sexItems[1] in the
                    // field.
                    sexIndex = position;
                    sexItem.setText(sexItems[position]);
                }
            });
        }
    }

    /**
     * Action, input-change and clear events need no handling on this form.
     */
    @Override
    public void onFormItemActionClick(String key) {

    }

    @Override
    public void onFormItemInputChanged(String key) {

    }

    @Override
    public void onFormItemCleared(String key) {

    }
}
