/*
 * Collects a person's real name, ID card number, sex, birthday and a face photo, then passes them
 * as JSON to WriteRegisterInfoActivity. Two verification modes share the screen. In normal mode
 * the face photo comes from the camera or gallery; in live mode it comes from LiveDetectHelper.
 * refreshCheckTypeView swaps the two layouts according to authType. When isNeedCheckAgain is set,
 * onResume grants storage and then camera permission, which leads to loadUserInfo; that method
 * builds registerBean and, for re-check or supplement sources, fills it and the inputs from the
 * attached user. Pressing enter validates the input, then either queries the ID number (type 247
 * through startLoad, loadData and refreshView) or calls submitRegister, which compares faces in
 * live mode or opens the next screen.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.IXMResult;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.IdCardRecognizer;
import com.veldafen.logic.LiveDetectHelper;
import com.veldafen.ui.GestureManager;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.ViewUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实名认证界面，通过拍照或活体检测录入身份证信息
 */
public class PhotoRegisterActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, LiveDetectHelper.LiveDetectCallback, IdCardRecognizer.RecognizeCallback {

	/**
	 * Values of authType. In the check type dialog, position 0 selects MODE_LIVE and any other
	 * position selects MODE_NORMAL.
	 */
	public static final int MODE_NORMAL = 0;
	public static final int MODE_LIVE = 1;

	/**
	 * Request codes for startActivityForResult. Each camera slot has its own code, so
	 * onActivityResult knows which photo came back. Gallery picks share REQUEST_GALLERY and rely
	 * on pendingPhotoTarget instead.
	 */
	private static final int REQUEST_IDCARD_CAPTURE = 100;
	private static final int REQUEST_HEAD_CAPTURE = 101;
	private static final int REQUEST_REAL_IMG_THREE = 102;
	public static final int REQUEST_GALLERY = 103;
	public static final int REQUEST_REGISTER_INFO = 104;
	public static final int REQUEST_LIVE_DETECT = 1012;

	public static final int FLAG_OFF = 0;
	public static final int FLAG_ON = 1;

	EditText iccardInput, realNameInput;

	LinearLayout sexLayout;
	TextView sexText; // 1 女 , 0 男
	/**
	 * Sex code sent in registerBean: "0" for male, "1" for female, taken from the digit at index
	 * 16 of the ID number. It stays "0" until a valid 18-character number is entered or loaded.
	 */
	String sexValue = "0";

	LinearLayout birthdayLayout;
	TextView birthdayText;

	Button enterButton;

	TextView uploadProfileText, showTipText;

	String supplyUsername, supplyPassword;

	// ----------身份证不在线识别 START---------------

	LinearLayout switchCheckModeLayout;
	TextView iccardCheckTypeText;

	LinearLayout normalCheckTypeLayout;
	RelativeLayout imgThreeLayout;
	ImageView img3, realImgThree;

	// ----------身份证不在线识别 END---------------

	// ---------在线身份识别 START--------
	LinearLayout onlineCheckTypeLayout;

	RelativeLayout onlineImgOneLayout;
	ImageView onlineImgOne, onlineRealImgOne;

	/**
	 * Set in loadUserInfo when any role in the "roles" extra is one of the listed group codes, and
	 * it stays true for the rest of the loop. Controls the birthday row, the help texts and
	 * whether validateInput copies the birthday.
	 */
	boolean needBirthdayInput;

	/**
	 * True once a live detection result has returned, or when a CHECK_AGAIN user in live mode
	 * presses enter. submitRegister then runs a face comparison instead of opening the next screen
	 * directly.
	 */
	boolean liveDetectDone = false;

	/**
	 * Created lazily by getRecognizer; onDestroy releases it only if it was created.
	 */
	private IdCardRecognizer idCardRecognizer;

	/**
	 * 该界面代表的数据来源
	 */
	int sourceType;

	/**
	 * 身份证识别用的照片路径
	 */
	private String idcardPhotoPath = "";

	/**
	 * 正脸照片路径
	 */
	private String idcardFacePath = "";
	/**
	 * File written from the live detection image. In live mode it is the face photo that
	 * checkPhotoFilesExist and fillFaceIccardPath use; idcardFacePath plays that role in normal
	 * mode.
	 */
	private String livePhotoPath = "";

	/**
	 * 临时照片路径
	 */
	private String tempPhotoPath = "";

	/**
	 * Null until loadUserInfo runs, which happens only after both permission callbacks report
	 * granted. Validation, the photo checks and openWriteRegisterInfo all write into it.
	 */
	RegisterBean registerBean = null;

	/**
	 * 身份证查询结果
	 */
	Map<String, Object> idcardQueryResult;

	boolean fromGallery = false;

	/**
	 * Current verification mode. fillFromUserResult sets it from the attached user, and the check
	 * type dialog changes it.
	 */
	int authType = MODE_NORMAL;

	/**
	 * Whether live verification succeeded. In live mode openWriteRegisterInfo sends it as
	 * authResult 0 for passed and 1 otherwise, the same coding fillFromUserResult reads from the
	 * server.
	 */
	boolean authPassed;

	LiveDetectHelper liveDetectHelper;

	/**
	 * Slot a gallery pick is meant for, recorded before the picker opens. handleCroppedImage acts
	 * only when it is real_img_three.
	 */
	int pendingPhotoTarget;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Restores the path the camera was told to write to, so a capture result delivered to a
		// recreated activity still finds its file. onSaveInstanceState stores this path.
		if (savedInstanceState != null) {
			tempPhotoPath = savedInstanceState.getString("temp_photo_path");
		}
		setContentView(R.layout.photo_register_screen);

		// The caller's RegisterSource ordinal. Without this extra the screen behaves as a first
		// registration.
		sourceType = getIntent().getIntExtra("src",
				WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal());

		pendingPhotoTarget = R.id.real_img_one;

		initView();
		liveDetectHelper = new LiveDetectHelper(PhotoRegisterActivity.this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp_photo_path", tempPhotoPath);
	}

	/**
	 * Builds a single recognizer on first use and registers this activity as its callback, so
	 * onServiceConnected and onIDCardRecogCompleted reach this class.
	 */
	private IdCardRecognizer getRecognizer(){
		if (idCardRecognizer == null){
			idCardRecognizer = new IdCardRecognizer(PhotoRegisterActivity.this);
			idCardRecognizer.setCallback(this);
		}
		return idCardRecognizer;
	}

	private IdCardRecognizer getActiveRecognizer(){
		return getRecognizer();
	}

	@Override
	protected void initView(){
		super.initView();

		tvMiddleTitle.setText(getString(R.string.realname_identify_string));

		iccardInput = (EditText) findViewById(R.id.iccard_input);
		iccardInput.addTextChangedListener(this);

		realNameInput = findViewById(R.id.realname);

		sexLayout = findViewById(R.id.sex_layout);
		sexText = sexLayout.findViewById(R.id.sex_input);

		birthdayLayout = findViewById(R.id.borthday_layout);

		birthdayText = birthdayLayout.findViewById(R.id.borthday);

		enterButton = findViewById(R.id.enter_btn);
		enterButton.setOnClickListener(this);

		uploadProfileText = findViewById(R.id.upload_profile);
		showTipText = findViewById(R.id.show_txt);

		// ----------身份证不在线识别 START---------------
		normalCheckTypeLayout = findViewById(R.id.normal_check_type);
		imgThreeLayout = findViewById(R.id.imgthree_layout);
		imgThreeLayout.setOnClickListener(this);
		img3 = findViewById(R.id.img3);
		realImgThree = findViewById(R.id.real_img_three);
		realImgThree.setOnClickListener(this);

		switchCheckModeLayout = findViewById(R.id.switch_check_mode_layout);

		iccardCheckTypeText = switchCheckModeLayout.findViewById(R.id.iccard_check_type);

		switchCheckModeLayout.setOnClickListener(this);
		// ----------身份证不在线识别 END---------------

		// ---------在线身份识别 START--------
		onlineCheckTypeLayout = findViewById(R.id.online_check_type);
		onlineImgOneLayout = findViewById(R.id.online_imgone_layout);
		onlineImgOne = findViewById(R.id.online_imgone);
		onlineRealImgOne = findViewById(R.id.online_real_imgone);
		onlineRealImgOne.setOnClickListener(this);
		onlineImgOneLayout.setOnClickListener(this);

		View cropView = findViewById(R.id.auto_rec);
		cropView.setOnClickListener(this);

		// Shows the layout for the default normal mode until loadUserInfo or the dialog changes
		// authType.
		refreshCheckTypeView();

	}

	/**
	 * Creates a fresh registerBean and decides from the roles extra whether a birthday is needed.
	 * For sources other than a first registration, it then copies the attached user's saved data
	 * into the inputs and the bean. It returns early, leaving only the empty bean, when there is
	 * no attached user or the source is NORMAL_REGISTER.
	 */
	private void loadUserInfo(){
		registerBean = new RegisterBean();

		// 根据用户组判断是否需要录入生日
		List<String> groups = getIntent().getStringArrayListExtra("roles");
		if (groups != null && !groups.isEmpty()){
			for (String group : groups) {
				if (group.equals("UG_OFT") || group.equals("UG_110")
						|| group.equals("UG_VTP")
						|| group.equals("UG_XXCJZRR")|| group.equals("UG_FJ")
						|| group.equals("UG_HCD")|| group.equals("UG_PZS")
						|| group.equals("UG_TQXJ")|| group.equals("UG_COURIER")
						|| group.equals("UAV")) {
					needBirthdayInput |= true;
				} else {
					needBirthdayInput |= false;
				}

			}
		}

		if (needBirthdayInput) {
			birthdayLayout.setVisibility(View.VISIBLE);
			// 提示文字
			uploadProfileText.setText(getString(R.string.photo_register_normal_method_help_string));
			showTipText.setText(R.string.photo_register_live_detect_method_help_string);
		} else {
			birthdayLayout.setVisibility(View.GONE);
			uploadProfileText.setText(getString(R.string.photo_register_normal_method_society_string));
			showTipText.setText(R.string.photo_register_live_detect_method_society_string);
		}

		AttachUserResult user = NetworkUtils.getAttachUser(PhotoRegisterActivity.this);
		if (user == null) {
			return;
		}

		if (sourceType == WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal()) {
			// 如果是第一次注册，无需填充用户信息
			return;
		}

		// 填充用户信息
		if (!CommonUtils.isEmpty(user.getUsername())) {
			registerBean.setUsername(user.getUsername());
		}
		if (!CommonUtils.isEmpty(user.getRealName())) {
			realNameInput.setText(user.getRealName());
			registerBean.setRealName(user.getRealName());
		}
		if (!CommonUtils.isEmpty(user.getCard())) {
			iccardInput.setText(user.getCard());
			registerBean.setCard(user.getCard());
		}
		// The saved birthday is copied even when empty. validateInput overwrites it from the
		// screen only when needBirthdayInput is set.
		registerBean.setBirthday(user.getBirthday());
		if (needBirthdayInput) {
			// 如果该身份需要录入生日，优先填充原来生日数据
			if (!CommonUtils.isEmpty(user.getBirthday())) {
				birthdayText.setText(user.getBirthday());
			} else {
				// 如果没有，则从身份证号解析得出
				String iccardNumber = user.getCard();
				// Fallback that reads the birthday from the ID number: characters 6 to 13 hold the
				// date and character 16 the sex digit. For a number with 19900307 at positions 6
				// to 13 and a 3 at index 16, the text becomes 1990-03-07; 3 is odd, so the sex is
				// 男 with code "0".
				if (!CommonUtils.isEmpty(iccardNumber) && iccardNumber.length() == 18 && CommonUtils.isDigits(iccardNumber
						.subSequence(0, 17).toString())) {
					StringBuffer sb = new StringBuffer();
					sb.append(iccardNumber.subSequence(6, 10)).append("-");
					sb.append(iccardNumber.subSequence(10, 12)).append("-");
					sb.append(iccardNumber.subSequence(12, 14));
					birthdayText.setText(sb);
					int sexValue = Integer.valueOf(iccardNumber.subSequence(16, 17).toString());
					this.sexText.setText(sexValue % 2 == 0 ? "女" : "男");
					this.sexValue = sexValue % 2 == 0 ? "1" : "0";
				}
			}
		}

		// Runs after the name and card are filled, so it only adds mode, photo and auth state.
		fillFromUserResult(user);

		// Supplement flow: mode switching and help texts are hidden and normal mode is forced. The
		// username and password extras are kept so they can be returned when the next screen
		// finishes.
		if (sourceType == WriteRegisterInfoActivity.RegisterSource.SUPPLE_ACTION.ordinal()) {
			switchCheckModeLayout.setVisibility(View.GONE);
			showTipText.setVisibility(View.GONE);
			uploadProfileText.setVisibility(View.GONE);
			setAuthType(MODE_NORMAL);
			refreshCheckTypeView();
			realNameInput.setEnabled(true);
			tvMiddleTitle.setText(getString(R.string.info_supple_title));
			supplyUsername = getIntent().getStringExtra("username");
			supplyPassword = getIntent().getStringExtra("password");
		}
		List<UserGroup> groupInfos = user.getUserGroups();
		if (groupInfos == null || groupInfos.isEmpty()) {
			return;
		}

		// Null entries are skipped, and only the first UG_XXCJZRR group supplies the work unit
		// fields.
		for (UserGroup info : groupInfos) {
			if(info == null) {
				continue;
			}
			if (info.getCode().equals("UG_XXCJZRR")) {
				CommonUtils.log("BaseActivity","write info collect report person address unit name to bean");
				registerBean.setWorkUnitName(info.getWorkUnitName());
				registerBean.setWorkUnitAddress(info.getWorkUnitAddr());
				registerBean.setWorkUnitAddrCode(info.getWorkUnitAddrCode());
				registerBean.setAddressType(info.getAddressType());
				break;
			}
		}

	}

	/**
	 * Restores the mode, the auth result and the previously uploaded card photo for re-check and
	 * supplement sources. Re-check loads the photo by its open key, supplement by its stored photo
	 * id. In live mode the downloaded bitmap also becomes the reference face for
	 * liveDetectHelper.compareFace.
	 */
	private void fillFromUserResult(AttachUserResult user) {
		if (user == null) {
			return;
		}
		// 有用户信息，则填充已经验证过的数据
		if (sourceType != WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal()) {
			// authType 1 from the server means live mode and any other value means normal mode;
			// authResult 0 means passed.
			setAuthType(user.getAuthType() == 1 ? MODE_LIVE : MODE_NORMAL);
			setAuthPassed(user.getAuthResult() == 0);
		}
		if (sourceType == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal()) {
			if (!isLiveMode()) {
				if(!CommonUtils.isEmpty(user.getCardPhotoOpenKey())) {
					img3.setVisibility(View.GONE);
					realImgThree.setVisibility(View.VISIBLE);
					String cardPhoto = ApiConfig.getInstance(this).getOpenKeyPhotoUrl(String.valueOf(user.getCardPhotoOpenKey()), 0, 120, 120, false, false);
					ImageLoader.with(PhotoRegisterActivity.this)
							.loadModel(cardPhoto)
							.applyDefaultOptions()
							.into(realImgThree);
				}
			} else {
				if (!CommonUtils.isEmpty(user.getCardPhotoOpenKey())) {
					onlineImgOne.setVisibility(View.GONE);
					onlineRealImgOne.setVisibility(View.VISIBLE);
					String photo = ApiConfig.getInstance(PhotoRegisterActivity.this).getOpenKeyPhotoUrl(String.valueOf(user.getCardPhotoOpenKey()), 0, 120, 120, false, false);
					ImageLoader.with(PhotoRegisterActivity.this).load(photo).applyDefaultOptions().intoTarget(new SimpleTarget() {
						@Override
						public void onResourceReady(Object resource, GlideAnimation transition){
							showBitmap((Bitmap) resource, transition);
						}

						public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
							// Reference image for the later compareFace call in submitRegister.
							liveDetectHelper.setCompareBitmap(bitmap);
							onlineRealImgOne.setScaleType(ImageView.ScaleType.FIT_XY);
							onlineRealImgOne.setImageBitmap(bitmap);
						}
					});
				}
			}
		} else if (sourceType == WriteRegisterInfoActivity.RegisterSource.SUPPLE_ACTION.ordinal()) {
			if (!isLiveMode()) {
				if (!CommonUtils.isEmpty(user.getCardPhoto())) {
					img3.setVisibility(View.GONE);
					realImgThree.setVisibility(View.VISIBLE);
					String cardPhoto = ApiConfig.getInstance(this).getPhotoUrl(String.valueOf(user.getCardPhoto()), 0, 120, 120, false, false);
					ImageLoader.with(PhotoRegisterActivity.this)
							.load(cardPhoto)
							.applyDefaultOptions()
							.into(realImgThree);
				}
			} else {
				if (!CommonUtils.isEmpty(user.getCardPhoto())) {
					onlineImgOne.setVisibility(View.GONE);
					onlineRealImgOne.setVisibility(View.VISIBLE);
					String photo = ApiConfig.getInstance(PhotoRegisterActivity.this).getPhotoUrl(String.valueOf(user.getCardPhoto()), 0, 120, 120, false, false);
					ImageLoader.with(PhotoRegisterActivity.this).load(photo).applyDefaultOptions().intoTarget(new SimpleTarget() {
						@Override
						public void onResourceReady(Object resource, GlideAnimation transition){
							showBitmap((Bitmap) resource, transition);
						}

						public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
							liveDetectHelper.setCompareBitmap(bitmap);
							onlineRealImgOne.setScaleType(ImageView.ScaleType.FIT_XY);
							onlineRealImgOne.setImageBitmap(bitmap);
						}
					});
				}
			}
		}
		// The server card fields are copied even when empty. A non-empty cardPhoto lets
		// checkPhotoFilesExist accept the form without a new local photo.
		registerBean.setCardBack(user.getCardBack());
		registerBean.setCardFront(user.getCardFront());
		registerBean.setCardPhoto(user.getCardPhoto());

		// Same view switch as refreshCheckTypeView, applied to re-check and supplement sources.
		if (sourceType != WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal()) {
			registerBean.setAuthType(user.getAuthType());
			registerBean.setAuthResult(user.getAuthResult());
			if (!isLiveMode()) {
				onlineCheckTypeLayout.setVisibility(View.GONE);
				normalCheckTypeLayout.setVisibility(View.VISIBLE);
				iccardCheckTypeText.setText(getString(R.string.manual_check_register));
			} else {
				onlineCheckTypeLayout.setVisibility(View.VISIBLE);
				normalCheckTypeLayout.setVisibility(View.GONE);
				iccardCheckTypeText.setText(getString(R.string.manual_register_string));
			}
		}
	}

	private void setAuthPassed(boolean passed) {
		authPassed = passed;
	}

	private void setAuthType(int value) {
		authType = value;
	}

	private int getAuthType() {
		return authType;
	}

	private boolean isLiveMode() {
		return authType == MODE_LIVE;
	}

	/**
	 * Shows the check type list. Choosing an item updates the label, sets authType and swaps the
	 * visible layouts.
	 */
	public void showCheckTypeDialog(Context cxt){
		String[] checkTypeArray = getResources().getStringArray(R.array.iccard_check_type_array2);
		final ListDialog dlg = new ListDialog(cxt, checkTypeArray, null);
		dlg.setCancelableOutside(false).show();
		dlg.setOnOperItemClickListener(new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id){
				dlg.dismiss();
				String itemName = checkTypeArray[position];
				iccardCheckTypeText.setText(itemName);
				setAuthType(position == 0? MODE_LIVE: MODE_NORMAL);
				refreshCheckTypeView();
			}
		});
	}

	/**
	 * Live mode shows the online layout and labels the switch with the manual option; normal mode
	 * shows the offline layout.
	 */
	private void refreshCheckTypeView(){
		if (authType == MODE_LIVE) {
			onlineCheckTypeLayout.setVisibility(View.VISIBLE);
			normalCheckTypeLayout.setVisibility(View.GONE);
			iccardCheckTypeText.setText(getString(R.string.manual_register_string));
		} else {
			onlineCheckTypeLayout.setVisibility(View.GONE);
			normalCheckTypeLayout.setVisibility(View.VISIBLE);
			iccardCheckTypeText.setText(getString(R.string.manual_check_register));
		}
	}

	@Override
	public void afterTextChanged(Editable s){

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after){

	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count){

		if (cs.length() == 18 && CommonUtils.isDigits(cs.subSequence(0, 17).toString())) {
			StringBuffer sb = new StringBuffer();
			sb.append(cs.subSequence(6, 10)).append("-");
			sb.append(cs.subSequence(10, 12)).append("-");
			sb.append(cs.subSequence(12, 14));
			this.birthdayText.setText(sb);
			int sexValue = Integer.valueOf(cs.subSequence(16, 17).toString());
			this.sexText.setText(sexValue % 2 == 0 ? "女" : "男");
			this.sexValue = sexValue % 2 == 0 ? "1" : "0";
		}

	}

	private void onEmptyPlaceholder(){

	}

	@Override
	public void onClick(View view){
		super.onClick(view);

		// Handled before the switch, because this id has no case below.
		if (view.getId() == R.id.switch_check_mode_layout) {
			showCheckTypeDialog(this);
		}

		switch (view.getId()) {
			case R.id.auto_rec: {
				// Recognition is offered only on devices that are not 64-bit. The photo path is
				// fixed before the camera opens, so onActivityResult can read it.
				if (!CommonUtils.is64BitCpu()) {
					tempPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "regICCard_"
							+ System.currentTimeMillis() + ".jpg");
					startCameraCapture(tempPhotoPath, REQUEST_IDCARD_CAPTURE, R.id.real_img_one);
				} else {
					showToast(R.string.cannot_recognize_64_cpu);
				}
				break;
			}
			case R.id.enter_btn: {
				// validateInput also fills registerBean with groups, name, card, sex, birthday and
				// photo paths as it goes, even when a later check fails.
				if (!validateInput()) {
					return;
				}
				// A first registration checks whether the ID number already has an account before
				// moving on.
				if (sourceType == WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal()) {
					// 首次录入，先查询身份证对应的账号
					queryIdCard(iccardInput.getText().toString().trim());
				} else if (sourceType == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal()
						|| sourceType == WriteRegisterInfoActivity.RegisterSource.SUPPLE_ACTION.ordinal()) {
					// 复核跳转的，需要再次验证
					if (sourceType == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal()
							&& isLiveMode()) {
						// A re-check user in live mode already has a reference photo, so pressing
						// enter goes straight to face comparison.
						liveDetectDone = true;
					}
					submitRegister();
				}
				break;
			}

			case R.id.real_img_one:
			case R.id.imgone_layout:
				showPhotoSourceDialog(this, R.id.real_img_one);
				break;
			case R.id.real_img_two:
			case R.id.imgtwo_layout:
				showPhotoSourceDialog(this, R.id.real_img_two);
				break;
			case R.id.real_img_three:
			case R.id.imgthree_layout:
				showPhotoSourceDialog(this, R.id.real_img_three);
				break;
			case R.id.online_real_imgone:
			case R.id.online_imgone_layout:
				// startLiveDetect validates the name and card first, because compareFace later
				// needs both.
				startLiveDetect();
			default:
				break;
		}
	}

	/**
	 * Face comparison runs only in live mode after a detection; onDetectResult opens the next
	 * screen only on a pass. All other cases open it directly.
	 */
	private void submitRegister() {
		if (isLiveMode()) {
			if (liveDetectDone) {
				liveDetectHelper.compareFace(iccardInput.getText().toString().trim(), realNameInput.getText().toString().trim());
			} else {
				openWriteRegisterInfo();
			}
		} else {
			openWriteRegisterInfo();
		}
	}

	/**
	 * 查询身份证
	 */
	private void queryIdCard(String iccardNumber) {
		if (CommonUtils.isEmpty(iccardNumber)) {
			showToast(R.string.please_input_idcard);
			return;
		}
		Map<String, Object> data = new HashMap<String, Object>();
		// Request type 247 routes the result through loadData and refreshView.
		data.put("type", 247);
		data.put("idcard", iccardNumber);

		startLoad(data, true);
	}

	@Override
	protected void loadData(Map<String, Object> result){
		super.loadData(result);
		if (result == null) {
			return;
		}
		int requestType = (Integer) result.get("type");
		if (requestType == 247) {
			// 查询身份证及其对应的用户是否已存在
			String icardNumber = (String) result.get("idcard");
			idcardQueryResult = ApiConfig.getInstance(this).queryIdCard(icardNumber);
		}
	}

	@Override
	protected void refreshView(int requestType){
		super.refreshView(requestType);

		if (requestType == 247) {
			if (idcardQueryResult == null) {
				openWriteRegisterInfo();
				return;
			}

			if (idcardQueryResult.isEmpty()) {
				openWriteRegisterInfo();
				return;
			}

			boolean success = (Boolean) idcardQueryResult.get("state");
			if (success) {
				// 有账号信息
				IXMResult ixmResult = (IXMResult) idcardQueryResult.get("result");
				if (ixmResult != null) {
					// 判断账号是否已经激活
					if (ixmResult.getStatus() == 1) {
						// 账号已经激活，请直接登录
						showToast(R.string.account_has_active_login);
						LoginActivity.launchWithCredentials(PhotoRegisterActivity.this, ixmResult.getTelephone(), "");
					} else {
						// 账号没有激活
						if (!CommonUtils.isEmpty(ixmResult.getTelephone())) {
							showActiveAccountDialog(ixmResult.getTelephone(), ixmResult.getUserGroupText());
						} else {
							submitRegister();
						}
					}
				} else {
					// 没有该用户
					submitRegister();
				}
			} else {
				// 查询失败
				if (idcardQueryResult.containsKey("result")) {
					// 有提示信息
					ErrorResult errorResult = (ErrorResult) idcardQueryResult.get("result");
					if (errorResult != null) {
						showToast(errorResult.getMsg());
					} else {
						// 没有提示信息
						openWriteRegisterInfo();
					}
				} else {
					openWriteRegisterInfo();
				}
			}
		}
	}

	/**
	 * Offers to activate the existing account by phone or to continue registering. Skipped when
	 * the phone number is empty or the activity is finishing, so no dialog attaches to a closing
	 * window.
	 */
	private void showActiveAccountDialog(String phoneNumber, String text) {
		if (CommonUtils.isEmpty(phoneNumber)) {
			return;
		}
		if (isFinishing()) {
			return;
		}
		final ConfirmDialog dialog = new ConfirmDialog(PhotoRegisterActivity.this);
		dialog.setButtonCount(2);
		dialog.setSecondButtonText(getString(R.string.continue_register));
		dialog.setFirstButtonText(getString(R.string.intime_active));
		dialog.setMessageText(String.format(getString(R.string.confirm_active_register_ixm_format), text, phoneNumber));
		dialog.setSecondButtonListener(new DialogButtonListener(){
			@Override
			public void onBtnClick(){
				dialog.dismissDialog();

				submitRegister();
			}
		});
		dialog.setFirstButtonListener(new DialogButtonListener(){
			@Override
			public void onBtnClick(){
				dialog.dismissDialog();
				// 跳转到激活界面
				ActiveAccountActivity.startWithPhone(PhotoRegisterActivity.this, phoneNumber);
			}
		});
		dialog.showDialog();
	}

	/**
	 * 跳转到录入用户组和其他用户信息界面
	 */
	private void openWriteRegisterInfo() {
		// Serialises registerBean to JSON for WriteRegisterInfoActivity. Live mode sends authType
		// and an authResult derived from authPassed; normal mode sends authType 0 and leaves
		// authResult as it was. Name and card are re-read from the inputs, so edits made after
		// validation are included.
		Gson gson = new Gson();
		if (isLiveMode()) {
			registerBean.setAuthType(getAuthType());
			registerBean.setAuthResult(!authPassed ? 1 : 0);
		} else {
			registerBean.setAuthType(0);
		}
		registerBean.setCard(iccardInput.getText().toString().trim());
		registerBean.setRealName(realNameInput.getText().toString().trim());
		String beanJson = gson.toJson(registerBean, RegisterBean.class);
		Intent intent = new Intent(PhotoRegisterActivity.this, WriteRegisterInfoActivity.class);
		intent.putExtra("register_info", beanJson);
		intent.putExtra("src", sourceType);
		// The result comes back as REQUEST_REGISTER_INFO, which closes this screen and returns the
		// supplement credentials.
		startActivityForResult(intent, REQUEST_REGISTER_INFO);
	}

	/**
	 * 判断录入是否完整
	 */
	private boolean validateInput(){

		// A missing or empty roles extra blocks submission. Otherwise the roles are joined with
		// commas, so A and B become A,B.
		List<String> groups = getIntent().getStringArrayListExtra("roles");
		if (groups == null || groups.isEmpty()) {
			showToast(R.string.user_group_empty);
			return false;
		}
		StringBuilder sb = new StringBuilder();
		for (String group: groups) {
			sb.append(group).append(",");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		registerBean.setUserGroups(sb.toString());

		String realname = realNameInput.getText().toString().trim();
		if (CommonUtils.isEmpty(realname)) {
			showToast(R.string.input_realname);
			return false;
		}
		registerBean.setRealName(realname);

		String iccard = iccardInput.getText().toString().trim();
		if (CommonUtils.isEmpty(iccard)) {
			showToast(R.string.input_iccard_number);
			return false;
		}

		// The format is checked after the empty check, so each case shows its own message.
		if (!CommonUtils.isIdCardNumber(iccard)) {
			showToast(R.string.iccard_number_fornat_error);
			return false;
		}
		registerBean.setCard(iccard);

		registerBean.setSex(sexValue);
		if (needBirthdayInput) {
			registerBean.setBirthday(birthdayText.getText().toString().trim());
		}

		// Photo existence is checked last, after all text fields are stored in the bean.
		if (!checkPhotoFilesExist()) {
			return false;
		}

		fillFaceIccardPath();

		return true;
	}

	/**
	 * Writes the face photo path for the current mode into both faceIccardPath and iccards. The
	 * comma trimming changes only a path that ends with a comma.
	 */
	private void fillFaceIccardPath() {
		StringBuilder sb = new StringBuilder();
		if (!isLiveMode()) {
			if (!CommonUtils.isEmpty(idcardFacePath)) {
				sb.append(idcardFacePath);
			}
			registerBean.setFaceIccardPath(idcardFacePath);
			if (sb.length() > 0 && sb.toString().endsWith(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}
			registerBean.setIccards(sb.toString());
		} else {
			if (!CommonUtils.isEmpty(livePhotoPath)) {
				sb.append(livePhotoPath);
			}
			registerBean.setFaceIccardPath(livePhotoPath);
			if (sb.length() > 0 && sb.toString().endsWith(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}
			registerBean.setIccards(sb.toString());
		}
	}

	/**
	 * 判断哪些图像文件存在
	 */
	private boolean checkPhotoFilesExist(){
		File file;

		// A local file is required only when the bean has no cardPhoto from the attached user.
		// Normal mode checks idcardFacePath and live mode checks livePhotoPath.
		if (!isLiveMode()) {
			if (CommonUtils.isEmpty(registerBean.getCardPhoto())) {
				file = new File(idcardFacePath);
				if (!file.exists()) {
					showToast(R.string.iccard_face_empty2);
					return false;
				}
			}
		} else {
			if (CommonUtils.isEmpty(registerBean.getCardPhoto())) {
				file = new File(livePhotoPath);
				if (!file.exists()) {
					showToast(R.string.iccard_live_detect_empty);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 显示选择对话框，1. 拍照；2. 从相册中选择
	 */
	public void showPhotoSourceDialog(Context cxt, int id){

		// Camera (position 0) uses a per-slot request code, so the slot is known from the result.
		// Gallery (position 1) shares one code, so the slot is stored in pendingPhotoTarget first.
		final int viewid = id;
		String[] operArray = {"拍照","相册"};
		LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
		final ListDialog dlg = new ListDialog(cxt, operArray, layout);
		dlg.setCancelableOutside(false).show();
		dlg.setOnOperItemClickListener(new OperItemClickListener(){
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id){
				dlg.dismiss();
				switch (position) {
					case 0: {
						// Each camera branch sets the tempPhotoPath field before capture, and
						// onSaveInstanceState keeps it if the activity is recreated.
						if (viewid == R.id.real_img_one) {
							tempPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,"regICCard_"
									+ System.currentTimeMillis() + ".jpg");
							startCameraCapture(tempPhotoPath, REQUEST_IDCARD_CAPTURE, R.id.real_img_one);
						} else if (viewid == R.id.real_img_two) {
							tempPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,"regICCard_"
									+ System.currentTimeMillis() + ".jpg");
							startCameraCapture(tempPhotoPath, REQUEST_HEAD_CAPTURE, R.id.real_img_two);
						} else if (viewid == R.id.real_img_three) {
							tempPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,"regICCard_"
									+ System.currentTimeMillis() + ".jpg");
							startCameraCapture(tempPhotoPath, REQUEST_REAL_IMG_THREE, R.id.real_img_three);
						}
						break;
					}

					case 1: {
						pendingPhotoTarget = viewid;
						CameraUtils.pickFromGallery(cxt, REQUEST_GALLERY);
						break;
					}
					default:
						break;
				}
			}
		});

	}

	/**
	 * 启动拍照
	 */
	private void startCameraCapture(String tempPhotoPath, int requestCode, int viewid){

		// Opens the camera writing to the given path, then shows an overlay hint: head framing for
		// real_img_three and ID card framing for the other slots. onActivityResult turns the hint
		// off when the matching result arrives.
		CameraUtils.takePhoto(this, tempPhotoPath, requestCode);
		if (viewid == R.id.real_img_three) {
			toggleGesture(GestureManager.GestureCallback.HEAD, true);
			// 提示用户对准正脸
			setGestrueToast(getString(R.string.please_put_head_string),
					GestureManager.GestureCallback.HEAD);
		} else {
			toggleGesture(GestureManager.GestureCallback.IDCARD, true);
			// 提示用户放身份证
			setGestrueToast(getString(R.string.please_put_idcard_string),
					GestureManager.GestureCallback.IDCARD);
		}
	}

	/**
	 * 启动动态人脸照片检测
	 */
	private void startLiveDetect() {
		// 检查身份证号和姓名是否合法
		String iccard = iccardInput.getText().toString().trim();
		if (CommonUtils.isEmpty(iccard)) {
			showToast(R.string.before_live_detect_iccard_need);
			return;
		}
		if (!CommonUtils.isIdCardNumber(iccard)) {
			showToast(R.string.iccard_number_fornat_error);
			return;
		}
		String realname = realNameInput.getText().toString().trim();
		if (CommonUtils.isEmpty(realname)) {
			showToast(R.string.before_live_detect_realname_need);
			return;
		}

		// The result returns through onActivityResult as REQUEST_LIVE_DETECT.
		liveDetectHelper.startDetect(REQUEST_LIVE_DETECT, true);
	}

	private void startPhotoRecognize(byte[] buff, String iccard, String realName){
		if (buff == null) {
			showToast(R.string.before_live_detect_picdata_need);
			return;
		}

		if (CommonUtils.isEmpty(iccard)) {
			showToast(R.string.before_live_detect_iccard_need);
			return;
		}

		if (CommonUtils.isEmpty(realName)) {
			showToast(R.string.before_live_detect_realname_need);
			return;
		}
		Map<String, Object> data = new HashMap<String,Object>();
		data.put("type", 234);
		data.put("picData", buff);
		data.put("iccard", iccard);
		data.put("realName", realName);

		startLoad(data, true);
	}

	/**
	 * Handles gallery results. Only the real_img_three slot is acted on; other targets are
	 * ignored.
	 */
	private void handleCroppedImage(String croppedImagePath){
		if (CommonUtils.isEmpty(croppedImagePath)){
			return;
		}
		// The picked image is copied first and the copy is compressed at quality 80, so the
		// original gallery file is kept as it was. A failed compression drops the selection.
		if (pendingPhotoTarget == R.id.real_img_three) {
			String facePath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,"regICCard_"
					+ System.currentTimeMillis() + ".jpg");
			CommonUtils.copyFile(new File(croppedImagePath), facePath);
			if (!CommonUtils.compressImage(this, facePath, 80)) {
				return;
			}
			idcardFacePath = facePath;
			img3.setVisibility(View.GONE);
			realImgThree.setVisibility(View.VISIBLE);
			loadImage(realImgThree, idcardFacePath);
		}
	}

	/**
	 * Skips a missing view or an empty path instead of passing them to the loader.
	 */
	private void loadImage(ImageView v, String path){
		if (v == null){
			return;
		}
		if (CommonUtils.isEmpty(path)){
			return;
		}
		ImageLoader.with(this).loadModel(path).applyDefaultOptions().into(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// Any cancelled or failed result is ignored, so earlier photos and paths stay as they
		// were.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_IDCARD_CAPTURE){
			toggleGesture(GestureManager.GestureCallback.IDCARD, false, 0);
			// idcardPhotoPath records the capture path. The file itself is deleted below, whether
			// recognition was started or refused.
			idcardPhotoPath = tempPhotoPath;
			String imgPath = idcardPhotoPath;

			if (CommonUtils.isRecognizable(imgPath, CommonUtils.PlateType.IDCARD)){
				// onServiceConnected calls recognize() when it receives code 1, and the recognized
				// fields arrive in onIDCardRecogCompleted.
				getActiveRecognizer().connect(1);
				showToast(R.string.doing_recognize);
			} else {
				showToast(R.string.cannot_recognize);
			}
			// 删除文件
			File file = new File(imgPath);
			if (file.exists()){
				file.delete();
			}
		} else if (requestCode == REQUEST_REAL_IMG_THREE) {
			toggleGesture(GestureManager.GestureCallback.HEAD, false, 0);
			// The face path is set before compression; the preview switches to the new photo only
			// when compressImage succeeds.
			idcardFacePath = tempPhotoPath;
			fromGallery = false;
			if (CommonUtils.compressImage(this, idcardFacePath, 80)) {
				img3.setVisibility(View.GONE);
				realImgThree.setVisibility(View.VISIBLE);
				loadImage(realImgThree, idcardFacePath);
			}
		} else if (requestCode == REQUEST_GALLERY) {

			// FileUtils resolves the returned uri to a file path, and handleCroppedImage ignores
			// an empty result.
			String filePath = FileUtils.getPathFromUri(this, data.getData());
			fromGallery = true;
			handleCroppedImage(filePath);
		} else if (requestCode == REQUEST_LIVE_DETECT) {
			byte[] photoBuff = liveDetectHelper.getDetectImage(data);
			// Detection counts as done once any OK result returns. The photo is saved and shown
			// only when image bytes came back.
			liveDetectDone = true;
			if (photoBuff != null) {
				tempPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "regICCard_"
						+ System.currentTimeMillis() + ".jpg");
				livePhotoPath = tempPhotoPath;
				CommonUtils.saveBytes(photoBuff, livePhotoPath);
				// Compressed at quality 100, unlike the camera and gallery face photos, which use
				// 80.
				if (CommonUtils.compressImage(PhotoRegisterActivity.this, livePhotoPath, 100)){
					onlineImgOne.setVisibility(View.GONE);
					onlineRealImgOne.setVisibility(View.VISIBLE);
					ImageLoader.with(PhotoRegisterActivity.this)
							.loadModel(livePhotoPath)
							.applyDefaultOptions()
							.into(onlineRealImgOne);
					showToast(R.string.photo_colllect_success2);
				} else {
					showToast(R.string.photo_colllect_fail2);
				}
			}
		} else if (requestCode == REQUEST_REGISTER_INFO) {
			// 如果用户添加成功，则返回用户名和密码
			Intent intent = new Intent();
			// supplyUsername and supplyPassword are set only in the supplement flow. The caller
			// receives them with RESULT_OK and this screen closes.
			intent.putExtra("username", supplyUsername);
			intent.putExtra("password", supplyPassword);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void onDetectResult(boolean pass) {
		// A failed comparison leaves the screen as it is. A pass records authPassed, so
		// openWriteRegisterInfo sends authResult 0.
		if (isFinishing()){
			return;
		}
		if (pass) {
			authPassed = true;
			openWriteRegisterInfo();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// isNeedCheckAgain comes from the base class. When requestIO returns true, the callback
		// chain is started directly: storage first, then camera, then loadUserInfo.
		if (isNeedCheckAgain) {
			if (requestIO()) {
				requestIOCallback(true);
			}
		}

		dispatchGesture(GestureManager.GestureCallback.IDCARD);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Checks the field rather than calling getActiveRecognizer first, which would create a
		// recognizer only to release it.
		if (idCardRecognizer != null) {
			getActiveRecognizer().release();
		}

		toggleGesture(GestureManager.GestureCallback.IDCARD,false, 2);
	}

	@Override
	public void onHomeEvent(){
		super.onHomeEvent();

		dispatchGesture(GestureManager.GestureCallback.IDCARD);
	}

	@Override
	public void onServiceConnected(int code){

		// Code 1 matches the connect(1) call made in onActivityResult.
		if (code == 1) {
			getActiveRecognizer().recognize();
		}
	}

	@Override
	public void onCarRecogCompleted(String carNumber, String recogType) {

	}

	private void showRecognizeResultDialog(String iccard, String realName){
		// Shows the recognized name and number for checking, substituting the cant_recognize text
		// for any empty value. The change button and the second button only close the dialog;
		// capture again reopens the camera on the current tempPhotoPath.
		String msgText = getString(R.string.cant_recognize);

		msgText = CommonUtils.isEmpty(iccard) ? msgText : iccard;
		String msgText2 = getString(R.string.cant_recognize);
		msgText2 = CommonUtils.isEmpty(realName) ? msgText2 : realName;
		final ConfirmDialog dialog = new ConfirmDialog(PhotoRegisterActivity.this);
		dialog.setTitleText(getString(R.string.please_check_info));
		dialog.setButtonCount(3);
		dialog.setMessageText(getString(R.string.check_info_format0, msgText2, msgText));
		dialog.setFirstButtonText(getString(R.string.change));
		dialog.setFirstButtonListener(new DialogButtonListener(){
			@Override
			public void onBtnClick(){
				dialog.dismissDialog();
			}
		});
		dialog.setThirdButtonText(getString(R.string.capture_again));
		dialog.setThirdButtonListener(new DialogButtonListener(){
			@Override
			public void onBtnClick(){
				dialog.dismissDialog();
				startCameraCapture(tempPhotoPath, REQUEST_IDCARD_CAPTURE, R.id.real_img_one);
			}
		});
		dialog.setSecondButtonListener(new DialogButtonListener(){
			@Override
			public void onBtnClick(){
				dialog.dismissDialog();
			}
		});
		dialog.showDialog();
	}

	@Override
	public void onIDCardRecogCompleted(String recogName, String recogNumber, String address, int code) {
		// Removes the recognizer's working image before anything else.
		File file = new File(CommonUtils.getFilePath(CommonUtils.FileType.RECOGNIZE,"idcard_recognize.jpg"));
		if (file.exists()) {
			file.delete();
		}

		if (!CommonUtils.isEmpty(recogNumber)) {
			// Setting the number triggers onTextChanged, which fills birthday and sex from it.
			iccardInput.setText(recogNumber);
		}
		if (!CommonUtils.isEmpty(recogName)) {
			realNameInput.setText(recogName);
		}

		// The fields are filled even while finishing, but no dialog is shown on a closing
		// activity.
		if (isFinishing()) {
			return;
		}

		showRecognizeResultDialog(recogNumber, recogName);
	}

	@Override
	protected void requestIOCallback(boolean granted){
		// Storage permission comes first. A grant moves on to the camera permission, and a refusal
		// shows the refusal dialog.
		super.requestIOCallback(granted);
		if (!granted) {
			showPermissionRefusedDialog(R.string.io_permission_request_message,true);
		} else {
			if (requestCamera()) {
				requestCameraCallback(true);
			}
		}
	}

	@Override
	protected void requestCameraCallback(boolean granted){
		super.requestCameraCallback(granted);

		if (!granted) {
			showPermissionRefusedDialog(R.string.camera_permission_request_message,true);
		} else {
			// loadUserInfo runs only from here, after both permissions are granted.
			loadUserInfo();
		}
	}
}
