/*
 * Shows a dialog listing the unlock devices for the signed-in user and lets them open one
 * remotely. On activity creation it reads the user from the app-wide authorization manager, builds
 * fixed query params for the unlock device type, wires the footer-loading list and starts a
 * refresh. The list's load callback posts loadNextPage after a delay, and each response replaces
 * the adapter's backing list. Tapping a row's unlock view opens a confirmation whose positive
 * button calls openEquip with the params' commId and the row's door IP. Each request lives in a
 * field that blocks a second concurrent request and is cleared on completion or in onPause.
 */
package com.taltatec.fpm.ui.unlockdevice.v2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.App;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjEquipListEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserInfoEntity;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.bean.models.v2.GetEquipsParams;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpEquipOpenRequest;
import com.taltatec.fpm.http.v2.HttpGetEquipsRequest;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取单元设备对话框
 */
public class SjEquipsDialogFragment extends BaseDialogFragment {

    /**
     * Inflated once and kept, so a recreated view reuses the same hierarchy and the fields found
     * from it stay valid.
     */
    private View mRootView;

    private Toolbar mToolbar;
    private FooterLoadListView mListView;
    /**
     * Holds mDataSource by reference, so clearing and refilling that list plus
     * notifyDataSetChanged is how new rows reach the screen.
     */
    private DeviceListAdapter mListAdapter;

    private UserInfo mUserInfo;
    private SjUserInfoEntity mUserInfoV2;

    /**
     * Shared by the adapter and the unlock click listener, which indexes it with the row position
     * stored in the view tag.
     */
    private List<SjEquipListEntity.Data.Rows> mDataSource;
    private int mCurPage;

    /**
     * Non-null only while a device list request is in flight; loadNextPage uses it as a guard
     * against starting a second one.
     */
    private HttpGetEquipsRequest mHttpGetEquipsRequest;
    private HttpEquipOpenRequest mHttpEquipOpenRequest;

    /**
     * Built once in initData; its commId is sent both in the list query and in every open request.
     */
    private GetEquipsParams mGetEquipsParams;

    private TaltaTecAuthorizationUtils mAuthManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.unlock_device, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: the adapter needs mDataSource from initVariables and mListView from
        // findViews, and initLoadData runs last so the load listener and adapter are in place
        // before the refresh starts.
        super.onActivityCreated(savedInstanceState);
        initVariables();
        initData();
        findViews();
        initViews();
        initListener();
        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides any progress dialog and cancels both requests; nulling the fields lets a later
        // load or unlock start fresh instead of being blocked by a cancelled request.
        setProgressDialog(false, "");
        if (mHttpGetEquipsRequest != null) {
            mHttpGetEquipsRequest.cancel();
            mHttpGetEquipsRequest = null;
        }
        if (mHttpEquipOpenRequest != null) {
            mHttpEquipOpenRequest.cancel();
            mHttpEquipOpenRequest = null;
        }
    }

    private void initVariables() {
        mAuthManager =  App.getInstance().mAuthorizeManager;
        // The v1 user info supplies the access token used by both the list and the open requests.
        mUserInfo = mAuthManager.getUserInfo();
        mUserInfoV2 = mAuthManager.getUserInfoV2();

        mCurPage = 0;
        mDataSource = new ArrayList<>();
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        mListAdapter = new DeviceListAdapter(getActivity(),
                R.layout.unlock_device_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows state loss so the close button still works if it is pressed after state
                // has been saved.
                dismissAllowingStateLoss();
            }
        });
        mToolbar.findViewById(R.id.search_button).setVisibility(View.GONE);

        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // 加载数据
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
    }

    private void initData() {
        // Only the device type is set; the other three arguments are empty strings.
        mGetEquipsParams = getEquipsParams(
                "", "", DataMaps.DevType.UNLOCK_EQUIP, "");
    }

    private void initLoadData() {
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadNextPage() {
        // Returns at once while a request is pending, so repeated load callbacks cannot start
        // overlapping requests.
        if (mHttpGetEquipsRequest != null) {
            return;
        }
        mCurPage++;
        mHttpGetEquipsRequest = new HttpGetEquipsRequest(mUserInfo.getAccessToken(),
                mGetEquipsParams, new OnHttpRequestListener() {

            @Override
            public void onSuccess(Object object) {
                // Each callback clears the field before the isKill check, so the guard is released
                // even when the fragment is already gone.
                mHttpGetEquipsRequest = null;
                if (isKill()) {
                    return;
                }
                setProgressDialog(false, "");
                mListView.refreshComplete();
                if (object instanceof SjEquipListEntity) {
                    SjEquipListEntity result = (SjEquipListEntity) object;

                    // The list is cleared before adding, so each response replaces every row
                    // rather than appending; a response with null data leaves the list empty.
                    mDataSource.clear();
                    if (result.getData() != null) {
                        mDataSource.addAll(result.getData().getRows());
                    }
                    mListAdapter.notifyDataSetChanged();
                } else {
                    showToast(getString(R.string.network_error));
                }
            }

            @Override
            public void onFailed() {
                mHttpGetEquipsRequest = null;
                if (isKill()) {
                    return;
                }
                setProgressDialog(false, "");
                mListView.refreshComplete();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                mHttpGetEquipsRequest = null;
                if (isKill()) {
                    return;
                }
                setProgressDialog(false, "");
                mListView.refreshComplete();
                showToast(getString(R.string.network_error));
            }
        });
        // If the request could not be started, the field is cleared right away so the next load
        // attempt is not blocked.
        if (mHttpGetEquipsRequest.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            mHttpGetEquipsRequest = null;
            setProgressDialog(false, "");
        }
    }

    private void openEquip(String commId, String doorIp) {
        // Same single-request guard as the list load: a second tap while an unlock is pending is
        // ignored.
        if (mHttpEquipOpenRequest != null) {
            return;
        }
        mCurPage++;
        mHttpEquipOpenRequest = new HttpEquipOpenRequest(mUserInfo.getAccessToken(), commId,
                doorIp, new OnHttpRequestListener() {

            // All three outcomes only hide the progress dialog; the result object is not inspected
            // and no message is shown.
            @Override
            public void onSuccess(Object object) {
                mHttpEquipOpenRequest = null;
                if (isKill()) {
                    return;
                }
                setProgressDialog(false, "");
            }

            @Override
            public void onFailed() {
                mHttpEquipOpenRequest = null;
                if (isKill()) {
                    return;
                }
                setProgressDialog(false, "");
            }

            @Override
            public void onError() {
                mHttpEquipOpenRequest = null;
                if (isKill()) {
                    return;
                }
                setProgressDialog(false, "");
            }
        });

        if (mHttpEquipOpenRequest.executeAsync()) {
            setProgressDialog(true, getString(R.string.unlocking));
        } else {
            mHttpEquipOpenRequest = null;
            setProgressDialog(false, "");
        }
    }

    private class DeviceListAdapter extends CommonAdapter<SjEquipListEntity.Data.Rows> {

        public DeviceListAdapter(Context context, int layoutId,
                List<SjEquipListEntity.Data.Rows> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, final SjEquipListEntity.Data.Rows model,
                int position) {
            TextView deviceName = (TextView) holder.getView(R.id.device_name);
            TextView unlock = (TextView) holder.getView(R.id.device_unlock);
            if (DataMaps.DevDoorType.OUT.equals(model.getEquip().getDoortype())) {
                deviceName.setText(String.format(
                        getString(R.string.unlock_device_door_out_fmt),
                        model.getHouse().getName()));
            } else if (DataMaps.DevDoorType.IN.equals(model.getEquip().getDoortype())) {
                deviceName.setText(String.format(
                        getString(R.string.unlock_device_door_in_fmt),
                        model.getHouse().getName()));
            } else {
                deviceName.setText(String.format("%s(%s)",
                        model.getHouse().getName(), model.getEquip().getDoorip()));
            }

            // The position is stored on the view so the single shared listener can find the row
            // when the view is recycled for another position.
            unlock.setTag(position);
            unlock.setOnClickListener(mUnLockClickListener);
        }

        private View.OnClickListener mUnLockClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                int position = (int) v.getTag();
                // Looks up the row in the same list the adapter renders, so the tag position
                // matches only while that list is unchanged since the last bind.
                final SjEquipListEntity.Data.Rows model = mDataSource.get(position);
                if (model == null) {
                    return;
                }

                AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
                builder.setTitle(R.string.alert_title);
                builder.setMessage(String.format(
                        getString(R.string.unlock_device_remote_open_fmt),
                        model.getHouse().getName(),
                        DataMaps.getInstance().getDoorType(model.getEquip().getDoortype())));
                builder.setPositiveButton(R.string.unlock,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The commId comes from the fixed query params, not from the row,
                                // while the door IP is taken from the tapped row.
                                openEquip(mGetEquipsParams.getCommId(),
                                        model.getEquip().getDoorip());
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        };

    }

}
