/*
 * A full-screen dialog for adding a room under a house whose id and name arrive as string
 * arguments. The user scans a QR code, and its text is turned into a URL whose response is parsed
 * into an address model. The user may also pick an owner through a search activity, then confirms
 * and sends an add-room request. mStandardAddressModel, mAddressCodeUrl and mOwner hold that state
 * between clicks, and reset clears it after a successful add. onCreateView, then
 * onActivityCreated, must run before any click handler, because every view lookup goes through
 * mRootView.
 */
package com.taltatec.fpm.ui.collection;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.google.zxing.client.sjnet.CaptureFragmentDialog;
import com.google.zxing.client.sjnet.OnScanResultListener;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.bean.entity.v2.SjRoomAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserEntity;
import com.taltatec.fpm.bean.models.v1.StandardAddressModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpAddRoomRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.ScaleImageDialog;
import com.taltatec.fpm.ui.search.SjSearchUserActivity;
import com.taltatec.fpm.utils.BarCodeUtils;
import com.taltatec.fpm.utils.StandardAddressParser;

import okhttp3.Call;

public class SjRoomAddDialogFragmentNew extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Key for the house id argument, which is stored as a string and parsed to an int in initData.
     */
    public static final String EXTRA_HOUSE_ID = "houseid";
    public static final String EXTRA_HOUSE_NAME = "housename";
    private Toolbar mToolbar;
    private TextView mTvTitle;

    private CaptureFragmentDialog mCaptureFragmentDialog;
    /**
     * Empty until an address lookup succeeds; onClickShowQRCode shows nothing while it is empty,
     * and reset empties it again.
     */
    private String mAddressCodeUrl = "";
    /**
     * Must be non-null for onClickCommit to open the confirmation; each lookup response overwrites
     * it, even with null.
     */
    private StandardAddressModel mStandardAddressModel;
    /**
     * Kept so onResume can write the owner back into the detail views.
     */
    private SjUserEntity.Data.User mOwner;

    private View mRootView;
    private SjCommunityListEntity.DataBean.RowsBean mCurCommunityInfo;
    private int mHouseId;
    private String mHouseName;
    private HttpAddRoomRequest mHttpAddRoomRequest;

    private String mToken;

    /**
     * The latest address lookup; its callbacks clear it only while it is still the same call, so a
     * finished older lookup cannot drop a newer one.
     */
    private RequestCall mGetAddrInfoRequestCall;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated only once, so a later onCreateView returns the same view with its filled-in
        // content.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.add_room_v2, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must come before initData, which writes the title into mTvTitle.
        findViews();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rewrites the stored owner's fields into the views each time the fragment resumes.
        if (mOwner != null) {
            setOwnerInfo(mOwner);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window is only read here after super.onStart, and both dimensions are set to
        // MATCH_PARENT so the dialog fills the screen.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelHttpRequest(mHttpAddRoomRequest);

        // Errors from dismissing the scanner are printed and ignored so the rest of the teardown
        // still runs.
        if (mCaptureFragmentDialog != null) {
            try {
                mCaptureFragmentDialog.dismiss();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            mCaptureFragmentDialog = null;
        }

        // The pending address lookup is cancelled and dropped before the view goes away.
        if (mGetAddrInfoRequestCall != null) {
            try {
                mGetAddrInfoRequestCall.cancel();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            mGetAddrInfoRequestCall = null;
        }

        // The progress dialog is hidden here only when an add request was still held.
        if (mHttpAddRoomRequest != null) {
            mHttpAddRoomRequest.cancel();
            mHttpAddRoomRequest = null;
            setProgressDialog(false, null);
        }
    }

    private void findViews() {
        mToolbar = mRootView.findViewById(R.id.toolbar);
        mTvTitle = mRootView.findViewById(R.id.tv_cj_house_title);
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        getView(R.id.btn_cj_barcode).setOnClickListener(this);
        getView(R.id.btn_cj_owner_select).setOnClickListener(this);
        getView(R.id.btn_commit).setOnClickListener(this);
        getView(R.id.btn_cj_scan).setOnClickListener(this);
    }

    private void initData() {
        try {
            // A house id argument of "12" gives 12; a missing or non-numeric value throws, and the
            // fragment calls dismiss.
            mHouseId = Integer.parseInt(getArguments().getString(SjRoomAddDialogFragmentNew.EXTRA_HOUSE_ID));
            mHouseName = getArguments().getString(SjRoomAddDialogFragmentNew.EXTRA_HOUSE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
        mCurCommunityInfo = FileService.getUserCommunityBean();
        // The title joins community name and house name with a dash, so "A" and "B" give "A-B".
        mTvTitle.setText(String.format("%s-%s", mCurCommunityInfo.getCommname(), mHouseName));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 2 matches the one used in onOwnerSelectClick; any other code, or a result
        // that is not OK, goes to the superclass.
        if (2 == requestCode && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra(SjSearchUserActivity.EXTRA_USER_INFO)) {
                final String userJsonString = data.getStringExtra(SjSearchUserActivity.EXTRA_USER_INFO);
                Gson gson = new Gson();
                // The chosen user comes back as a JSON string, which Gson turns into a User
                // through the TypeToken.
                SjUserEntity.Data.User owner = gson.fromJson(userJsonString, new TypeToken<SjUserEntity.Data.User>() {
                }.getType());
                setOwnerInfo(owner);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(final View v) {
        // Routes each registered button to its handler by view id; unknown ids do nothing.
        final int id = v.getId();
        if (R.id.btn_cj_scan == id) {
            onClickBarcodeScan(v);
        } else if (R.id.btn_commit == id) {
            onClickCommit(v);
        } else if (R.id.btn_cj_barcode == id) {
            onClickShowQRCode(v);
        } else if (R.id.btn_cj_owner_select == id) {
            onOwnerSelectClick();
        }
    }

    /**
     * Clears the address and owner state so the next room starts empty; the owner fields are only
     * hidden, and setOwnerInfo overwrites them on the next pick.
     */
    private void reset() {
        mOwner = null;
        mAddressCodeUrl = "";
        mStandardAddressModel = null;
        setTextViewContent(R.id.cj_address, "");
        getView(R.id.cj_owner_info_details).setVisibility(View.GONE);
    }

    private void setOwnerInfo(final SjUserEntity.Data.User owner) {
        // A null owner leaves the current owner and its views unchanged.
        if (owner == null) {
            return;
        }
        mOwner = owner;
        setTextViewContent(R.id.btn_cj_fang_dong_xingming, mOwner.getName());
        // The certificate type code is mapped through DataMaps to the text shown.
        setTextViewContent(R.id.btn_cj_zheng_jian_leixing, DataMaps.getInstance().getCertType(mOwner.getCerttype()));
        setTextViewContent(R.id.btn_cj_zheng_jian_hao_ma, mOwner.getCertno());
        setTextViewContent(R.id.btn_cj_fang_dong_lianxi_fangshi, mOwner.getTelPhone());

        getView(R.id.cj_owner_info_details).setVisibility(View.VISIBLE);
    }

    private void onOwnerSelectClick() {
        if (isFastDoubleClick()) {
            return;
        }

        Intent intent = new Intent(getActivity(), SjSearchUserActivity.class);
        // The request code 2 must stay in step with the check in onActivityResult.
        startActivityForResult(intent, 2);
    }

    // 扫描点击
    private void onClickBarcodeScan(final View v) {
        if (isFastDoubleClick()) {
            return;
        }

        // Each click builds a new scanner dialog and replaces the held reference, which
        // onDestroyView dismisses if still set.
        mCaptureFragmentDialog = new CaptureFragmentDialog();
        mCaptureFragmentDialog.setOnScanResultListener(new OnScanResultListener() {
            @Override
            public void onScaleResult(int resultCode, Intent data) {
                // Only an OK result with non-empty SCAN_RESULT text starts a lookup; in every case
                // the scanner is dismissed and released.
                if (resultCode == Activity.RESULT_OK) {
                    final String scanResult = data.getStringExtra("SCAN_RESULT");
                    if (!TextUtils.isEmpty(scanResult)) {
                        doGetAddress(data.getStringExtra("SCAN_RESULT"));
                    }
                }
                mCaptureFragmentDialog.dismiss();
                mCaptureFragmentDialog = null;
            }
        });
        mCaptureFragmentDialog.show(mFragmentManager, mCaptureFragmentDialog.getClass().getSimpleName());
    }

    private void doGetAddress(final String qrCodeUrl) {
        // The scanned text is turned into the URL to fetch; an empty result stops here with no
        // request and no message.
        final String finalUrl = StandardAddressParser.getRealUrl(qrCodeUrl);
        if(TextUtils.isEmpty(finalUrl)){
            return;
        }
        final RequestCall requestCall = OkHttpUtils.get().url(finalUrl).build();
        // Held so onDestroyView can cancel it and the callbacks can tell whether they belong to
        // the latest lookup.
        mGetAddrInfoRequestCall = requestCall;
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mGetAddrInfoRequestCall == requestCall) {
                    mGetAddrInfoRequestCall = null;
                }
            }

            @Override
            public void onResponse(String string, int id) {
                // A response that parses to null leaves the model null, so the next commit asks
                // for a scan again.
                mStandardAddressModel = StandardAddressParser.getAddressModel(string);
                if (mStandardAddressModel != null) {
                    setAddressInfo(mStandardAddressModel);
                    // The URL is stored only after a successful parse, so the QR button shows the
                    // address that is displayed.
                    mAddressCodeUrl = finalUrl;
                }
                if (mGetAddrInfoRequestCall == requestCall) {
                    mGetAddrInfoRequestCall = null;
                }
            }
        });
    }

    //显示二维码
    private void onClickShowQRCode(final View v) {
        if (TextUtils.isEmpty(mAddressCodeUrl)) {
            return;
        }

        try {
            // Encodes the stored URL as a 240 by 240 QR bitmap; an encoding failure is printed and
            // no dialog opens.
            Bitmap bitmap = BarCodeUtils.createQRCodeBitmap(mAddressCodeUrl, 240, 240);
            ScaleImageDialog dialog = new ScaleImageDialog(getActivity(), bitmap);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    // 提交
    private void onClickCommit(final View v) {
        // Without a parsed address the user is told to scan first, and no dialog opens.
        if (mStandardAddressModel == null) {
            showToastLong(getString(R.string.scan_qrcode_get_address));
            return;
        }

        // The confirmation text is built from the title and the address text, and an owner line is
        // appended after a blank line when one is chosen.
        final String stringBuffer = String.format(getString(R.string.room_info_commit_message_fmt), mTvTitle.getText().toString(), getTextContent((TextView) getView(R.id.cj_address)));
        StringBuilder sb = new StringBuilder();
        sb.append(stringBuffer);

        if (mOwner != null) {
            String ownerStr = String.format(getString(R.string.owner_symbol_fmt), mOwner.getName());
            sb.append("\n\n").
                    append(ownerStr);
        }

        final AlertDialog.Builder alertDialogBuilder = new BaseAlertBuilder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.house_info_commit_tip));
        alertDialogBuilder.setMessage(sb.toString());
        alertDialogBuilder.setPositiveButton(getString(R.string.confirm_commit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The field is passed as it stands when the user confirms, so a later lookup
                // before confirming changes what is sent.
                commit(mStandardAddressModel);
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Neither back nor an outside touch closes the confirmation, so one of its two buttons
        // must be used.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private View getView(final int id) {
        return mRootView.findViewById(id);
    }

    private TextView getTextView(final int id) {
        return (TextView) getView(id);
    }

    /**
     * Ids that are not TextViews are ignored, and null or empty text both become an empty string.
     */
    private void setTextViewContent(final int id, final String text) {
        if (getView(id) instanceof TextView) {
            if (TextUtils.isEmpty(text)) {
                getTextView(id).setText("");
            } else {
                getTextView(id).setText(text);
            }
        }
    }

    private void setAddressInfo(StandardAddressModel model) {
        ((TextView) mRootView.findViewById(R.id.cj_address)).setText(String.format(getString(R.string.fmt_cj_address),
                model.getSsqx(), model.getDzmc(), model.getXzgx(), model.getDzbm(), model.getNorth_latitude(), model.getEast_longitude()));
    }

    private void commit(final StandardAddressModel mStandardAddressModel) {
        // The token comes from the base class's user info at the moment of commit.
        mToken = mUserInfo.getAccessToken();
        final SjRoomAddEntity entity = new SjRoomAddEntity();
        // The request carries the getDzbm code, the community area id, getSsqx joined to getDzmc
        // as the name, and the house id as parent; the owner is not part of it.
        entity.setAddrcode(mStandardAddressModel.getDzbm());
        entity.setCommid(mCurCommunityInfo.getAreaid());
        entity.setName(mStandardAddressModel.getSsqx() + mStandardAddressModel.getDzmc());
        entity.setParentId(mHouseId);

        // Any earlier add request is cancelled first, so only the newest request's listener
        // reports back.
        if (mHttpAddRoomRequest != null) {
            mHttpAddRoomRequest.cancel();
            mHttpAddRoomRequest = null;
        }

        mHttpAddRoomRequest = new HttpAddRoomRequest(entity, mToken, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false, "");
            }

            @Override
            public void onError() {
                setProgressDialog(false, "");
            }

            @Override
            public void onSuccess(final Object returnObj) {
                // Every outcome hides the progress dialog; success with OK status and isRel shows
                // the success toast and resets, OK without isRel shows the other toast, and other
                // statuses show nothing.
                setProgressDialog(false, "");
                if (returnObj instanceof SjResponseEntity) {
                    final SjResponseEntity entity = (SjResponseEntity) returnObj;
                    if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK) {
                        if (entity.isRel()) {
                            showToastLong(getString(R.string.add_room_commit_success));
                            reset();
                        } else {
                            showToastLong(getString(R.string.add_house_addrcode_existed));
                        }
                    }
                }
            }
        });
        // executeAsync returning false means the request never started, so progress is shown only
        // when it did.
        if (!mHttpAddRoomRequest.executeAsync()) {
            setProgressDialog(false, "");
        } else {
            setProgressDialog(true, getString(R.string.sj_info_uploading), false);
        }
    }
}
