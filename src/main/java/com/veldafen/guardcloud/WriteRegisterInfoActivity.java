/*
 * Collects a user's registration profile in one screen, showing or hiding sections by the user
 * group codes in the "register_info" JSON extra and by the "src" extra, and prefilling from the
 * stored attach-user profile. Picker rows lazily load option lists: loadConstants or
 * loadPoliceStations queue a load, loadData stores the answer in pendingResult, and refreshView
 * caches it and opens a ListDialog whose choice sets a paired code and name field. On submit,
 * validateInput checks the fields in order and copies them into registerBean. Then either
 * RegisterActivity is opened with the bean as JSON, or the bean is uploaded as a
 * CollectReportBean, whose progress and result come back through onResponse and onErrorResponse.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.PoliceBean;
import com.veldafen.bean.PoliceKeyValue;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.data.CollectConstants;
import com.veldafen.guardcloud.uav.UAVJoinVolunteerActivity;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.GestureManager;
import com.veldafen.ui.InfoCollectMasterView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.LocationPickerDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ResponseCallback so that the upload task built in submitInfo reports progress and
 * success to onResponse and failures to onErrorResponse on this activity.
 */
public class WriteRegisterInfoActivity extends BaseActivity implements NetCallback.ResponseCallback {
    /**
     * Request code for UAVJoinVolunteerActivity; onActivityResult uses it to turn the volunteer
     * choice back to "no" when that screen does not return RESULT_OK.
     */
    private static final int REQUEST_VOLUNTEER = 401;

    /**
     * Only the ordinal of each constant is used; it is compared with the int "src" extra and
     * passed on to RegisterActivity, so reordering the constants changes what callers' ints mean.
     */
    enum RegisterSource {
        NORMAL_REGISTER,
        CHECK_AGAIN,
        SUPPLE_ACTION,
        MODIFY_INFO
    }

    /**
     * Parsed from the "register_info" extra in onCreate; validateInput writes the user's answers
     * into it before it is serialized or uploaded.
     */
    RegisterBean registerBean;//已经采集的信息
    /**
     * Holds a RegisterSource ordinal read from the "src" extra; it chooses hidden rows, required
     * fields and the submit path.
     */
    int sourceType;//信息来源

    LinearLayout realNameLayout;//真实姓名布局
    TextView realNameText;//真实姓名

    LinearLayout sexLayout;//性别布局
    TextView sexText;//性别

    LinearLayout idCardLayout;//身份证布局
    TextView idCardText;//身份证号

    LinearLayout birthdayLayout;//出生日期布局
    LinearLayout birthdayLayout2;//出生日期布局
    TextView birthdayText;//出生日期
    String unusedText3;
    /**
     * 民族布局
     */
    LinearLayout nationLayout;
    /**
     * Each "...Layout2" wraps a whole row and is what applyUserGroups hides for plain users, while
     * the matching "...Layout" is the clickable part that opens a picker.
     */
    LinearLayout nationLayout2;
    /**
     * 民族
     */
    TextView nationText;

    /**
     * 户籍所在地布局
     */
    LinearLayout residenceLayout2;
    LinearLayout residenceLayout;
    /**
     * 户籍所在地
     */
    TextView residenceText;

    /**
     * 文化程度布局
     */
    LinearLayout degreeLayout2;
    LinearLayout degreeLayout;
    /**
     * 文化程度
     */
    TextView degreeText;

    /**
     * 职业布局
     */
    LinearLayout occupationLayout2;
    LinearLayout occupationLayout;
    /**
     * 职业
     */
    TextView occupationText;

    /**
     * 特长布局
     */
    LinearLayout specialtyLayout;
    /**
     * 特长
     */
    EditText specialtyInput;

    /**
     * 专业布局
     */
    LinearLayout majorLayout2;
    LinearLayout majorLayout;
    /**
     * 专业信息
     */
    EditText majorInput;

    /**
     * 政治面貌关联布局
     */
    LinearLayout leagueLayout;
    LinearLayout leagueLayout2;
    /**
     * 政治面貌
     */
    TextView leagueText;

    /**
     * 工作单位
     */
    EditText workUnitInput;

    /**
     * 推荐人
     */
    EditText referrerInput;

    /**
     * 履历简介布局
     */
    LinearLayout resumeLayout;
    /**
     * 履历简介
     */
    EditText resumeInput;

    /**
     * Hidden together with the domicile row when the user has no group flag set.
     */
    LinearLayout unitButtonLayout;
    /**
     * 市县地区
     */
    LinearLayout areaLayout;
    TextView areaText;

    /**
     * 责任派出所
     */
    LinearLayout policeLayout;
    TextView policeText;

    /**
     * 常驻地布局
     */
    LinearLayout domicileLayout;
    /**
     * 常驻地
     */
    EditText domicileInput;
    /**
     * 常驻地标签
     */
    TextView domicileLabel;

    /**
     * 公交扩展布局
     */
    LinearLayout busInfoLayout;
    /**
     * 公交站点
     */
    EditText busStationInput;
    /**
     * 驾驶车辆及线路
     */
    EditText busRouteInput;

    /**
     * 网约车信息扩展布局
     */
    LinearLayout trafficLayout;
    /**
     * 责任交警队
     */
    LinearLayout trafficPoliceLayout;
    TextView trafficPoliceText;

    /**
     * 常用电子邮箱
     */
    EditText emailInput;
    /**
     * 紧急联系人电话
     */
    EditText emergencyPhoneInput;

    /**
     * Its label is switched to the commit-collect string in fillUserInfo for the supplement and
     * modify sources.
     */
    Button submitButton;

    /**
     * Option caches; null means not loaded yet, which makes onClick call loadConstants.
     * refreshView fills them, so each list is fetched at most once per successful load.
     */
    List<ConstantBean> degreeOptions;
    List<ConstantBean> leagueOptions;
    List<ConstantBean> occupationOptions;
    List<ConstantBean> areaOptions;
    List<PoliceBean> policeOptions;
    List<ConstantBean> trafficOptions;
    List<ConstantBean> nationOptions;
    List<ConstantBean> unusedList;


    /**
     * Each picker keeps a code and a display name: validateInput sends the code, the name is only
     * shown, and after a successful modify the code is stored back with the label text.
     */
    String degreeCode;//学历代码
    String degreeName;//学历信息
    String leagueCode;//政治面貌代码
    String leagueName;//政治面貌信息
    String occupationCode;//职业类别代码
    String occupationName;//职业类别信息
    String areaCode;//市县地区代码
    String areaName;//市县地区信息
    String policeCode;//所属派出所代码
    String policeName;//所属派出所信息
    String trafficCode;//交警队代码
    String trafficName;//交警队信息
    String nationCode;//民族代码
    String nationName;//民族信息
    String unusedText;
    String unusedText2;

    /**
     * 户籍地址信息
     */
    String residenceName;

    /**
     * Written by loadData and read by refreshView; besides the ApiConfig answer it carries the
     * "viewid" of the row that asked, so refreshView knows which list and dialog the data belongs
     * to.
     */
    Map<String, Object> pendingResult;

    /**
     * 是否拥有公交功能
     */
    boolean hasBusGroup = false;
    /**
     * 是否有网约车功能
     */
    boolean hasTrafficGroup = false;
    /**
     * 是否有110功能
     */
    boolean has110Group = false;
    /**
     * 是否有外勤功能
     */
    boolean hasFieldGroup = false;

    /**
     * 是否有信息采集功能
     */
    boolean hasAddressGroup = false;
    /**
     * 是否有无人机功能
     */
    boolean hasUavGroup = false;
    private LinearLayout uavLayout;
    private TextView uavTypeText;
    private EditText uavAddressInput;
    private EditText uavEmailInput;
    private TextView volunteerText;

    /**
     * Position chosen in showUnitTypePicker, 0 for the first entry and 1 for the second;
     * validateInput sends it as the UAV type.
     */
    private int uavTypeIndex = 0;
    /**
     * 0 means "no" and 1 means "yes", the positions in showVolunteerPicker; it is set from the
     * bean in fillUserInfo and reset to 0 by onActivityResult.
     */
    private int volunteerIndex = 0;
    /**
     * 信息采集地址选择
     */
    private InfoCollectMasterView addressView;

    /**
     * 是否是快递
     */
    boolean isCourier = false;

    /**
     * Created after the upload is queued; it is non-null only while an upload dialog exists, and
     * updateProgress ignores progress when it is null.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before applyUserGroups, because that method and fillUserInfo change
        // the visibility and text of the views it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_register);
        initView();

        // Default residence text, kept for normal registration because fillUserInfo stops before
        // touching it. For the other sources with a non-plain user, fillUserInfo replaces it with
        // the stored residence or with "".
        residenceName = "福建省,厦门市,思明区";
        // A missing "src" extra counts as normal registration, ordinal 0.
        sourceType = getIntent().getIntExtra("src", RegisterSource.NORMAL_REGISTER.ordinal());
        String tempInfo = getIntent().getStringExtra("register_info");
        // Gson returns null for a null JSON string, so a missing extra leaves registerBean null,
        // and applyUserGroups then returns before setting any flag or visibility.
        registerBean = new Gson().fromJson(tempInfo, RegisterBean.class);
        applyUserGroups();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When requestIO() returns true, the permission callback is run at once with true; a false
        // result leaves the callback to be triggered elsewhere.
        if (requestIO()) {
            requestIOCallback(true);
        }

        dispatchGesture(GestureManager.GestureCallback.HEAD);
    }

    /**
     * Derives the group flags from registerBean, shows or hides the extension sections, prefills
     * the fields, and then applies per-source overrides; the overrides come after fillUserInfo so
     * they win over the visibilities set earlier.
     */
    private void applyUserGroups() {
        if (registerBean == null)
            return;
        String userGroup = registerBean.getUserGroups();
        if (!CommonUtils.isEmpty(userGroup)) {
            // Example: "UG_OFT,UAV" gives two entries and sets hasBusGroup and hasUavGroup, while
            // an unknown code leaves every flag unchanged.
            List<String> userGroups = CommonUtils.split(userGroup, ",");
            if (userGroups != null && !userGroups.isEmpty()) {
                for (String temp : userGroups) {
                    if (temp.equals("UG_OFT")) {//公交
                        hasBusGroup = true;
                    } else if (temp.equals("UG_VTP")) {//网约车
                        hasTrafficGroup = true;
                    } else if (temp.equals("UG_110")) {//110
                        has110Group = true;
                    } else if (temp.equals("UG_FJ")) {
                        // Several codes map onto hasFieldGroup; in this class its only effect is
                        // to make isPlainUser false. The courier code also sets isCourier, which
                        // relaxes the occupation rules for the supplement source.
                        hasFieldGroup = true;
                    } else if (temp.equals("UG_HCD")) {
                        hasFieldGroup = true;
                    } else if (temp.equals("UG_COURIER")) {
                        hasFieldGroup = true;
                        isCourier = true;
                    } else if (temp.equals("UG_XXCJZRR")) {
                        hasAddressGroup = true;
                    } else if (temp.equals("UAV")) {
                        hasUavGroup = true;
                    } else if (temp.equals("UG_PZS")) {
                        hasFieldGroup = true;
                    } else if (temp.equals("UG_TQXJ")) {
                        hasFieldGroup = true;
                    }
                }
            }
        }

        // The bus, traffic and UAV sections follow their flags here; the modify source hides them
        // again further down.
        if (hasBusGroup) {
            busInfoLayout.setVisibility(View.VISIBLE);
        } else {
            busInfoLayout.setVisibility(View.GONE);
        }

        if (hasTrafficGroup) {
            trafficLayout.setVisibility(View.VISIBLE);
        } else {
            trafficLayout.setVisibility(View.GONE);
        }

        if (hasUavGroup) {
            uavLayout.setVisibility(View.VISIBLE);
        } else {
            uavLayout.setVisibility(View.GONE);
        }

        // For a user with no group, the profile rows that validateInput checks only for non-plain
        // users are hidden, so nothing hidden is ever required.
        if (isPlainUser()) {//只有公众用户权限的，隐藏所有有关权限显示
            birthdayLayout2.setVisibility(View.GONE);
            nationLayout2.setVisibility(View.GONE);
            residenceLayout2.setVisibility(View.GONE);
            degreeLayout2.setVisibility(View.GONE);
            majorLayout2.setVisibility(View.GONE);
            leagueLayout2.setVisibility(View.GONE);
            specialtyLayout.setVisibility(View.GONE);
            resumeLayout.setVisibility(View.GONE);
            occupationLayout2.setVisibility(View.GONE);

            // Removes the label's compound drawables for plain users, whose domicile is not
            // required.
            domicileLabel.setCompoundDrawables(null, null, null, null);
        }

        if (isPlainUser()) {//只有公众用户权限的，隐藏所有有关权限显示
            domicileLayout.setVisibility(View.GONE);

            unitButtonLayout.setVisibility(View.GONE);
        }

        // The address picker view shows only for the information-collection group, matching the
        // hasAddressGroup block in validateInput.
        addressView.setVisibility(hasAddressGroup ? View.VISIBLE : View.GONE);

        // Runs after the flags are set, because fillUserInfo chooses which fields to prefill
        // through isPlainUser and the has...Group flags.
        fillUserInfo();

        // A courier in the supplement flow does not see occupation or resume; validateInput skips
        // the occupation requirement in the same case.
        if (sourceType == RegisterSource.SUPPLE_ACTION.ordinal()) {
            //补录特殊处理
            if (isCourier) {
                occupationLayout2.setVisibility(View.GONE);
                resumeLayout.setVisibility(View.GONE);
            }
        }

        // The check-again flow hides occupation and resume for every user, and validateInput does
        // not demand an occupation code for this source.
        if (sourceType == RegisterSource.CHECK_AGAIN.ordinal()) {
            //特殊处理
            occupationLayout2.setVisibility(View.GONE);
            resumeLayout.setVisibility(View.GONE);
        }

        if (sourceType == RegisterSource.SUPPLE_ACTION.ordinal()) {
            tvMiddleTitle.setText(getString(R.string.info_supple_title));
        }

        // The modify source retitles the screen and hides every extension section; validateInput
        // returns before checking those sections for this source. Removing the click listeners
        // keeps the area and police station fixed at their prefilled values.
        if (sourceType == RegisterSource.MODIFY_INFO.ordinal()) {
            tvMiddleTitle.setText("修改信息");
            busInfoLayout.setVisibility(View.GONE);
            trafficLayout.setVisibility(View.GONE);
            uavLayout.setVisibility(View.GONE);
            uavLayout.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);

            areaLayout.setOnClickListener(null);
            policeLayout.setOnClickListener(null);
        }
    }

    /**
     * 将用户已经采集的信息进行展示
     */
    private void fillUserInfo() {
        if (registerBean == null)
            return;

        if (!CommonUtils.isEmpty(registerBean.getUsername())) {
            registerBean.setUsername(registerBean.getUsername());
        }
        if (!CommonUtils.isEmpty(registerBean.getRealName())) {
            realNameText.setText(registerBean.getRealName());
        }
        if (!CommonUtils.isEmpty(registerBean.getCard())) {
            idCardText.setText(registerBean.getCard());
        }
        // Only "0" shows the first label; any other sex value shows the second.
        sexText.setText(registerBean.getSex().equals("0") ? "男" : "女");
        if (!CommonUtils.isEmpty(registerBean.getBirthday())) {
            birthdayText.setText(registerBean.getBirthday());
        }

        // Normal registration does not prefill from the stored profile, so codes such as
        // nationCode stay null until the user picks them.
        if (sourceType == RegisterSource.NORMAL_REGISTER.ordinal()) {
            return;
        } else if (sourceType == RegisterSource.SUPPLE_ACTION.ordinal()
                || sourceType == RegisterSource.MODIFY_INFO.ordinal()) {
            submitButton.setText(R.string.commit_collect);
        }

        //姓名不可编辑
        realNameText.setEnabled(false);

        // With no stored profile the method stops here, leaving the picker codes unset;
        // validateInput then requires them to be chosen by hand.
        AttachUserResult userInfo = NetworkUtils.getAttachUser(this);
        if (userInfo == null)
            return;

        // Copies bus and ride-hailing data from the matching stored groups into registerBean and
        // the traffic fields; the hasBusGroup and hasTrafficGroup blocks below then read them back
        // into the inputs.
        for (UserGroup group : userInfo.getUserGroups()) {
            if (group.getCode().equals("UG_OFT")) {
                registerBean.setBusStation(group.getBusStation());
                registerBean.setBusRoute(group.getBusRoute());
            } else if (group.getCode().equals("UG_VTP")) {
                registerBean.setEmail(group.getEmail());
                registerBean.setEmergency(group.getEmergency());
                trafficName = group.getTraffic();
                trafficCode = group.getTrafficCode();
            }
        }

        // Each coded field is prefilled only for non-plain users and only when its code is
        // non-empty, and the code is stored alongside the name, so validateInput sees a code
        // exactly when a name is shown.
        if (!isPlainUser() && !CommonUtils.isEmpty(userInfo.getNationCode())) {
            nationName = userInfo.getNation();
            nationCode = userInfo.getNationCode();
            nationText.setText(nationName);
        }

        // A non-plain user with no stored residence gets "" instead of the onCreate default, so
        // validateInput asks them to choose one.
        if (!isPlainUser()) {
            if (!CommonUtils.isEmpty(userInfo.getResidencet())) {
                residenceName = userInfo.getResidencet();
                residenceText.setText(residenceName);
            }else{
                residenceName = "";
            }
        }

        if (!isPlainUser() && !CommonUtils.isEmpty(userInfo.getDegreeCode())) {
            degreeCode = userInfo.getDegreeCode();
            degreeName = userInfo.getDegree();
            degreeText.setText(degreeName);
        }

        if (!isPlainUser() && !CommonUtils.isEmpty(userInfo.getMajor())) {
            majorInput.setText(userInfo.getMajor());
        }

        if (!isPlainUser() && !CommonUtils.isEmpty(userInfo.getLeagueCode())) {
            leagueCode = userInfo.getLeagueCode();
            leagueName = userInfo.getLeague();
            leagueText.setText(leagueName);
        }

        if (!isPlainUser() && !CommonUtils.isEmpty(userInfo.getOccupationCode())) {
            occupationCode = userInfo.getOccupationCode();
            occupationName = userInfo.getOccupation();
            occupationText.setText(occupationName);
        }

        if (!isPlainUser()) {
            workUnitInput.setText(userInfo.getWorkUnit());
        }
        // The referrer is prefilled for every user, because its input stays visible for plain
        // users too.
        referrerInput.setText(userInfo.getReferrer());

        if (!isPlainUser()) {
            specialtyInput.setText(userInfo.getSpecialty());
            resumeInput.setText(userInfo.getResume());
        }

        // Area and police station are prefilled for all users, since validateInput requires both
        // codes whatever the groups.
        if (!CommonUtils.isEmpty(userInfo.getAreaCode())) {
            areaCode = userInfo.getAreaCode();
            areaName = userInfo.getArea();
            areaText.setText(areaName);
        }
        if (!CommonUtils.isEmpty(userInfo.getPcsCode())) {
            policeCode = userInfo.getPcsCode();
            policeName = userInfo.getPolice();
            policeText.setText(policeName);
        }

        if (!isPlainUser() && !CommonUtils.isEmpty(userInfo.getDomicile())) {
            domicileInput.setText(userInfo.getDomicile());
        }
        if (hasBusGroup) {
            busStationInput.setText(registerBean.getBusStation());
            busRouteInput.setText(registerBean.getBusRoute());
        }

        if (hasTrafficGroup) {
            trafficPoliceText.setText(trafficName);
            emailInput.setText(registerBean.getEmail());
            emergencyPhoneInput.setText(registerBean.getEmergency());
        }

        // Restores the address type and the unit name, address and address code into the picker
        // view, so validateInput can read them back unchanged.
        if (hasAddressGroup) {
            addressView.setAddressType(registerBean.getAddressType());
            addressView.setAddressInfo(registerBean.getWorkUnitName(),registerBean.getWorkUnitAddress(),registerBean.getWorkUnitAddrCode());
        }

        // A UAV type of 0 shows the first label, anything else the second; volunteerIndex is set
        // from the bean so that resubmitting keeps the stored choice.
        if (hasUavGroup) {
            uavTypeText.setText(registerBean.getUavType() == 0 ? "个人" : "单位");
            uavAddressInput.setText(registerBean.getDomicileAddress());
            uavEmailInput.setText(registerBean.getEmail());
            volunteerText.setText(registerBean.getIsVolunteer() == 0 ? "否" : "是");
            volunteerIndex = registerBean.getIsVolunteer() == 0 ? 0 : 1;


        }
    }

    /**
     * 是否是完全公众用户
     */
    private boolean isPlainUser() {
        // True only when none of the six group flags is set; it is recomputed on every call, so it
        // always reflects the flags from applyUserGroups.
        if (!hasTrafficGroup && !hasBusGroup && !has110Group && !hasFieldGroup && !hasAddressGroup && !hasUavGroup) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void initView() {
        // Binds the views and routes every picker row and the submit button to onClick; it runs
        // from onCreate before any field is read.
        super.initView();

        tvMiddleTitle.setText(getString(R.string.person_info));
        tvBackText.setVisibility(View.VISIBLE);

        realNameLayout = (LinearLayout) findViewById(R.id.realname_layout);
        realNameText = (TextView) findViewById(R.id.realname);

        sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
        // Some children are looked up inside their row layout rather than in the whole content
        // view.
        sexText = (TextView) sexLayout.findViewById(R.id.sex_input);

        idCardLayout = (LinearLayout) findViewById(R.id.idcard_number_layout);
        idCardText = (TextView) idCardLayout.findViewById(R.id.iccard_num);

        birthdayLayout = (LinearLayout) findViewById(R.id.borthday_layout);
        birthdayLayout2 = (LinearLayout) findViewById(R.id.borthday_layout2);
        birthdayText = (TextView) birthdayLayout.findViewById(R.id.borthday);

        nationLayout2 = (LinearLayout) findViewById(R.id.mingzu_layout2);
        nationLayout = (LinearLayout) findViewById(R.id.mingzu_layout);
        nationLayout.setOnClickListener(this);
        nationText = (TextView) findViewById(R.id.minzu_input);

        residenceLayout = (LinearLayout) findViewById(R.id.jg_layout);
        residenceLayout2 = (LinearLayout) findViewById(R.id.jg_layout2);
        residenceLayout.setOnClickListener(this);
        residenceText = (TextView) residenceLayout.findViewById(R.id.jiguang);

        degreeLayout = (LinearLayout) findViewById(R.id.whcd_layout);
        degreeLayout2 = (LinearLayout) findViewById(R.id.whcd_layout2);
        degreeLayout.setOnClickListener(this);
        degreeText = (TextView) degreeLayout.findViewById(R.id.whcd);

        majorLayout = (LinearLayout) findViewById(R.id.major_layout);
        majorLayout2 = (LinearLayout) findViewById(R.id.major_layout2);

        majorInput = findViewById(R.id.profession_input);//专业

        leagueLayout = (LinearLayout) findViewById(R.id.zzmm_layout);
        leagueLayout2 = (LinearLayout) findViewById(R.id.zzmm_layout2);
        leagueLayout.setOnClickListener(this);
        leagueText = (TextView) leagueLayout.findViewById(R.id.zzmm_input);

        occupationLayout2 = (LinearLayout) findViewById(R.id.zy_layout2);
        occupationLayout = (LinearLayout) findViewById(R.id.zy_layout);
        occupationLayout.setOnClickListener(this);
        occupationText = (TextView) occupationLayout.findViewById(R.id.zy_input);

        workUnitInput = findViewById(R.id.dwjzw_input);//工作单位

        referrerInput = findViewById(R.id.introduce_phone_input);//推荐人
        specialtyLayout = findViewById(R.id.te_chang_layout);//特长
        specialtyInput = findViewById(R.id.tc_input);
        resumeLayout = (LinearLayout) findViewById(R.id.zyjj_layout);//履历简介
        resumeInput = findViewById(R.id.zyjj_input);

        unitButtonLayout = findViewById(R.id.unit_bt);

        areaLayout = (LinearLayout) findViewById(R.id.szdq_layout);
        areaLayout.setOnClickListener(this);
        areaText = (TextView) areaLayout.findViewById(R.id.szdq);

        policeLayout = (LinearLayout) findViewById(R.id.czdpcs_layout);
        policeLayout.setOnClickListener(this);
        policeText = (TextView) policeLayout.findViewById(R.id.czdpcs_input);

        domicileInput = findViewById(R.id.cjzd_input);
        domicileLabel = findViewById(R.id.cjzd_text);
        domicileLayout = findViewById(R.id.czddz_layout);

        busInfoLayout = findViewById(R.id.fpdyxx_layout);
        busStationInput = findViewById(R.id.zsfjgjzd_input);
        busRouteInput = findViewById(R.id.jcczgjxl_input);

        trafficLayout = findViewById(R.id.ywjjxx_layout);
        trafficPoliceLayout = findViewById(R.id.yxjjd_layout);
        trafficPoliceLayout.setOnClickListener(this);
        trafficPoliceText = trafficPoliceLayout.findViewById(R.id.yxjjd_input);
        emailInput = findViewById(R.id.cydzyx_input);
        emergencyPhoneInput = findViewById(R.id.jjlxrdh_input);

        submitButton = findViewById(R.id.enter_btn);
        submitButton.setOnClickListener(this);

        birthdayLayout2.setOnClickListener(this);

        addressView = findViewById(R.id.info_collect_master_display);
        // Marks the shared address picker as being used inside registration.
        addressView.setUsedInRegister(true);

        uavLayout = (LinearLayout) findViewById(R.id.layout_uav);
        uavTypeText = (TextView) findViewById(R.id.tv_unit_type);
        uavAddressInput = (EditText) findViewById(R.id.et_house_address);
        uavEmailInput = (EditText) findViewById(R.id.et_email);
        volunteerText = (TextView) findViewById(R.id.tv_volunteer);

        // These two rows get no field; their clicks open the unit type and volunteer pickers.
        findViewById(R.id.layout_unit_type).setOnClickListener(this);
        findViewById(R.id.layout_volunteer).setOnClickListener(this);
    }

    @Override
    public void onResponse(Object result, int returnType, int responseStatus, String responeMsg, int responseId) {
        // The upload result is assumed to be a Map and is handled by handleSubmitResult.
        handleSubmitResult((Map) result, returnType, responseStatus, responeMsg, responseId);
    }

    /**
     * 显示地区选择框
     */
    private void showLocationPicker(Context context, int viewId, String hj) {
        View presetLayout = LayoutInflater.from(this).inflate(R.layout.picker_hj_location, null);
        LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final LocationPickerDialog locationPicker = new LocationPickerDialog(context, presetLayout, layout, hj);
        locationPicker.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.logDebug("BaseActivity", " the pick location == " + locationPicker.getSelectedLocation());
                // Only the area name and text are set in this branch, not areaCode.
                if (viewId == R.id.szdq_layout)//选择所在地区
                {
                    areaName = locationPicker.getSelectedLocation();
                    areaText.setText(areaName);
                } else if (viewId == R.id.jg_layout)//选择户籍地
                {
                    residenceName = locationPicker.getSelectedLocation();
                    residenceText.setText(residenceName);
                }

                locationPicker.dismiss();
            }
        });
        locationPicker.setTitle(getString(R.string.please_select_jg));
        locationPicker.cancelable(true).show();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch handles only this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            // Submit runs validateInput first, which both checks and fills registerBean, so both
            // submit paths below send the bean as just validated.
            case R.id.enter_btn: {
                if (!validateInput()) {//不符合条件
                    return;
                }

                // Normal registration and check-again hand the bean to RegisterActivity; the
                // supplement and modify sources upload it straight from here.
                if (sourceType == RegisterSource.NORMAL_REGISTER.ordinal()) {
                    openRegisterPage();
                } else if (sourceType == RegisterSource.CHECK_AGAIN.ordinal()) {
                    openRegisterPage();
                } else if (sourceType == RegisterSource.SUPPLE_ACTION.ordinal()
                        || sourceType == RegisterSource.MODIFY_INFO.ordinal()) {
                    submitInfo();
                }
                break;
            }
            case R.id.mingzu_layout: {//选择民族信息
                // First tap: the list is null, so it is loaded and refreshView opens the dialog;
                // later taps open the cached list directly. The other constant pickers below
                // follow the same pattern.
                if (nationOptions != null) {
                    showConstantDialog(this, nationOptions, R.id.mingzu_layout);
                } else {
                    loadConstants("nationality", R.id.mingzu_layout);
                }
                break;
            }
            case R.id.jg_layout: {//选择籍贯信息
                // The preset passed to the picker is the same fixed default string that onCreate
                // puts in residenceName.
                showLocationPicker(this, R.id.jg_layout, "福建省,厦门市,思明区");
                break;
            }
            case R.id.whcd_layout: {//选择学历信息
                if (degreeOptions != null) {
                    showConstantDialog(this, degreeOptions, R.id.whcd_layout);
                } else {
                    loadConstants("culture", R.id.whcd_layout);
                }
                break;
            }
            case R.id.zzmm_layout: {//选择政治面貌信息
                if (leagueOptions != null) {
                    showConstantDialog(this, leagueOptions, R.id.zzmm_layout);
                } else {
                    loadConstants("politics", R.id.zzmm_layout);
                }
                break;
            }
            case R.id.zy_layout: {//选择职业信息
                if (occupationOptions != null) {
                    showConstantDialog(this, occupationOptions, R.id.zy_layout);
                } else {
                    loadConstants("job", R.id.zy_layout);
                }
                break;
            }
            case R.id.czdpcs_layout: {//选择责任派出所
                // The police station needs an area first; showPolicePicker shows a toast instead
                // when areaCode is empty.
                showPolicePicker();
                break;
            }
            case R.id.szdq_layout: {//选择所属市县地区
                if (areaOptions != null) {
                    showConstantDialog(this, areaOptions, R.id.szdq_layout);
                } else {
                    loadConstants("area_code", R.id.szdq_layout);
                }
                break;
            }
            case R.id.yxjjd_layout: {
                if (trafficOptions != null) {
                    showConstantDialog(this, trafficOptions, R.id.yxjjd_layout);
                } else {
                    loadConstants("traffic_police", R.id.yxjjd_layout);
                }
                break;
            }
            case R.id.work_unit_addr_search: {
                // The chosen address comes back in onActivityResult under request code 7001.
                WorkUnitAddressSearchActivity.startSearch(this, 7001);
                break;
            }
            case R.id.layout_unit_type:
                showUnitTypePicker();
                break;
            case R.id.layout_volunteer:
                showVolunteerPicker();
                break;
        }
    }

    /**
     * Position 0 or 1 becomes uavTypeIndex and the matching label is shown; the dialog cannot be
     * cancelled, so a choice is required to close it.
     */
    private void showUnitTypePicker() {
        final String[] array = new String[]{"个人", "单位"};
        final ListDialog dialog = new ListDialog(this, array, null);
        dialog.cancelable(false);
        dialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                uavTypeIndex = position;
                uavTypeText.setText(array[position]);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Choosing "yes" opens UAVJoinVolunteerActivity for a result. If that screen does not return
     * RESULT_OK, onActivityResult sets the choice back to "no", so "yes" is kept only after that
     * screen succeeds.
     */
    private void showVolunteerPicker() {
        final String[] array = new String[]{"否", "是"};
        final ListDialog dialog = new ListDialog(this, array, null);
        dialog.cancelable(false);
        dialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                volunteerIndex = position;
                volunteerText.setText(array[position]);
                dialog.dismiss();
                if (volunteerIndex == 1) {
                    UAVJoinVolunteerActivity.start(WriteRegisterInfoActivity.this, true, REQUEST_VOLUNTEER);
                }
            }
        });

        dialog.show();
    }

    /**
     * Relies on validateInput having filled registerBean. The report is turned into a request task
     * whose responses come to this activity, wrapped with an UploadCallback and queued; the
     * loading dialog is shown after queueing and receives progress from handleSubmitResult.
     */
    private void submitInfo() {
        CollectReportBean reportBean = buildCollectReport(registerBean);
        if (reportBean == null) {
            showToast(R.string.cant_commit_register);
            return;
        }
        RequestTask task = ReportFactory.getInstance(this).createTask(reportBean, this);
        UploadCallback callback = new UploadCallback(this);
        ReportUploadTask uploadTask = new ReportUploadTask(this, callback, task);
        RequestQueue.getInstance(this).add(uploadTask);
        loadingDialog = createLoadingDialog();
    }

    /**
     * Type 140 marks a constant-list load; loadData reads "constants" and "viewid" back from this
     * map, and refreshView(140) uses the viewid to pick the cache and dialog.
     */
    private void loadConstants(String name, int viewid) {
        Map<String, Object> dataParams = new HashMap<String, Object>();
        dataParams.put("type", 140);
        dataParams.put("constants", name);
        dataParams.put("viewid", viewid);
        startLoad(dataParams, true);
    }

    /**
     * Type 158 marks a police station load; loadData fetches the full station list and does not
     * read the "constants" value.
     */
    private void loadPoliceStations(String name, int viewid) {
        Map<String, Object> dataParams = new HashMap<String, Object>();
        dataParams.put("type", 158);
        dataParams.put("constants", name);
        dataParams.put("viewid", viewid);
        startLoad(dataParams, true);
    }

    @Override
    protected void loadData(Map<String, Object> dataParams) {
        // Stores the answer in pendingResult for refreshView instead of returning it; the added
        // "viewid" entry is how refreshView tells the requests apart.
        super.loadData(dataParams);

        if (dataParams == null) {
            return;
        }

        // The type must be present, because it is unboxed directly.
        int type = (int) dataParams.get("type");
        if (type == 140) {
            //加载所有常量信息
            int viewid = (Integer) dataParams.get("viewid");
            String name = (String) dataParams.get("constants");
            pendingResult = ApiConfig.getInstance(this).getConstantList(name);
            pendingResult.put("viewid", viewid);
        } else if (type == 158) {
            int viewid = (Integer) dataParams.get("viewid");
            pendingResult = ApiConfig.getInstance(this).getPoliceStations();
            pendingResult.put("viewid", viewid);
        }
    }

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);

        // The list is cached and shown only when the answer is non-null, non-empty and has a true
        // "state"; otherwise the cache stays null, so the next tap loads the list again.
        if (type == 140) {
            if (pendingResult == null) {
                return;
            }

            if (pendingResult.isEmpty()) {
                return;
            }

            if (!(boolean) pendingResult.get("state")) {
                return;
            }
            int viewid = (Integer) pendingResult.get("viewid");

            // Stores the "result" list in the cache for the row that asked and opens its dialog
            // right away, so the user's tap leads to a dialog once loading finishes.
            if (viewid == R.id.whcd_layout) {
                //学历
                degreeOptions = (List<ConstantBean>) pendingResult.get("result");
                showConstantDialog(this, degreeOptions, viewid);
            } else if (viewid == R.id.zzmm_layout) {
                //政治面貌
                leagueOptions = (List<ConstantBean>) pendingResult.get("result");
                showConstantDialog(this, leagueOptions, viewid);
            } else if (viewid == R.id.zy_layout) {
                //职业
                occupationOptions = (List<ConstantBean>) pendingResult.get("result");
                showConstantDialog(this, occupationOptions, viewid);
            } else if (viewid == R.id.szdq_layout) {
                //所属市县区
                areaOptions = (List<ConstantBean>) pendingResult.get("result");
                showConstantDialog(this, areaOptions, viewid);
            } else if (viewid == R.id.yxjjd_layout) {
                //交警队
                trafficOptions = (List<ConstantBean>) pendingResult.get("result");
                showConstantDialog(this, trafficOptions, viewid);
            } else if (viewid == R.id.mingzu_layout) {
                //民族
                nationOptions = (List<ConstantBean>) pendingResult.get("result");
                showConstantDialog(this, nationOptions, viewid);
            }
        } else if (type == 158) {
            // Police data is checked for null and for a false state before the cast; a failed load
            // leaves policeOptions null so the next tap retries.
            if (pendingResult == null || (!(boolean) pendingResult.get("state"))) {
                return;
            }

            int viewid = (Integer) pendingResult.get("viewid");
            if (viewid == R.id.czdpcs_layout) {
                //责任派出所
                policeOptions = (List<PoliceBean>) pendingResult.get("result");
                showPoliceDialog(this, policeOptions, viewid);
            }
        }
    }

    /**
     * Requires an area code, because the station dialog lists only the stations under that area.
     * policeOptions holds stations for all areas, so it is fetched once and filtered for each
     * area.
     */
    private void showPolicePicker() {
        if (CommonUtils.isEmpty(areaCode)) {
            showToast(R.string.please_choose_szdq_first);
            return;
        }
        if (policeOptions != null) {
            showPoliceDialog(this, policeOptions, R.id.czdpcs_layout);
        } else {
            loadPoliceStations("police_station", R.id.czdpcs_layout);
        }
    }

    /**
     * Scans the list for an entry whose key equals areaCode and returns the first such entry with
     * a non-empty children list. Example: with [A: empty, A: two stations, B: ...] and areaCode A,
     * the second entry's two stations are returned; no match gives null.
     */
    private List<PoliceKeyValue> getPoliceChildren(List<PoliceBean> polices) {
        if (polices == null || polices.isEmpty() || CommonUtils.isEmpty(areaCode)) {
            return null;
        }

        for (int i = 0; i < polices.size(); i++) {
            PoliceBean bean = polices.get(i);
            if (bean == null) {
                continue;
            }

            if (areaCode.equals(bean.getKey())) {
                List<PoliceKeyValue> children = bean.getChildren();
                if (children != null && !children.isEmpty()) {//找到有派出所的市县区后返回
                    return children;
                }
            }
        }

        return null;
    }

    /**
     * 根据所给的list数据显示选择弹出框
     */
    private void showPoliceDialog(Context context, final List<PoliceBean> mList, final int viewid) {
        final List<PoliceKeyValue> children = getPoliceChildren(mList);
        if (children == null || children.isEmpty()) {
            return;
        }

        final String[] names = new String[children.size()];


        for (int i = 0; i < children.size(); i++) {
            names[i] = children.get(i).getValue();
        }
        if (names.length == 0) {
            return;
        }
        LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, names, layout);

        // The dialog is shown before its listener is set; it cannot be cancelled, so the user must
        // choose a station.
        dialog.cancelable(false).show();

        dialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View content, int index, long id) {
                dialog.dismiss();

                if (viewid == R.id.czdpcs_layout) {
                    // The name comes from names and the code from children at the same index,
                    // which keeps the shown station and the sent key in step.
                    policeName = names[index];
                    policeCode = children.get(index).getKey();
                    policeText.setText(policeName);
                }
            }
        });
    }

    /**
     * 根据所给的list数据显示选择弹出框
     */
    private void showConstantDialog(Context context, final List<ConstantBean> mList, final int viewid) {
        if (mList == null)
            return;

        if (mList.isEmpty()) {
            return;
        }

        final String[] names = new String[mList.size()];

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null) {
                names[i] = mList.get(i).getCfgText();
            }
        }
        if (names.length == 0) {
            return;
        }
        LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, names, layout);
        dialog.cancelable(false).show();

        dialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View content, int index, long id) {
                dialog.dismiss();

                if (viewid == R.id.whcd_layout) {//学历
                    degreeName = names[index];
                    degreeCode = mList.get(index).getCfgValue();
                    degreeText.setText(degreeName);
                } else if (viewid == R.id.zzmm_layout) {//政治面貌
                    leagueName = names[index];
                    leagueCode = mList.get(index).getCfgValue();
                    leagueText.setText(leagueName);
                } else if (viewid == R.id.zy_layout) {//职业
                    occupationName = names[index];
                    occupationCode = mList.get(index).getCfgValue();
                    occupationText.setText(occupationName);
                } else if (viewid == R.id.szdq_layout) {//所属市县地区
                    // Changing the area clears policeCode so that an old station cannot be sent
                    // with a new area. Because areaCode is now set, showPolicePicker goes on to
                    // ask for a station at once.
                    areaName = names[index];
                    areaCode = mList.get(index).getCfgValue();
                    areaText.setText(areaName);

                    //所属市县区更改后，所有所属派出所也要处理
                    policeCode = "";
                    policeText.setText(R.string.choose_czdpcs);

                    showPolicePicker();
                } else if (viewid == R.id.yxjjd_layout) {
                    trafficName = names[index];
                    trafficCode = mList.get(index).getCfgValue();
                    trafficPoliceText.setText(trafficName);
                } else if (viewid == R.id.mingzu_layout) {
                    nationName = names[index];
                    nationCode = mList.get(index).getCfgValue();
                    nationText.setText(nationName);
                }
            }
        });
    }

    /**
     * 对输入信息进行校验
     */
    private boolean validateInput() {
        // Nation, residence, degree and political status are required only for non-plain users,
        // whose rows applyUserGroups leaves visible.
        if (!isPlainUser()) {
            if (CommonUtils.isEmpty(nationCode)) {
                showToast(R.string.please_choose_mz);
                return false;
            }
            registerBean.setNation(nationCode);
        }

        if (!isPlainUser()) {
            if (CommonUtils.isEmpty(residenceName)) {
                showToast(R.string.please_choose_jg);
                return false;
            }
            registerBean.setResidencet(residenceName);
        }

        if (!isPlainUser()) {
            if (CommonUtils.isEmpty(degreeCode)) {
                showToast(R.string.please_choose_whcd);
                return false;
            }
            registerBean.setDegree(degreeCode);
        }

        if (!isPlainUser()) {
            registerBean.setMajor(majorInput.getText().toString().trim());
        }

        if (!isPlainUser()) {
            if (CommonUtils.isEmpty(leagueCode)) {
                showToast(R.string.please_choose_zzmm);
                return false;
            }
            registerBean.setLeague(leagueCode);
        }

        if (!isPlainUser()) {
            // Occupation is required unless the source is supplement with a courier, or
            // check-again: the two cases in which applyUserGroups hides the row. Example: modify
            // with no courier group still needs a code. The code, possibly null, is copied either
            // way.
            if (!(sourceType == RegisterSource.SUPPLE_ACTION.ordinal() && isCourier)
                    && (sourceType != RegisterSource.CHECK_AGAIN.ordinal()) && CommonUtils.isEmpty(occupationCode)) {
                showToast(R.string.please_choose_zy);
                return false;
            }
            registerBean.setOccupation(occupationCode);
        }

        // The work unit is copied for every user, without any check.
        registerBean.setWorkUnit(workUnitInput.getText().toString().trim());

        String referrerPhone = referrerInput.getText().toString().trim();
        // The referrer is optional, but a non-empty value must pass CommonUtils.isPhone.
        if (!CommonUtils.isEmpty(referrerPhone) && !CommonUtils.isPhone(referrerPhone)) {
            showToast(R.string.referrer_phone_unvalid);
            return false;
        }
        registerBean.setReferrer(referrerPhone);

        if (!isPlainUser()) {
            registerBean.setSpecialty(specialtyInput.getText().toString().trim());
            registerBean.setResume(resumeInput.getText().toString().trim());//履历
        }

        // Area and police station are required for every user, including plain ones.
        if (CommonUtils.isEmpty(areaCode)) {
            showToast(R.string.please_choose_szdq);
            return false;
        }
        registerBean.setArea(areaCode);

        if (CommonUtils.isEmpty(policeCode)) {
            showToast(R.string.please_choose_zcdpcs);
            return false;
        }
        registerBean.setPolice(policeCode);

        // Domicile is required only for non-plain users, but it is copied into the bean for
        // everyone.
        if (!isPlainUser()) {
            if (CommonUtils.isEmpty(domicileInput.getText().toString().trim())) {
                showToast(R.string.please_input_czddz);
                return false;
            }
        }
        registerBean.setDomicile(domicileInput.getText().toString().trim());

        if (sourceType == RegisterSource.MODIFY_INFO.ordinal()) {//修改信息时跳过以下扩展信息
            // The modify source returns before the bus, traffic, address and UAV sections, which
            // applyUserGroups hides for that source.
            return true;
        }

        if (hasBusGroup) {
            registerBean.setBusStation(busStationInput.getText().toString().trim());
            registerBean.setBusRoute(busRouteInput.getText().toString().trim());
        }

        // The ride-hailing group must pick a traffic police team and give a valid email and
        // emergency phone; each is checked for being empty first, then for its format.
        if (hasTrafficGroup) {
            if (CommonUtils.isEmpty(trafficCode)) {
                showToast(R.string.please_choose_yxjjd);
                return false;
            }
            registerBean.setTraffic(trafficCode);

            String email = emailInput.getText().toString().trim();
            if (CommonUtils.isEmpty(email)) {
                showToast(R.string.please_input_email);
                return false;
            }

            if (!CommonUtils.isEmail(email)) {
                showToast(R.string.please_input_correct_email);
                return false;
            }

            registerBean.setEmail(email);
            String phone = emergencyPhoneInput.getText().toString().trim();
            if (CommonUtils.isEmpty(phone)) {
                showToast(R.string.please_input_emergency_phone);
                return false;
            }

            if (!CommonUtils.isPhone(phone)) {
                showToast(R.string.please_input_correct_emergency_phone);
                return false;
            }

            registerBean.setEmergency(phone);
        }

        if (hasAddressGroup) {
            String unitName = addressView.getUnitName();
            // The unit name is required only when the address type is 1, while the unit address is
            // required for any type.
            if (CommonUtils.isEmpty(unitName) && addressView.getAddressType() == 1) {
                showToast(R.string.please_input_work_unit_name);
                return false;
            }

            registerBean.setWorkUnitName(unitName);

            String unitAddr = addressView.getUnitAddress();
            if (CommonUtils.isEmpty(unitAddr)) {
                showToast(R.string.please_choose_work_unit_address);
                return false;
            }

            registerBean.setWorkUnitAddress(unitAddr);
            registerBean.setWorkUnitAddrCode(addressView.getUnitAddrCode());
            registerBean.setAddressType(addressView.getAddressType());
        }

        if (hasUavGroup) {
            // These UAV inputs are not trimmed, so a value made only of spaces passes the empty
            // check.
            String addr = uavAddressInput.getText().toString();
            String email = uavEmailInput.getText().toString();

            if (TextUtils.isEmpty(addr)) {
                showToast("请输入户籍地址");
                return false;
            }

            if (TextUtils.isEmpty(email)) {
                showToast("请输入个人邮箱");
                return false;
            }

            if (!CommonUtils.isEmail(email)) {
                showToast("请输入正确的邮箱格式");
                return false;
            }
            // The UAV block runs after the traffic block, so for a user in both groups the UAV
            // email is the one left in the bean.
            registerBean.setUavType(uavTypeIndex);
            registerBean.setIsVolunteer(volunteerIndex);
            registerBean.setDomicileAddress(addr);
            registerBean.setEmail(email);
        }

        return true;
    }

    /**
     * 跳转到提交注册账号页面
     */
    private void openRegisterPage() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("register_info", new Gson().toJson(registerBean, RegisterBean.class));
        intent.putExtra("src", sourceType);
        intent.putExtra("checkAgain", (sourceType == RegisterSource.CHECK_AGAIN.ordinal()));
        startActivity(intent);
    }

    /**
     * 将采集的信息转换成上报数据
     */
    private CollectReportBean buildCollectReport(RegisterBean registerBean) {
        if (registerBean == null) {
            return null;
        }

        CollectReportBean bean = new CollectReportBean();
        bean.setCollect_type(CollectConstants.CollectType.OTHER.ordinal());
        bean.setUpload_report_state(0);
        bean.setSave_time(System.currentTimeMillis());//当前时间
        bean.setFilepaths(registerBean.getIccards());
        bean.setAttachData(new Gson().toJson(registerBean, RegisterBean.class));
        bean.setActionConstant(225);

        return bean;
    }

    /**
     * 显示提交进度框
     */
    private LoadingDialog createLoadingDialog() {
        final LoadingDialog dialog = new LoadingDialog(this, true);
        dialog.setMessage(getString(R.string.submiting_module));
        dialog.setMode(2);
        dialog.setOnButtonClickListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the screen stops, GuardService is sent the end-location action.
        stopLocationService();
    }

    private void stopLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    @Override
    public void onErrorResponse(ErrorInfo error, int returnType, int responseStatus, String responeMsg, int responseId) {
        dismissLoadingDialog();
        if(error == null){
            showToast(getString(R.string.register_fail));
            return;
        }

        ResponseData data = error.getResponse();
        if(data == null){
            showToast(getString(R.string.register_fail));
            return;
        }

        Map<String, Object> result = (Map<String, Object>) data.data;
        if(result == null){
            showToast(getString(R.string.register_fail));
            return;
        }
        boolean state = Boolean.TRUE.equals(result.get("state"));
        if(state){
            return;
        }

        // Any return type other than 2 is taken as a server reply whose "result" is an
        // ErrorResult, and its message is shown.
        if(returnType != 2){
            Object resultObj = result.get("result");
            if(resultObj != null){
                ErrorResult errorResult = (ErrorResult) resultObj;
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                }else{
                    showToast(sourceType == RegisterSource.SUPPLE_ACTION.ordinal() ? R.string.reset_info_fail : R.string.modify_info_fail);
                }
            }
            return;
        }

        // Return type 2 carries an upload status: 7020, 7008, 7005, 7014 and 7007 each map to
        // their own toast, and any other status shows nothing.
        int status = (int) result.get("status");
        if (status == 7020) {
            showToast(R.string.upload_collect_fali);
        } else if (status == 7008) {
            ErrorResult errorResult = (ErrorResult) result.get("result");
            if (errorResult != null) {
                showToast(errorResult.getMsg());
            } else {
                showToast(R.string.register_fail);
            }
        } else if (status == 7005) {
            showToast(R.string.file_modified);
        } else if (status == 7014) {//网络断开
            showToast(R.string.network_invalid);
        } else if (status == 7007) {
            showToast(R.string.filepath_unexist);
        }
    }

    /**
     * Ignores a null map, a missing state or a false state. A return type other than 2 is the
     * final answer; return type 2 carries upload progress, where 7002 brings a "progress" value
     * and 7001 sets 100.
     */
    public void handleSubmitResult(Map<String, Object> result, int returnType, int responseStatus, String responeMsg, int responseId) {
        if (result == null) {
            return;
        }

        if (result.get("state") == null) {
            return;
        }

        if (!(boolean) result.get("state")) {
            return;
        }

        Object obj;
        if(returnType != 2){
            dismissLoadingDialog();
            obj = result.get("result");
            // With no "result" the dialog is closed but the screen stays open and no toast is
            // shown; with a result, the screen finishes with RESULT_OK.
            if(obj != null){
                showToast(sourceType == RegisterSource.SUPPLE_ACTION.ordinal() ? R.string.reset_info_success : R.string.modify_info_success);

                // The stored profile is updated with the display texts and codes of the chosen
                // options, so the next prefill shows the same names and sends the same codes.
                if (sourceType == RegisterSource.MODIFY_INFO.ordinal()) {//修改个人信息成功后，更新本地存储的数据
                    AttachUserResult userInfo = NetworkUtils.getAttachUser(this);
                    if (userInfo != null) {
                        // Label texts are trimmed from the views while codes come from the fields,
                        // so the names stored here are exactly what the user saw.
                        userInfo.setResidencet(residenceText.getText().toString().trim());
                        userInfo.setDomicile(registerBean.getDomicile());
                        userInfo.setDegree(degreeText.getText().toString().trim());
                        userInfo.setDegreeCode(degreeCode);
                        userInfo.setOccupation(occupationText.getText().toString().trim());
                        userInfo.setOccupationCode(occupationCode);
                        userInfo.setWorkUnit(registerBean.getWorkUnit());
                        userInfo.setReferrer(registerBean.getReferrer());
                        userInfo.setLeague(leagueText.getText().toString().trim());
                        userInfo.setLeagueCode(leagueCode);
                        userInfo.setNation(nationText.getText().toString().trim());
                        userInfo.setNationCode(nationCode);
                        userInfo.setMajor(registerBean.getMajor());
                        userInfo.setSpecialty(registerBean.getSpecialty());
                        userInfo.setResume(registerBean.getResume());
                        NetworkUtils.saveAttachUser(this, userInfo);
                    }
                }

                setResult(RESULT_OK);
                finish();
            }

            return;
        }

        int status = (int) result.get("status");
        if (status == 7002) {
            int progress = (int) result.get("progress");
            updateProgress(progress);
        } else if (status == 7001) {
            updateProgress(100);
        }
    }

    /**
     * Clears the field only when the dialog is still showing; if its button already dismissed it,
     * the field stays set and updateProgress still writes progress into the hidden dialog.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Progress from handleSubmitResult is dropped when no dialog exists.
     */
    private void updateProgress(int progress) {
        if (loadingDialog == null)
            return;

        loadingDialog.setProgress(progress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Turns the ID card gesture callback off when the screen is destroyed, passing false and 2
        // to the base class.
        toggleGesture(GestureManager.GestureCallback.IDCARD, false, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the RESULT_OK check so that cancelling the volunteer screen also resets the
        // choice to "no" and index 0.
        if (requestCode == REQUEST_VOLUNTEER && resultCode != RESULT_OK) {
            volunteerText.setText("否");
            volunteerIndex = 0;
        }
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request codes 7001 and 7003 return an address name and code, which go to the address
        // picker; with RESULT_OK, data is read without a null check.
        if (requestCode == 7001 || requestCode == 7003) {
            String name = data.getStringExtra("address");
            String code = data.getStringExtra("address_code");
            addressView.setCompanyInfo(name, code);
        }
    }

    @Override
    protected void requestIOCallback(boolean hasPermission) {
        super.requestIOCallback(hasPermission);
        // A refused storage permission shows the refusal dialog; a granted one needs no action
        // here.
        if (!hasPermission) {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }
}
