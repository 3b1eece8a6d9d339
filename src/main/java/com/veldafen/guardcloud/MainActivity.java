/*
 * Home screen of the app: it lays out the main entry grid and a sliding side menu, fills the menu
 * from the cached user record, and sends each click to the matching screen or request. Network
 * calls for sign-in, user info and task counts go through the shared RequestManager with this
 * activity as callback. Their responses come back in afterCrazyWork, where the request code picks
 * the branch that updates the views. onCreate builds and binds every view before it registers a
 * local broadcast receiver, which onDestroy unregisters. The receiver refreshes menu fields when
 * they change elsewhere. Scanner results are turned into web pages that open in WebActivity.
 */
package com.veldafen.guardcloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.CustomDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.SysConstantBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.bean.UserInfo;
import com.veldafen.bean.XMRegionCodeBean;
import com.veldafen.guardcloud.detective.DetectiveListActivity;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.guardcloud.uav.UAVManagerActivity;
import com.veldafen.guardcloud.uav.UAVSuppleInfoActivity;
import com.veldafen.guardcloud.zxing.activity.CaptureActivity;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CircleImageView;
import com.veldafen.ui.SignResultDialog;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.MessageUtils;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.api.ApiConfig;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses state it inherits and does not declare: uiHandler, bannerContainer, slidingMenu,
 * accountManager, the title bar views, checkFlag and resumeEnabled. Any click id that onClick does
 * not match falls through to the inherited handler.
 */
public class MainActivity extends BaseMainActivity {
	private static final String TAG = "MainActivity";

	/**
	 * Passed to startActivityForResult when the scanner opens. onActivityResult checks it so that
	 * only the scanner's result is handled there.
	 */
	private static final int REQUEST_CODE_SCAN = 0x0110;

	/**
	 * 个人中心--头像
	 */
	private CircleImageView avatarView;

	/**
	 * 个人中心--用户名
	 */
	private TextView accountText;

	/**
	 * 个人中心--真实名
	 */
	private TextView nameText;

	/**
	 * 个人中心--派出所
	 */
	private TextView policeOfficeText;

	/**
	 * 个人中心--签到
	 */
	private Button signButton;

	/**
	 * 签到
	 */
	LinearLayout usualSignLayout;

	/**
	 * 我想采集
	 */
	LinearLayout wantCollectLayout;

	/**
	 * 个人中心--明星等级
	 */
	private View starLevelLayout;
	/**
	 * The star row's click handler parses this text with Double.parseDouble, so the text is
	 * expected to hold a number.
	 */
	private TextView starLevelText;

	/**
	 * 积分奖励
	 */
	LinearLayout scoreBonusLayout;

	/**
	 * 发布任务
	 */
	LinearLayout publishTaskLayout;

	/**
	 * 个人中心--会员积分
	 */
	private View memberPointLayout;
	/**
	 * Starts from the cached total in refreshUserInfo. A user-info response replaces it when the
	 * returned score is zero or more.
	 */
	private TextView scoreText;

	/**
	 * 个人中心--未读消息
	 */
	private View unreadMessageLayout;
	/**
	 * Shows the raw cached unread count, or "0". The separate badge text below is capped at 99.
	 */
	private TextView unreadMsgText;

	/**
	 * 个人中心--个人信息
	 */
	private View personalInfoLayout;

	/**
	 * 个人中心--巡逻记录
	 */
	private View patrolRecordLayout;

	/**
	 * 个人中心--消息中心
	 */
	private View messageCenterRow;
	/**
	 * Badge that is visible only for counts above zero and never shows more than 99.
	 */
	private TextView unreadMessageCountText;

	/**
	 * 个人中心--二维码
	 */
	private View codeLayout;

	/**
	 * 个人中心--帮助 
	 */
	private View helpLayout;

	/**
	 * 个人中心--意见反馈
	 */
	private View suggestionFeedbackLayout;

	/**
	 * 个人中心--设置
	 */
	private View settingLayout;

	/**
	 * 个人中心--注销
	 */
	private View exitLayout;

	/**
	 * 任务提示
	 */
	TextView taskToastText;

	/**
	 * Its click is refused with a message when the region check in onClick fails.
	 */
	LinearLayout qfrwLayout;

	/**
	 * 违法举报
	 */
	LinearLayout wfjbLayout;

	/**
	 * 消息中心
	 */
	LinearLayout messageCenterLayout;

	/**
	 * 足迹
	 */
	LinearLayout zuijiLayout;

	/**
	 * 待接单数
	 */
	TextView waitPickTaskCountText;

	/**
	 * 待执行数
	 */
	TextView waitExecTaskCountText;

	/**
	 * 签到进行中
	 */
	private boolean signInProgress = false;

	private boolean enabledFlag = true;

	private List<SysConstantBean> alarmConstants;

	private List<SysConstantBean> pendingConstants;
	/**
	 * Created and registered in onCreate. The null check in onDestroy covers an activity destroyed
	 * before registration.
	 */
	private MainActivityReceiver receiver;
	
	/**
	 * The zwxl entry is gated by the same region check as the other guarded entries in onClick.
	 */
	LinearLayout trainPlanLayout, zwxlLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView has to run before initView, because initView looks up views in this
		// layout and, through bindMenuViews, in the sliding menu.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initView();
		initData();

		// LocalBroadcastManager delivers only broadcasts sent through it inside this app. Each of
		// the three actions has its own branch in MainActivityReceiver.
		receiver = new MainActivityReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("modify_police_station_action");
		filter.addAction("modify_head_action");
		filter.addAction("modify_phone_action");
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		lbm.registerReceiver(receiver, filter);

		// Runs once after one second. Auto-scroll starts only if the banner then holds more than
		// one child, because a single page has nothing to scroll to.
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (bannerContainer.getChildCount() > 1) {
					startAutoScroll();
				}
			}
		}, 1000);

		// 判断首次登录是否显示昵称设置界面
		checkFirstNickname();
	}

	@Override
	protected void onResume() {
		// Each time the screen returns to the foreground, it reloads the top news, clears the
		// badge and shows any stored message.
		super.onResume();

		requestTopNews();

		clearBadge();

		// 提示
		showPendingToast();
	}

	/**
	 * Opens the first-nickname screen only when a cached user exists and is flagged for it.
	 * Without a cached user it does nothing.
	 */
	private void checkFirstNickname() {

		AttachUserResult attachUserResult = NetworkUtils.getUserResult(this);

		if (attachUserResult != null && attachUserResult.isFirstNickname()) {
			FirstSetNickName.start(this);
		}
	}

	/**
	 * Shows a message that was stored for display on the next resume. Null or empty means there is
	 * nothing to show.
	 */
	private void showPendingToast() {
		String pendingToast = accountManager.getPendingToast();
		if (!TextUtils.isEmpty(pendingToast)) {
			// The stored message is cleared before it is shown, so each message appears at most
			// once, even across repeated resumes.
			accountManager.setPendingToast("");
			MessageUtils.showMessage(this, pendingToast);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.app_name));
		tvBackText.setVisibility(View.VISIBLE);
		tvBackText.setBackgroundResource(R.drawable.user_icon);
		tvRightText.setVisibility(View.GONE);
		tvRightText.setText("社区防疫通");
		// 侧滑
		initSlidingMenu(R.layout.activity_appcenter);
		// These rows are on the main layout, not in the menu, and all of them route to this
		// activity's onClick.
		usualSignLayout = (LinearLayout) findViewById(R.id.usual_sign);
		wantCollectLayout = (LinearLayout) findViewById(R.id.want_collect);
		scoreBonusLayout = (LinearLayout) findViewById(R.id.score_bonus);
		publishTaskLayout = (LinearLayout) findViewById(R.id.publish_task);
		usualSignLayout.setOnClickListener(this);
		wantCollectLayout.setOnClickListener(this);
		scoreBonusLayout.setOnClickListener(this);
		publishTaskLayout.setOnClickListener(this);
		taskToastText = (TextView) findViewById(R.id.task_toast);
		qfrwLayout = (LinearLayout) findViewById(R.id.qfrw);
		wfjbLayout = (LinearLayout) findViewById(R.id.wfjb);
		messageCenterLayout = (LinearLayout) findViewById(R.id.message_center);
		zuijiLayout = (LinearLayout) findViewById(R.id.zuiji);
		qfrwLayout.setOnClickListener(this);
		wfjbLayout.setOnClickListener(this);
		zuijiLayout.setOnClickListener(this);
		messageCenterLayout.setOnClickListener(this);
		waitPickTaskCountText = (TextView) findViewById(R.id.wait_pick_task_count);
		waitExecTaskCountText = (TextView) findViewById(R.id.wait_exec_task_count);

		trainPlanLayout = (LinearLayout) findViewById(R.id.train_plan_layout);
		trainPlanLayout.setOnClickListener(this);
		zwxlLayout = (LinearLayout) findViewById(R.id.zwxl);
		zwxlLayout.setOnClickListener(this);

		// 在线动力
		findViewById(R.id.online_power).setOnClickListener(this);

		// 便民服务
		findViewById(R.id.people_convenience).setOnClickListener(this);
		// 我要宣传
		findViewById(R.id.propaganda).setOnClickListener(this);

		findViewById(R.id.layout_detective).setOnClickListener(this);

		// 无人机
		findViewById(R.id.uav).setOnClickListener(this);

		// The volunteer entry is made visible only when isVolunteer equals 1. Otherwise it keeps
		// its layout visibility.
		AttachUserResult attachUserResult = NetworkUtils.getUserResult(this);
		if (attachUserResult != null) {
			if (attachUserResult.getIsVolunteer() == 1) {
				findViewById(R.id.volunteer).setVisibility(View.VISIBLE);
			}
		}

		// 用户组满足条件时显示城中村入口
		if (NetworkUtils.isVillageInCityEnabled(this)) {
			// The loop condition re-checks the cached user and its group list on every pass. A
			// missing user or list ends the loop and leaves the entry as laid out. The loop stops
			// at the first qualifying group.
			for (int i = 0; attachUserResult != null && attachUserResult.getUserGroups() != null && i < attachUserResult.getUserGroups().size(); i++) {
				UserGroup item = attachUserResult.getUserGroups().get(i);

				// A group qualifies when its code is one of the four listed codes and its status
				// is 1. Because && binds tighter than ||, each code is paired with its own status
				// test: code UG_FJ with status 0 fails, with status 1 it passes. A null item never
				// qualifies.
				boolean b = item != null && (item.getCode().equals("UG_CZFFD") && item.getStatus() == 1 || item.getCode().equals("UG_COURIER") && item.getStatus() == 1 ||
						item.getCode().equals("UG_FJ") && item.getStatus() == 1 || item.getCode().equals("UG_XXCJZRR") && item.getStatus() == 1);
				if (b) {
					findViewById(R.id.villageInCity).setVisibility(View.VISIBLE);
					// The listener is attached only when the entry is shown, so the villageInCity
					// case in onClick is reachable only for qualifying users.
					findViewById(R.id.villageInCity).setOnClickListener(this);
					break;
				}
			}
		}

		// Runs last, after initSlidingMenu has created the menu that bindMenuViews reads through
		// slidingMenu.getMenu().
		bindMenuViews();
	}

	/**
	 * 绑定侧滑菜单中的控件
	 */
	private void bindMenuViews() {
		// Menu controls are found in the menu view, not in the activity layout. The star, score
		// and unread texts are found inside their own rows.
		View menu = slidingMenu.getMenu();
		avatarView = (CircleImageView) menu.findViewById(R.id.iv_civ);
		accountText = (TextView) menu.findViewById(R.id.tv_account);
		nameText = (TextView) menu.findViewById(R.id.tv_name);
		policeOfficeText = (TextView) menu.findViewById(R.id.tv_policeoffice);
		signButton = (Button) menu.findViewById(R.id.btn_sign);
		starLevelLayout = menu.findViewById(R.id.ll_my_star_level);
		memberPointLayout = menu.findViewById(R.id.ll_my_member_point);
		unreadMessageLayout = menu.findViewById(R.id.ll_unread_message);
		starLevelText = (TextView) starLevelLayout.findViewById(R.id.my_star_level);
		scoreText = (TextView) memberPointLayout.findViewById(R.id.my_score_text);
		unreadMsgText = (TextView) unreadMessageLayout.findViewById(R.id.unread_msg);
		unreadMessageCountText = (TextView) menu.findViewById(R.id.unread_message_count);
		personalInfoLayout = menu.findViewById(R.id.rl_personal_info);
		patrolRecordLayout = menu.findViewById(R.id.patrol_record);
		messageCenterRow = menu.findViewById(R.id.rl_message_center);
		settingLayout = menu.findViewById(R.id.rl_setting);
		codeLayout = menu.findViewById(R.id.code_layout);
		helpLayout = menu.findViewById(R.id.help_layout);
		suggestionFeedbackLayout = menu.findViewById(R.id.suggestion_feedback_layout);
		exitLayout = menu.findViewById(R.id.rl_exit);
		avatarView.setOnClickListener(this);
		signButton.setOnClickListener(this);
		starLevelLayout.setOnClickListener(this);
		memberPointLayout.setOnClickListener(this);
		unreadMessageLayout.setOnClickListener(this);
		suggestionFeedbackLayout.setOnClickListener(this);
		personalInfoLayout.setOnClickListener(this);
		patrolRecordLayout.setOnClickListener(this);
		messageCenterRow.setOnClickListener(this);
		codeLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		// The scan row is hidden here, though onClick still has a case for its id.
		findViewById(R.id.scan_layout).setVisibility(View.GONE);
		// Must follow every lookup above, because refreshUserInfo writes to these fields.
		refreshUserInfo();
	}

	/**
	 * 用缓存的用户信息填充侧滑菜单
	 */
	private void refreshUserInfo() {
		// Without a cached user, no menu text is changed and the views keep their layout defaults.
		AttachUserResult attachUserResult = NetworkUtils.getUserResult(this);
		if (attachUserResult != null) {
			if (!CommonUtils.isEmpty(attachUserResult.getUsername())) {
				// The display name is shown only when a username exists. Otherwise the "no
				// account" placeholder appears.
				accountText.setText(CommonUtils.formatDisplayText(getDisplayName(attachUserResult)));
			} else {
				accountText.setText(getString(R.string.temp_not_account));
			}
			if (!CommonUtils.isEmpty(attachUserResult.getRealName())) {
				nameText.setText(CommonUtils.formatDisplayText(attachUserResult.getRealName()));
			} else {
				nameText.setText(getString(R.string.temp_not_realname));
			}
			if (!CommonUtils.isEmpty(attachUserResult.getPolice())) {
				policeOfficeText.setText(attachUserResult.getPolice());
			} else {
				policeOfficeText.setText(getString(R.string.temp_not_policeoffice));
			}
			// An empty total integral is shown as "0".
			scoreText.setText(!CommonUtils.isEmpty(attachUserResult.getTotalIntegral()) ? attachUserResult.getTotalIntegral() : "0");
			String noReads = attachUserResult.getNoReads();
			unreadMsgText.setText(!CommonUtils.isEmpty(noReads) ? noReads : "0");
			// Badge rules: "150" shows 99, "5" shows 5, "0" hides the badge. Text that is not a
			// number makes Integer.valueOf throw, and the catch hides the badge.
			if (!CommonUtils.isEmpty(noReads)) {
				try {
					int unreadCount = Integer.valueOf(noReads);
					if (unreadCount > 0) {
						unreadMessageCountText.setVisibility(View.VISIBLE);
						if (unreadCount > 99) {
							unreadMessageCountText.setText(String.valueOf(99));
						} else {
							unreadMessageCountText.setText(String.valueOf(unreadCount));
						}
					} else {
						unreadMessageCountText.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					unreadMessageCountText.setVisibility(View.GONE);
				}
			} else {
				unreadMessageCountText.setVisibility(View.GONE);
			}
			// The publish-task entry follows the cached isFsrw flag on each refresh.
			if (attachUserResult.isFsrw()) {
				publishTaskLayout.setVisibility(View.VISIBLE);
			} else {
				publishTaskLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			// 个人中心--签到
			case R.id.usual_sign:
			// The sign-in row on the main grid and the menu button start the same guarded request.
			case R.id.btn_sign:
				startSignIn();
				break;
			// 头像
			case R.id.iv_civ:
				SettingNickName.start(this);
				break;
			// 注销
			case R.id.rl_exit:
				showExitDialog();
				break;
			// 个人信息
			case R.id.rl_personal_info:
				intent = new Intent(this, PersonalInfoActivity.class);
				// These launches add FLAG_ACTIVITY_NEW_TASK to the intent before starting the
				// activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			// 消息中心
			case R.id.rl_message_center:
				// Opened with the same argument as the unread-message row below, so both rows lead
				// to the same screen.
				MessageCenterActivity.start(this, 101);
				break;
			// 巡逻记录
			case R.id.patrol_record:
				PatrolDistanceRecordListActivity.launch(this);
				break;
			// 二维码
			case R.id.code_layout:
				intent = new Intent(this, QRCodeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			// 帮助
			case R.id.help_layout:
				HelpActivity.start(this);
				break;
			// 意见反馈
			case R.id.suggestion_feedback_layout:
				SuggestionFeedbackActivity.start(this);
				break;
			// 设置
			case R.id.rl_setting:
				intent = new Intent(this, AppSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.score_bonus:
				ScoreBonusActivity.start(this);
				break;
			// 明星等级
			case R.id.ll_my_star_level:
				// The argument is the text the last user-info response wrote. For example, "4.5"
				// gives a dialog with 4.5 stars.
				showStarLevelDialog(Double.parseDouble(starLevelText.getText().toString().trim()));
				break;
			// 会员积分
			case R.id.ll_my_member_point:
				intent = new Intent(this, MemberPointsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			// 未读消息
			case R.id.ll_unread_message:
				MessageCenterActivity.start(this, 101);
				break;
			// Opens the community page constant from ApiConfig in WebActivity.
			case R.id.right_text:
				WebActivity.createIntent(this, ApiConfig.COMMUNITY_EPIDEMIC_URL, false);
				break;
			case R.id.villageInCity:
				// Starts an activity in another package by class name and passes the cached ID
				// card and telephone. initView shows this entry only when a cached user existed at
				// that time.
				AttachUserResult attachUserResult = NetworkUtils.getUserResult(this);
				intent = new Intent();
				intent.setClassName(MainActivity.this,
						"com.taltatec.fpm.ui.TaltaTecLoginActivity");
				intent.putExtra("id_card", attachUserResult.getCard());
				intent.putExtra("mobile_phone", attachUserResult.getTelephone());
				startActivity(intent);

				break;
			// The choice depends on UAV status. Status 2 opens the manager. Status 1 opens the
			// info screen with true, and any other status opens it with false. No cached user
			// opens the manager.
			case R.id.uav:
				AttachUserResult attachUserResult1 = NetworkUtils.getUserResult(this);
				if (attachUserResult1 != null) {
					if (attachUserResult1.getUavStatus() == 2) {
						UAVManagerActivity.start(this);
					} else if (attachUserResult1.getUavStatus() == 1) {
						UAVSuppleInfoActivity.start(this, true);
					} else {
						UAVSuppleInfoActivity.start(this, false);
					}
				} else {
					UAVManagerActivity.start(this);
				}

				break;
			case R.id.layout_detective:
				DetectiveListActivity.start(this);
				break;

			// 在线动力
			case R.id.online_power:
				FJRealTimeLocation.start(this);
				break;

			case R.id.people_convenience:
				PeopleConvenienceActivity.start(this);
				break;

			// 我要宣传
			case R.id.propaganda:
				PropagandaActivity.launch(this);
				break;

			// 我想采集
			case R.id.want_collect:
				// When checkFlag is set and resumeEnabled is not, this entry and the zwxl, qfrw
				// and wfjb entries show the not_xiamen_user message. Their break leaves the switch
				// without launching anything.
				if (checkFlag && !resumeEnabled) {
					showToast(R.string.not_xiamen_user);
					break;
				}
				WantCollectActivity.start(this);
				break;

			case R.id.zwxl:
				if (checkFlag && !resumeEnabled) {
					showToast(R.string.not_xiamen_user);
					break;
				}
				PatrolRecordListActivity.start(this);
				break;

			case R.id.qfrw:
				if (checkFlag && !resumeEnabled) {
					showToast(R.string.not_xiamen_user);
					break;
				}
				QFRWListActivity.launch(this);
				break;
				
			case R.id.zuiji:
				// The work is done by requestTrackRecord, which this class inherits.
				requestTrackRecord();
				break;
				
			case R.id.train_plan_layout:
				TrainSlideActivity.startPlan(this);
				break;

			case R.id.wfjb:
				if (checkFlag && !resumeEnabled) {
					showToast(R.string.not_xiamen_user);
					break;
				}
				IllegalReportList.start(this);
				break;

			case R.id.message_center:
				NoticeListActivity.launch(this);
				break;

			case R.id.publish_task:
				// Opens the publish screen with no initial data and the SPECAIL_TEMP_MODULE source
				// type.
				WJRPublishTaskActivity.startFromSource(this, null, WJRPublishTaskActivity.SourceType.SPECAIL_TEMP_MODULE);
				break;

			// 扫码
			case R.id.scan_layout:
				openScanner();
				break;

			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * The signInProgress flag rejects repeat taps while a request is out. It is cleared only when
	 * the response for request code 148 reaches afterCrazyWork.
	 */
	private void startSignIn() {
		if (signInProgress) {
			showToast(getString(R.string.sign_ongoing));
			return;
		}
		signInProgress = true;
		RequestManager requestManager = RequestManager.getInstance(this);
		// RequestManager is a shared instance, so the callback is set again before every submit to
		// route the response to afterCrazyWork.
		requestManager.setCallback(this);
		// Sign-in is sent with no query parameters, as a FORM request at HIGH priority, with a
		// loading message in toast mode.
		String url = requestManager.buildUrl(ApiConfig.SIGN_IN_URL, (Map) null);
		requestManager.submit(new RequestBuilder.Builder(this).url(url)
				.loadingMessage(getString(R.string.sign_ongoing)).requestCode(148).manager(requestManager).method(RequestTask.HttpMethod.FORM.ordinal()).priority(RequestTask.Priority.HIGH)
				.dialogMode(RequestTask.DialogMode.TOAST).build());
	}

	@Override
	protected void refreshContent() {
		// A single submit sends three requests. User info uses code 270, the executable-task count
		// uses 260 and the waiting-task count uses 261. afterCrazyWork handles each one by its
		// code.
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setCallback(this);
		Map<String, Object> params = new HashMap<String, Object>();
		ArrayList<String> infoTypes = new ArrayList<String>();
		infoTypes.add("1");
		infoTypes.add("2");
		infoTypes.add("3");
		infoTypes.add("8");
		infoTypes.add("9");
		// The five info types are joined into one parameter by CommonUtils.join, with null passed
		// as its second argument.
		params.put("info_type", CommonUtils.join(infoTypes, null));
		requestManager.submit(new RequestBuilder.Builder(this).url(requestManager.buildUrl(ApiConfig.USER_INFO_URL, params)).showDialog(true).cancelable(true).requestCode(270).manager(requestManager).build()
				, new RequestBuilder.Builder(this).url(requestManager.buildUrl(ApiConfig.EXEC_TASK_COUNT_URL, (Map) null)).showDialog(true).cancelable(true).requestCode(260).manager(requestManager).build()
				, new RequestBuilder.Builder(this).url(requestManager.buildUrl(ApiConfig.PICK_TASK_COUNT_URL, (Map) null)).showDialog(true).cancelable(true).requestCode(261).manager(requestManager).build());
	}

	@Override
	public void afterCrazyWork(String result, int statusCode, String message, int tag, boolean success) {
		super.afterCrazyWork(result, statusCode, message, tag, success);

		if (isFinishing()) {
			return;
		}

		// Sign-in result. The in-progress flag is cleared for every outcome. On success the result
		// dialog appears. On failure, error code "1005" shows the failure dialog, any other parsed
		// error shows its message, and an error that cannot be parsed shows sign_fail.
		if (tag == 148) {
			signInProgress = false;
			if (success) {
				showSignResultDialog(true);
			} else {
				ErrorResult err = ApiConfig.getInstance(this).parseError(result);
				if (err != null) {
					if (err.getCode().equals("1005")) {
						showSignResultDialog(false);
					} else {
						showToast(err.getMsg());
					}
				} else {
					showToast(R.string.sign_fail);
				}
			}
		} else if (tag == 270) {
			// User info is used only when both the transport success and the JSON "success" field
			// are true. The "data" string is parsed with Gson. A negative score or star value
			// leaves its text unchanged. The unread badge uses the same cap of 99 as
			// refreshUserInfo. Both privilege flags are saved to accountManager. On a
			// JSONException the stack trace is printed and no view changes.
			if (success && !CommonUtils.isEmpty(result)) {
				try {
					JSONObject response = new JSONObject(result);
					if (response.getBoolean("success")) {
						UserInfo userInfo = new Gson().fromJson(response.getString("data"), UserInfo.class);
						if (userInfo != null) {
							int total = userInfo.getIntegralScore();
							if (total >= 0) {
								scoreText.setText(String.valueOf(total));
							}
							double averageStar = userInfo.getAvgStar();
							if (averageStar >= 0) {
								starLevelText.setText(String.valueOf(averageStar));
							}
							int unreadCount = userInfo.getNoReadMsgCount();
							if (unreadCount > 0) {
								unreadMessageCountText.setVisibility(View.VISIBLE);
								if (unreadCount > 99) {
									unreadMessageCountText.setText(String.valueOf(99));
								} else {
									unreadMessageCountText.setText(String.valueOf(unreadCount));
								}
							} else {
								unreadMessageCountText.setVisibility(View.GONE);
							}

							// 组内人员核实权限
							accountManager.setBaseCheckPrivilege(userInfo.hasBaseCheckPrivilege());
							// 房屋中介权限
							accountManager.setHouseAgencyPrivilege(userInfo.isHouseAgencyPrivilege());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (tag == 260 || tag == 261) {
			if (success && !CommonUtils.isEmpty(result)) {
				try {
					JSONObject response = new JSONObject(result);
					if (response.getBoolean("success")) {
						// The executable count shows its badge only above zero, with 120 displayed
						// as 99. A count of 0 leaves the badge's visibility as it was. The waiting
						// count sets text for any value from zero up, also capped at 99, and never
						// changes visibility.
						if (tag == 260) {
							JSONObject data = response.getJSONObject("data");
							int secCount = data.getInt("notExecutedCount");
							if (secCount > 0) {
								waitExecTaskCountText.setVisibility(View.VISIBLE);
								if (secCount > 99) {
									waitExecTaskCountText.setText(String.valueOf(99));
								} else {
									waitExecTaskCountText.setText(String.valueOf(secCount));
								}
							}
						} else if (tag == 261) {
							JSONObject data = response.getJSONObject("data");
							int pickCount = data.getInt("waitingTaskCount");
							if (pickCount >= 0) {
								if (pickCount > 99) {
									waitPickTaskCountText.setText(String.valueOf(99));
								} else {
									waitPickTaskCountText.setText(String.valueOf(pickCount));
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The dialog is shown against the root view with id main.
	 */
	private void showSignResultDialog(boolean success) {
		SignResultDialog signResultDialog = new SignResultDialog(this, success);
		signResultDialog.show(findViewById(R.id.main));
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver so the broadcast manager no longer holds this destroyed
		// activity.
		super.onDestroy();

		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onIoPermissionGranted() {
		super.onIoPermissionGranted();
		AttachUserResult attachUserResult = NetworkUtils.getUserResult(this);
		if (attachUserResult != null) {
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.load(avatarView, attachUserResult.getLogo());
		}
	}

	/**
	 * 启动二维码扫描页面
	 */
	public void openScanner() {
		// Because of &&, requestLocationPermission is not called when requestCamera returns false.
		// The scanner opens only when both return true.
		if (requestCamera() && requestLocationPermission()) {
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SCAN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK reply to the scanner's request code is handled. Every other result
		// falls through.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SCAN) {
			String fullUrl = data.getStringExtra("result");

			// The scan uses the region-code prefix. The text after the prefix is parsed as JSON,
			// and its code is put into the portal query with the telephone as userid, the real
			// name as username and the ID card as pid. Only the name is percent-encoded. The other
			// values are appended as they are.
			if (fullUrl.startsWith("https://qr.regioncode.example/")) {
				String regionCodeJson = fullUrl.substring("https://qr.regioncode.example/".length());

				XMRegionCodeBean bean = new Gson().fromJson(regionCodeJson, XMRegionCodeBean.class);

				String qybm = bean.getDxmbm();
				String userid = "";
				String username = "";
				String pid = "";

				AttachUserResult attachUserResult = NetworkUtils.getUserResult(this);
				username = URLEncoder.encode(attachUserResult.getRealName());
				userid = attachUserResult.getTelephone();
				pid = attachUserResult.getCard();

				StringBuffer sb = new StringBuffer();
				sb.append("https://portal.regioncode.example/qym/qym_edit.html");
				sb.append("?qybm=").append(qybm).append("&userid=").append(userid).append("&username=").append(username).append("&pid=").append(pid);

				WebActivity.createIntent(this, sb.toString(), "区域码");
			} else if (CommonUtils.isValidUrl(fullUrl) && isServerUrl(fullUrl)) {
				String userName = NetworkUtils.getUserResult(MainActivity.this).getUsername();
				String idCard = NetworkUtils.getUserResult(MainActivity.this).getCard();
				float lat = accountManager.getLatitude();
				float lon = accountManager.getLongitude();

				StringBuffer reqUrl = new StringBuffer();

				// The separator depends on the query. ".../check" becomes
				// ".../check?checkorName=…", and ".../check?id=7" becomes
				// ".../check?id=7&checkorName=…".
				boolean hasQuestion = fullUrl.contains("?");
				if (!hasQuestion) {
					reqUrl.append(fullUrl);
					reqUrl.append("?");
				} else {
					reqUrl.append(fullUrl);
					reqUrl.append("&");
				}
				reqUrl.append("checkorName=" + userName).append("&")
						.append("checkorIdCard=" + idCard).append("&")
						.append("lat=" + lat).append("&")
						.append("lon=" + lon);
				WebActivity.createIntent(this, reqUrl.toString(), "");
			} else {
				// Any scan that is neither a region code nor a server address only shows a toast.
				showToast("无效网址");
			}
		}
	}
	
	/** Whether the address is on the app's own server: the only host the checker's name, ID card and location go to. */
	private static boolean isServerUrl(String url) {
		// Hosts are compared ignoring case. A URI without a host, such as a relative one, gives
		// false, and so does text that fails URI parsing.
		try {
			String host = new URI(url).getHost();
			return host != null && host.equalsIgnoreCase(new URI(ApiConfig.BASE_URL).getHost());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * 消息接收器
	 */
	public class MainActivityReceiver extends BroadcastReceiver {
		/**
		 * LocalBroadcastManager delivers on the main thread, so the views can be updated here.
		 * Police-station changes re-read the cache and use a placeholder when empty. Head changes
		 * decode head.jpg from the image directory only if that file exists. Phone changes rebuild
		 * the account line with the same rule as refreshUserInfo.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("modify_police_station_action")) {
				AttachUserResult attachUserResult = NetworkUtils.getUserResult(MainActivity.this);
				if (attachUserResult != null) {
					if (!CommonUtils.isEmpty(attachUserResult.getPolice())) {
						policeOfficeText.setText(attachUserResult.getPolice());
					} else {
						policeOfficeText.setText(getString(R.string.temp_not_policeoffice));
					}
				}
			} else if (action.equals("modify_head_action")) {
				String newFilePath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "head.jpg");
				if (!CommonUtils.isEmpty(newFilePath)) {
					File newFile = new File(newFilePath);
					if (newFile.exists()) {
						avatarView.setImageBitmap(CommonUtils.decodeBitmap(context, newFilePath));
					}
				}
			} else if (action.equals("modify_phone_action")) {
				AttachUserResult attachUserResult = NetworkUtils.getUserResult(MainActivity.this);
				if (attachUserResult != null) {
					if (!CommonUtils.isEmpty(attachUserResult.getUsername())) {
						accountText.setText(CommonUtils.formatDisplayText(getDisplayName(attachUserResult)));
					} else {
						accountText.setText(getString(R.string.temp_not_account));
					}
				}
			}
		}
		
	}
	
	/**
	 * Builds the dialog's name part as the real name (or placeholder) plus the phone in
	 * parentheses. When there is no cached user, the text is empty and "您" is used instead. With a
	 * step of 0.1 the bar can show fractions, so 4.3 appears as 4.3 stars. The bar is disabled, so
	 * it only displays the value.
	 */
	private void showStarLevelDialog(double starLevel) {
		if (isFinishing()) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		AttachUserResult attachUserResult = NetworkUtils.getUserResult(this);
		if (attachUserResult != null) {
			// 真实名
			if (!CommonUtils.isEmpty(attachUserResult.getRealName())) {
				sb.append(CommonUtils.formatDisplayText(attachUserResult.getRealName()));
			} else {
				sb.append(getString(R.string.temp_not_realname));
			}
			if (!CommonUtils.isEmpty(attachUserResult.getTelephone())) {
				sb.append("(").append(CommonUtils.formatDisplayText(attachUserResult.getTelephone())).append(")");
			}
		}
		LinearLayout ratingBarLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_star_level_ratingbar, null);
		RatingBar r = (RatingBar) ratingBarLayout.findViewById(R.id.rating_bar);
		r.setStepSize(0.1f);
		r.setRating((float) starLevel);
		r.setEnabled(false);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		r.setLayoutParams(layoutParams);
		final CustomDialog warnDialog = new CustomDialog(this, ratingBarLayout);
		warnDialog.setContentGravity(1);
		// The message resource receives two arguments: the name text and the star value as a
		// string.
		warnDialog.setMessage(getString(R.string.star_level_dialog_content, CommonUtils.isEmpty(sb.toString()) ? "您" : sb.toString(), String.valueOf(starLevel)));
		warnDialog.setPositiveText(getString(R.string.confirm));
		warnDialog.setPositiveListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				warnDialog.dismiss();
			}
		});
		warnDialog.show();
	}
}
