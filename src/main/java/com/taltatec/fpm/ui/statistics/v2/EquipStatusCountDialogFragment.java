/*
 * Shows how many unlock-type devices are working or offline and lists the offline ones. Once the
 * activity is created, it builds the count parameters, wires the toolbar and search button,
 * attaches an adapter over a shared list and runs query. A successful count writes the three
 * numbers into the result text. If any device is offline, a second request replaces the list
 * contents with them; otherwise the list is cleared. Both requests are cancelled when the view is
 * destroyed.
 */
package com.taltatec.fpm.ui.statistics.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjEquipListEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.models.v2.GetEquipStatusCountParams;
import com.taltatec.fpm.bean.models.v2.GetEquipsParams;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpAnalysisEquipStatusCountRequest;
import com.taltatec.fpm.http.v2.HttpGetEquipsRequest;
import com.taltatec.fpm.ui.adapter.v2.SjDeviceListAdapter;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class EquipStatusCountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Inflated only once and kept across onCreateView calls, so a recreated view reuses the same
     * tree.
     */
    private View mRootView;

    private Toolbar mToolbar;

    /**
     * Parameters for the status-count request; while null, query returns without sending anything.
     */
    private GetEquipStatusCountParams mCache;

    private ListView mListView;
    /**
     * Shared by reference with mListAdapter, so it is only cleared and refilled in place, followed
     * by notifyDataSetChanged.
     */
    private List<SjEquipListEntity.Data.Rows> mDataSource;
    private SjDeviceListAdapter mListAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.count_device_state_v2, container, false);
        }

        // Runs on every onCreateView, even when mRootView is reused, so the view fields always
        // point into the current root.
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData ends with query, which needs mCache from initVariables, and
        // initListener needs the toolbar found in onCreateView.
        initVariables();
        initListener();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both requests are cancelled here and the progress dialog is hidden, because the views
        // their callbacks update are being torn down.
        cancelHttpRequest(mHttpEquipStatusCountRequest);
        cancelHttpRequest(mHttpGetEquipsRequest);
        setProgressDialog(false, null);
    }

    /**
     * Only valid after onCreateView has set mRootView.
     */
    private View getView(int id) {
        return mRootView.findViewById(id);
    }

    private void setOnClickListener(int id) {
        View v = getView(id);
        v.setOnClickListener(this);
    }

    private void findViews() {
        mToolbar = (Toolbar) getView(R.id.toolbar);
        mListView = (ListView) mRootView.findViewById(R.id.id_list_view);
    }

    private void initVariables() {
        mCache = getEquipStatusCountParams(DataMaps.DevType.UNLOCK_EQUIP);
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        setOnClickListener(R.id.search_button);
    }

    private void initData() {
        mDataSource = new ArrayList<>();
        // The adapter keeps mDataSource itself, so later edits to that list show up after
        // notifyDataSetChanged.
        mListAdapter = new SjDeviceListAdapter(getActivity(), R.layout.sj_unlock_device_offline_list_item,
                mDataSource);
        mListView.setAdapter(mListAdapter);

        query();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_button) {
            query();
        }
    }

    private HttpAnalysisEquipStatusCountRequest mHttpEquipStatusCountRequest;

    /**
     * 查询在线离线状态
     */
    private void query() {
        if (mCache == null) {
            return;
        }

        // Any earlier count request is cancelled first, so pressing search repeatedly leaves only
        // the newest one running.
        cancelHttpRequest(mHttpEquipStatusCountRequest);
        mHttpEquipStatusCountRequest = new HttpAnalysisEquipStatusCountRequest(mUserInfo.getAccessToken(), mCache,
                new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        setProgressDialog(false, null);
                    }

                    @Override
                    public void onError() {
                        setProgressDialog(false, null);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        setProgressDialog(false, null);
                        if (response instanceof SjResponseEntity) {
                            SjResponseEntity entity = (SjResponseEntity) response;
                            // Only status 200 with isRel true counts as a result; any other
                            // response just hides the progress dialog.
                            if (200 == entity.getStatus() && entity.isRel()) {

                                // The array is read by position as time, working count and offline
                                // count. For example, {5, 12, 3} shows 5, 12 and 3, and because 3
                                // > 0 the offline list is fetched.
                                int[] results = SystemUtils.toDeviceStatus(entity.getData());
                                int time = results[0];
                                int workingCount = results[1];
                                int offlineCount = results[2];
                                setQueryResult(time, workingCount, offlineCount);

                                if (offlineCount > 0) {
                                    getOfflineDevices();
                                } else {
                                    mDataSource.clear();
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
                });
        // The progress dialog is shown only if the request actually started.
        if (mHttpEquipStatusCountRequest.executeAsync()) {
            setProgressDialog(true, "");
        }
    }

    private void setQueryResult(int time, int wcount, int ocount) {
        TextView messageTV = (TextView) mRootView.findViewById(R.id.result_message_tv);
        // The format string receives time, working count and offline count in that order.
        messageTV.setText(String.format(getString(R.string.device_state_statistic_result_fmt_v2)
                , time, wcount, ocount));
    }

    /**
     * Non-null while an offline-device fetch is pending; getOfflineDevices uses it as an in-flight
     * guard.
     */
    private HttpGetEquipsRequest mHttpGetEquipsRequest;

    private void getOfflineDevices() {
        // A fetch already in progress will refresh the list itself, so a second one is not
        // started.
        if (mHttpGetEquipsRequest != null) {
            return;
        }

        // Filters on the same commId as the count query, unlock-type equipment and the offline
        // sign.
        GetEquipsParams params = getEquipsParams(mCache.getCommId(), "", DataMaps.DevType.UNLOCK_EQUIP, DataMaps.DevOnlineSign.OFFLINE);
        mHttpGetEquipsRequest = new HttpGetEquipsRequest(mUserInfo.getAccessToken(), params, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // The guard is cleared before the isKill check, so a later query can start a new
                // fetch even if this callback exits early.
                mHttpGetEquipsRequest = null;
                if (isKill()) return;

                setProgressDialog(false, "");
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                mHttpGetEquipsRequest = null;
                if (isKill()) return;

                setProgressDialog(false, "");
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object response) {
                mHttpGetEquipsRequest = null;
                if (isKill()) return;

                setProgressDialog(false, "");
                if (response instanceof SjEquipListEntity) {
                    SjEquipListEntity entity = (SjEquipListEntity) response;

                    mDataSource.clear();
                    // The list stays empty when data is null or total is 0.
                    if (entity.getData() != null && entity.getData().getTotal() > 0) {
                        mDataSource.addAll(entity.getData().getRows());
                    }
                    mListAdapter.notifyDataSetChanged();

                } else {
                    showToast(getString(R.string.network_error));
                }
            }
        });

        if (mHttpGetEquipsRequest.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            // If the request failed to start, the guard is cleared so future fetches are not
            // blocked forever.
            mHttpGetEquipsRequest = null;
            setProgressDialog(false, "");
        }
    }
}
