/*
 * Reads an ID card through the Bluetooth card reader and turns it into the guest-add request that
 * later steps use. Pressing read, or a reader connection that fires onCardReaderConnected, leads
 * to readIdCard, which starts the reader client, registers a read listener and triggers one read.
 * A valid read fills mIDCardItem and the display model mGuestDetailModel, redraws the form and
 * calls next(). next() copies the card into mJsonEntity, persists it through FileService and calls
 * callNextStep only if that succeeds. A card with a failed serial check is retried one second
 * later through mHandler, and onDestroyView removes any pending retry.
 */
package com.taltatec.fpm.ui.addcard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.reader.sdk.IDCardInfo;
import com.taltatec.fpm.App;
import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.GuestDetailModel;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.device.BluetoothCardReaderManager;
import com.taltatec.fpm.http.v1.HttpAddGuestIcCardRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.OnCommunitySelectedListener;
import com.taltatec.fpm.ui.QueryAction;
import com.taltatec.fpm.ui.TaltaTecMainActivity;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.ui.house.CommunityFragment;
import com.taltatec.fpm.ui.house.RoomSelectFragment;
import com.taltatec.fpm.utils.BitmapUtils;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.List;

public class ReadIDCardDialogFragment extends BaseNextStepDialogFragment implements View.OnClickListener {

    /**
     * VIEW
     **/
    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar mToolbar;

    /**
     * DATA
     **/
    private static final int HANDLER_WHAT_READ_ID_CARD = 1;
    private BluetoothCardReaderManager mBtReaderManager;
    /**
     * Last card that passed the serial check; save() refuses to advance while this is null.
     */
    private IDCardInfo mIDCardItem;

    private HttpAddGuestIcCardRequest mHttpCommitRequest;

    private CommunityFragment mCommunityFragment;
    private CommunityModel mCommunityModel;
    private RoomModel mRoomModel;
    /**
     * Created on the first valid read and kept afterwards, so a mobile or room entered earlier
     * survives a re-read; the detail rows ignore clicks while it is null.
     */
    private GuestDetailModel mGuestDetailModel;
    /**
     * Created once in initVariables and reused, so fields not overwritten by save() keep their
     * previous values.
     */
    private GuestAddRequestJsonEntity mJsonEntity;

    /**
     * Retry handler, bound to the looper of the thread that constructs the fragment. It reads
     * again only while the reader is still connected, so a retry after a disconnect is dropped
     * silently.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stops handling once isKill reports true, so a retry that is already queued cannot
            // start a read on a finished screen.
            if (isKill()) {
                return true;
            }
            if (msg.what == HANDLER_WHAT_READ_ID_CARD) {
                if (mBtReaderManager.isBtConnected()) {
                    readIdCard();
                }
                return true;
            }
            // Returning false lets the Handler's own handleMessage process any other what code.
            return false;

        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once per fragment instance and reused when the view is
        // recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.add_card_id_card, container, false);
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
        if (mHandler != null) {
            // Dropping queued messages prevents a delayed retry from running readIdCard after the
            // view is gone.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mHttpCommitRequest != null) {
            mHttpCommitRequest.cancel();
            mHttpCommitRequest = null;
        }

        // Hides any progress dialog that a read in flight left showing.
        setProgressDialog(false, null);
    }

    private void initVariables() {
        // Clicks closer together than 500 ms are treated as a double click and dropped in onClick.
        mButtonUtils = new ButtonDoubleClickUtil(500);
        mBtReaderManager = BluetoothCardReaderManager.getInstance();

        if (mJsonEntity == null) {
            mJsonEntity = new GuestAddRequestJsonEntity();
        }


    }

    private void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
    }

    private void initViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        // Shows the button for adding a guest without a card, which this layout presumably hides
        // by default.
        mRootView.findViewById(R.id.btn_no_idcard_create).setVisibility(View.VISIBLE);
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
        mRootView.findViewById(R.id.detail_room).setOnClickListener(this);
        mRootView.findViewById(R.id.detail_merry).setOnClickListener(this);
        mRootView.findViewById(R.id.detail_child).setOnClickListener(this);
        mRootView.findViewById(R.id.detail_services_unit).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_read).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_no_idcard_create).setOnClickListener(this);
    }

    private void initData() {
        // The swipe layout serves only as a container; pull-to-refresh is switched off.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (mButtonUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_next) {
            next();
        } else if (id == R.id.btn_read) {
            // When the reader is not connected, the inherited connectCardReader runs; once the
            // connection is made, onCardReaderConnected clicks this button again so the read
            // starts.
            if (mBtReaderManager.isBtConnected()) {
                readIdCard();
            } else {
                connectCardReader();
            }
        } else if (id == R.id.detail_mobile) {

            // Mobile, room and the other detail rows do nothing until a card has been read and
            // mGuestDetailModel exists.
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

        } else if (id == R.id.btn_no_idcard_create) {

            // The no-card path is delegated to the host activity, and only when the host is
            // TaltaTecMainActivity; with any other host the click does nothing.
            if (getActivity() instanceof TaltaTecMainActivity) {
                ((TaltaTecMainActivity) getActivity()).onCreateByNoIDCardClick(v);
            }

        }
    }

    /**
     * Returns false with a toast when no card has been read. Otherwise it copies the card fields
     * into mJsonEntity, stripping spaces from dnCode before storing it as the physical card id,
     * and returns whether FileService stored the entity.
     */
    private boolean save() {
        if (mIDCardItem == null) {
            showToast(getString(R.string.must_be_read_idcard));
            return false;
        }

        mJsonEntity.setName(mIDCardItem.name);
        mJsonEntity.setSex(mIDCardItem.sex);
        mJsonEntity.setMZ(mIDCardItem.nation);
        mJsonEntity.setCSRQ(mIDCardItem.birthDate);
        mJsonEntity.setAddress(mIDCardItem.address);
        mJsonEntity.setIdCard(mIDCardItem.id);
        mJsonEntity.setIdCardPhysics(SystemUtils.removeSpace(mIDCardItem.dnCode));
        mJsonEntity.setEffectedTime(mIDCardItem.validStart);
        mJsonEntity.setExpiredTime(mIDCardItem.validEnd);
        mJsonEntity.setIssuedat(mIDCardItem.issuingAuthority);

        // The photo is optional; when it is absent, setHeadImg is skipped and any earlier image in
        // the reused entity stays.
        if (mIDCardItem.headPhoto != null) {
            mJsonEntity.setHeadImg(BitmapUtils.bitmapToBase64String(mIDCardItem.headPhoto));
        }

        return FileService.setGuestAddRequestJsonEntity(mJsonEntity);
    }

    private void next() {
        if (save()) {
            callNextStep();
        }
    }

    @Override
    protected void onCardReaderConnected() {
        // Goes through onClick, so it is subject to the 500 ms double-click check like a user tap.
        mRootView.findViewById(R.id.btn_read).performClick();
    }

    /**
     * Shows the reading dialog, then starts the reader client. Only when the client reports state
     * 0 does it register the read listener and request a read. Every failure path (a non-zero
     * state, onError, or readIDCard returning false) just hides the dialog.
     */
    private void readIdCard() {
        setProgressDialog(true, getString(R.string.reading));
        mBtReaderManager.initBtReaderClient(getActivity(), new BluetoothCardReaderManager.IDCardServerConnectListener() {
            @Override
            public void onResult(int state) {
                if (state == 0) {
                    mBtReaderManager.setIDCardReadListener(new BluetoothCardReaderManager.IDCardReadListener() {
                        @Override
                        public void onRead(IDCardInfo idCardItem) {
                            // The dialog is hidden before the validity check, so each retry shows
                            // it again when readIdCard runs.
                            setProgressDialog(false, "");

                            // Invalid card serial: retry reading after a delay
                            if (!SystemUtils.checkIdCardDnVaild(idCardItem.dnCode)) {
                                mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_READ_ID_CARD, 1000);
                                return;
                            }

                            // Only cards that pass the serial check are kept; rejected ones never
                            // replace an earlier accepted card.
                            mIDCardItem = idCardItem;

                            if(mGuestDetailModel == null){
                                mGuestDetailModel = new GuestDetailModel();
                            }

                            // Only card-derived fields are overwritten; mobile and room already on
                            // the model are left unchanged.
                            mGuestDetailModel.setName(mIDCardItem.name);
                            mGuestDetailModel.setSex(mIDCardItem.sex);
                            mGuestDetailModel.setMZ(mIDCardItem.nation);
                            mGuestDetailModel.setCSRQ(mIDCardItem.birthDate);
                            mGuestDetailModel.setAddress(mIDCardItem.address);
                            mGuestDetailModel.setIdCard(mIDCardItem.id);

                            if (idCardItem.headPhoto != null) {
                                mGuestDetailModel.setHeadImg(BitmapUtils.bitmapToBase64String(idCardItem.headPhoto));
                            }

                            // The form is redrawn before next(), so the card shows even if saving
                            // fails and the step does not advance.
                            refreshData();

                            // A successful read saves and advances on its own, without the user
                            // pressing next.
                            next();
                        }

                        @Override
                        public void onError(int errorCode) {
                            setProgressDialog(false, "");
                        }
                    });
                    if (!mBtReaderManager.readIDCard()) {
                        setProgressDialog(false, "");
                    }
                } else {
                    setProgressDialog(false, "");
                }
            }
        });


    }

    private void showRoomEditDialog() {
        // Room selection requires a non-blank mobile first; a value of only spaces, such as "  ",
        // trims to empty and gets the invalid-mobile toast.
        if(!TextUtils.isEmpty(mGuestDetailModel.getMobile())
                && !TextUtils.isEmpty(mGuestDetailModel.getMobile().trim())){
            selectCommunityClick();
        }else{
            showToast(getString(R.string.mobile_invaild));
        }
    }

    private void showModbileEditDialog(){
        new SimpleEditContentDialog(getActivity(), getString(R.string.edit_mobile), mGuestDetailModel.getMobile(), SimpleEditContentDialog.InputType.Phone, new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View view, Dialog dialog, String text) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View view, Dialog dialog, String text) {
                // Blank input keeps the dialog open with a toast; accepted input is stored trimmed
                // and redrawn.
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                    mGuestDetailModel.setMobile(text.trim());
                    refreshData();
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.mobile_invaild));
                }
            }
        }).show();
    }

    private void updateMerry(){

    }

    private void updateChild(){
    }

    private void updateServiceUnit(){
    }

    /**
     * Opens the community list in select mode for the add-card room query. Any community list
     * still open from an earlier click is dismissed first, so only one is shown.
     */
    private void selectCommunityClick() {


        Bundle bundle = new Bundle();
        bundle.putInt(CommunityFragment.KEY_MODE, CommunityFragment.MODE_SELECT);
        bundle.putSerializable(CommunityFragment.KEY_QUERY_ACTION, QueryAction.ADD_CARD_ROOM);

        if (mCommunityFragment != null) {
            mCommunityFragment.dismissAllowingStateLoss();
            mCommunityFragment = null;
        }
        mCommunityFragment = new CommunityFragment();
        mCommunityFragment.setArguments(bundle);
        mCommunityFragment.setOnCommunitySelectedListener(mOnCommunitySelectedListener);
        mCommunityFragment.show(mFragmentManager, mCommunityFragment.getClass().getSimpleName());
    }

    /**
     * After a community is picked, it opens the room picker on top of the still-open community
     * list.
     */
    private OnCommunitySelectedListener mOnCommunitySelectedListener = new OnCommunitySelectedListener() {
        @Override
        public void onCommunitySelected(CommunityModel communityModel) {
            mCommunityModel = communityModel;
            RoomSelectFragment fragment = new RoomSelectFragment();
            Bundle bundle = new Bundle();
            // The listener holds this screen, so it is set on the fragment, not written to the arguments.
            fragment.setOnRoomItemSelectedListener(mOnRoomItemSelectedListener);
            // Only the serializable query action goes into the arguments.
            bundle.putSerializable(RoomSelectFragment.KEY_QUERY_ACTION, QueryAction.ADD_CARD_ROOM);
            fragment.setArguments(bundle);
            fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
        }
    };

    /**
     * The first room in the selection becomes mRoomModel. The room label combines
     * FileService.takeCommunityName with the names of every selected room, and then both pickers
     * are closed.
     */
    private RoomSelectFragment.OnRoomItemSelectedListener mOnRoomItemSelectedListener = new RoomSelectFragment.OnRoomItemSelectedListener() {
        @Override
        public void onSelectedList(RoomSelectFragment fragment, List<RoomModel> list) {
            mRoomModel = list.get(0);

            mGuestDetailModel.setRoom(String.format(getString(R.string.select_comm_room_fmt), FileService.takeCommunityName(), SystemUtils.toCommNameList(list)));
            refreshData();
            fragment.dismissAllowingStateLoss();
            mCommunityFragment.dismissAllowingStateLoss();
            // Cleared so the next selectCommunityClick does not dismiss a fragment that is already
            // closed.
            mCommunityFragment = null;
        }


        @Override
        public void onSelectedAll(RoomSelectFragment fragment, String commId) {
        }
    };


    /**
     * Returns early until a card has been read. The IC card number and serial come from
     * mJsonEntity; every other field comes from mGuestDetailModel. A head image that fails to
     * decode from Base64 falls back to the camera placeholder, and country and ID type are fixed
     * resource strings.
     */
    private void refreshData(){
        if(mGuestDetailModel == null){
            return;
        }

        TextView icCardNum = (TextView)mRootView.findViewById(R.id.ic_card_num);
        TextView icCardPhy = (TextView)mRootView.findViewById(R.id.ic_card_phy);
        ImageView headImage = (ImageView)mRootView.findViewById(R.id.image_head);
        TextView name = (TextView)mRootView.findViewById(R.id.name);
        TextView sex = (TextView)mRootView.findViewById(R.id.sex);
        TextView address = (TextView)mRootView.findViewById(R.id.address);
        TextView mobile = (TextView)mRootView.findViewById(R.id.mobile_id);
        TextView country = (TextView)mRootView.findViewById(R.id.country);
        TextView nation = (TextView)mRootView.findViewById(R.id.nation);
        TextView zzmm = (TextView)mRootView.findViewById(R.id.zzmm);
        TextView idType = (TextView)mRootView.findViewById(R.id.id_type);
        TextView idNumber = (TextView)mRootView.findViewById(R.id.id_number);
        TextView birthday = (TextView)mRootView.findViewById(R.id.birthday);
        TextView room = (TextView)mRootView.findViewById(R.id.room_id);
        TextView stayDate = (TextView)mRootView.findViewById(R.id.stay_date);
        TextView stayLimitDate = (TextView)mRootView.findViewById(R.id.stay_limit_date);
        TextView zjsy = (TextView)mRootView.findViewById(R.id.zjsy);
        TextView education = (TextView)mRootView.findViewById(R.id.education);
        TextView career = (TextView)mRootView.findViewById(R.id.career);

        // These two values come from the request entity, which this screen itself never sets, so
        // they show whatever the entity already holds.
        icCardNum.setText(mJsonEntity.getIcCardNum());
        icCardPhy.setText(mJsonEntity.getIcCardSerial());
        Bitmap bitmap = BitmapUtils.base64StringToBitmap(mGuestDetailModel.getHeadImg());
        if(bitmap != null){
            headImage.setImageBitmap(bitmap);
        }else{
            headImage.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera));
        }
        name.setText(mGuestDetailModel.getName());
        sex.setText(mGuestDetailModel.getSex());
        address.setText(mGuestDetailModel.getAddress());
        mobile.setText(mGuestDetailModel.getMobile());
        country.setText(R.string.cn);
        nation.setText(mGuestDetailModel.getMZ());
        zzmm.setText(mGuestDetailModel.getZZMM());
        idType.setText(R.string.identity);
        idNumber.setText(mGuestDetailModel.getIdCard());
        birthday.setText(mGuestDetailModel.getCSRQ());
        room.setText(mGuestDetailModel.getRoom());
        stayDate.setText(mGuestDetailModel.getJZRQ());
        stayLimitDate.setText(mGuestDetailModel.getNZZQX());
        zjsy.setText(mGuestDetailModel.getZZSY());
        education.setText(mGuestDetailModel.getWHCD());
        career.setText(mGuestDetailModel.getCSZY());
    }
}
