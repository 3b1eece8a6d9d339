/*
 * Shows the camera photo taken at one door unlock next to the ID-card head image of the matching
 * guest, both for the record passed in the arguments. The two images load through separate async
 * requests. Each completion, whether it succeeded or failed, posts MSG_FINISH_LOAD_PHOTO to
 * mHandler with arg1 naming the image, and the progress dialog is hidden once both flags are set.
 * A loaded image is saved through FileService and gets a click listener; a click reopens the saved
 * file in a ScaleImageDialog. The refresh button resets the flags and repeats both loads, and
 * onPause cancels both requests and hides progress.
 */
package com.taltatec.fpm.ui.unlockrecord.v1;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltatec.fpm.App;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GuestJsonEntity;
import com.taltatec.fpm.bean.models.v1.GuestModel;
import com.taltatec.fpm.bean.models.v1.UnlockRecordModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpLoadImage;
import com.taltatec.fpm.http.v1.HttpSearchGuestByIdCardRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.dialog.ScaleImageDialog;
import com.taltatec.fpm.utils.BitmapUtils;

import java.util.List;

/**
 * 开门记录 模块
 */
public class UnlockPhotoCheckFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The only message code mHandler reacts to; arg1 tells which image finished.
     */
    private static final int MSG_FINISH_LOAD_PHOTO = 1;

    private View mRootView;
    //网络请求接口
    private HttpSearchGuestByIdCardRequest mHttpGuestPhotoRequset;
    private HttpLoadImage mHttpLoadImage;
    /**
     * 用户登录信息
     */
    private TaltaTecAuthorizationUtils mAuthManager;
    private GuestModel mGuestModel;
    private UnlockRecordModel mUnlockModel;
    static final String KEY_UNLOCK_RECORD_MODEL = "UnlockRecordModel";

    private UserInfo mUserInfo;
    private Toolbar mToolbar;

    /**
     * Both flags must be true before progress is hidden; refreshAll clears them.
     */
    private boolean isIDCardPhotoLoaded = false;
    private boolean isUnlockPhotoLoaded = false;
    //双线程加载图片时 使用
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_FINISH_LOAD_PHOTO) {
                if (FINISH_LOAD_IDCARD_IMG == message.arg1) {
                    isIDCardPhotoLoaded = true;
                } else if (FINISH_LOAD_UNLOCK_IMG == message.arg1) {
                    isUnlockPhotoLoaded = true;
                }
                if (isIDCardPhotoLoaded && isUnlockPhotoLoaded) {
                    setProgressDialog(false, "");
                }
            }
            return true;
        }
    });

    /**
     * The arg1 values sent by sendFinishMessage, one per image.
     */
    private static final int FINISH_LOAD_IDCARD_IMG = 100;
    private static final int FINISH_LOAD_UNLOCK_IMG = 101;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused on later onCreateView calls.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.unlock_photo_check, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initVariables must come first, because both loads read mUnlockModel and the guest
        // request reads mUserInfo.
        initVariables();
        findViews();
        initViews();
        initToolbar();
        initListener();
        loadUnlockPhoto();
        loadGuestIdCardPhoto();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHttpGuestPhotoRequset != null) {
            mHttpGuestPhotoRequset.cancel();
            mHttpGuestPhotoRequset = null;
        }
        if (mHttpLoadImage != null) {
            mHttpLoadImage.cancel();
            mHttpLoadImage = null;
        }
        mHandler.removeCallbacksAndMessages(MSG_FINISH_LOAD_PHOTO);
        setProgressDialog(false, "");
    }

    private void initVariables() {
        mAuthManager = new TaltaTecAuthorizationUtils(getActivity());
        mUserInfo = mAuthManager.getUserInfo();
        Bundle arguments = getArguments();
        // The model is taken only when the argument is present.
        if (arguments != null && arguments.getSerializable(KEY_UNLOCK_RECORD_MODEL) != null) {
            mUnlockModel = (UnlockRecordModel) arguments.getSerializable(KEY_UNLOCK_RECORD_MODEL);
        }
    }

    private void findViews() {
        mToolbar = mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
    }

    /**
     * initListener later sets an identical navigation listener, which replaces this one.
     */
    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // The refresh button goes to onClick, which calls refreshAll.
        mRootView.findViewById(R.id.refresh).setOnClickListener(this);
    }


    /**
     * Progress is shown and both flags cleared before restarting, so the dialog stays up until
     * both new results have been reported.
     */
    private void refreshAll() {
        setProgressDialog(true, "");
        isUnlockPhotoLoaded = false;
        isIDCardPhotoLoaded = false;
        loadUnlockPhoto();
        loadGuestIdCardPhoto();
    }

    /**
     * 访客 身份证头像信息
     */
    private void loadGuestIdCardPhoto() {
        // The earlier request is cancelled before its reference is replaced.
        if (mHttpGuestPhotoRequset != null) {
            mHttpGuestPhotoRequset.cancel();
        }
        mHttpGuestPhotoRequset = new HttpSearchGuestByIdCardRequest(mUserInfo.getUid(),
                mUnlockModel.getIdCard(), mUserInfo.getTokenType(), mUserInfo.getAccessToken(),
                new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        // The finish message is sent first on every path, so the progress count
                        // advances whatever the outcome.
                        sendFinishMessage(FINISH_LOAD_IDCARD_IMG);
                        showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onError() {
                        sendFinishMessage(FINISH_LOAD_IDCARD_IMG);
                        showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        sendFinishMessage(FINISH_LOAD_IDCARD_IMG);
                        try {
                            // A result that is not a GuestJsonEntity throws inside the try and
                            // ends at the failure toast below.
                            GuestJsonEntity guestJsonEntity = (GuestJsonEntity) obj;
                            if (HttpRequest.CODE_SUCCESS.equals(guestJsonEntity.getCode())) {
                                List<GuestModel> guests = guestJsonEntity.getData();
                                if (guestJsonEntity.getData() != null) {
                                    int count = guests.size();
                                    if (count > 0) {
                                        for (int i = 0; i < count; i++) {
                                            //必须 识别的身份证号 是 卡号对应的身份证号
                                            if (mUnlockModel.getIdCard().equals(guests.get(i).getIdCard())) {
                                                mGuestModel = guestJsonEntity.getData().get(i);
                                                updateGuestIdCardPhoto();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached on a non-success code, empty or null data, no matching guest, or
                        // any exception above.
                        showToast(getString(R.string.take_guest_photo_failed));
                    }
                });
        if (!mHttpGuestPhotoRequset.executeAsync()) {
            // If the request did not start, it is still counted as finished so the progress can be
            // hidden.
            sendFinishMessage(FINISH_LOAD_IDCARD_IMG);
        }
    }

    /**
     * 开门 摄像头拍摄的实拍照片
     */
    private void loadUnlockPhoto() {
        if (mHttpLoadImage != null) {
            mHttpLoadImage.cancel();
        }
        // The record's IP is overwritten with the configured server address before the image URL
        // is built from IP, port and file name.
        mUnlockModel.setIp(AppConfig.getServerAddress());
        mHttpLoadImage = new HttpLoadImage(HttpRequest.toLoadImageUrl(mUnlockModel.getIp(), mUnlockModel.getPort(),
                mUnlockModel.getFileName()), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                sendFinishMessage(FINISH_LOAD_UNLOCK_IMG);
                showToast(getString(R.string.unlock_photo_load_failed));
            }

            @Override
            public void onError() {
                sendFinishMessage(FINISH_LOAD_UNLOCK_IMG);
                showToast(getString(R.string.unlock_photo_load_error));
            }

            @Override
            public void onSuccess(Object obj) {
                sendFinishMessage(FINISH_LOAD_UNLOCK_IMG);
                // The result is cast to Bitmap; updateUnlockCameraPhoto ignores null.
                updateUnlockCameraPhoto(((Bitmap) obj));
            }

        });
        if (!mHttpLoadImage.executeAsync()) {
            sendFinishMessage(FINISH_LOAD_UNLOCK_IMG);
        }
    }

    /**
     * 获取头像并显示
     */
    private void updateGuestIdCardPhoto() {
        ImageView idCardImageView = mRootView.findViewById(R.id.id_card_image);
        // The head image is a base64 string. When it is empty or cannot be decoded, a camera
        // placeholder is shown and no click listener is attached, so the viewer can't open.
        if (!TextUtils.isEmpty(mGuestModel.getHeadImg())) {
            Bitmap idCardImageBitmap = BitmapUtils.base64StringToBitmap(mGuestModel.getHeadImg());
            if (idCardImageBitmap != null) {
                idCardImageView.setImageBitmap(idCardImageBitmap);
                // Saved under the guest ID, which onClick passes to getHeadImagePath to reopen the
                // same file.
                FileService.saveHeadImageToFile(getActivity(), idCardImageBitmap, mGuestModel.getId());
                idCardImageView.setOnClickListener(this);
                return;
            }
        }
        idCardImageView.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera));
    }

    /**
     * 展示开门图片
     *
     * @param bitmap 开门照片
     */
    private void updateUnlockCameraPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            ImageView unlockPhotoImage = mRootView.findViewById(R.id.unlock_photo_image);
            unlockPhotoImage.setImageBitmap(bitmap);
            // Saved under the unlock ID as text, matching the getUnlockPhotoPath lookup in
            // onClick.
            FileService.saveUnlockPhotoToFile(getActivity(), bitmap,
                    String.valueOf(mUnlockModel.getUnlockId()));
            unlockPhotoImage.setOnClickListener(this);
        }
    }

    /**
     * 通知某张图片加载结束
     *
     * @param loadType FINISH_LOAD_IDCARD_IMG 或 FINISH_LOAD_UNLOCK_IMG
     */
    private void sendFinishMessage(int loadType) {
        // Once the fragment is killed no message is sent, so the flags are left unchanged.
        if (isKill()) return;
        Message msg = mHandler.obtainMessage(MSG_FINISH_LOAD_PHOTO);
        msg.arg1 = loadType;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored, so rapid clicks do not start overlapping
        // refreshes or open stacked viewers.
        if (mButtonUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.refresh) {
            refreshAll();
        } else if (id == R.id.id_card_image) {
            ScaleImageDialog imageDialog = new ScaleImageDialog(getActivity(),
                    FileService.getHeadImagePath(getActivity(), mGuestModel.getId()));
            imageDialog.show();

        } else if (id == R.id.unlock_photo_image) {
            ScaleImageDialog imageDialog = new ScaleImageDialog(getActivity(),
                    FileService.getUnlockPhotoPath(getActivity(), String.valueOf(mUnlockModel.getUnlockId())));
            // The unlock photo viewer gets a minimum scale of 2.5, unlike the head image viewer.
            imageDialog.setMinScale(2.5F);
            imageDialog.show();
        }
    }
}
