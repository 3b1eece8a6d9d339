/*
 * Shows the last step for adding a guest IC card: it reviews the guest record loaded from
 * FileService and submits it with HttpAddGuestIcCardRequest. onActivityCreated binds the views and
 * loads the record, and onResume fills the views from it. A click on commit is throttled, shows a
 * progress dialog and sends the request asynchronously. On a good reply a success alert appears,
 * and dismissing it calls callCommited. onDestroyView blanks the stored community name, hides the
 * progress dialog and cancels any pending request.
 */
package com.taltatec.fpm.ui.addcard;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.taltatec.fpm.App;
import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentAddResponeEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpAddGuestIcCardRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.ScaleImageDialog;
import com.taltatec.fpm.utils.BitmapUtils;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;
import com.taltatec.fpm.utils.MathUtils;

/**
 * 提交添加访客IC卡
 */

public class AddCardCommitDialogFragment extends BaseNextStepDialogFragment implements View.OnClickListener {
    private Toolbar mToolbar;
    private TextView mCommitView;
    private HttpAddGuestIcCardRequest mHttpCommitRequest;
    /**
     * Set only after the server reports success; the success alert's dismiss listener checks it,
     * so callCommited runs only for a real commit.
     */
    private boolean isCommitted = false;

    /**
     * Stays null until initData runs; refreshData does nothing while it is null, and onDestroyView
     * expects it to be set.
     */
    private GuestAddRequestJsonEntity mJsonEntity;      // 访客IC卡数据

    /**
     * Rejects commit clicks that come within the configured interval; showCommitFastToast also
     * reads this interval to tell the user how long to wait.
     */
    private ButtonDoubleClickUtil mCommitFastClick = new ButtonDoubleClickUtil(Constants.COMMIT_RENT_INFO_MIN_INTERVAL);
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and then reused, so the views that initViews found stay
        // bound to the same tree.
        if(null == mRootView){
            mRootView = inflater.inflate(R.layout.add_card_commit, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initViews must run before initListener and initToolbar, which use the views it binds;
        // initData loads the record before onResume calls refreshData.
        super.onActivityCreated(savedInstanceState);
        initViews();
        initListener();
        initToolbar();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();  // Update current displayed guest data
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Writes an empty community name for this record's community id, the same key that
        // refreshData reads; mJsonEntity must be non-null here.
        FileService.putCommunityName(mJsonEntity.getCommId(), "");
        setProgressDialog(false, "");
        // Cancels any commit still in flight and drops the reference, so only a new commit can
        // start another.
        cancelHttpRequest(mHttpCommitRequest);
        mHttpCommitRequest = null;
    }

    private void initViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mCommitView = (TextView) mRootView.findViewById(R.id.btn_commit);
    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the back arrow close the dialog even after the
                // instance state has been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    private void initListener() {
        mRootView.findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    private void initData() {
        if (mJsonEntity == null) {
            // The record is loaded only when none is held yet. When the face-recognition switch is
            // off, the head image is copied into JZZP, so both photo slots show the same picture.
            mJsonEntity = FileService.getGuestAddRequestJsonEntity();
            if (!FileService.isFaceRegSwitch()) {
                mJsonEntity.setJZZP(mJsonEntity.getHeadImg());
            }
        }
    }

    private void showCommitFastToast() {
        // The interval in milliseconds is turned into whole seconds: 3000 ms gives 3.0 and so 3;
        // 400 ms gives 0.4, which rounds to 0 and is raised to 1 below.
        int second = Math.round(MathUtils.div(mCommitFastClick.getInterval(), 1000.0f));
        if (second <= 0) {
            second = 1;
        }
        showToast(String.format(getString(R.string.commit_interval_too_fast), second));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            // A click inside the throttle window only shows the wait toast and sends nothing.
            if (mCommitFastClick.isFastDoubleClick()) {
                showCommitFastToast();
                return;
            }
            commit();
        }
    }

    private void commit() {
        // Any earlier request is cancelled first, so at most one commit is pending.
        cancelHttpRequest(mHttpCommitRequest);
        mHttpCommitRequest = new HttpAddGuestIcCardRequest(mJsonEntity,mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(), mUserInfo.getClientId(),
                mUserInfo.getUid(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // The button is re-enabled before the isKill check, so this happens even when the
                // rest of the UI update is skipped.
                setCommitButtonEnable(true);
                if(isKill()){
                    return;
                }
                setProgressDialog(false, "");
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                setCommitButtonEnable(true);
                if(isKill()){
                    return;
                }
                setProgressDialog(false, "");
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object data) {
                setCommitButtonEnable(true);
                if(isKill()){
                    return;
                }
                setProgressDialog(false, "");
                // A reply of any other type is ignored; by this point the progress dialog is
                // already hidden and the button enabled.
                if(data instanceof SjRentAddResponeEntity){
                    SjRentAddResponeEntity entity = (SjRentAddResponeEntity)data;
                    // Success needs both status 200 and isRel() true. Any other reply shows the
                    // server's message, or a generic failure text when that message is empty.
                    if((200 == entity.getStatus()) && entity.isRel()){
                        isCommitted = true;
                        String msg = entity.getMessage();
                        if(TextUtils.isEmpty(msg)){
                            msg = getString(R.string.operation_success);
                        }
                        // Hiding and disabling the button undoes the re-enable done at the top of
                        // onSuccess, so the same record cannot be sent twice.
                        try {
                            View view = mRootView.findViewById(R.id.btn_commit);
                            view.setEnabled(false);
                            view.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setSuccessResult(msg);
                    } else{
                        if (TextUtils.isEmpty(entity.getMessage())) {
                            showToastLong(getString(R.string.operation_failed));
                        } else{
                            showToastLong(entity.getMessage());
                        }
                    }
                }
            }
        });

        // The progress dialog and the disabled button are set before executeAsync. If executeAsync
        // returns false, both are reverted and the request is dropped.
        setProgressDialog(true, getString(R.string.sj_info_uploading));
        setCommitButtonEnable(false);
        boolean isValid = mHttpCommitRequest.executeAsync();
        if(!isValid){
            cancelHttpRequest(mHttpCommitRequest);
            mHttpCommitRequest = null;
            setProgressDialog(false, "");
            setCommitButtonEnable(true);
        }
    }

    private void setCommitButtonEnable(boolean enable){
        try {
            // The exception is caught so a missing view does not crash the request callbacks.
            mCommitView.setEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume and looks up all the views again each time.
     */
    private void refreshData() {
        if (mJsonEntity == null) {
            return;
        }
        TextView icCardNumView = (TextView) mRootView.findViewById(R.id.ic_card_num);
        TextView icCardPhyView = (TextView) mRootView.findViewById(R.id.ic_card_phy);
        ImageView headImageView = (ImageView) mRootView.findViewById(R.id.image_head);
        ImageView lastPhotoView = (ImageView) mRootView.findViewById(R.id.image_last_photo);
        TextView nameView = (TextView) mRootView.findViewById(R.id.name);
        TextView sexView = (TextView) mRootView.findViewById(R.id.sex);
        TextView addressView = (TextView) mRootView.findViewById(R.id.address);
        TextView mobileView = (TextView) mRootView.findViewById(R.id.mobile_id);
        TextView countryView = (TextView) mRootView.findViewById(R.id.country);
        TextView nationView = (TextView) mRootView.findViewById(R.id.nation);
        TextView idTypeView = (TextView) mRootView.findViewById(R.id.id_type);
        TextView idNumberView = (TextView) mRootView.findViewById(R.id.id_number);
        TextView birthdayView = (TextView) mRootView.findViewById(R.id.birthday);
        TextView roomView = (TextView) mRootView.findViewById(R.id.room_id);

        icCardNumView.setText(mJsonEntity.getIcCardNum());
        icCardPhyView.setText(mJsonEntity.getIcCardSerial());
        // An empty serial or card number hides its whole row. Nothing in this class shows the row
        // again.
        if (TextUtils.isEmpty(mJsonEntity.getIcCardSerial())) {
            mRootView.findViewById(R.id.ll_ic_card_sn).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mJsonEntity.getIcCardNum())) {
            mRootView.findViewById(R.id.ll_ic_card_num).setVisibility(View.GONE);
        }
        // The head image comes as a base64 string. When it decodes, it is saved to a file keyed by
        // the ID card number, which the preview dialog later opens by path. Tapping is enabled
        // only then; otherwise a camera placeholder is shown.
        Bitmap headBitmap = BitmapUtils.base64StringToBitmap(mJsonEntity.getHeadImg());
        if (headBitmap != null) {
            FileService.saveHeadImageToFile(getActivity(), headBitmap, mJsonEntity.getIdCard());
            headImageView.setImageBitmap(headBitmap);
            headImageView.setOnClickListener(mImageOnClickListener);
        } else {
            headImageView.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera));
        }
        // The second photo (JZZP) follows the same decode, save and placeholder rules as the head
        // image.
        Bitmap lastPhotoBitmap = BitmapUtils.base64StringToBitmap(mJsonEntity.getJZZP());
        if (lastPhotoBitmap != null) {
            FileService.saveLastPhotoImageToFile(getActivity(), lastPhotoBitmap, mJsonEntity.getIdCard());
            lastPhotoView.setImageBitmap(lastPhotoBitmap);
            lastPhotoView.setOnClickListener(mImageOnClickListener);
        } else {
            lastPhotoView.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera));
        }

        nameView.setText(mJsonEntity.getName());
        sexView.setText(mJsonEntity.getSex());
        addressView.setText(mJsonEntity.getAddress());
        mobileView.setText(mJsonEntity.getMobile());
        // Country and ID type are fixed strings, not values from the record.
        countryView.setText(R.string.cn);
        nationView.setText(mJsonEntity.getMZ());
        idTypeView.setText(R.string.identity);
        idNumberView.setText(mJsonEntity.getIdCard());
        birthdayView.setText(mJsonEntity.getCSRQ());

        // The room field shows the community name stored for the record's community id.
        roomView.setText(FileService.takeCommunityName(mJsonEntity.getCommId()));
    }

    /**
     * 点击详情图片显示大图预览
     */
    private View.OnClickListener mImageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The preview is skipped on a fast repeat tap or when there is no ID card number,
            // because the image file paths are keyed by that number.
            if(isFastDoubleClick() || null == mJsonEntity || TextUtils.isEmpty(mJsonEntity.getIdCard())){
                return;
            }
            int id = view.getId();
            // The tapped view decides whether the head image or the second photo file is opened.
            if (id == R.id.image_head) {
                ScaleImageDialog dialog = new ScaleImageDialog(getActivity(),
                        FileService.getHeadImagePath(getActivity(), mJsonEntity.getIdCard()));
                // A minimum scale of 1.0 keeps the preview from zooming out below its original
                // size.
                dialog.setMinScale(1.0f);
                dialog.show();
            } else if (id == R.id.image_last_photo) {
                ScaleImageDialog dialog = new ScaleImageDialog(getActivity(),
                        FileService.getLastPhotoPath(getActivity(), mJsonEntity.getIdCard()));
                dialog.setMinScale(1.0f);
                dialog.show();
            }
        }
    };

    private void setSuccessResult(String messageResult){
        // The alert type is SUCCESS_TYPE, and its duration comes from DIALOG_DURATION_SUCCESS.
        SweetAlertDialog successDialog = new SweetAlertDialog(getActivity(),
                SweetAlertDialog.SUCCESS_TYPE, DIALOG_DURATION_SUCCESS);
        successDialog.setCancelable(true);
        successDialog.setCanceledOnTouchOutside(true);
        successDialog.setTitleText(messageResult);
        successDialog.setContentText("");
        successDialog.setConfirmText(getString(R.string.close));
        successDialog.showCancelButton(false);
        successDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        // This listener runs however the alert is closed: by the close button, by back or by a
        // touch outside it, since the alert is cancelable.
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 成功提交
                if(isCommitted){
                    callCommited();
                }
            }
        });

        successDialog.show();
    }
}
