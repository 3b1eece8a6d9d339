/*
 * Shows the signed-in user's profile, read from NetworkUtils.getUserInfo, and lets the user open
 * screens that edit parts of it. onCreate sets the layout and binds every view; the fields are
 * filled only by refreshUserInfo. refreshUserInfo runs from requestIOCallback(true), which
 * onResume calls when isNeedCheckAgain is set and requestIO() returns true, and after some child
 * screens return. Clicks start child screens under fixed request codes, and onActivityResult
 * either patches one text field or reloads everything. The hasApprovedRole flag, worked out while
 * refreshing, is passed to the police-station screen.
 */
package com.veldafen.guardcloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.FilesInfo;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.ui.FileGridAdapter2;
import com.veldafen.ui.FileGridAdapter2.GridItemClickListener;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements GridItemClickListener {

    /**
     * Request codes that onActivityResult dispatches on; each click branch in onClick pairs with
     * one of them.
     */
    private static final int REQUEST_POLICE_STATION = 200;
    private static final int REQUEST_APPLY_ROLE = 201;
    private static final int REQUEST_MODIFY_PHONE = 202;
    private static final int REQUEST_MODIFY_ROLE = 203;
    private static final int REQUEST_WRITE_INFO = 375;

    private TextView accountText;
    private TextView modifyPhoneText;
    private TextView createTimeText;
    private TextView realNameText;
    private TextView sexText;
    private TextView rolesText;
    private TextView modifyRoleText;
    private TextView idCardText;
    private TextView occupationText;
    private TextView workUnitText;
    private TextView referrerText;
    /**
     * Gets a new adapter on every refresh, so the grid always shows only the latest card image
     * list.
     */
    GridView photoGrid;
    private TextView areaText;
    private TextView policeStationText;
    private TextView modifyPoliceStationText;
    private TextView addressText;

    /**
     * Its visibility is both an output and an input: refreshUserInfo makes it visible for certain
     * group codes and later reads it to decide whether to fill the detail fields. No code here
     * hides it again, so once shown it stays shown.
     */
    LinearLayout detailLayout;
    private TextView birthdayText;
    private TextView nationText;
    private TextView nativePlaceText;
    private TextView politicalText;
    private TextView degreeText;
    private TextView majorText;
    private TextView specialtyText;
    private TextView resumeText;

    LinearLayout busLayout;
    private TextView busStationText;
    private TextView busRouteText;

    LinearLayout contactLayout;
    private TextView belongText;
    private TextView trafficText;
    private TextView emailText;
    private TextView emergencyText;

    private Button applyRoleButton;
    Button applyAgencyButton;

    /**
     * Only ever set to true and never reset, so it stays true across later refreshes; before the
     * first refresh a click on modify_police_station passes false.
     */
    private boolean hasApprovedRole = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because bindViews looks up every view with findViewById and
        // would get null without the inflated layout.
        setContentView(R.layout.activity_personal_info);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // tvMiddleTitle and tvRightText are inherited fields, used here without being declared in
        // this class.
        tvMiddleTitle.setText(getString(R.string.txt_personal_info_personal_title));

        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing in onCreate fills the profile, so data appears only through this permission path
        // or after a child screen returns.
        if (isNeedCheckAgain) {
            if (requestIO()) {
                requestIOCallback(true);
            }
        }
    }

    /**
     * Reloads the stored user and redraws the whole screen: the card image grid, the plain fields,
     * the role list, which optional sections and buttons show, and the detail fields. If no user
     * is stored, every view keeps what it showed before.
     */
    private void refreshUserInfo() {
        AttachUserResult user = NetworkUtils.getUserInfo(this);
        if (user != null) {

            // Builds one file name shared by all card images. An empty telephone gives the
            // creation time plus ".jpg". A telephone with no dot, such as "5551234", becomes
            // "5551234.jpg". A value that already has a dot, such as "a.png", is kept as is,
            // because any dot is enough to skip the suffix.
            String filename = user.getTelephone();
            if (CommonUtils.isEmpty(filename)) {
                filename += user.getCreatedTime() + ".jpg";
            } else {
                if (!(filename.endsWith(".jpg") || filename.indexOf(".") != -1)) {
                    filename += ".jpg";
                }
            }

            // Holds up to three entries in a fixed order (back, front, photo), each added only
            // when its id is non-empty. A non-numeric id makes Integer.parseInt throw, so the rest
            // of the screen is not updated.
            List<FilesInfo> files = new ArrayList<>();
            if (!CommonUtils.isEmpty(user.getCardBack())) {
                FilesInfo file = new FilesInfo();
                file.setFileContentType("image/jpeg");
                file.setFileName(filename);
                file.setId(Integer.parseInt(user.getCardBack()));
                files.add(file);
            }

            if (!CommonUtils.isEmpty(user.getCardFront())) {
                FilesInfo file = new FilesInfo();
                file.setFileContentType("image/jpeg");
                file.setFileName(filename);
                file.setId(Integer.parseInt(user.getCardFront()));
                files.add(file);
            }

            if (!CommonUtils.isEmpty(user.getCardPhoto())) {
                FilesInfo file = new FilesInfo();
                file.setFileContentType("image/jpeg");
                file.setFileName(filename);
                file.setId(Integer.parseInt(user.getCardPhoto()));
                files.add(file);
            }

            photoGrid.setAdapter(new FileGridAdapter2(this, files, R.layout.gridview_item));

            // getAccountDisplay prefers the telephone and falls back to the username.
            accountText.setText(CommonUtils.nullToDash(getAccountDisplay(user)));
            createTimeText.setText(CommonUtils.formatTime(user.getCreatedTime()));
            realNameText.setText(CommonUtils.nullToDash(user.getRealName()));
            sexText.setText(user.getSex());
            // The role loop runs only when a group list exists. Without one, rolesText,
            // applyRoleButton and modifyRoleText keep their earlier state.
            if (user.getUserGroups() != null) {
                StringBuilder sBuilder = new StringBuilder();
                // Per-refresh flags. The four apply flags record which applicable roles are
                // pending or approved, and specialGroup records whether any group counts as
                // special to NetworkUtils.
                boolean specialGroup = false;
                boolean applayTraffic = false;
                boolean applayBus = false;
                boolean applay110 = false;
                boolean applayInfo = false;
                for (UserGroup group : user.getUserGroups()) {
                    if (group == null) {
                        continue;
                    }
                    // Status 0 is listed with the pending suffix, status 1 plainly, and any other
                    // status, such as 2, is left out of the list. Each listed name ends with a
                    // comma. For example, A at 0, B at 1 and C at 2 give "A(未审核),B," before
                    // trimming.
                    int status = group.getStatus();
                    if (status == 0) {
                        sBuilder.append(group.getGroupName());
                        sBuilder.append("(未审核)");
                        sBuilder.append(",");
                    } else if (status == 1) {
                        sBuilder.append(group.getGroupName());
                        sBuilder.append(",");
                    }
                    // 判断如何显示公交和非紧急所需要信息
                    if (group.getCode().equals("UG_OFT")) {
                        detailLayout.setVisibility(View.VISIBLE);
                        if (status != 2) {
                            // 显示公交所需信息
                            busLayout.setVisibility(View.VISIBLE);
                            busStationText.setText(group.getBusStation());
                            busRouteText.setText(group.getBusRoute());
                            if (status == 1) {
                                hasApprovedRole |= true;
                            }
                            applayBus = true;
                        }
                    } else if (group.getCode().equals("UG_VTP")) {
                        detailLayout.setVisibility(View.VISIBLE);
                        if (status != 2) {
                            // 显示非紧急所需信息
                            contactLayout.setVisibility(View.VISIBLE);
                            trafficText.setText(group.getTraffic());
                            emailText.setText(group.getEmail());
                            emergencyText.setText(CommonUtils.nullToDash(group.getEmergency()));
                            if (status == 1) {
                                hasApprovedRole |= true;
                                // The belong label is set only for an approved group, so a pending
                                // one leaves the layout's default text.
                                belongText.setText(R.string.belong_jjd);
                            }
                            applayTraffic = true;
                        }
                    } else if (group.getCode().equals("UG_110")) {
                        detailLayout.setVisibility(View.VISIBLE);
                        if (status == 1) {
                            hasApprovedRole |= true;
                        }
                        // Unlike the other codes, this flag is set for any status, including 2.
                        applay110 = true;
                    } else if (group.getCode().equals("UG_XXCJZRR")) {
                        detailLayout.setVisibility(View.VISIBLE);
                        if (status != 2) {
                            if (status == 1) {
                                hasApprovedRole |= true;
                            }
                            applayInfo = true;
                        }
                    } else if (group.getCode().equals("UG_WYGLRY")) {
                        detailLayout.setVisibility(View.VISIBLE);
                        // This condition is true only for status 1, so these two codes only ever
                        // affect detailLayout and hasApprovedRole and set no apply flag.
                        if (status != 2 && status == 1) {
                            hasApprovedRole |= true;
                        }
                    } else if (group.getCode().equals("UAV")) {
                        detailLayout.setVisibility(View.VISIBLE);
                        if (status != 2 && status == 1) {
                            hasApprovedRole |= true;
                        }
                    }
                    // Checked separately from the chain above, so a code can both match a branch
                    // there and count as special.
                    if (NetworkUtils.isSpecialGroup(group.getCode())) {
                        detailLayout.setVisibility(View.VISIBLE);
                        specialGroup = true;
                    }
                }
                // The string is used only to test for a trailing comma, which is then removed; if
                // every group had another status such as 2, the roles text ends up empty.
                String roles = sBuilder.toString();
                if (roles.length() > 0) {
                    sBuilder.deleteCharAt(sBuilder.length() - 1);
                }
                rolesText.setText(sBuilder.toString());
                // With a special group the apply button keeps its current visibility. Otherwise it
                // is hidden only when all four apply flags are set, that is, UG_OFT, UG_VTP and
                // UG_XXCJZRR are pending or approved and UG_110 exists with any status.
                if (!specialGroup) {
                    if (applayBus && applayTraffic && applay110 && applayInfo) {
                        applyRoleButton.setVisibility(View.GONE);
                    } else {
                        applyRoleButton.setVisibility(View.VISIBLE);
                    }
                }
                // This is shown but never hidden here. It uses the field, which may still be true
                // from an earlier refresh, rather than a value worked out only in this pass.
                if (!hasApprovedRole && !specialGroup) {
                    modifyRoleText.setVisibility(View.VISIBLE);
                }
            }
            idCardText.setText(CommonUtils.nullToDash(user.getCard()));
            workUnitText.setText(user.getWorkUnit());
            referrerText.setText(CommonUtils.nullToDash(user.getReferrer()));
            areaText.setText(user.getArea());
            policeStationText.setText(user.getPolice());
            addressText.setText(user.getDomicile());
            // Fills the detail section only when it is visible, whether it was made visible in
            // this pass or an earlier one; occupation is filled only here.
            if (detailLayout.getVisibility() == View.VISIBLE) {
                birthdayText.setText(user.getBirthday());
                nationText.setText(user.getNation());
                nativePlaceText.setText(user.getResidencet());
                politicalText.setText(user.getLeague());
                degreeText.setText(user.getDegree());
                majorText.setText(user.getMajor());
                occupationText.setText(user.getOccupation());
                specialtyText.setText(user.getSpecialty());
                resumeText.setText(user.getResume());
            }
        }
    }

    /**
     * Returns the telephone when it is non-empty, otherwise the username, which may itself be
     * empty. The null branch is never taken from refreshUserInfo, which checks for a null user
     * first.
     */
    private String getAccountDisplay(AttachUserResult user) {
        if (user == null) {
            return getString(R.string.temp_not_account);
        }
        if (!CommonUtils.isEmpty(user.getTelephone())) {
            return user.getTelephone();
        }
        return user.getUsername();
    }

    private void bindViews() {
        // This text is overwritten further down by the report-address label, which is what the
        // user sees; clicks on right_text open the add-report-address screen.
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(R.string.nickname_setting);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Starts the scroll view at the top.
        scrollView.smoothScrollTo(0, 0);
        findViewById(R.id.modify_info).setOnClickListener(this);
        accountText = (TextView) findViewById(R.id.account);
        modifyPhoneText = (TextView) findViewById(R.id.modify_phone);
        modifyPhoneText.setVisibility(View.VISIBLE);
        modifyPhoneText.setOnClickListener(this);
        createTimeText = (TextView) findViewById(R.id.create_time);
        realNameText = (TextView) findViewById(R.id.realname);
        sexText = (TextView) findViewById(R.id.sex);
        rolesText = (TextView) findViewById(R.id.roles);
        modifyRoleText = (TextView) findViewById(R.id.modify_role);
        modifyRoleText.setOnClickListener(this);
        idCardText = (TextView) findViewById(R.id.idcard);
        occupationText = (TextView) findViewById(R.id.occupration);
        workUnitText = (TextView) findViewById(R.id.firm_work);
        referrerText = (TextView) findViewById(R.id.tuijian_phone);
        photoGrid = (GridView) findViewById(R.id.gridview);
        areaText = (TextView) findViewById(R.id.area);
        policeStationText = (TextView) findViewById(R.id.pcs);
        modifyPoliceStationText = (TextView) findViewById(R.id.modify_police_station);
        modifyPoliceStationText.setOnClickListener(this);
        modifyPoliceStationText.setVisibility(View.VISIBLE);
        addressText = (TextView) findViewById(R.id.normal_address);

        // 区分分组信息，重点人员和非紧急所需字段
        detailLayout = (LinearLayout) findViewById(R.id.qffz_layout);
        // Looked up inside their section layouts, so each id is resolved within that section only.
        birthdayText = (TextView) detailLayout.findViewById(R.id.birthday);
        nationText = (TextView) detailLayout.findViewById(R.id.nation);
        nativePlaceText = (TextView) detailLayout.findViewById(R.id.native_place);
        politicalText = (TextView) detailLayout.findViewById(R.id.zzmm);
        degreeText = (TextView) detailLayout.findViewById(R.id.whcd);
        majorText = (TextView) detailLayout.findViewById(R.id.major);
        specialtyText = (TextView) detailLayout.findViewById(R.id.specialty);
        resumeText = (TextView) detailLayout.findViewById(R.id.resume);
        busLayout = (LinearLayout) findViewById(R.id.ywfp_layout);
        busStationText = (TextView) busLayout.findViewById(R.id.bus_station);
        busRouteText = (TextView) busLayout.findViewById(R.id.usual_bus_line);
        contactLayout = (LinearLayout) findViewById(R.id.ywjj_layout);
        belongText = (TextView) contactLayout.findViewById(R.id.tvyxywjjd);
        trafficText = (TextView) contactLayout.findViewById(R.id.yxywjjd);
        emailText = (TextView) contactLayout.findViewById(R.id.usual_email);
        emergencyText = (TextView) contactLayout.findViewById(R.id.e_phone);

        // 添加上报地址
        tvRightText.setText(R.string.add_report_addr_string);
        tvRightText.setVisibility(View.VISIBLE);
        // 申请房屋中介按钮
        applyAgencyButton = (Button) findViewById(R.id.btn_apply_agency);
        // Every clickable view here uses this activity as its listener, so all clicks go through
        // onClick.
        applyAgencyButton.setVisibility(View.VISIBLE);
        applyAgencyButton.setOnClickListener(this);
        // 申请其他角色按钮
        applyRoleButton = (Button) findViewById(R.id.btn_apply_role);
        // Its visibility is left to refreshUserInfo, which decides it from the user's groups.
        applyRoleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below then act on the view id.
        super.onClick(v);
        if (v.getId() == R.id.modify_police_station) {
            // Passes the approval flag as it stands now, which is false until a refresh has found
            // an approved group.
            ModifyPoliceStation.start(this, REQUEST_POLICE_STATION, hasApprovedRole);
        } else if (v.getId() == R.id.btn_apply_role) {
            ApplyFZRoleActivity.startForResult(this, REQUEST_APPLY_ROLE);
        } else if (v.getId() == R.id.modify_phone) {
            ModifyPhoneActivity.start(this, REQUEST_MODIFY_PHONE);
        } else if (v.getId() == R.id.right_text) {
            // No branch in onActivityResult handles request code 7002, so a result from this
            // screen changes nothing here.
            AddReportAddressActivity.start(this, 7002);
        } else if (v.getId() == R.id.modify_role) {
            // 修改角色
            ModifyRoleActivity.start(this, REQUEST_MODIFY_ROLE);
        } else if (v.getId() == R.id.btn_apply_agency) {
            ApplyHouseAgencyActivity.start(this);
        } else if (v.getId() == R.id.modify_info) {
            Intent intent = new Intent(this, WriteRegisterInfoActivity.class);
            // The JSON may be null when no user is stored, and the extra then carries null. The
            // source is sent as the enum's ordinal.
            intent.putExtra("register_info", buildRegisterInfoJson());
            intent.putExtra("src", WriteRegisterInfoActivity.RegisterSource.MODIFY_INFO.ordinal());
            startActivityForResult(intent, REQUEST_WRITE_INFO);
        }
    }

    /**
     * Reloads the user and turns the editable profile into a RegisterBean serialized with Gson.
     * Returns null when no user is stored.
     */
    private String buildRegisterInfoJson() {
        AttachUserResult user = NetworkUtils.getUserInfo(this);
        if (user != null) {
            RegisterBean register = new RegisterBean();
            List<UserGroup> groups = user.getUserGroups();
            StringBuffer sBuffer = new StringBuffer();
            // Collects only approved (status 1) group codes, comma-joined; for example UG_OFT and
            // UG_110 give "UG_OFT,UG_110" once the trailing comma is removed.
            if (groups != null && !groups.isEmpty()) {
                for (UserGroup group : groups) {
                    if (group.getStatus() == 1) {
                        sBuffer.append(group.getCode());
                        sBuffer.append(",");
                    }
                }
            }
            if (sBuffer.length() > 0) {
                sBuffer.deleteCharAt(sBuffer.length() - 1);
            }
            register.setUserGroups(sBuffer.toString());
            register.setUsername(user.getUsername());
            register.setRealName(user.getRealName());
            register.setBirthday(user.getBirthday());
            register.setPhone(user.getTelephone());
            register.setCard(user.getCard());
            // Encodes sex as a code: the literal "男" becomes "0" and any other value becomes "1".
            register.setSex(user.getSex().equals("男") ? "0" : "1");
            register.setResidencet(user.getResidencet());
            register.setDomicile(user.getDomicile());
            register.setDegree(user.getDegree());
            register.setOccupation(user.getOccupation());
            register.setWorkUnit(user.getWorkUnit());
            register.setReferrer(user.getReferrer());
            register.setLeague(user.getLeague());
            register.setNation(user.getNation());
            register.setMajor(user.getMajor());
            register.setSpecialty(user.getSpecialty());
            register.setResume(user.getResume());
            register.setArea(user.getArea());
            register.setPolice(user.getPolice());
            Gson gson = new Gson();
            return gson.toJson(register);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is handled, not only RESULT_OK.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_POLICE_STATION) {
            // Updates the two texts straight from the returned extras without reloading the stored
            // user.
            String area = data.getStringExtra("area");
            String station = data.getStringExtra("police_station");
            areaText.setText(area);
            policeStationText.setText(station);
        } else if (requestCode == REQUEST_APPLY_ROLE) {
            // A full reload is needed because a role change affects the role text, the sections
            // shown and the button visibility.
            refreshUserInfo();
        } else if (requestCode == REQUEST_MODIFY_PHONE) {
            String newPhone = data.getStringExtra("phone");
            // Only the account line changes; the other fields keep their current values.
            accountText.setText(CommonUtils.nullToDash(newPhone));
        } else if (requestCode == REQUEST_MODIFY_ROLE) {
            String roles = data.getStringExtra("role");
            // Replaces the roles text as returned, while the sections and buttons keep the state
            // from the last refresh.
            rolesText.setText(roles);
        } else if (requestCode == REQUEST_WRITE_INFO) {
            refreshUserInfo();
        }
    }

    @Override
    protected void requestIOCallback(boolean result) {
        super.requestIOCallback(result);
        // A granted request loads the profile; a refused one shows the permission dialog instead
        // and leaves the fields empty.
        if (result) {
            refreshUserInfo();
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    @Override
    public void onDialogConfirm(String type, String password) {

    }
}
