/*
 * Shows a stored person-add record for a last check and sends it to the server. initData loads the
 * record from FileService by the id of mSjUserInfo. Each onResume runs refreshData, which decodes
 * the two base64 images, writes them to files keyed by the cert number and fills the text fields.
 * Tapping the commit button runs commit, which posts the record with the user's access token
 * through HttpAddUserRequest. The request callbacks hide the progress dialog, show a toast and
 * report to the optional OnUserAddRequestListener. A successful add also sets isCommitted, hides
 * the button and calls callCommited, and onDestroyView cancels a request that is still running.
 */
package com.taltatec.fpm.ui.collection;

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

import com.taltatec.fpm.App;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserAddEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpAddUserRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.ScaleImageDialog;
import com.taltatec.fpm.utils.BitmapUtils;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;
import com.taltatec.fpm.utils.SystemUtils;

public class SjUserAddCommitDialogFragment extends BaseNextStepDialogFragment implements View.OnClickListener {

    private View mRootView;

    private Toolbar mToolbar;

    /**
     * Record being submitted; initData loads it only while it is null, so a re-created view keeps
     * the same record.
     */
    private SjUserAddEntity mEntity;

    private HttpAddUserRequest mHttpAddUserRequest;

    /**
     * Set only when the server answers status 200 with isRel true; after that, the toolbar's back
     * arrow also calls callQuit.
     */
    private boolean isCommitted = false;

    private OnUserAddRequestListener mOnUserAddRequestListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so a re-created view keeps what refreshData last
        // drew and the commit button's hidden state.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.add_user_info_commit, container, false);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must come before initToolbar because it sets mToolbar. initData must load the
        // record before onResume's refreshData reads it.
        initVariables();
        initViews();
        initListener();
        initToolbar();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so both images are decoded and written to their files again
        // each time the dialog comes back.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the uploading dialog; the request callbacks also check isKill before touching any
        // view.
        setProgressDialog(false, "");

        if (mHttpAddUserRequest != null) {
            mHttpAddUserRequest.cancel();
            mHttpAddUserRequest = null;
        }
    }

    private void initVariables() {
        // One 500 ms window is shared by the commit button and the image click listener.
        mButtonUtils = new ButtonDoubleClickUtil(500);

    }

    private void initViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; callQuit follows only when an earlier commit has
                // succeeded.
                dismissAllowingStateLoss();
                if (isCommitted) {
                    callQuit();
                }
            }
        });
    }

    private void initListener() {
        mRootView.findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    private void initData() {
        if (mEntity == null) {
            mEntity = FileService.getSjUserAddEntity(mSjUserInfo.getId());
        }
    }


    /**
     * onSuccess receives the cert number and name from the record's user. onFailed is called on
     * network failure, on error and when the server rejects the add.
     */
    public interface OnUserAddRequestListener {
        void onSuccess(String certno, String name);

        void onFailed();
    }

    public void setOnUserAddRequestListener(OnUserAddRequestListener l) {
        mOnUserAddRequestListener = l;
    }

    @Override
    public void onClick(View v) {
        // For the commit button the debounce check runs only inside the branch. A second call
        // within 500 ms of the first returns true, so it must not run twice for one tap.
        if (v.getId() != R.id.btn_commit && mButtonUtils.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.btn_commit) {
            if (mButtonUtils.isFastDoubleClick()) {
                return;
            }
            commit();
        }

    }

    private void commit() {
        // Any earlier request is cancelled and dropped, so only the newest request's callbacks
        // remain tied to this fragment.
        if (mHttpAddUserRequest != null) {
            mHttpAddUserRequest.cancel();
            mHttpAddUserRequest = null;
        }

        mHttpAddUserRequest = new HttpAddUserRequest(mEntity, mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // The listener hears of the failure before the isKill check, so it is told even
                // when the fragment is gone; only the dialog and toast are skipped then.
                notifyFiled();

                if (isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                showToast(getString(R.string.network_error));

            }

            @Override
            public void onError() {
                notifyFiled();

                if (isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object o) {
                if (isKill()) {
                    return;
                }

                setProgressDialog(false, "");

                if (o instanceof SjResponseEntity) {
                    SjResponseEntity response = (SjResponseEntity) o;
                    // Both conditions are needed. For example, status 200 with isRel false takes
                    // the failure branch and shows the server message, or operation_failed when
                    // that message is empty.
                    if (200 == response.getStatus() && response.isRel()) {
                        isCommitted = true;

                        if (TextUtils.isEmpty(response.getMessage())) {
                            showToastLong(getString(R.string.operation_success));
                        } else {
                            showToastLong(response.getMessage());
                        }

                        try {
                            // If the lookup or the calls throw, the exception is printed and
                            // notifySuccess still runs.
                            View btn = mRootView.findViewById(R.id.btn_commit);
                            btn.setEnabled(false);
                            btn.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        notifySuccess();
                    } else {
                        if (TextUtils.isEmpty(response.getMessage())) {
                            showToastLong(getString(R.string.operation_failed));
                        } else {
                            showToastLong(response.getMessage());
                        }

                        notifyFiled();
                    }
                }
            }
        });

        // executeAsync reports whether the request started. On false the dialog is cleared and the
        // field is nulled, so the next commit builds a new request.
        if (mHttpAddUserRequest.executeAsync()) {
            setProgressDialog(true, getString(R.string.sj_info_uploading), false);
        } else {
            setProgressDialog(false, "");
            mHttpAddUserRequest = null;
        }
    }

    /**
     * callCommited runs before the listener. Exceptions from the listener are caught and printed
     * so they do not leave the HTTP callback.
     */
    private void notifySuccess() {
        callCommited();

        if (mOnUserAddRequestListener != null) {
            try {
                mOnUserAddRequestListener.onSuccess(mEntity.getUser().getCertno(), mEntity.getUser().getName());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Listener exceptions are caught and printed, the same as in notifySuccess.
     */
    private void notifyFiled() {
        if (mOnUserAddRequestListener != null) {
            try {
                mOnUserAddRequestListener.onFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing until a record is loaded. Views are looked up again on each call, so every
     * resume redraws from the current record.
     */
    private void refreshData() {
        if (mEntity == null) {
            return;
        }

        SjUserAddEntity.UserBean user = mEntity.getUser();
        SjUserAddEntity.Base64ImgVoBean base64ImgVo = mEntity.getBase64ImgVo();


        ImageView imageHead = (ImageView) mRootView.findViewById(R.id.image_head);
        ImageView imageLastPhoto = (ImageView) mRootView.findViewById(R.id.image_last_photo);

        TextView textName = (TextView) mRootView.findViewById(R.id.name);
        TextView textSex = (TextView) mRootView.findViewById(R.id.sex);
        TextView textAddress = (TextView) mRootView.findViewById(R.id.address);
        TextView textMobilePhone = (TextView) mRootView.findViewById(R.id.mobile_id);
        TextView textCountry = (TextView) mRootView.findViewById(R.id.country);
        TextView textNation = (TextView) mRootView.findViewById(R.id.nation);
        TextView textIdType = (TextView) mRootView.findViewById(R.id.id_type);

        TextView textIdNumber = (TextView) mRootView.findViewById(R.id.id_number);
        TextView textBirthDate = (TextView) mRootView.findViewById(R.id.birthday);
        TextView textCertDate = (TextView) mRootView.findViewById(R.id.cert_effected_date);
        TextView textCertIssuedAt = (TextView) mRootView.findViewById(R.id.cert_issuedat);


        // If smallzp decodes to a bitmap, it is saved under the cert number and a tap opens it
        // enlarged. Otherwise a camera placeholder is shown and no click listener is set.
        Bitmap headImage = BitmapUtils.base64StringToBitmap(base64ImgVo.getSmallzp());
        if (headImage != null) {
            FileService.saveHeadImageToFile(getActivity(), headImage, mEntity.getUser().getCertno());
            imageHead.setImageBitmap(headImage);
            imageHead.setOnClickListener(mImageOnClickListener);
        } else {
            imageHead.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera));

        }

        // Same as for the head image, using jzzp and the last-photo file.
        Bitmap lastPhotoImage = BitmapUtils.base64StringToBitmap(base64ImgVo.getJzzp());

        if (lastPhotoImage != null) {
            FileService.saveLastPhotoImageToFile(getActivity(), lastPhotoImage, mEntity.getUser().getCertno());
            imageLastPhoto.setImageBitmap(lastPhotoImage);
            imageLastPhoto.setOnClickListener(mImageOnClickListener);
        } else {
            imageLastPhoto.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera));
        }

        textName.setText(user.getName());
        // Sex, nationality, nation and cert type are stored as keys and turned into display text
        // through DataMaps; the other fields are shown as stored.
        textSex.setText(DataMaps.getInstance().getSex(user.getSex()));
        textAddress.setText(user.getAddress());
        textMobilePhone.setText(user.getMobilePhone());
        textCountry.setText(DataMaps.getInstance().getNationality(user.getNationality()));
        textNation.setText(DataMaps.getInstance().getNation(user.getNation()));
        textIdType.setText(DataMaps.getInstance().getCertType(user.getCerttype()));
        textIdNumber.setText(user.getCertno());
        textBirthDate.setText(SystemUtils.formatCertDateShow(user.getBirthday(), SystemUtils.DateType.birthday));
        // Start and end dates are each formatted as cert dates and placed, in that order, into the
        // cert_effect_date_fmt pattern.
        textCertDate.setText(String.format(getString(R.string.cert_effect_date_fmt),
                SystemUtils.formatCertDateShow(user.getEffected_time(), SystemUtils.DateType.cert),
                SystemUtils.formatCertDateShow(user.getExpired_time(), SystemUtils.DateType.cert)));
        textCertIssuedAt.setText(user.getIssuedat());

    }

    /**
     * Opens a ScaleImageDialog on the file that refreshData saved, finding it by the record's cert
     * number.
     */
    private View.OnClickListener mImageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mButtonUtils.isFastDoubleClick()) {
                return;
            }

            // The file paths are keyed by cert number, so without a record or a cert number there
            // is nothing to open.
            if (mEntity == null || TextUtils.isEmpty(mEntity.getUser().getCertno())) {
                return;
            }

            int id = v.getId();
            if (id == R.id.image_head) {
                new ScaleImageDialog(getActivity(),
                        FileService.getHeadImagePath(getActivity(), mEntity.getUser().getCertno())).show();
            } else if (id == R.id.image_last_photo) {
                ScaleImageDialog scaleImageDialog = new ScaleImageDialog(getActivity(),
                        FileService.getLastPhotoPath(getActivity(), mEntity.getUser().getCertno()));
                // Only the last photo gets a minimum scale of 2.5.
                scaleImageDialog.setMinScale(2.5f);
                scaleImageDialog.show();
            }
        }
    };


}
