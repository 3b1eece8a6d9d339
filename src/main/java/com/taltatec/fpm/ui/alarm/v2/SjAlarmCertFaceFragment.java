/*
 * Shows, in a dialog, a paged list of houses with certificate-and-face alarms, and opens the alarm
 * detail list for a house the user taps. Each page comes from HttpGetAlarmCertFaceHouseRequest,
 * built from mSjUserInfo's id, the stored community's area id, getRoleCurrentUser(), the page
 * number and the access token. The rows are appended to mDataSource behind the adapter. A tap
 * writes the row's id and name into FileService as the current community, then shows
 * SjAlarmCertFaceDetailsListFragment. That fragment reads this community id for its own requests,
 * so the write has to happen first.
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
import com.taltatec.fpm.http.v2.HttpGetAlarmCertFaceHouseRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.adapter.v2.SjAlarmHouseListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：人证报警房屋列表
 */
public class SjAlarmCertFaceFragment extends BaseDialogFragment {

    private Context mContext;
    /**
     * Number of the last page asked for, 0 before any load. A next-page load raises it, and a
     * failed next-page load lowers it again.
     */
    private int mCurPage;
    private FooterLoadListView mListView;
    private SjAlarmHouseListAdapter mListAdapter;
    private List<SjAlarmHouseEntity.Data.Rows> mDataSource;

    //相关Api
    private HttpGetAlarmCertFaceHouseRequest mHttpGetAlarmCertFaceHouseRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sj_alarm_community2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews uses getView(), which holds a view only once onCreateView has returned.
        // initViews needs both mContext from initVariables and mListView from findViews.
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

        // A page request still pending is cancelled when the screen pauses.
        cancelHttpRequest(mHttpGetAlarmCertFaceHouseRequest);
    }

    private void initVariables() {
        mContext = getActivity();
        mCurPage = 0;
        mDataSource = new ArrayList<>();
    }

    private void findViews() {
        mListView = (FooterLoadListView) getView().findViewById(R.id.id_list_view);
    }

    private void initViews() {
        mListAdapter = new SjAlarmHouseListAdapter(mContext, R.layout.sj_alarm_community_list_item2, mDataSource);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initToolbar(){ }

    private void initListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The next page is loaded after the list_footer_header_refresh_duration delay, not
                // at once.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                },getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
    }

    private void initLoadData() {
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadPage(final boolean flag) {
        // A call made while a request is pending is ignored, so only one page request runs at a
        // time.
        if (mHttpGetAlarmCertFaceHouseRequest != null) {
            return;
        }

        if (flag) {
            mCurPage += 1;
        }

        cancelHttpRequest(mHttpGetAlarmCertFaceHouseRequest);
        mHttpGetAlarmCertFaceHouseRequest = new HttpGetAlarmCertFaceHouseRequest(mSjUserInfo.getId(), String.valueOf(FileService.getUserCommunityBean().getAreaid()), getRoleCurrentUser(), mCurPage, mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                cancelHttpRequest(mHttpGetAlarmCertFaceHouseRequest);
                mHttpGetAlarmCertFaceHouseRequest = null;
                // Only a next-page load (flag true) took a page number, so only then is it given
                // back. For example, if page 2 fails, mCurPage goes back to 1.
                if (flag) {
                    mCurPage -= 1;
                }

                if (isKill()) {
                    return;
                }

                //隐藏相关控件
                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                cancelHttpRequest(mHttpGetAlarmCertFaceHouseRequest);
                mHttpGetAlarmCertFaceHouseRequest = null;
                if (flag) {
                    mCurPage -= 1;
                }

                if (isKill()) {
                    return;
                }

                //隐藏相关控件
                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object entity) {
                cancelHttpRequest(mHttpGetAlarmCertFaceHouseRequest);
                mHttpGetAlarmCertFaceHouseRequest = null;
                if (isKill()) {
                    return;
                }

                //隐藏相关控件
                mListView.refreshComplete();

                if (entity instanceof SjAlarmHouseEntity) {
                    SjAlarmHouseEntity result = (SjAlarmHouseEntity) entity;
                    // Rows are added only for a status 200 reply with data present and a positive
                    // total. Any other reply just ends the loading state.
                    if (200 == result.getStatus() && null != result.getData() && result.getData().getTotal()>0) {
                        mDataSource.addAll(result.getData().getRows());
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //发出Http请求
        if (!mHttpGetAlarmCertFaceHouseRequest.executeAsync()) {
            // The request never started, so the field is cleared to let a later load try again,
            // and the loading state is ended.
            cancelHttpRequest(mHttpGetAlarmCertFaceHouseRequest);
            mHttpGetAlarmCertFaceHouseRequest = null;
            mListView.refreshComplete();
        }
    }

    private void initData() {
    }

    //点击事件
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // A tap that isFastDoubleClick reports is dropped, so quick repeated taps do not open
            // several detail dialogs.
            if (isFastDoubleClick()) {
                return;
            }

            SjAlarmHouseEntity.Data.Rows rows = mListAdapter.getItem(position);
            // The row id becomes the current community id in FileService. The detail fragment
            // reads this id when it builds its page requests.
            FileService.setCommunityId(String.valueOf(rows.getId()));
            FileService.putCommunityName(rows.getName());

            //切换界面
            try {
                // Showing the dialog can throw, for example once the host's state has been saved.
                // Any such error is caught and only logged.
                SjAlarmCertFaceDetailsListFragment dialogFragment = new SjAlarmCertFaceDetailsListFragment();
                dialogFragment.show(mFragmentManager, dialogFragment.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
