/*
 * Reads an ID card through a Bluetooth reader, shows its fields and saves them before moving to
 * the next step of the add-person flow. If the reader is not connected, tapping read calls
 * connectCardReader; onCardReaderConnected then clicks read again so that readIdCard runs.
 * readIdCard starts the reader client, registers the read listener and starts a read. When a
 * card's dnCode fails the check, mHandler retries the read one second later. A card that passes is
 * copied into mEntity, shown, saved, and the flow moves on. The next button runs the same save and
 * refuses until a card has been read.
 */
package com.taltatec.fpm.ui.collection;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.reader.sdk.IDCardInfo;
import com.taltatec.fpm.App;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseNextStepDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjUserAddEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.device.BluetoothCardReaderManager;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.utils.BitmapUtils;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;
import com.taltatec.fpm.utils.SystemUtils;

/**
 * 录入人员,读取身份证信息
 */

public class SjUserAddReadIDCardDialogFragment extends BaseNextStepDialogFragment implements View.OnClickListener {

    /**
     * Message code that mHandler uses to retry a read after a dnCode check fails.
     */
    private final static int HANDLER_WHAT_READ_ID_CARD = 1;
    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar          mToolbar;
    private BluetoothCardReaderManager mBtReaderManager;
    private ButtonDoubleClickUtil mButtonUtils;
    /**
     * Created empty in initVariables and filled by packEntity. FileService stores it under the id
     * of mSjUserInfo.
     */
    private SjUserAddEntity mEntity;
    /**
     * The last card that passed the dnCode check; it stays null until then, and save refuses while
     * it is null.
     */
    private IDCardInfo   mIDCardItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.user_add_id_card, container, false);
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

        // Drops any pending retry, so no read starts after the view is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        setProgressDialog(false, "");
    }

    private void initVariables() {
        mButtonUtils = new ButtonDoubleClickUtil(500);

        // Fills the inherited mAutohorizeManager and mUserInfo from the app's authorize manager.
        mAutohorizeManager = App.getInstance().mAuthorizeManager;
        mUserInfo = mAutohorizeManager.getUserInfo();
        mBtReaderManager = BluetoothCardReaderManager.getInstance();

        if (mEntity == null) {
            mEntity = new SjUserAddEntity();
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
                dismissAllowingStateLoss();
            }
        });
    }

    private void initListener() {
        mRootView.findViewById(R.id.btn_read).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    private void initData() {
        // Refreshing is stopped and the swipe gesture is disabled.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // One 500 ms window covers both buttons. The programmatic click from onCardReaderConnected
        // also passes through this check.
        if (mButtonUtils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_read) {
            if (mBtReaderManager.isBtConnected()) {
                readIdCard();

            } else {
                connectCardReader();
            }

        } else if (id == R.id.btn_next) {
            next();

        }
    }

    /**
     * With no card read, it shows must_be_read_idcard and returns false. Otherwise it repacks the
     * record from the card and returns whether FileService stored it, which decides whether next
     * advances.
     */
    private boolean save() {
        if (mIDCardItem == null) {
            showToast(getString(R.string.must_be_read_idcard));
            return false;
        }

        packEntity();
        return FileService.setSjUserAddEntity(mSjUserInfo.getId(), mEntity);
    }

    private void next() {
        if (save()) {
            callNextStep();
        }
    }

    @Override
    protected void onCardReaderConnected() {
        // Re-enters onClick; now that the reader is connected, the read branch calls readIdCard.
        mRootView.findViewById(R.id.btn_read).performClick();
    }

    private void readIdCard() {
        // The reading dialog is shown before the client starts, and every outcome below hides it.
        setProgressDialog(true, getString(R.string.reading));
        mBtReaderManager.initBtReaderClient(getActivity(), new BluetoothCardReaderManager.IDCardServerConnectListener() {
            @Override
            public void onResult(int successful) {

                // A result of 0 means the client started; the read listener is registered before
                // readIDCard starts the read.
                if (successful == 0) {
                    // 必须先设置 读取身份证监听器， 以便在服务连接成功后执行读卡操作
                    mBtReaderManager.setIDCardReadListener(new BluetoothCardReaderManager.IDCardReadListener() {
                        @Override
                        public void onRead(IDCardInfo idCardItem) {
                            setProgressDialog(false, "");
                            // On a failed dnCode check, a retry is posted for one second later.
                            // The handler runs it only while the reader is still connected.
                            if (!SystemUtils.checkIdCardDnVaild(idCardItem.dnCode)) {
                                mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_READ_ID_CARD, 1000);
                                return;
                            }

                            setNewFoundIDCard(idCardItem);
                        }

                        @Override
                        public void onError(int errorCode) {
                            setProgressDialog(false, "");
                        }
                    });

                    // 执行读卡操作
                    if (!mBtReaderManager.readIDCard()) {
                        setProgressDialog(false, "");
                    }
                } else {
                    setProgressDialog(false, "");
                }
            }
        });
    }

    /**
     * Stores the card, fills and shows the record, then calls next, so a good read saves and
     * advances without a tap on next.
     */
    private void setNewFoundIDCard(IDCardInfo i) {
        mIDCardItem = i;
        packEntity();
        refreshData();
        next();
    }

    /**
     * Overwrites the record's user fields from the card. Sex and nation become DataMaps keys, and
     * nationality and cert type are set to DataMaps defaults rather than taken from the card. The
     * dnCode has its spaces removed and is stored as certmac.
     */
    private void packEntity() {
        SjUserAddEntity.UserBean user = mEntity.getUser();
        user.setName(mIDCardItem.name);
        user.setSex(DataMaps.getInstance().getSexKey(mIDCardItem.sex));
        user.setNation(DataMaps.getInstance().getNationKey(mIDCardItem.nation));
        user.setNationality(DataMaps.DEFAULT_COUNTRY);
        user.setBirthday(mIDCardItem.birthDate);
        user.setAddress(mIDCardItem.address);
        user.setCertno(mIDCardItem.id);
        user.setCertmac(SystemUtils.removeSpace(mIDCardItem.dnCode));
        user.setEffected_time(mIDCardItem.validStart);
        user.setExpired_time(mIDCardItem.validEnd);
        user.setIssuedat(mIDCardItem.issuingAuthority);
        user.setCerttype(DataMaps.DEFAULT_CERTTYPE);
        mEntity.setUser(user);

        // Without a head photo on the card, any earlier smallzp value is kept.
        if (mIDCardItem.headPhoto != null) {
            mEntity.getBase64ImgVo().setSmallzp(BitmapUtils.bitmapToBase64String(mIDCardItem.headPhoto));
        }
    }

    /**
     * Draws the same fields as the commit screen except phone and last photo. Images are not saved
     * to files and have no zoom listener.
     */
    private void refreshData() {
        if (mEntity == null) {
            return;
        }

        SjUserAddEntity.UserBean user = mEntity.getUser();
        SjUserAddEntity.Base64ImgVoBean base64ImgVo = mEntity.getBase64ImgVo();

        ImageView imageHead = (ImageView) mRootView.findViewById(R.id.image_head);
        TextView textName = (TextView) mRootView.findViewById(R.id.name);
        TextView textSex = (TextView) mRootView.findViewById(R.id.sex);
        TextView textAddress = (TextView) mRootView.findViewById(R.id.address);
        TextView textCountry = (TextView) mRootView.findViewById(R.id.country);
        TextView textNation = (TextView) mRootView.findViewById(R.id.nation);
        TextView textIdType = (TextView) mRootView.findViewById(R.id.id_type);
        TextView textIdNumber = (TextView) mRootView.findViewById(R.id.id_number);
        TextView textBirthDate = (TextView) mRootView.findViewById(R.id.birthday);
        TextView textCertDate = (TextView) mRootView.findViewById(R.id.cert_effected_date);
        TextView textCertIssuedAt = (TextView) mRootView.findViewById(R.id.cert_issuedat);

        Bitmap headImage = BitmapUtils.base64StringToBitmap(base64ImgVo.getSmallzp());
        if (headImage != null) {
            imageHead.setImageBitmap(headImage);
        } else {
            imageHead.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_photo_camera));
        }

        textName.setText(user.getName());
        textSex.setText(DataMaps.getInstance().getSex(user.getSex()));
        textAddress.setText(user.getAddress());
        textCountry.setText(DataMaps.getInstance().getNationality(user.getNationality()));
        textNation.setText(DataMaps.getInstance().getNation(user.getNation()));
        textIdType.setText(DataMaps.getInstance().getCertType(user.getCerttype()));
        textIdNumber.setText(user.getCertno());
        textBirthDate.setText(SystemUtils.formatCertDateShow(user.getBirthday(), SystemUtils.DateType.birthday));
        textCertDate.setText(String.format(getString(R.string.cert_effect_date_fmt),
                SystemUtils.formatCertDateShow(user.getEffected_time(), SystemUtils.DateType.cert),
                SystemUtils.formatCertDateShow(user.getExpired_time(), SystemUtils.DateType.cert)));
        textCertIssuedAt.setText(user.getIssuedat());

    }

    /**
     * Built with no explicit looper, so it uses the looper of the thread that creates the
     * fragment.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once the fragment is gone, the retry message is consumed without reading.
            if (isKill()) {
                return true;
            }

            switch (msg.what) {
                case HANDLER_WHAT_READ_ID_CARD:
                    if (mBtReaderManager.isBtConnected()) {
                        readIdCard();
                    }
                    return true;
            }

            // Message codes other than the read retry are left unhandled.
            return false;
        }
    });

}
