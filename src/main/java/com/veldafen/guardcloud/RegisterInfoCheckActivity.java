/*
 * Shows one registration applicant's details for review and lets the reviewer pass or reject them.
 * The record comes either as JSON in the launching intent (user-management entry) or from a fetch
 * by user id. For a fetch, loadUserInfo queues load type 217, loadData stores the API response in
 * resultMap, and refreshView with code 217 hands the result to bindUserInfo. bindUserInfo fills
 * the views and shows or hides sections by the applicant's group text and check status. Binding
 * starts only from requestIOCallback after the IO permission check, and the pass and reject
 * buttons open CheckResultActivity, whose OK result closes this screen.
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
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AddrsBean;
import com.veldafen.bean.FilesInfo;
import com.veldafen.bean.RegisterUserInfo;
import com.veldafen.ui.AddressAdapter;
import com.veldafen.ui.FileGridAdapter2;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterInfoCheckActivity extends BaseActivity implements FileGridAdapter2.GridItemClickListener {
	public static final int ROLE_CODE = 7;
	/**
	 * Request code for CheckResultActivity; onActivityResult closes this screen only for an OK
	 * result that carries this code.
	 */
	private static final int REQUEST_CODE = 10001;
	
	// 义务反扒队员
	private LinearLayout ywfpLayout; 
	private TextView busStation;
	private TextView usualBusLine;
	// 义务交警队员
	private LinearLayout ywjjLayout;
	private TextView tvyxywjjdText;
	private TextView yxywjjdText;
    private TextView usualEmail;
	private TextView ePhone;
	// 背景核查
	private LinearLayout backgroundCheckLayout;
	private TextView isSameOne;
	private TextView hasCriminalRecord;
	private TextView isEscapedConvict;
	private TextView pairResult;
	private TextView pairSimilarity;
	// 注册核查
	private LinearLayout checkLayout;
	private TextView checkResult;
	private TextView checker;
	private TextView checkTime;
	private LinearLayout reasonLayout;
	private TextView checkNotPassReason;
	// 底部按钮
	private LinearLayout bottomButtonLayout;
	private Button nopassButton;
	private Button passButton;
	
	/**
	 * Applicant being shown; set by JSON parsing or by refreshView, and read by onClick to pick
	 * the check status and group id.
	 */
	private RegisterUserInfo userInfo;
	/**
	 * True when opened from user management; it switches the title and the data source, and it
	 * keeps the background check section from being shown.
	 */
	private boolean isUserMgr;
	
	private TextView tipText;
	private TextView account;
	private TextView createTime;
	private TextView realName;

	private TextView sex;
	private TextView roles;
	private TextView idcard;
	private TextView occupation;
	private TextView specialty;
	private TextView resume;
	private TextView firmWork;
	private TextView recommendPhone;
	private GridView gridView;
	private TextView area;
	private TextView pcs;
	private TextView normalAddress;
	private LinearLayout qffzLayout;
	private TextView birthday;
	private TextView nation;
	private TextView nativePlace;
	private TextView politicalStatus;
	private TextView educationLevel;
	private TextView major;
	/**
	 * Backing list for the address adapter; created in onCreate and only ever appended to, so the
	 * adapter keeps working on the same list instance.
	 */
	private List<AddrsBean> declareAddresses = null;
	XListView listView;
	AddressAdapter adapter;
	/**
	 * Response passed from loadData to refreshView; it holds a Boolean under "state" and the
	 * RegisterUserInfo under "result", and it is cleared after a successful bind.
	 */
	private Map<String,Object> resultMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// The flag is read from the "isUserMrg" extra, so callers must put it under that exact
		// key.
		isUserMgr = this.getIntent().getBooleanExtra("isUserMrg", false);
		
		// Must exist before bindUserInfo runs, because that method appends into it.
		declareAddresses = new ArrayList<AddrsBean>();	 
		this.initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs the permission flow when the inherited flag asks for it; if requestIO returns
		// true, the callback is invoked here as granted.
		if(isNeedCheckAgain){			
			if(this.requestIO()){
				this.requestIOCallback(true);
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		if(isUserMgr){
			tvMiddleTitle.setText(R.string.mass_user_detail);
		}else{
			tvMiddleTitle.setText(R.string.register_info_check_detail);
		}
		ScrollView view = (ScrollView) this.findViewById(R.id.scroll_view);
		// Resets the scroll position so the detail page opens at its top.
		view.smoothScrollTo(0, 0);
		
		((TextView)this.findViewById(R.id.account_describe)).setText(R.string.register_account);
		tipText = (TextView)this.findViewById(R.id.tip_text);
		account = (TextView)this.findViewById(R.id.account);
		createTime = (TextView)this.findViewById(R.id.create_time);
		realName = (TextView)this.findViewById(R.id.realname);
		sex = (TextView)this.findViewById(R.id.sex);
		roles = (TextView)this.findViewById(R.id.roles);
		idcard = (TextView)this.findViewById(R.id.idcard);
		occupation = (TextView)this.findViewById(R.id.occupration);
		firmWork = (TextView)this.findViewById(R.id.firm_work);
		recommendPhone = (TextView)this.findViewById(R.id.tuijian_phone);
		gridView = (GridView)this.findViewById(R.id.gridview);
		area = (TextView)this.findViewById(R.id.area);
		pcs = (TextView)this.findViewById(R.id.pcs);
		normalAddress = (TextView)this.findViewById(R.id.normal_address);
		qffzLayout = (LinearLayout)this.findViewById(R.id.qffz_layout);
		// Fields of the optional sections are looked up inside their own container layouts, whose
		// visibility bindUserInfo toggles later.
		birthday = (TextView)qffzLayout.findViewById(R.id.birthday);
		nation = (TextView)qffzLayout.findViewById(R.id.nation);
		nativePlace = (TextView)qffzLayout.findViewById(R.id.native_place);
		politicalStatus = (TextView)qffzLayout.findViewById(R.id.zzmm);
		educationLevel = (TextView)qffzLayout.findViewById(R.id.whcd);
		major = (TextView)qffzLayout.findViewById(R.id.major);
		specialty = (TextView)qffzLayout.findViewById(R.id.specialty);
		resume = (TextView)qffzLayout.findViewById(R.id.resume);
		ywfpLayout = (LinearLayout)this.findViewById(R.id.ywfp_layout);
		busStation = (TextView)ywfpLayout.findViewById(R.id.bus_station);
		usualBusLine = (TextView)ywfpLayout.findViewById(R.id.usual_bus_line);
		ywjjLayout = (LinearLayout)this.findViewById(R.id.ywjj_layout);
		tvyxywjjdText = (TextView)ywjjLayout.findViewById(R.id.tvyxywjjd);
		yxywjjdText = (TextView)ywjjLayout.findViewById(R.id.yxywjjd);
		usualEmail = (TextView)ywjjLayout.findViewById(R.id.usual_email);
		ePhone = (TextView)ywjjLayout.findViewById(R.id.e_phone);
		listView = (XListView)findViewById(R.id.xlistview);
		// The address list is read-only content here, so pull-to-load and pull-to-refresh are both
		// turned off.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		backgroundCheckLayout = (LinearLayout)this.findViewById(R.id.background_check_layout);
		isSameOne = (TextView)backgroundCheckLayout.findViewById(R.id.is_same_one);
		hasCriminalRecord = (TextView)backgroundCheckLayout.findViewById(R.id.has_criminal_record);
		isEscapedConvict = (TextView)backgroundCheckLayout.findViewById(R.id.is_escaped_convict);
		pairResult = (TextView)backgroundCheckLayout.findViewById(R.id.pair_result);
		pairSimilarity = (TextView)backgroundCheckLayout.findViewById(R.id.pair_similarity);
		checkLayout = (LinearLayout)this.findViewById(R.id.check_layout);
		checkResult = (TextView)checkLayout.findViewById(R.id.check_result);
		checker = (TextView)checkLayout.findViewById(R.id.checker);
		checkTime = (TextView)checkLayout.findViewById(R.id.check_time);
		reasonLayout = (LinearLayout)checkLayout.findViewById(R.id.reson_layout);
		checkNotPassReason = (TextView)reasonLayout.findViewById(R.id.check_not_pass_reason);
		bottomButtonLayout = (LinearLayout)this.findViewById(R.id.bottom_button);
		nopassButton = (Button)bottomButtonLayout.findViewById(R.id.nopass);
		passButton = (Button)bottomButtonLayout.findViewById(R.id.pass);
		
		// Both buttons route to this activity's onClick, which tells them apart by view id.
		nopassButton.setOnClickListener(this);
		passButton.setOnClickListener(this);
	}
	
	private void bindUserInfo(RegisterUserInfo userInfo){
		if(userInfo != null){
			// All three ID images share one display file name taken from the phone number. For
			// example, a phone "5551234" becomes "5551234.jpg", while a name that already ends in
			// ".jpg" or contains any dot is kept as is. An empty phone has the creation time plus
			// ".jpg" appended instead.
			String picName = userInfo.getTelephone();
			if (CommonUtils.isEmpty(picName)) {
				picName += userInfo.getCreatedTime() + ".jpg";
			} else if (!picName.endsWith(".jpg")) {
				if (picName.indexOf(".") == -1) {
					picName += ".jpg";
				}
			}
			// Images are added in back, front, photo order, and only when their id is non-empty;
			// each id must be a decimal integer string or Integer.parseInt throws
			// NumberFormatException.
			List<FilesInfo> allPicLst = new ArrayList<FilesInfo>();
			if (!CommonUtils.isEmpty(userInfo.getCardBack())) {
				// 文件类型默认为image/jpeg
				FilesInfo filesInfo = new FilesInfo();
				filesInfo.setFileContentType("image/jpeg");
				filesInfo.setId(Integer.parseInt(userInfo.getCardBack()));
				filesInfo.setFileName(picName);
				allPicLst.add(filesInfo);
			}
			if (!CommonUtils.isEmpty(userInfo.getCardFront())) {
				// 文件类型默认为image/jpeg
				FilesInfo filesInfo = new FilesInfo();
				filesInfo.setFileContentType("image/jpeg");
				filesInfo.setId(Integer.parseInt(userInfo.getCardFront()));
				filesInfo.setFileName(picName);
				allPicLst.add(filesInfo);
			}
			if (!CommonUtils.isEmpty(userInfo.getCardPhoto())) {
				// 文件类型默认为image/jpeg
				FilesInfo filesInfo = new FilesInfo();
				filesInfo.setFileContentType("image/jpeg");
				filesInfo.setId(Integer.parseInt(userInfo.getCardPhoto()));
				filesInfo.setFileName(picName);
				allPicLst.add(filesInfo);
			}
			FileGridAdapter2 gridAdapter = new FileGridAdapter2(this, allPicLst,
					R.layout.gridview_item);
			gridView.setAdapter(gridAdapter);
			
			account.setText(getDisplayName(userInfo));
			createTime.setText(CommonUtils.formatTime(userInfo.getCreatedTime()));
			realName.setText(userInfo.getRealName());
			sex.setText(userInfo.getSexText());
			roles.setText(userInfo.getUserGroupText());
			// 根据用户角色的不同,显示不同的内容
			if ("义务反扒队员".equals(userInfo.getUserGroupText())) {
				// 义务反扒队员
				qffzLayout.setVisibility(View.VISIBLE);
				ywfpLayout.setVisibility(View.VISIBLE);
				busStation.setText(userInfo.getBusStation());
				usualBusLine.setText(userInfo.getBusRoute());
			} else if ("义务交警队员".equals(userInfo.getUserGroupText())) {
				// 义务交警队员
				qffzLayout.setVisibility(View.VISIBLE);
				ywjjLayout.setVisibility(View.VISIBLE);
				yxywjjdText.setText(userInfo.getTraffic());
				usualEmail.setText(userInfo.getEmail());
				ePhone.setText(userInfo.getEmergency());
				// The traffic-team label is replaced only for check status "1".
				if (String.valueOf(1).equals(userInfo.getCheckStatus())) {
					tvyxywjjdText.setText(R.string.belong_jjd);
				}
			} else if ("110随手拍拍客".equals(userInfo.getUserGroupText())) {
				// 110随手拍拍客
				qffzLayout.setVisibility(View.VISIBLE);
			} else if ("护村队".equals(userInfo.getUserGroupText())) {
				// 护村队
				qffzLayout.setVisibility(View.VISIBLE);
			} else if ("社区网格员".equals(userInfo.getUserGroupText())) {
				// 社区网格员
				qffzLayout.setVisibility(View.VISIBLE);
			} else if ("警辅（治安协警、交通协警）".equals(userInfo.getUserGroupText())) {
				// 警辅
				qffzLayout.setVisibility(View.VISIBLE);
			} else if ("派驻所".equals(userInfo.getUserGroupText())) {
				// 派驻所
				qffzLayout.setVisibility(View.VISIBLE);
			} else if ("信息采集责任人".equals(userInfo.getUserGroupText())) {
				// 信息采集责任人
				qffzLayout.setVisibility(View.VISIBLE);
			}
			
			//团队定义管辖地址
			List<AddrsBean> lstTmp = userInfo.getDeclareAddresses();
			if(lstTmp != null){
				// Addresses are appended, not replaced, and the adapter is built once and then
				// reused; later binds only notify it of the change.
				declareAddresses.addAll(lstTmp);
			}
			if(declareAddresses!=null && !declareAddresses.isEmpty()) {
				listView.setVisibility(View.VISIBLE);
				if(adapter == null) {
					adapter = new AddressAdapter(this, declareAddresses, R.layout.info_collect_master_layout);
					adapter.setReadOnly(true);
					adapter.prepare();
					listView.setAdapter(adapter);
					// Runs after setAdapter, so the list height can be computed from the adapter's
					// rows.
					CommonUtils.setListViewHeight(listView);
				} else adapter.notifyDataSetChanged();
			}else listView.setVisibility(View.GONE);
			
			idcard.setText(userInfo.getCard());
			firmWork.setText(userInfo.getWorkUnit());
			recommendPhone.setText(userInfo.getReferrer());
			area.setText(userInfo.getArea());
			pcs.setText(userInfo.getOrgText());
			normalAddress.setText(userInfo.getDomicile());
			// Personal details are filled only while this section is visible.
			if(qffzLayout.getVisibility() == View.VISIBLE){
				String birthdayTime = userInfo.getBirthday();
				if(!CommonUtils.isEmpty(birthdayTime)){
					//只取日期部分，不取时间。
					int index = birthdayTime.indexOf(" ");
					if(index != -1){
						birthdayTime = birthdayTime.substring(0, index);
					}
					birthday.setText(birthdayTime);
				}
				
				nation.setText(userInfo.getNation());
				nativePlace.setText(userInfo.getResidencet());
				politicalStatus.setText(userInfo.getLeagueText());
				educationLevel.setText(userInfo.getDegreeText());
				major.setText(userInfo.getMajor());
				occupation.setText(userInfo.getOccupation());
				specialty.setText(userInfo.getSpecialty());
				resume.setText(userInfo.getResume());
			}
			// 非用户管理入口时显示背景核查结果
			if (!isUserMgr) {
				backgroundCheckLayout.setVisibility(View.VISIBLE);
				// Each of these flags shows "是" only when it equals 1, and "否" for any other
				// value.
				isSameOne.setText(userInfo.getIdCheckStatus() == 1 ? "是" : "否");
				hasCriminalRecord.setText(userInfo.getWfStatus() == 1 ? "是" : "否");
				isEscapedConvict.setText(userInfo.getZtStatus() == 1 ? "是" : "否");
				if (userInfo.getPairResult() != null) {
					// Here the mapping is reversed: a pair result of 0 shows "是" and any other
					// value shows "否". A null result leaves the view untouched.
					pairResult.setText(userInfo.getPairResult() == 0 ? "是" : "否");
				}
				if (!CommonUtils.isEmpty(userInfo.getPairSimilarity())) {
					pairSimilarity.setText(userInfo.getPairSimilarity());
				}
			}
			
			checkResult.setText(userInfo.getCheckStatusText());
			// Status "0" hides the checker and time and shows the decision buttons; the 信息采集责任人
			// group gets a tip text instead of the buttons. Any other status shows the check
			// section, and status "2" also shows the remark.
			if(!String.valueOf(0).equals(userInfo.getCheckStatus())){
				checkLayout.setVisibility(View.VISIBLE);
				checker.setText(userInfo.getChecker());//审核人
				checkTime.setText(CommonUtils.formatTime(userInfo.getCheckTime()));//审核时间
				if(String.valueOf(2).equals(userInfo.getCheckStatus())){
					reasonLayout.setVisibility(View.VISIBLE);
					checkNotPassReason.setText(userInfo.getCheckRemark());//审核备注
				}
			}else{
				checker.setVisibility(View.GONE);
				checkTime.setVisibility(View.GONE);
				bottomButtonLayout.setVisibility("信息采集责任人".equals(userInfo.getUserGroupText()) ? View.GONE : View.VISIBLE);
				tipText.setVisibility("信息采集责任人".equals(userInfo.getUserGroupText()) ? View.VISIBLE : View.GONE);
				tipText.setText(R.string.check_register_xxsbywr);
			}
		}
	}
	
	/**
	 * Prefers the phone number, falls back to the user name, and uses a placeholder string when
	 * the record is null.
	 */
	private String getDisplayName(RegisterUserInfo userInfo){
		if(userInfo == null){
			return getString(R.string.temp_not_account);
		}else if(!CommonUtils.isEmpty(userInfo.getTelephone())){
			return userInfo.getTelephone();
		}else{
			return userInfo.getUsername();
		}
	}
	
	private void loadUserInfo(int userId){
		Map<String,Object>  extra = new HashMap<String,Object>();
		// Load type 217 ties this request to the matching branches in loadData and refreshView.
		extra.put("type", 217);
		extra.put("user_id", userId);
		this.startLoad(extra, true);
	}
	
	@Override
	protected void loadData(Map<String, Object> bean) {
		super.loadData(bean);
		int typeCode = (Integer)bean.get("type");
		if(typeCode == 217){
			int userId = (Integer)bean.get("user_id");
			// Only stores the response here; the views are updated later in refreshView.
			resultMap=ApiConfig.getInstance(this).getRegisterUserInfo(userId);
		}
	}

	@Override
	protected void refreshView(int code) {
		super.refreshView(code);
		if(code == 217){
			// No response yet means there is nothing to bind.
			if(resultMap==null){
				return;
			}
			boolean state=(Boolean)resultMap.get("state");
			if(state){
				userInfo = (RegisterUserInfo)resultMap.get("result");
				if(userInfo!=null){
					bindUserInfo(userInfo);
				}
				// The map is cleared only on success; a false state leaves it in place.
				resultMap.clear();
				resultMap=null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == R.id.nopass) {
			// Reject uses the same status for every group. Pass picks a group-specific status for
			// the anti-pickpocket and traffic volunteer groups and the general pass status for all
			// others, and each status is sent as its enum ordinal.
			CheckResultActivity.startForResult(this,userInfo.getUserGroupId(),CheckResultActivity.CheckStatus.CHECK_NO_PASS.ordinal(),REQUEST_CODE);
		}else if (viewId == R.id.pass) {
			if("义务反扒队员".equals(userInfo.getUserGroupText())){
				CheckResultActivity.startForResult(this,userInfo.getUserGroupId(),CheckResultActivity.CheckStatus.CHECK_YWFP_PASS.ordinal(),REQUEST_CODE);
			}else if("义务交警队员".equals(userInfo.getUserGroupText())){
				CheckResultActivity.startForResult(this,userInfo.getUserGroupId(),CheckResultActivity.CheckStatus.CHECK_YWJJ_PASS.ordinal(),REQUEST_CODE);
			}else{
				CheckResultActivity.startForResult(this,userInfo.getUserGroupId(),CheckResultActivity.CheckStatus.CHECK_PASS.ordinal(),REQUEST_CODE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results keep this screen open so the reviewer can act again.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE) {
			finish();
		}
	}

	@Override
	public void onDataChanged(String oldValue, String value) {

	}
	
	@Override
	protected void requestIOCallback(boolean isPermissionGranted) {
		super.requestIOCallback(isPermissionGranted);
		// Without IO permission, a refusal dialog is shown and no data is bound.
		if(!isPermissionGranted){
			this.showPermissionRefusedDialog(R.string.io_permission_request_message,true);
		}else{
			if(isUserMgr){
				// The user-management entry receives the whole record as JSON in the "bean" extra
				// and binds it without a network call.
				String cont = this.getIntent().getStringExtra("bean");
				Gson gon = new Gson();
				userInfo = gon.fromJson(cont, RegisterUserInfo.class);
				this.bindUserInfo(userInfo);
			}else{
				// A missing or zero user id skips loading and leaves the views unfilled.
				int userId = this.getIntent().getIntExtra("user_id", 0);
				if(userId != 0) this.loadUserInfo(userId);
			}
		}
	}
	
}
