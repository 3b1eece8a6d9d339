/*
 * Shows the outcome of an account review from a JSON user record passed in the "userString" intent
 * extra. initView parses that record with Gson and walks its user groups. It builds a label list
 * and a list of rejection remarks, and sets the approved and pending flags. Those flags pick one
 * of three screens: account details, review in progress, or review failed with a recheck button.
 * onBackPressed reads approved again to choose between going home and navigating back, and the
 * recheck button parses the same extra again to decide whether the user may resubmit.
 */
package com.veldafen.guardcloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.UserGroup;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.AppUtils;
import com.veldafen.utils.CommonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 类描述:App审核结果
 */
public class ShowCheckActivity extends BaseActivity {

    /**
     * Row holding the enter button; it is hidden whenever no group has status 1.
     */
    LinearLayout enterItem;
    Button enterButton;

    /**
     * Made visible only on the failure screen, through showCheckAgainLayout.
     */
    LinearLayout checkAgainLayout;
    Button checkAgainButton;

    /**
     * Top result block; its image and texts keep their layout defaults unless no group is
     * approved, in which case the pending or failure content replaces them.
     */
    LinearLayout firstLayout;
    ImageView checkResultImage;
    TextView checkResultStatus;
    TextView checkResultDescription;

    //详细信息 
    LinearLayout secondLayout;

    //注册账号 
    LinearLayout accountLayout;
    TextView accountTitle;
    TextView accountContent;

    //真实姓名 
    LinearLayout realnameLayout;
    TextView realnameTitle;
    TextView realnameContent;

    //性别 
    LinearLayout sexLayout;
    TextView sexTitle;
    TextView sexContent;

    //群防力量类型 
    LinearLayout usergroupLayout;
    TextView usergroupTitle;
    TextView usergroupContent;

    //身份证号 
    LinearLayout idcardLayout;
    TextView idcardTitle;
    TextView idcardContent;

    //所属地区
    LinearLayout areaLayout;
    TextView areaTitle;
    TextView areaContent;

    //注册地派出所 
    LinearLayout pcsLayout;
    TextView pcsTitle;
    TextView pcsContent;

    /**
     * 有审核状态为审核通过的群防力量
     */
    boolean approved = false;

    /**
     * 有审核状态为未审核的群防力量
     */
    boolean pending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_check_result);
        // The layout is set before initView because every findViewById lookup in it needs the
        // inflated views.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.check_feedback));
        tvBackText.setVisibility(View.GONE);

        //第一部分 
        firstLayout = (LinearLayout) findViewById(R.id.first);
        checkResultImage = (ImageView) findViewById(R.id.check_result_img);
        checkResultStatus = (TextView) findViewById(R.id.check_result_status);
        checkResultDescription = (TextView) findViewById(R.id.check_result_description);

        secondLayout = (LinearLayout) findViewById(R.id.second);

        // 账号 
        accountLayout = (LinearLayout) secondLayout.findViewById(R.id.account);
        // Each detail row reuses one row layout with children named title and content, so each
        // lookup is scoped to its own row; an unscoped lookup for R.id.title could return another
        // row's view.
        accountContent = (TextView) accountLayout.findViewById(R.id.content);
        accountTitle = (TextView) accountLayout.findViewById(R.id.title);

        realnameLayout = (LinearLayout) findViewById(R.id.realname);
        realnameTitle = (TextView) realnameLayout.findViewById(R.id.title);
        realnameContent = (TextView) realnameLayout.findViewById(R.id.content);

        sexLayout = (LinearLayout) findViewById(R.id.sex);
        sexTitle = (TextView) sexLayout.findViewById(R.id.title);
        sexContent = (TextView) sexLayout.findViewById(R.id.content);

        usergroupLayout = (LinearLayout) findViewById(R.id.usergroup);
        usergroupTitle = (TextView) usergroupLayout.findViewById(R.id.title);
        usergroupContent = (TextView) usergroupLayout.findViewById(R.id.content);

        idcardLayout = (LinearLayout) findViewById(R.id.idcard);
        idcardTitle = (TextView) idcardLayout.findViewById(R.id.title);
        idcardContent = (TextView) idcardLayout.findViewById(R.id.content);

        areaLayout = (LinearLayout) findViewById(R.id.area);
        areaTitle = (TextView) areaLayout.findViewById(R.id.title);
        areaContent = (TextView) areaLayout.findViewById(R.id.content);

        pcsLayout = (LinearLayout) findViewById(R.id.pcs);
        pcsTitle = (TextView) pcsLayout.findViewById(R.id.title);
        pcsContent = (TextView) pcsLayout.findViewById(R.id.content);

        enterItem = (LinearLayout) findViewById(R.id.enter_item);
        enterButton = (Button) findViewById(R.id.enter);
        // Both buttons report to this activity's onClick, which dispatches on view id.
        enterButton.setOnClickListener(this);

        checkAgainLayout = (LinearLayout) findViewById(R.id.check_again_layout);
        checkAgainButton = (Button) checkAgainLayout.findViewById(R.id.check_btn);
        checkAgainButton.setOnClickListener(this);

        String userString = getIntent().getStringExtra("userString");
        // With no record, or when Gson yields null, the method returns before any flag is set, so
        // the result views keep their layout defaults and back presses take the not-approved path.
        if (CommonUtils.isEmpty(userString)) {
            return;
        }
        AttachUserResult attachUserResult = new Gson().fromJson(userString, AttachUserResult.class);
        if (attachUserResult == null) return;
        //群防力量的名称及审核状态
        StringBuilder groupNames = new StringBuilder();
        //审核未通过的原因
        StringBuffer groupRemarks = new StringBuffer();

        List<UserGroup> userGroups = attachUserResult.getUserGroups();
        // A payload with no userGroups field is treated as an empty list.
        if (userGroups == null) userGroups = Collections.emptyList();
        for (UserGroup userGroup : userGroups) {
            if (userGroup == null) continue;
            // Each group adds "name(status)," to groupNames; for example, group A with status 1
            // and group B with status 0 give "A(审核通过),B(未审核),". A status other than 0, 1 or 2
            // leaves empty parentheses, as in "C(),".
            groupNames.append(userGroup.getGroupName()).append("(");

            switch (userGroup.getStatus()) {
                case 0:
                    groupNames.append("未审核");
                    // The flags are only ever set, never cleared, so a single group with status 0
                    // is enough to mark the record pending.
                    pending |= true;
                    break;
                case 1:
                    groupNames.append("审核通过");
                    approved |= true;
                    break;
                case 2:
                    groupNames.append("审核不通过");
                    // A rejected group with an empty remark still gets its label in groupNames but
                    // adds nothing to groupRemarks.
                    if (CommonUtils.isEmpty(userGroup.getRemark())) {
                        break;
                    }
                    groupRemarks.append(userGroup.getRemark()).append(",");

                    break;
                default:
                    break;
            }

            groupNames.append(")").append(",");
        }

        // Approval takes precedence: one group with status 1 shows the details screen even when
        // other groups are pending or rejected.
        if (approved) {  //只要有一个群防力量审核通过,那么就显示账号信息
            secondLayout.setVisibility(View.VISIBLE);
            accountTitle.setText("注册帐号");
            accountContent.setText(attachUserResult.getUsername());
            realnameTitle.setText("真实姓名");
            realnameContent.setText(attachUserResult.getRealName());
            sexTitle.setText("性\t\t\t别");
            sexContent.setText(attachUserResult.getSex());
            usergroupTitle.setText("群防力量类型");
            // 去掉末尾的,  
            groupNames = groupNames.toString().length() > 0 ?
                    groupNames.deleteCharAt(groupNames.length() - 1) : groupNames;
            // The length check keeps deleteCharAt away from an empty builder; with the example
            // above the text becomes "A(审核通过),B(未审核)".
            usergroupContent.setText(groupNames.toString());
            idcardTitle.setText("身份证号");
            idcardContent.setText(attachUserResult.getCard());
            areaTitle.setText("所属地区");
            areaContent.setText(attachUserResult.getArea());
            pcsTitle.setText("注册地派出所");
            pcsContent.setText(attachUserResult.getPolice());
        } else {
            // Reached when no group has status 1, including when the group list is empty or
            // missing.
            secondLayout.setVisibility(View.GONE);
            // 隐藏进入系统按钮 
            enterItem.setVisibility(View.GONE);

            // A pending group outranks rejections, so a mix of statuses 0 and 2 shows the
            // in-progress screen.
            if (pending) {   //正在审核  
                checkResultImage.setBackgroundResource(R.drawable.apply_ongoing);
                checkResultStatus.setText(this.getString(R.string.register_info_check_ongoing));
                checkResultDescription.setText(this.getString(R.string.register_result_will_notify_by_sms));
            } else {     //审核失败 
                checkResultImage.setBackgroundResource(R.drawable.apply_fail);
                checkResultStatus.setText(this.getString(R.string.register_info_check_fail));
                //审核未通过的原因
                groupRemarks = groupRemarks.toString().length() > 0 ?
                        groupRemarks.deleteCharAt(groupRemarks.length() - 1) : groupRemarks;
                // Remarks follow the reason prefix, joined by commas; remarks "X" and "Y" give the
                // prefix plus "X,Y", and with no remarks only the prefix is shown.
                checkResultDescription.setText(this.getString(R.string.why_result_info) + groupRemarks);
                showCheckAgainLayout();
            }
        }
    }

    /**
     * 审核未通过,显示重新修改信息的入口
     */
    private void showCheckAgainLayout() {
        checkAgainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 修改信息重新审核
     */
    private void startRecheck() {
        // Reads and parses the intent extra again instead of reusing the record parsed in
        // initView.
        String userString = getIntent().getStringExtra("userString");
        if (CommonUtils.isEmpty(userString)) {
            return;
        }
        AttachUserResult attachUserResult = new Gson().fromJson(userString, AttachUserResult.class);
        if (attachUserResult == null) return;
        List<UserGroup> userGroups = attachUserResult.getUserGroups();
        if (userGroups == null) return;
        // An empty group list shows the same toast as a refused recheck.
        if (userGroups.isEmpty()) {
            showToast(R.string.cannot_check_again);
            return;
        }
        // rejected starts true and is ANDed with each group's check, so it stays true only when
        // every group has status 2; statuses 2,2 allow the recheck, while 2,0 do not.
        boolean rejected = true;
        for (UserGroup userGroup : userGroups) {
            rejected &= userGroup.getStatus() == 2;
        }

        //所有的群防力量都审核不通过时才能重新审核,否则提示用户
        if (rejected) {
            SelectIdentifyActivity.start(this, true);
        } else {
            showToast(R.string.cannot_check_again);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The enter button and the back text share one path: open the home screen, send the
            // enter request, then close this screen.
            case R.id.enter:
            case R.id.back_text:
                goToHome();
                finish();
                break;
            case R.id.check_btn:
                startRecheck();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 进入首页并提交请求
     */
    private void goToHome() {
        // AppUtils.isMainApp chooses which main activity class to open; the enter request is
        // queued after that activity is started.
        startActivity(AppUtils.isMainApp(this) ? new Intent(this, MainActivity.class)
                : new Intent(this, WJRMainActivity.class));
        postRequest();
    }

    /**
     * 提交进入首页后的请求
     */
    private void postRequest() {
        // The enter-main URL is built with a null parameter map. The task is queued with request
        // code 269, high priority and the RequestManager singleton as its callback, so the
        // response is handled there and not in this activity.
        String url = RequestManager.getInstance(this).buildUrl(ApiConfig.ENTER_MAIN_URL, (Map) null);
        RequestTask task = new RequestBuilder.Builder(this)
                .url(url)
                .requestCode(269)
                .priority(RequestTask.Priority.HIGH)
                .callback(RequestManager.getInstance(this))
                .build();
        RequestManager.getInstance(this).addRequest(task);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // approved is the flag filled in initView, so back leads home only when at least one group
        // passed; otherwise CommonUtils.navigateBack is called with false.
        if (approved) {
            // 进入首页  
            goToHome();
            finish();
        } else {
            // 没有审核通过 
            CommonUtils.navigateBack(this, false);
            finish();
        }
    }
}
