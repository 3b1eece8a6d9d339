/*
 * Shows a paged list of community rows with face alarms for the current user's area and role. The
 * list view's load callback calls loadPage(true) after a delay, and loadPage appends each returned
 * page. While a request is outstanding, mHttpGetAlarmHouseRequest is non-null, and any further
 * load is refused. Tapping a row writes that community's id and name to FileService and opens
 * SjAlarmFaceDetailsListFragment, which reads the id back to load that community's alarm details.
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
import com.taltatec.fpm.http.v2.HttpGetAlarmFaceHouseRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.adapter.v2.SjAlarmHouseListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸报警 Fragment
 */

public class SjAlarmFaceFragment extends BaseDialogFragment {

    private Context mContext;
    private FooterLoadListView mListView;

    /**
     * Backing list shared with SjAlarmHouseListAdapter; each successful page is appended to it.
     */
    private List<SjAlarmHouseEntity.Data.Rows> mDataSource;
    private SjAlarmHouseListAdapter mListAdapter;

    /**
     * Page index sent with each request; it is raised before a load-more and lowered again on
     * failure or error.
     */
    private int mCurPage;
    private HttpGetAlarmFaceHouseRequest mHttpGetAlarmHouseRequest;//用于分社区显示人脸报警记录

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated fresh each time; findViews then reads the list from getView().
        return inflater.inflate(R.layout.sj_alarm_community2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariables must run before initViews, which builds the adapter over mDataSource;
        // initListener needs the list view from findViews; initLoadData runs last.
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
        // Hands the outstanding request to the base class helper when the screen pauses.
        cancelHttpRequest(mHttpGetAlarmHouseRequest);
    }

    private void initVariables() {
        mContext = getActivity();
        mCurPage = 0;

        mDataSource = new ArrayList<>();
    }

    private void findViews() {
        mListView = getView().findViewById(R.id.id_list_view);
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
                // Load-more waits for the configured refresh duration before the next page is
                // requested.
                mListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadPage(true);
                    }

                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
    }

    private void initData() {
    }

    private void initLoadData() {
        // Resets paging to zero before asking the list view to refresh.
        mCurPage = 0;
        mListView.refresh();
    }


    /**
     * 获取分组数据
     *
     * @param loadMore
     */
    private void loadPage(final boolean loadMore) {
        // Refuses to start a second request while one is outstanding.
        if (mHttpGetAlarmHouseRequest != null) {
            return;
        }

        // Example: with mCurPage at 0, a load-more asks for page 1; on failure the callback steps
        // it back to 0.
        if (loadMore) {
            mCurPage++;
        }

        cancelHttpRequest(mHttpGetAlarmHouseRequest);
        // Filters by the user's id, the user's area id, the status set for the role and the page,
        // and passes the access token and the current user's role.
        mHttpGetAlarmHouseRequest = new HttpGetAlarmFaceHouseRequest(
                mSjUserInfo.getId(),
                String.valueOf(FileService.getUserCommunityBean().getAreaid()),
                SystemUtils.getOptStatusForRole(mAutohorizeManager.isAdminUser()),
                mCurPage,
                mUserInfo.getAccessToken(),
                getRoleCurrentUser(),
                new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        mHttpGetAlarmHouseRequest = null;
                        // Undo the increment so the same page is requested next time.
                        if (loadMore) {
                            mCurPage--;
                        }

                        // Once isKill() reports true, the list view is not touched.
                        if (isKill()) {
                            return;
                        }

                        mListView.refreshComplete();
                    }

                    @Override
                    public void onError() {
                        mHttpGetAlarmHouseRequest = null;
                        if (loadMore) {
                            mCurPage--;
                        }

                        if (isKill()) {
                            return;
                        }

                        mListView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        mHttpGetAlarmHouseRequest = null;
                        if (isKill()) {
                            return;
                        }
                        // The footer is stopped before the response is checked, so it stops
                        // whatever the status or the row count.
                        mListView.refreshComplete();
                        if (response instanceof SjAlarmHouseEntity) {
                            SjAlarmHouseEntity sjAlarmHouseEntity = (SjAlarmHouseEntity) response;
                            if (200 == sjAlarmHouseEntity.getStatus()) {
                                // Rows are appended only for status 200 with non-null data and a
                                // positive total; anything else leaves the list as it was.
                                if (sjAlarmHouseEntity.getData() != null && sjAlarmHouseEntity.getData().getTotal() > 0) {
                                    mDataSource.addAll(sjAlarmHouseEntity.getData().getRows());
                                    mListAdapter.notifyDataSetChanged();
                                    mHttpGetAlarmHouseRequest = null;
                                }
                            }
                        }
                    }
                });

        //开始请求
        if (!mHttpGetAlarmHouseRequest.executeAsync()) {
            // When executeAsync returns false, the field is cleared so later loads are not
            // blocked, and the footer is stopped; mCurPage keeps its increment.
            mHttpGetAlarmHouseRequest = null;
            mListView.refreshComplete();
        }
    }

    /**
     * 点击后 点击后存储id 跳转到详细信息
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Drops a tap that follows the previous one too quickly, so the details dialog is not
            // opened twice.
            if (isFastDoubleClick()) {
                return;
            }

            SjAlarmHouseEntity.Data.Rows rows = (SjAlarmHouseEntity.Data.Rows) mListAdapter.getItem(position);

            // The details fragment reads this id from FileService to choose whose alarms to load,
            // so it must be stored before the dialog is shown.
            FileService.setCommunityId(String.valueOf(rows.getId()));
            FileService.putCommunityName(rows.getName());

            //打开小区详情对应的弹框
            try {
                // Shows the details list as a dialog tagged with its class name; any exception
                // thrown by show is caught and printed.
                SjAlarmFaceDetailsListFragment sjAlarmFaceHouseListFragment = new SjAlarmFaceDetailsListFragment();
                sjAlarmFaceHouseListFragment.show(mFragmentManager, sjAlarmFaceHouseListFragment.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
