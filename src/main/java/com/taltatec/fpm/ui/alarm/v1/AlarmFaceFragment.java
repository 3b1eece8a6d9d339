/*
 * Lists, page by page, the communities that have face alarms, and opens a face detail list for the
 * community the user taps. onActivityCreated sets up state, binds the adapter to mDataSource and
 * the listeners, then triggers the first refresh; each footer load calls loadPage(true) after a
 * delay and appends the communities returned. A tap stores the chosen community's id and name in
 * FileService, where the v1 detail fragment reads the id back, and then shows the v2 or the v1
 * detail fragment depending on isNewAPI().
 */
package com.taltatec.fpm.ui.alarm.v1;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptHousesRespone;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetAlarmFaceHouseRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.AlarmExceptCommunityListAdapter;
import com.taltatec.fpm.ui.alarm.v2.SjAlarmFaceDetailsListFragment;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：大类：报警
 */
public class AlarmFaceFragment extends BaseDialogFragment {

    private Context mContext;
    private FooterLoadListView mListView;
    private TaltaTecAuthorizationUtils mAuthManager;
    private UserInfo mUserInfo;
    /**
     * Non-null only while a page request is running; it serves as the busy flag for loadPage and
     * as the marker that tells a callback whether onPause has already rolled mCurPage back.
     */
    private HttpGetAlarmFaceHouseRequest mHttpGetAlarmHouseRequest;
    private AlarmExceptCommunityListAdapter mListAdapter;
    /**
     * Page number of the last request; raised before each next-page request.
     */
    private int mCurPage;
    private List<GetAlarmExceptHousesRespone.DataBean> mDataSource;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call, so findViews must run again after each
        // onCreateView.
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

        if (null != mHttpGetAlarmHouseRequest) {
            // The field is cleared before cancel, so a callback fired by the cancel sees null and
            // does not lower mCurPage a second time; onPause makes that rollback itself.
            HttpGetAlarmFaceHouseRequest request = mHttpGetAlarmHouseRequest;
            mHttpGetAlarmHouseRequest = null;
            request.cancel();
            mCurPage--;
        }
    }

    private void initData() {

    }

    private void initVariables() {
        mContext = getActivity();
        mAuthManager = new TaltaTecAuthorizationUtils(mContext);
        mUserInfo = mAuthManager.getUserInfo();
        mCurPage = 0;

        mDataSource = new ArrayList<>();
    }

    private void findViews() {
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the view.
        mListView = (FooterLoadListView) getView().findViewById(R.id.id_list_view);
    }

    private void initViews() {
        mListAdapter = new AlarmExceptCommunityListAdapter(mContext,
                R.layout.sj_alarm_community_list_item2, mDataSource);
        mListView.setAdapter(mListAdapter);

        mListAdapter.notifyDataSetChanged();
    }

    private void initToolbar() {

    }

    private void initListener() {
        // listView
        mListView.setOnItemClickListener(mOnItemClickListener);

        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The load runs after the configured delay, and the page number is only advanced
                // inside loadPage.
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

    private void loadPage(boolean nextPage) {
        // A second load while one is running is dropped, so pages are never skipped by double
        // loads.
        if (null != mHttpGetAlarmHouseRequest) {
            return;
        }

        // Example: with mCurPage at 0 the first load asks for page 1, and a failure lowers it back
        // to 0.
        if (nextPage) {
            mCurPage++;
        }

        if (null != mHttpGetAlarmHouseRequest) {
            mHttpGetAlarmHouseRequest.cancel();
        }
        mHttpGetAlarmHouseRequest = new HttpGetAlarmFaceHouseRequest(mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(), mCurPage, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // The rollback happens only if onPause has not already cleared the field, and here
                // it does not depend on nextPage.
                if (null != mHttpGetAlarmHouseRequest) {
                    mCurPage--;
                }
                mHttpGetAlarmHouseRequest = null;
                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                if (null != mHttpGetAlarmHouseRequest) {
                    mCurPage--;
                }
                mHttpGetAlarmHouseRequest = null;
                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object object) {
                mHttpGetAlarmHouseRequest = null;
                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();
                if (object instanceof GetAlarmExceptHousesRespone) {
                    GetAlarmExceptHousesRespone entity = (GetAlarmExceptHousesRespone) object;
                    // Rows are added only on a success code with a non-empty page; an empty page
                    // leaves mCurPage advanced.
                    if (HttpRequest.CODE_SUCCESS.equals(entity.getCode()) && entity.getData().size() > 0) {
                        mDataSource.addAll(entity.getData());
                        mListAdapter.notifyDataSetChanged();

                        mHttpGetAlarmHouseRequest = null;
                    }
                }
            }
        });

        // If the request could not be started, no callback will come, so the flag is cleared and
        // the footer is stopped here.
        if (!mHttpGetAlarmHouseRequest.executeAsync()) {
            mHttpGetAlarmHouseRequest = null;
            mListView.refreshComplete();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rapid repeated taps are ignored, so only one detail dialog opens.
            if (isFastDoubleClick()) {
                return;
            }
            // The item is read from the adapter, which wraps mDataSource, so the position matches
            // the rows shown.
            GetAlarmExceptHousesRespone.DataBean dataBean = (GetAlarmExceptHousesRespone.DataBean) mListAdapter.getItem(position);
            // The id and name must be stored before the detail fragment is shown, because it reads
            // the community id when it loads its first page.
            FileService.setCommunityId(String.valueOf(dataBean.getId()));
            FileService.putCommunityName(dataBean.getName());

            // Any exception from showing the dialog is only logged, and the tap then opens
            // nothing.
            try {
                if (isNewAPI())  {
                    SjAlarmFaceDetailsListFragment dialogFragment = new SjAlarmFaceDetailsListFragment();
                    dialogFragment.show(mFragmentManager, dialogFragment.getClass().getSimpleName());
                } else {
                    AlarmFaceDetailsListFragment dialogFragment = new AlarmFaceDetailsListFragment();
                    dialogFragment.show(mFragmentManager, dialogFragment.getClass().getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
