/*
 * Lists house rows with unused-card alarms page by page and opens the detail list for the row the
 * user taps. Setup in onActivityCreated ends with a list refresh whose load callback calls
 * loadPage after a delay, and each accepted page is appended to mDataSource. Tapping a row saves
 * its id and name through FileService, then shows SjAlarmCardNotUsedDetailsListFragment, which
 * reads that id back as the building id of its own request. A single request field keeps page
 * loads one at a time, and onPause cancels it.
 */
package com.taltatec.fpm.ui.alarm.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjAlarmHouseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetAlarmCardNotUsedHouseRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.v2.SjAlarmHouseListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class SjAlarmCardNotUsedFragment extends BaseDialogFragment {

    private Context mContext;
    private TaltaTecAuthorizationUtils mAuthorizationManager;

    private FooterLoadListView mListView;
    private SjAlarmHouseListAdapter mListAdapter;
    /**
     * Rows from every accepted page, in load order; the list is never cleared, so new pages only
     * append.
     */
    private List<SjAlarmHouseEntity.Data.Rows> mDataSource;

    private HttpGetAlarmCardNotUsedHouseRequest mHttpGetAlarmHouseRequest;

    /**
     * Number of the last page accepted; loadPage changes it only after a status-200 reply.
     */
    private int mCurPage;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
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
        if (mHttpGetAlarmHouseRequest != null) {
            mHttpGetAlarmHouseRequest.cancel();
            mHttpGetAlarmHouseRequest = null;
        }
    }

    private void initVariables() {
        // mUserInfo and the authorization manager are set here and used later by loadPage, so this
        // must run before the first load.
        mContext = getActivity();
        mAuthorizationManager = new TaltaTecAuthorizationUtils(mContext);
        mUserInfo = mAuthorizationManager.getUserInfo();
        mCurPage = 0;
        mDataSource = new ArrayList<>();
    }

    private void initData() {
    }

    private void findViews() {
        // getView() already returns the layout from onCreateView at this point in the lifecycle.
        mListView = (FooterLoadListView) getView().findViewById(R.id.id_list_view);
    }

    private void initViews() {
        mListAdapter = new SjAlarmHouseListAdapter(mContext, R.layout.sj_alarm_community_list_item2, mDataSource);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initToolbar() {

    }

    private void initListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The load is posted after the footer refresh duration from resources, not run at
                // once.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
    }

    private void initLoadData() {
        mCurPage = 0;
        mListView.refresh();
    }

    /**
     * A pending request makes this a no-op. isLoadNext asks for the page after the current one,
     * which becomes current only once it loads, so the first load from refresh() asks for page 1.
     */
    private void loadPage(boolean isLoadNext) {
        if (mHttpGetAlarmHouseRequest != null) {
            return;
        }
        // The requested page is computed without changing mCurPage; with mCurPage at 2, a
        // next-page load asks for 3, and 2 stays current until that reply is accepted.
        final int page = isLoadNext ? mCurPage + 1 : mCurPage;

        if (mHttpGetAlarmHouseRequest != null) {
            mHttpGetAlarmHouseRequest.cancel();
        }

        // The query carries the user id, the area id, an operation status chosen by admin role,
        // the page, the access token and the current user's role.
        mHttpGetAlarmHouseRequest = new HttpGetAlarmCardNotUsedHouseRequest(
                mSjUserInfo.getId(),
                String.valueOf(FileService.getUserCommunityBean().getAreaid()),
                SystemUtils.getOptStatusForRole(mAuthorizationManager.isAdminUser()),
                page,
                mUserInfo.getAccessToken(),
                getRoleCurrentUser(),
                new OnHttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        mHttpGetAlarmHouseRequest = null;
                        // When the fragment is gone, the reply is dropped and the page does not
                        // advance.
                        if (isKill()) {
                            return;
                        }
                        mListView.refreshComplete();
                        if(object instanceof SjAlarmHouseEntity) {
                            SjAlarmHouseEntity entity = (SjAlarmHouseEntity) object;
                            if (200 == entity.getStatus()) {
                                // The page advances on any status-200 reply, even one with no
                                // rows, so the next load asks for the page after it.
                                mCurPage = page;
                                if (entity.getData().getTotal() > 0) {
                                    mDataSource.addAll(entity.getData().getRows());
                                    mListAdapter.notifyDataSetChanged();
                                    mHttpGetAlarmHouseRequest = null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        mHttpGetAlarmHouseRequest = null;
                        if (isKill()) {
                            return;
                        }
                        mListView.refreshComplete();
                    }

                    @Override
                    public void onError() {
                        mHttpGetAlarmHouseRequest = null;
                        if (isKill()) {
                            return;
                        }
                        mListView.refreshComplete();
                    }
                });
        // When executeAsync returns false, no callback follows, so the field is cleared and the
        // footer is stopped here.
        if (!mHttpGetAlarmHouseRequest.executeAsync()) {
            mHttpGetAlarmHouseRequest = null;
            mListView.refreshComplete();
        }
    }
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Quick repeated taps are ignored, so only one detail dialog opens.
            if (isFastDoubleClick()) {
                return;
            }

            SjAlarmHouseEntity.Data.Rows item = (SjAlarmHouseEntity.Data.Rows) mListAdapter.getItem(position);
            //选中楼号，以便在请求报警数据的时候，传递参数
            FileService.setCommunityId(String.valueOf(item.getId()));
            FileService.putCommunityName(item.getName());

            try {
                // Any exception while showing the details fragment is caught and printed, so the
                // tap does nothing.
                SjAlarmCardNotUsedDetailsListFragment fg = new SjAlarmCardNotUsedDetailsListFragment();
                fg.show(mFragmentManager, fg.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
