/*
 * Shows a paged list of grid house statistics rows for the query parameters passed in the
 * arguments. onActivityCreated reads the parameters, binds an adapter to mDataSource, resets the
 * page counter and calls refresh on the list. The list's load callback waits a configured delay
 * and then calls loadNextPage. loadNextPage advances mCurPage, requests that page and appends the
 * rows it returns, rolling the counter back when the request fails or never starts. The
 * outstanding request is cancelled when the fragment pauses.
 */
package com.taltatec.fpm.ui.bmfw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjGridHouseStatisticsCountEntity;
import com.taltatec.fpm.bean.models.v2.GridStatisticsHouseQueryParams;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetGridHouseStatisticsCountRequest;
import com.taltatec.fpm.ui.adapter.v2.GridStatOfHouseListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格房屋统计记录查询
 */
public class SjGridStatisticsHouseFragment extends BaseDialogFragment {

    private FooterLoadListView mListView;

    /**
     * Current page request, cancelled on pause and by each of its own callbacks.
     */
    private HttpGetGridHouseStatisticsCountRequest mHttpGetGridHouseStatisticsCountRequest;

    private GridStatOfHouseListAdapter mListAdapter;
    /**
     * Backing list shared with the adapter; pages are appended to it in order.
     */
    private List<SjGridHouseStatisticsCountEntity.Data.Rows> mDataSource;

    /**
     * Last page number asked for; 0 means none yet, so the first load requests page 1.
     */
    private int mCurPage;

    private Toolbar mToolbar;

    /**
     * Start time, end time and keyword for every page request, read from the arguments.
     */
    private GridStatisticsHouseQueryParams mStatOfHouseParams;

    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once; later calls return the same tree.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.sj_grid_stat_house, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariables();
        findViews();
        initViews();
        initListener();
        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelHttpRequest(mHttpGetGridHouseStatisticsCountRequest);
    }

    private void initVariables() {
        mDataSource = new ArrayList<>();
        mCurPage = 0;

        Bundle args = getArguments();
        // Without parameters the fragment exits, but setup still runs, and loadNextPage returns
        // early because mStatOfHouseParams stays null.
        if (args != null && args.getSerializable(Constants.KEY_GRID_STATISTICS_HOUSE_PARAMS) != null) {
            mStatOfHouseParams = (GridStatisticsHouseQueryParams)args.getSerializable(Constants.KEY_GRID_STATISTICS_HOUSE_PARAMS);
        } else {
            exitSelf();
        }
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        // The adapter holds mDataSource itself, so appending to that list and calling
        // notifyDataSetChanged updates the rows shown.
        mListAdapter = new GridStatOfHouseListAdapter(getActivity(), R.layout.sj_grid_stat_house_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
    }

    private void initListener() {
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // Loading is posted on the root view after the delay held in
                // list_footer_header_refresh_duration.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been closed during the delay.
                        if (isAdded()) {
                            loadNextPage();
                        }
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void initLoadData() {
        // Restarts numbering so the next load asks for page 1.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadNextPage() {
        if (mStatOfHouseParams == null) {
            return;
        }

        // The counter advances before the request and is rolled back on failure, so after a
        // failed page 2 the next load asks for page 2 again.
        mCurPage++;
        // The page is captured so the callbacks roll back to this request's value minus one rather
        // than decrementing whatever the field holds then.
        final int page = mCurPage;
        setProgressDialog(true, getString(R.string.querying_tip));
        // The user id and token come from the base class, and the page number is the newly
        // advanced counter.
        mHttpGetGridHouseStatisticsCountRequest = new HttpGetGridHouseStatisticsCountRequest(mStatOfHouseParams.getStartTime(), mStatOfHouseParams.getEndTime(), getUserId(), mStatOfHouseParams.getKeyWord(), mCurPage, getToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // Each callback first cancels its own request handle.
                cancelHttpRequest(mHttpGetGridHouseStatisticsCountRequest);
                mCurPage = page - 1;
                // The rollback above happens even when isKill() is true, but the UI steps below
                // are skipped then.
                if (SjGridStatisticsHouseFragment.this.isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                // Ends the list's loading state so another load can be triggered.
                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                cancelHttpRequest(mHttpGetGridHouseStatisticsCountRequest);
                mCurPage = page - 1;
                if (SjGridStatisticsHouseFragment.this.isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object object) {
                cancelHttpRequest(mHttpGetGridHouseStatisticsCountRequest);
                if (SjGridStatisticsHouseFragment.this.isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                mListView.refreshComplete();

                if (object instanceof SjGridHouseStatisticsCountEntity) {
                    SjGridHouseStatisticsCountEntity entity = (SjGridHouseStatisticsCountEntity)object;
                    // Rows are appended only when the status is OK, data is present and total is
                    // above 0. Otherwise the list is unchanged but the counter stays advanced: an
                    // empty page 3 leaves mCurPage at 3, so the next load asks for page 4.
                    if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK && entity.getData() != null && entity.getData().getTotal() > 0) {
                        mDataSource.addAll(entity.getData().getRows());
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // A request that failed to start gets the same cleanup as a failure: cancel, roll back the
        // page, hide progress and end the list's loading state.
        if (!mHttpGetGridHouseStatisticsCountRequest.executeAsync()) {
            cancelHttpRequest(mHttpGetGridHouseStatisticsCountRequest);
            mCurPage = page - 1;
            setProgressDialog(false, "");
            mListView.refreshComplete();
        }
    }

}
