/*
 * Shows one guest's details in a dialog, loaded by the id passed in its arguments, and lets an
 * editable layout change the mobile, room, career field, check-in reason and latest photo. Loading
 * starts from initData or a pull to refresh and runs through doGetGuestDetailTask. On success that
 * stores the model, the latest-photo string and a cached V2 entity, then refreshData fills the
 * views. On platform V2, edits change the cached entity and send it through updateSjRentDetails or
 * updateFacePhoto; otherwise UpdateGuestTask sends a partial model on a background thread. A
 * non-null request or task field marks that operation as running, each success triggers a reload,
 * and onPause cancels everything.
 */
package com.taltatec.fpm.ui.guest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.App;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.TaltaTecIntents;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.app.TakeFacePhotoDialogFragment;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v1.GuestDetailJsonEntity;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjCodeEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentDetailsEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentPhotoUpdateEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentUpdateRelaEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentUpdateResponeEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.models.v1.GuestDetailModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetRentsDetailsRequest;
import com.taltatec.fpm.http.v2.HttpRentPhotoUpdateRequest;
import com.taltatec.fpm.http.v2.HttpRentUpdateRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.dialog.DataMapPickerDialogFragment;
import com.taltatec.fpm.ui.dialog.ScaleImageDialog;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.ui.house.RoomFragment;
import com.taltatec.fpm.utils.BitmapUtils;
import com.taltatec.fpm.utils.PermissionUtils;

/**
 * Callers set isDataEditable and put the guest id under GUEST_ID in the arguments before the
 * fragment first creates its view. Taps on detail rows come back to this class's onClick.
 */
public class GuestDetailDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key for the guest id. Without it no load or edit request is ever started, because
     * every starter checks the id for emptiness.
     */
    public static final String GUEST_ID = "guest_id";

    private Toolbar mToolbar;
    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Picks both the layout and which rows get click listeners. It is read in onCreateView and
     * initListener only, so changing it after the view exists changes neither.
     */
    private boolean isDataEditable = true;

    public boolean isDataEditable() {
        return isDataEditable;
    }

    /**
     * Takes effect only if called before onCreateView first inflates the root view.
     */
    public void setDataEditable(boolean dataEditable) {
        isDataEditable = dataEditable;
    }

    /**
     * Shared by the pull gesture and initData, so the first load and a manual refresh take the
     * same path.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            doGetGuestDetailTask();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and returned again on later calls, so the layout chosen by the
        // first call is kept for the fragment's life.
        if (mRootView == null) {
            if (isDataEditable) {
                mRootView = inflater.inflate(R.layout.guest_detail, container, false);
            } else {
                mRootView = inflater.inflate(R.layout.guest_detail_diseditable, container, false);
            }
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the id must be read before initData starts the load, and views must be
        // found before listeners and the toolbar are wired to them.
        initVariables();
        findViews();
        initViews();
        initListener();
        initToolbar();
        initData();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress dialog and stops all outstanding work so no callback runs against a
        // paused screen. Each field is set to null so the busy checks let a later request start.
        setProgressDialog(false, null);
        if (mUpdateGuestTask != null) {
            mUpdateGuestTask.cancel(true);
            mUpdateGuestTask = null;
        }
        if (mRequestCall != null) {
            try {
                mRequestCall.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRequestCall = null;
        }
        cancelHttpRequest(mHttpGetRentsDetailsRequest);
        cancelHttpRequest(mHttpRentUpdateRequest);
        cancelHttpRequest(mHttpRentPhotoUpdateRequest);
    }

    private void initVariables() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to an empty string when the key is absent. With no arguments at all the id
            // stays null, and both cases fail TextUtils.isEmpty.
            mGuestId = arguments.getString(GUEST_ID, "");
        }
    }

    private void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
    }

    private void initViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog even when state has already been saved, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss();
            }
        });
    }

    private void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // The call row is wired in both layouts; the edit rows only in the editable one.
        mRootView.findViewById(R.id.id_call_phone).setOnClickListener(this);
        if (isDataEditable) {
            mRootView.findViewById(R.id.detail_mobile).setOnClickListener(this);
            mRootView.findViewById(R.id.detail_room).setOnClickListener(this);
            mRootView.findViewById(R.id.career).setOnClickListener(this);
            mRootView.findViewById(R.id.zjsy).setOnClickListener(this);
        }
    }

    private void initData() {
        // The spinner is turned on by hand because calling onRefresh directly does not show the
        // indicator; only a user's pull does.
        mSwipeRefreshLayout.setRefreshing(true);
        mOnRefreshListener.onRefresh();
    }

    /**
     * Returns false when a load is already running or there is no id, and true once a request
     * object was built, even if it then failed to start. onPostExecute uses the false result to
     * turn the spinner back off.
     */
    private boolean doGetGuestDetailTask() {
        // A non-null field means a load is in flight, so repeated pulls do not stack requests.
        if (mHttpGetRentsDetailsRequest != null) {
            return false;
        }
        if (TextUtils.isEmpty(mGuestId)) {
            return false;
        }
        // Every callback clears the field before anything else, even when the screen is gone, so a
        // later load is never blocked by a finished one.
        mHttpGetRentsDetailsRequest = new HttpGetRentsDetailsRequest(mGuestId, mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                mHttpGetRentsDetailsRequest = null;
                if (isKill()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError() {
                mHttpGetRentsDetailsRequest = null;
                if (isKill()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Object result) {
                mHttpGetRentsDetailsRequest = null;
                if (isKill()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                if (result instanceof GuestDetailJsonEntity) {
                    GuestDetailJsonEntity entity = (GuestDetailJsonEntity) result;
                    if (entity.getData() != null) {
                        // The V2 entity is read from FileService by the loaded id, not taken from
                        // this response. V2 edits change this object and send it.
                        mSjRentDetailsEntity = FileService.getSjRentDetails(entity.getData().getId());
                        mGuestDetailModel = entity.getData();
                        // Kept apart from the model and used only by the non-V2 branch of
                        // refreshData.
                        mLastPhoto = entity.getLastestPhoto();
                        refreshData();
                        return;
                    }
                }
                // Reached when the result has another type or carries no data.
                showToast(getString(R.string.network_error));
            }
        });

        // A false return means nothing was sent, so the field and spinner are reset here because
        // no callback will come.
        if (!mHttpGetRentsDetailsRequest.executeAsync()) {
            mHttpGetRentsDetailsRequest = null;
            mSwipeRefreshLayout.setRefreshing(false);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // A second tap inside mButtonUtils' double-click window is dropped.
        if (mButtonUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.id_call_phone) {
            // Every branch needs a loaded model; taps before the first successful load do nothing.
            if (mGuestDetailModel == null) {
                return;
            }
            callPhone();
        } else if (id == R.id.detail_mobile) {
            if (mGuestDetailModel == null) {
                return;
            }
            showModbileEditDialog();
        } else if (id == R.id.detail_room) {
            if (mGuestDetailModel == null) {
                return;
            }
            showRoomEditDialog();
        } else if (id == R.id.detail_merry) {
            if (mGuestDetailModel == null) {
                return;
            }
            updateMerry();
        } else if (id == R.id.detail_child) {
            if (mGuestDetailModel == null) {
                return;
            }
            updateChild();
        } else if (id == R.id.detail_services_unit) {
            if (mGuestDetailModel == null) {
                return;
            }
            updateServiceUnit();
        } else if (id == R.id.career) {
            if (mGuestDetailModel == null) {
                return;
            }
            updateCareer();
        } else if (id == R.id.zjsy) {
            if (mGuestDetailModel == null) {
                return;
            }
            updateCheckinReason();
        }
    }

    private void showRoomEditDialog() {
        // A room change needs a non-blank mobile. For example, "  " trims to empty, so the toast
        // is shown and the picker never opens.
        if (TextUtils.isEmpty(mGuestDetailModel.getMobile()) || TextUtils.isEmpty(mGuestDetailModel.getMobile().trim())) {
            showToast(getString(R.string.mobile_invaild));
            return;
        }
        // Keeps only the first three dot-separated segments, so "a.b.c.d" becomes "a.b.c"; an id
        // with three or fewer segments is stored unchanged.
        String communityId = mGuestDetailModel.getCommunityId();
        String[] split = communityId.split("\\.");
        StringBuilder sBuilder = new StringBuilder();
        if (split.length > 2) {
            try {
                communityId = sBuilder.append(split[0]).append(".").append(split[1]).append(".").append(split[2]).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileService.setCommunityId(communityId);
        RoomFragment roomFragment = new RoomFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(RoomFragment.ROOM_IS_SELECT, true);
        // The listener holds this screen, so it is set on the fragment, not written to the arguments.
        roomFragment.setOnRoomItemSelectedListener(new RoomFragment.OnRoomItemSelectedListener() {
            @Override
            public void onItemSelected(String id) {
                // Picks are ignored while a non-V2 update task is still running.
                if (mUpdateGuestTask != null) {
                    return;
                }
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(mGuestId)) {
                    return;
                }
                if (AppConfig.isPlatformV2()) {
                    // On V2 the picked id is parsed into the cached entity's room id, and the
                    // whole entity is sent.
                    mSjRentDetailsEntity.getData().setRoomid(Integer.parseInt(id));
                    updateSjRentDetails();
                } else {
                    setProgressDialog(true, null);
                    // Non-V2 sends a partial model: the guest id, the picked id in the community
                    // field and an empty mobile. The mobile edit sends the reverse pairing.
                    GuestDetailModel model = new GuestDetailModel();
                    model.setId(mGuestId);
                    model.setCommunityId(id);
                    model.setMobile("");
                    mUpdateGuestTask = new UpdateGuestTask(model, mUserInfo.getTokenType(), mUserInfo.getAccessToken());
                    mUpdateGuestTask.execute();
                }
            }
        });

        // Showing after state is saved throws IllegalStateException, so failures are caught and
        // the picker is simply not shown.
        try {
            roomFragment.setArguments(bundle);
            roomFragment.show(mFragmentManager, roomFragment.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callPhone() {
        if (TextUtils.isEmpty(mGuestDetailModel.getMobile()) || TextUtils.isEmpty(mGuestDetailModel.getMobile().trim())) {
            showToast(getString(R.string.mobile_invaild));
            return;
        }
        // If the permission check fails, the method stops here.
        if (!PermissionUtils.checkCallPhonePermission(getActivity())) {
            return;
        }
        try {
            AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
            builder.setTitle(String.format(getString(R.string.call_phone_fmt), getString(R.string.mobile)));
            // The message fills the format with the guest's name and the trimmed mobile.
            builder.setMessage(String.format(getString(R.string.phone_fmt), mGuestDetailModel.getName(), mGuestDetailModel.getMobile().trim()));
            builder.setPositiveButton(R.string.call_phone, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The number is read when the button is tapped, so a reload between showing
                    // and tapping dials the newer number.
                    TaltaTecIntents.callTelphone(mGuestDetailModel.getMobile().trim(), getActivity());
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog leads to an error toast instead.
            e.printStackTrace();
            showToast(getString(R.string.get_phone_error));
        }
    }

    /**
     * Null until the first successful load, replaced on every reload. Every click path checks it
     * first.
     */
    private GuestDetailModel mGuestDetailModel;

    private void showModbileEditDialog() {
        // Opens prefilled with the current mobile and a phone input type.
        new SimpleEditContentDialog(getActivity(), getString(R.string.edit_mobile), mGuestDetailModel.getMobile(), SimpleEditContentDialog.InputType.Phone, new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View v, Dialog dialog, String content) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View v, Dialog dialog, String content) {
                // While a non-V2 update runs, OK is ignored and the dialog stays open.
                if (mUpdateGuestTask != null) {
                    return;
                }
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    showToast(getString(R.string.mobile_invaild));
                    return;
                }
                if (TextUtils.isEmpty(mGuestId)) {
                    return;
                }
                if (AppConfig.isPlatformV2()) {
                    // On V2 the trimmed text goes into both phone fields of the rent user before
                    // the entity is sent.
                    mSjRentDetailsEntity.getData().getRentUser().setMobilePhone(content.trim());
                    mSjRentDetailsEntity.getData().getRentUser().setTelPhone(content.trim());
                    updateSjRentDetails();
                } else {
                    setProgressDialog(true, null);
                    GuestDetailModel model = new GuestDetailModel();
                    model.setId(mGuestId);
                    model.setCommunityId("");
                    model.setMobile(content.trim());
                    mUpdateGuestTask = new UpdateGuestTask(model, mUserInfo.getTokenType(), mUserInfo.getAccessToken());
                    mUpdateGuestTask.execute();
                }
                // The dialog closes once either path has started its update.
                dialog.dismiss();
            }
        }).show();
    }

    private void updateMerry() {

    }

    private void updateChild() {
        new SimpleEditContentDialog(getActivity(), getString(R.string.edit_child), "", new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View v, Dialog dialog, String content) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View v, Dialog dialog, String content) {
                if (mUpdateGuestTask != null) {
                    return;
                }
                if (TextUtils.isEmpty(mGuestId)) {
                    return;
                }
                dialog.dismiss();
            }
        }).show();
    }

    private void updateServiceUnit() {
        new SimpleEditContentDialog(getActivity(), getString(R.string.edit_service_unit), "", new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View v, Dialog dialog, String content) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View v, Dialog dialog, String content) {
                if (mUpdateGuestTask != null) {
                    return;
                }
                if (TextUtils.isEmpty(mGuestId)) {
                    return;
                }
                dialog.dismiss();
            }
        }).show();
    }

    private void updateCareer() {
        // Prefilled with the current getCSZY value. Only the V2 branch sends the change; otherwise
        // OK just closes the dialog.
        new SimpleEditContentDialog(getActivity(), getString(R.string.edit_career), mGuestDetailModel.getCSZY(), new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View v, Dialog dialog, String content) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View v, Dialog dialog, String content) {
                if (mUpdateGuestTask != null) {
                    return;
                }
                if (TextUtils.isEmpty(mGuestId)) {
                    return;
                }
                if (AppConfig.isPlatformV2()) {
                    mSjRentDetailsEntity.getData().getRentUser().setOccupation(content.trim());
                    updateSjRentDetails();
                }
                dialog.dismiss();
            }
        }).show();
    }

    private void updateCheckinReason() {
        // Any earlier picker is dismissed first, so the field only ever holds the one currently
        // shown.
        if (mCheckinReasonDialogFragment != null) {
            try {
                mCheckinReasonDialogFragment.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCheckinReasonDialogFragment = new DataMapPickerDialogFragment();
        mCheckinReasonDialogFragment.setMapType(DataMaps.DataMapType.checkin_reson);
        mCheckinReasonDialogFragment.setTitle(getString(R.string.edit_checkin_reason));
        mCheckinReasonDialogFragment.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item is looked up by the tapped position in the picker's list.
                SjCodeEntity item = mCheckinReasonDialogFragment.getItem(which);
                if (TextUtils.isEmpty(mGuestId)) {
                    return;
                }
                if (AppConfig.isPlatformV2()) {
                    // The chosen item's code key is stored, not its display text.
                    mSjRentDetailsEntity.getData().getRentUser().setDescription(item.getCodeKey());
                    updateSjRentDetails();
                }
                // Cleared so the next call does not try to dismiss a picker that is already
                // closed.
                mCheckinReasonDialogFragment = null;
                dialog.dismiss();
            }
        });
        mCheckinReasonDialogFragment.show(mFragmentManager, mCheckinReasonDialogFragment.getClass().getSimpleName());
    }

    /**
     * Builds the request body from the cached entity, then returns false if an update is already
     * in flight or there is no id. It returns true once a request object exists.
     */
    private boolean updateSjRentDetails() {
        SjRentUpdateRelaEntity entity = SjBeanConverter.toSjRentUpdateRelaEntity(mSjRentDetailsEntity);

        if (mHttpRentUpdateRequest != null) {
            return false;
        }
        if (TextUtils.isEmpty(mGuestId)) {
            return false;
        }
        mHttpRentUpdateRequest = new HttpRentUpdateRequest(mUserInfo.getAccessToken(), entity, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                mHttpRentUpdateRequest = null;
                setProgressDialog(false, null);
                if (isKill()) {
                    return;
                }
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                mHttpRentUpdateRequest = null;
                setProgressDialog(false, null);
                if (isKill()) {
                    return;
                }
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object result) {
                mHttpRentUpdateRequest = null;
                setProgressDialog(false, null);
                if (isKill()) {
                    return;
                }
                if (result instanceof SjRentUpdateResponeEntity) {
                    SjRentUpdateResponeEntity entity = (SjRentUpdateResponeEntity) result;
                    // Success needs both the status to equal CODE_V2_STATUS_OK and isRel() to be
                    // true; anything else shows the failure toast.
                    if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK && entity.isRel()) {
                        showToast(getString(R.string.guest_info_update_success));
                        // The reload is queued on the view and runs after this callback returns.
                        // This path does not turn the swipe spinner on.
                        mRootView.post(new Runnable() {
                            @Override
                            public void run() {
                                doGetGuestDetailTask();
                            }
                        });
                        return;
                    }
                }
                showToast(getString(R.string.guest_info_update_failed));
            }
        });
        // The progress dialog is shown only when the request actually started; each callback hides
        // it again.
        if (!mHttpRentUpdateRequest.executeAsync()) {
            mHttpRentUpdateRequest = null;
            setProgressDialog(false, null);
        } else {
            setProgressDialog(true, null);
        }
        return true;
    }

    /**
     * Runs the non-V2 update as a blocking HTTP call off the main thread. It yields true only for
     * HTTP 200 with a JSON code equal to HttpRequest.CODE_SUCCESS. While mUpdateGuestTask is
     * non-null, other non-V2 edits are refused.
     */
    private class UpdateGuestTask extends AsyncTask<Void, Void, Boolean> {
        private JsonEntity mResult;

        private final String tokenType;
        private final String accessToken;
        private final GuestDetailModel model;

        public UpdateGuestTask(GuestDetailModel model, String tokenType, String accessToken) {
            this.model = model;
            this.tokenType = tokenType;
            this.accessToken = accessToken;
        }

        @Override
        protected void onCancelled() {
            try {
                if (mRequestCall != null) {
                    mRequestCall.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mRequestCall = null;
            }
            super.onCancelled();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Stored in the outer field so the main thread can cancel this blocking execute
                // from onPause or onCancelled.
                mRequestCall = HttpRequest.getUpdateGuestRequestCall(model.getId(), model.getMobile(), model.getCommunityId(), tokenType, accessToken);
                okhttp3.Response response = mRequestCall.execute();
                // Any other status skips parsing and falls through to false.
                if (response.code() == 200) {
                    mResult = new Gson().fromJson(response.body().string(), new TypeToken<JsonEntity>() {
                    }.getType());
                    // For example, a response whose code differs from CODE_SUCCESS gives false and
                    // the failure toast.
                    return mResult != null && HttpRequest.CODE_SUCCESS.equals(mResult.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // onPause may already have cancelled and cleared the call
                if (mRequestCall != null) {
                    mRequestCall.cancel();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // AsyncTask skips this after cancellation, so a task stopped in onPause never gets
            // here.
            setProgressDialog(false, null);
            if (isKill()) {
                // The task field is cleared on every exit path so later edits are not blocked.
                mUpdateGuestTask = null;
                return;
            }
            if (success) {
                showToast(getString(R.string.guest_info_update_success));
                // The spinner is turned on here because doGetGuestDetailTask does not do it. It is
                // turned off again when the load is refused because one is already running or
                // there is no id.
                mSwipeRefreshLayout.setRefreshing(true);
                if (!doGetGuestDetailTask()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                showToast(getString(R.string.guest_info_update_failed));
            }
            mUpdateGuestTask = null;
        }
    }

    /**
     * The check-in reason picker currently shown, or null when none is open.
     */
    private DataMapPickerDialogFragment mCheckinReasonDialogFragment;
    /**
     * Base64 string of the latest photo from the last load, decoded only in the non-V2 branch of
     * refreshData.
     */
    private String mLastPhoto;

    /**
     * Looks up every view again on each call and overwrites all fields, so a reload fully replaces
     * what was shown.
     */
    private void refreshData() {
        if (mGuestDetailModel == null) {
            return;
        }
        ImageView headImageView = (ImageView) mRootView.findViewById(R.id.image_head);
        ImageView lastPhotoView = (ImageView) mRootView.findViewById(R.id.image_last_photo);
        ImageView lastPhotoEditIconView = (ImageView) mRootView.findViewById(R.id.image_last_photo_edit_icon);
        TextView nameView = (TextView) mRootView.findViewById(R.id.name);
        TextView sexView = (TextView) mRootView.findViewById(R.id.sex);
        TextView addressView = (TextView) mRootView.findViewById(R.id.address);
        TextView mobileView = (TextView) mRootView.findViewById(R.id.mobile_id);
        TextView countryView = (TextView) mRootView.findViewById(R.id.country);
        TextView nationView = (TextView) mRootView.findViewById(R.id.nation);
        TextView zzmmView = (TextView) mRootView.findViewById(R.id.zzmm);
        TextView idTypeView = (TextView) mRootView.findViewById(R.id.id_type);
        TextView idNumberView = (TextView) mRootView.findViewById(R.id.id_number);
        TextView birthdayView = (TextView) mRootView.findViewById(R.id.birthday);
        TextView roomView = (TextView) mRootView.findViewById(R.id.room_id);
        TextView stayDateView = (TextView) mRootView.findViewById(R.id.stay_date);
        TextView stayLimitDateView = (TextView) mRootView.findViewById(R.id.stay_limit_date);
        TextView checkinReasonView = (TextView) mRootView.findViewById(R.id.zjsy);
        TextView educationView = (TextView) mRootView.findViewById(R.id.education);
        TextView careerView = (TextView) mRootView.findViewById(R.id.career);
        TextView maritalView = (TextView) mRootView.findViewById(R.id.content_merry);

        // On V2, Glide loads the head image from the model's value and shows the camera icon on
        // error. Otherwise the value is decoded as base64.
        if(AppConfig.isPlatformV2()) {
            Glide.with(getActivity())
                    .load(mGuestDetailModel.getHeadImg())
                    .error(R.drawable.ic_photo_camera)
                    .centerCrop()
                    .into(headImageView);
        } else {
            Bitmap bitmap = BitmapUtils.base64StringToBitmap(mGuestDetailModel.getHeadImg());
            if (bitmap != null) {
                // The decoded bitmap is saved under the guest id so that tapping the head can open
                // that file. On V2 the head gets no tap listener.
                FileService.saveHeadImageToFile(getActivity(), bitmap, mGuestDetailModel.getId());
                headImageView.setImageBitmap(bitmap);
                headImageView.setOnClickListener(mImageOnClickListener);
            } else {
                headImageView.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera));
            }
        }
        if(AppConfig.isPlatformV2()) {
            Glide.with(getActivity())
                    .load(mGuestDetailModel.getZJJP())
                    .error(R.drawable.ic_photo_camera)
                    .centerCrop()
                    .into(lastPhotoView);
            // The latest photo can be retaken only when the current role has rent-photo update
            // permission and the layout is editable. Otherwise the listener is removed and the
            // edit icon hidden, so each reload re-applies the rule.
            if(TaltaTecAuthorizationUtils.hasUpdateRentPhotoPermission(getRoleCurrentUser()) && isDataEditable) {
                lastPhotoView.setOnClickListener(mImageOnClickListener);
                lastPhotoEditIconView.setVisibility(View.VISIBLE);
            } else {
                lastPhotoView.setOnClickListener(null);
                lastPhotoEditIconView.setVisibility(View.GONE);
            }
        } else {
            Bitmap bitmap = BitmapUtils.base64StringToBitmap(mLastPhoto);
            if (bitmap != null) {
                FileService.saveLastPhotoImageToFile(getActivity(), bitmap, mGuestDetailModel.getId());
                lastPhotoView.setImageBitmap(bitmap);
                // The listener is attached here too, but the click handler acts on this view only
                // under V2.
                lastPhotoView.setOnClickListener(mImageOnClickListener);
            } else {
                lastPhotoView.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera));
            }
        }

        nameView.setText(mGuestDetailModel.getName());
        sexView.setText(mGuestDetailModel.getSex());
        addressView.setText(mGuestDetailModel.getAddress());
        mobileView.setText(mGuestDetailModel.getMobile());
        // Country and ID type show fixed strings, not values from the model.
        countryView.setText(R.string.cn);
        nationView.setText(mGuestDetailModel.getMZ());
        zzmmView.setText(mGuestDetailModel.getZZMM());
        idTypeView.setText(R.string.identity);
        idNumberView.setText(mGuestDetailModel.getIdCard());
        birthdayView.setText(mGuestDetailModel.getCSRQ());
        roomView.setText(mGuestDetailModel.getRoom());
        stayDateView.setText(mGuestDetailModel.getJZRQ());
        stayLimitDateView.setText(mGuestDetailModel.getNZZQX());
        checkinReasonView.setText(mGuestDetailModel.getZZSY());
        educationView.setText(mGuestDetailModel.getWHCD());
        careerView.setText(mGuestDetailModel.getCSZY());
        maritalView.setText(mGuestDetailModel.getMarital());
    }

    /**
     * Shared by the head and latest-photo views and dispatches on the view id.
     */
    private View.OnClickListener mImageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mButtonUtils.isFastDoubleClick()) {
                return;
            }
            // A loaded model with a non-empty id is needed because the image files and the update
            // are keyed by it.
            if (mGuestDetailModel == null || TextUtils.isEmpty(mGuestDetailModel.getId())) {
                return;
            }

            int id = v.getId();
            if (id == R.id.image_head) {
                new ScaleImageDialog(getActivity(), FileService.getHeadImagePath(getActivity(), mGuestDetailModel.getId())).show();
            } else if (id == R.id.image_last_photo && AppConfig.isPlatformV2()) {
                takeFacePhotoUpdate();
            }
        }
    };

    /**
     * Replaces any earlier camera dialog. When a photo is taken, the file at the returned path is
     * decoded, base64-encoded into the jzzp field, paired with the cached V2 entity's id and sent
     * through updateFacePhoto.
     */
    private void takeFacePhotoUpdate() {
        if (mTakeFacePhotoDialogFragment != null) {
            try {
                mTakeFacePhotoDialogFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mTakeFacePhotoDialogFragment = new TakeFacePhotoDialogFragment();
        mTakeFacePhotoDialogFragment.setOnTakeFaceListener(new TakeFacePhotoDialogFragment.OnTakeFaceListener() {
            @Override
            public void onTakeComplete(String path) {
                SjRentPhotoUpdateEntity rentPhotoUpdateEntity = new SjRentPhotoUpdateEntity();
                SjRentPhotoUpdateEntity.Base64ImgVo base64ImgVo = new SjRentPhotoUpdateEntity.Base64ImgVo();
                base64ImgVo.setJzzp(BitmapUtils.bitmapToBase64String(BitmapFactory.decodeFile(path)));
                rentPhotoUpdateEntity.setBase64ImgVo(base64ImgVo);
                rentPhotoUpdateEntity.setRelaId(mSjRentDetailsEntity.getData().getId());
                updateFacePhoto(rentPhotoUpdateEntity);
            }
        });
        Bundle bundle = new Bundle();
        // The camera dialog is told to hide its next button, since only one photo is taken here.
        bundle.putBoolean(TakeFacePhotoDialogFragment.NEXT_BUTTON_HIDE_KEY, true);
        mTakeFacePhotoDialogFragment.setArguments(bundle);
        mTakeFacePhotoDialogFragment.show(mFragmentManager, mTakeFacePhotoDialogFragment.getClass().getSimpleName());
    }

    /**
     * Authenticates with the base class's getToken() and stores the new request in the field
     * onPause cancels. Success is judged the same way as in updateSjRentDetails, followed by a
     * reload.
     */
    private void updateFacePhoto(SjRentPhotoUpdateEntity rentPhotoUpdateEntity) {
        mHttpRentPhotoUpdateRequest = new HttpRentPhotoUpdateRequest(getToken(), rentPhotoUpdateEntity, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                mHttpRentPhotoUpdateRequest = null;
                setProgressDialog(false, null);
                if (isKill()) {
                    return;
                }
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                mHttpRentPhotoUpdateRequest = null;
                setProgressDialog(false, null);
                if (isKill()) {
                    return;
                }
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object result) {
                mHttpRentPhotoUpdateRequest = null;
                setProgressDialog(false, null);
                if (isKill()) {
                    return;
                }
                if (result instanceof SjResponseEntity) {
                    SjResponseEntity entity = (SjResponseEntity) result;
                    // Both the OK status and isRel() are required before the reload is queued.
                    if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK && entity.isRel()) {
                        showToast(getString(R.string.guest_info_update_success));
                        mRootView.post(new Runnable() {
                            @Override
                            public void run() {
                                doGetGuestDetailTask();
                            }
                        });
                        return;
                    }
                }
                showToast(getString(R.string.guest_info_update_failed));
            }
        });
        if (!mHttpRentPhotoUpdateRequest.executeAsync()) {
            mHttpRentPhotoUpdateRequest = null;
            setProgressDialog(false, null);
        } else {
            setProgressDialog(true, null);
        }
    }

    private TakeFacePhotoDialogFragment mTakeFacePhotoDialogFragment;

    /**
     * Filled from FileService after each successful load. Every V2 edit changes it in place before
     * sending, and the next load replaces it.
     */
    private SjRentDetailsEntity mSjRentDetailsEntity;

    private String mGuestId;
    /**
     * Written on the task's background thread and cancelled or cleared from the main thread.
     */
    private RequestCall mRequestCall;
    /**
     * Each of these is non-null only while its operation runs, which is what the busy checks above
     * test.
     */
    private UpdateGuestTask mUpdateGuestTask;
    private HttpRentUpdateRequest mHttpRentUpdateRequest;
    private HttpGetRentsDetailsRequest mHttpGetRentsDetailsRequest;
    private HttpRentPhotoUpdateRequest mHttpRentPhotoUpdateRequest;
}
