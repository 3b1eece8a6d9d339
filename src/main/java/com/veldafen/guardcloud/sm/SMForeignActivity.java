/*
 * Runs the follow-up visit form for one foreign person passed in by intent. It pre-fills identity
 * and visa fields from that record and collects check items, a remark, the visiting officer's name
 * and phone, a feedback time and up to six image attachments. Saving builds a CollectReportBean
 * that carries the form as Gson JSON, shows a progress dialog and queues a ReportUploadTask;
 * progress and results come back through onResponse and onErrorResponse. The title-bar action
 * sends the task back with a chosen reason through a separate request, and its reply is handled in
 * afterCrazyWork under request code 338. Location is read once at creation and stamped onto images
 * and the report.
 */
package com.veldafen.guardcloud.sm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.CollectForeignBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.SmForeignPersonBean;
import com.veldafen.data.CollectConstants.CollectType;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback.ResponseCallback;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.net.http.request.RequestTask.DialogMode;
import com.veldafen.logic.net.http.request.RequestTask.Priority;
import com.veldafen.ui.AttachmentAdapter.CaptureItem;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.CollectRadioItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.widget.dialog.TimePickerDialog;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements three callback roles: upload results (ResponseCallback), binding and clicks for the
 * attachment grid (CollectListener), and attachment clicks on input items, which are left as
 * no-ops.
 */
public class SMForeignActivity extends BaseActivity implements ResponseCallback,
		CollectInnerView.CollectListener<Object>, CollectInputItem.AttachClickListener {
	/**
	 * Request codes passed to CameraUtils and matched again in onActivityResult.
	 */
	public final static int REQUEST_CAMERA = 1;
	public final static int REQUEST_GALLERY = 2;

	/**
	 * Sentinel path that marks the "add" tile in the attachment grid; it is compared with equals
	 * in layoutAdapter and innerClick and is never treated as a file.
	 */
	private static final String ADD_THUMB_FLAG = "add_thumb_flag";

	/**
	 * Checked in submit before a new upload is queued, and unlocked at the start of both response
	 * callbacks.
	 */
	private SubmitGuard submitGuard;
	private double latitude;
	private double longitude;
	private String location;
	private String gpsAddress;  			// gps定位地址信息
	/**
	 * Epoch millis set only when the time picker is confirmed; if it never is, 0 goes into the
	 * report.
	 */
	private long feedbackTime;
	private SmForeignPersonBean person;
	/**
	 * One-based index of the chosen send-back reason: list position 0 is stored as 1.
	 */
	private int revokeReason;
	private CollectInputItem countryItem;
	private CollectInputItem nameEnItem;
	private CollectInputItem birthdayItem;
	private CollectInputItem sexItem;
	private CollectInputItem phoneItem;
	private CollectInputItem idNumberItem;
	private CollectInputItem idDueTimeItem;
	private CollectInputItem visaTypeItem;
	private CollectInputItem reasonItem;
	private CollectInputItem visaNumberItem;
	private CollectInputItem issueTimeItem;
	private CollectInputItem issueDueTimeItem;
	private CollectRadioItem unitInfoItem;
	private CollectRadioItem stayInfoItem;
	private CollectRadioItem behaviorInfoItem;
	private CollectRadioItem abnormalInfoItem;
	private CollectInputItem remarkItem;
	private CollectInputItem policeItem;
	private CollectInputItem policePhoneItem;
	private CollectInputItem timeItem;
	private CollectInnerView mediaView;

	private String tempImagePath;			// 从相机返回的临时照片路径
	private LoadingDialog loadingDialog;

	/**
	 * The bean is stored under the key "bean", so SmForeignPersonBean must be Parcelable to match
	 * getParcelableExtra in initView.
	 */
	public static void start(Context context, SmForeignPersonBean bean) {
		Intent intent = new Intent(context, SMForeignActivity.class);
		intent.putExtra("bean", bean);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path so that a camera result arriving after the activity was
		// recreated can still find the photo file.
		if (savedInstanceState != null) {
			tempImagePath = savedInstanceState.getString("temp_image_path");
		}
		setContentView(R.layout.activity_sm_foreign);

		initView();
		// Latitude, longitude and address are read only here, so they are not refreshed while the
		// form stays open.
		loadLocation();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp_image_path", tempImagePath);
	}

	private void loadLocation() {
		latitude = LocationHelper.getInstance(this).getLatitude();
		longitude = LocationHelper.getInstance(this).getLongitude();
		// Joined as "longitude,latitude", e.g. longitude 120.1 and latitude 30.2 give
		// "120.1,30.2", and passed to ImageProcessor with the address.
		location = longitude + "," + latitude;
		gpsAddress = LocationHelper.getInstance(this).getAddress();
	}

	@Override
	protected void initView() {
		super.initView();

		// Shows the title-bar text used as the send-back action, which onClick routes to
		// showReturnReasonDialog.
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText("退回");
		// May be null; fillForm then leaves every field empty.
		person = (SmForeignPersonBean) getIntent().getParcelableExtra("bean");
		submitGuard = new SubmitGuard(this);
		tvMiddleTitle.setText("签证证件倒查回访");
		countryItem = (CollectInputItem) findViewById(R.id.collect_country);
		nameEnItem = (CollectInputItem) findViewById(R.id.collect_name_en);
		birthdayItem = (CollectInputItem) findViewById(R.id.collect_birthday);
		sexItem = (CollectInputItem) findViewById(R.id.collect_sex);
		phoneItem = (CollectInputItem) findViewById(R.id.collect_phone);
		idNumberItem = (CollectInputItem) findViewById(R.id.collect_id_number);
		idDueTimeItem = (CollectInputItem) findViewById(R.id.collect_id_due_time);
		visaTypeItem = (CollectInputItem) findViewById(R.id.collect_visa_type);
		reasonItem = (CollectInputItem) findViewById(R.id.collect_reason);
		visaNumberItem = (CollectInputItem) findViewById(R.id.collect_visa_number);
		issueTimeItem = (CollectInputItem) findViewById(R.id.collect_issue_time);
		issueDueTimeItem = (CollectInputItem) findViewById(R.id.collect_issue_due_time);
		unitInfoItem = (CollectRadioItem) findViewById(R.id.collect_unit_info);
		stayInfoItem = (CollectRadioItem) findViewById(R.id.collect_stay_info);
		behaviorInfoItem = (CollectRadioItem) findViewById(R.id.collect_behavior_info);
		abnormalInfoItem = (CollectRadioItem) findViewById(R.id.collect_abnormal_info);
		remarkItem = (CollectInputItem) findViewById(R.id.collect_remark);
		policeItem = (CollectInputItem) findViewById(R.id.collect_police);
		policePhoneItem = (CollectInputItem) findViewById(R.id.collect_police_phone);
		timeItem = (CollectInputItem) findViewById(R.id.collect_time);
		mediaView = (CollectInnerView) findViewById(R.id.media_record);
		// The grid's own add control is hidden and replaced by the sentinel tile inserted below.
		// Later attachments are also inserted at the front, so the sentinel always stays the last
		// item, which buildReportBean relies on.
		mediaView.setAddVisible(false);
		mediaView.setListener(this);
		mediaView.setHeadText("图片附件：（最多上传6个）");
		mediaView.setGridShow(true);
		CaptureItem addThumb = new CaptureItem();
		addThumb.setPath(ADD_THUMB_FLAG);
		addThumb.setType(0);
		mediaView.addItemFirst(addThumb);

		// Both clicks land in this activity's onClick.
		timeItem.setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		fillForm();
	}

	private void fillForm() {
		if (person != null) {
			countryItem.setValueText(person.getCcountry());
			nameEnItem.setValueText(person.getEnname());
			birthdayItem.setValueText(person.getBirthday());
			sexItem.setValueText(person.getCsex());
			phoneItem.setValueText(person.getTelephone());
			idNumberItem.setValueText(person.getPassno());
			// The ID due-time field is always shown empty, whatever the bean holds.
			idDueTimeItem.setValueText("");
			visaTypeItem.setValueText(person.getCsigntype());
			reasonItem.setValueText(person.getCentrresn());
			visaNumberItem.setValueText(person.getSignno());
			issueTimeItem.setValueText(person.getSigndate());
			issueDueTimeItem.setValueText(person.getSignvali());
			// Cllx chooses which check items show: 1 shows only the unit item, 2 shows only the
			// stay item, and any other value shows both. Hidden items are still read in
			// buildReportBean.
			if (person.getCllx() == 1) {
				unitInfoItem.setVisibility(View.VISIBLE);
				stayInfoItem.setVisibility(View.GONE);
			} else if (person.getCllx() == 2) {
				unitInfoItem.setVisibility(View.GONE);
				stayInfoItem.setVisibility(View.VISIBLE);
			} else {
				unitInfoItem.setVisibility(View.VISIBLE);
				stayInfoItem.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled camera or gallery results are ignored.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case REQUEST_CAMERA:
					// The photo path chosen before the camera started is the default. A URI in the
					// returned intent replaces it when present.
					String cameraImage = tempImagePath;
					if (data == null) {
						cameraImage = tempImagePath;
					} else {
						Uri uri = data.getData();
						if (uri != null) {
							cameraImage = FileUtils.getPath(this, uri);
						}
					}
					// 50 * 1024 * 1024 = 52,428,800 bytes; File.length() returns 0 for a file that
					// does not exist, so a missing file passes this check.
					if (new File(cameraImage).length() > 50 * 1024 * 1024) {
						showToast("文件大小不能超过50M");
						return;
					}
					// ImageProcessor stamps the photo with the location string and address. The
					// tile is added only when it reports success.
					boolean imageSave = ImageProcessor.processImage(this, cameraImage, location, gpsAddress);
					if (imageSave) {
						addMediaItem(0, cameraImage);
					} else {
						showToast(R.string.photo_process_fail);
					}

					break;
				case REQUEST_GALLERY:
					Uri uri = data.getData();
					String storageImage = FileUtils.getPath(this, uri);
					if (new File(storageImage).length() > 50 * 1024 * 1024) {
						showToast("文件大小不能超过50M");
						return;
					}
					// Type 0 files are copied into the app's image folder under a timestamped
					// name, so processing writes to the copy and leaves the picked file unchanged.
					if (CommonUtils.isFileType(storageImage, 0)) {
						// 添加图片

						String saveImage = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "traffic_collect_"
								+ System.currentTimeMillis() + ".jpg");
						CommonUtils.copyFile(new File(storageImage), saveImage);
						boolean saveNewImage = ImageProcessor.processImage(this, saveImage, location, gpsAddress);
						if (saveNewImage) {
							addMediaItem(0, saveImage);
						} else {
							showToast(R.string.photo_process_fail);
						}
					} else if (CommonUtils.isFileType("", 1)) {
						addImageIfExists("");
					} else if (CommonUtils.isFileType("", 2)) {
						addAudioIfExists("");
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * New items go to the front of the grid. An UnsupportedOperationException from the grid is
	 * logged and the item is dropped.
	 */
	private void addMediaItem(int mediaType, String filePath) {
		CaptureItem mediaItem = new CaptureItem();
		mediaItem.setType(mediaType);
		mediaItem.setPath(filePath);
		try {
			mediaView.addItemFirst(mediaItem);
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty paths and files that do not exist are ignored; otherwise the file is added as type 1.
	 */
	private void addImageIfExists(String imagePath) {
		if (CommonUtils.isEmpty(imagePath)) {
			return;
		}
		File file = new File(imagePath);
		if (file.exists()) {
			addMedia(1, imagePath);
		}
	}

	/**
	 * Same as addImageIfExists, but adds the file as type 2.
	 */
	private void addAudioIfExists(String audioPath) {
		if (CommonUtils.isEmpty(audioPath)) {
			return;
		}
		File file = new File(audioPath);
		if (file.exists()) {
			addMedia(2, audioPath);
		}
	}

	private void addMedia(int type, String path) {
		addMediaItem(type, path);
	}

	@Override
	public void onClick(View v) {
		// The base class sees each click before the ids handled here.
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.collect_time:
				showTimePicker();
				break;
			case R.id.right_text:
				showReturnReasonDialog();
				break;
			case R.id.tv_save:
				submit();
				break;
			default:
				break;
		}
	}

	private void showReturnReasonDialog() {
		String[] options = getResources().getStringArray(R.array.sm_foreign_send_back_reason);
		ListDialog listDialog = new ListDialog(this, options, null);
		listDialog.setTitle("请选择退回原因"); listDialog.show();
		// The listener is set after show(). Picking an item closes the list and sends the request
		// at once, with no second confirmation.
		listDialog.setOnOperItemClickListener((parent, view, position, id) -> {
			listDialog.dismiss();
			revokeReason = position + 1;
			submitRevoke();
		});
	}

	/**
	 * dialog展示，时间
	 */
	private void showTimePicker() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		LinearLayout viewGroup = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(),
				R.id.viewid);
		// The initial time is the device clock plus the LocationHelper time offset, so the picker
		// starts at the same adjusted clock that buildReportBean uses for save_time.
		String currentNetTime = CommonUtils.formatTime(System.currentTimeMillis()
				+ LocationHelper.getInstance(SMForeignActivity.this).getTimeOffset());
		final TimePickerDialog dialog = new TimePickerDialog(this, timepickerview, viewGroup,
				currentNetTime, true, false, true);
		dialog.setOnConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String timeString = dialog.getTime();
				timeItem.setValueText(timeString);
				// The pattern must match what dialog.getTime() returns, because the parsed value
				// becomes feedbackTime in millis in the default time zone.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				ParsePosition pos = new ParsePosition(0);
				Date feedbackDate = formatter.parse(timeString, pos);
				feedbackTime = feedbackDate.getTime();
			}
		});
		dialog.setCanceledOnTouchOutside(false); dialog.show();

	}

	/**
	 * Registers this activity on RequestManager so afterCrazyWork receives the reply. It returns
	 * silently when NetworkUtils has no attached user.
	 */
	private void submitRevoke() {
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.addListener(this);
		AttachUserResult attachUserResult = NetworkUtils.getAttachUser(this);
		if (attachUserResult == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pkTask", person.getPkTask());
		params.put("pkValue", person.getPkValue());
		params.put("policetele", attachUserResult.getTelephone());
		params.put("feedbackUser", attachUserResult.getRealName());
		params.put("revokeMsg", revokeReason);
		// This feedback time is today's date formatted as yyyy-MM-dd, not the value chosen in the
		// picker.
		params.put("feedbackTime", CommonUtils.formatDate(new Date().getTime(), "yyyy-MM-dd"));
		String requestUrl = requestManager.buildUrl(ApiConfig.REVOKE_TASK, params);
		// Request code 338 routes the reply to the matching branch in afterCrazyWork. The callback
		// is RequestManager, which passes the reply to its listeners.
		RequestTask requestTask = new RequestBuilder.Builder(this).url(requestUrl)
				.loadingText(getString(R.string.submiting_module)).requestCode(338).callback(requestManager)
				.priority(Priority.HIGH).dialogMode(DialogMode.DIALOG).build();
		RequestManager.getInstance(this).execute(requestTask);
	}

	@Override
	public void afterCrazyWork(String result, int resultCode, String desc, int requestCode,
							   boolean success) {
		super.afterCrazyWork(result, resultCode, desc, requestCode, success);
		// Replies that arrive after the screen started finishing are dropped.
		if (isFinishing()) {
			return;
		}
		if (requestCode == 338) {
			if (success) {
				try {
					if (!CommonUtils.isEmpty(result)) {
						// The reply is expected to look like {"data":{"code":...,"msg":...}}. Code
						// 200 shows a toast and closes the screen. A missing key makes
						// getJSONObject or getInt throw, which ends in the generic failure toast.
						JSONObject json = new JSONObject(result);
						JSONObject data = json.getJSONObject("data");
						if (data != null) {
							int code = data.getInt("code");
							if (code == 200) {
								showToast("退回成功");
								SMForeignActivity.this.finish();
							} else {
								String msg = data.getString("msg");
								showToast(TextUtils.isEmpty(msg) ? "退回成功" : msg);
							}
						}
					} else {
						// Reached only when the result string is empty; the message parser is then
						// given that empty result.
						String errorMsg = ApiConfig.getInstance(this).parseErrorMessage(result);
						showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.operate_fail) : errorMsg);
					}
				} catch (Exception e) {
					showToast(R.string.operate_fail);
				}

			}
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		// A null bean means validation failed and a toast was already shown.
		CollectReportBean reportBean = buildReportBean();
		if (reportBean == null) return;
		// ReportDatabase is keyed by the joined attachment paths. A new key is queued. A key whose
		// upload state is 1 only shows the progress dialog again. Any other state is queued again,
		// behind the same guard.
		if (!ReportDatabase.getInstance(this).contains(reportBean.getFilepaths())) {
			if (submitGuard.isLocked()) {
				return;
			}
			// The dialog is created before the task is queued, so early progress callbacks have a
			// dialog to update.
			uploadRecord(reportBean.getFilepaths(), true);
			// ReportFactory builds the request with this activity as its callback.
			// ReportUploadTask wraps it with an UploadCallback before it joins the shared
			// RequestQueue.
			RequestTask requestTask = ReportFactory.getInstance(this).createTask(reportBean, this);
			// 添加上传任务到任务队列中
			UploadCallback uploadCallback = new UploadCallback(this);
			ReportUploadTask reportUploadTask = new ReportUploadTask(this, uploadCallback,
					requestTask);
			RequestQueue.getInstance(this).add(reportUploadTask);
		} else {
			//已经在数据库中
			if (ReportDatabase.getInstance(this).getUploadState(reportBean
					.getFilepaths()) == 1) {
				CommonUtils.log("BaseActivity", "记录正在上传中，无需再创建新上传记录");
				uploadRecord(reportBean.getFilepaths(), true);
			} else {
				if (submitGuard.isLocked()) {
					return;
				}
				uploadRecord(reportBean.getFilepaths(), true);
				RequestTask requestTask = ReportFactory.getInstance(this).createTask(reportBean, this);
				// 添加上传任务到任务队列中
				UploadCallback uploadCallback = new UploadCallback(this);
				ReportUploadTask reportUploadTask = new ReportUploadTask(this, uploadCallback,
						requestTask);
				RequestQueue.getInstance(this).add(reportUploadTask);
			}
		}
	}

	/**
	 * Shows a type 2 progress dialog with two buttons. The first moves the upload to the
	 * background and broadcasts a notice carrying the path. The second closes the dialog and
	 * cancels the upload under the same path.
	 */
	private void uploadRecord(final String path, boolean isBackground) {
		DialogButtonListener backgroudListener = new DialogButtonListener() {
			@Override
			public void onBtnClick() { // 转为后台
				if (loadingDialog != null) {
					loadingDialog.close();
					loadingDialog = null;
					// 通知刷新
					sendNotification(path, "fileupload_action");
				}
			}
		};
		// Cancel closes the dialog and stops the upload queued under the path.
		DialogButtonListener btnListener = new DialogButtonListener() {
			@Override
			public void onBtnClick() { // 取消
				if (loadingDialog != null) {
					loadingDialog.close();
					loadingDialog = null;
				}
				FileHelper.cancelUpload(path);
			}
		};
		// 显示提交进度框
		loadingDialog = showLoadingDialog(
				getString(R.string.propaganda_submiting),
				2,
				new String[] {
						getString(R.string.background_exec),
						getString(R.string.cancel) },
				backgroudListener, btnListener);
	}

	/**
	 * Expects at least two listeners in the order background, then cancel; fewer throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private LoadingDialog showLoadingDialog(String content, int type, String[] rightBtn,
											DialogButtonListener... listeners) {
		return loadingDialog(content, type, rightBtn, listeners[0],
				listeners[1]);
	}

	private CollectReportBean buildReportBean() {
		// Each check item becomes 1 when checked and 0 otherwise.
		int unitInfo = unitInfoItem.isChecked() ? 1 : 0;
		int stayInfo = stayInfoItem.isChecked() ? 1 : 0;
		int behaviorInfo = behaviorInfoItem.isChecked() ? 1 : 0;
		int abnormalInfo = abnormalInfoItem.isChecked() ? 1 : 0;
		String remark = remarkItem.getValueText();
		String police = policeItem.getValueText();
		String policePhone = policePhoneItem.getValueText();
		// Checks run in order: officer name, then phone present, then mobile format. The first
		// failure shows a toast and returns null.
		if (TextUtils.isEmpty(police)) {
			showToast("请输入回访民警");
			return null;
		} else if (TextUtils.isEmpty(policePhone)) {
			showToast("请输入回访民警联系方式");
			return null;
		} else if (!CommonUtils.isMobile(policePhone)) {
			showToast("请输入正确的手机号");
			return null;
		}
		StringBuffer sb = new StringBuffer();
		final List items = mediaView.getItems();
		if (items != null && !items.isEmpty()) {
			// The loop stops before the last item because that item is the sentinel tile. For
			// example, items [img2, img1, add] yield "img2,img1," before the trailing comma is
			// removed.
			for (int i = 0; i < items.size() - 1; i++) {
				CaptureItem mediaItem = (CaptureItem) items.get(i);
				if (mediaItem != null) {
					String path = mediaItem.getPath();
					if (!CommonUtils.isEmpty(path)) {
						sb.append(path);
						sb.append(",");
					}
				}
			}
		}
		// Removes the trailing comma; nothing is removed when there are no attachments.
		if (sb.length() > 0) {
			sb = sb.deleteCharAt(sb.length() - 1);
		}
		CollectForeignBean data = new CollectForeignBean();
		// Person must be non-null here, since its fields fill the payload and subject.
		data.setPkValue(person.getPkValue());
		data.setWorkunit(unitInfo);
		data.setLiveaddr(stayInfo);
		data.setCentrsn(behaviorInfo);
		data.setException(abnormalInfo);
		data.setDescript(remark);
		data.setFeedbackUser(police);
		data.setPolicetele(policePhone);
		data.setFeedbackTime(feedbackTime);
		data.setCllx(person.getCllx());
		data.setPkTask(person.getPkTask());
		data.setAttachFile(sb.toString().trim());
		// The form fields are serialized into attachData, while filepaths holds the same
		// comma-joined paths as attachFile and is the key submit looks up.
		Gson gson = new Gson();
		CollectReportBean collectReportBean = new CollectReportBean();
		collectReportBean.setCollect_type(CollectType.FOREIGN_INFO_COLLECT.ordinal());
		collectReportBean.setUpload_report_state(0);
		collectReportBean
				.setSave_time(System.currentTimeMillis()
						+ LocationHelper.getInstance(this).getTimeOffset());
		collectReportBean.setFilepaths(sb.toString().trim());
		collectReportBean.setUser(CommonUtils.getUser(this));
		collectReportBean.setGps_address(gpsAddress);
		collectReportBean.setSubject("涉外人员:"+person.getEnname()) ;
		collectReportBean.setAttachData(gson.toJson(data, CollectForeignBean.class));
		collectReportBean.setActionConstant(337);
		return collectReportBean;
	}

	/**
	 * Clears the field after closing, so the progress updates that follow are ignored.
	 */
	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.close();
			loadingDialog = null;
		}
	}

	private void updateLoadingProgress(int pro) {
		if (loadingDialog == null) {
			return;
		}
		loadingDialog.setProgress(pro);
	}

	/**
	 * Unlocks the guard on every callback, including progress updates, before any checks.
	 * Callbacks whose state is missing or false are ignored. Request code 2 carries upload status,
	 * which moves the progress bar. Any other code closes the dialog and, when a result is
	 * present, confirms and finishes.
	 */
	public void handleCommitResponse(Map<String, Object> resultObj, int requstCode, int total, String url,
									 int surplus) {
		submitGuard.unlock();
		if (resultObj == null) {
			return;
		}
		if (resultObj.get("state") == null) {
			return;
		}
		if (!(Boolean) resultObj.get("state")) {
			return;
		}
		if (requstCode != 2) {
			dismissLoadingDialog();
			if (resultObj.get("result") != null) {
				showToast(R.string.commit_success);
				finish();
			}
		} else {
			// Status values other than the two handled below leave the dialog as it is.
			int operator = (Integer) resultObj.get("status");
			if (operator == 7002) { // 更新进度
				int progress = (Integer) resultObj.get("progress");
				updateLoadingProgress(progress);
			} else if (operator == 7001) { // 上传已完成
				updateLoadingProgress(100);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onErrorResponse(ErrorInfo error, int requstCode, int total, String url, int surplus) {
		// The dialog is closed and the guard unlocked before anything else. Each null step along
		// error, response and data falls back to the generic failure toast.
		dismissLoadingDialog();
		submitGuard.unlock();
		if (error == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}

		ResponseData requestError = error.getResponse();
		if (requestError == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		Map<String, Object> resoultObj = (Map<String, Object>) requestError.data;
		if (resoultObj == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		// An error whose state is true shows nothing.
		if (Boolean.TRUE.equals(resoultObj.get("state"))) {
			return;
		}
		// For codes other than 2, a toast appears only when a result is present, and it shows the
		// server message from ErrorResult.
		if (requstCode != 2) {
			if (resoultObj.get("result") != null) {
				ErrorResult errorResult = (ErrorResult) resoultObj.get("result");
				if (errorResult != null) {
					showToast(errorResult.getMsg());
				} else {
					showToast(R.string.commit_upload_fail);
				}
			}
		} else {

			// Each known status maps to one toast; an unknown status shows nothing.
			int operator = (Integer) resoultObj.get("status");
			if (operator == 7020) {
				showToast(R.string.commit_upload_fail);
			} else if (operator == 7008) { // showTips
				ErrorResult errorResult = (ErrorResult) resoultObj.get("result");
				if (errorResult != null) {
					showToast(errorResult.getMsg());
				} else {
					showToast(R.string.commit_upload_fail);
				}
			} else if (operator == 7005) { // 上次提交后记录内容已被修改 ，请重新编辑后提交
				showToast(R.string.file_modified);
			} else if (operator == 7014) {
				showToast(R.string.network_invalid);
			} else if (operator == 7007) { // 文件不存在
				showToast(R.string.filepath_unexist);
			}
		}
	}

	@Override
	public void layoutAdapter(int position, ViewHolder holder, Object item) {
		if (holder == null || item == null) {
			return;
		}
		switch (position) {
			case 0:
				RelativeLayout rlParent = (RelativeLayout) holder.getView(R.id.item);
				rlParent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						innerClick(position, v.getId(), item);
					}
				});
				ImageView thumb = (ImageView) holder.getView(R.id.thumb);
				ImageView delete = (ImageView) holder.getView(R.id.delete);
				ImageView play = (ImageView) holder.getView(R.id.thumb_play);
				// The play overlay is always hidden; audio is marked by its icon instead.
				play.setVisibility(View.GONE);
				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						innerClick(position, v.getId(), item);
					}
				});

				CaptureItem mediaItem = (CaptureItem) item;
				String path = mediaItem.getPath();
				if (CommonUtils.isEmpty(path)) {
					return;
				}
				// The sentinel tile gets the add drawable and no delete icon. Types 0 and 1 show a
				// thumbnail of the file only if it exists. Type 2 shows the audio icon.
				if (path.equals(ADD_THUMB_FLAG)) {
					delete.setVisibility(View.GONE);
					ImageLoader.with(this).load(Integer.valueOf(R.drawable.temp_add)).into(thumb);
				} else {
					delete.setVisibility(View.VISIBLE);
					int itemType = mediaItem.getType();
					if (itemType == 0 || itemType == 1) {
						File file = new File(path);
						if (file.exists()) {
							ImageLoader.with(this).load(Uri.fromFile(file)).into(thumb);
						}
					} else if (itemType == 2) {
						ImageLoader.with(this).load(Integer.valueOf(R.drawable.audio2)).into(thumb);

					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void innerClick(int position, int id, Object item) {
		if (position == 0) {
			if (id == R.id.item) {
				if (item == null) {
					return;
				}
				final CaptureItem mediaItem = (CaptureItem) item;
				if (CommonUtils.isEmpty(mediaItem.getPath())) {
					return;
				}
				if (mediaItem.getPath().equals(ADD_THUMB_FLAG)) {

					// The item count includes the sentinel, so with six attachments the size is 7
					// and further capture is refused.
					if (mediaView.getItems().size() > 6) {
						showToast(R.string.propaganda_media_num_over_6);
					} else {
						// Each permission step opens the capture dialog only when already granted.
						// Otherwise the request callbacks below continue the chain.
						if (requestIO()) {
							if (requestCamera()) {
								showCaptureDialog(this);
							}
						}
					}
				} else {
					File tempFile = new File(mediaItem.getPath());
					if (!tempFile.exists()) {
						showToast(R.string.file_unexit);
						return;
					}
					// Type 0 opens the image viewer, 1 the video player and 2 audio playback;
					// other types do nothing.
					switch (mediaItem.getType()) {
						case 0:
							CommonUtils.viewImage(this, mediaItem.getPath());
							break;
						case 1:
							CommonUtils.viewVideo(this, mediaItem.getPath());
							break;
						case 2:
							CommonUtils.playAudio(this, mediaItem.getPath());
							break;
					}
				}
			} else if (id == R.id.delete) {
				try {
					// A removal the grid refuses with UnsupportedOperationException is only
					// logged.
					mediaView.removeItem(item);
				} catch (UnsupportedOperationException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	protected void requestIOCallback(boolean isSuccess) {
		// Once IO is granted, the camera permission is asked next, and its callback opens the
		// capture dialog.
		super.requestIOCallback(isSuccess);
		if (isSuccess) {
			requestCamera();
		} else {
			showPermissionRefusedDialog(R.string.io_permission_request_message, true);
		}
	}

	@Override
	protected void requestCameraCallback(boolean isSuccess) {
		super.requestCameraCallback(isSuccess);
		if (isSuccess) {
			showCaptureDialog(this);
		} else {
			showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
		}
	}

	public void showCaptureDialog(final Context context) {
		final String[] item = getResources().getStringArray(R.array.finance_collect_capture_array);
		LinearLayout viewGroup = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(),
				R.id.viewid);
		final ListDialog dialog = new ListDialog(context, item, viewGroup);
		dialog.setCanceledOnTouchOutside(false); dialog.show();
		dialog.setOnOperItemClickListener(new OperItemClickListener() {

			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				switch (position) {
					case 0: // 拍照上传
						// The path is set before the camera starts and is kept in
						// onSaveInstanceState, so onActivityResult can find the photo even if no
						// URI comes back.
						tempImagePath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
								"traffic_collect_" + System.currentTimeMillis()
										+ ".jpg");
						CameraUtils.takePhoto(context, tempImagePath, REQUEST_CAMERA);
						break;
					case 1: // 本地添加
						// Gallery picks return a URI that onActivityResult resolves to a path.
						CameraUtils.pickImage(context, REQUEST_GALLERY);
						break;
					default:
						break;
				}
			}
		});

	}

	/**
	 * Grid item clicks are handled in innerClick, so this callback is left empty.
	 */
	@Override
	public void onItemClick(int position, Object item) {

	}

	@Override
	public void onResponse(Object resultObj, int requstCode, int total, String url, int surplus) {
		// Upload results arrive as a Map and are handled in handleCommitResponse.
		handleCommitResponse((Map) resultObj, requstCode, total, url, surplus);
	}

	@Override
	public void onAttachImgClick(int id) {

	}

	@Override
	public void onAttachTextClick(int id) {

	}


}
