/*
 * Records a reviewer's pass or reject decision in one of four modes and submits it, showing only
 * the selector rows that the mode needs. The mode comes from the int "enterAction" extra, read as
 * a CheckStatus ordinal. Each row shows its cached option list in a ListDialog; if the list is
 * empty, the row starts a load instead. A load puts a numeric "type" (and sometimes the tapped
 * row's id) in a map for startLoad, loadData keeps the ApiConfig response in a field, and
 * refreshView handles the same type by building ConstantBean options and opening the dialog.
 * Picking an option stores its cfgValue in a code field; confirm validates, then submits, and
 * success returns RESULT_OK.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.BelongTraffic;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.StealStatus;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckResultActivity extends BaseActivity {

    /**
     * Callers pass one of these constants as its ordinal through startForResult, so reordering the
     * constants changes which mode a caller's number selects.
     */
    public enum CheckStatus {
        CHECK_PASS,
        CHECK_NO_PASS,
        CHECK_YWJJ_PASS,
        CHECK_YWFP_PASS
    }

    /**
     * Stays CHECK_PASS when enterAction matches no ordinal, in which case initView changes no row
     * visibility and the layout's own defaults remain.
     */
    CheckStatus checkStatus = CheckStatus.CHECK_PASS;

    private View belongJjdLayout;
    private View jjStatusLayout;
    private View belongFpdLayout;
    private View fpStatusLayout;
    private View noPassReasonLayout;
    private View noPassReasonDetailLayout;
    private View userGroupLayout;

    private TextView belongJjdText;
    private TextView jjStatusText;
    private TextView belongFpdText;
    private TextView fpStatusText;
    private TextView noPassReasonText;
    private TextView userGroupText;
    private EditText noPassReasonDetailEdit;

    /**
     * Response maps written by loadData and read by refreshView for the matching type; jjData and
     * belongFpdData also carry the "viewId" of the row that started the request, since refreshView
     * receives only the type.
     */
    private Map<String, Object> jjData;
    private Map<String, Object> jjStatusData;
    private Map<String, Object> belongFpdData;
    private Map<String, Object> submitResult;
    private Map<String, Object> userGroupData;

    /**
     * stealStatuses keeps the whole unit tree from the type 158 response, so the status row can
     * later take the children of the chosen unit; each *Items list caches dialog options and is
     * rebuilt only when empty or reloaded.
     */
    private List<StealStatus> stealStatuses;
    private List<ConstantBean> jjStatusItems;
    private List<ConstantBean> belongJjdItems;
    private List<ConstantBean> belongFpdItems;
    private List<ConstantBean> fpStatusItems;
    private List<ConstantBean> noPassReasonItems;
    private List<ConstantBean> userGroupItems;

    /**
     * Codes of the current picks, each taken from the chosen ConstantBean's cfgValue. They are
     * null until picked and are passed to checkUser as they stand, whatever the mode.
     */
    private String belongJjdCode;
    private String jjStatusCode;
    private String belongFpdCode;
    private String fpStatusCode;
    private String userGroupCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_result_screen);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        belongJjdLayout = findViewById(R.id.belong_ywjjd_layout);
        jjStatusLayout = findViewById(R.id.ywjj_status_layout);
        belongFpdLayout = findViewById(R.id.belong_ywfpd_layout);
        fpStatusLayout = findViewById(R.id.ywfp_status_layout);
        noPassReasonLayout = findViewById(R.id.no_pass_reason_layout);
        noPassReasonDetailLayout = findViewById(R.id.no_pass_reason_detail_layout);
        userGroupLayout = findViewById(R.id.user_group_layout);

        belongJjdText = (TextView)findViewById(R.id.belong_ywjjd_text);
        jjStatusText = (TextView)findViewById(R.id.ywjj_status_text);
        belongFpdText = (TextView)findViewById(R.id.belong_ywfpd_text);
        fpStatusText = (TextView)findViewById(R.id.ywfp_status_text);
        noPassReasonText = (TextView)findViewById(R.id.no_pass_reason_text);
        noPassReasonDetailEdit = (EditText)findViewById(R.id.no_pass_reason_detail_text);
        userGroupText = (TextView)findViewById(R.id.choose_user_group_text);

        // The activity itself listens for every row and button click, so all taps go through
        // onClick below.
        belongJjdLayout.setOnClickListener(this);
        jjStatusLayout.setOnClickListener(this);
        belongFpdLayout.setOnClickListener(this);
        fpStatusLayout.setOnClickListener(this);
        userGroupLayout.setOnClickListener(this);
        noPassReasonLayout.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);

        // getIntExtra falls back to 0 when the extra is absent, which selects CHECK_PASS.
        int enterAction = getIntent().getIntExtra("enterAction", 0);
        if (enterAction == CheckStatus.CHECK_PASS.ordinal()) {
            // 审查通过
            tvMiddleTitle.setText(R.string.check_pass);

            belongJjdLayout.setVisibility(View.GONE);
            jjStatusLayout.setVisibility(View.GONE);
            belongFpdLayout.setVisibility(View.GONE);
            fpStatusLayout.setVisibility(View.GONE);
            noPassReasonLayout.setVisibility(View.GONE);
            noPassReasonDetailLayout.setVisibility(View.GONE);
            userGroupLayout.setVisibility(View.VISIBLE);
            checkStatus = CheckStatus.CHECK_PASS;
        } else if (enterAction == CheckStatus.CHECK_NO_PASS.ordinal()){
            // 审查不通过
            tvMiddleTitle.setText(R.string.check_nopass);

            belongJjdLayout.setVisibility(View.GONE);
            jjStatusLayout.setVisibility(View.GONE);
            belongFpdLayout.setVisibility(View.GONE);
            fpStatusLayout.setVisibility(View.GONE);
            noPassReasonLayout.setVisibility(View.VISIBLE);
            noPassReasonDetailLayout.setVisibility(View.VISIBLE);
            userGroupLayout.setVisibility(View.GONE);
            checkStatus = CheckStatus.CHECK_NO_PASS;
        } else if (enterAction == CheckStatus.CHECK_YWJJ_PASS.ordinal()) {
            // 审查通过，需选择所属交警单位及状态
            tvMiddleTitle.setText(R.string.check_pass);

            // This is the only mode that shows the traffic unit and traffic status rows, and
            // isInputValid requires a code for both in this mode.
            belongJjdLayout.setVisibility(View.VISIBLE);
            jjStatusLayout.setVisibility(View.VISIBLE);
            belongFpdLayout.setVisibility(View.GONE);
            fpStatusLayout.setVisibility(View.GONE);
            noPassReasonLayout.setVisibility(View.GONE);
            noPassReasonDetailLayout.setVisibility(View.GONE);
            userGroupLayout.setVisibility(View.VISIBLE);
            checkStatus = CheckStatus.CHECK_YWJJ_PASS;
        } else if (enterAction == CheckStatus.CHECK_YWFP_PASS.ordinal()) {
            // 审查通过，需选择所属单位及状态
            tvMiddleTitle.setText(R.string.check_pass);

            belongJjdLayout.setVisibility(View.GONE);
            jjStatusLayout.setVisibility(View.GONE);
            // Here the unit and status rows show instead; the status row depends on the unit pick
            // (see the ywfp_status_layout case in onClick).
            belongFpdLayout.setVisibility(View.VISIBLE);
            fpStatusLayout.setVisibility(View.VISIBLE);
            noPassReasonLayout.setVisibility(View.GONE);
            noPassReasonDetailLayout.setVisibility(View.GONE);
            userGroupLayout.setVisibility(View.VISIBLE);
            checkStatus = CheckStatus.CHECK_YWFP_PASS;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The first tap loads the options, and refreshView then opens the dialog for this row;
            // later taps reuse the cached list without a request.
            case R.id.belong_ywjjd_layout:
                // 所属交警单位
                if (belongJjdItems == null || belongJjdItems.isEmpty()) {
                    requestJjdOptions(R.id.belong_ywjjd_layout);
                } else {
                    showOptionDialog(this, belongJjdItems, R.id.belong_ywjjd_layout);
                }
                break;
            case R.id.ywjj_status_layout:
                // 交警状态
                if (jjStatusItems == null || jjStatusItems.isEmpty()) {
                    // The status list arrives in the same type 140 load as the unit list, so
                    // tapping either row first fills both caches.
                    requestJjdOptions(R.id.ywjj_status_layout);
                } else {
                    showOptionDialog(this, jjStatusItems, R.id.ywjj_status_layout);
                }
                break;
            case R.id.belong_ywfpd_layout:
                // 所属单位
                if (belongFpdItems == null || belongFpdItems.isEmpty()) {
                    requestFpdOptions(R.id.belong_ywfpd_layout);
                } else {
                    showOptionDialog(this, belongFpdItems, R.id.belong_ywfpd_layout);
                }
                break;
            case R.id.ywfp_status_layout:
                // 状态，取自所选单位的子项
                if (CommonUtils.isEmpty(belongFpdCode)) {
                    showToast(R.string.please_choose_belong_ywfpd_first);
                    return;
                }

                if (stealStatuses != null) {
                    for (StealStatus item : stealStatuses) {
                        if (item != null && item.getKey().equals(belongFpdCode)) {
                            // The status options are the children of whichever entry's key matches
                            // the chosen unit code. Re-picking a unit rebuilds this list, and
                            // choosing a different unit clears the old status.
                            fpStatusItems = stealStatusesToBeans(item.getChildren());
                            break;
                        }
                    }
                }

                // If the matched unit has no children, the tap opens nothing.
                if (fpStatusItems == null || fpStatusItems.isEmpty()) {

                } else {
                    showOptionDialog(this, fpStatusItems, R.id.ywfp_status_layout);
                }
                break;
            case R.id.user_group_layout:
                // 用户分类
                if (userGroupItems == null || userGroupItems.isEmpty()) {
                    requestUserGroups();
                } else {
                    showOptionDialog(this, userGroupItems, R.id.user_group_layout);
                }
                break;
            case R.id.no_pass_reason_layout:
                // 不通过原因
                if (noPassReasonItems == null || noPassReasonItems.isEmpty()) {
                    // Reasons come from a string array resource and carry only text, no cfgValue.
                    // Only the chosen text is used later, in the string sent on submit.
                    noPassReasonItems = new ArrayList<ConstantBean>();
                    String[] items = getResources().getStringArray(R.array.no_pass_reason);

                    for (int i = 0; i < items.length; i++) {
                        ConstantBean bean = new ConstantBean();
                        bean.setCfgText(items[i]);
                        noPassReasonItems.add(bean);
                    }
                    showOptionDialog(this, noPassReasonItems, R.id.no_pass_reason_layout);
                } else {
                    showOptionDialog(this, noPassReasonItems, R.id.no_pass_reason_layout);
                }
                break;
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.confirm_btn:
                // Submission happens only after the current mode's required fields pass.
                if (isInputValid()) {
                    submitCheck();
                }
                break;
        }
    }

    /**
     * 提交数据之前的判断
     */
    private boolean isInputValid() {
        // The plain pass mode has no required field here, so it can submit with userGroupCode
        // still null.
        if (checkStatus == CheckStatus.CHECK_PASS) {
            return true;
        } else if (checkStatus == CheckStatus.CHECK_NO_PASS) {
            if (CommonUtils.isEmpty(noPassReasonText.getText().toString().trim())) {
                showToast(R.string.please_choose_check_nopass_reason);
                return false;
            } else if (CommonUtils.isEmpty(noPassReasonDetailEdit.getText().toString().trim())) {
                showToast(R.string.please_input_check_nopass_reason);
                return false;
            } else if (noPassReasonDetailEdit.getText().toString().trim().length() > 50) {
                showToast(R.string.please_input_check_nopass_reason2);
                return false;
            }

            return true;
        } else if (checkStatus == CheckStatus.CHECK_YWJJ_PASS) {
            if (CommonUtils.isEmpty(belongJjdCode)) {
                showToast(R.string.please_choose_belong_jjd);
                return false;
            } else if (CommonUtils.isEmpty(jjStatusCode)) {
                showToast(R.string.please_choose_jj_status);
                return false;
            }

            return true;
        } else if (checkStatus == CheckStatus.CHECK_YWFP_PASS) {
            if (CommonUtils.isEmpty(belongFpdCode)) {
                showToast(R.string.please_choose_belong_fpd);
                return false;
            } else if (CommonUtils.isEmpty(fpStatusCode)) {
                showToast(R.string.please_choose_fp_status);
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Type 140 is the key that both loadData and refreshView branch on. The viewId tells
     * refreshView which of the two rows to open a dialog for.
     */
    private void requestJjdOptions(int viewId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 140);
        map.put("viewId", viewId);
        startLoad(map, true);
    }

    /**
     * Type 158 loads the unit tree; only the unit row opens a dialog afterwards, because statuses
     * come from the tree already held.
     */
    private void requestFpdOptions(int viewId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 158);
        map.put("viewId", viewId);
        startLoad(map, true);
    }

    /**
     * No viewId is stored, because type 193 always opens the user group row's dialog.
     */
    private void requestUserGroups() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 193);
        startLoad(map, true);
    }

    /**
     * Nothing is copied here; loadData reads the code fields and text views when this type is
     * processed.
     */
    private void submitCheck() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 174);
        startLoad(map, true);
    }

    @Override
    protected void loadData(Map<String, Object> param) {
        super.loadData(param);
        // Every request method puts an Integer under "type", so this unboxing relies on callers
        // always setting it.
        int type = (Integer) param.get("type");

        if (type == 140) {
            // Both traffic lists are fetched in one pass, and the row id is copied into the
            // response map so that refreshView can read it back.
            jjData = ApiConfig.getInstance(this).getBelongJjdOptions();
            jjStatusData = ApiConfig.getInstance(this).getConstants("traffic_police_type");
            jjData.put("viewId", param.get("viewId"));
        } else if (type == 158) {
            belongFpdData = ApiConfig.getInstance(this).getBelongFpdOptions();
            belongFpdData.put("viewId", param.get("viewId"));
        } else if (type == 174) {
            // The userGroupId extra set by startForResult goes to checkUser as its first argument.
            String userGroupId = getIntent().getStringExtra("userGroupId");

            String checkResult = null;
            // 1 通过，2 不通过
            int status = 1;

            // For a rejection the text is reason, a colon, then detail, e.g. reason "A" and detail
            // "photo unclear" give "A:photo unclear". The detail is sent untrimmed, and on a pass
            // checkResult stays null.
            if (checkStatus == CheckStatus.CHECK_NO_PASS) {
                status = 2;
                StringBuffer sb = new StringBuffer();
                sb.append(noPassReasonText.getText().toString());
                sb.append(":");
                sb.append(noPassReasonDetailEdit.getText().toString());
                checkResult = sb.toString();
            }

            submitResult = ApiConfig.getInstance(this).checkUser(
                    userGroupId, status,
                    belongJjdCode, jjStatusCode,
                    belongFpdCode, fpStatusCode,
                    checkResult, userGroupCode);
        } else if (type == 193) {
            userGroupData = ApiConfig.getInstance(this).getUserGroups(
                    1, Integer.MAX_VALUE,
                    "", 1,
                    false, false);
        }
    }

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 140) {
            // If the unit list comes back empty, belongJjdItems keeps its previous value; when
            // that is still null, showOptionDialog simply returns.
            List<BelongTraffic> jjBeans = (List<BelongTraffic>) jjData.get("result");

            if (jjBeans == null || jjBeans.isEmpty()) {

            } else {
                belongJjdItems = belongTrafficToBeans(jjBeans);
            }

            // The status list is replaced with whatever the response holds, which may be null, in
            // which case the next status tap loads again.
            jjStatusItems = (List<ConstantBean>) jjStatusData.get("result");

            // 弹出对话框
            int viewId = (Integer) jjData.get("viewId");

            if (viewId == R.id.belong_ywjjd_layout) {
                showOptionDialog(this, belongJjdItems, viewId);
            } else if (viewId == R.id.ywjj_status_layout) {
                showOptionDialog(this, jjStatusItems, viewId);
            }
        } else if (type == 158) {
            // Top-level entries become the unit options, with each key as the cfgValue, and the
            // full tree is kept for the status lookup.
            stealStatuses = (List<StealStatus>) belongFpdData.get("result");

            if (stealStatuses == null || stealStatuses.isEmpty()) {

            } else {
                belongFpdItems = stealStatusesToBeans(stealStatuses);

                // 弹出对话框
                int viewId = (Integer) belongFpdData.get("viewId");

                if (viewId == R.id.belong_ywfpd_layout) {
                    showOptionDialog(this, belongFpdItems, viewId);
                }
            }
        } else if (type == 174) {
            if (submitResult == null) {
                return;
            }

            // "state" must be present in the response map, because this unboxing reads it
            // directly.
            boolean state = (Boolean) submitResult.get("state");

            // RESULT_OK lets the calling activity's result handler know the review was saved.
            if (state) {
                showToast(R.string.check_user_success);
                setResult(RESULT_OK);
                finish();
            } else {
                // A failed response shows the server message when it is non-empty and a generic
                // failure string otherwise.
                ErrorResult errorResult = (ErrorResult) submitResult.get("result");

                if (errorResult != null) {
                    // 失败
                    if (!CommonUtils.isEmpty(errorResult.getMsg())) {
                        showToast(errorResult.getMsg());
                    } else {
                        showToast(R.string.check_user_fail);
                    }
                } else {
                    showToast(R.string.check_user_fail);
                }
            }

            // Dropping the map means a later confirm builds a fresh response instead of reusing
            // this one.
            if (submitResult != null) {
                submitResult.clear();
                submitResult = null;
            }
        } else if (type == 193) {
            if (userGroupData == null) {
                return;
            }

            boolean state = (Boolean) userGroupData.get("state");

            if (!state) {
                return;
            }

            // Each guard returns silently, leaving userGroupItems as it was, so the next tap
            // requests again.
            if (!userGroupData.containsKey("result")) {
                return;
            }

            ArrayList<UserCustomGroup> groups = (ArrayList<UserCustomGroup>) userGroupData.get("result");

            if (groups == null) {
                return;
            }

            // Each group becomes an option with its id as cfgValue and its num as remark; the
            // remark is parsed back to an int when the group is picked.
            userGroupItems = new ArrayList<ConstantBean>();

            for (UserCustomGroup bean : groups) {
                ConstantBean item = new ConstantBean();
                item.setCfgText(bean.getName());
                item.setCfgValue(String.valueOf(bean.getId()));
                item.setRemark(String.valueOf(bean.getNum()));
                userGroupItems.add(item);
            }

            // 显示对话框
            showOptionDialog(this, userGroupItems, R.id.user_group_layout);

            // The raw response is released once its options are cached in userGroupItems.
            if (userGroupData != null) {
                userGroupData.clear();
                userGroupData = null;
            }
        }
    }

    /**
     * 显示选项框
     * @param context
     * @param items
     * @param viewId
     */
    private void showOptionDialog(Context context, final List<ConstantBean> items, final int viewId) {
        // Null or empty lists are ignored, so callers may pass a list that has not been loaded
        // yet.
        if (items == null || items.isEmpty()) {
            return;
        }

        // A null entry leaves a null label at its index, so dialog positions still line up with
        // the indexes into items.
        final String[] arrays = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null) {
                arrays[i] = items.get(i).getCfgText();
            }
        }

        if (arrays.length == 0) {
            return;
        }

        LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);

        final ListDialog dialog = new ListDialog(context, arrays, layout);
        // The item click handler below is the only place that dismisses this dialog.
        dialog.setCancelable(false); dialog.show();

        dialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();

                // Each branch copies the picked value and label into the fields of the row whose
                // id opened the dialog.
                if (viewId == R.id.belong_ywjjd_layout) {
                    belongJjdCode = items.get(position).getCfgValue();
                    belongJjdText.setText(arrays[position]);
                } else if (viewId == R.id.ywjj_status_layout) {
                    jjStatusCode = items.get(position).getCfgValue();
                    jjStatusText.setText(arrays[position]);
                } else if (viewId == R.id.belong_ywfpd_layout) {
                    String code = items.get(position).getCfgValue();
                    // The comparison handles null: old "12" and new "12" keeps the status, while
                    // old null and new "12" clears it.
                    if (code == null ? belongFpdCode != null : !code.equals(belongFpdCode)) {
                        fpStatusCode = null;
                        fpStatusText.setText("");
                    }
                    belongFpdCode = code;
                    belongFpdText.setText(arrays[position]);
                } else if (viewId == R.id.ywfp_status_layout) {
                    fpStatusCode = items.get(position).getCfgValue();
                    fpStatusText.setText(arrays[position]);
                } else if (viewId == R.id.user_group_layout) {
                    // The remark holds the group's num. A count of 200 or more refuses the pick
                    // and keeps the previous choice, e.g. 199 is accepted and 200 is refused.
                    if (Integer.parseInt(items.get(position).getRemark()) >= 200) {
                        showToast(R.string.user_custom_group_over_limit);
                        return;
                    }

                    userGroupCode = items.get(position).getCfgValue();
                    userGroupText.setText(arrays[position]);
                } else if (viewId == R.id.no_pass_reason_layout) {
                    // Only the label is stored; isInputValid and loadData read it back from this
                    // text view.
                    noPassReasonText.setText(arrays[position]);
                }
            }
        });
    }

    /**
     * The context must be an Activity because it is cast for startActivityForResult. The
     * enterAction value should be a CheckStatus ordinal.
     */
    public static void startForResult(Context context, String userGroupId, int enterAction, int requestCode) {
        Intent intent = new Intent(context, CheckResultActivity.class);
        intent.putExtra("userGroupId", userGroupId);
        intent.putExtra("enterAction", enterAction);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * 数据转换
     * @param items
     * @return
     */
    private List<ConstantBean> stealStatusesToBeans(List<StealStatus> items) {
        // Used both for top-level units and for a unit's children, mapping key to cfgValue and
        // value to cfgText. Null entries are skipped, so the result can be shorter than the input,
        // and the input list itself must not be null.
        List<ConstantBean> beans = new ArrayList<ConstantBean>();

        for (StealStatus item : items) {
            if (item != null) {
                ConstantBean bean = new ConstantBean();
                bean.setCfgValue(item.getKey());
                bean.setCfgText(item.getValue());
                beans.add(bean);
            }
        }

        return beans;
    }

    /**
     * 数据转换
     * @param items
     * @return
     */
    private List<ConstantBean> belongTrafficToBeans(List<BelongTraffic> items) {
        // Maps each traffic unit's code to cfgValue and its name to cfgText; null entries are
        // skipped, and the list itself must not be null.
        List<ConstantBean> beans = new ArrayList<ConstantBean>();

        for (BelongTraffic item : items) {
            if (item != null) {
                ConstantBean bean = new ConstantBean();
                bean.setCfgValue(item.getCode());
                bean.setCfgText(item.getName());
                beans.add(bean);
            }
        }

        return beans;
    }
}
