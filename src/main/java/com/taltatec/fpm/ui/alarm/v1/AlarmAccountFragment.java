/*
 * Lists community rows for the current client, page by page, and opens the alarm details for a
 * tapped community. onActivityCreated builds the data list, views and listeners in order, then
 * resets paging and refreshes the list. loadPage fetches pages by client id, appends rows to
 * mDataSource, and rolls the page counter back when nothing was added. A tap stores the
 * community's id and name in FileService and shows SjAlarmWiFiDetailsListFragment or
 * AlarmAccountDetailsListFragment depending on isNewAPI; AlarmAccountDetailsListFragment reads
 * that id back in its own loadPage.
 */
package com.taltatec.fpm.ui.alarm.v1;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GetAlarmHouseEntity;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetAlarmAccountHouseRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.AlarmCommunityListAdapter;
import com.taltatec.fpm.ui.alarm.v2.SjAlarmWiFiDetailsListFragment;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

public class AlarmAccountFragment extends BaseDialogFragment {
    private Context mContext;
    private FooterLoadListView mListView;
    private AlarmCommunityListAdapter mListAdapter;
    private TaltaTecAuthorizationUtils mAuthManager;

    private List<GetAlarmHouseEntity.DataBean.RowsBean> mDataSource;
    private int mCurPage;

    private HttpGetAlarmAccountHouseRequest mHttpGetAlarmAccountHouseRequest;
    private UserInfo mUserInfo;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on each call; findViews reads it back through getView().
        return inflater.inflate(R.layout.sj_alarm_community2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // Cancelling and clearing the request releases the loadPage guard, so loading works again
        // after resume.
        if (null != mHttpGetAlarmAccountHouseRequest) {
            mHttpGetAlarmAccountHouseRequest.cancel();
            mHttpGetAlarmAccountHouseRequest = null;
        }
    }

    private void initVariables() {
        mContext = getActivity();
        mAuthManager = new TaltaTecAuthorizationUtils(mContext);
        mUserInfo = mAuthManager.getUserInfo();

        mCurPage = 0;
        mDataSource = new ArrayList<>();
    }

    private void initData() {

    }

    private void findViews() {
        mListView = (FooterLoadListView) getView().findViewById(R.id.id_list_view);
    }

    private void initToolbar() {

    }

    private void initViews() {
        mListAdapter = new AlarmCommunityListAdapter(mContext, R.layout.sj_alarm_community_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The load starts only after the configured refresh delay, and triggers during a
                // running request are dropped by loadPage.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
    }

    // --------------------------------------------------
    // Listener for Load|Refresh List data.
    // --------------------------------------------------
    private void initLoadData() {
        // Paging restarts from 0, so the first loadPage(true) requests page 1.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadPage(final boolean nextPage) {
        // While a request is in flight, further load calls return without changing mCurPage.
        if (null != mHttpGetAlarmAccountHouseRequest) {
            return;
        }
        if (nextPage) {
            mCurPage++;
        }

        // The client id is derived by FileService from the logged-in user's client id.
        String clientId = FileService.getClientID(mUserInfo.getClientId());

        if (null != mHttpGetAlarmAccountHouseRequest) {
            mHttpGetAlarmAccountHouseRequest.cancel();
        }
        mHttpGetAlarmAccountHouseRequest = new HttpGetAlarmAccountHouseRequest(clientId, mAuthManager.isAdminUser(),
                mCurPage, Constants.DEFAULT_PAGE_SIZE, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // On failure the counter rolls back, so the same page is asked for on the next
                // load.
                mHttpGetAlarmAccountHouseRequest = null;
                if (nextPage) {
                    mCurPage--;
                }
                if (isKill()) {
                    return;
                }
                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                mHttpGetAlarmAccountHouseRequest = null;
                if (nextPage) {
                    mCurPage--;
                }
                if (isKill()) {
                    return;
                }
                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object response) {
                mHttpGetAlarmAccountHouseRequest = null;
                if (isKill()) {
                    return;
                }
                mListView.refreshComplete();
                if (response instanceof GetAlarmHouseEntity) {
                    GetAlarmHouseEntity entity = (GetAlarmHouseEntity) response;
                    // Appended only for status 200 with a non-zero total. Otherwise the list is
                    // left as it is and the page counter is rolled back.
                    if ((200 == entity.getStatus()) && (entity.getData().getTotal() > 0)) {
                        mDataSource.addAll(entity.getData().getRows());
                        mListAdapter.notifyDataSetChanged();
                        mHttpGetAlarmAccountHouseRequest = null;
                        return;
                    }
                }
                // Example: if page 3 comes back with total 0, mCurPage returns to 2 and the next
                // load asks for page 3 again.
                if (nextPage) {
                    mCurPage--;
                }
            }
        });
        // If the request did not start, the guard and the loading state are cleared here instead
        // of in a callback.
        if (!mHttpGetAlarmAccountHouseRequest.executeAsync()) {
            mHttpGetAlarmAccountHouseRequest = null;
            mListView.refreshComplete();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Fast repeated taps are ignored so the details dialog is not opened twice.
            if (isFastDoubleClick()) {
                return;
            }
            GetAlarmHouseEntity.DataBean.RowsBean rowsBean =
                    (GetAlarmHouseEntity.DataBean.RowsBean) mListAdapter.getItem(position);
            // The id and name must be stored before the details fragment is shown, because
            // AlarmAccountDetailsListFragment takes its community id from FileService when
            // loading.
            FileService.setCommunityId(String.valueOf(rowsBean.getId()));
            FileService.putCommunityName(rowsBean.getName());
            // Any exception while showing the details fragment is printed and the tap ends without
            // further action.
            try {
                if (isNewAPI()) {
                    SjAlarmWiFiDetailsListFragment mSjAlarmWiFiDetailsListFragment =
                            new SjAlarmWiFiDetailsListFragment();
                    mSjAlarmWiFiDetailsListFragment.show(mFragmentManager,
                            mSjAlarmWiFiDetailsListFragment.getClass().getSimpleName());
                } else {
                    AlarmAccountDetailsListFragment mAlarmAccountDetailsListFragment =
                            new AlarmAccountDetailsListFragment();
                    mAlarmAccountDetailsListFragment.show(mFragmentManager,
                            mAlarmAccountDetailsListFragment.getClass().getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
