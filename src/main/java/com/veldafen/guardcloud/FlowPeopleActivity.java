/*
 * Collects, edits or shows a person's record through a form whose rows are built from a config
 * file, then checks the entries and posts them to the server. The launchers put a standard id, an
 * optional record bean and a detail flag into the intent. onCreate reads them and builds the form,
 * which is filled from the bean and then filled again from a detail request. Row taps go through
 * onFormItemClick to list, date or child pickers, and each picker writes a code or millisecond
 * field plus the shown text. submitForm checks those fields and sends them, and every network
 * reply returns through afterCrazyWork, routed by task id.
 */
package com.veldafen.guardcloud;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.FlowChildBean;
import com.veldafen.bean.FlowPeopleBean;
import com.veldafen.bean.config.FormItemInfo;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.FlowChildView;
import com.veldafen.ui.dialog.DialogHelper;
import com.veldafen.ui.form.FormItemClickListener;
import com.veldafen.ui.form.FormItemView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FormConfigLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流动人员采集页
 */
public class FlowPeopleActivity extends BaseActivity implements FormItemClickListener {
	/**
	 * Request code for AddFlowChildActivity (0x100, which is 256). onActivityResult accepts a
	 * child only when the request code matches this value and the result is RESULT_OK.
	 */
	private static final int REQUEST_ADD_CHILD = 0X100;
	/**
	 * Record passed in by startWithBean. When it is null the page adds a new record. When it is
	 * set, its id drives loadDetail, and its id and status are sent back by submitForm so the
	 * server can tell an edit from an insert.
	 */
	private FlowPeopleBean peopleBean;
	/**
	 * Nationality options from the server. It stays null until a task 310 reply parses, so
	 * showNationPicker uses null to mean "not loaded yet".
	 */
	private List<ConstantBean> constantList;
	//录入界面
	private ScrollView scrollView; //整个表单滚动视图
	/**
	 * Parent layout that initFormItems fills with one FormItemView per config entry, in config
	 * order.
	 */
	private LinearLayout formContainer;
	/**
	 * The item fields below are set only for keys that appear in the form config. fillForm,
	 * onFormItemClick and submitForm use them without null checks, so the config must contain
	 * every key that initFormItems switches on.
	 */
	private FormItemView realNameItem;
	private FormItemView otherNameItem;
	private FormItemView sexItem;
	private FormItemView nationItem;
	private FormItemView cardItem;
	private FormItemView birthDateItem;
	private FormItemView politicalStatusItem;
	private FormItemView degreeLevelsItem;
	private FormItemView householdTypeItem;
	private FormItemView censusRegisterAddressItem;
	private FormItemView residenceAddressItem;
	private FormItemView houseInfoCodeItem;
	private FormItemView residenceTypeItem;
	private FormItemView enteredTimeItem;
	private FormItemView residenceWayItem;
	private FormItemView occupancyTimeItem;
	private FormItemView liveReasonItem;
	private FormItemView ownerNameItem;
	private FormItemView ownerTelephoneItem;
	private FormItemView ownerRelationshipItem;
	private FormItemView ownerCardItem;
	private FormItemView hireContractItem;
	private FormItemView practiseStatusItem;
	private FormItemView occupationItem;
	private FormItemView jobTitleItem;
	private FormItemView companyNameItem;
	private FormItemView companyAddressItem;
	private FormItemView skillsTypeItem;
	private FormItemView skillsTrainingItem;
	private FormItemView certificateItem;
	private FormItemView certificateCodeItem;
	private FormItemView companyTelephoneItem;
	private FormItemView laborContractItem;
	private FormItemView socialSecurityItem;
	private FormItemView maritalStatusItem;
	private FormItemView spouseNameItem;
	private FormItemView spouseCardItem;
	private FormItemView fertilityStatusItem;
	private FormItemView contraceptionDynamicItem;
	private FormItemView certifiedTypeItem;
	private FormItemView firstHandleItem;
	private FormItemView handleTimeItem;
	private FormItemView telephoneItem;
	private FormItemView qqItem;
	private FormItemView carNumItem;
	private FormItemView fingerprintCodeItem;
	private FormItemView bloodTypeItem;
	private FormItemView dnaCodeItem;
	private FormItemView fillTimeItem;
	private FormItemView leaveDateItem;
	private FormItemView remarkItem;
	/**
	 * Row whose sub-views are FlowChildView entries. The rows it shows must stay in step with
	 * childList, because childList is what gets serialized on submit.
	 */
	private FormItemView childInfoItem;
	private int personalId;//居民身份id
	/**
	 * When true, the rows are read-only, get no click listener and so never open pickers, and no
	 * submit button is shown.
	 */
	private boolean detailMode;//是否是查看详情模式
	/**
	 * Holds the option's cfgValue code, not the shown name. submitForm rejects the form while this
	 * is empty.
	 */
	private String nationalityValue; //民族
	//性别
	private int sexCode = 0;
	//出生日期
	private long birthDateMillis;
	//政治面貌
	private int politicalStatusCode;
	//文化程度
	private int degreeLevelCode;
	//户口类型
	private int householdTypeCode;
	//住房类型
	private int residenceTypeCode;
	//迁入时间
	private long enteredTimeMillis;
	//居住形式
	private int residenceWayCode;
	//入住时间
	private long occupancyTimeMillis;
	//居住事由
	private int liveReasonCode;
	//与房主关系
	private int ownerRelationshipCode;
	/**
	 * Hire contract choice: list position 0 or 1 from showHireContractPicker, or the bean's value.
	 * Because 0 is a real choice, it is always sent.
	 */
	private int hireContractCode;
	//就业状态
	private int practiseStatusCode;
	//职称
	private int jobTitleCode;
	//技术培训
	private int skillsTrainingCode;
	/**
	 * 0 means 否 and 1 means 是, matching the order of showCertificatePicker's list and the text
	 * fillForm shows.
	 */
	private int certificateFlag = 0;
	//劳动合同
	private int laborContractCode = 0;
	//社保情况
	private int socialSecurityCode = 0;
	//婚姻状态
	private int maritalStatusCode;
	//生育状态
	private int fertilityStatusCode;
	//节育动态状态
	private int contraceptionDynamicCode;
	//享受证件类型
	private int certifiedStatusCode;
	//0：否|1：是
	private int firstHandleCode;
	//接受处理时间
	private long handleTimeMillis;
	//血型
	private int bloodTypeCode;
	//填表时间
	private long fillTimeMillis;
	//离开登记时间
	private long leaveDateMillis;
	//子女信息
	private List<FlowChildBean> childList = new ArrayList<>();

	/**
	 * Opens the page to add a new record. No bean is passed, so loadIntentExtras leaves peopleBean
	 * null and the add title is used.
	 */
	public static void startWithStandardId(Context context, int standardId) {
		Intent intent = new Intent(context, FlowPeopleActivity.class);
		intent.putExtra("standard_id", standardId);
		context.startActivity(intent);
	}

	/**
	 * Opens the page for an existing record, either to edit it or, when detailMode is true, to
	 * view it read-only. The bean must be Parcelable to go through the intent.
	 */
	public static void startWithBean(Context context, FlowPeopleBean peopleBean, int standardId, boolean detailMode) {
		Intent intent = new Intent(context, FlowPeopleActivity.class);
		intent.putExtra("people_bean", peopleBean);
		intent.putExtra("standard_id", standardId);
		intent.putExtra("is_detail", detailMode);
		context.startActivity(intent);
	}

	/**
	 * The order matters here: the extras must be read before initView, because initView uses
	 * detailMode and peopleBean to build and fill the rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_people);
		loadIntentExtras();
		initView();
	}

	/**
	 * Adds a returned child to both childList and the child row. If only one were updated, the
	 * shown rows and the submitted relative JSON would drift apart.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADD_CHILD && resultCode == RESULT_OK) {
			FlowChildBean childBean = data.getParcelableExtra("flow_child");
			if (childBean != null) {
				childList.add(childBean);
				addChildView(childBean);
			}
		}
	}

	/**
	 * Defaults apply when an extra is absent: standard id 0, bean null (add mode) and detail
	 * false.
	 */
	private void loadIntentExtras() {
		personalId = getIntent().getIntExtra("standard_id", 0);
		peopleBean = getIntent().getParcelableExtra("people_bean");
		detailMode = getIntent().getBooleanExtra("is_detail", false);
	}

	/**
	 * Builds the rows first, because fillForm writes into them. fillForm shows the passed bean at
	 * once, and loadDetail then asks the server for the full record, whose reply calls fillForm
	 * again and overwrites the rows.
	 */
	@Override
	protected void initView() {
		super.initView();
		//界面
		scrollView = (ScrollView) findViewById(R.id.mScrollView);
		formContainer = (LinearLayout) findViewById(R.id.layout_people);
		initFormItems();
		//显示数据
		fillForm(peopleBean);
		loadDetail(peopleBean);
		// Title and submit button depend on the mode. With no bean the page is in add mode. With a
		// bean it is either detail mode, which shows no submit button, or edit mode.
		if (peopleBean == null) {
			tvMiddleTitle.setText(R.string.add_flow_people_title);
			tvRightText.setText(R.string.commit_collect);
			tvRightText.setVisibility(View.VISIBLE);
		} else {
			if (detailMode) {
				tvMiddleTitle.setText(R.string.flow_people_detail_title);
			} else {
				tvMiddleTitle.setText(R.string.edit_flow_people_title);
				tvRightText.setText(R.string.commit_collect);
				tvRightText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Creates one FormItemView per config entry, passing its index and detailMode, and keeps a
	 * reference for each known key so the rest of the class can address rows by field. Any key not
	 * matched in the switch still gets a row but no reference.
	 */
	private void initFormItems() {
		List<FormItemInfo> debugItems = FormConfigLoader.loadFormItems(this, "form_config/form_of_add_flow_people");
		for (int i = 0; i < debugItems.size(); i++) {
			FormItemInfo item = debugItems.get(i);
			FormItemView itemView = new FormItemView(this, item, i, detailMode);
			// In detail mode no listener is attached, so taps never reach onFormItemClick.
			if (!detailMode) itemView.setOnFormItemClickListener(this);
			formContainer.addView(itemView);
			switch (item.getKey()) {
				case "real_name":
					realNameItem = itemView;
					break;
				case "other_name":
					otherNameItem = itemView;
					break;
				case "sex":
					sexItem = itemView;
					break;
				case "nation":
					nationItem = itemView;
					break;
				case "card":
					cardItem = itemView;
					break;
				case "birth_date":
					birthDateItem = itemView;
					break;
				case "political_status":
					politicalStatusItem = itemView;
					break;
				case "degree_levels":
					degreeLevelsItem = itemView;
					break;
				case "household_type":
					householdTypeItem = itemView;
					break;
				case "census_register_address":
					censusRegisterAddressItem = itemView;
					break;
				case "residence_address":
					residenceAddressItem = itemView;
					break;
				case "house_info_code":
					houseInfoCodeItem = itemView;
					// Caps the house code input at 25 characters.
					houseInfoCodeItem.setMaxLength(25);
					break;
				case "residence_type":
					residenceTypeItem = itemView;
					break;
				case "entered_time":
					enteredTimeItem = itemView;
					break;
				case "residence_way":
					residenceWayItem = itemView;
					break;
				case "occupancy_time":
					occupancyTimeItem = itemView;
					break;
				case "live_reason":
					liveReasonItem = itemView;
					break;
				case "owner_name":
					ownerNameItem = itemView;
					break;
				case "owner_telephone":
					ownerTelephoneItem = itemView;
					// The numeric keyboard only limits what can be typed. The format is still
					// checked by CommonUtils.isPhoneNumber in submitForm.
					ownerTelephoneItem.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				case "owner_relationship":
					ownerRelationshipItem = itemView;
					break;
				case "owner_card":
					ownerCardItem = itemView;
					break;
				case "hire_contract":
					hireContractItem = itemView;
					break;
				case "practise_status":
					practiseStatusItem = itemView;
					break;
				case "occupation":
					occupationItem = itemView;
					break;
				case "job_title":
					jobTitleItem = itemView;
					break;
				case "company_name":
					companyNameItem = itemView;
					break;
				case "company_address":
					companyAddressItem = itemView;
					break;
				case "skills_type":
					skillsTypeItem = itemView;
					break;
				case "skills_training":
					skillsTrainingItem = itemView;
					break;
				case "certificate":
					certificateItem = itemView;
					break;
				case "certificate_code":
					certificateCodeItem = itemView;
					break;
				case "company_telephone":
					companyTelephoneItem = itemView;
					companyTelephoneItem.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				case "labor_contract":
					laborContractItem = itemView;
					break;
				case "social_security":
					socialSecurityItem = itemView;
					break;
				case "marital_status":
					maritalStatusItem = itemView;
					break;
				case "spouse_name":
					spouseNameItem = itemView;
					break;
				case "spouse_card":
					spouseCardItem = itemView;
					break;
				case "fertility_status":
					fertilityStatusItem = itemView;
					break;
				case "contraception_dynamic":
					contraceptionDynamicItem = itemView;
					break;
				case "certified_type":
					certifiedTypeItem = itemView;
					break;
				case "first_handle":
					firstHandleItem = itemView;
					break;
				case "handle_time":
					handleTimeItem = itemView;
					break;
				case "telephone":
					telephoneItem = itemView;
					telephoneItem.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				case "qq":
					qqItem = itemView;
					break;
				case "car_num":
					carNumItem = itemView;
					break;
				case "fingerprint_code":
					fingerprintCodeItem = itemView;
					break;
				case "blood_type":
					bloodTypeItem = itemView;
					break;
				case "dna_code":
					dnaCodeItem = itemView;
					break;
				case "fill_time":
					fillTimeItem = itemView;
					break;
				case "leave_date":
					leaveDateItem = itemView;
					break;
				case "remark":
					remarkItem = itemView;
					break;
				case "child_info":
					childInfoItem = itemView;
					break;
			}
		}
	}

	/**
	 * Copies a bean into the rows and also into the code and millisecond fields. Without this
	 * mirroring, resubmitting an untouched edit form would send 0 for every picker and fail
	 * validation. Shown text comes from the bean's …V getters, while the codes come from the plain
	 * getters. A null bean leaves everything unchanged.
	 */
	private void fillForm(FlowPeopleBean bean) {
		if (bean != null) {
			realNameItem.setValue(bean.getRealName(), detailMode);
			otherNameItem.setValue(bean.getOtherName(), detailMode);
			sexCode = bean.getSex();
			// Only 0 is treated as 男; any other sex code is shown as 女.
			sexItem.setValue(sexCode == 0 ? "男" : "女", detailMode);
			nationalityValue = bean.getNationalilty();
			nationItem.setValue(bean.getNationaliltyV(), detailMode);
			cardItem.setValue(bean.getCard(), detailMode);
			birthDateMillis = bean.getBirthDate();
			// A date of 0 means unset and is shown as empty text. This matches submitForm, which
			// treats 0 as not chosen.
			birthDateItem.setValue(birthDateMillis != 0 ? CommonUtils.formatTime(birthDateMillis, "yyyy-MM-dd") : "", detailMode);
			politicalStatusCode = bean.getPoliticalStatus();
			politicalStatusItem.setValue(bean.getPoliticalStatusV(), detailMode);
			degreeLevelCode = bean.getDegreeLevels();
			degreeLevelsItem.setValue(bean.getDegreeLevelsV(), detailMode);
			householdTypeCode = bean.getHouseholdType();
			householdTypeItem.setValue(bean.getHouseholdTypeV(), detailMode);
			censusRegisterAddressItem.setValue(bean.getCensusRegisterAddress(), detailMode);
			residenceAddressItem.setValue(bean.getResidenceAddress(), detailMode);
			houseInfoCodeItem.setValue(bean.getHouseInfoCode(), detailMode);
			residenceTypeCode = bean.getResidenceType();
			residenceTypeItem.setValue(bean.getResidenceTypeV(), detailMode);
			enteredTimeMillis = bean.getEnteredTime();
			enteredTimeItem.setValue(enteredTimeMillis != 0 ? CommonUtils.formatTime(enteredTimeMillis, "yyyy-MM-dd") : "", detailMode);
			residenceWayCode = bean.getResidenceWay();
			residenceWayItem.setValue(bean.getResidenceWayV(), detailMode);
			occupancyTimeMillis = bean.getOccupancyTime();
			occupancyTimeItem.setValue(occupancyTimeMillis != 0 ? CommonUtils.formatTime(occupancyTimeMillis, "yyyy-MM-dd") : "", detailMode);
			liveReasonCode = bean.getLiveReason();
			liveReasonItem.setValue(bean.getLiveReasonV(), detailMode);
			ownerNameItem.setValue(bean.getOwnerName(), detailMode);
			ownerTelephoneItem.setValue(bean.getOwnerTelephone(), detailMode);
			ownerRelationshipCode = bean.getOwnerRelationship();
			ownerRelationshipItem.setValue(bean.getOwnerRelationshipV(), detailMode);
			ownerCardItem.setValue(bean.getOwnerCard(), detailMode);
			hireContractCode = bean.getHireContract();
			hireContractItem.setValue(bean.getHireContractV(), detailMode);
			practiseStatusCode = bean.getPractiseStatus();
			practiseStatusItem.setValue(bean.getPractiseStatusV(), detailMode);
			occupationItem.setValue(bean.getOccupation(), detailMode);
			jobTitleCode = bean.getJobTitle();
			jobTitleItem.setValue(bean.getJobTitleV(), detailMode);
			companyNameItem.setValue(bean.getCompanyName(), detailMode);
			companyAddressItem.setValue(bean.getCompanyAddress(), detailMode);
			skillsTypeItem.setValue(bean.getSkillsType(), detailMode);
			skillsTrainingCode = bean.getSkillsTraining();
			skillsTrainingItem.setValue(bean.getSkillsTrainingV(), detailMode);
			certificateFlag = bean.getCertificate();
			// Certificate and first-handle are shown from the 0 or 1 flag itself, not from a text
			// getter.
			certificateItem.setValue(certificateFlag == 0 ? "否" : "是", detailMode);
			certificateCodeItem.setValue(bean.getCertificateCode(), detailMode);
			companyTelephoneItem.setValue(bean.getCompanyTelephone(), detailMode);
			laborContractCode = bean.getLaborContract();
			laborContractItem.setValue(bean.getLaborContractV(), detailMode);
			socialSecurityCode = bean.getSocialSecurity();
			socialSecurityItem.setValue(bean.getSocialSecurityV(), detailMode);
			maritalStatusCode = bean.getMaritalStatus();
			maritalStatusItem.setValue(bean.getMaritalStatusV(), detailMode);
			spouseNameItem.setValue(bean.getSpouseName(), detailMode);
			spouseCardItem.setValue(bean.getSpouseCard(), detailMode);
			fertilityStatusCode = bean.getFertilityStatus();
			fertilityStatusItem.setValue(bean.getFertilityStatusV(), detailMode);
			contraceptionDynamicCode = bean.getContraceptionDynamic();
			contraceptionDynamicItem.setValue(bean.getContraceptionDynamicV(), detailMode);
			certifiedStatusCode = bean.getCertifiedStatus();
			certifiedTypeItem.setValue(bean.getCertifiedStatusV(), detailMode);
			firstHandleCode = bean.getFirstHandle();
			firstHandleItem.setValue(firstHandleCode == 0 ? "否" : "是", detailMode);
			handleTimeMillis = bean.getHandleTime();
			handleTimeItem.setValue(handleTimeMillis != 0 ? CommonUtils.formatTime(handleTimeMillis, "yyyy-MM-dd") : "", detailMode);
			telephoneItem.setValue(bean.getTelephone(), detailMode);
			qqItem.setValue(bean.getQq(), detailMode);
			carNumItem.setValue(bean.getCarNum(), detailMode);
			fingerprintCodeItem.setValue(bean.getFingerprintCode(), detailMode);
			bloodTypeCode = bean.getBloodType();
			bloodTypeItem.setValue(bean.getBloodTypeV(), detailMode);
			dnaCodeItem.setValue(bean.getDnaCode(), detailMode);
			fillTimeMillis = bean.getFillTime();
			fillTimeItem.setValue(fillTimeMillis != 0 ? CommonUtils.formatTime(fillTimeMillis, "yyyy-MM-dd") : "", detailMode);
			leaveDateMillis = bean.getLeaveDate();
			leaveDateItem.setValue(leaveDateMillis != 0 ? CommonUtils.formatTime(leaveDateMillis, "yyyy-MM-dd") : "", detailMode);
			remarkItem.setValue(bean.getRemark(), detailMode);
			// Children come from the bean as a JSON string and are rebuilt into childList and the
			// child row.
			loadRelatives(bean.getRelative());
		}
	}

	/**
	 * Replaces childList with the parsed JSON array and rebuilds the child row from scratch.
	 * clearSubViews runs first so that a second fillForm (after the detail reply) does not
	 * duplicate the rows. When there is nothing to show, the method falls through to the end,
	 * where detail mode hides the whole section.
	 */
	private void loadRelatives(String relativeInfo) {
		if (!TextUtils.isEmpty(relativeInfo)) {
			Gson gson = new Gson();
			childList = gson.fromJson(relativeInfo, new TypeToken<List<FlowChildBean>>() {
			}.getType());
			if (childList != null && childList.size() > 0) {
				childInfoItem.clearSubViews();
				for (int i = 0; i < childList.size(); i++) {
					final FlowChildBean child = childList.get(i);
					final FlowChildView childView = new FlowChildView(this, child, detailMode);
					// Each delete listener captures its own bean and view, so it removes exactly
					// that child from both the list and the row.
					childView.setDeleteClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							childList.remove(child);
							childInfoItem.removeSubView(childView);
						}
					});
					childInfoItem.addSubView(childView);
				}
				// The early return skips the hide step below whenever at least one child was
				// shown.
				return;
			}
		}
		// Reached for an empty string or an empty array. In edit or add mode the row stays visible
		// so children can still be added.
		if (detailMode) childInfoItem.setVisibility(View.GONE);
	}

	/**
	 * Sets each sample value as a pair, code or millis plus shown text. Validation in submitForm
	 * reads the code fields, not the text, so text alone would not pass.
	 */
	private void fillDemoData() {
		realNameItem.setText("张三");
		nationalityValue = "01";
		nationItem.setText("汉族");
		cardItem.setText("110000199001010000");
		birthDateMillis = System.currentTimeMillis();
		birthDateItem.setText(CommonUtils.formatTime(birthDateMillis, "yyyy-MM-dd"));
		politicalStatusCode = 1;
		politicalStatusItem.setText("中共党员");
		degreeLevelCode = 1;
		degreeLevelsItem.setText("博士");
		householdTypeCode = 1;
		householdTypeItem.setText("省外城镇");
		censusRegisterAddressItem.setText("王者峡谷");
		residenceAddressItem.setText("王者峡谷");
		residenceTypeCode = 1;
		residenceTypeItem.setText("居民家中");
		residenceWayCode = 1;
		residenceWayItem.setText("单身居住");
		occupancyTimeMillis = System.currentTimeMillis();
		occupancyTimeItem.setText(CommonUtils.formatTime(occupancyTimeMillis, "yyyy-MM-dd"));
		liveReasonCode = 1;
		liveReasonItem.setText("务工");
		ownerNameItem.setText("李四");
		ownerTelephoneItem.setText("13800000000");
		ownerRelationshipCode = 1;
		ownerRelationshipItem.setText("亲友");
		ownerCardItem.setText("110000199601010000");
		maritalStatusCode = 1;
		maritalStatusItem.setText("已婚");
		telephoneItem.setText("13900000000");
		fillTimeMillis = System.currentTimeMillis();
		fillTimeItem.setText(CommonUtils.formatTime(fillTimeMillis, "yyyy-MM-dd"));
		leaveDateMillis = System.currentTimeMillis();
		leaveDateItem.setText(CommonUtils.formatTime(leaveDateMillis, "yyyy-MM-dd"));
	}

	/**
	 * Routes a tap by asking each row whether the key is its own. The first match wins. Every date
	 * row shares showDatePicker and passes the key on, so the date callback can tell which field
	 * to write.
	 */
	@Override
	public void onFormItemClick(final String itemKey) {
		if (sexItem.isItemKey(itemKey)) {
			showSexPicker();
		} else if (nationItem.isItemKey(itemKey)) {
			showNationPicker();
		} else if (birthDateItem.isItemKey(itemKey)) {
			showDatePicker(itemKey);
		} else if (politicalStatusItem.isItemKey(itemKey)) {
			showPoliticalPicker();
		} else if (degreeLevelsItem.isItemKey(itemKey)) {
			showDegreePicker();
		} else if (householdTypeItem.isItemKey(itemKey)) {
			showHouseholdPicker();
		} else if (residenceTypeItem.isItemKey(itemKey)) {
			showResidenceTypePicker();
		} else if (enteredTimeItem.isItemKey(itemKey)) {
			showDatePicker(itemKey);
		} else if (residenceWayItem.isItemKey(itemKey)) {
			showResidenceWayPicker();
		} else if (occupancyTimeItem.isItemKey(itemKey)) {
			showDatePicker(itemKey);
		} else if (liveReasonItem.isItemKey(itemKey)) {
			showLiveReasonPicker();
		} else if (ownerRelationshipItem.isItemKey(itemKey)) {
			showOwnerRelationPicker();
		} else if (hireContractItem.isItemKey(itemKey)) {
			showHireContractPicker();
		} else if (practiseStatusItem.isItemKey(itemKey)) {
			showPractisePicker();
		} else if (jobTitleItem.isItemKey(itemKey)) {
			showJobTitlePicker();
		} else if (skillsTrainingItem.isItemKey(itemKey)) {
			showSkillsTrainingPicker();
		} else if (certificateItem.isItemKey(itemKey)) {
			showCertificatePicker();
		} else if (laborContractItem.isItemKey(itemKey)) {
			showLaborContractPicker();
		} else if (socialSecurityItem.isItemKey(itemKey)) {
			showSocialSecurityPicker();
		} else if (maritalStatusItem.isItemKey(itemKey)) {
			showMaritalStatusPicker();
		} else if (fertilityStatusItem.isItemKey(itemKey)) {
			showFertilityPicker();
		} else if (contraceptionDynamicItem.isItemKey(itemKey)) {
			showContraceptionPicker();
		} else if (certifiedTypeItem.isItemKey(itemKey)) {
			showCertifiedPicker();
		} else if (firstHandleItem.isItemKey(itemKey)) {
			showFirstHandlePicker();
		} else if (handleTimeItem.isItemKey(itemKey)) {
			showDatePicker(itemKey);
		} else if (bloodTypeItem.isItemKey(itemKey)) {
			showBloodTypePicker();
		} else if (fillTimeItem.isItemKey(itemKey)) {
			showDatePicker(itemKey);
		} else if (leaveDateItem.isItemKey(itemKey)) {
			showDatePicker(itemKey);
		} else if (childInfoItem.isItemKey(itemKey)) {
			// Opens the child screen only while two or fewer children are listed. For example,
			// with 2 children the screen opens and a third can be added; with 3, the tip toast is
			// shown instead.
			if (childList.size() <= 2) {
				AddFlowChildActivity.startForResult(this, REQUEST_ADD_CHILD);
			} else {
				showToast(R.string.add_flow_child_tip);
			}
		}
	}

	/**
	 * Stores the list position itself as the sex code, so position 0 maps to the 0 that fillForm
	 * shows as 男.
	 */
	private void showSexPicker() {
		final String[] mSex = getResources().getStringArray(R.array.sex_string);
		DialogHelper.showListDialog(this, mSex, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				sexCode = position;
				sexItem.setText(mSex[position]);
			}
		});
	}

	/**
	 * Loads the options lazily. The first tap only starts the request, and the task 310 reply
	 * calls this method again to show the dialog once a non-empty list has arrived. If the load
	 * fails, constantList stays null and the next tap tries again.
	 */
	private void showNationPicker() {
		//判断数据是否加载完毕
		if (constantList == null) {
			//加载民族信息
			loadNationalityOptions();
		} else {
			DialogHelper.showConstantListDialog(this, constantList, new OperItemClickListener() {
				@Override
				public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					ConstantBean constant = constantList.get(position);
					nationalityValue = constant.getCfgValue();
					nationItem.setText(constant.getCfgText());
				}
			});
		}
	}

	/**
	 * Turns the picked date into epoch millis and formatted text, then writes both to the field
	 * that itemKey names. The month from DatePicker is 0-based like Calendar's, so it is passed
	 * straight through. Calendar.getInstance keeps the current time of day, so the stored millis
	 * carry that time as well as the chosen date.
	 */
	private void showDatePicker(final String itemKey) {
		DialogHelper.showDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(year, month, dayOfMonth);
				long timeInMillis = calendar.getTimeInMillis();
				String time = CommonUtils.formatTime(timeInMillis, "yyyy-MM-dd");
				if (birthDateItem.isItemKey(itemKey)) {
					birthDateMillis = timeInMillis;
					birthDateItem.setText(time);
				} else if (enteredTimeItem.isItemKey(itemKey)) {
					enteredTimeMillis = timeInMillis;
					enteredTimeItem.setText(time);
				} else if (occupancyTimeItem.isItemKey(itemKey)) {
					occupancyTimeMillis = timeInMillis;
					occupancyTimeItem.setText(time);
				} else if (handleTimeItem.isItemKey(itemKey)) {
					handleTimeMillis = timeInMillis;
					handleTimeItem.setText(time);
				} else if (fillTimeItem.isItemKey(itemKey)) {
					fillTimeMillis = timeInMillis;
					fillTimeItem.setText(time);
				} else if (leaveDateItem.isItemKey(itemKey)) {
					leaveDateMillis = timeInMillis;
					leaveDateItem.setText(time);
				}
			}
		});
	}

	/**
	 * List pickers with three or more choices store position + 1, so 0 is kept to mean "not
	 * chosen". For example, picking 共青团员 at position 1 stores 2. submitForm rejects 0 for required
	 * codes and omits it for optional ones.
	 */
	private void showPoliticalPicker() {
		final String[] mPolitical = {"中共党员", "共青团员", "民主党派", "无党派", "其他"};
		DialogHelper.showListDialog(this, mPolitical, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				politicalStatusCode = position + 1;
				politicalStatusItem.setText(mPolitical[position]);
			}
		});
	}

	/**
	 * Picking 博士 stores 1 and 其他 stores 8. This follows the same position + 1 rule used by
	 * fillDemoData, where degree code 1 is shown as 博士.
	 */
	private void showDegreePicker() {
		final String[] mDegree = {"博士", "硕士", "大学", "大专", "高中", "初中", "小学", "其他"};
		DialogHelper.showListDialog(this, mDegree, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				degreeLevelCode = position + 1;
				degreeLevelsItem.setText(mDegree[position]);
			}
		});
	}

	private void showHouseholdPicker() {
		final String[] mHousehold = {"省外城镇", "省外农村", "省内城市", "省内农村", "市内城镇", "市内农村"};
		DialogHelper.showListDialog(this, mHousehold, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				householdTypeCode = position + 1;
				householdTypeItem.setText(mHousehold[position]);
			}
		});
	}

	private void showResidenceTypePicker() {
		final String[] mResidenceType = {"居民家中", "单位内部", "工地现场", "租赁房屋", "其他"};
		DialogHelper.showListDialog(this, mResidenceType, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				residenceTypeCode = position + 1;
				residenceTypeItem.setText(mResidenceType[position]);
			}
		});
	}

	private void showResidenceWayPicker() {
		final String[] mResidenceWay = {"单身居住", "家庭居住", "合伙居住", "集体居住", "其他"};
		DialogHelper.showListDialog(this, mResidenceWay, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				residenceWayCode = position + 1;
				residenceWayItem.setText(mResidenceWay[position]);
			}
		});
	}

	private void showLiveReasonPicker() {
		final String[] mLiveReason = {"务工", "务农", "经商", "服务业", "投靠亲友", "探访亲友", "观光旅游", "其他"};
		DialogHelper.showListDialog(this, mLiveReason, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				liveReasonCode = position + 1;
				liveReasonItem.setText(mLiveReason[position]);
			}
		});
	}

	private void showOwnerRelationPicker() {
		final String[] mOwnerRelation = {"亲友", "家庭成员", "租赁", "聘雇", "其他"};
		DialogHelper.showListDialog(this, mOwnerRelation, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ownerRelationshipCode = position + 1;
				ownerRelationshipItem.setText(mOwnerRelation[position]);
			}
		});
	}

	/**
	 * Two-choice pickers store the raw position, 0 or 1. With this picker the form cannot tell
	 * "not chosen" from the first choice, so the value is always sent.
	 */
	private void showHireContractPicker() {
		final String[] mOhireContract = {"未签订", "签订"};
		DialogHelper.showListDialog(this, mOhireContract, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				hireContractCode = position;
				hireContractItem.setText(mOhireContract[position]);
			}
		});
	}

	/**
	 * Stores 1 to 3. Because the field is optional, submitForm sends it only when it is non-zero.
	 */
	private void showPractisePicker() {
		final String[] mPractiseStatus = {"未就业", "灵活就业", "就业"};
		DialogHelper.showListDialog(this, mPractiseStatus, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				practiseStatusCode = position + 1;
				practiseStatusItem.setText(mPractiseStatus[position]);
			}
		});
	}

	private void showJobTitlePicker() {
		final String[] mJobTitle = {"高级", "中级", "初级", "技术员", "无职称"};
		DialogHelper.showListDialog(this, mJobTitle, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				jobTitleCode = position + 1;
				jobTitleItem.setText(mJobTitle[position]);
			}
		});
	}

	private void showSkillsTrainingPicker() {
		final String[] mSkillsTraining = {"未参加", "参加"};
		DialogHelper.showListDialog(this, mSkillsTraining, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				skillsTrainingCode = position;
				skillsTrainingItem.setText(mSkillsTraining[position]);
			}
		});
	}

	private void showCertificatePicker() {
		final String[] mCertificate = {"否", "是"};
		DialogHelper.showListDialog(this, mCertificate, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				certificateFlag = position;
				certificateItem.setText(mCertificate[position]);
			}
		});
	}

	private void showLaborContractPicker() {
		final String[] mLaborContract = {"未签订", "签订"};
		DialogHelper.showListDialog(this, mLaborContract, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				laborContractCode = position;
				laborContractItem.setText(mLaborContract[position]);
			}
		});
	}

	private void showSocialSecurityPicker() {
		final String[] mSocialSecurity = {"未参加", "参加"};
		DialogHelper.showListDialog(this, mSocialSecurity, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				socialSecurityCode = position;
				socialSecurityItem.setText(mSocialSecurity[position]);
			}
		});
	}

	/**
	 * Stores 1 to 5. A value of 0 blocks submission with the marital status prompt.
	 */
	private void showMaritalStatusPicker() {
		final String[] mMaritalStatus = {"已婚", "未婚", "离异", "丧偶", "其他"};
		DialogHelper.showListDialog(this, mMaritalStatus, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				maritalStatusCode = position + 1;
				maritalStatusItem.setText(mMaritalStatus[position]);
			}
		});

	}

	private void showFertilityPicker() {
		final String[] mFertilityStatus = {"一孩", "二孩", "多孩"};
		DialogHelper.showListDialog(this, mFertilityStatus, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				fertilityStatusCode = position + 1;
				fertilityStatusItem.setText(mFertilityStatus[position]);
			}
		});
	}

	private void showContraceptionPicker() {
		final String[] mContraceptionDynamic = {"药具", "上环", "结扎", "无措施"};
		DialogHelper.showListDialog(this, mContraceptionDynamic, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				contraceptionDynamicCode = position + 1;
				contraceptionDynamicItem.setText(mContraceptionDynamic[position]);
			}
		});
	}

	private void showCertifiedPicker() {
		final String[] mCertifiedType = {"服务证", "婚育证", "无证"};
		DialogHelper.showListDialog(this, mCertifiedType, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				certifiedStatusCode = position + 1;
				certifiedTypeItem.setText(mCertifiedType[position]);
			}
		});
	}

	private void showFirstHandlePicker() {
		final String[] mFirstHandle = {"否", "是"};
		DialogHelper.showListDialog(this, mFirstHandle, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				firstHandleCode = position;
				firstHandleItem.setText(mFirstHandle[position]);
			}
		});
	}

	/**
	 * Stores 1 for A up to 4 for O. It is optional and omitted while 0.
	 */
	private void showBloodTypePicker() {
		final String[] mBloodType = {"A型", "B型", "AB型", "O型"};
		DialogHelper.showListDialog(this, mBloodType, new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				bloodTypeCode = position + 1;
				bloodTypeItem.setText(mBloodType[position]);
			}
		});
	}

	/**
	 * Builds the view for a child just returned from AddFlowChildActivity. It is always editable
	 * (false) because this path runs only when the form accepts clicks.
	 */
	private void addChildView(final FlowChildBean child) {
		final FlowChildView childView = new FlowChildView(this, child, false);
		childView.setDeleteClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				childList.remove(child);
				childInfoItem.removeSubView(childView);
			}
		});
		childInfoItem.addSubView(childView);
		// Waits 300 ms before scrolling to the bottom, giving the scroll view time to lay out the
		// new child row so that the scroll reaches it.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		}, 300);

	}

	/**
	 * The right title text is the submit button shown in add and edit mode. Other clicks are left
	 * to the base class.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.right_text) {
			submitForm();
		}
	}

	/**
	 * Asks for the nationality constant list as task 310, with a cancelable loading indicator. The
	 * activity registers itself as a callback, so the reply arrives in afterCrazyWork.
	 */
	private void loadNationalityOptions() {
		RequestManager manager = RequestManager.getInstance(this);
		manager.addCallback(this);
		List<BasicNameValuePair> params = new ArrayList<>();
		//拼接参数
		params.add(new BasicNameValuePair("constants", "nationality"));
		//获取地址
		String apiUrl = manager.buildUrl(ApiConfig.URL_GET_CONSTANTS, params);
		//组合请求任务
		RequestTask task = new RequestBuilder.Builder(this)
				.setUrl(apiUrl)
				.setShowLoading(true)
				.setLoadingCancelable(true)
				.setTaskId(310)
				.setRequestManager(manager)
				.setPriority(RequestTask.Priority.HIGH)
				.build();
		// The task is queued on the same RequestManager singleton that built the URL.
		RequestManager.getInstance(this).addTask(task);
	}

	/**
	 * Fetches the full record by the bean's id as a GET, task 323. It does nothing in add mode,
	 * where people is null.
	 */
	private void loadDetail(FlowPeopleBean people) {
		if (people != null) {
			RequestManager manager = RequestManager.getInstance(this);
			manager.addCallback(this);
			List<BasicNameValuePair> params = new ArrayList<>();
			//拼接参数
			params.add(new BasicNameValuePair("flow_people_id", String.valueOf(people.getId())));
			//获取地址
			String apiUrl = manager.buildUrl(ApiConfig.URL_FLOW_PEOPLE_DETAIL, params);
			//组合请求任务
			RequestTask task = new RequestBuilder.Builder(this)
					.setUrl(apiUrl)
					.setLoadingText(getString(R.string.acquire_ongoing))
					.setTaskId(323)
					.setRequestManager(manager)
					.setMethod(RequestTask.HttpMethod.GET.ordinal())
					.setPriority(RequestTask.Priority.HIGH)
					.build();
			RequestManager.getInstance(this).addTask(task);
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure with a toast, so only one
	 * problem is reported per tap. Required text must be non-empty, ID cards, phones and plate
	 * numbers must pass the CommonUtils checks, and required picker codes and dates must be
	 * non-zero. Optional fields are checked only when filled in.
	 */
	private void submitForm() {
		String realName = realNameItem.getText();
		String otherName = otherNameItem.getText();
		String card = cardItem.getText();
		String censusRegisterAddress = censusRegisterAddressItem.getText();
		String residenceAddress = residenceAddressItem.getText();
		String houseInfoCode = houseInfoCodeItem.getText();
		String ownerName = ownerNameItem.getText();
		String ownerTelephone = ownerTelephoneItem.getText();
		String ownerCard = ownerCardItem.getText();
		String occupation = occupationItem.getText();
		String companyName = companyNameItem.getText();
		String companyAddress = companyAddressItem.getText();
		String skillsType = skillsTypeItem.getText();
		String certificateCode = certificateCodeItem.getText();
		String companyTelephone = companyTelephoneItem.getText();
		String spouseName = spouseNameItem.getText();
		String spouseCard = spouseCardItem.getText();
		String telephone = telephoneItem.getText();
		String qq = qqItem.getText();
		String carNum = carNumItem.getText();
		String fingerprintCode = fingerprintCodeItem.getText();
		String dnaCode = dnaCodeItem.getText();
		String remark = remarkItem.getText();
		if (TextUtils.isEmpty(realName)) {
			showToast("请输入真实姓名");
			return;
		}
		if (TextUtils.isEmpty(nationalityValue)) {
			showToast("请选择民族");
			return;
		}
		if (TextUtils.isEmpty(card)) {
			showToast("请输入身份证号");
			return;
		} else if (!CommonUtils.isIdCard(card)) {
			showToast("请输入正确的身份证号");
			return;
		}
		if (birthDateMillis == 0) {
			showToast("请选择出生日期");
			return;
		}
		if (politicalStatusCode == 0) {
			showToast("请选择政治面貌");
			return;
		}
		if (degreeLevelCode == 0) {
			showToast("请选择文化程度");
			return;
		}
		if (householdTypeCode == 0) {
			showToast("请选择户口类型");
			return;
		}
		if (TextUtils.isEmpty(censusRegisterAddress)) {
			showToast("请输入户籍地详址");
			return;
		}
		if (TextUtils.isEmpty(residenceAddress)) {
			showToast("请输入现居住地详址");
			return;
		}
		if (residenceTypeCode == 0) {
			showToast("请选择住所类别");
			return;
		}
		if (residenceWayCode == 0) {
			showToast("请选择居住方式");
			return;
		}
		if (occupancyTimeMillis == 0) {
			showToast("请选入住时间");
			return;
		}
		if (liveReasonCode == 0) {
			showToast("请选择居住事由");
			return;
		}
		if (TextUtils.isEmpty(ownerName)) {
			showToast("请输入房主/代理人姓名");
			return;
		}
		if (TextUtils.isEmpty(ownerTelephone)) {
			showToast("请输入房主/代理人联系电话");
			return;
		} else if (!CommonUtils.isPhoneNumber(ownerTelephone)) {
			showToast("请输入正确的房主/代理人联系电话");
			return;
		}
		if (ownerRelationshipCode == 0) {
			showToast("请选择居住人与房主（代理人）关系");
			return;
		}
		if (TextUtils.isEmpty(ownerCard)) {
			showToast("请输入房主/代理人身份证号码");
			return;
		} else if (!CommonUtils.isIdCard(ownerCard)) {
			showToast("请输入正确的房主/代理人身份证号码");
			return;
		}
		// The company phone is optional, but once entered it must be a valid phone number.
		if (!TextUtils.isEmpty(companyTelephone)) {
			if (!CommonUtils.isPhoneNumber(companyTelephone)) {
				showToast("请输入正确的服务处所/工作单位联系电话");
				return;
			}
		}
		if (maritalStatusCode == 0) {
			showToast("请选择婚姻状况");
			return;
		}
		// The spouse name and card must be given together. A name requires a valid card, and a
		// card without a name is rejected just below.
		if (!TextUtils.isEmpty(spouseName)) {
			if (TextUtils.isEmpty(spouseCard)) {
				showToast("请输入配偶身份证号码");
				return;
			} else if (!CommonUtils.isIdCard(spouseCard)) {
				showToast("请输入正确的配偶身份证号码");
				return;
			}
		}
		if (!TextUtils.isEmpty(spouseCard) && TextUtils.isEmpty(spouseName)) {
			showToast("请输入配偶姓名");
			return;
		}
		if (TextUtils.isEmpty(telephone)) {
			showToast("请输入本人联系电话");
			return;
		} else if (!CommonUtils.isPhoneNumber(telephone)) {
			showToast("请输入正确的本人联系电话");
			return;
		}
		if (!TextUtils.isEmpty(carNum)) {
			if (!CommonUtils.isCarNumber(carNum)) {
				showToast("请输入正确的车牌号码");
				return;
			}
		}
		if (fillTimeMillis == 0) {
			showToast("请选择填表时间");
			return;
		}
		if (leaveDateMillis == 0) {
			showToast("请选择离开日期");
			return;
		}

		//组合数据，提交数据
		HashMap<String, Object> params = new HashMap<>();
		if (peopleBean != null) {
			params.put("id", peopleBean.getId());
			params.put("status", peopleBean.getStatus());
		}
		// Comes from the standard_id extra, or 0 when the launcher did not pass one.
		params.put("personalId", personalId);
		params.put("realName", realName);
		if (!TextUtils.isEmpty(otherName))
			params.put("otherName", otherName);
		params.put("sex", sexCode);
		// The key is spelled nationalilty, matching the bean getter getNationalilty.
		params.put("nationalilty", nationalityValue);
		params.put("card", card);
		params.put("birthDate", birthDateMillis);
		params.put("politicalStatus", politicalStatusCode);
		params.put("degreeLevels", degreeLevelCode);
		params.put("householdType", householdTypeCode);
		params.put("censusRegisterAddress", censusRegisterAddress);
		params.put("residenceAddress", residenceAddress);
		if (!TextUtils.isEmpty(houseInfoCode))
			params.put("houseInfoCode", houseInfoCode);
		params.put("residenceType", residenceTypeCode);
		if (enteredTimeMillis != 0)
			params.put("enteredTime", enteredTimeMillis);
		params.put("residenceWay", residenceWayCode);
		params.put("occupancyTime", occupancyTimeMillis);
		params.put("liveReason", liveReasonCode);
		params.put("ownerName", ownerName);
		params.put("ownerTelephone", ownerTelephone);
		params.put("ownerRelationship", ownerRelationshipCode);
		params.put("ownerCard", ownerCard);
		params.put("hireContract", hireContractCode);
		if (practiseStatusCode != 0)
			params.put("practiseStatus", practiseStatusCode);
		if (!TextUtils.isEmpty(occupation))
			params.put("occupation", occupation);
		if (jobTitleCode != 0)
			params.put("jobTitle", jobTitleCode);
		if (!TextUtils.isEmpty(companyName))
			params.put("companyName", companyName);
		if (!TextUtils.isEmpty(companyAddress))
			params.put("companyAddress", companyAddress);
		if (!TextUtils.isEmpty(skillsType))
			params.put("skillsType", skillsType);
		params.put("skillsTraining", skillsTrainingCode);
		params.put("certificate", certificateFlag);
		if (!TextUtils.isEmpty(certificateCode))
			params.put("certificateCode", certificateCode);
		if (!TextUtils.isEmpty(companyTelephone))
			params.put("companyTelephone", companyTelephone);
		params.put("laborContract", laborContractCode);
		params.put("socialSecurity", socialSecurityCode);
		params.put("maritalStatus", maritalStatusCode);
		if (!TextUtils.isEmpty(spouseName))
			params.put("spouseName", spouseName);
		if (!TextUtils.isEmpty(spouseCard))
			params.put("spouseCard", spouseCard);
		if (fertilityStatusCode != 0)
			params.put("fertilityStatus", fertilityStatusCode);
		if (contraceptionDynamicCode != 0)
			params.put("contraceptionDynamic", contraceptionDynamicCode);
		if (certifiedStatusCode != 0)
			params.put("certifiedStatus", certifiedStatusCode);
		params.put("firstHandle", firstHandleCode);
		if (handleTimeMillis != 0)
			params.put("handleTime", handleTimeMillis);
		params.put("telephone", telephone);
		if (!TextUtils.isEmpty(qq))
			params.put("qq", qq);
		if (!TextUtils.isEmpty(carNum))
			params.put("carNum", carNum);
		if (!TextUtils.isEmpty(fingerprintCode))
			params.put("fingerprintCode", fingerprintCode);
		if (bloodTypeCode != 0)
			params.put("bloodType", bloodTypeCode);
		if (!TextUtils.isEmpty(dnaCode))
			params.put("dnaCode", dnaCode);
		params.put("fillTime", fillTimeMillis);
		params.put("leaveDate", leaveDateMillis);
		if (!TextUtils.isEmpty(remark)) {
			params.put("remark", remark);
		}
		// Children go as one JSON array string under relative, which is the same format
		// loadRelatives parses.
		if (childList.size() > 0) {
			Gson gson = new Gson();
			params.put("relative", gson.toJson(childList));
		}

		RequestManager manager = RequestManager.getInstance(this);
		manager.addCallback(this);
		//获取地址
		String apiUrl = manager.buildFormUrl(ApiConfig.URL_SAVE_FLOW_PEOPLE, params);
		//组合请求任务
		RequestTask task = new RequestBuilder.Builder(this)
				.setUrl(apiUrl)
				.setShowLoading(true)
				.setLoadingCancelable(true)
				.setTaskId(322)
				.setRequestManager(manager)
				.setMethod(RequestTask.HttpMethod.FORM.ordinal())
				.setPriority(RequestTask.Priority.HIGH)
				.build();
		RequestManager.getInstance(this).addTask(task);
	}

	/**
	 * All three requests share this callback, and the task id picks the handler: 310 for
	 * nationality options, 323 for record detail and 322 for the save result. Any other id is
	 * ignored here after the base class has seen it.
	 */
	@Override
	public void afterCrazyWork(String result, int afterTaskKey, String requestTag, int taskId, boolean success) {
		super.afterCrazyWork(result, afterTaskKey, requestTag, taskId, success);
		switch (taskId) {
			case 310:
				this.constantList = parseConstants(result, success);
				// The picker is reopened only when options were actually parsed, so an empty or
				// failed reply shows nothing and does not loop.
				if (constantList != null && constantList.size() > 0) {
					showNationPicker();
				}
				break;
			case 323:
				onDetailResult(result, success);
				break;
			case 322:
				onSubmitResult(result, success);
				break;
		}
	}

	/**
	 * Returns the array in data.constants when the reply is valid and its success flag is true.
	 * Any other case returns null, after showing the server's error message, or acquire_fail when
	 * there is none, for a failed request. A JSON error is printed and also yields null.
	 */
	private List<ConstantBean> parseConstants(String response, boolean validResponse) {
		if (!validResponse) {
			ApiConfig config = ApiConfig.getInstance(this);
			String info = config.getErrorMessage(response);
			showToast(CommonUtils.isEmpty(info) ? getString(R.string.acquire_fail) : info);
			return null;// 获取失败
		}
		if (!CommonUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				if (json.getBoolean("success") && !json.isNull("data")) {
					Gson gson = new Gson();
					Type type = new com.google.gson.reflect.TypeToken<ArrayList<ConstantBean>>() {
					}.getType();
					// The constants value is itself a JSON string, which Gson then decodes into
					// ConstantBean objects.
					return gson.fromJson(json.getJSONObject("data").getString("constants"), type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * On a successful reply, parses data into a FlowPeopleBean and refills every row through
	 * fillForm, replacing what the passed-in bean showed. A failed request only shows a toast.
	 */
	private void onDetailResult(String response, boolean validResponse) {
		if (!validResponse) {
			ApiConfig config = ApiConfig.getInstance(this);
			String info = config.getErrorMessage(response);
			showToast(CommonUtils.isEmpty(info) ? getString(R.string.acquire_fail) : info);
		} else if (!CommonUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				if (json.getBoolean("success")) {
					String data = json.getString("data");
					FlowPeopleBean people = new Gson().fromJson(data, FlowPeopleBean.class);
					fillForm(people);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the page only after a save that is both transport-valid and not rejected by the
	 * server. Otherwise the form stays open with the entered data and shows the error text.
	 */
	private void onSubmitResult(String response, boolean validResponse) {
		if (!validResponse || isSaveRejected(response)) {
			ApiConfig config = ApiConfig.getInstance(this);
			String info = config.getErrorMessage(response);
			showToast(CommonUtils.isEmpty(info) ? getString(R.string.acquire_fail) : info);
		} else {
			showToast(R.string.commit_success);
			finish();
		}
	}

	/**
	 * Treats a reply as rejected only when it is JSON with success explicitly false. An empty
	 * reply, a reply without success, or one that is not JSON counts as accepted, because
	 * optBoolean defaults to true and the parse error returns false.
	 */
	private boolean isSaveRejected(String response) {
		if (CommonUtils.isEmpty(response)) return false;
		try {
			return !new JSONObject(response).optBoolean("success", true);
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Long clicks, icon clicks and text changes need no handling on this page.
	 */
	@Override
	public void onFormItemLongClick(String itemKey) {

	}

	@Override
	public void onFormItemIconClick(String itemKey) {

	}

	@Override
	public void onFormItemTextChanged(String itemKey) {

	}
}
