/*
 * Shows a form for a unit at a standard address, either to collect a new unit or to view an
 * existing one, and sends new units to the server. The form rows come from a config file:
 * createFormItems builds one FormItemView per entry and binds the ones it knows by key to fields,
 * which fillUnitForm then fills. Whether a house unit arrived in the intent decides the mode. With
 * one, the form is filled and then refreshed by request 317, and the right button opens the
 * employee list. Without one, location updates start, the picker dialogs store numeric indexes,
 * and the right button runs submitForm, which validates, builds parameters and sends request 315;
 * afterCrazyWork handles both replies by request id.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectionHouseUnit;
import com.veldafen.bean.StandardAddressBean;
import com.veldafen.bean.config.FormItemInfo;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.form.FormItemClickListener;
import com.veldafen.ui.form.FormItemView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FormConfigLoader;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础核查 单位 新增/编辑 布局为单位信息
 *
 */
public class BasicCheckAddUnitActivity extends BaseActivity implements LocationListenerManager.LocationChangeListener, FormItemClickListener {

    /**
     * Read from the intent and set only when the screen was opened with start; submitForm reads
     * its id as standardId, and the create branch of fillUnitForm reads its address text.
     */
    private StandardAddressBean standardAddress;
    /**
     * Read from the intent and set only by startForUnit; whether it is null selects the mode in
     * createFormItems, fillUnitForm, onClick and onDestroy, so it must be read before any of them
     * run.
     */
    private CollectionHouseUnit houseUnit;

    /**
     * Container into which createFormItems adds every generated form row, in config order.
     */
    private LinearLayout peopleLayout;

    //基础信息
    private FormItemView standardAddressView;//标准地址
    private FormItemView unitNameView;// 单位名称
    private FormItemView unitAddressView;//单位地址
    private FormItemView organizationCodeView;//组织机构代码
    private FormItemView unitPhoneView;//单位联系电话
    private FormItemView unitTypeView;// 单位类型
    private FormItemView dormitoryView;//是否住宿
    private FormItemView outsideWorkerView;//外来务工人员

    //法定代表人/负责人信息
    private FormItemView ownerNameView;//姓名
    private FormItemView ownerCardView;//身份证号
    private FormItemView ownerCertTypeView;//证件类型
    private FormItemView ownerCertNumView;//证件号码
    private FormItemView ownerPhoneView;//联系电话

    //企业类单位特有
    private FormItemView natureView; //性质
    private FormItemView businessProjectView;//经营项目
    private FormItemView roomsView;//房间数
    private FormItemView bedsView;//床位数
    /**
     * Set only by the unit type picker; submitForm reads, checks and sends the four enterprise
     * fields only while it is true. In detail mode fillUnitForm shows those rows, but it leaves
     * this flag false.
     */
    private boolean enterpriseFieldsVisible;


    /**
     * Picked position plus one, so 0 means no type has been chosen yet and submitForm rejects it.
     */
    private int unitTypeIndex;//单位类型
    /**
     * Stores the raw picked position, so the first option and the untouched default are both sent
     * as 0.
     */
    private int dormitoryIndex;//是否住宿
    /**
     * Stores the raw picked position, the same way as the dormitory index, and is sent as 0 if
     * never chosen.
     */
    private int outsideWorkerIndex;//是否有外来务工人员
    /**
     * Picked position plus one; 0 means no certificate type, in which case the credential fields
     * are left out of the request, and 1 is the first entry, which triggers the ID card check.
     */
    private int ownerCertTypeIndex;//法人证件类型
    /**
     * Picked position plus one; submitForm rejects 0 while the enterprise fields are in use.
     */
    private int enterpriseNatureIndex;//企业性质

    /**
     * Position text in the form "longitude,latitude", written by loadLocation and
     * onLocationDataChange; submitForm splits it on the comma and refuses to submit while it is
     * empty.
     */
    private String gpsLocation;

    /**
     * Created only in the create branch of fillUnitForm; it is used only by submitForm and by the
     * 315 response, and both are reached only in create mode.
     */
    private SubmitGuard submitGuard;

    /**
     * UI入口
     * @param context
     * @param standardAddressBean
     */
    public static void start(Context context, StandardAddressBean standardAddressBean) {
        // Opens the screen in create mode; the extra key must match the one initView reads into
        // standardAddress.
        Intent intent = new Intent(context, BasicCheckAddUnitActivity.class);
        intent.putExtra("standard_address_bean", standardAddressBean);
        context.startActivity(intent);
    }

    /**
     * UI 入口 进入详情
     * @param context
     * @param houseUnit
     */
    public static void startForUnit(Context context, CollectionHouseUnit houseUnit) {
        // Opens the screen in detail mode; the extra key must match the one initView reads into
        // houseUnit.
        Intent intent = new Intent(context, BasicCheckAddUnitActivity.class);
        intent.putExtra("house_unit", houseUnit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_people);
        // Builds and fills the form; the layout must already be set, because initView looks up
        // layout_people.
        initView();
    }

    private void loadLocation() {
        double dLat = LocationHelper.getInstance(this).getLatitude();// gps纬度
        double dLng = LocationHelper.getInstance(this).getLongitude();// gps经度
        // Joins the helper's last coordinates as longitude first, so a longitude of 116.3 and a
        // latitude of 39.9 give "116.3,39.9", the same order onLocationDataChange writes.
        gpsLocation = dLng + "" + "," + dLat + "";
    }

    private void startLocationService() {
        Intent focusService = new Intent(this, GuardService.class);
        // GuardService starts location updates when it receives this action; it is sent only from
        // the create branch of fillUnitForm.
        focusService.setAction("start_location_action");
        startService(focusService);
    }

    private void stopLocationService() {
        Intent mGuardIntent = new Intent(this, GuardService.class);
        // Stopping also goes through startService, with the end action, so the service itself acts
        // on the request; onDestroy sends this only in create mode, matching where updates were
        // started.
        mGuardIntent.setAction("end_location_action");
        startService(mGuardIntent);
    }


    @Override
    protected void initView() {
        super.initView();
        // Both extras are read before createFormItems, because that method reads houseUnit to
        // decide whether each row is built in record mode.
        standardAddress = getIntent().getParcelableExtra("standard_address_bean");
        houseUnit = getIntent().getParcelableExtra("house_unit");
        peopleLayout = (LinearLayout) findViewById(R.id.layout_people);

        // Must run before fillUnitForm and onFormItemClick, since they use the row fields that
        // only this step assigns.
        createFormItems();

        fillUnitForm(houseUnit);//详情由上个页面传入
        // Does nothing when houseUnit is null; otherwise the form first shows the passed copy, and
        // the 317 response later refills it with server data.
        requestUnitDetail(houseUnit);//传入了单位详情时 重新请求详情
    }

    /**
     * 填充页面
     * @param houseUnit 单位详情
     */
    private void fillUnitForm(CollectionHouseUnit houseUnit) {
        // The detail branch shows saved values. Rows whose value is empty, such as the certificate
        // type, certificate number and enterprise rows, are hidden rather than shown blank.
        if (houseUnit != null) {//传入 单位详情
            tvMiddleTitle.setText(getString(R.string.unit_detail_title));
            standardAddressView.setText(houseUnit.getStandardAddress());
            unitNameView.setText(houseUnit.getUnitName());
            unitAddressView.setText(houseUnit.getUnitAddress());
            organizationCodeView.setText(houseUnit.getUnitCode());
            unitPhoneView.setText(houseUnit.getUnitTelephone());
            unitTypeView.setText(houseUnit.getUnitTypeV());
            dormitoryView.setText(houseUnit.getDormitoryV());
            outsideWorkerView.setText(houseUnit.getOutsideWorkerV());
            ownerNameView.setText(houseUnit.getOwnName());
            ownerCardView.setText(houseUnit.getCard());
            if (!TextUtils.isEmpty(houseUnit.getCredentialsTypeV())) {
                ownerCertTypeView.setVisibility(View.VISIBLE);
                ownerCertTypeView.setText(houseUnit.getCredentialsTypeV());
            } else {
                ownerCertTypeView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(houseUnit.getCredentialsNum())) {
                ownerCertNumView.setVisibility(View.VISIBLE);
                ownerCertNumView.setText(houseUnit.getCredentialsNum());
            } else {
                ownerCertNumView.setVisibility(View.GONE);
            }
            ownerPhoneView.setText(houseUnit.getTelephone());

            // In detail mode the right button is labelled to open the unit's employee list;
            // onClick makes that choice by the same houseUnit check.
            tvRightText.setText(R.string.flow_people_info);
            tvRightText.setVisibility(View.VISIBLE);

            // A non-empty unit nature is taken as the sign of an enterprise-type unit, so all four
            // enterprise rows are shown or hidden together.
            if (!TextUtils.isEmpty(houseUnit.getUnitNature())) {
                natureView.setVisibility(View.VISIBLE);
                natureView.setText(houseUnit.getUnitNature());
                businessProjectView.setVisibility(View.VISIBLE);
                businessProjectView.setText(houseUnit.getBusinessProject());
                roomsView.setVisibility(View.VISIBLE);
                // Rooms and beds are numbers on the bean, so they are appended to an empty string
                // to turn them into text.
                roomsView.setText(houseUnit.getRooms() + "");
                bedsView.setVisibility(View.VISIBLE);
                bedsView.setText(houseUnit.getBeds() + "");
            } else {
                natureView.setVisibility(View.GONE);
                businessProjectView.setVisibility(View.GONE);
                roomsView.setVisibility(View.GONE);
                bedsView.setVisibility(View.GONE);
            }
        } else {//创建新单位 头封装标准地址
            // The create branch starts location updates, takes an initial position at once so the
            // GPS check can pass before any update arrives, and creates the guard that submitForm
            // relies on.
            standardAddressView.setText(standardAddress.getStandardAddress());
            tvMiddleTitle.setText(getString(R.string.add_unit));
            tvRightText.setText(R.string.commit_collect);
            tvRightText.setVisibility(View.VISIBLE);
            startLocationService();
            loadLocation();
            submitGuard = new SubmitGuard(this);
        }
    }

    /**
     * 配置表单 根节点
     */
    private void createFormItems() {
        // Each config entry becomes one row; its index i and the record flag are passed to the
        // row, and its key decides which field below receives the row.
        List<FormItemInfo> dataList = FormConfigLoader.load(this, "form_config/form_of_add_unit");
        for (int i = 0; i < dataList.size(); i++) {
            FormItemInfo item = dataList.get(i);
            // Detail mode builds every row as a record row, and the same value is used for each
            // entry.
            boolean isRecord = houseUnit != null;
            FormItemView formItemView = new FormItemView(this, item, i, isRecord);
            formItemView.setOnFormItemClickListener(this);
            peopleLayout.addView(formItemView);

            // Keys not listed here still get a row in the layout but no field, so no other code
            // can read them. A key listed twice would leave the field pointing at the later row.
            switch (item.getKey()) {
                //基础信息
                case "standard_address":
                    standardAddressView = formItemView;
                    break;
                case "unit_name":
                    unitNameView = formItemView;
                    break;
                case "unit_address":
                    unitAddressView = formItemView;
                    break;
                case "organizational_structure_code":
                    organizationCodeView = formItemView;
                    break;
                case "unit_phone":
                    unitPhoneView = formItemView;
                    break;
                case "unit_type":
                    unitTypeView = formItemView;
                    break;
                case "dormitory":
                    dormitoryView = formItemView;
                    break;
                case "outside_worker":
                    outsideWorkerView = formItemView;
                    break;
                //企业属性
                case "unit_nature":
                    natureView = formItemView;
                    // The enterprise rows start hidden and are shown only by the unit type picker
                    // or by fillUnitForm when a saved unit has a nature.
                    natureView.setVisibility(View.GONE);
                    break;
                case "business_project":
                    businessProjectView = formItemView;
                    businessProjectView.setVisibility(View.GONE);
                    break;
                case "rooms":
                    roomsView = formItemView;
                    // Rooms and beds use numeric input; submitForm still checks both with
                    // isNumber.
                    roomsView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    roomsView.setVisibility(View.GONE);
                    break;
                case "beds":
                    bedsView = formItemView;
                    bedsView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    bedsView.setVisibility(View.GONE);
                    break;
                //法人/负责人信息
                case "owner_name":
                    ownerNameView = formItemView;
                    break;
                case "owner_card":
                    ownerCardView = formItemView;
                    break;
                case "owner_certificate_type":
                    ownerCertTypeView = formItemView;
                    break;
                case "owner_certificate_num":
                    ownerCertNumView = formItemView;
                    break;
                case "owner_phone":
                    ownerPhoneView = formItemView;
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The same right-side button does two jobs: it opens the employee list for an existing
        // unit, or it submits a new one.
        if (v.getId() == R.id.right_text) {
            if (houseUnit != null) {//查看详情
                BasicCheckUnitEmployeeListActivity.launch(this, houseUnit.getId());
            } else {//提交详情
                submitForm();
            }
        }
    }

    @Override
    public void onFormItemClick(String key) {
        // Matches the clicked key against each picker row's tag in turn, and the first match opens
        // its dialog. A key that matches none does nothing, and all five rows must have been bound
        // by createFormItems, or their tag lookup fails.
        if (key.equals(unitTypeView.getTag().toString())){//选框（单位类别）

            showUnitTypeDialog();
        }else if (key.equals(dormitoryView.getTag().toString())){//选框（是否住宿）

            // The tag string is passed through to showYesNoDialog, whose switch updates a field
            // only when it equals "dormitory" or "outside_worker".
            showYesNoDialog(this,dormitoryView.getTag().toString());
        }else if (key.equals(outsideWorkerView.getTag().toString())){//选框（是否有外来务工人员）

            showYesNoDialog(this,outsideWorkerView.getTag().toString());
        }else if (key.equals(ownerCertTypeView.getTag().toString())){//选框（证件类型）

            showCertTypeDialog();
        }else if (key.equals(natureView.getTag().toString())){//选框（企业性质）

            showNatureDialog();
        }
    }

    /**
     * 证件类型选项框
     */
    private void showCertTypeDialog() {
        // The stored index is the array position plus one, so the order of this array decides the
        // credentialsType codes sent to the server; reordering it changes what is submitted.
        final String[] certTypes = new String[]{"身份证", "学生证", "驾驶证", "军官证", "警官证", "户口簿", "护照", "台胞证", "回乡证", "社保卡", "士兵证/军人证", "其他证件"};
        final ListDialog itemDialog = new ListDialog(this, certTypes, null);
        // Not cancelable, so the dialog closes only when an item is picked.
        itemDialog.cancelable(false).show();
        itemDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemDialog.dismiss();
                ownerCertTypeView.setText(certTypes[position]);
                // For example, picking "身份证" at position 0 stores 1, which makes submitForm run
                // the ID card check on the certificate number.
                ownerCertTypeIndex = position +1;
            }
        });
    }

    /**
     * 单位类型 选项框
     *
     */
    private void showUnitTypeDialog() {
        // The array has 16 entries, and its order sets both the unitType codes sent and which
        // types show the enterprise rows.
        final String[] unitTypes = new String[]{"机关团体", "事业单位", "企业单位", "旅馆业", "典当业",
                "公章刻制业", "生产性废旧金属收购业", "开锁业", "寄卖业、旧车辆、旧移动电话、旧笔记本电脑等旧货交易业", "金银首饰加工、置换业",
                "报废机动车回收拆解业，汽车租赁业", "印刷业（专门从事包装装潢印刷品印刷经营活动的除外）", "机动车维修业", "易制爆化学品",
                "娱乐场所", "其他"};
        final ListDialog itemDialog = new ListDialog(this, unitTypes, null);
        itemDialog.cancelable(false).show();
        itemDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemDialog.dismiss();
                unitTypeView.setText(unitTypes[position]);
                unitTypeIndex = position + 1;
                // The rows show for codes 4 through 15. Picking "旅馆业" at position 3 gives code 4
                // and shows them; "企业单位" at position 2 gives 3 and hides them; the last entry
                // gives 16, which is not below the length 16, so they are hidden.
                enterpriseFieldsVisible = unitTypeIndex > 3 && unitTypeIndex < unitTypes.length;
                natureView.setVisibility(enterpriseFieldsVisible ? View.VISIBLE : View.GONE);
                businessProjectView.setVisibility(enterpriseFieldsVisible ? View.VISIBLE : View.GONE);
                roomsView.setVisibility(enterpriseFieldsVisible ? View.VISIBLE : View.GONE);
                bedsView.setVisibility(enterpriseFieldsVisible ? View.VISIBLE : View.GONE);

            }
        });
    }

    private void showYesNoDialog(Context context, String key) {
        // Options come from the true_or_false string array, and the stored index is the raw
        // position in it.
        final String[] options = getResources().getStringArray(R.array.true_or_false);
        final ListDialog itemDialog = new ListDialog(this, options, null);
        itemDialog.cancelable(false).show();
        itemDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemDialog.dismiss();
                // Matches the key passed in from onFormItemClick, so both yes/no rows share this
                // one dialog.
                switch (key) {
                    case "dormitory":
                        dormitoryView.setText(options[position]);
                        dormitoryIndex = position;
                        break;
                    case "outside_worker":
                        outsideWorkerView.setText(options[position]);
                        outsideWorkerIndex = position;
                        break;
                }
            }
        });
    }

    private void showNatureDialog() {
        // Ten options; the stored code is the position plus one, so "国有企业" is sent as 1.
        final String[] options = new String[]{"国有企业", "集体企业", "联营企业", "股份合作制企业", "私营企业", "个体户", "合伙企业", "有限责任公司", "股份有限公司",
                "外商投资企业"};
        final ListDialog itemDialog = new ListDialog(this, options, null);
        itemDialog.cancelable(false).show();
        itemDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemDialog.dismiss();
                natureView.setText(options[position]);
                // submitForm sends the nature row's text, not this index; the index is only
                // checked for a nonzero value.
                enterpriseNatureIndex = position + 1;
            }
        });
    }

    /**
     * GPS 位置变更监听
     *
     * @param location
     */
    @Override
    public void onLocationDataChange(BDLocation location) {
        double dLati = location.getLatitude();
        double dLong = location.getLongitude();
        // Keeps the same "longitude,latitude" order as loadLocation, so submitForm's split finds
        // the latitude at index 1.
        gpsLocation = dLong + "," + dLati;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the start in fillUnitForm, which happens only when no house unit was passed in.
        if (houseUnit == null) {//增加关闭 定位服务
            stopLocationService();
        }
    }

    /**
     * 请求单位详情
     * @param house
     */
    private void requestUnitDetail(CollectionHouseUnit house) {
        // Only detail mode requests the server copy. The callback is set on the shared manager
        // before queueing, so the reply reaches afterCrazyWork, where id 317 routes it.
        if (house != null){
            RequestManager manager = RequestManager.getInstance(this);
            manager.setCallback(this);
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("unit_id", String.valueOf(house.getId())));
            String url = manager.buildUrl(ApiConfig.URL_UNIT_DETAIL, nameValuePairs);
            RequestTask task = new RequestBuilder.Builder(this).setUrl(url)
                    .setMessage(getString(R.string.acquire_ongoing)).setRequestId(317).setManager(manager).setPriority(RequestTask.Priority.HIGH)
                    .build();
            RequestManager.getInstance(this).addTask(task);
        }
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        // Each check shows its own message and returns at the first failure, so one tap reports
        // one problem. Everything happens before the duplicate-submit check, so a form that fails
        // validation does not touch the guard.
        if (TextUtils.isEmpty(gpsLocation)) {
            showToast("尚未获得当前GPS信息，无法提交");
            return;
        }
        String unitName = unitNameView.getText();
        String address = unitAddressView.getText();
        String unitCode = organizationCodeView.getText();
        String unitTelephone = unitPhoneView.getText();
        String ownName = ownerNameView.getText();
        String card = ownerCardView.getText();
        String certNum = ownerCertNumView.getText();
        String telephone = ownerPhoneView.getText();
        if (TextUtils.isEmpty(unitName)) {
            showToast("请输入单位名称");
            return;
        }
        if (TextUtils.isEmpty(unitCode)) {
            showToast("请输入组织机构代码");
            return;
        }
        if (TextUtils.isEmpty(unitTelephone)) {
            showToast("请输入单位联系电话");
            return;
        }
        if (unitTypeIndex == 0) {
            showToast("请选择单位类别");
            return;
        }
        if (TextUtils.isEmpty(ownName)) {
            showToast("请输入法人/负责人姓名");
            return;
        }
        if (TextUtils.isEmpty(card)) {
            showToast("请输入法人/负责人身份证号");
            return;
        }
        if (!CommonUtils.isIdCard(card)) {
            showToast("请输入正确的法人/负责人身份证号");
            return;
        }
        if (TextUtils.isEmpty(telephone)) {
            showToast("请输入法人/负责人手机号码");
            return;
        }
        if (!CommonUtils.isMobile(telephone)) {
            showToast("请输入正确的法人/负责人手机号码");
            return;
        }
        // The certificate number is checked as an ID card only when the first certificate type is
        // chosen; other types take any number, even an empty one.
        if (ownerCertTypeIndex==1){
            if (!CommonUtils.isIdCard(certNum)){
                showToast("请输入正确的法人/负责人证件号码");
                return;
            }
        }
        String enterpriseNature = null;
        String businessProject = null;
        String rooms = null;
        String beds = null;
        // Enterprise fields are read and checked only while the chosen unit type shows them;
        // otherwise they stay null and are left out of the request.
        if (enterpriseFieldsVisible) {
            enterpriseNature = natureView.getText();
            businessProject = businessProjectView.getText();
            rooms = roomsView.getText();
            beds = bedsView.getText();

            if (enterpriseNatureIndex == 0) {
                showToast("请选择企业性质");
                return;
            }
            if (TextUtils.isEmpty(businessProject)) {
                showToast("请输入经营项目");
                return;
            }
            // length counts UTF-16 characters, so a description of 101 Chinese characters is
            // rejected.
            if (businessProject.length() > 100) {
                showToast("经营项目描述限制100字");
                return;
            }
            if (TextUtils.isEmpty(rooms)) {
                showToast("请输入房间数");
                return;
            }
            if (!CommonUtils.isNumber(rooms)) {
                showToast("请输入正确的房间数");
                return;
            }
            if (TextUtils.isEmpty(beds)) {
                showToast("请输入床位数");
                return;
            }
            if (!CommonUtils.isNumber(beds)) {
                showToast("请输入正确的床位数");
                return;
            }
        }


        // 19 is the largest number of keys the request can hold: 13 always, 4 enterprise fields
        // and 2 credential fields.
        Map<String, Object> requestParams = new HashMap<>(19);
        // standardAddress is set in create mode, the only mode in which this method runs.
        requestParams.put("standardId", standardAddress.getId());
        requestParams.put("unitName", unitName);
        requestParams.put("unitAddress", address);
        requestParams.put("unitCode", unitCode);
        requestParams.put("unitTelephone", unitTelephone);
        requestParams.put("unitType", unitTypeIndex);
        requestParams.put("dormitory", dormitoryIndex);
        requestParams.put("outsideWorker", outsideWorkerIndex);
        requestParams.put("ownName", ownName);
        requestParams.put("telephone", telephone);
        requestParams.put("card", card);
        // The stored string is longitude then latitude. For "116.4,39.9", index 1 (39.9) is passed
        // first and index 0 (116.4) second, and the converted point is written back as longitude
        // then latitude.
        ArrayList<String> gpsList = CommonUtils.split(gpsLocation, ",");
        //百度坐标系转经纬度坐标系
        LatLng latLng = CoordinateConverter.baiduToGps(Double.parseDouble(gpsList.get(1)), Double.parseDouble(gpsList.get(0)));
        requestParams.put("gps", latLng.longitude + "," + latLng.latitude);
        // The collection time is the device's current milliseconds plus the offset kept by
        // LocationHelper.
        requestParams.put("collTime", System.currentTimeMillis() +  LocationHelper.getInstance(this).getTimeOffset());
        if (enterpriseFieldsVisible) {
            requestParams.put("unitNature", enterpriseNature);
            requestParams.put("businessProject", businessProject);
            requestParams.put("rooms", rooms);
            requestParams.put("beds", beds);
        }
        // Credentials are sent only when a type was picked; the number goes with the type even
        // when it is empty.
        if (ownerCertTypeIndex !=0){
            requestParams.put("credentialsType", ownerCertTypeIndex);
            requestParams.put("credentialsNum", certNum);
        }

        // Checked only after the parameters are complete, so the guard is asked only for a request
        // that will really be sent; afterCrazyWork calls finishSubmit for each 315 reply.
        if (submitGuard.checkSubmitting()) {
            showToast("正在提交");
            return;
        }

        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);
        // Every parameter goes into the URL built by the manager, and the task is sent as a form
        // request with a blocking dialog.
        String url = manager.buildUrl(ApiConfig.URL_ADD_UNIT, requestParams);

        RequestTask request = new RequestBuilder.Builder(this)
                .setUrl(url).setMessage(getString(R.string.submiting_module)).setRequestId(315).setManager(manager).setMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setPriority(RequestTask.Priority.HIGH).setDialogMode(RequestTask.DialogMode.DIALOG).build();
        manager.addTask(request);
    }

    @Override
    public void afterCrazyWork(String result, int errCode, String errDesc, int requestID, boolean success) {
        super.afterCrazyWork(result, errCode, errDesc, requestID, success);
        // Replies that arrive while the screen is closing are dropped, so no toast or form update
        // follows a finish.
        if (isFinishing()) {
            return;
        }
        if (requestID == 315) {
            // The guard is cleared before the outcome is checked, so success, failure and bad JSON
            // all allow another attempt.
            submitGuard.finishSubmit();
            if (success) {//服务调通
                if (!CommonUtils.isEmpty(result)) {//接收非空
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only a true success flag closes the screen. A reply that is not JSON or
                        // lacks the flag throws JSONException, which is only printed, with no
                        // toast.
                        if (json.getBoolean("success")) {//提交成功
                            showToast(getString(R.string.commit_success));
                            finish();
                        } else {//提交失败
                            showToast(getString(R.string.commit_upload_fail));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast(getString(R.string.commit_upload_fail));
                }
            } else {
                // On a failed call the server text is parsed for a message, and the generic
                // failure string is used when none is found.
                String errMsg = ApiConfig.getInstance(this).parseErrorMessage(result);
                if (CommonUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.commit_upload_fail);
                }
                showToast(errMsg);
            }

        } else if (requestID == 317) {//查看单位详情
            if (success) {
                if (!CommonUtils.isEmpty(result)) {//非空
                    try {
                        JSONObject json = new JSONObject(result);
                        // A false success flag or an empty body leaves the form as first filled,
                        // with no message.
                        if (json.getBoolean("success")) {
                            String data = json.getString("data");
                            // The data field is mapped to the bean with Gson and refills the whole
                            // form, replacing the copy passed in from the previous screen.
                            CollectionHouseUnit unit = new Gson().fromJson(data, CollectionHouseUnit.class);

                            fillUnitForm(unit);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {//请求详情失败
                String errMsg = ApiConfig.getInstance(this).parseErrorMessage(result);
                if (CommonUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.acquire_fail);
                }
                showToast(errMsg);
            }
        }
    }

    /**
     * Has no body, so a saved-file notification has no effect on this screen.
     */
    public void onFileSaved(String path) {

    }

    /**
     * Has no body; starting a request changes nothing here, and the request dialog is set up by
     * the task builder.
     */
    public void onRequestStart(String postUrl) {

    }

    /**
     * Has no body; raw responses are ignored, and replies are handled only through afterCrazyWork.
     */
    public void onRawResponse(String raw) {

    }
}
