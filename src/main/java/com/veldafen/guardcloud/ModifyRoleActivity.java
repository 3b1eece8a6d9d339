/*
 * Lets the user change their own role. The screen opens showing the role of the stored user group
 * whose status is 1. A tap on the role row loads the role list from the server (request 238) and
 * opens a picker, and the commit button posts the chosen code (request 287). Both replies arrive
 * in afterCrazyWork, which tells them apart by request code. The picked name and code live in
 * groupName and userGroupCode, and constants caches the loaded list so later taps reuse it. On
 * success the stored user record is updated and the role name is returned to the caller.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyRoleActivity extends BaseActivity {

    private TextView mRoleText;
    /**
     * Code sent as user_group_code on commit; it is always set together with groupName, either
     * from the stored active group or from a picker choice.
     */
    private String userGroupCode;
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_role);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.modify_user_role));
        findViewById(R.id.role_layout).setOnClickListener(this);
        mRoleText = (TextView) findViewById(R.id.role_text);
        findViewById(R.id.btn_commit).setOnClickListener(this);

        // 默认显示当前用户的角色
        List<UserGroup> groups = NetworkUtils.getUserGroups(ModifyRoleActivity.this);
        // If several groups have status 1, the last one wins; if none do or the list is missing,
        // both fields stay null and commitRole refuses to submit until a role is picked.
        if (groups != null && !groups.isEmpty()) {
            for (UserGroup group : groups) {
                if (group.getStatus() == 1) {
                    userGroupCode = group.getCode();
                    groupName = group.getGroupName();
                }
            }
        }
        mRoleText.setText(groupName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vID = v.getId();
        switch (vID) {
            case R.id.role_layout:
                // The list is fetched only while it is still missing or empty; once it loads,
                // afterCrazyWork opens the picker itself, so the first tap needs no second tap.
                if (constants != null && !constants.isEmpty()) {
                    showConstantPicker();
                } else {
                    loadConstants();
                }
                break;
            case R.id.btn_commit:
                commitRole();
                break;
        }
    }

    /**
     * 获取用户角色常量
     */
    private void loadConstants() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Asks the constants endpoint for the mass_society group, whose entries become the picker
        // choices.
        params.put("constants", "mass_society");

        RequestManager manager = RequestManager.getInstance(this);
        // Registering this activity as callback routes the reply to afterCrazyWork, where 238
        // marks it as the role list request.
        manager.setCallback((RequestManager.RequestCallback) this);
        RequestTask task = manager.createTask(238, params, ApiConfig.URL_QUERY_CONSTANTS,
                RequestTask.HttpMethod.GET.ordinal(), manager,
                getString(R.string.acquire_ongoing), RequestTask.DialogMode.DIALOG);
        task.setUseCache(true);
        RequestManager.getInstance(this).execute(task);
    }

    /**
     * 提交角色选择的数据
     */
    private void commitRole() {
        // Nothing is sent until a role code is known, either from the stored group or from the
        // picker.
        if (CommonUtils.isEmpty(userGroupCode)) {
            showToast(R.string.please_choose_user_role);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_group_code", userGroupCode);

        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback((RequestManager.RequestCallback) this);
        RequestTask task = manager.createTask(287, params, ApiConfig.URL_MODIFY_USER_GROUP,
                RequestTask.HttpMethod.FORM.ordinal(), manager,
                getString(R.string.modifying_module), RequestTask.DialogMode.DIALOG);
        RequestManager.getInstance(this).execute(task);
    }

    @Override
    public void afterCrazyWork(String result, int inndex, String httpUrl, int requestCode, boolean success) {
        super.afterCrazyWork(result, inndex, httpUrl, requestCode, success);
        // Replies that arrive after the screen has begun finishing are dropped, so no toast or
        // picker is shown on a closing activity.
        if (isFinishing()) {
            return;
        }
        if (238 == requestCode) {
            if (CommonUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }
            if (success) {
                if (!CommonUtils.isEmpty(httpUrl)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("data")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<ConstantBean>>() {
                            }.getType();
                            // The value under data.constants is read as text and parsed by Gson
                            // into ConstantBean entries; a reply with null data leaves the cache
                            // untouched and opens nothing.
                            constants = gson.fromJson(object.getJSONObject("data").getString("constants"), type);
                            if (constants != null && !constants.isEmpty()) {
                                showConstantPicker();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showToast(ApiConfig.getInstance(this).getErrorMessage(result));
            }
        } else if (287 == requestCode) {
            if (CommonUtils.isEmpty(result)) {
                showToast(getString(R.string.modify_role_fail));
                return;
            }
            if (success) {
                // Rewrites the stored user record so its active groups (status 1) carry the new
                // code and name, then saves it; the next time this screen opens, initView reads
                // the new role from it.
                AttachUserResult aur = NetworkUtils.getAttachUserResult(this);
                if (aur != null) {
                    List<UserGroup> userGroups = aur.getUserGroups();
                    if (userGroups != null && !userGroups.isEmpty()) {
                        for (UserGroup group : userGroups) {
                            if (group.getStatus() == 1) {
                                group.setCode(userGroupCode);
                                group.setGroupName(groupName);
                            }
                        }
                    }
                    NetworkUtils.saveAttachUserResult(this, aur);
                }
                showToast(R.string.modify_role_success);
                Intent intent = new Intent();
                // The caller gets the new role name under the role extra together with RESULT_OK.
                intent.putExtra("role", groupName);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast(ApiConfig.getInstance(this).getErrorMessage(result));
            }
        }
    }

    /**
     * Role choices from the last successful 238 reply; null until then, and reused by
     * showConstantPicker on later taps.
     */
    List<ConstantBean> constants;

    /**
     * 选择用户角色
     */
    private void showConstantPicker() {
        if (constants == null || constants.isEmpty()) {
            return;
        }
        // names is built parallel to constants so one picker position indexes both lists; a null
        // entry leaves a null name at that slot.
        final String[] names = new String[constants.size()];
        for (int i = 0; i < constants.size(); i++) {
            if (constants.get(i) != null) {
                names[i] = constants.get(i).getCfgText();
            }
        }
        if (names.length == 0) {
            return;
        }
        LinearLayout parentLayout = (LinearLayout) ViewUtils.findView(getWindow()
                .getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(this, names, parentLayout);
        // The picker can't be cancelled, so it closes only through an item click.
        dialog.setDialogCancelable(false).show();
        dialog.setOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The shown text becomes groupName and the entry's cfg value becomes
                // userGroupCode; neither is sent until the commit button is pressed.
                groupName = names[position];
                userGroupCode = constants.get(position).getCfgValue();
                mRoleText.setText(groupName);
            }
        });
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; the result arrives in its
     * onActivityResult under the given request code.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, ModifyRoleActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

}
