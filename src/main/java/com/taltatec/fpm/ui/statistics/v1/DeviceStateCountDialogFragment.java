/*
 * Shows device online/offline counts for a chosen root community and lets the user change that
 * community. On start, a saved request entity supplies the last community id: with no id, the root
 * community list is fetched first; with one, the count query runs directly. Picking a community
 * stores its id in mCache and its name through FileService, then calls query(). query() saves
 * mCache and sends the count request, and setQueryResult() shows the counts in an alert whose
 * offline-device button routes back through onClick().
 */
package com.taltatec.fpm.ui.statistics.v1;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.bean.entity.v1.DeviceStateCountJsonEntity;
import com.taltatec.fpm.bean.entity.v1.DeviceStateCountRequestEntity;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetCommunityRootListRequest;
import com.taltatec.fpm.http.v1.HttpGetDeviceStateCountRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment;

/**
 * 设备在离线统计
 */
public class DeviceStateCountDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Kept across view recreation: the layout is inflated only while this is null, and later
     * onCreateView calls reuse the same view.
     */
    private View mRootView;
    private Toolbar mToolbar;
    private TextView mRootCommunityTextView;

    /**
     * Handle to the pending root-community request; setRootCommunity() cancels it before replacing
     * it, and onDestroyView() cancels and clears it.
     */
    private HttpGetCommunityRootListRequest mRequestRootCommmunityTask;
    /**
     * Holds the selected community id; loaded in initVariables(), changed by the community picker,
     * and written back through FileService at the start of each query().
     */
    private DeviceStateCountRequestEntity mCache;
    /**
     * Handle to the pending count request, cancelled before each new query() and when the view is
     * destroyed.
     */
    private HttpGetDeviceStateCountRequest mRequestTask;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.count_device_state, container, false);
        }
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariables();
        initViews();
        initListener();
        // mCache is never null here because initVariables() falls back to a new entity; an empty
        // id makes the user choose a community before any count is requested.
        if (TextUtils.isEmpty(mCache.getCommId())) {
            setRootCommunity();
        } else {
            // The query is posted to the root view's message queue and runs on the UI thread 100
            // ms later.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    query();
                }
            }, 100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both requests are cancelled and set to null so nothing stays pending after the view is
        // gone; the progress dialog is then hidden.
        if (mRequestTask != null) {
            mRequestTask.cancel();
            mRequestTask = null;
        }
        if (mRequestRootCommmunityTask != null) {
            mRequestRootCommmunityTask.cancel();
            mRequestRootCommmunityTask = null;
        }
        setProgressDialog(false, null);
    }

    private View getView(int id) {
        return mRootView.findViewById(id);
    }

    private void setOnClickListener(int id) {
        getView(id).setOnClickListener(this);
    }

    private void findViews() {
        mToolbar = (Toolbar) getView(R.id.toolbar);
        mRootCommunityTextView = (TextView) getView(R.id.community_root_tv);
    }

    /**
     * Falls back to a fresh DeviceStateCountRequestEntity when FileService returns no cache, so
     * later mCache.getCommId() calls have an object to read from.
     */
    private void initVariables() {
        mCache = FileService.getDeviceStateStatisticCache();
        if (mCache == null) {
            mCache = FileService.getDeviceStateStatisticCache();
            if (mCache == null) {
                mCache = new DeviceStateCountRequestEntity();
            }
        }
    }

    private void initViews() {
        // Shows the saved community name, or the query-all text when no name is stored for the
        // cached id.
        setCommunityText(mCache.getCommId());
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        setOnClickListener(R.id.search_button);
        setOnClickListener(R.id.select_community_root);
    }

    /**
     * The offline-device button is not in this fragment's layout; it is inflated in
     * setQueryResult(), which registers this fragment as its listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_button) {
            query();
        } else if (id == R.id.select_community_root) {
            setRootCommunity();
        } else if (id == R.id.btn_offline_device) {
            // A fast second tap is ignored so only one UnlockDevicesStateListFragment is opened.
            if (isFastDoubleClick()) {
                return;
            }
            UnlockDevicesStateListFragment unlockDevicesStateListFragment = new UnlockDevicesStateListFragment();
            unlockDevicesStateListFragment.show(mFragmentManager, unlockDevicesStateListFragment.getClass()
                    .getSimpleName());
        }
    }

    private void setCommunityText(String commId) {
        // The display name comes from FileService, which the picker fills through
        // putIcCardCountCommunityName before calling this method.
        String commName = FileService.takeIcCardCountCommunityName(commId);
        if (TextUtils.isEmpty(commName)) {
            mRootCommunityTextView.setText(R.string.query_all);
        } else {
            mRootCommunityTextView.setText(commName);
        }
    }

    private void setRootCommunity() {
        // A request already pending is cancelled, so only the newest request is kept in the field.
        if (mRequestRootCommmunityTask != null) {
            mRequestRootCommmunityTask.cancel();
        }
        mRequestRootCommmunityTask = new HttpGetCommunityRootListRequest(mUserInfo.getUid(), mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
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
                // Every callback hides the progress dialog first; a failed call, a non-success
                // code or an empty list ends there with no picker shown.
                setProgressDialog(false, null);
                if (result != null) {
                    CommunityJsonEntity jsonEntity = (CommunityJsonEntity) result;
                    if (HttpRequest.CODE_SUCCESS.equals(jsonEntity.getCode())) {
                        int dataCount = jsonEntity.getData().size();
                        if (dataCount > 0) {
                            // One slot more than the data size: index 0 is the query-all entry
                            // with an empty id. With 3 communities both arrays have length 4, and
                            // choosing which = 2 selects the second community.
                            final String[] itemIds = new String[dataCount + 1];
                            final String[] items = new String[dataCount + 1];

                            itemIds[0] = "";
                            items[0] = getString(R.string.query_all);

                            for (int i = 0; i < dataCount; i++) {
                                CommunityModel commData = (CommunityModel) jsonEntity.getData().get(i);
                                itemIds[i + 1] = commData.getId();
                                items[i + 1] = commData.getName();
                            }

                            // With exactly one community (length 2) it is selected at once and
                            // queried, and the picker is skipped.
                            if (itemIds.length == 2) {
                                mCache.setCommId(itemIds[1]);
                                FileService.putIcCardCountCommunityName(itemIds[1], items[1]);
                                setCommunityText(itemIds[1]);
                                query();
                            } else {
                                SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();
                                builder.setTitle(DeviceStateCountDialogFragment.this.getString(R.string.root_community));
                                builder.setItems(items);
                                builder.setListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The same index serves both arrays because items were
                                        // given to the builder in the same order as itemIds;
                                        // choosing index 0 stores the empty id, which means all
                                        // communities.
                                        mCache.setCommId(itemIds[which]);
                                        FileService.putIcCardCountCommunityName(itemIds[which], items[which]);
                                        setCommunityText(itemIds[which]);
                                        query();
                                    }
                                });
                                SingleChoiceDialogFragment fragment = builder.create();
                                fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
                            }
                        }
                    }
                }
            }
        });
        // executeAsync() tells whether the request was started; the progress dialog is shown only
        // when it was.
        if (mRequestRootCommmunityTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    private void query() {
        // The current selection is saved before the request is built, so the next
        // onActivityCreated() can reuse it even if this request fails.
        FileService.setDeviceStateStatisticCache(mCache);
        if (mRequestTask != null) {
            mRequestTask.cancel();
            mRequestTask = null;
        }
        // A new entity is sent instead of mCache, carrying only the community id and the user's
        // uid.
        DeviceStateCountRequestEntity requestEntity = new DeviceStateCountRequestEntity();
        requestEntity.setCommId(mCache.getCommId());
        requestEntity.setId(mUserInfo.getUid());
        mRequestTask = new HttpGetDeviceStateCountRequest(requestEntity, mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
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
                    DeviceStateCountJsonEntity jsonEntity = (DeviceStateCountJsonEntity) result;
                    if (HttpRequest.CODE_SUCCESS.equals(jsonEntity.getCode())) {
                        // Counts are shown only for a success code; other responses leave the
                        // screen unchanged.
                        setQueryResult(jsonEntity.getTotalCount(), jsonEntity.getOnlineCount(), jsonEntity.getOfflineCount());
                    }
                }
            }
        });
        if (mRequestTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    /**
     * Each call inflates a new content view and builds a new AlertDialog; earlier result dialogs
     * are not reused.
     */
    private void setQueryResult(int totalCount, int onlineCount, int offlineCount) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.count_device_state_result, null);
        final Button offlineBtn = (Button) contentView.findViewById(R.id.btn_offline_device);
        offlineBtn.setOnClickListener(this);

        BaseAlertBuilder builder = new BaseAlertBuilder(getActivity());
        builder.setTitle(R.string.device_state_statistic_result);
        // The format string gets three values in this order: total, online, then offline.
        builder.setMessage(String.format(getString(R.string.device_state_statistic_result_fmt),
                totalCount, onlineCount, offlineCount));

        builder.setView(contentView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();
    }

}
