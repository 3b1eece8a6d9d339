/*
 * Lists unlock-history search results one page at a time in a dialog. The search conditions come
 * from the cache the query screen stores through FileService. When the list view asks for more,
 * loadNextPage runs after a delay, sends an HttpGetUnlockHistoryRequest for the next page, and
 * appends the returned rows to mDataSource, the list the adapter draws from. Tapping a row's
 * detail control opens SjUnlockHistoryDetailFragment with that row's model. A pending request is
 * cancelled when the fragment pauses and before each new page request.
 */
package com.taltatec.fpm.ui.unlockrecord.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjOpenLockHistoryEntity;
import com.taltatec.fpm.bean.models.v1.UnlockRecordSearchCache;
import com.taltatec.fpm.bean.models.v1.UnlockRecordSearchModel;
import com.taltatec.fpm.bean.models.v2.SjUnlockHistoryModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetUnlockHistoryRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.v2.SjUnlockHistoryListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡记录 搜索结果
 */
public class SjUnlockHistoryListFragment extends BaseDialogFragment {
    private View mRootView;
    private Toolbar mToolbar;
    private FooterLoadListView mListView;
    private SjUnlockHistoryListAdapter mListAdapter;

    /**
     * Shared with the adapter. Rows are only ever appended, and the adapter is notified after each
     * append.
     */
    private List<SjUnlockHistoryModel> mDataSource;
    private UnlockRecordSearchModel mUnlockRecordSearchModel;
    /**
     * Number of the last page requested. 0 means none yet, so the first load asks for page 1.
     */
    private int mCurPage;

    private HttpGetUnlockHistoryRequest mHttpGetUnlockHistoryRequest;

    public SjUnlockHistoryListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.sj_unlock_history, container, false);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initVariables();
        initViews();
        initListener();
        // The order matters. initViews needs mDataSource from initVariables, initListener needs
        // the list view and adapter from initViews, and initLoadData needs the load listener from
        // initListener.
        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        cancelHttpRequest(mHttpGetUnlockHistoryRequest);
    }

    private void initVariables() {
        mDataSource = new ArrayList<>();
        mCurPage = 0;

        // 获取搜索条件
        final UnlockRecordSearchCache cache = FileService.getUnlockRecordSearchCache();
        // 初始化搜索条件
        if (cache != null) {
            // With no stored cache, mUnlockRecordSearchModel stays null and every loadNextPage
            // returns at once. The cached page number copied here is overwritten by mCurPage on
            // each load.
            mUnlockRecordSearchModel = new UnlockRecordSearchModel();
            mUnlockRecordSearchModel.setCommId(cache.getCommId());
            mUnlockRecordSearchModel.setCommIdList(cache.getCommIdList());
            mUnlockRecordSearchModel.setStartTime(cache.getStartTime());
            mUnlockRecordSearchModel.setEndTime(cache.getEndTime());
            mUnlockRecordSearchModel.setName(cache.getName());
            mUnlockRecordSearchModel.setCardNum(cache.getCardNum());
            mUnlockRecordSearchModel.setCurPage(cache.getCurPage());
        }
    }

    private void initViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);

        // The adapter receives mDataSource itself, so rows appended to it show up after
        // notifyDataSetChanged.
        mListAdapter = new SjUnlockHistoryListAdapter(getActivity(), R.layout.sj_unlock_history_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
    }

    private void initListener() {
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            public void onLoad() {
                // The next page is requested only after the duration given by the
                // list_footer_header_refresh_duration integer resource.
                mRootView.postDelayed(new Runnable() {
                    public void run() {
                        loadNextPage();
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        mListAdapter.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps are ignored, so one tap opens only one detail dialog.
                if (mButtonUtils.isFastDoubleClick()) {
                    return;
                }

                // The adapter stores the row position in the clicked view's tag. The cast expects
                // an Integer there.
                final int index = (int) view.getTag();

                final SjUnlockHistoryModel unlockHistoryModel = (SjUnlockHistoryModel) mListAdapter.getItem(index);

                final Bundle bundle = new Bundle();
                bundle.putSerializable(SjUnlockHistoryDetailFragment.KEY_MODEL, unlockHistoryModel);

                final SjUnlockHistoryDetailFragment fragment = new SjUnlockHistoryDetailFragment();
                fragment.setArguments(bundle);
                try {
                    // An exception from show is printed and swallowed, so the list stays open
                    // without a detail dialog.
                    fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initLoadData() {
        // Resetting to 0 makes the next loadNextPage ask for page 1.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadNextPage() {
        // No search conditions means nothing to request. The footer's loading state is not ended
        // on this path.
        if (mUnlockRecordSearchModel == null) {
            return;
        }

        // Any earlier page request is cancelled first, so only one is in flight.
        cancelHttpRequest(mHttpGetUnlockHistoryRequest);

        // The page number goes up before the request is sent and goes back down if the request
        // fails, so the next load asks for the same page again.
        mCurPage++;
        // The page number is captured per request so every rollback targets this request's page.
        // For example, mCurPage 2 becomes 3 and page is 3; on failure mCurPage is set back to 2
        // and the next load asks for page 3 again.
        final int page = mCurPage;
        mUnlockRecordSearchModel.setCurPage(String.valueOf(mCurPage));

        final String areaid = String.valueOf(FileService.getUserCommunityBean().getAreaid());
        // Owner-role users send their own id. Every other role sends an empty owner id.
        final String ownerId = TaltaTecAuthorizationUtils.isOwnerRole(getRoleCurrentUser()) ? mSjUserInfo.getId() : "";
        final String rent_from = mUnlockRecordSearchModel.getStartTime();
        final String rent_to = mUnlockRecordSearchModel.getEndTime();
        final String rent_name = mUnlockRecordSearchModel.getName();
        final String curPage = mUnlockRecordSearchModel.getCurPage();
        // The page size is a fixed constant, not taken from the search conditions.
        final String pageSize = String.valueOf(Constants.DEFAULT_PAGE_SIZE_HISTORY);
        final String accessToken = mUserInfo.getAccessToken();

        mHttpGetUnlockHistoryRequest = new HttpGetUnlockHistoryRequest(areaid, ownerId, rent_from, rent_to,
                rent_name, curPage, pageSize, accessToken, new OnHttpRequestListener() {
            public void onFailed() {
                cancelHttpRequest(mHttpGetUnlockHistoryRequest);
                mCurPage = page - 1;
                // The counter is rolled back before this check, so it is restored even when the
                // fragment is gone and its views are no longer touched.
                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();
            }

            public void onError() {
                cancelHttpRequest(mHttpGetUnlockHistoryRequest);
                mCurPage = page - 1;
                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();
            }

            public void onSuccess(Object object) {
                // The request is released on success as well, so the next load does not cancel a
                // finished request.
                cancelHttpRequest(mHttpGetUnlockHistoryRequest);
                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();
                if (object instanceof SjOpenLockHistoryEntity) {
                    final SjOpenLockHistoryEntity entity = (SjOpenLockHistoryEntity) object;
                    if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK) {
                        // Rows are appended only when the status is OK and the total is above 0.
                        // Otherwise nothing changes, and mCurPage stays at the page just
                        // requested.
                        if (entity.getData() != null && entity.getData().getTotal() > 0) {
                            mDataSource.addAll(entity.getData().getRows());
                            mListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // If the request cannot be started, the page is rolled back as on failure and the footer's
        // loading state is ended.
        if (!mHttpGetUnlockHistoryRequest.executeAsync()) {
            mCurPage = page - 1;
            mListView.refreshComplete();
        }
    }

}
