/*
 * Second add-card step: completes the guest request that the card-reading step stored. initData
 * loads that entity from FileService and closes the screen with a toast if none exists. Community
 * and room also come from FileService; the user supplies only the mobile number through an edit
 * dialog and can dial it. next() checks that community, room and mobile are all present, writes
 * them into the entity, stores it again and advances only if storing succeeds.
 */
package com.taltatec.fpm.ui.addcard;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.App;
import com.taltatec.fpm.TaltaTecIntents;
import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;

public class RequiredDialogFragment extends BaseNextStepDialogFragment implements View.OnClickListener {

    /**
     * VIEW
     **/
    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar mToolbar;

    /**
     * DATA
     **/
    private CommunityModel mCommunityModel;
    private RoomModel mRoomModel;
    private GuestAddRequestJsonEntity mJsonEntity;
    /**
     * Null until the user confirms the edit dialog, which stores it trimmed; it is never loaded
     * from storage.
     */
    private String mMobileNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.add_card_required, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariables();
        findViews();
        initViews();
        initListener();
        initToolbar();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setProgressDialog(false, null);
    }

    private void initVariables() {
        mButtonUtils = new ButtonDoubleClickUtil(500);
        // Fills the inherited authorization manager and user-info fields.
        mAutohorizeManager = App.getInstance().mAuthorizeManager;
        mUserInfo = mAutohorizeManager.getUserInfo();

        if (mJsonEntity == null) {
            // Placeholder only; initData replaces it with the stored entity.
            mJsonEntity = new GuestAddRequestJsonEntity();
        }

        // Both models are read once when the screen starts; no control on this screen changes
        // them.
        mCommunityModel = FileService.getCommunityModel();
        mRoomModel = FileService.getRoomModel();

    }

    private void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
    }

    private void initViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void initListener() {
        mRootView.findViewById(R.id.detail_mobile).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_phone_check).setOnClickListener(this);

    }

    private void initData() {
        // A null result means the previous step stored nothing, so the screen closes instead of
        // continuing.
        mJsonEntity = FileService.getGuestAddRequestJsonEntity();

        if (mJsonEntity == null) {
            showToast(getString(R.string.must_be_read_idcard));
            dismiss();
        }

        refreshData();
    }

    @Override
    public void onClick(View v) {
        if (mButtonUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_next) {
            next();
        } else if (id == R.id.detail_mobile) {
            showModbileEditDialog();
        } else if (id == R.id.btn_phone_check) {
            callPhone();
        }
    }

    private void next() {
        if (save()) {
            callNextStep();
        }
    }

    private boolean save(){
        // All five values must be present. For example, opening the screen and pressing next
        // without entering a mobile shows the toast and stays on this step.
        if (mCommunityModel == null
                || mRoomModel == null
                || TextUtils.isEmpty(mCommunityModel.getId())
                || TextUtils.isEmpty(mRoomModel.getId())
                || TextUtils.isEmpty(mMobileNumber)) {
            showToast(getString(R.string.must_be_can_not_be_empty));
            return false;
        }

        mJsonEntity.setCommId(mCommunityModel.getId());
        mJsonEntity.setRoom(mRoomModel.getId());
        mJsonEntity.setMobile(mMobileNumber);
        // Stores the community-and-room label under the community id, formatted the same way as
        // the room row in refreshData.
        FileService.putCommunityName(mCommunityModel.getId(), String.format(getString(R.string.select_comm_room_fmt), mCommunityModel.getName(), mRoomModel.getName()));

        // next() calls callNextStep only when this storage write reports success.
        return FileService.setGuestAddRequestJsonEntity(mJsonEntity);
    }

    private void showModbileEditDialog(){
        new SimpleEditContentDialog(getActivity(), getString(R.string.edit_mobile), mMobileNumber, SimpleEditContentDialog.InputType.Phone, new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View view, Dialog dialog, String text) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View view, Dialog dialog, String text) {
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                    mMobileNumber = text.trim();
                    refreshData();
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.mobile_invaild));
                }
            }
        }).show();
    }

    private void callPhone(){
        // Only an empty check is made here; the number is trimmed before being handed to the dial
        // intent.
        if(TextUtils.isEmpty(mMobileNumber)){
            showToast(getString(R.string.mobile_invaild));
            return;
        }
        TaltaTecIntents.callTelphone(mMobileNumber.trim(), getActivity());
    }

    private void refreshData(){
        TextView mobile = (TextView)mRootView.findViewById(R.id.mobile_id);
        TextView room = (TextView)mRootView.findViewById(R.id.room_id);

        // The mobile may be null before the first edit, which leaves the row blank.
        mobile.setText(mMobileNumber);
        // The room row is blank unless both the community and the room were loaded.
        if(mCommunityModel == null || mRoomModel == null){
            room.setText("");
        }else{
            room.setText((mCommunityModel ==null || mRoomModel == null ? "" : String.format(getString(R.string.select_comm_room_fmt), mCommunityModel.getName(), mRoomModel.getName())));
        }
    }

}
