/*
 * Drives the capture and submission of a three-photo illegal-parking record: front close, front
 * full and back full, each taken with the camera, watermarked, shown as a thumbnail and saved at
 * once as a temporary record in ReportDatabase. The "comeFrom" extra picks the mode: the original
 * flow uses road selection from a map, while the 110 and cache modes use PoliceEE110Frame for
 * vehicle, road and behavior fields. The three static path fields are the shared state that
 * capture, restore, commit, cache and clearVars all read or reset. After each capture a 10-second
 * countdown locks the other angles. A two-hour limit is checked before anything is submitted or
 * cached. Submission goes either through a queued file-upload task with a progress dialog or
 * through a direct JSON request; the replies arrive in onResponse, onErrorResponse or
 * afterCrazyWork.
 */
package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FileUploadInfo;
import com.veldafen.bean.WfxxBean;
import com.veldafen.api.ApiConfig;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.CacheRecordActivity;
import com.veldafen.guardcloud.PoliceIlleagalParkRecordListActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.ForegroundManager;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.IdCardRecognizer;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.PoliceEE110Frame;
import com.veldafen.ui.PopupMenu;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.DeviceUtil;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.NetworkUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The three interfaces are how results come back into this screen: upload replies arrive through
 * onResponse and onErrorResponse, plate-recognition results through onCarRecogCompleted and
 * onServiceConnected, and the police form's loadChange, onCache and onCommit events all lead into
 * the same commit and cache logic as the plain buttons.
 */
public class IllegalParkingActivity extends BaseActivity implements NetCallback.ResponseCallback<Map<String,Object>>,IdCardRecognizer.RecognizeCallback,PoliceEE110Frame.PoliceFrameListener{
	public static final String TAG = IllegalParkingActivity.class.getSimpleName();

	/**
	 * Request code for MapActivity; the result carries a "loads" JSON string that
	 * fillLocation(String) parses into a new illegalParkBean.
	 */
	public static final int ENTER_MAP_REQ = 1104;
	
	/**
	 * Camera request codes handed to CameraUtils.takePicture; onActivityResult matches them to
	 * decide which static path field receives tempImgName.
	 */
	public static final int FRONT_CLOSE_CAPTURE = 1101; 
	public static final int FRONT_ALL_CAPTURE = 1102;
	public static final int BACK_ALL_CAPTURE = 1103;
	
	/**
	 * Angle indexes used by updateImg, handleCountDown, saveShowTip and the stored lastSelectPos;
	 * returnPosition maps the three view ids onto them, so 0, 1 and 2 must stay aligned with
	 * getImageFileName's type numbers.
	 */
	private static final int BACK_ALL_POSITION = 2; 
	private static final int POSITIVE_ALL_POSITION = 1; 
	private static final int POSITIVE_CLOSE_POSITION = 0; 
	
	/**
	 * Static, so the paths outlive a single activity instance within the process; an empty string
	 * means that angle has not been captured, and clearVars resets all three to empty after a
	 * commit or cache.
	 */
	public static String FRONT_CLOSE_PATH = "";
	public static String FRONT_ALL_PATH = "";
	public static String BACK_ALL_PATH = "";
	
	/**
	 * View id of the angle whose countdown is running; onclickEvent refuses every other angle
	 * while countdownOngoing is true, but lets this one be retaken.
	 */
	int currentClickAngleRes = R.id.positive_close;
	/**
	 * Ticks elapsed in the current countdown, used directly as the image level of the animation
	 * drawables; fillOldReport seeds it with the seconds already passed, and onFinish returns it
	 * to 0.
	 */
	int temp_counter ;
	IllegalParkBean illegalParkBean;
	private PopupWindow anglePop;
	RelativeLayout front_close;
	RelativeLayout front_all;
	RelativeLayout back_all;
	RelativeLayout notice_layout;
	ImageView front_close_img;
	ImageView front_all_img;
	ImageView back_all_img;
	ImageView frontCloseImgAnim;
	ImageView frontAllImgAnim;
	ImageView backAllImgAnim;
	PoliceEE110Frame policeEE110Frame;
	Button captureBtn;
	Button uploadBtn;
	CountDownTimer countDownTimer;
	/**
	 * INTERVAL is 10,000 ms (INTERVAL_INSECOND is 10), and LIMIT_INTERVAL is 2 × 60 × 60 × 1000 =
	 * 7,200,000 ms, the two-hour cutoff for restored records and photo file ages.
	 */
	public static final int INTERVAL = 10 * 1000;
	public static final int INTERVAL_INSECOND = INTERVAL / 1000;
	public static final int LIMIT_INTERVAL = 2 * 60 * 60 *1000;
	/**
	 * Length of the next countdown; it is read only when initCountDownTimer builds a new timer, so
	 * it must be set before that.
	 */
	long countDownDuration = INTERVAL;
	double longitude;
	double latitude;
	boolean countdownOngoing;
	LinearLayout select_load_layout;
	TextView mainLoad;
	TextView subLoad;
	TextView timeText;
	LinearLayout btnsLayout;
	LocationHelper pref;
	CollectReportBean oldCollectReport;
	/**
	 * Set by fillOldReport when the restored record is at least two hours old; actionCommit and
	 * actionCache both refuse while it is true, and a fresh capture clears it in
	 * handleSaveIllegalCollect.
	 */
	boolean oldRecordTimeout;
	/**
	 * Target file of the camera shot in progress, set by actionCapture just before the camera
	 * starts and read back in onActivityResult.
	 */
	String tempImgName = "";
	/**
	 * Generated once when the class loads, so every temporary record built by saveTempIllegal in
	 * the same process carries the same value.
	 */
	public static final String uuid = UUID.randomUUID().toString();
	LoadingDialog mDialog = null;
	/**
	 * Becomes false after the first capture is saved; onCache and handleSaveIllegalCollect only
	 * delete oldCollectReport's rows when it is false.
	 */
	boolean isNewRecord = true;
	/**
	 * Violation time in server-adjusted milliseconds, set when the front close photo is taken; 0
	 * means unset, and commit and cache then fall back to the current time.
	 */
	long illegalTime;
	String currentAddress;
	/**
	 * Guards against double submission: actionCommit returns while it reports a submission in
	 * progress, and every reply callback resets it.
	 */
	SubmitGuard uiResponseLogic;

	/**
	 * Values of the "comeFrom" intent extra; ORIGINAL_SOURCE is the default when the extra is
	 * missing.
	 */
	public static final int ORIGINAL_SOURCE = 0; 
	public static final int PLACE_110_SOURCE = 1; 
	public static final int PLACE_CACHE_SOURCE = 2; 
	private  int comeFrom = ORIGINAL_SOURCE;
	private IdCardRecognizer recognizer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_park_image_screen);
		// Must be read before initView, because the title text and several mode checks depend on
		// it.
		comeFrom = getIntent().getIntExtra("comeFrom", ORIGINAL_SOURCE);
		illegalParkBean = new IllegalParkBean();
		initView();
		// pref must be set before initTimePeriods and fillOldReport, which both read it for stored
		// logic and the time offset.
		pref = LocationHelper.getInstance(this);
		startLocation();
		// Takes a one-time snapshot of coordinates and address; latitude, longitude and
		// currentAddress are assigned only here.
		initLocation();
		initTimePeriods();
		// Registers this activity with the foreground listener.
		ForegroundManager.getInstance(this).register(this);//注册前台监听
		// The cache mode restores the exact record passed in as JSON and locks it read-only; other
		// modes resume the latest saved record of this task category from the database.
		if (comeFrom == PLACE_CACHE_SOURCE) {
			String stringExtra = getIntent().getStringExtra("parkBean");
			CollectReportBean reportBean = new Gson().fromJson(stringExtra, CollectReportBean.class);
			if (reportBean != null) {
				fillOldReport(reportBean);
				initPoliceVars(reportBean);
			}
		}else {
			oldCollectReport = ReportDatabase.getInstance(this).queryLatest("info-collection", "illegal-park-collection");
			fillOldReport(oldCollectReport);
		}
		
		// Runs after the record is restored, so the per-mode visibility changes are applied on top
		// of any restored images and buttons.
		initUILogic();
		uiResponseLogic = new SubmitGuard(this);
	}

	/**
	 * Lazily creates the recognizer and wires this activity as its callback on first use; later
	 * calls return the same instance.
	 */
	private IdCardRecognizer getRecognizer(){
		return initRecognize();
	}
	private IdCardRecognizer initRecognize(){
		if (this.recognizer == null) {
			this.recognizer = new IdCardRecognizer(this);
			this.recognizer.setCallback(this);
		}
		return this.recognizer;
	}
	@Override
	public void onResponse(boolean b, String s) {
		super.onResponse(b, s);
		if (b) {
			showToast(R.string.illegal_park_collect_ongoing);
		}
	}

	/**
	 * Toggles both the container and the thumbnail of each angle, so neither tapping the tile nor
	 * tapping the image can start a capture or preview.
	 */
	private void enablePic(boolean isEnable){
		front_close.setEnabled(isEnable);
		front_close_img.setEnabled(isEnable);
		front_all.setEnabled(isEnable);
		front_all_img.setEnabled(isEnable);
		back_all.setEnabled(isEnable);
		back_all_img.setEnabled(isEnable);
	}
	/**
	 * Restores the police form from the report's attach JSON. On its only call, from the cache
	 * branch of onCreate, comeFrom equals PLACE_CACHE_SOURCE, so the fields and pictures end up
	 * disabled. Null input, empty attach data or a null parse result returns without change.
	 */
	private void initPoliceVars(CollectReportBean collectReportBean){
		if (collectReportBean == null)return;
		String attachData = collectReportBean.getAttachData();
		if (CommonUtils.isEmpty(attachData))return;
		EE110ReportBean report = new Gson().fromJson(attachData, EE110ReportBean.class);
		if (report == null)return;
		policeEE110Frame.restoreFromReport(report);
		policeEE110Frame.setFieldsEnabled( comeFrom != PLACE_CACHE_SOURCE);
		policeEE110Frame.setIllegalTime(report.getIllegalTime());
		enablePic(comeFrom != PLACE_CACHE_SOURCE);

	}

	/**
	 * In the 110 and cache modes, swaps the plain capture and upload buttons, road selector and
	 * notice for the police form; the original mode keeps the layout from initView.
	 */
	private void initUILogic() {
		if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
			policeEE110Frame.setVisibility(View.VISIBLE);
			btnsLayout.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.VISIBLE);
			tvRightText.setVisibility(View.GONE);
			// The right text is given a label although it stays hidden here.
			tvRightText.setText(getString(R.string.car_cache_record));
			select_load_layout.setVisibility(View.GONE);
			notice_layout.setVisibility(View.GONE);
			// A record opened from the cache cannot be re-cached, so the form's cache button is
			// hidden.
			if(comeFrom == PLACE_CACHE_SOURCE){
				tvRightText.setVisibility(View.GONE);
				policeEE110Frame.setCacheButtonVisible(false);
			}
			// Starts an asynchronous load of police road data only when no results are held yet.
			if (Ee110Dispatcher.getInstance(this).getPoliceLoadResults().isEmpty()) {
				Ee110Dispatcher.getInstance(this).asyncLoadPoliceLoads(true,0);
			}
			// The permission tip is tracked per current user and marked as shown straight away, so
			// each user sees it once.
			if (!LocationHelper.getInstance(this).isPermissionTipShown(CommonUtils.getCurrentUser(this))) {
				showPermissionPassDialog();
				LocationHelper.getInstance(this).setPermissionTipShown(CommonUtils.getCurrentUser(this),true);
			}
		}
	}

	/**
	 * Police users' menu: in the police modes position 0 opens the police record list, otherwise
	 * it opens the cache list; position 1 opens the cache list in both cases.
	 */
	private void showManagerMenu() {
		String[] menues = getResources().getStringArray(R.array.police_illeagl_park_menu_string2);
		if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
			menues = getResources().getStringArray(R.array.police_illeagl_park_menu_string);
		}
		PopupMenu popupMenu = new PopupMenu(this, menues);
		popupMenu.setBackgroundResource(R.drawable.listview_background);
		popupMenu.enableFocus(true);
		popupMenu.enableOutsideTouch(true);
		popupMenu.setOnItemClickListener(new PopupMenu.MenuItemClickListener() {
			@Override
			public void onMenuItemClick(View view, int position) {
				switch (position) {
					case 0:
						if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
							PoliceIlleagalParkRecordListActivity.start(IllegalParkingActivity.this);
						}else {
							showCacheList();
						}
						break;
					case 1:
						showCacheList();
						break;
				}
			}
		});
		// Anchored to the right menu area, 5 pixels below it.
		popupMenu.showMenu(rightMenuLayout, 0, 5);
	}

	/**
	 * Informational dialog whose only button closes it.
	 */
	private void showPermissionPassDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setButtonMode(1);
		dialog.setMessageText((CharSequence) getString(R.string.illegal_park_permission_pass_string));
		dialog.setPositiveListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.close();
			}
		});
		dialog.display();
	}

	/**
	 * Only in the 110 mode: copies the form's current road and section names into illegalParkBean,
	 * so the main and sub road checks in actionCommit and actionCache see the police selection.
	 */
	private void fillIllegalReportBean() {
		if (comeFrom != PLACE_110_SOURCE)
			return;
		if (illegalParkBean == null)
			return;
		illegalParkBean.setMainLoad(policeEE110Frame.getDefaultLoadName());
		illegalParkBean.setSubLoad(policeEE110Frame.getDefaultLoadSectionName());
	}

	/**
	 * Resumes an unfinished capture from a saved record. Outside the cache mode, records whose
	 * upload state is 1 to 5 are skipped, so only state 0 or other values are restored. A record
	 * two hours old or older sets oldRecordTimeout and restores nothing. A record younger than
	 * INTERVAL restarts the countdown for the remaining time. A cached record opened in the 110
	 * mode keeps its countdown state untouched and restores no images.
	 */
	private void fillOldReport(CollectReportBean collectReportBean) {
		if (collectReportBean == null)
			return;
		int report_type = collectReportBean.getUpload_report_state();
		if (comeFrom != PLACE_CACHE_SOURCE){
			if (report_type == 2 || report_type
					== 1 || report_type == 4 || report_type == 3  || report_type == 5) {
				return;
			}
		}
		String value = collectReportBean.getAttachData();
		if (CommonUtils.isEmpty(value))
			return;
		EE110ReportBean report = new Gson().fromJson(value, EE110ReportBean.class);
		if (report == null) {
			return;
		}
		//超过两小时的记录视为超时
		long duration = System.currentTimeMillis() + pref.getTimeOffset()
				- collectReportBean.getSave_time();
		if (duration >= LIMIT_INTERVAL) {
			oldRecordTimeout = true;
			return;
		}
		
		// Countdown resume is skipped for the cache mode and for cached records seen from the 110
		// mode.
		if (comeFrom != PLACE_CACHE_SOURCE && !(comeFrom == PLACE_110_SOURCE && report.isCache())) {
			long currentDuration = System.currentTimeMillis() + pref.getTimeOffset()
					- collectReportBean.getSave_time();
			// Example: saved 3,500 ms ago gives second = 3, so temp_counter starts at 3 and the
			// countdown runs for the remaining 10,000 − 3,500 = 6,500 ms.
			long second = currentDuration / 1000;
			CommonUtils.log(TAG,"left angle count down duration(/s) ==== "+second);
			if (currentDuration < INTERVAL) {
				temp_counter = (int) second;
				setCountDownDuration(INTERVAL - currentDuration);
				// countDownTimer is still null at this point in onCreate, so handleCountDown does
				// not call onFinish and the seeded temp_counter survives.
				handleCountDown(report.getLastSelectPos());
			}

		}
		//填充地址信息，仍然使用原始路线的记录数据
		//处理图片和更新底部按钮
		if (comeFrom == PLACE_110_SOURCE && report.isCache()) {
			return;
		}
		if (illegalParkBean != null) {
			illegalParkBean.setMainLoad(report.getMain_line());
			illegalParkBean.setSubLoad(report.getSub_line());
			fillLocation(illegalParkBean);
		}
		// The static paths are overwritten from the record, so any path left over from an earlier
		// instance is replaced.
		FRONT_CLOSE_PATH = report.getFrontClosePath();
		FRONT_ALL_PATH = report.getFrontAllPath();
		BACK_ALL_PATH = report.getBackAllPath();
		updateImg(FRONT_CLOSE_PATH, POSITIVE_CLOSE_POSITION);
		updateImg(FRONT_ALL_PATH, POSITIVE_ALL_POSITION);
		updateImg(BACK_ALL_PATH, BACK_ALL_POSITION);
		updateBottomBtns();

	}

	/**
	 * Reads the stored EE110 logic JSON and shows its time periods; when nothing is stored, the
	 * label keeps its layout text. A non-empty period string is also stored in illegalParkBean.
	 */
	private void initTimePeriods() {
		String buildTimePeriod = null;
		if (CommonUtils.isEmpty(pref.getEe110Logic())) {
			return;
		}
		Ee110Dispatcher.EE110Logic ee110Logic = new Gson().fromJson(pref.getEe110Logic(), Ee110Dispatcher.EE110Logic.class);
		buildTimePeriod = buildTimePeriod(ee110Logic.periods);
		if (CommonUtils.isEmpty(buildTimePeriod)) {
			timeText.setText(String.format(getString(R.string.time_period_format),getString(
					R.string.unkown_time_period)));
		} else {
			timeText.setText(String.format(getString(R.string.time_period_format),buildTimePeriod));
		}
		if (!CommonUtils.isEmpty(buildTimePeriod)) {
			illegalParkBean.setTimeperiod(buildTimePeriod);
		}
	}

	/**
	 * Joins each range as start-end separated by semicolons. Null entries are skipped and the
	 * trailing separator is removed. For example, 07:00-09:00 and 17:00-19:00 give
	 * "07:00-09:00;17:00-19:00". A null or empty list, or a list of nulls only, gives "".
	 */
	private String buildTimePeriod(List<TimeRangeInfo> list){
		if (list == null)
			return "";
		if (list.isEmpty())
			return "";
		StringBuilder stringBuilder = new StringBuilder();
		for (TimeRangeInfo rangeInfo : list) {
			if (rangeInfo == null){
				continue;
			}
			stringBuilder.append(rangeInfo.getStartTime()).append("-").append(rangeInfo.getEndTime()).append(";");
		}
		if (stringBuilder.length()> 0)
			stringBuilder.deleteCharAt(stringBuilder.length()-1);
		return stringBuilder.toString();
	}
	
	private void initLocation() {
		latitude = LocationHelper.getInstance(this).getLatitude();
		longitude = LocationHelper.getInstance(this).getLongitude();
		currentAddress = LocationHelper.getInstance(this).getAddress();
	}

	public static void createIntent(Context context) {
		createIntent(context,ORIGINAL_SOURCE);
	}

	/**
	 * Starts this screen in the given mode; the no-mode overload uses ORIGINAL_SOURCE.
	 */
	public static void createIntent(Context context,int comeFrom) {

		Intent intent = new Intent(context, IllegalParkingActivity.class);
		intent.putExtra("comeFrom",comeFrom);
		context.startActivity(intent);
	}
	/**
	 * Cache-mode entry: parkBean is the CollectReportBean JSON that onCreate parses and that
	 * afterCrazyWork and onResponse read again to delete the cached row after a successful submit.
	 */
	public static void createIntent(Context context,String parkBean,int comefrom) {

		Intent intent = new Intent(context, IllegalParkingActivity.class);
		intent.putExtra("comeFrom",comefrom);
		intent.putExtra("parkBean",parkBean);
		context.startActivity(intent);
	}

	/**
	 * Asks GuardService to start location updates through an action string rather than a bound
	 * connection.
	 */
	private void startLocation() {
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("start_location_action");
		startService(intent);
	}

	@Override
	protected void initView() {
		super.initView();
		// The title differs between the original random-capture mode and the police modes, which
		// is why comeFrom must be set before this call.
		tvMiddleTitle.setText(getString(comeFrom == ORIGINAL_SOURCE?R.string.random_capture:R.string.illegal_park_collect_string));
		tvRightText.setVisibility(View.GONE);
		rightMenuLayout.setVisibility(View.VISIBLE);
		select_load_layout = (LinearLayout) findViewById(R.id.new_all_layout);
		select_load_layout.setOnClickListener(this);
		mainLoad = (TextView)select_load_layout.findViewById(R.id.main_load_text);
		subLoad = (TextView)select_load_layout.findViewById(R.id.sub_load_text);
		timeText = (TextView)select_load_layout.findViewById(R.id.time_period_text);
		front_close = (RelativeLayout) findViewById(R.id.positive_close);
		front_all = (RelativeLayout) findViewById(R.id.positive_all);
		back_all = (RelativeLayout) findViewById(R.id.back_all);
		notice_layout = (RelativeLayout) findViewById(R.id.notice_layout);
		front_close.setOnClickListener(this);
		front_all.setOnClickListener(this);
		back_all.setOnClickListener(this);
		front_close_img = (ImageView) findViewById(R.id.positive_close_img);
		front_all_img = (ImageView) findViewById(R.id.positive_all_img);
		back_all_img = (ImageView) findViewById(R.id.back_all_img);
		frontCloseImgAnim = (ImageView) findViewById(R.id.positive_close_img_anim);
		frontAllImgAnim = (ImageView) findViewById(R.id.positive_all_img_anim);
		backAllImgAnim = (ImageView) findViewById(R.id.back_all_img_anim);
		front_close_img.setOnClickListener(this);
		front_all_img.setOnClickListener(this);
		back_all_img.setOnClickListener(this);
		btnsLayout = (LinearLayout) findViewById(R.id.enter);
		captureBtn = (Button) findViewById(R.id.capture_btn);
		captureBtn.setOnClickListener(this);
		uploadBtn = (Button) findViewById(R.id.upload_btn);
		uploadBtn.setOnClickListener(this);

		// The police form reports road changes, cache and commit back through PoliceFrameListener,
		// implemented at the end of this class.
		policeEE110Frame = (PoliceEE110Frame) findViewById(R.id.police_ee110_include);
		policeEE110Frame.setPoliceFrameListener(this);

	}

	/**
	 * Returns true only when the path is non-empty and the file exists on disk.
	 */
	private boolean canCaptureAgain(String image_path) {
		if (CommonUtils.isEmpty(image_path))
			return false;
		File file = new File(image_path);
		if (!file.exists())
			return false;
		
		return true;
	}

	/**
	 * Caps the value at INTERVAL: 12,000 becomes 10,000, while 6,500 stays 6,500.
	 */
	private void setCountDownDuration(long duration) {
		countDownDuration = duration >= INTERVAL ? INTERVAL : duration;
	}
	private long getCountDownDuration() {
		return countDownDuration;
	}
	/**
	 * Builds the timer once with the duration current at that moment, ticking every second;
	 * handleCountDown nulls the old timer first so that a new duration takes effect.
	 */
	private void initCountDownTimer() {
		if (countDownTimer != null)
			return;
		countDownTimer = new CountDownTimer(getCountDownDuration(),1000) {
			
			@Override
			public void onTick(long left_duration) {
				countdownOngoing = true;
				// Both branches set the same level on all three animation views and advance
				// temp_counter; they differ only in logging.
				if (getCountDownDuration() == INTERVAL) {
					int timeLevel = (int) temp_counter;
					frontCloseImgAnim.setImageLevel(timeLevel);
					frontAllImgAnim.setImageLevel(timeLevel);
					backAllImgAnim.setImageLevel(timeLevel);
					temp_counter ++;
				}else {
					int timeLevel = (int) temp_counter;
					CommonUtils.log(TAG,"the has counter when enter view again === "+temp_counter);
					frontCloseImgAnim.setImageLevel(timeLevel);
					frontAllImgAnim.setImageLevel(timeLevel);
					backAllImgAnim.setImageLevel(timeLevel);
					temp_counter ++;
					
				}
				
			}
			
			@Override
			public void onFinish() {
				CommonUtils.log(TAG,"onfinish count down----->");
				countDownTimer.cancel();
				countdownOngoing = false;
				clearAnimation();
				temp_counter = 0;
			}
		};
	}
	
	/**
	 * Removes the countdown overlays from all three angles; exceptions are caught and printed so
	 * teardown can go on.
	 */
	private void clearAnimation(){
		try {
			frontCloseImgAnim.setImageDrawable(null);
			frontAllImgAnim.setImageDrawable(null);
			backAllImgAnim.setImageDrawable(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Creates the timer when none exists, then starts it.
	 */
	private void startInterval() {

		if (countDownTimer == null) {
			initCountDownTimer();
		}
		countDownTimer.start();
	}

	private void showCacheList() {
		CacheRecordActivity.start(this, 406);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.new_all_layout:
			showMapView(0);
			break;
		case R.id.positive_close:
			onclickEvent(R.id.positive_close,illegalParkBean);
			break;
		case R.id.positive_all:
			onclickEvent(R.id.positive_all,illegalParkBean);
			break;
		case R.id.back_all:
			onclickEvent(R.id.back_all,illegalParkBean);
			break;
		case R.id.right_menu_layout:
			// Police users get the manager menu and other users the client menu.
			if (NetworkUtils.isPoliceUser(this)) {
				showManagerMenu();
			}else {
				showClientMenu();
			}
			
			break;
		case R.id.upload_btn:
			actionCommit();
			break;
		case R.id.capture_btn:
			showListDialog(this);
			break;
		case R.id.positive_close_img:
			 if (!CommonUtils.isEmpty(FRONT_CLOSE_PATH)) {
					CommonUtils.viewImage(this, FRONT_CLOSE_PATH);
			 }else {
				 onclickEvent(R.id.positive_close,illegalParkBean);
			 }
			break;
		case R.id.positive_all_img:
			 if (!CommonUtils.isEmpty(FRONT_ALL_PATH)) {
				 CommonUtils.viewImage(this, FRONT_ALL_PATH);
			 }else {
				 onclickEvent(R.id.positive_all,illegalParkBean);
			 }
			break;
		case R.id.back_all_img:
			 if (!CommonUtils.isEmpty(BACK_ALL_PATH)) {
				 CommonUtils.viewImage(this, BACK_ALL_PATH);
			 }else {
				 onclickEvent(R.id.back_all,illegalParkBean);
			 }
			break;
		}
	}


	/**
	 * Position 0 opens the report record list and position 1 opens the help screen.
	 */
	private void showClientMenu(){
		String[] menus = getResources().getStringArray(R.array.illegal_report_array);
		PopupMenu popupMenu = new PopupMenu(this, menus);
		popupMenu.setBackgroundResource(R.drawable.listview_background);
		popupMenu.enableFocus(true);
		popupMenu.enableOutsideTouch(true);
		popupMenu.setOnItemClickListener(new PopupMenu.MenuItemClickListener() {
			@Override
			public void onMenuItemClick(View view, int position) {
				switch (position) {
					case 0:
						IllegalParkReportRecordActivity.createIntent(IllegalParkingActivity.this);
						break;
					case 1:
						IllegalHelpActivity.createIntent(IllegalParkingActivity.this,0);
						break;
				}
			}
		});
		popupMenu.showMenu(rightMenuLayout, 0, 5);
	}
	
	/**
	 * Non-cancelable picker whose positions 0, 1 and 2 map to front close, front full and back
	 * full; an empty string array shows nothing.
	 */
	private void showListDialog(Context context) {
		String[] strings = getResources().getStringArray(R.array.ee110_capture_array);
		if (strings.length == 0)
			return;
		final ListDialog listDialog = new ListDialog(context, strings, null);
		listDialog.cancelable(false).show();
		listDialog.setOnOperItemClickListener(new OperItemClickListener() {
			
			@Override
			public void onOperItemClick(AdapterView<?> adapterview, View view, int position,
										long arg3) {
				listDialog.dismiss();
				if (position == 0) {
					onclickEvent(R.id.positive_close,illegalParkBean);
				} else if (position == 1) {
					onclickEvent(R.id.positive_all,illegalParkBean);
				}
				else if (position == 2) {
					onclickEvent(R.id.back_all,illegalParkBean);
				}
			}
		});
	}

	/**
	 * 生成当前照片的临时记录
	 * 
	 * @param angel
	 *            拍照角度
	 */
	private EE110ReportBean saveTempIllegal(int angel) {
		// Builds the temporary record saved after each shot. Only paths whose files exist are set,
		// and only the angle just captured gets a timestamp. The joined paths keep empty slots:
		// with only front full captured at /img/a.jpg the result is ",/img/a.jpg,".
		EE110ReportBean reportBean = new EE110ReportBean();
		reportBean.setType(1);
		reportBean.setArea(LocationHelper.getInstance(this).getAddress());
		if (!CommonUtils.isEmpty(FRONT_CLOSE_PATH) && new File(FRONT_CLOSE_PATH).exists()) {
			reportBean.setFrontClosePath(FRONT_CLOSE_PATH);
			if (angel == POSITIVE_CLOSE_POSITION) {
				reportBean.setFrontCloseTime(System.currentTimeMillis()  + pref.getTimeOffset());
			}
		}
		
		if (!CommonUtils.isEmpty(FRONT_ALL_PATH) && new File(FRONT_ALL_PATH).exists()) {
			reportBean.setFrontAllPath(FRONT_ALL_PATH);
			if (angel == POSITIVE_ALL_POSITION) {
				reportBean.setFrontAllTime(System.currentTimeMillis() + pref.getTimeOffset());
			}
		}
		
		if (!CommonUtils.isEmpty(BACK_ALL_PATH) && new File(BACK_ALL_PATH).exists()) {
			reportBean.setBackAllPath(BACK_ALL_PATH);
			if (angel == BACK_ALL_POSITION) {
				reportBean.setBackAllTime(System.currentTimeMillis() + pref.getTimeOffset());
			}
		}

		reportBean.setLastSelectPos(angel);
		reportBean.setMain_line(illegalParkBean.getMainLoad());
		reportBean.setSub_line(illegalParkBean.getSubLoad());
		String finalfilepaths = FRONT_CLOSE_PATH + "," + FRONT_ALL_PATH
				+ "," + BACK_ALL_PATH;
		reportBean.setMain_line(illegalParkBean.getMainLoad());
		reportBean.setGps(longitude + "," + latitude);
		reportBean.setPaths(finalfilepaths);
        // The record time is server-adjusted, like save_time in handleSaveIllegalCollect.
        reportBean.setRecord_time(System.currentTimeMillis() + pref.getTimeOffset());
		reportBean.setUuid(uuid);
		return reportBean;
	}

	/**
	 * 安全验证：
	 * 1. 提交或者缓存时，所有的图片是否存在
	 * 2. 拍摄后到提交或者缓存的时间间隔不能超过两个小时
	 * 3. 拍摄的违法区域是否为空
	 */
	private void actionCommit() {
		if (CommonUtils.isEmpty(FRONT_CLOSE_PATH)
				|| CommonUtils.isEmpty(FRONT_ALL_PATH)
				|| CommonUtils.isEmpty(BACK_ALL_PATH)) {
			showToast(getString(R.string.please_prepare_all_angle_image_file));
			return;
		}
		File front_close_file = new File(FRONT_CLOSE_PATH);
		File front_all_file = new File(FRONT_ALL_PATH);
		File back_all_file = new File(BACK_ALL_PATH);
		if (!front_close_file.exists() || !front_all_file.exists() || !back_all_file.exists()) {
			showToast(getString(R.string.please_prepare_all_angle_image_file));
			return;
		}
		if (oldRecordTimeout) {
			showToast(R.string.illegal_capture_two_hours_limit);
			return;
		}
		// Uses the device clock without the server offset, because lastModified is a device
		// timestamp. Example: a file modified 7,200,000 ms ago or more fails.
		long currentTime = System.currentTimeMillis();
		if (currentTime - front_close_file.lastModified() >= LIMIT_INTERVAL) {
			showToast(R.string.front_close_time_limit);
			return;
		}
		if (currentTime - front_all_file.lastModified() >= LIMIT_INTERVAL) {
			showToast(R.string.front_all_time_limit);
			return;
		}
		if (currentTime - back_all_file.lastModified() >= LIMIT_INTERVAL) {
			showToast(R.string.back_all_time_limit);
			return;
		}
		
		if (illegalParkBean == null) {
			showToast(getString(R.string.forbid_take_picture));
			return;
		}
		if (CommonUtils.isEmpty(illegalParkBean.getMainLoad())
				|| CommonUtils.isEmpty(illegalParkBean.getSubLoad())) {
			showToast(getString(R.string.forbid_take_picture));
			return;
		}
		updateBottomBtns();
		String finalfilepaths = FRONT_CLOSE_PATH + "," + FRONT_ALL_PATH
				+ "," + BACK_ALL_PATH;
		// The report bean is filled from the static paths before clearVars empties them further
		// down.
		EE110ReportBean reportBean = new EE110ReportBean();
        reportBean.setType(1);
		reportBean.setArea(LocationHelper.getInstance(this).getAddress());
		reportBean.setFrontClosePath(FRONT_CLOSE_PATH);
		reportBean.setFrontAllPath(FRONT_ALL_PATH);
		reportBean.setBackAllPath(BACK_ALL_PATH);
		// Picture URLs are filled only for police users in the police modes; ee1102Body sends them
		// as the three picture fields.
		if ((comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) && NetworkUtils.isPoliceUser(this)) {
			reportBean.setPicUrl1(CommonUtils.getPicUrl(FRONT_CLOSE_PATH));
			reportBean.setPicUrl2(CommonUtils.getPicUrl(FRONT_ALL_PATH));
			reportBean.setPicUrl3(CommonUtils.getPicUrl(BACK_ALL_PATH));
		}
		reportBean.setMain_line(illegalParkBean.getMainLoad());
		reportBean.setSub_line(illegalParkBean.getSubLoad());
		reportBean.setGps(longitude + "," + latitude);
		reportBean.setPaths(finalfilepaths);
		reportBean.setIllegalLat(latitude);
		reportBean.setIllegalLon(longitude);

		// A record submitted from the cache takes its violation time from the form, which
		// initPoliceVars restored from the saved report, so the original capture time is kept.
		if(illegalTime == 0l && comeFrom == PLACE_CACHE_SOURCE){
			illegalTime = policeEE110Frame.getIllegalTime();
			CommonUtils.log(TAG,"从缓存提交时的的违法时间应该要是当时拍摄的时间 === "+ CommonUtils.formatTime(illegalTime));
		}

		// Otherwise falls back to the server-adjusted current time.
		reportBean.setIllegalTime(illegalTime > 0 ? illegalTime : System.currentTimeMillis() + pref.getTimeOffset());
		reportBean.setCarCategoryCode(policeEE110Frame.getDefaultCarCategoryCode());
		reportBean.setCarCategoryName(policeEE110Frame.getDefaultCarCategoryName());
		reportBean.setCarNum(policeEE110Frame.getDefaultCarNum());
		reportBean.setIllegalAreaCode(policeEE110Frame.getDefaultAreaCode());
		reportBean.setIllegalAreaName(policeEE110Frame.getDefaultAreaName());
		reportBean.setIllegalLoadCode(policeEE110Frame.getDefaultLoadCode());
		reportBean.setIllegalLoadName(policeEE110Frame.getDefaultLoadName());
		reportBean.setIllegalLoadSectionCode(policeEE110Frame.getDefaultLoadSectionCode());
		reportBean.setIllegalLoadSectionName(policeEE110Frame.getDefaultLoadSectionName());
		reportBean.setIllegalBehaviorCode(policeEE110Frame.getDefaultBehavior());
		reportBean.setIllegalBehaviorName(policeEE110Frame.getDefaultBehaviorName());
		// These later calls replace the coordinates set from latitude and longitude above with the
		// form's current position.
		reportBean.setIllegalAddress(policeEE110Frame.getCurrentAddress());
		reportBean.setIllegalLon(policeEE110Frame.getCurrentLongitude());
        reportBean.setIllegalLat(policeEE110Frame.getCurrentLatitude());
		CollectReportBean reportData = buildRequestData(finalfilepaths,reportBean);
		if (reportData == null) {
			return;
		}
		// While a submission is in progress, the method returns before anything is deleted or
		// cleared.
		if (uiResponseLogic.isSubmitting()) {
			return;
		}
		// Removes any saved record with the same path string before sending, so a temporary or
		// cached copy of this capture is not left behind; clearVars then resets the screen for the
		// next capture.
		ReportDatabase.getInstance(this).deleteByFilepaths(finalfilepaths);
        //上传时，所有操作都需要清除。
        clearVars();
		// File-upload route: a progress dialog keyed by the path string, then an upload task
		// queued on RequestQueue, with replies going to onResponse and onErrorResponse with a mode
		// value.
		if (NetworkUtils.useFileUpload(this)) {
			wrapperDialogLogic(finalfilepaths.trim());
			RequestTask task = ReportFactory.getInstance(this).createTask(reportData, this);
			UploadCallback uploadCallback = new UploadCallback(this);
			ReportUploadTask uploadTask = new ReportUploadTask(this, uploadCallback, task);
			RequestQueue.getInstance(this).add(uploadTask);
		}else {
			Map<String,String> headers = new HashMap<>();
			headers.put("jksxh","XMJJ_00002");
			headers.put("code", "YOUR_API_CODE");
			RequestManager manager = RequestManager.getInstance(this);
			manager.setListener(this);
			String urlString = manager.buildUrl(ApiConfig.ILLEGAL_PARK_REPORT, null);
			RequestBuilder.Builder builder = (RequestBuilder.Builder) new RequestBuilder.Builder(this)
					.setUrl(urlString)
					.setLoadingText(getString(R.string.commit_collect_ongoing))
					.setDialogMode(RequestTask.DialogMode.DIALOG)
					.setAction(192)
					.setRequestManager(manager);
			builder.setMethod(RequestTask.HttpMethod.BODY.ordinal());
			builder.setHeaders(headers);
			builder.setRequestManager(manager);
			// 45-second timeout for the direct request.
			builder.setTimeout(45 * 1000L);
			builder.setBody(ee1102Body(reportBean));
			builder.setResponseParser(new RequestTask.ResponseParser<String>() {
				@Override
				public boolean isValid(String s) {
					return false;
				}

				// Success means the reply parses as JSON with a non-null statusCode equal to 200;
				// empty, malformed or code-less replies count as failure.
				@Override
				public boolean isSuccess(String s) {
					if (!CommonUtils.isEmpty(s)) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							if (!jsonObject.isNull("statusCode")) {
								return jsonObject.getInt("statusCode") == 200;
							}
						} catch (Exception e) {
                            e.printStackTrace();
						}
					}

					return false;
				}

				@Override
				public String parseResponse(String s, RequestTask task) {
					return task.getResult();
				}
			});

			RequestTask task = builder.build();
			RequestManager.getInstance(this).execute(task);
		}

	}
	
	@Override
	public void afterCrazyWork(String result, int obj, String arg1, int requestCode, boolean isSuccess) {
		super.afterCrazyWork(result, obj, arg1, requestCode, isSuccess);
		uiResponseLogic.reset();
		if (requestCode == 192) {
			if (!isSuccess) {
				showToast(R.string.commmit_illegal_report_fail);
				return;
			}
			showToast(R.string.commmit_illegal_report_success);
			if (comeFrom == PLACE_CACHE_SOURCE) {
				String stringExtra = getIntent().getStringExtra("parkBean");
				CollectReportBean policeReportBean = new Gson().fromJson(stringExtra, CollectReportBean.class);
				ReportDatabase.getInstance(this).deleteByFilepaths(policeReportBean.getFilepaths());
				policeEE110Frame.setCacheButtonVisible(true);
				policeEE110Frame.setFieldsEnabled(true);
				enablePic(true);
			}
		}
	}
	
	/**
	 * Maps the report onto the WfxxBean body: plate number and type, formatted violation time,
	 * address, place code, behavior code, reporter details, the three picture URLs and GPS as
	 * strings. A null bean gives a null body.
	 */
	private String ee1102Body(EE110ReportBean bean){
		if (bean == null)
			return null;
		WfxxBean wfxxBean = new WfxxBean(); 
		wfxxBean.setHphm(bean.getCarNum());
		wfxxBean.setHpzl(bean.getCarCategoryCode());
		// Falls back to the server-adjusted current time when the bean has no violation time.
		wfxxBean.setWfsj(CommonUtils.formatTime(bean.getIllegalTime() > 0 ? bean.getIllegalTime(): (System.currentTimeMillis() + pref.getTimeOffset())));
		wfxxBean.setWfdd(bean.getIllegalAddress());
		// The place code is load code + section code + "000"; load "1001" with section "02" gives
		// "100102000".
		wfxxBean.setWfdddm(bean.getIllegalLoadCode() + bean.getIllegalLoadSectionCode() + "000");
		wfxxBean.setWfxw1(bean.getIllegalBehaviorCode());
		// Reporter name, phone and card come from the attached user; if none is found these fields
		// stay unset, and an empty phone is replaced by a fixed value.
		AttachUserResult info = NetworkUtils.getAttachUser(this);
		if (info != null) {
			wfxxBean.setLrrxm(info.getRealName());
			wfxxBean.setLrrlxdh(!CommonUtils.isEmpty(info.getTelephone()) ? info.getTelephone() : "10000");
			wfxxBean.setLrrid(info.getCard());
		}
		wfxxBean.setJbtp1(bean.getPicUrl1());
		wfxxBean.setJbtp2(bean.getPicUrl2());
		wfxxBean.setJbtp3(bean.getPicUrl3());
		wfxxBean.setLrsbh("QFJ000000002");
		wfxxBean.setWfdd_gps_la(String.valueOf(bean.getIllegalLat()));
		wfxxBean.setWfdd_gps_lo(String.valueOf(bean.getIllegalLon()));
		return new Gson().toJson(wfxxBean,WfxxBean.class);
	}

	/**
	 * Same checks and toasts order as actionCommit, with the cache-specific message for missing
	 * images. It then builds a report marked as cache, uses a request task only to obtain its
	 * CollectReportBean, stores that with the CACHE role, and clears the screen only after the
	 * save.
	 */
	private void actionCache(){
		if (CommonUtils.isEmpty(FRONT_CLOSE_PATH)
				|| CommonUtils.isEmpty(FRONT_ALL_PATH)
				|| CommonUtils.isEmpty(BACK_ALL_PATH)) {
			showToast(getString(R.string.please_prepare_all_angle_image_file2));
			return;
		}
		File front_close_file = new File(FRONT_CLOSE_PATH);
		File front_all_file = new File(FRONT_ALL_PATH);
		File back_all_file = new File(BACK_ALL_PATH);
		if (!front_close_file.exists() || !front_all_file.exists() || !back_all_file.exists()) {
			showToast(getString(R.string.please_prepare_all_angle_image_file2));
			return;
		}
		if (oldRecordTimeout) {
			showToast(R.string.illegal_capture_two_hours_limit);
			return;
		}
		long currentTime = System.currentTimeMillis();
		if (currentTime - front_close_file.lastModified() >= LIMIT_INTERVAL) {
			showToast(R.string.front_close_time_limit);
			return;
		}
		if (currentTime - front_all_file.lastModified() >= LIMIT_INTERVAL) {
			showToast(R.string.front_all_time_limit);
			return;
		}
		if (currentTime - back_all_file.lastModified() >= LIMIT_INTERVAL) {
			showToast(R.string.back_all_time_limit);
			return;
		}

		if (illegalParkBean == null) {
			showToast(getString(R.string.forbid_take_picture));
			return;
		}
		if (CommonUtils.isEmpty(illegalParkBean.getMainLoad())
				|| CommonUtils.isEmpty(illegalParkBean.getSubLoad())) {
			showToast(getString(R.string.forbid_take_picture));
			return;
		}
		updateBottomBtns();
		String finalfilepaths = FRONT_CLOSE_PATH + "," + FRONT_ALL_PATH
				+ "," + BACK_ALL_PATH;
		EE110ReportBean reportBean = new EE110ReportBean();
        reportBean.setType(1);
		reportBean.setArea(LocationHelper.getInstance(this).getAddress());
		reportBean.setFrontClosePath(FRONT_CLOSE_PATH);
		reportBean.setFrontAllPath(FRONT_ALL_PATH);
		reportBean.setBackAllPath(BACK_ALL_PATH);
		reportBean.setMain_line(illegalParkBean.getMainLoad());
		reportBean.setSub_line(illegalParkBean.getSubLoad());
		reportBean.setGps(longitude + "," + latitude);
		reportBean.setPaths(finalfilepaths);
		// The fallback here is the plain device time, without the server offset used in
		// actionCommit.
		reportBean.setIllegalTime(illegalTime>0? illegalTime : System.currentTimeMillis());
		reportBean.setCarCategoryCode(policeEE110Frame.getDefaultCarCategoryCode());
		reportBean.setCarCategoryName(policeEE110Frame.getDefaultCarCategoryName());
		reportBean.setCarNum(policeEE110Frame.getDefaultCarNum());
		reportBean.setIllegalAreaCode(policeEE110Frame.getDefaultAreaCode());
		reportBean.setIllegalAreaName(policeEE110Frame.getDefaultAreaName());
		reportBean.setIllegalLoadCode(policeEE110Frame.getDefaultLoadCode());
		reportBean.setIllegalLoadName(policeEE110Frame.getDefaultLoadName());
		reportBean.setIllegalLoadSectionCode(policeEE110Frame.getDefaultLoadSectionCode());
		reportBean.setIllegalLoadSectionName(policeEE110Frame.getDefaultLoadSectionName());
		reportBean.setIllegalBehaviorCode(policeEE110Frame.getDefaultBehavior());
		reportBean.setIllegalBehaviorName(policeEE110Frame.getDefaultBehaviorName());
		reportBean.setIllegalAddress(policeEE110Frame.getCurrentAddress());
		reportBean.setIllegalLon(policeEE110Frame.getCurrentLongitude());
        reportBean.setIllegalLat(policeEE110Frame.getCurrentLatitude());
        reportBean.setCache(true);

        //清除缓存中的记录
		ReportDatabase.getInstance(this).deleteByFilepaths(finalfilepaths);
		CollectReportBean reportData = buildCacheReportBean(finalfilepaths,reportBean);
		if (reportData == null)
			return;
		RequestTask task = ReportFactory.getInstance(this).createTask(reportData, this);
		if (task == null)return;
		CollectReportBean bean = task.getCollectReport();
		if (bean != null) {
			bean.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
			bean.setIsCache(1);
			ReportDatabase.getInstance(this).save(bean);
			showToast(R.string.add_cache_success);
			clearVars();
		}
	}


	/**
	 * Wraps the report for storage: collect type, state 0, save time, paths, user, task category,
	 * subject, the report as attach JSON, action 192, the address and GPS as "lon,lat". It returns
	 * null when the report is null, the paths are empty or the split list is empty.
	 */
	private CollectReportBean buildCacheReportBean(String filepaths,EE110ReportBean reportBean){
		if (reportBean == null)
			return null;
		if (CommonUtils.isEmpty(filepaths))
			return null;
		List<String> tempList = CommonUtils.split(filepaths, ",");
		if (tempList.isEmpty())
			return null;
		CollectReportBean reportData = new CollectReportBean();
		reportData.setCollect_type(CollectConstants.CollectType.ILLEGAL_PARK_COLLECT.ordinal());
		reportData.setUpload_report_state(0);
		reportData.setSave_time(System.currentTimeMillis());
		reportData.setFilepaths(filepaths);
		reportData.setUser(CommonUtils.getCurrentUser(this));
		reportData.setTaskCategory("info-collection");
		reportData.setTaskSubCategory("illegal-park-collection");
		reportData.setSubject(reportBean.getArea());
		String json = new Gson().toJson(reportBean,EE110ReportBean.class);
		reportData.setAttachData(json);
		reportData.setActionConstant(192);
		reportData.setGps_address(reportBean.getIllegalAddress());
		reportData.setGps(reportBean.getIllegalLon() + "," + reportBean.getIllegalLat());
		return reportData;
	}

	
	/**
	 * Same wrapping as buildCacheReportBean without the address and GPS fields. In the cache mode
	 * it also tags the CACHE role and cache flag.
	 */
	private CollectReportBean buildRequestData(String filepaths,EE110ReportBean reportBean){
		if (reportBean == null)
			return null;
		if (CommonUtils.isEmpty(filepaths))
			return null;
		List<String> tempList = CommonUtils.split(filepaths, ",");
		if (tempList.isEmpty())
			return null;
		CollectReportBean reportData = new CollectReportBean();
		reportData.setCollect_type(CollectConstants.CollectType.ILLEGAL_PARK_COLLECT.ordinal());
		reportData.setUpload_report_state(0);
		reportData.setSave_time(System.currentTimeMillis());
		reportData.setUser(CommonUtils.getCurrentUser(this));
		reportData.setTaskCategory("info-collection");
		reportData.setTaskSubCategory("illegal-park-collection");
		reportData.setSubject(reportBean.getArea());
		reportData.setFilepaths(filepaths);
		String json = new Gson().toJson(reportBean,EE110ReportBean.class);
		reportData.setAttachData(json);
		reportData.setActionConstant(192);
		if (comeFrom == PLACE_CACHE_SOURCE) {
			reportData.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
			reportData.setIsCache(1);
			// Set after the attach JSON above was produced, so it changes only the bean object,
			// not the stored attachData.
			reportBean.setCache(true);
		}
		return reportData;
	}
	
	/**
	 * Opens the upload progress dialog. "Background" closes it and sends a notification keyed by
	 * the path string so the upload goes on out of view. "Cancel" closes it and cancels the upload
	 * with the same key. Both buttons null mDialog so changeProgress stops updating it.
	 */
	private void wrapperDialogLogic(final String key){
		DialogButtonListener closeClick = new DialogButtonListener() {
			
			@Override
			public void onBtnClick() {
				mDialog.close();
				mDialog = null;
				sendNotification(key, "fileupload_action");
			}

		};
		
		DialogButtonListener backClick = new DialogButtonListener() {
					
			@Override
			public void onBtnClick() {
				mDialog.close();
				mDialog = null;
				FileHelper.cancelUpload(key);
			}
			
		};
		mDialog = buildLoadingDialog(getString(R.string.upload_collect_progress), 
				2, new String[] {getString(R.string.background_exec),
						getString(R.string.cancel)}, closeClick,backClick);

	}

	/**
	 * Needs at least two listeners: e[0] becomes the close action and e[1] the back action; fewer
	 * would throw an index error.
	 */
	private LoadingDialog buildLoadingDialog(String msg,int flag,String[] names,DialogButtonListener...e) {
		return loadingDialog(msg, flag, names, e[0], e[1]);
	}
	
	/**
	 * In the 110 mode the plain buttons are hidden, so nothing changes. Otherwise the upload
	 * button is shown only when all three paths are set and every file exists.
	 */
	private void updateBottomBtns(){
		if (comeFrom == PLACE_110_SOURCE) {
			return;
		}
		if (CommonUtils.isEmpty(FRONT_CLOSE_PATH)
				|| CommonUtils.isEmpty(FRONT_ALL_PATH)
				|| CommonUtils.isEmpty(BACK_ALL_PATH)) {
			uploadBtn.setVisibility(View.GONE);
			return;
		}
			
		File front_close_file = new File(FRONT_CLOSE_PATH);
		File front_all_file = new File(FRONT_ALL_PATH);
		File back_all_file = new File(BACK_ALL_PATH);
		if (!front_close_file.exists() || !front_all_file.exists() || !back_all_file.exists()) {
			uploadBtn.setVisibility(View.GONE);
			return;
		}
			
		uploadBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * True only when latitude and longitude are both above zero and an address is known; a zero or
	 * negative coordinate counts as no fix.
	 */
	private boolean isGpsInfoValid(){
		if (pref.getLatitude() >0 && pref.getLongitude() > 0 && !CommonUtils.isEmpty(pref.getAddress()))
			return true;
		return false;
	}
	
	/**
	 * Resets everything for a new capture: overlays, paths, thumbnails, the upload button, the
	 * countdown and angle lock, the remembered record and isNewRecord. In the police modes it also
	 * resets the form.
	 */
	private void clearVars(){
		clearAnimation();
		FRONT_CLOSE_PATH ="";
		FRONT_ALL_PATH = "";
		BACK_ALL_PATH = "";
		front_close_img.setImageDrawable(null);
		front_all_img.setImageDrawable(null);
		back_all_img.setImageDrawable(null);
		updateBottomBtns();
		countdownOngoing = false;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		currentClickAngleRes = R.id.positive_close;
		oldCollectReport = null;
		isNewRecord = true;
		if(comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE){
			policeEE110Frame.resetToDefaults();
		}
	}


	@Override
	public void onDeliveryMessage(Map<String, Object> data) {
		super.onDeliveryMessage(data);
		if (isFinishing()) {
			return;
		}
		String className = (String) data.get("class_name");
		if (!className.equals(IllegalParkingActivity.class.getName())) {
			return;
		}
		int event = (int) data.get("what");
		Object obj = data.get("obj");
		switch (event) {
			case 9105:
				if (!Ee110Dispatcher.getInstance(this).getPoliceLoadResults().isEmpty()
						&& !Ee110Dispatcher.getInstance(this).isLoadingPoints()) {
					policeEE110Frame.loadOptions(true,true,((Integer) data.get("arg1")));
				}else {
					CommonUtils.log(TAG,"the load police result = "+Ee110Dispatcher.getInstance(this).isLoadingPoints());
				}
				break;
		}
	}
	
	/**
	 * Gate before any shot. During a countdown only the locked angle can be retaken. The original
	 * mode requires roads to be set. GPS must be on. The state passed on is 7 without network, 5
	 * when location data is complete, otherwise 2. In state 5, an angle whose tip was hidden
	 * earlier goes straight to the camera; every other case shows the angle popup.
	 */
	private void onclickEvent(int res_id,IllegalParkBean illegalParkBean) {
		if (countdownOngoing && currentClickAngleRes != res_id) {
			showToast(R.string.capture_110_interval_limit);
			return;
		}
		if (illegalParkBean == null) 
			return;
		String mainLoad = illegalParkBean.getMainLoad();
		String subLoad = illegalParkBean.getSubLoad();
		if (comeFrom == ORIGINAL_SOURCE) {
			// With neither road set the generic prompt is shown; with only the main road set, the
			// toast names that road and asks for the sub road.
			if ( CommonUtils.isEmpty(mainLoad) && CommonUtils.isEmpty(subLoad)) {
				if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
					showToast(getString(R.string.forbid_take_picture2));
				}else {
					showToast(getString(R.string.forbid_take_picture));
				}
				
				return;
			}else if (CommonUtils.isEmpty(subLoad)) {
				showToast(getString(R.string.sub_road_tip,mainLoad));
				return;
			}
		}

		if (!CommonUtils.isGpsEnabled(this)) {
			showToast(getString(R.string.please_open_gps_loc));
			return;
		} else {
			int gps_panel_state = 2; 
			if (CommonUtils.isNetworkAvailable(this)) {
				// Example: network up, latitude 24.4, longitude 118.1 and an address stored give
				// 5; a missing address gives 2.
				gps_panel_state = CommonUtils.isGpsEnabled(this) ? (isGpsInfoValid() ? 5 : 2)
						: gps_panel_state;
			}else {
				gps_panel_state = 7;
			}
			if (5 == gps_panel_state) {
					boolean showGoodTip = false;
					// The flag is true when the user earlier ticked "don't show again" for this
					// angle, so the popup is skipped.
					showGoodTip = res_id == R.id.back_all ? pref.isBackAllTipHidden()
							: res_id == R.id.positive_all ? pref.isFrontAllTipHidden()
							: res_id == R.id.positive_close ? pref.isFrontCloseTipHidden()
							: false;
					if (showGoodTip) {
						actionCapture(res_id);
						return;
					}
			}
			
			showAnglePop(this, gps_panel_state, res_id,0);
		}

	}

	/**
	 * Replaces illegalParkBean entirely with the map's JSON, so the time period shown afterwards
	 * comes from that JSON, not from initTimePeriods. An empty string changes nothing.
	 */
	private void fillLocation(String loadStr) {
		if (CommonUtils.isEmpty(loadStr)) {
			return;
		}
		illegalParkBean = new Gson().fromJson(loadStr, IllegalParkBean.class);
		mainLoad.setText(String.format(getString(R.string.main_load_format),illegalParkBean.getMainLoad()));
		subLoad.setText(String.format(getString(R.string.sub_load_format),illegalParkBean.getSubLoad()));
		timeText.setText(String.format(getString(R.string.time_period_format),illegalParkBean.getTimeperiod()));
	}

	/**
	 * Shows the bean's road, section and period in the selector labels; a null bean changes
	 * nothing.
	 */
	private void fillLocation(IllegalParkBean bean) {
		if (bean == null){
			return;
		}
		mainLoad.setText(String.format(getString(R.string.main_load_format),bean.getMainLoad()));
		subLoad.setText(String.format(getString(R.string.sub_load_format),bean.getSubLoad()));
		timeText.setText(String.format(getString(R.string.time_period_format),bean.getTimeperiod()));
	}

	
	/**
	 * 拍摄完一次照片后保存缓存
	 * @param angle 第几张照片
	 */
	private void handleSaveIllegalCollect(int angle) {
		isNewRecord = false;
		oldRecordTimeout = false;
		String finalfilepaths = FRONT_CLOSE_PATH + "," + FRONT_ALL_PATH
				+ "," + BACK_ALL_PATH;
		if (CommonUtils.isEmpty(finalfilepaths))
			return;
		if (!isNewRecord && oldCollectReport != null) {
			ReportDatabase.getInstance(this).deleteByFilepaths(oldCollectReport.getFilepaths());
		}
		EE110ReportBean tempbean = saveTempIllegal(angle);
		if (tempbean != null) {
			List<String> tempList = CommonUtils.split(finalfilepaths, ",");
			if (tempList.isEmpty())
				return;
			List<FileUploadInfo> infos = new ArrayList<FileUploadInfo>();
			for (int i = 0; i < tempList.size(); i++) {
				String path = tempList.get(i);
				if (CommonUtils.isEmpty(path))
					continue;
				FileUploadInfo info = new FileUploadInfo();
				info.setFileName(path.substring(path.lastIndexOf("/")+1, path.length()));
				info.setFilePath(path);
				infos.add(info);
			}
			CollectReportBean reportBean = new CollectReportBean();
			reportBean.setCollect_type(CollectConstants.CollectType.ILLEGAL_PARK_COLLECT.ordinal());
			reportBean.setUpload_report_state(0);
			// Server-adjusted save time, which fillOldReport compares against the same adjusted
			// clock.
			reportBean.setSave_time(System.currentTimeMillis() + pref.getTimeOffset());
			reportBean.setFilepaths(finalfilepaths);
			reportBean.setUploadInfos(infos);
			reportBean.setTaskCategory("info-collection");
			reportBean.setTaskSubCategory("illegal-park-collection");
			reportBean.setSubject(tempbean.getArea());
			String json = new Gson().toJson(tempbean,EE110ReportBean.class);
			reportBean.setAttachData(json);
			reportBean.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
			reportBean.setIsCache(1);
			oldCollectReport = reportBean;
			ReportDatabase.getInstance(this).save(reportBean);
		}

	}

	/**
	 * In the police modes the watermark shows the current address with a "nearby" suffix;
	 * otherwise it shows the selected main road.
	 */
	private String buildLoadName(){
		if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
			return currentAddress+"(周边)";
		}
		return illegalParkBean.getMainLoad();

	}
	
	/**
	 * Four watermark lines: device IMEI, violation time, place name and "lon,lat" read live from
	 * pref. The police modes print them as bare values; the original mode wraps each in a labeled
	 * format string.
	 */
	private LinkedList<String> buildShuiYinWords(long illegalTime) {
		LinkedList<String> words = new LinkedList<String>();
		String gps = pref.getLongitude() + ","+pref.getLatitude();
		words.addLast(String.format(getString(R.string.imei_string), DeviceUtil.getImei(this)));
		if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
			words.addLast(CommonUtils.formatTime(illegalTime));
			words.addLast(buildLoadName());
			words.addLast(gps);
		}
		else {
			words.addLast(String.format(getString(R.string.time_format), CommonUtils.formatTime(illegalTime)));
			words.addLast(String.format(getString(R.string.address_format), buildLoadName()));
			words.addLast(String.format(getString(R.string.gps_format), gps));
		}
		return words;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == ENTER_MAP_REQ) {
			if (data != null){
				String location = data.getStringExtra("loads");
				fillLocation(location);
			}
		}
		else if (requestCode == FRONT_CLOSE_CAPTURE) {
			// The path field is set before the existence check, so even a missing file replaces
			// the previous path for this angle.
			FRONT_CLOSE_PATH = tempImgName;
			File file = new File(tempImgName);
			if (!file.exists()) {
				showToast(R.string.file_unexit);
			}else {
				// Only the front close shot sets illegalTime; it also triggers plate recognition
				// in the police modes when the image can be recognized.
				illegalTime = pref.getTimeOffset() + System.currentTimeMillis();
				if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
					if (CommonUtils.canRecognize(FRONT_CLOSE_PATH, CommonUtils.PlateType.CAR)) {
						getRecognizer().recognize(0);
						showToast(R.string.doing_recognize);
					}else {
						showToast(R.string.cannot_recognize);
					}
				}
				// Only a successful watermark leads on to the thumbnail, the temporary save, a
				// full 10-second countdown from this angle and the button refresh; a failure just
				// shows a toast.
				boolean isDeal = ImageProcessor.addWatermark(this, FRONT_CLOSE_PATH, buildShuiYinWords(illegalTime));
				if (isDeal) {
					updateImg(FRONT_CLOSE_PATH, POSITIVE_CLOSE_POSITION);
					handleSaveIllegalCollect(POSITIVE_CLOSE_POSITION);
					setCountDownDuration(INTERVAL);
					handleCountDown(POSITIVE_CLOSE_POSITION);
					updateBottomBtns();
				}else {
					showToast(R.string.photo_process_fail);
				}
			}
		}else if (requestCode == FRONT_ALL_CAPTURE) {
			FRONT_ALL_PATH = tempImgName;
			File file = new File(tempImgName);
			if (!file.exists()) {
				showToast(R.string.file_unexit);
			}else {
				// The front full and back full watermarks use the current server-adjusted time,
				// not illegalTime.
				boolean isDeal = ImageProcessor.addWatermark(this, FRONT_ALL_PATH, buildShuiYinWords(System.currentTimeMillis() + pref.getTimeOffset()));
				if (isDeal) {
					updateImg(FRONT_ALL_PATH, POSITIVE_ALL_POSITION);
					handleSaveIllegalCollect(POSITIVE_ALL_POSITION);
					setCountDownDuration(INTERVAL);
					handleCountDown(POSITIVE_ALL_POSITION);
					updateBottomBtns();
				}else {
					showToast(R.string.photo_process_fail);
				}
			}
		}else if (requestCode == BACK_ALL_CAPTURE) {
			
			BACK_ALL_PATH = tempImgName;
			File file = new File(tempImgName);
			if (!file.exists()) {
				showToast(R.string.file_unexit);
			}else {
				boolean isDeal = ImageProcessor.addWatermark(this, BACK_ALL_PATH, buildShuiYinWords(System.currentTimeMillis() + pref.getTimeOffset()));
				if (isDeal) {
					updateImg(BACK_ALL_PATH, BACK_ALL_POSITION);
					handleSaveIllegalCollect(BACK_ALL_POSITION);
					setCountDownDuration(INTERVAL);
					handleCountDown(BACK_ALL_POSITION);
					updateBottomBtns();
				}else {
					showToast(R.string.photo_process_fail);
				}
			}
					
		}else if (requestCode == 1111){
			boolean isMain = data.getBooleanExtra("isMainLoad",true);
			String name = data.getStringExtra("name");
			String code = data.getStringExtra("code");
			if (isMain) {
				policeEE110Frame.setLoad(name,code);
			}else {
				policeEE110Frame.setSection(name,code);
			}
		}
	}


	/**
	 * Tears down any running timer through onFinish, which also resets temp_counter to 0. It then
	 * locks the given angle and puts the countdown drawable at level 0 on the other two angles, so
	 * they show their remaining wait. Finally it starts a new timer with the current
	 * countDownDuration.
	 */
	private void handleCountDown(int angle){
		CommonUtils.log(TAG,"the anglePosition ==== "+angle);
		//进行拍照倒计时处理
		if (countDownTimer != null) {
			countDownTimer.onFinish();
			countDownTimer = null;
		}
		clearAnimation();
		if (angle == POSITIVE_CLOSE_POSITION) {
			currentClickAngleRes = R.id.positive_close;
			frontAllImgAnim.setImageResource(R.drawable.ee110_anim);
			backAllImgAnim.setImageResource(R.drawable.ee110_anim);
			frontAllImgAnim.setImageLevel(0);
			backAllImgAnim.setImageLevel(0);
		}else if (angle == POSITIVE_ALL_POSITION) {
			currentClickAngleRes = R.id.positive_all;
			frontCloseImgAnim.setImageResource(R.drawable.ee110_anim);
			backAllImgAnim.setImageResource(R.drawable.ee110_anim);
			frontCloseImgAnim.setImageLevel(0);
			backAllImgAnim.setImageLevel(0);
		}else if (angle == BACK_ALL_POSITION) {
			currentClickAngleRes = R.id.back_all;
			frontCloseImgAnim.setImageResource(R.drawable.ee110_anim);
			frontAllImgAnim.setImageResource(R.drawable.ee110_anim);
			frontCloseImgAnim.setImageLevel(0);
			frontAllImgAnim.setImageLevel(0);
		}
		startInterval();
	}


	/**
	 * Loads the photo centre-cropped into the thumbnail for that angle; an empty path or missing
	 * file leaves the thumbnail untouched.
	 */
	private void updateImg(String url, int angle) {
		if (CommonUtils.isEmpty(url))
			return;
		File file = new File(url);
		if (!file.exists())
			return;
		if (angle == POSITIVE_CLOSE_POSITION) {
			ImageLoader.with(IllegalParkingActivity.this).load((Object) url).centerCrop().into(front_close_img);
			
		} else if (angle == POSITIVE_ALL_POSITION) {
			ImageLoader.with(IllegalParkingActivity.this).load((Object) url).centerCrop().into(front_all_img); 
		}
		else if (angle == BACK_ALL_POSITION) {
			ImageLoader.with(IllegalParkingActivity.this).load((Object) url).centerCrop().into(back_all_img);
		}
	}


	/**
	 * Builds "<yyyyMMddHHmmss>_0_0_<type>_<angle>.jpg" from the server-adjusted time, for example
	 * a back full shot gives "..._0_0_2_back_all.jpg". The type numbers match the position
	 * constants. An unknown id gives type 0 and an empty angle.
	 */
	private String getImageFileName(int res_id){
		
		String angle = "";
		int type = 0;
		if (res_id == R.id.positive_close) {
			angle = "front_close";
			type = 0;
		}else if (res_id == R.id.back_all) {
			angle = "back_all";
			type = 2;
		}else if (res_id == R.id.positive_all) {
			angle = "front_all";
			type = 1;
		}
		String date = CommonUtils.formatDate(LocationHelper.getInstance(IllegalParkingActivity.this).getTimeOffset() + System.currentTimeMillis(), "yyyyMMddHHmmss");
		StringBuilder fileName = new StringBuilder();
		fileName.append(date).append("_").append(0).append("_").append(0).append("_").append(type).append("_").append(angle).append(".jpg");
		return fileName.toString();
	}

	/**
	 * True only when a popup object exists and is not showing.
	 */
	private boolean anglePopValid(){
		if (anglePop == null) return false;
		return !anglePop.isShowing();
	}

	/**
	 * Builds a full-screen guide for the chosen angle with a sample image, title and text, plus
	 * three buttons whose labels and actions depend on gps_state. Its only caller, onclickEvent,
	 * passes 2, 5 or 7. A popup that is already showing blocks a second one.
	 */
	private void showAnglePop(Context context, final int gps_state,final int res_id,int onActivityResult) {
		if (anglePop != null && anglePop.isShowing()) {
			return;
		}
		final int popPosition = returnPosition(res_id);

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.angle_screen_one,null);
		RelativeLayout bg = (RelativeLayout) contentView
				.findViewById(R.id.pop_bg);
		TextView gps_alert_text = (TextView) contentView
				.findViewById(R.id.gps_alert_text);
		TextView show_text = (TextView) contentView
				.findViewById(R.id.show_text);
		TextView title_text = (TextView) contentView
				.findViewById(R.id.title_text);
		TextView take_picture_tip = (TextView) contentView
				.findViewById(R.id.take_picture_tip);
		ImageView show_img = (ImageView) contentView
				.findViewById(R.id.show_img);
		final CheckBox cb_nerver_show_tip = (CheckBox) contentView.findViewById(R.id.cb_nerver_show_tip);
		if (popPosition == POSITIVE_CLOSE_POSITION) {
			show_img.setBackgroundResource(R.drawable.cqjj_show);
			show_text.setText(getString(R.string.positive_close_show_text));
			title_text.setText(getString(R.string.positive_close_title));
			
		} else if (popPosition == POSITIVE_ALL_POSITION) {
			show_img.setBackgroundResource(R.drawable.cqqj_show);
			show_text.setText(getString(R.string.positive_all_show_text));
			title_text.setText(getString(R.string.positive_all_title));
		}
		else if (popPosition == BACK_ALL_POSITION) {
			show_img.setBackgroundResource(R.drawable.chqj_show);
			show_text.setText(getString(R.string.back_all_show_text));
			title_text.setText(getString(R.string.back_all_title));
		}


		LinearLayout func_panel = (LinearLayout) contentView
				.findViewById(R.id.func_panel);


		Button btn1 = (Button) func_panel.findViewById(R.id.btn1);
		Button btn2 = (Button) func_panel.findViewById(R.id.btn2);
		Button btn3 = (Button) func_panel.findViewById(R.id.btn3);
		// State 5 is the ready case: it shows the road name, a start-capture button and the "never
		// show again" box.
		switch (gps_state) {
		case 2:
			gps_alert_text
					.setText(getString(R.string.acquire_gps_fail));
			btn1.setVisibility(View.VISIBLE);
			if (!CommonUtils
					.isGpsEnabled(context)) {
				btn2.setVisibility(View.VISIBLE);
			} else {
				btn2.setVisibility(View.GONE);
			}
			btn3.setVisibility(View.VISIBLE);
			btn1.setText(getString(R.string.cancel));
			btn2.setText(getString(R.string.open_gps));
			btn3.setText(getString(R.string.try_again));
			take_picture_tip.setVisibility(View.GONE);
			break;
		case 3:
			gps_alert_text
					.setText(getString(R.string.gps_lib_unsupport));
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.VISIBLE);
			btn3.setVisibility(View.VISIBLE);
			btn1.setText(getString(R.string.cancel));
			btn2.setText(getString(R.string.view_area));
			btn3.setText(getString(R.string.try_again));
			take_picture_tip.setVisibility(View.GONE);
			break;
		case 1:
			gps_alert_text.setText(getString(R.string.acquiring_gps));
			btn1.setVisibility(View.VISIBLE);
			if (!CommonUtils.isGpsEnabled(context)) {
				btn3.setVisibility(View.VISIBLE);
			} else {
				btn3.setVisibility(View.GONE);
			}
			btn1.setText(getString(R.string.cancel));
			btn2.setText("");
			btn3.setText(getString(R.string.open_gps));
			btn2.setVisibility(View.GONE);
			take_picture_tip.setVisibility(View.GONE);
			break;
		case 5:
			String load = "";
			if (illegalParkBean != null) {
				load = CommonUtils.isEmpty(illegalParkBean.getMainLoad()) ? (CommonUtils.isEmpty(illegalParkBean.getSubLoad()) ? "" : illegalParkBean.getSubLoad())
						: illegalParkBean.getMainLoad();
			}

			gps_alert_text.setText(load);
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);
			btn1.setText(getString(R.string.cancel));
			btn2.setText("");
			btn3.setText(getString(R.string.start_capture));
			cb_nerver_show_tip.setVisibility(View.VISIBLE);
			take_picture_tip.setVisibility(View.VISIBLE);
			break;
		case 6:
			gps_alert_text.setText(getString(R.string.havent_vertify_text));
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);
			btn1.setText(getString(R.string.cancel));
			btn2.setText("");
			btn3.setText(getString(R.string.goto_vertify));
			take_picture_tip.setVisibility(View.GONE);
			break;
			case 7:
				gps_alert_text.setText(getString(R.string.havent_network_text));
				btn1.setVisibility(View.VISIBLE);
				btn2.setVisibility(View.VISIBLE);
				btn3.setVisibility(View.VISIBLE);
				btn1.setText(getString(R.string.cancel));
				btn2.setText(getString(R.string.network_setting));
				btn3.setText(getString(R.string.try_again));
				take_picture_tip.setVisibility(View.GONE);
				break;
		}
		// Tapping the background dismisses the popup without capturing.
		bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismissAnglePop();
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view1) {

					dismissAnglePop();

			}
		});
		// The middle button opens GPS settings in state 2 and network settings in state 7; in
		// state 3 it does nothing.
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (gps_state == 2) {
					actionOpenGps();
				}else if (gps_state == 3) {
					
				}
				else if(gps_state == 7){
						openNetwork();
				}
			}
		});
		// Retry states dismiss and run onclickEvent again, so GPS and network are checked afresh.
		// State 5 first saves the checkbox choice for this angle, then dismisses and opens the
		// camera.
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if (gps_state == 6) {
                    dismissAnglePop();
                }else if (gps_state == 1) {
					dismissAnglePop();
					actionOpenGps();
				} else if (gps_state == 2) {
					dismissAnglePop();
					actionTryAgain(res_id,illegalParkBean);
				}
				else if (gps_state == 7) {
					dismissAnglePop();
					actionTryAgain(res_id,illegalParkBean);
				}
				else if (gps_state == 3) {
					dismissAnglePop();
					actionTryAgain(res_id,illegalParkBean);
				}
				else if (gps_state == 5) {
					saveShowTip(popPosition,cb_nerver_show_tip.isChecked());
					dismissAnglePop();
					actionCapture(res_id);
				}

			}
		});
		// Match-parent size, outside-touchable and focusable, shown centered over the root layout.
		anglePop = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		anglePop.setBackgroundDrawable(new BitmapDrawable());
		anglePop.setOutsideTouchable(true);
		anglePop.setFocusable(true);
		anglePop.showAtLocation((View) findViewById(R.id.layout),
				Gravity.CENTER_VERTICAL, 0, 0);

	}

	private void actionTryAgain(int res_id,IllegalParkBean bean){
		onclickEvent(res_id, bean);
	}
	
	/**
	 * Nulls the popup after dismissal so the next showAnglePop builds a fresh one.
	 */
	private void dismissAnglePop(){
		if (anglePop != null && anglePop.isShowing()) {
			anglePop.dismiss();
			anglePop = null;
		}
	}
	
	
	/**
	 * Opens GPS settings only when GPS is off; otherwise it tells the user GPS is already on.
	 */
	private void actionOpenGps(){
		if (!CommonUtils.isGpsEnabled(this)) {
			CommonUtils.openGpsSettings(this);
		}else {
			showToast(getString(R.string.gps_has_open));
		}
	}
	
	/**
	 * Opens network settings only when no network is available; otherwise it shows a toast.
	 */
	private void openNetwork(){
		if (CommonUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_invalid));
		}else {
			CommonUtils.openNetworkSettings(this);
		}
	}
	
	/**
	 * Sets tempImgName before launching the camera with the request code for this angle;
	 * onActivityResult reads it back. An exception while building the path is printed and no
	 * camera is started.
	 */
	private void actionCapture(int res_id){
		try {
			if (res_id == R.id.positive_close) {
				tempImgName = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,URLDecoder.decode(getImageFileName(res_id),"UTF-8"));
				CameraUtils.takePicture(this, tempImgName, FRONT_CLOSE_CAPTURE);
			} else if (res_id == R.id.positive_all) {
				tempImgName = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,URLDecoder.decode(getImageFileName(res_id),"UTF-8"));
				CameraUtils.takePicture(this, tempImgName, FRONT_ALL_CAPTURE);
			}else if (res_id == R.id.back_all) {
				tempImgName = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,URLDecoder.decode(getImageFileName(res_id),"UTF-8"));
				CameraUtils.takePicture(this, tempImgName, BACK_ALL_CAPTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/* 
	 * 保存各角度是否不再显示拍摄提示
	 * */
	private void saveShowTip(int res , boolean showTip){
		switch (res) {
		case POSITIVE_CLOSE_POSITION:
			pref.setFrontCloseTipHidden(showTip);
			break;
		case POSITIVE_ALL_POSITION:
			pref.setFrontAllTipHidden(showTip);
			break;
		case BACK_ALL_POSITION:
			pref.setBackAllTipHidden(showTip);
			break;
		}
	}
	
	/**
	 * Unknown ids map to 0, the front close position.
	 */
	private int returnPosition(int res){
		int postion = 0;
		
		if (res == R.id.positive_close) {
			postion = POSITIVE_CLOSE_POSITION;
		}else if (res == R.id.positive_all) {
			postion = POSITIVE_ALL_POSITION;
		}else if (res == R.id.back_all) {
			postion = BACK_ALL_POSITION;
		}
		
		return postion;
	}
	
	@Override
	protected void onDestroy() {
		// Releases the recognizer only if one was created, since getRecognizer would otherwise
		// create one just to release it.
		super.onDestroy();
		clearAnimation();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		policeEE110Frame.clearCache();
		if (recognizer != null) {
			getRecognizer().release();
		}

		CommonUtils.releaseImageView(front_close_img);
		CommonUtils.releaseImageView(front_all_img);
		CommonUtils.releaseImageView(back_all_img);

		CommonUtils.releaseImageView(frontCloseImgAnim);
		CommonUtils.releaseImageView(frontAllImgAnim);
		CommonUtils.releaseImageView(backAllImgAnim);
	}

	
	/**
	 * Opens the map with the current road data as JSON and re-open set; the result comes back
	 * under ENTER_MAP_REQ. Without network only a toast is shown.
	 */
	private void showMapView(int page) {
		if (CommonUtils.isNetworkAvailable(this)) {
			Intent intent = new Intent(this,MapActivity.class);
			//将当前信息显示出来再地图模式下
			intent.putExtra("loads", new Gson().toJson(illegalParkBean,IllegalParkBean.class));
			intent.putExtra("page",page);
			intent.putExtra("re_open",true);
			startActivityForResult(intent,ENTER_MAP_REQ);

		}else {
			showToast(getString(R.string.network_invalid));
		}
	}

	@Override
	public void loadChange() {
		fillIllegalReportBean();
	}

	@Override
	public void onCache() {
		if (!isNewRecord  && oldCollectReport != null) {
			ReportDatabase.getInstance(this).deleteByFilepaths(oldCollectReport.getFilepaths());
		}
		actionCache();
	}

	@Override
	public void onCommit() {
		actionCommit();
	}

    /**
     * Replaces an empty plate or plate type with the "can't recognize" text. "Change" only closes
     * the dialog so the user can edit the form, and "capture again" re-enters the front close
     * capture flow.
     */
    private void showCheckInfoDialog(String carNum,String carCategory){
		String cant_recognize = getString(R.string.cant_recognize);
        if (CommonUtils.isEmpty(carNum)) {
            carNum = cant_recognize;
        }
        if (CommonUtils.isEmpty(carCategory)) {
            carCategory = cant_recognize;
        }
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(getString(R.string.please_check_info));
        dialog.setButtonMode(3);
        dialog.setMessageText((CharSequence) getString(R.string.check_info_format3,carNum,carCategory));
        dialog.setPositiveText(getString(R.string.change));
        dialog.setPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.close();
            }
        });
        dialog.setNegativeText(getString(R.string.capture_again));
        dialog.setNegativeListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.close();
                onclickEvent(R.id.positive_close,illegalParkBean);
            }
        });
        dialog.setCloseListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.close();
            }
        });
        dialog.display();
    }

	@Override
	public void onCarRecogCompleted(String number, String plateType) {
		if (!CommonUtils.isEmpty(number)) {
			policeEE110Frame.setCarNum(number);
		}
		if (!isFinishing()) {
			showCheckInfoDialog(number,plateType);

		}
	}

	@Override
	public void onIDCardRecogCompleted(String s, String s1, String s2, int i) {

	}

    @Override
    public void onServiceConnected(int resultType) {
        if (resultType == 0) {
            getRecognizer().doRecognize();
        }
    }

	/**
	 * Closes and drops the progress dialog if it is open.
	 */
	private void dismissDialog(){
		if (mDialog != null && mDialog.isOpen()) {
			mDialog.close();
			mDialog = null;
		}
	}

	@Override
	public void onErrorResponse(ErrorInfo errorInfo, int mode, int arg1, String arg2, int flag) {
		dismissDialog();
		uiResponseLogic.reset();
        if (errorInfo == null) {
            showToast(getString(R.string.commmit_illegal_report_fail));
            return;
        }
        ResponseData responseData = errorInfo.getResponse();
        if (responseData == null) {
            showToast(getString(R.string.commmit_illegal_report_fail));
            return;
        }
        Map<String,Object> map = (Map<String, Object>) responseData.data;
        if (map == null){
            showToast(getString(R.string.commmit_illegal_report_fail));
            return;
        }
        boolean state = Boolean.TRUE.equals(map.get("state"));
        if (state)
        	return;
        if (mode != 2) {
            if (map.get("result") != null) {
				ErrorResult result = (ErrorResult) map.get("result");
				if (result != null) {
					showToast(result.getMsg());
				}else {
					showToast(R.string.commmit_illegal_report_fail);
				}
		}else {
			showToast(R.string.commmit_illegal_report_fail);
		}

        }else {
        	// Unboxed directly, so a mode-2 error map must contain "status".
        	int errorCode = (int) map.get("status");
        	if (errorCode == 7020) {
				showToast(R.string.commmit_illegal_report_fail);
			}else if (errorCode == 7008){
				ErrorResult result = (ErrorResult) map.get("result");
				if (result != null) {
					showToast(result.getMsg());
				}else {
					showToast(R.string.commmit_illegal_report_fail);
				}
			}
			else if (errorCode == 7005) {
				showToast(R.string.file_modified);
			}
			else if (errorCode == 7014) {
				showToast(R.string.network_invalid);
			}
			else if (errorCode == 7007) {
				showToast(R.string.filepath_unexist);
			}
        }
		
	}

	@Override
	public void onResponse(Map<String, Object> t, int mode, int arg1, String pid, int flag) {
		uiResponseLogic.reset();
		if (t == null)
			return;
		if (t.get("state") == null) {
			return;
		}
		if (!(boolean)t.get("state")) 
			return;
			
		if (mode != 2 ) {
			dismissDialog();
			if (t.get("result") != null) {
				showToast(R.string.commmit_illegal_report_success);
				if (comeFrom == PLACE_CACHE_SOURCE) {
					String stringExtra = getIntent().getStringExtra("parkBean");
					CollectReportBean policeReportBean = new Gson().fromJson(stringExtra, CollectReportBean.class);
					ReportDatabase.getInstance(this).deleteByFilepaths(policeReportBean.getFilepaths());
					policeEE110Frame.setCacheButtonVisible(true);
					policeEE110Frame.setFieldsEnabled(true);
					enablePic(true);
				}
			}
		}else {
			Integer state = (Integer) t.get("status");
			if (state == 7002) {
				int progress = (int) t.get("progress");
				changeProgress(progress);
			} else if (state == 7001) {
			    changeProgress(100);
            }
        }
	}
	
	/**
	 * Ignored once the dialog has been closed or sent to the background, since mDialog is then
	 * null.
	 */
	private void changeProgress(int progress){
		if (mDialog == null)
			return;
		mDialog.updateProgress(progress);
	}


	
}
