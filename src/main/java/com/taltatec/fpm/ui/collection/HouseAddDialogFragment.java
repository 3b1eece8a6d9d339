/*
 * Collects one house record for an address taken from a scanned QR code. A scan turns the scanned
 * text into a URL and fetches it. The response is parsed into an address model, which is shown on
 * screen and stored together with the URL. Pick-list dialogs write their chosen labels into the
 * form's buttons. Commit reads those labels, adds the stored address and the user data, and
 * uploads the result asynchronously. The address model has to be set before commit will send
 * anything. The lookup and upload calls in flight are held in fields so that onDestroyView can
 * cancel them.
 */
package com.taltatec.fpm.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.zxing.WriterException;
import com.google.zxing.client.sjnet.CaptureFragmentDialog;
import com.google.zxing.client.sjnet.OnScanResultListener;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.CollectionHouseJsonEntity;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.bean.models.v1.CommunityCollectionModel;
import com.taltatec.fpm.bean.models.v1.StandardAddressModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpUpdateCommunityCollectionRequest;
import com.taltatec.fpm.ui.dialog.ScaleImageDialog;
import com.taltatec.fpm.utils.BarCodeUtils;
import com.taltatec.fpm.utils.StandardAddressParser;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Setup happens in onActivityCreated and teardown in onDestroyView. Every view lookup goes through
 * mRootView rather than the fragment's own view.
 */
@Deprecated
public class HouseAddDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Inflated only once. When the fragment's view is created again, the same view tree is
     * returned and any values already typed or picked are kept.
     */
    private View mRootView;
    private Toolbar mToolbar;

    /**
     * Address lookup in flight, or null when none is running or it has finished.
     */
    private RequestCall mQueryRequestCall;
    //解析出的地址信息
    private StandardAddressModel mStandardAddressModel;
    //系统二维码代码的路径
    private String mAddressCodeUrl = "";
    /**
     * Upload in flight. Each commit replaces it, and onDestroyView cancels it.
     */
    private HttpUpdateCommunityCollectionRequest mHttpCommitRequest;
    /**
     * Open scanner dialog, or null. Its own result callback or onDestroyView clears it.
     */
    private CaptureFragmentDialog mCaptureFragmentDialog;


    /**
     * The same icon is used for every option in every pick-list.
     */
    private final int ITEM_ICON_RESID = R.drawable.sj_single_check_normal;
    /**
     * Shared by all six pick-lists. Each opener clears and refills it, and each item-click handler
     * reads it back by position. So a handler is only correct while the list still holds its own
     * dialog's items.
     */
    private final ArrayList<DialogMenuItem> itemArrayList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.house_collection, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: findViews must set mToolbar before initListener uses it. Every getView
        // call relies on mRootView from onCreateView, which runs before this method.
        initVariables();
        initData();
        findViews();
        initViews();
        initToolbar();
        initListener();
        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Exceptions from dismissing a dialog during teardown are caught and logged so the
        // remaining cleanup still runs.
        if (mCaptureFragmentDialog != null) {
            try {
                mCaptureFragmentDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCaptureFragmentDialog = null;
        }
        if (mQueryRequestCall != null) {
            try {
                mQueryRequestCall.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mQueryRequestCall = null;
        }
        if (mHttpCommitRequest != null) {
            mHttpCommitRequest.cancel();
            mHttpCommitRequest = null;
            // Hides the progress shown by onClickCommit so it does not stay up after the upload is
            // dropped.
            setProgressDialog(false, null);
        }
    }


    private void initVariables() {

    }

    private void initData() {

    }

    private void findViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {

    }

    private void initToolbar() {

    }

    private void initListener() {
        // dismissAllowingStateLoss lets the dialog close even after the host's state has been
        // saved.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // Every clickable control routes to this class's onClick, which dispatches by view id.
        getView(R.id.btn_cj_house_xianzhuang).setOnClickListener(this);
        getView(R.id.btn_cj_house_chuzuwu).setOnClickListener(this);
        getView(R.id.btn_cj_house_leibie).setOnClickListener(this);
        getView(R.id.btn_cj_house_xingzhi).setOnClickListener(this);
        getView(R.id.btn_cj_house_yongtu).setOnClickListener(this);
        getView(R.id.action_cj_cache_record).setOnClickListener(this);
        getView(R.id.btn_cj_zheng_jian_leixing).setOnClickListener(this);
        getView(R.id.btn_cj_barcode).setOnClickListener(this);

        getView(R.id.btn_commit).setOnClickListener(this);

        getView(R.id.btn_cj_scan).setOnClickListener(this);
    }

    private void initLoadData() {

    }

    @Override
    public void onClick(View v) {
        // Ids with no matching branch are ignored.
        int viewId = v.getId();
        if (R.id.btn_cj_scan == viewId) {
            onClickBarcodeScan(v);
        } else if (R.id.btn_commit == viewId) {
            onClickCommit(v);
        } else if (R.id.btn_cj_barcode == viewId) {
            onClickShowQRCode(v);
        } else if (R.id.action_cj_cache_record == viewId) {
            onClickCacheRecord(v);
        } else if (R.id.btn_cj_zheng_jian_leixing == viewId) {
            onClickZhenJianLeixing(v);
        } else if (R.id.btn_cj_house_xianzhuang == viewId) {
            onClickXianZhuang(v);
        } else if (R.id.btn_cj_house_chuzuwu == viewId) {
            onClickHouseChuZhu(v);
        } else if (R.id.btn_cj_house_leibie == viewId) {
            onClickHouseType(v);
        } else if (R.id.btn_cj_house_xingzhi == viewId) {
            onClickHouseXingZhi(v);
        } else if (R.id.btn_cj_house_yongtu == viewId) {
            onClickHouseYongTu(v);
        }
    }

    private void onClickBarcodeScan(View view) {
        // Stops a quick double tap from opening two scanner dialogs.
        if (isFastDoubleClick()) return;

        mCaptureFragmentDialog = new CaptureFragmentDialog();
        mCaptureFragmentDialog.setOnScanResultListener(new OnScanResultListener() {
            @Override
            public void onScaleResult(int resultCode, Intent intent) {
                // A lookup starts only when the result is RESULT_OK and SCAN_RESULT is non-empty.
                // A cancelled or empty scan just closes the scanner.
                if (resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(intent.getStringExtra("SCAN_RESULT"))) {
                        doGetAddress(intent.getStringExtra("SCAN_RESULT"));
                    }
                }
                // The scanner is dismissed and released whatever the result was.
                mCaptureFragmentDialog.dismiss();
                mCaptureFragmentDialog = null;
            }
        });
        mCaptureFragmentDialog.show(mFragmentManager, mCaptureFragmentDialog.getClass().getSimpleName());
    }

    private void doGetAddress(String content) {
        // An empty URL from getRealUrl means the scanned text gave no usable address link, so
        // nothing is fetched and the stored address is left as it was.
        final String finalUrl = StandardAddressParser.getRealUrl(content);
        if (TextUtils.isEmpty(finalUrl)) return;


        // The running call is kept in a field so that onDestroyView can cancel it. Both callbacks
        // then cancel their own call and clear the field only if it still holds that call.
        final RequestCall requestCall = OkHttpUtils.get()
                .url(finalUrl)
                .build();
        mQueryRequestCall = requestCall;
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the stored address and URL are left unchanged, so an address from an
                // earlier scan stays usable for commit.
                requestCall.cancel();
                if (mQueryRequestCall == requestCall) mQueryRequestCall = null;
            }

            @Override
            public void onResponse(String response, int id) {
                // Overwritten even when parsing yields null. A response that cannot be parsed
                // therefore clears any earlier address, and commit then asks for a new scan.
                // mAddressCodeUrl keeps its old value in that case.
                mStandardAddressModel = StandardAddressParser.getAddressModel(response);
                if (mStandardAddressModel != null) {
                    setAddressInfo(mStandardAddressModel);
                    // Saved so onClickShowQRCode can encode the same URL that produced the shown
                    // address.
                    mAddressCodeUrl = finalUrl;
                }

                requestCall.cancel();
                if (mQueryRequestCall == requestCall) mQueryRequestCall = null;
            }
        });
    }

    private void onClickCacheRecord(View v) {
        if (isFastDoubleClick()) return;

        showToast("建设中");
    }

    private void onClickZhenJianLeixing(View v) {
        // An identity-document picker with a single option. The label is later read into
        // setFdzjlx.
        itemArrayList.clear();
        itemArrayList.add(new DialogMenuItem("居民身份证", ITEM_ICON_RESID));

        final NormalListDialog dialog = new NormalListDialog(getActivity(), itemArrayList);
        dialog.title("证件类型");
        dialog.titleBgColor(getResources().getColor(R.color.taltatec_fpm_colorPrimaryLight));
        dialog.titleTextColor(getResources().getColor(R.color.sj_white));
        dialog.itemGravity(Gravity.CENTER);
        dialog.lvBgColor(getResources().getColor(R.color.sj_white));
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the shared list, which still holds this dialog's items. The
                // chosen label becomes the button text, and onClickCommit reads it back from
                // there.
                DialogMenuItem model = itemArrayList.get(position);
                getTextView(R.id.btn_cj_zheng_jian_leixing).setText(model.operName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * House-status picker with five options. The label is read on commit into setFwxz.
     */
    private void onClickXianZhuang(View v) {
        itemArrayList.clear();
        itemArrayList.add(new DialogMenuItem("自用", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("租用", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("借用", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("自/租", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("闲置", ITEM_ICON_RESID));

        final NormalListDialog dialog = new NormalListDialog(getActivity(), itemArrayList);
        dialog.title("房屋现状");
        dialog.titleBgColor(getResources().getColor(R.color.taltatec_fpm_colorPrimaryLight));
        dialog.titleTextColor(getResources().getColor(R.color.sj_white));
        dialog.itemGravity(Gravity.CENTER);
        dialog.lvBgColor(getResources().getColor(R.color.sj_white));
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogMenuItem model = itemArrayList.get(position);
                getTextView(R.id.btn_cj_house_xianzhuang).setText(model.operName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * House-category picker with four options. The label is read on commit into setFwlb.
     */
    private void onClickHouseType(View v) {
        itemArrayList.clear();
        itemArrayList.add(new DialogMenuItem("楼房", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("别墅", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("平房", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("其他", ITEM_ICON_RESID));

        final NormalListDialog dialog = new NormalListDialog(getActivity(), itemArrayList);
        dialog.title("房屋类别");
        dialog.titleBgColor(getResources().getColor(R.color.taltatec_fpm_colorPrimaryLight));
        dialog.titleTextColor(getResources().getColor(R.color.sj_white));
        dialog.itemGravity(Gravity.CENTER);
        dialog.lvBgColor(getResources().getColor(R.color.sj_white));
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogMenuItem model = itemArrayList.get(position);
                getTextView(R.id.btn_cj_house_leibie).setText(model.operName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * House-use picker with five options. The label is read on commit into setFwyt.
     */
    private void onClickHouseYongTu(View v) {
        itemArrayList.clear();
        itemArrayList.add(new DialogMenuItem("居住", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("商用", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("仓储", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("办公", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("其他", ITEM_ICON_RESID));

        final NormalListDialog dialog = new NormalListDialog(getActivity(), itemArrayList);
        dialog.title("房屋用途");
        dialog.titleBgColor(getResources().getColor(R.color.taltatec_fpm_colorPrimaryLight));
        dialog.titleTextColor(getResources().getColor(R.color.sj_white));
        dialog.itemGravity(Gravity.CENTER);
        dialog.lvBgColor(getResources().getColor(R.color.sj_white));
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogMenuItem model = itemArrayList.get(position);
                getTextView(R.id.btn_cj_house_yongtu).setText(model.operName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rented-or-not picker with two options. The label is read on commit into setSfczw.
     */
    private void onClickHouseChuZhu(View v) {
        itemArrayList.clear();
        itemArrayList.add(new DialogMenuItem("是", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("否", ITEM_ICON_RESID));

        final NormalListDialog dialog = new NormalListDialog(getActivity(), itemArrayList);
        dialog.title("是否出租房屋");
        dialog.titleBgColor(getResources().getColor(R.color.taltatec_fpm_colorPrimaryLight));
        dialog.titleTextColor(getResources().getColor(R.color.sj_white));
        dialog.itemGravity(Gravity.CENTER);
        dialog.lvBgColor(getResources().getColor(R.color.sj_white));
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogMenuItem model = itemArrayList.get(position);
                getTextView(R.id.btn_cj_house_chuzuwu).setText(model.operName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * House-nature picker with three options. The label is read on commit into setFwxzh.
     */
    private void onClickHouseXingZhi(View v) {
        itemArrayList.clear();
        itemArrayList.add(new DialogMenuItem("单位、集体", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("个人", ITEM_ICON_RESID));
        itemArrayList.add(new DialogMenuItem("其他", ITEM_ICON_RESID));

        final NormalListDialog dialog = new NormalListDialog(getActivity(), itemArrayList);
        dialog.title("房屋性质");
        dialog.titleBgColor(getResources().getColor(R.color.taltatec_fpm_colorPrimaryLight));
        dialog.titleTextColor(getResources().getColor(R.color.sj_white));
        dialog.itemGravity(Gravity.CENTER);
        dialog.lvBgColor(getResources().getColor(R.color.sj_white));
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogMenuItem model = itemArrayList.get(position);
                getTextView(R.id.btn_cj_house_xingzhi).setText(model.operName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //展示二维码
    private void onClickShowQRCode(View v) {
        // Nothing to show until a lookup has succeeded and stored its URL.
        if (TextUtils.isEmpty(mAddressCodeUrl)) return;

        try {
            // Encodes the stored address URL as a 240 by 240 QR bitmap. If encoding throws
            // WriterException, the error is logged and no dialog is shown.
            ScaleImageDialog dialog = new ScaleImageDialog(getActivity(), BarCodeUtils.createQRCodeBitmap(mAddressCodeUrl, 240, 240));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void onClickCommit(View v) {
        // Precondition: a scan must have produced an address model. Otherwise the user is told to
        // scan, and nothing is built or sent.
        if (mStandardAddressModel == null) {
            showToastLong(getString(R.string.scan_qrcode_get_address));
            return;
        }
        CollectionHouseJsonEntity entity = new CollectionHouseJsonEntity();
        CommunityCollectionModel collectionModel = new CommunityCollectionModel();
        // Each value is whatever text the matching view shows at commit time, passed through
        // getTextContent. A picker never opened contributes its layout text.
        collectionModel.setFwxz(getTextViewContent(R.id.btn_cj_house_xianzhuang));
        collectionModel.setSfczw(getTextViewContent(R.id.btn_cj_house_chuzuwu));
        collectionModel.setFwxzh(getTextViewContent(R.id.btn_cj_house_xingzhi));
        collectionModel.setFwlb(getTextViewContent(R.id.btn_cj_house_leibie));
        collectionModel.setFwyt(getTextViewContent(R.id.btn_cj_house_yongtu));
        // No field on this form feeds setFwjg, so it is always sent empty.
        collectionModel.setFwjg("");
        collectionModel.setFdzjlx(getTextViewContent(R.id.btn_cj_zheng_jian_leixing));
        collectionModel.setFdzjhm(getTextViewContent(R.id.btn_cj_zheng_jian_hao_ma));
        collectionModel.setFdxm(getTextViewContent(R.id.btn_cj_fang_dong_xingming));
        collectionModel.setFdlxfs(getTextViewContent(R.id.btn_cj_fang_dong_lianxi_fangshi));
        // User id and name come from mUserInfo. The same object also supplies the token type and
        // access token for the upload.
        collectionModel.setUserid(mUserInfo.getClientId());
        collectionModel.setUsername(mUserInfo.getUname());
        // Links the record to the scanned address through its dzbm.
        collectionModel.setDzbm(mStandardAddressModel.getDzbm());

        entity.setAddressModel(mStandardAddressModel);
        entity.setCollectionModel(collectionModel);

        //在执行前，先取消已有的任务
        if (mHttpCommitRequest != null) {
            mHttpCommitRequest.cancel();
            mHttpCommitRequest = null;
        }
        // All three outcomes hide the progress. On a non-null result, only CODE_SUCCESS reports
        // success and hides the commit button; any other code reports failure. A null result shows
        // no message.
        mHttpCommitRequest = new HttpUpdateCommunityCollectionRequest(
                entity, mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false, null);
            }

            @Override
            public void onError() {
                setProgressDialog(false, null);
            }

            @Override
            public void onSuccess(Object result) {
                setProgressDialog(false, null);
                if (result != null) {
                    JsonEntity entity = (JsonEntity) result;
                    if (HttpRequest.CODE_SUCCESS.equals(entity.getCode())) {
                        showToastLong(getString(R.string.operation_success));
                        //设置录入按钮为不可用
                        try {
                            // Disabling and hiding the button stops the same record from being
                            // sent twice. The catch covers a button lookup that fails once the
                            // view is gone.
                            View view = mRootView.findViewById(R.id.btn_commit);
                            view.setEnabled(false);
                            view.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToastLong(getString(R.string.operation_failed));
                    }
                }
            }
        });
        // The progress shows only when executeAsync reports that the request started; otherwise
        // any progress dialog is hidden.
        if (mHttpCommitRequest.executeAsync()) {
            setProgressDialog(true, getString(R.string.sj_info_uploading));
        } else {
            setProgressDialog(false, null);
        }
    }

    /**
     * Looks up ids inside mRootView. It takes an id and is separate from the fragment's
     * no-argument getView.
     */
    private View getView(int id) {
        return mRootView.findViewById(id);
    }

    private TextView getTextView(int id) {
        // Casts without checking, so the id must belong to a TextView or a subclass of it.
        return (TextView) getView(id);
    }

    private String getTextViewContent(int id) {
        return getTextContent(getTextView(id));
    }

    //显示地址信息
    private void setAddressInfo(StandardAddressModel model) {
        TextView address = (TextView) mRootView.findViewById(R.id.cj_address);
        // Fills fmt_cj_address with six values in this order: getSsqx, getDzmc, getXzgx, getDzbm,
        // latitude, longitude. The format string's placeholders must match that count and order.
        address.setText(String.format(getString(R.string.fmt_cj_address)
                , model.getSsqx()
                , model.getDzmc()
                , model.getXzgx()
                , model.getDzbm()
                , model.getNorth_latitude()
                , model.getEast_longitude()
        ));
    }


}
