/*
 * Lets the user view and edit a nickname and an optional signature, and pick a new head image.
 * Loading starts in onResume: when the inherited I/O check passes, requestIOCallback(true) fetches
 * the current profile under request code 273. afterCrazyWork then fills the fields and the logo
 * from the reply. Confirm validates the input and sends it under request code 274; a successful
 * reply sets RESULT_OK and closes the screen. Tapping the logo offers gallery or camera, and
 * onActivityResult chains either source into a crop whose bitmap is shown and saved.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.veldafen.bean.NicknameBean;
import com.veldafen.api.ApiConfig;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.ui.CircleImageView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置昵称界面
 * 
 */
public class SettingNickName extends BaseActivity {

	/**
	 * 相册中取头像
	 */
	private final int pickImageRequest = 5;

	/**
	 * 更新拍照头像
	 */
	private final int captureRequest = 6;

	/**
	 * 剪切图片请求
	 */
	private final int cropRequest = 7;

	/**
	 * logo
	 */
	private CircleImageView logo;

	/**
	 * 昵称
	 */
	private EditText nicknameInput;
	/**
	 * 个性签名
	 */
	private EditText signatureInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_nickname);

		// initView has to run after setContentView, because it looks up views in this layout and
		// findViewById would return null before it is set.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile is loaded here, not in onCreate. While the inherited isNeedCheckAgain flag
		// is set and requestIO() returns true, the callback runs with true, which requests the
		// nickname with a loading dialog.
		if (this.isNeedCheckAgain && requestIO()) {
			requestIOCallback(true);
		}
	}

	@Override
	protected void initView() {

		super.initView();
		// The right-hand title text opens the upvote record; its click reaches onClick under
		// R.id.right_text.
		tvRightText.setText(R.string.upvoted_record);
		tvRightText.setVisibility(View.VISIBLE);

		logo = (CircleImageView) findViewById(R.id.logo);
		nicknameInput = (EditText) findViewById(R.id.nickname);
		signatureInput = (EditText) findViewById(R.id.signature);
		findViewById(R.id.nickname_help).setOnClickListener(this);

		logo.setOnClickListener(this);

		Button delete = (Button) findViewById(R.id.delete_button);
		Button upload = (Button) findViewById(R.id.upload_button);

		// The layout's delete and upload buttons are relabelled cancel and confirm. The delete one
		// only closes the screen without saving.
		delete.setText(R.string.cancel);
		upload.setText(R.string.confirm);

		delete.setOnClickListener(this);
		upload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The base handler sees every click before the id branches below.
		super.onClick(v);

		if (v.getId() == R.id.logo) {
			showChangeHeadDialog();
		} else if (v.getId() == R.id.delete_button) {
			finish();
		} else if (v.getId() == R.id.upload_button) {
			// 上传资料
			if (validateInput()) {
				submitNickname();
			}
		} else if (v.getId() == R.id.nickname_help) {
			showNicknameHelp();
		} else if (v.getId() == R.id.right_text) {
			UpvoteRecordActivity.start(this);
		}
	}

	/**
	 * 校验输入
	 */
	private boolean validateInput() {

		// Both fields are trimmed, so whitespace-only input counts as empty and surrounding spaces
		// don't count toward the limits; for example "  Tom  " becomes "Tom", length 3.
		String nickname = nicknameInput.getText().toString().trim();
		String signature = signatureInput.getText().toString().trim();

		if (CommonUtils.isEmpty(nickname)) {
			showToast(R.string.please_input_nickname2);
			return false;
		}

		// length() counts UTF-16 chars, so "abcdefgh" (8) passes and "abcdefghi" (9) is rejected.
		if (nickname.length() > 8) {
			showToast(R.string.nickname_length_limit);
			return false;
		}

		// The signature is optional: an empty one skips the check, and a non-empty one over 20
		// chars is rejected.
		if (!CommonUtils.isEmpty(signature) && signature.length() > 20) {
			showToast(R.string.signature_length_limit);
			return false;
		}

		return true;
	}

	/**
	 * 获取呢称
	 */
	private void requestNickname(boolean showLoading) {

		RequestManager requestManager = RequestManager.getInstance(this);
		// The callback is set again before each submit so the response is delivered to this
		// screen's afterCrazyWork.
		requestManager.setRequestCallback(this);

		String url = requestManager.buildUrl(ApiConfig.GET_NICKNAME,
				null);

		// Request code 273 lets afterCrazyWork tell this fetch apart from the 274 update.
		// showLoading chooses between a blocking dialog and no dialog.
		RequestTask requestBuilder = new RequestBuilder.Builder(this)
				.setUrl(url)
				.setModuleName(getString(R.string.acquire_nickname))
				.setRequestCode(273)
				.setRequestManager(requestManager)
				.setDialogMode(showLoading ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
				.build();

		requestManager.submit(requestBuilder);
	}

	/**
	 * 提交昵称
	 */
	private void submitNickname() {

		String nickname = nicknameInput.getText().toString().trim();
		String signature = signatureInput.getText().toString().trim();
		String url = ApiConfig.UPDATE_NICKNAME;

		// 创建参数
		Map<String, Object> params = new HashMap<String, Object>();
		// Only these two fields are sent; the signature may be an empty string, since validation
		// allows it.
		params.put("nickname", nickname);
		params.put("signature", signature);

		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setRequestCallback(this);

		// The parameters go through buildUrl, and the request is marked as a FORM submission.
		url = requestManager.buildUrl(url,
				params);

		RequestTask requestBuilder = new RequestBuilder.Builder(this)
				.setUrl(url)
				.setModuleName(getString(R.string.submiting_module))
				.setRequestCode(274)
				.setRequestManager(requestManager)
				.setHttpMethod(RequestTask.HttpMethod.FORM.ordinal())
				.setDialogMode(RequestTask.DialogMode.DIALOG)
				.build();
		requestManager.submit(requestBuilder);
	}

	@Override
	public void afterCrazyWork(String jsonStr, int httpMethod,
			String moduleName, int requestCode, boolean bol) {

		super.afterCrazyWork(jsonStr, httpMethod, moduleName, requestCode, bol);

		// A reply can arrive while the screen is closing; returning early avoids touching its
		// views then.
		if (isFinishing()) {
			return;
		}

		if (requestCode == 273) {
			// bol false means the request failed. The server's error text is preferred, falling
			// back to the local failure string when it is empty.
			if (!bol) {
				String failMsg = ApiConfig.getInstance(this).getErrorMessage(jsonStr);
				showToast(CommonUtils.isEmpty(failMsg) ? getString(R.string.get_nickname_fail)
						: failMsg);
				return;
			}

			if (!CommonUtils.isEmpty(jsonStr)) { // 成功
				try {
					JSONObject obj = new JSONObject(jsonStr);
					// A missing "success" key throws JSONException, which is only printed. A false
					// value shows nothing and leaves the fields as they are.
					boolean success = obj.getBoolean("success");
					if (success) {
						String data = obj.getString("data");
						Gson gson = new Gson();
						// "data" is read as a JSON string and mapped by Gson onto NicknameBean.
						NicknameBean nb = gson.fromJson(data, NicknameBean.class);
						nicknameInput.setText(nb.getNickname());
						signatureInput.setText(nb.getSignature());
						// A logo value of 0 shows the bundled R.drawable.icon; any other value is
						// passed to loadLogo.
						if (nb.getLogo() == 0) {// 处理logo
							ImageLoader.with(this)
									.load(Integer.valueOf(R.drawable.icon))
									.applyDefaultOptions()
									.into(logo);
						} else {
							new com.veldafen.image.ImageLoader(this)
							.loadLogo(logo, nb.getLogo());
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showToast(getString(R.string.get_nickname_fail));
			}

		} else if (requestCode == 274) { // 上传昵称
			if (!bol) {
				String failMsg = ApiConfig.getInstance(this).getErrorMessage(jsonStr);
				showToast(CommonUtils.isEmpty(failMsg) ? getString(R.string.update_nickname_fail)
						: failMsg);
				return;
			}

			if (!CommonUtils.isEmpty(jsonStr)) { // 成功

				try {
					JSONObject obj = new JSONObject(jsonStr);
					boolean success = obj.getBoolean("success");

					// Only a true success closes the screen with RESULT_OK, so a caller that used
					// startForResult can refresh. A false success stays open with no message.
					if (success) {
						showToast(R.string.update_nickname_success);
						setResult(RESULT_OK);
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showToast(getString(R.string.update_nickname_fail));
			}
		}
	}

	/**
	 * 昵称帮助
	 */
	private void showNicknameHelp() {
		// Opening a dialog on a finishing activity is skipped.
		if (isFinishing()) {
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setButtonType(1);
		dialog.setTitle(getString(R.string.setting_describe));
		dialog.setMessage(getString(R.string.setting_describe_content));
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.showDialog();
	}

	/**
	 * 更换头像弹窗
	 */
	private void showChangeHeadDialog() {
		// The order of change_head_pic must match the switch below: position 0 is the gallery and
		// 1 is the camera. Any other position only dismisses the dialog.
		String[] strs = getResources().getStringArray(R.array.change_head_pic);
		LinearLayout view = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(),
				R.id.viewid);
		final ListDialog ld = new ListDialog(this, strs, view);
		ld.withCancelable(true)
				.withTitle(getString(R.string.change_head_pic))
				.show();

		ld.setOnOperItemClickListener(new OperItemClickListener() {

			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ld.dismiss();

				Intent intent;
				switch (position) {
				case 0: // 相册
					intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, pickImageRequest);
					break;
				case 1: // 拍照
					// The camera writes its output to external storage, so capture is abandoned
					// with a toast when that is unavailable.
					if (!CommonUtils.isSdcardAvailable()) {
						showToast(R.string.sdcard_invalid);
						return;
					}

					// The fixed name head.jpg is rebuilt in onActivityResult's captureRequest
					// branch to find the photo, so both places must use the same name.
					String savedPath = CommonUtils.getFilePath(
							CommonUtils.FileType.IMAGE,
							"head.jpg");
					Uri uri = Uri.fromFile(new File(savedPath));
					try {
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						// 尝试向Camera应用发送Intent启动拍照
						intent.setClassName("com.android.camera",
								"com.android.camera.Camera");
						startActivityForResult(intent, captureRequest);
					} catch (Exception e) {
						try {
							intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							startActivityForResult(intent, captureRequest);
						} catch (Exception e2) {
							e2.printStackTrace();
						}

					}
					break;
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled gallery, camera or crop result leaves everything unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		switch (requestCode) {
		case pickImageRequest:// 返回相册中取回图片
			// The picked content Uri goes straight into a crop under cropRequest, so the cropped
			// result returns to this method.
			Uri uri = data.getData();
			CommonUtils.cropImage(this, uri, cropRequest);

			break;
		case captureRequest: // 拍照返回
			if (!CommonUtils.isSdcardAvailable()) {
				return;
			}

			String photoPath = CommonUtils.getFilePath(
					CommonUtils.FileType.IMAGE,
					"head.jpg");
			Uri photoUri = Uri.fromFile(new File(photoPath));
			// The camera returns no image data here; the photo is read back from the same head.jpg
			// path passed as EXTRA_OUTPUT.
			CommonUtils.cropImage(this, photoUri, cropRequest);
			break;
		case cropRequest: // 裁剪返回
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop delivers its bitmap in the "data" extra. It is shown at once and
					// saved under a timestamped name such as head_<millis>.jpg, so each crop
					// writes a new file.
					Bitmap photo = extras.getParcelable("data");

					logo.setImageBitmap(photo);
					String path = CommonUtils.getFilePath(
							CommonUtils.FileType.IMAGE,
							"head_" + System.currentTimeMillis() + ".jpg");
					logo.saveImage(this,
							photo, path);
				}
			}
			break;
		default:
			break;
		}
	}

	public static void start(Context context) {
		// Opens the screen without expecting a result.
		context.startActivity(new Intent(context, SettingNickName.class));
	}

	/**
	 * 启动设置昵称界面
	 * 
	 * @param context
	 * @param requestCode
	 */
	public static void startForResult(Context context, int requestCode) {
		// context must be an Activity or the cast throws ClassCastException. The result returns to
		// that activity's onActivityResult with requestCode.
		Intent intent = new Intent(context, SettingNickName.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void requestIOCallback(boolean bol) {
		super.requestIOCallback(bol);
		// true from the I/O check loads the profile with a dialog; false shows the refusal dialog
		// with io_permission_request_message.
		if (bol) {
			requestNickname(true);
		} else {
			showPermissionRefusedDialog(R.string.io_permission_request_message,
					true);
		}
	}

}
