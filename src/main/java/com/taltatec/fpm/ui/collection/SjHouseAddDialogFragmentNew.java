/*
 * Shows a full-screen dialog for registering a house in the user's current community. The user
 * scans a QR code, whose URL is fetched and parsed into a standard address. An owner can be chosen
 * through a search activity or a code lookup. The user then confirms and submits. The scan
 * response fills mStdAddr and mAddressCodeUrl, owner selection fills mOwner, and commit reads all
 * three; reset clears them after a successful submission. Views are inflated once in onCreateView
 * and wired in onActivityCreated, and onDestroyView cancels any scan, lookup or submission still
 * pending.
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
import com.taltatec.fpm.bean.entity.v2.SjHouseAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserEntity;
import com.taltatec.fpm.bean.models.v1.StandardAddressModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpAddHouseRequest;
import com.taltatec.fpm.http.v2.HttpUserSearchRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.TaltaTecMainActivity;
import com.taltatec.fpm.ui.dialog.ScaleImageDialog;
import com.taltatec.fpm.ui.search.SjSearchUserActivity;
import com.taltatec.fpm.utils.BarCodeUtils;
import com.taltatec.fpm.utils.StandardAddressParser;

import okhttp3.Call;

public class SjHouseAddDialogFragmentNew extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Inflated once and reused; every lookup through getView goes through it, so it must exist
     * before findViews and initData run.
     */
    private View                                    mRootView;
    /**
     * Address parsed from the last successful scan; it stays null until then, and commit refuses
     * to proceed while it is null.
     */
    private StandardAddressModel                    mStdAddr;
    /**
     * Resolved URL behind the scanned address; while it is empty the QR button does nothing.
     */
    private String                                  mAddressCodeUrl = "";
    /**
     * Community loaded in initData; it supplies the title, the confirmation text and the community
     * id sent on submit.
     */
    private SjCommunityListEntity.DataBean.RowsBean mCurCommunityInfo;
    /**
     * Selected owner; when it is null at commit, the logged-in user's id is used instead.
     */
    private SjUserEntity.Data.User                  mOwner;
    /**
     * User id fixed at commit time and read by the confirm button when it calls commitHouse.
     */
    private int                                     mUserId;
    private HttpUserSearchRequest                   mHttpUserSearchRequest;
    private CaptureFragmentDialog                   mCaptureFragmentDialog;
    private HttpAddHouseRequest                     mHttpAddHouseRequest;
    /**
     * Address GET still in flight; its callbacks clear it only if it still refers to their own
     * call, so a newer scan's call is kept.
     */
    private RequestCall                             mGetAddrInfoRequestCall;
    private Toolbar                                 mToolbar;
    private TextView                                mTvTitle;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // Only the first call inflates; later calls return the same view, so fields pointing into
        // it stay valid.
        if (mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.add_house_v2, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Order matters: findViews sets mTvTitle, which initData writes to, and initListener
        // attaches handlers to the found views.
        findViews();
        initData();
        initListener();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-applies the stored owner to the detail fields each time the dialog resumes.
        if (mOwner != null)
        {
            setOwnerInfo(mOwner);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Widening the window attributes to MATCH_PARENT in both directions makes the dialog fill
        // the screen; this runs after super.onStart(), once the dialog window exists.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams mAttributes = window.getAttributes();
        mAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        mAttributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(mAttributes);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Each pending operation is stopped so no callback touches the views after they are gone;
        // failures in dismissing the scan dialog or cancelling the address call are logged, so the
        // remaining cleanup still runs.
        cancelHttpRequest(mHttpUserSearchRequest);

        if (mCaptureFragmentDialog != null)
        {
            try
            {
                mCaptureFragmentDialog.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mCaptureFragmentDialog = null;
        }

        if (mGetAddrInfoRequestCall != null)
        {
            try
            {
                mGetAddrInfoRequestCall.cancel();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mGetAddrInfoRequestCall = null;
        }

        if (mHttpAddHouseRequest != null)
        {
            mHttpAddHouseRequest.cancel();
            mHttpAddHouseRequest = null;
            // Hides the progress dialog that was shown while the submission ran.
            setProgressDialog(false, null);
        }
    }

    private void findViews()
    {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_cj_house_title);
    }

    private void initListener()
    {
        // Toolbar navigation closes the dialog; dismissAllowingStateLoss also works after the
        // host's state has been saved.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissAllowingStateLoss();
            }
        });
        getView(R.id.btn_cj_barcode).setOnClickListener(this);
        getView(R.id.btn_commit).setOnClickListener(this);
        getView(R.id.btn_cj_scan).setOnClickListener(this);
        getView(R.id.btn_cj_owner_select).setOnClickListener(this);
        getView(R.id.btn_cj_owner_add).setOnClickListener(this);

    }

    private void initData()
    {
        // Current community stored by FileService; its name becomes the dialog title.
        mCurCommunityInfo = FileService.getUserCommunityBean();

        mTvTitle.setText(mCurCommunityInfo.getCommname());
        // The owner section is shown only when the current role code grants owner selection; owner
        // details stay hidden until an owner is set.
        if (TaltaTecAuthorizationUtils.hasOwnerSelectPermission(FileService.getV2RoleCodeCurrent()))
        {
            getView(R.id.cj_other_info).setVisibility(View.VISIBLE);
        }
        else
        {
            getView(R.id.cj_other_info).setVisibility(View.GONE);
        }
        getView(R.id.cj_owner_info_details).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 2 matches the one sent from onOwnerSelectClick; the chosen user arrives as
        // a JSON extra, is deserialised with Gson and shown through setOwnerInfo. Any other result
        // goes to the superclass.
        if (2 == requestCode && resultCode == Activity.RESULT_OK)
        {
            if (data.hasExtra(SjSearchUserActivity.EXTRA_USER_INFO))
            {
                String  user = data.getStringExtra(SjSearchUserActivity.EXTRA_USER_INFO);
                Gson    gson = new Gson();
                SjUserEntity.Data.User mOwner = gson.fromJson(user, new TypeToken<SjUserEntity.Data.User>()
                {
                }.getType());
                setOwnerInfo(mOwner);
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Routes each of the five buttons registered in initListener to its handler by view id.
        final int id = v.getId();
        if (R.id.btn_cj_scan == id)
        {
            onClickBarcodeScan(v);
        }
        else if (R.id.btn_commit == id)
        {
            onClickCommit(v);
        }
        else if (R.id.btn_cj_barcode == id)
        {
            onClickShowQRCode(v);
        }
        else if (R.id.btn_cj_owner_select == id)
        {
            onOwnerSelectClick();
        }
        else if (R.id.btn_cj_owner_add == id)
        {
            onOwnerAddClick(v);
        }
    }

    private void onOwnerAddClick(View v)
    {
        // Owner creation is delegated to the host activity, but only when it is a
        // TaltaTecMainActivity; any exception from it is logged and ignored.
        if (getActivity() instanceof TaltaTecMainActivity)
        {
            try
            {
                ((TaltaTecMainActivity) getActivity()).onUserCollectionClick(v);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels any earlier lookup before starting a new one for the given code. On success, when
     * the status is OK and the total is above zero, the first row becomes the owner; every outcome
     * hides the progress dialog. The progress dialog is shown only if executeAsync reports that
     * the request started.
     */
    public void setOwnerInfo(String code, String type)
    {
        cancelHttpRequest(mHttpUserSearchRequest);
        mHttpUserSearchRequest = new HttpUserSearchRequest(code, 1, mUserInfo.getAccessToken(),
                new OnHttpRequestListener()
                {
                    @Override
                    public void onFailed()
                    {
                        setProgressDialog(false, "");
                    }

                    @Override
                    public void onError()
                    {
                        setProgressDialog(false, "");
                    }

                    @Override
                    public void onSuccess(Object obj)
                    {
                        setProgressDialog(false, "");
                        if (obj instanceof SjUserEntity)
                        {
                            SjUserEntity result = (SjUserEntity) obj;
                            if (result.getStatus() == HttpRequest.CODE_V2_STATUS_OK && result.getData().getTotal() > 0)
                            {
                                setOwnerInfo(result.getData().getRows().get(0));
                            }
                        }
                    }
                });

        if (mHttpUserSearchRequest.executeAsync())
        {
            setProgressDialog(true, "");
        }
    }

    private void reset()
    {
        // Clears the user id, owner, scanned address and QR URL after a successful submission, so
        // the next house starts blank; the community stays.
        mUserId = 0;
        mOwner = null;
        mAddressCodeUrl = "";
        mStdAddr = null;
        setTextViewContent(R.id.cj_address, "");
        getView(R.id.cj_owner_info_details).setVisibility(View.GONE);
    }

    private void setOwnerInfo(SjUserEntity.Data.User owner)
    {
        // A null owner is ignored, so a lookup with no usable result leaves the previous owner in
        // place.
        if (owner == null)
        {
            return;
        }
        mOwner = owner;
        setTextViewContent(R.id.btn_cj_fang_dong_xingming, mOwner.getName());
        // The certificate type code is mapped through DataMaps to display text before it is shown.
        setTextViewContent(R.id.btn_cj_zheng_jian_leixing, DataMaps.getInstance().getCertType(mOwner.getCerttype()));
        setTextViewContent(R.id.btn_cj_zheng_jian_hao_ma, mOwner.getCertno());
        setTextViewContent(R.id.btn_cj_fang_dong_lianxi_fangshi, mOwner.getTelPhone());
        getView(R.id.cj_owner_info_details).setVisibility(View.VISIBLE);
    }

    private void onOwnerSelectClick()
    {
        // The fast double-click guard keeps the search activity from opening twice.
        if (isFastDoubleClick())
        {
            return;
        }
        Intent intent = new Intent(getActivity(), SjSearchUserActivity.class);
        startActivityForResult(intent, 2);
    }

    private void onClickBarcodeScan(View view)
    {
        if (isFastDoubleClick())
        {
            return;
        }
        // A new capture dialog is created for each scan. On RESULT_OK with a non-empty SCAN_RESULT
        // extra, that text is resolved into an address, and the dialog is dismissed and cleared
        // whatever the result.
        mCaptureFragmentDialog = new CaptureFragmentDialog();
        mCaptureFragmentDialog.setOnScanResultListener(new OnScanResultListener()
        {
            @Override
            public void onScaleResult(int resultCode, Intent data)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    if (!TextUtils.isEmpty(data.getStringExtra("SCAN_RESULT")))
                        doGetAddress(data.getStringExtra("SCAN_RESULT"));
                }
                mCaptureFragmentDialog.dismiss();
                mCaptureFragmentDialog = null;
            }
        });
        mCaptureFragmentDialog.show(mFragmentManager, mCaptureFragmentDialog.getClass().getSimpleName());
    }

    private void doGetAddress(String url)
    {
        // An empty result from getRealUrl means the scanned text gave no usable URL, and nothing
        // is requested.
        String finalUrl = StandardAddressParser.getRealUrl(url);
        if (TextUtils.isEmpty(finalUrl))
        {
            return;
        }
        // The address is fetched asynchronously; on error no message is shown and the previous
        // address stays.
        final RequestCall requestCall = OkHttpUtils.get().url(finalUrl).build();
        mGetAddrInfoRequestCall = requestCall;
        requestCall.execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                if (mGetAddrInfoRequestCall == requestCall)
                {
                    mGetAddrInfoRequestCall = null;
                }
            }

            @Override
            public void onResponse(String response, int id)
            {
                // Only a successfully parsed model updates the address view and records finalUrl,
                // so both the QR button and commit always reflect the last good scan.
                mStdAddr = StandardAddressParser.getAddressModel(response);
                if (mStdAddr != null)
                {
                    setAddressInfo(mStdAddr);
                    mAddressCodeUrl = finalUrl;
                }

                if (mGetAddrInfoRequestCall == requestCall)
                {
                    mGetAddrInfoRequestCall = null;
                }
            }
        });
    }

    private void onClickShowQRCode(View view)
    {
        // Nothing can be shown until a scan has produced an address URL.
        if (TextUtils.isEmpty(mAddressCodeUrl))
        {
            return;
        }

        try
        {
            // Encodes the stored URL as a 240 by 240 QR bitmap and shows it in a dialog that can
            // be dismissed; if encoding fails, the error is logged and no dialog appears.
            Bitmap bitmap = BarCodeUtils.createQRCodeBitmap(mAddressCodeUrl, 240, 240);
            ScaleImageDialog dialog = new ScaleImageDialog(getActivity(), bitmap);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
    }

    private void onClickCommit(View view)
    {
        // Commit needs a scanned address; without one, a long toast asks the user to scan.
        if (mStdAddr == null)
        {
            showToastLong(getString(R.string.scan_qrcode_get_address));
            return;

        }

        // The confirmation text is built from the community name and the displayed address; the
        // owner's name is appended after a blank line when an owner is selected.
        String commitMessage = String.format(getString(R.string.house_info_commit_message_fmt), mCurCommunityInfo.getCommname(), getTextContent((TextView) getView(R.id.cj_address)));
        StringBuilder message = new StringBuilder();
        message.append(commitMessage);

        if (mOwner != null)
        {
            mUserId = mOwner.getId();
            String ownerInfo = String.format(getString(R.string.owner_symbol_fmt), mOwner.getName());
            message.append("\n\n");
            message.append(ownerInfo);
        }
        else
        {
            // With no owner selected, the house is bound to the logged-in user, whose id is stored
            // as a string and parsed here.
            mUserId = Integer.parseInt(mSjUserInfo.getId());
        }


        // The dialog cannot be cancelled or closed by an outside touch, so only its two buttons
        // close it; confirm submits mStdAddr and mUserId as they are at click time.
        AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
        builder.setTitle(getString(R.string.house_info_commit_tip));
        builder.setMessage(message.toString());
        builder.setPositiveButton(getString(R.string.confirm_commit), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                commitHouse(mStdAddr, mUserId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private View getView(int id)
    {
        return mRootView.findViewById(id);
    }

    private TextView getTextView(int id)
    {
        return (TextView) getView(id);
    }

    /**
     * 设置TextView的文本内容
     *
     * @param content 内容
     */
    private void setTextViewContent(int id, String content)
    {
        // Ids that are not TextViews are ignored; null or empty content clears the text.
        if (getView(id) instanceof TextView)
        {
            if (TextUtils.isEmpty(content))
            {
                getTextView(id).setText("");
            }
            else
            {
                getTextView(id).setText(content);
            }
        }
    }

    private void setAddressInfo(StandardAddressModel model)
    {
        // Fills the address view through a format resource with six model values: getSsqx,
        // getDzmc, getXzgx, getDzbm, then latitude and longitude.
        TextView mCjAddress = (TextView) mRootView.findViewById(R.id.cj_address);
        mCjAddress.setText(String.format(getString(R.string.fmt_cj_address), model.getSsqx(), model.getDzmc(), model
                .getXzgx(), model.getDzbm(), model.getNorth_latitude(), model.getEast_longitude()));
    }

    private void commitHouse(StandardAddressModel stdAddr, int uid)
    {
        // The request carries the address code from getDzbm, the community's area id, a name
        // formed by joining getSsqx and getDzmc, and the chosen user id.
        SjHouseAddEntity mEntity = new SjHouseAddEntity();
        mEntity.setAddrcode(stdAddr.getDzbm());
        mEntity.setCommid(mCurCommunityInfo.getAreaid());
        mEntity.setName(stdAddr.getSsqx() + stdAddr.getDzmc());
        mEntity.setUserid(uid);

        // Any earlier submission is cancelled first, so only one is in flight.
        if (mHttpAddHouseRequest != null)
        {
            mHttpAddHouseRequest.cancel();
            mHttpAddHouseRequest = null;
        }

        // Every callback hides the progress dialog. With an OK status, isRel true shows a success
        // toast and resets the form, while false reports that the address code already exists; any
        // other status or object type shows nothing.
        mHttpAddHouseRequest = new HttpAddHouseRequest(mEntity, mAutohorizeManager.getUserInfo().getAccessToken(), new
                OnHttpRequestListener()
                {
                    @Override
                    public void onFailed()
                    {
                        setProgressDialog(false, "");
                    }

                    @Override
                    public void onError()
                    {
                        setProgressDialog(false, "");
                    }

                    @Override
                    public void onSuccess(Object obj)
                    {
                        setProgressDialog(false, "");
                        if (obj instanceof SjResponseEntity)
                        {
                            SjResponseEntity entity = (SjResponseEntity) obj;
                            if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK)
                            {
                                if (entity.isRel())
                                {
                                    showToastLong(getString(R.string.add_house_commit_success));
                                    reset();
                                }
                                else
                                {
                                    showToastLong(getString(R.string.add_house_addrcode_existed));
                                }
                            }
                        }
                    }
                });
        // If the request did not start, the progress dialog is hidden; otherwise it is shown with
        // the uploading message and an extra false argument.
        if (!mHttpAddHouseRequest.executeAsync())
        {
            setProgressDialog(false, "");
        }
        else
        {
            setProgressDialog(true, getString(R.string.sj_info_uploading), false);
        }
    }
}
