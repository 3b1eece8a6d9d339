/*
 * Lets the user apply for one or more volunteer roles, identified by the group codes UG_OFT,
 * UG_VTP, UG_110 and UG_XXCJZRR, and then updates the locally saved user profile. On creation the
 * stored user groups decide the tip text, which role rows stay visible and whether the shared
 * profile sections are needed (hasExistingInfo). Ticking a role, opening a drop-down picker and
 * submitting each go through startLoad with a numeric type tag; loadData fills roleCheckResult,
 * constantsResult or registerResult, and refreshView reads that map for the same tag. Submission
 * validates the inputs, builds a RegisterBean, asks for confirmation and sends it. On success it
 * appends pending groups to the saved AttachUserResult and finishes with RESULT_OK.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LocationPickerDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.ui.InfoCollectMasterView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：申请成为群防群治人员
 */
public class ApplyFZRoleActivity extends BaseActivity {
    //提示信息
    private TextView tipText;
    //我要反扒
    private LinearLayout antiPickpocketLayout;
    /**
     * The checked state of the four role checkboxes decides which group codes submitApplication
     * sends. A box is set to true only in refreshView after the server role check succeeds, never
     * directly by a tap.
     */
    private CheckBox antiPickpocketCheck;
    //我要交警
    private LinearLayout volunteerTrafficLayout;
    private CheckBox volunteerTrafficCheck;
    //随时拍拍客
    private LinearLayout tipsterLayout;
    private CheckBox tipsterCheck;
    //信息收报员
    private LinearLayout infoCollectorLayout;
    private CheckBox infoCollectorCheck;
    //补充信息
    private LinearLayout supplementInfoLayout;
    /**
     * The picker-backed TextViews show only the chosen display name; the matching code is kept in
     * the name/code String fields below and is what goes into the RegisterBean.
     */
    private TextView nationView;
    private TextView nativePlaceView;
    private TextView educationView;
    private EditText professionInput;
    private TextView politicsView;
    private TextView occupationView;
    private EditText workUnitInput;
    private EditText specialtyInput;
    private EditText resumeInput;
    //居住信息
    private LinearLayout addressInfoLayout;
    /**
     * Required only while hasExistingInfo is false, because the address section is shown only in
     * that case.
     */
    private EditText domicileInput;
    //反扒队员信息
    private LinearLayout tipsterInfoLayout;
    /**
     * Both bus inputs are read only when the anti-pickpocket role is ticked, and they are sent
     * without any validation.
     */
    private EditText busStationInput;
    private EditText busRouteInput;
    //义务交警信息
    private LinearLayout trafficInfoLayout;
    /**
     * The district comes from a constant picker, while email and emergency phone are typed; all
     * three are required and checked when the traffic role is ticked.
     */
    private TextView trafficDistrictView;
    private EditText emailInput;
    private EditText emergencyPhoneInput;
    //信息收报员信息
    InfoCollectMasterView infoCollectView;
    //确定
    private Button submitButton;

    /**
     * Set to true by showRoleStatus when any UG_OFT, UG_VTP or UG_XXCJZRR group has a status other
     * than 2. When true, the supplementary and address sections stay hidden, their validation is
     * skipped and the success path leaves those profile fields unchanged.
     */
    private boolean hasExistingInfo;
    /**
     * Each map is filled in loadData for one type tag (219, 140, 237) and read in refreshView for
     * the same tag. roleCheckResult is cleared after each use; the other two are released in
     * onDestroy.
     */
    Map<String, Object> roleCheckResult;
    Map<String, Object> constantsResult;
    Map<String, Object> registerResult;

    /**
     * A null list means it has not been fetched yet, so a click calls requestConstants. Once
     * refreshView stores the list, later clicks open the picker without a network call.
     */
    List<ConstantBean> educationList;
    List<ConstantBean> politicsList;
    List<ConstantBean> occupationList;
    List<ConstantBean> trafficList;
    List<ConstantBean> nationList;

    /**
     * Each picker keeps a display name, which is shown and later written to the saved profile, and
     * a code taken from getCfgValue, which is sent to the server. Native place is sent by its name
     * alone.
     */
    String nativePlaceName;
    String nativePlaceCode;
    String educationName;
    String educationCode;
    String politicsName;
    String politicsCode;
    String occupationName;
    String occupationCode;
    String trafficName;
    String trafficCode;
    String nationName;
    String nationCode;
    String spareCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before showRoleStatus, because showRoleStatus writes to tipText and
        // the role layouts that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_fz_role);
        initView();
        showRoleStatus();
    }

    @Override
    protected void initView() {
        super.initView();
        // super.initView() runs first so that the inherited tvMiddleTitle is available to receive
        // the screen title.
        tvMiddleTitle.setText(getString(R.string.apply_qffz_role));

        tipText = findViewById(R.id.tip_text);
        antiPickpocketLayout = findViewById(R.id.ywfp_check_layout);
        antiPickpocketCheck = findViewById(R.id.ywfp_check);
        volunteerTrafficLayout = findViewById(R.id.ywjj_check_layout);
        volunteerTrafficCheck = findViewById(R.id.ywjj_check);
        tipsterLayout = findViewById(R.id.ssppk_check_layout);
        tipsterCheck = findViewById(R.id.ssppk_check);
        infoCollectorLayout = findViewById(R.id.xxsbywr_check_layout);
        infoCollectorCheck = findViewById(R.id.xxsbywr_check);
        // Clicks go to the row layouts rather than the checkboxes, so onClick controls the checked
        // state and ticking can be gated by a server check.
        antiPickpocketLayout.setOnClickListener(this);
        volunteerTrafficLayout.setOnClickListener(this);
        tipsterLayout.setOnClickListener(this);
        infoCollectorLayout.setOnClickListener(this);
        supplementInfoLayout = findViewById(R.id.supplement_info);
        // The picker rows are clickable and dispatch on their layout id in onClick; each picked
        // value is displayed in the TextView that follows.
        findViewById(R.id.mingzu_layout).setOnClickListener(this);
        nationView = findViewById(R.id.minzu_input);
        findViewById(R.id.jg_layout).setOnClickListener(this);
        nativePlaceView = findViewById(R.id.jiguang);
        findViewById(R.id.whcd_layout).setOnClickListener(this);
        educationView = findViewById(R.id.whcd);
        professionInput = findViewById(R.id.profession_input);
        findViewById(R.id.zzmm_layout).setOnClickListener(this);
        politicsView = findViewById(R.id.zzmm_input);
        findViewById(R.id.zy_layout).setOnClickListener(this);
        occupationView = findViewById(R.id.zy_input);
        workUnitInput = findViewById(R.id.dwjzw_input);
        specialtyInput = findViewById(R.id.tc_input);
        resumeInput = findViewById(R.id.zyjj_input);
        addressInfoLayout = findViewById(R.id.address_info_layout);
        domicileInput = findViewById(R.id.cjzd_input);
        tipsterInfoLayout = findViewById(R.id.fpdyxx_layout);
        busStationInput = findViewById(R.id.zsfjgjzd_input);
        busRouteInput = findViewById(R.id.jcczgjxl_input);
        trafficInfoLayout = findViewById(R.id.ywjjxx_layout);
        findViewById(R.id.yxjjd_layout).setOnClickListener(this);
        trafficDistrictView = findViewById(R.id.yxjjd_input);
        emailInput = findViewById(R.id.cydzyx_input);
        emergencyPhoneInput = findViewById(R.id.jjlxrdh_input);
        // The composite view supplies the address type, unit name, unit address and address code
        // that submitApplication validates for the info collector role.
        infoCollectView = findViewById(R.id.info_collect_master_display);
        submitButton = findViewById(R.id.enter_btn);
        submitButton.setOnClickListener(this);
    }

    /**
     * Reads the stored user groups to build the tip text and to hide the rows of roles the user
     * already has a record for.
     */
    private void showRoleStatus() {
        // When the stored groups are null, nothing changes: the tip text and row visibility stay
        // as the layout defines them, and hasExistingInfo stays false.
        List<UserGroup> userGroups = NetworkUtils.getUserGroups(this);
        if (userGroups != null) {
            boolean otfTipShow = false;
            boolean vtfTipShow = false;
            boolean xxsbTipShow = false;
            StringBuilder builder = new StringBuilder();
            for (UserGroup group : userGroups) {
                if (group != null) {
                    // Worked cases for UG_OFT: status 0 hides its row and adds its name to the
                    // tip; status 1 hides the row without naming it; status 2 leaves the row
                    // visible and unnamed.
                    int status = group.getStatus();
                    if (group.getCode().equals("UG_OFT")) {
                        if (status != 2) {
                            otfTipShow = true;
                        }
                        if (status == 0) {
                            builder.append("义务反扒队员");
                            builder.append("、");
                        }
                        // Each group matches at most one code, so continue skips the remaining
                        // comparisons.
                        continue;
                    }
                    if (group.getCode().equals("UG_VTP")) {
                        if (status != 2) {
                            vtfTipShow = true;
                        }
                        if (status == 0) {
                            builder.append("义务交警队员");
                            builder.append("、");
                        }
                        continue;
                    }
                    if (group.getCode().equals("UG_XXCJZRR")) {
                        if (status != 2) {
                            xxsbTipShow = true;
                        }
                        if (status == 0) {
                            builder.append("信息采集责任人");
                            builder.append("、");
                        }
                    }
                }
            }

            // Each listed name is followed by a separator, so two pending groups give "A、B、".
            // deleteCharAt removes the final character, leaving "A、B" for the formatted tip.
            if (builder.toString().length() > 0) {
                StringBuilder stringBuilder = builder.deleteCharAt(builder.length() - 1);
                tipText.setText(getString(R.string.apply_fz_role_tip_checking, stringBuilder.toString()));
            } else {
                tipText.setText(R.string.apply_fz_role_tip_normal);
            }

            antiPickpocketLayout.setVisibility(otfTipShow ? View.GONE : View.VISIBLE);
            volunteerTrafficLayout.setVisibility(vtfTipShow ? View.GONE : View.VISIBLE);
            // The UG_110 row is hidden whenever a group list is present, whatever the statuses
            // are.
            tipsterLayout.setVisibility(View.GONE);
            infoCollectorLayout.setVisibility(xxsbTipShow ? View.GONE : View.VISIBLE);
            // One held role is enough to skip the shared profile sections for the whole
            // application.
            if (otfTipShow || vtfTipShow || xxsbTipShow) {
                hasExistingInfo = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Unticking a role is handled locally. Ticking never sets the box here; it sends a role
        // check, and the box is set in refreshView only if that check succeeds.
        super.onClick(v);
        if (v.getId() == R.id.ywfp_check_layout) {
            if (antiPickpocketCheck.isChecked()) {
                antiPickpocketCheck.setChecked(false);
                // tipsterInfoLayout holds the bus station and route inputs, which belong to the
                // anti-pickpocket role and are hidden with it.
                tipsterInfoLayout.setVisibility(View.GONE);
                // When the last ticked role is cleared, the shared sections are hidden and submit
                // is disabled. Each branch tests the other three boxes.
                if (!volunteerTrafficCheck.isChecked() && !tipsterCheck.isChecked()
                        && !infoCollectorCheck.isChecked()) {
                    supplementInfoLayout.setVisibility(View.GONE);
                    addressInfoLayout.setVisibility(View.GONE);
                    submitButton.setEnabled(false);
                }
            } else {
                requestRoleCheck("UG_OFT", R.id.ywfp_check);
            }
        } else if (v.getId() == R.id.ywjj_check_layout) {
            if (volunteerTrafficCheck.isChecked()) {
                volunteerTrafficCheck.setChecked(false);
                trafficInfoLayout.setVisibility(View.GONE);
                if (!antiPickpocketCheck.isChecked() && !tipsterCheck.isChecked()
                        && !infoCollectorCheck.isChecked()) {
                    supplementInfoLayout.setVisibility(View.GONE);
                    addressInfoLayout.setVisibility(View.GONE);
                    submitButton.setEnabled(false);
                }
            } else {
                requestRoleCheck("UG_VTP", R.id.ywjj_check);
            }
        } else if (v.getId() == R.id.ssppk_check_layout) {
            if (tipsterCheck.isChecked()) {
                tipsterCheck.setChecked(false);
                if (!antiPickpocketCheck.isChecked() && !volunteerTrafficCheck.isChecked()
                        && !infoCollectorCheck.isChecked()) {
                    supplementInfoLayout.setVisibility(View.GONE);
                    addressInfoLayout.setVisibility(View.GONE);
                    submitButton.setEnabled(false);
                }
            } else {
                requestRoleCheck("UG_110", R.id.ssppk_check);
            }
        } else if (v.getId() == R.id.xxsbywr_check_layout) {
            if (infoCollectorCheck.isChecked()) {
                infoCollectorCheck.setChecked(false);
                // Unticking the info collector role also hides its address view, whose values are
                // read only while the box is checked.
                infoCollectView.setVisibility(View.GONE);
                if (!antiPickpocketCheck.isChecked() && !volunteerTrafficCheck.isChecked()
                        && !tipsterCheck.isChecked()) {
                    supplementInfoLayout.setVisibility(View.GONE);
                    addressInfoLayout.setVisibility(View.GONE);
                    submitButton.setEnabled(false);
                }
            } else {
                requestRoleCheck("UG_XXCJZRR", R.id.xxsbywr_check);
            }
        } else if (v.getId() == R.id.jg_layout) {
            // The fixed province/city/district string is passed to the location picker as its
            // initial selection.
            showLocationPicker(this, R.id.jg_layout, "福建省,厦门市,思明区");
        } else if (v.getId() == R.id.mingzu_layout) {
            // Uses the cached list if present; otherwise requestConstants fetches the
            // "nationality" list and refreshView opens the picker once it arrives.
            if (nationList != null) {
                showConstantPicker(this, nationList, R.id.mingzu_layout);
            } else {
                requestConstants("nationality", R.id.mingzu_layout);
            }
        } else if (v.getId() == R.id.whcd_layout) {
            if (educationList != null) {
                showConstantPicker(this, educationList, R.id.whcd_layout);
            } else {
                requestConstants("culture", R.id.whcd_layout);
            }
        } else if (v.getId() == R.id.zzmm_layout) {
            if (politicsList != null) {
                showConstantPicker(this, politicsList, R.id.zzmm_layout);
            } else {
                requestConstants("politics", R.id.zzmm_layout);
            }
        } else if (v.getId() == R.id.zy_layout) {
            if (occupationList != null) {
                showConstantPicker(this, occupationList, R.id.zy_layout);
            } else {
                requestConstants("job", R.id.zy_layout);
            }
        } else if (v.getId() == R.id.yxjjd_layout) {
            if (trafficList != null) {
                showConstantPicker(this, trafficList, R.id.yxjjd_layout);
            } else {
                requestConstants("traffic_police", R.id.yxjjd_layout);
            }
        } else if (v.getId() == R.id.enter_btn) {
            // Submission validates first and only reaches the server through the confirmation
            // dialog.
            submitApplication();
        }
    }

    /**
     * Tag 219 marks a role check. The checkbox id is stored under "view_id" and copied into the
     * result in loadData, so that refreshView knows which box to tick.
     */
    private void requestRoleCheck(String role, @IdRes int viewId) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", 219);
        param.put("role", role);
        param.put("view_id", viewId);
        startLoad(param, true);
    }

    /**
     * Tag 140 marks a constants fetch. Here the view id uses the key "viewid", not "view_id", and
     * loadData and refreshView read it under that same key.
     */
    private void requestConstants(String constants, int viewId) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", 140);
        param.put("constants", constants);
        param.put("viewid", viewId);
        startLoad(param, true);
    }

    /**
     * Tag 237 marks the final application. The bean is carried through to the result map so that
     * refreshView can rebuild the saved groups from it.
     */
    private void submitRegistration(RegisterBean registerBean) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", 237);
        param.put("bean", registerBean);
        startLoad(param, true);
    }

    @Override
    protected void loadData(Map<String, Object> param) {
        super.loadData(param);
        if (param == null) {
            return;
        }
        // The cast unboxes an Integer, so every param passed to startLoad from this class includes
        // a "type" entry.
        int type = (int) param.get("type");
        if (type == 219) {
            String role = (String) param.get("role");
            roleCheckResult = ApiConfig.getInstance(this).checkApplyRole(role);
            roleCheckResult.put("view_id", param.get("view_id"));
        } else if (type == 140) {
            int viewId = (int) param.get("viewid");
            String constants = (String) param.get("constants");
            constantsResult = ApiConfig.getInstance(this).getConstants(constants);
            constantsResult.put("viewid", viewId);
        } else if (type == 237) {
            RegisterBean registerBean = (RegisterBean) param.get("bean");
            registerResult = ApiConfig.getInstance(this).applyRole(registerBean);
            registerResult.put("bean", registerBean);
        }
    }

    /**
     * Reacts to the result map for the given tag: a role check ticks a box, a constants fetch
     * caches a list and opens the picker, and a successful application updates the saved profile
     * and closes the screen.
     */
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 219) {
            if (roleCheckResult != null) {
                boolean state = (boolean) roleCheckResult.get("state");
                if (state) {
                    // The shared profile and address sections appear only when no existing role
                    // record was found; submit is enabled after any successful check.
                    supplementInfoLayout.setVisibility(hasExistingInfo ? View.GONE : View.VISIBLE);
                    addressInfoLayout.setVisibility(hasExistingInfo ? View.GONE : View.VISIBLE);
                    submitButton.setEnabled(true);
                    int viewId = (int) roleCheckResult.get("view_id");
                    if (viewId == R.id.ywfp_check) {
                        antiPickpocketCheck.setChecked(true);
                        tipsterInfoLayout.setVisibility(View.VISIBLE);
                    } else if (viewId == R.id.ywjj_check) {
                        volunteerTrafficCheck.setChecked(true);
                        trafficInfoLayout.setVisibility(View.VISIBLE);
                    } else if (viewId == R.id.ssppk_check) {
                        tipsterCheck.setChecked(true);
                    } else if (viewId == R.id.xxsbywr_check) {
                        infoCollectorCheck.setChecked(true);
                        infoCollectView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A toast is shown only when "result" holds a non-null ErrorResult; otherwise
                    // a failed check is silent and the box stays unticked.
                    if (roleCheckResult.containsKey("result")) {
                        ErrorResult errorResult = (ErrorResult) roleCheckResult.get("result");
                        if (errorResult != null) {
                            showToast(errorResult.getMsg());
                        }
                    }
                }
                // Clearing and nulling the map keeps a later tag-219 refresh from acting on a
                // stale result; the next check creates a new map in loadData.
                roleCheckResult.clear();
                roleCheckResult = null;
            }
        } else if (type == 140) {
            // An empty map or a false state opens no picker and shows no message, and the list
            // stays null so the next click fetches again.
            if (constantsResult != null && !constantsResult.isEmpty()) {
                boolean state = (boolean) constantsResult.get("state");
                if (state) {
                    int viewId = (int) constantsResult.get("viewid");
                    if (viewId == R.id.whcd_layout) {
                        // The unchecked cast assumes "result" holds a List<ConstantBean>. Storing
                        // it in the field is what lets later clicks skip the fetch.
                        educationList = (List<ConstantBean>) constantsResult.get("result");
                        showConstantPicker(this, educationList, viewId);
                    } else if (viewId == R.id.zzmm_layout) {
                        politicsList = (List<ConstantBean>) constantsResult.get("result");
                        showConstantPicker(this, politicsList, viewId);
                    } else if (viewId == R.id.zy_layout) {
                        occupationList = (List<ConstantBean>) constantsResult.get("result");
                        showConstantPicker(this, occupationList, viewId);
                    } else if (viewId == R.id.yxjjd_layout) {
                        trafficList = (List<ConstantBean>) constantsResult.get("result");
                        showConstantPicker(this, trafficList, viewId);
                    } else if (viewId == R.id.mingzu_layout) {
                        nationList = (List<ConstantBean>) constantsResult.get("result");
                        showConstantPicker(this, nationList, viewId);
                    }
                }
            }
        } else if (type == 237) {
            // A null result shows the generic failure toast. On a false state, the server's
            // ErrorResult message is preferred and the generic text is used otherwise.
            if (registerResult == null) {
                showToast(getString(R.string.apply_fz_role_fail));
                return;
            }
            boolean state = (boolean) registerResult.get("state");
            if (!state) {
                if (registerResult.containsKey("result")) {
                    ErrorResult errorResult = (ErrorResult) registerResult.get("result");
                    if (errorResult != null) {
                        showToast(errorResult.getMsg());
                    } else {
                        showToast(R.string.apply_fz_role_fail);
                    }
                } else {
                    showToast(R.string.apply_fz_role_fail);
                }
                return;
            }
            // On success, the saved AttachUserResult is patched so that its groups and profile
            // match what was just submitted.
            RegisterBean registerBean = (RegisterBean) registerResult.get("bean");
            if (registerBean != null) {
                AttachUserResult attachUserResult = NetworkUtils.getAttachUser(this);
                if (attachUserResult != null) {
                    //改变附加组
                    List<UserGroup> userGroups = attachUserResult.getUserGroups();
                    if (userGroups != null) {
                        // Splits the comma-joined codes built in submitApplication. For example,
                        // "UG_OFT,UG_VTP" appends two new groups, each with status 0, which
                        // showRoleStatus later names in the tip and hides.
                        ArrayList<String> userGroupCodes = CommonUtils.splitToList(registerBean.getUserGroups(), ",");
                        if (userGroupCodes != null && !userGroupCodes.isEmpty()) {
                            for (String code : userGroupCodes) {
                                if (code.equals("UG_OFT")) {
                                    UserGroup userGroup = new UserGroup();
                                    userGroup.setCode("UG_OFT");
                                    userGroup.setGroupName("义务反扒队员");
                                    userGroup.setStatus(0);
                                    userGroup.setBusRoute(registerBean.getBusRoute());
                                    userGroup.setBusStation(registerBean.getBusStation());
                                    userGroups.add(userGroup);
                                } else if (code.equals("UG_VTP")) {
                                    UserGroup userGroup = new UserGroup();
                                    userGroup.setCode("UG_VTP");
                                    userGroup.setGroupName("义务交警队员");
                                    userGroup.setStatus(0);
                                    userGroup.setEmail(registerBean.getEmail());
                                    userGroup.setEmergency(registerBean.getEmergency());
                                    // The display name comes from the picker field and the code
                                    // from the bean, because the bean holds only the code.
                                    userGroup.setTraffic(trafficName);
                                    userGroup.setTrafficCode(registerBean.getTraffic());
                                    userGroups.add(userGroup);
                                } else if (code.equals("UG_110")) {
                                    UserGroup userGroup = new UserGroup();
                                    userGroup.setCode("UG_110");
                                    userGroup.setGroupName("110随手拍拍客");
                                    userGroup.setStatus(0);
                                    userGroups.add(userGroup);
                                } else if (code.equals("UG_XXCJZRR")) {
                                    UserGroup userGroup = new UserGroup();
                                    userGroup.setCode("UG_XXCJZRR");
                                    userGroup.setGroupName("信息采集责任人");
                                    userGroup.setStatus(0);
                                    userGroup.setWorkUnitName(registerBean.getWorkUnitName());
                                    userGroup.setWorkUnitAddr(registerBean.getWorkUnitAddress());
                                    userGroups.add(userGroup);
                                }
                            }
                            attachUserResult.setUserGroups(userGroups);
                        }
                    }

                    // Profile fields are written only when the supplementary section was filled
                    // in. Optional text fields are copied only when non-empty, so a blank input
                    // keeps the stored value; required ones are always set.
                    if (!hasExistingInfo) {
                        attachUserResult.setNation(nationName);
                        attachUserResult.setResidencet(nativePlaceName);
                        attachUserResult.setLeague(politicsName);
                        attachUserResult.setDegree(educationName);
                        if (!CommonUtils.isEmpty(registerBean.getMajor())) {
                            attachUserResult.setMajor(registerBean.getMajor());
                        }
                        attachUserResult.setOccupation(occupationName);
                        if (!CommonUtils.isEmpty(registerBean.getSpecialty())) {
                            attachUserResult.setSpecialty(registerBean.getSpecialty());
                        }
                        if (!CommonUtils.isEmpty(registerBean.getResume())) {
                            attachUserResult.setResume(registerBean.getResume());
                        }
                        if (!CommonUtils.isEmpty(registerBean.getWorkUnit())) {
                            attachUserResult.setWorkUnit(registerBean.getWorkUnit());
                        }
                        attachUserResult.setDomicile(registerBean.getDomicile());
                    }
                    // The profile is saved only when a stored attach user exists, but the success
                    // toast and finish run on every successful response.
                    NetworkUtils.saveAttachUser(this, attachUserResult);
                }
            }
            showToast(R.string.apply_fz_role_success);
            // RESULT_OK tells the caller of startForResult that an application was submitted.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds a names array parallel to items, so a clicked position indexes both arrays. A null
     * item leaves a null name at its index.
     */
    private void showConstantPicker(final Context context, final List<ConstantBean> items, final int viewId) {
        if (items == null || items.isEmpty()) {
            return;
        }
        final String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null) {
                names[i] = items.get(i).getCfgText();
            }
        }
        if (names.length == 0) {
            return;
        }
        // The dialog is attached to the view with id viewid inside the window's decor view, which
        // is looked up on each call.
        LinearLayout rootLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, names, rootLayout);
        // The dialog is not cancelable, so it closes only when an item is picked.
        dialog.setCancelable(false); dialog.show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The dialog is dismissed first. The picked item then sets the name and code pair
                // for the calling row and shows the name, so a later submit uses the latest
                // choice.
                dialog.dismiss();
                if (viewId == R.id.whcd_layout) {
                    educationName = names[position];
                    educationCode = items.get(position).getCfgValue();
                    educationView.setText(educationName);
                } else if (viewId == R.id.zzmm_layout) {
                    politicsName = names[position];
                    politicsCode = items.get(position).getCfgValue();
                    politicsView.setText(politicsName);
                } else if (viewId == R.id.zy_layout) {
                    occupationName = names[position];
                    occupationCode = items.get(position).getCfgValue();
                    occupationView.setText(occupationName);
                } else if (viewId == R.id.yxjjd_layout) {
                    trafficName = names[position];
                    trafficCode = items.get(position).getCfgValue();
                    trafficDistrictView.setText(trafficName);
                } else if (viewId == R.id.mingzu_layout) {
                    nationName = names[position];
                    nationCode = items.get(position).getCfgValue();
                    nationView.setText(nationName);
                }
            }
        });
    }

    private void showLocationPicker(final Context context, final int viewId, String preValue) {
        // Inflates a fresh picker layout on each call, so no picker state carries over between
        // openings.
        View contentView = LayoutInflater.from(this).inflate(R.layout.picker_hj_location, null);
        LinearLayout layoutLoc = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final LocationPickerDialog dialog = new LocationPickerDialog(context, contentView, layoutLoc, preValue);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.log("BaseActivity", " the pick location == " + dialog.getSelectedLocation());
                // Only the native-place row stores the selection; for any other id the dialog just
                // closes.
                if (viewId == R.id.jg_layout) {
                    nativePlaceName = dialog.getSelectedLocation();
                    nativePlaceView.setText(nativePlaceName);
                }
                dialog.dismiss();
            }
        });
        dialog.setTitle(getString(R.string.please_select_jg));
        // The dialog is cancelable, and cancelling leaves the previously chosen native place
        // unchanged.
        dialog.setCancelable(true); dialog.show();
    }

    private void submitApplication() {
        // At least one role must be ticked before any other input is checked.
        if (!antiPickpocketCheck.isChecked() && !volunteerTrafficCheck.isChecked()
                && !tipsterCheck.isChecked() && !infoCollectorCheck.isChecked()) {
            showToast(R.string.please_choose_fz_role_first);
            return;
        }
        final RegisterBean registerBean = new RegisterBean();
        // The username comes from the saved attach user; without one, the bean is sent without a
        // username.
        AttachUserResult attachUserResult = NetworkUtils.getAttachUser(this);
        if (attachUserResult != null) {
            registerBean.setUsername(attachUserResult.getUsername());
        }

        // Required profile fields are checked in screen order, and the first missing one shows its
        // toast and stops the submission. Major, work unit, specialty and resume are optional and
        // only trimmed.
        if (!hasExistingInfo) {
            if (CommonUtils.isEmpty(nationCode)) {
                showToast(R.string.please_choose_mz);
                return;
            }
            registerBean.setNation(nationCode);
            if (CommonUtils.isEmpty(nativePlaceName)) {
                showToast(R.string.please_choose_jg);
                return;
            }
            registerBean.setResidencet(nativePlaceName);
            if (CommonUtils.isEmpty(educationCode)) {
                showToast(R.string.please_choose_whcd);
                return;
            }
            registerBean.setDegree(educationCode);
            registerBean.setMajor(professionInput.getText().toString().trim());
            if (CommonUtils.isEmpty(politicsCode)) {
                showToast(R.string.please_choose_zzmm);
                return;
            }
            registerBean.setLeague(politicsCode);
            if (CommonUtils.isEmpty(occupationCode)) {
                showToast(R.string.please_choose_zy);
                return;
            }
            registerBean.setOccupation(occupationCode);
            registerBean.setWorkUnit(workUnitInput.getText().toString().trim());
            registerBean.setSpecialty(specialtyInput.getText().toString().trim());
            registerBean.setResume(resumeInput.getText().toString().trim());
            String domicileAddr = domicileInput.getText().toString().trim();
            if (CommonUtils.isEmpty(domicileAddr)) {
                showToast(R.string.please_input_czddz);
                return;
            }
            registerBean.setDomicile(domicileAddr);
        }

        // Two parallel builders are used: codes for the request and display names for the
        // confirmation message.
        StringBuilder userGroups = new StringBuilder();
        StringBuilder userGroupNames = new StringBuilder();
        if (antiPickpocketCheck.isChecked()) {
            userGroups.append("UG_OFT");
            userGroups.append(",");
            userGroupNames.append("义务反扒队员");
            userGroupNames.append(",");
            registerBean.setBusStation(busStationInput.getText().toString().trim());
            registerBean.setBusRoute(busRouteInput.getText().toString().trim());
        }
        if (volunteerTrafficCheck.isChecked()) {
            userGroups.append("UG_VTP");
            userGroups.append(",");
            userGroupNames.append("义务交警队员");
            userGroupNames.append(",");
            // A validation failure returns before anything is sent, so the codes already appended
            // to the builders are simply discarded.
            if (CommonUtils.isEmpty(trafficCode)) {
                showToast(R.string.please_choose_yxjjd);
                return;
            }
            registerBean.setTraffic(trafficCode);
            String emailAddr = emailInput.getText().toString().trim();
            if (CommonUtils.isEmpty(emailAddr)) {
                showToast(R.string.please_input_email);
                return;
            }
            if (!CommonUtils.isEmail(emailAddr)) {
                showToast(R.string.please_input_correct_email);
                return;
            }
            registerBean.setEmail(emailAddr);
            String linkPhoneNumber = emergencyPhoneInput.getText().toString().trim();
            if (CommonUtils.isEmpty(linkPhoneNumber)) {
                showToast(R.string.please_input_emergency_phone);
                return;
            }
            if (!CommonUtils.isPhoneNumber(linkPhoneNumber)) {
                showToast(R.string.please_input_correct_emergency_phone);
                return;
            }
            registerBean.setEmergency(linkPhoneNumber);
        }
        if (tipsterCheck.isChecked()) {
            userGroups.append("UG_110");
            userGroups.append(",");
            userGroupNames.append("110随手拍拍客");
            userGroupNames.append(",");
        }
        if (infoCollectorCheck.isChecked()) {
            userGroups.append("UG_XXCJZRR");
            userGroups.append(",");
            userGroupNames.append("信息采集责任人");
            userGroupNames.append(",");
            // An address type of -1 means none was chosen. Type 1 also needs a unit name, and
            // every type needs an address; only the missing-address message changes with the type.
            if (infoCollectView.getAddressType() == -1) {
                showToast(R.string.please_choose_report_type);
                return;
            }
            String unitName = infoCollectView.getUnitName();
            if (CommonUtils.isEmpty(unitName) && infoCollectView.getAddressType() == 1) {
                showToast(R.string.please_input_work_unit_name);
                return;
            }
            String unitAddr = infoCollectView.getUnitAddress();
            if (CommonUtils.isEmpty(unitAddr)) {
                if (infoCollectView.getAddressType() == 1) {
                    showToast(R.string.please_choose_work_unit_address);
                } else {
                    showToast(R.string.please_choose_house_address);
                }
                return;
            }
            registerBean.setWorkUnitName(unitName);
            registerBean.setWorkUnitAddress(infoCollectView.getUnitAddress());
            registerBean.setWorkUnitAddrCode(infoCollectView.getUnitAddrCode());
            registerBean.setAddressType(infoCollectView.getAddressType());
        }
        // Removes the trailing comma, so "UG_OFT,UG_110," becomes "UG_OFT,UG_110". This joined
        // form is what the success path in refreshView splits again.
        userGroups = userGroups.length() > 0 ? userGroups.deleteCharAt(userGroups.length() - 1) : userGroups;
        userGroupNames = userGroupNames.length() > 0 ? userGroupNames.deleteCharAt(userGroupNames.length() - 1) : userGroupNames;
        registerBean.setUserGroups(userGroups.toString());
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // The confirmation lists the chosen role names, and the request is sent only from the
        // positive button.
        confirmDialog.setMessage((CharSequence) getString(R.string.sure_apply_format, userGroupNames.toString()));
        confirmDialog.setPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismissDialog();
                submitRegistration(registerBean);
            }
        });
        confirmDialog.setNegativeListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismissDialog();
            }
        });
        confirmDialog.setButtonMode(2);
        confirmDialog.showDialog();
    }

    /**
     * The context is cast to Activity so that startActivityForResult can be called; callers must
     * pass an Activity.
     */
    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, ApplyFZRoleActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Clears and drops the cached constant lists and any pending result maps once the activity
        // is destroyed.
        super.onDestroy();
        if (nationList != null) {
            nationList.clear();
            nationList = null;
        }
        if (educationList != null) {
            educationList.clear();
            educationList = null;
        }
        if (politicsList != null) {
            politicsList.clear();
            politicsList = null;
        }
        if (occupationList != null) {
            occupationList.clear();
            occupationList = null;
        }
        if (trafficList != null) {
            trafficList.clear();
            trafficList = null;
        }
        if (roleCheckResult != null) {
            roleCheckResult.clear();
            roleCheckResult = null;
        }
        if (constantsResult != null) {
            constantsResult.clear();
            constantsResult = null;
        }
        if (registerResult != null) {
            registerResult.clear();
            registerResult = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 7001 / 7003: address picker results for the info collector view
        if (requestCode == 7001 || requestCode == 7003) {
            // The address and its code are passed together to the info collector view, which
            // submitApplication later reads through getUnitAddress and getUnitAddrCode.
            String companyAddr = data.getStringExtra("address");
            String companyAddrCode = data.getStringExtra("address_code");
            infoCollectView.setCompanyInfo(companyAddr, companyAddrCode);
        }
    }
}
