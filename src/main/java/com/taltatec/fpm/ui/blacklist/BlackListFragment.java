/*
 * Shows the blacklist records that match the search criteria saved by the query screen. On
 * activity creation it copies the stored BlackListCache into its own parameter model, binds an
 * adapter over a list it owns, and starts one server request; pull-to-refresh repeats the same
 * request. A successful response replaces the list contents and notifies the adapter, and every
 * outcome turns the refresh spinner off. Pausing the fragment cancels any request still pending.
 */
package com.taltatec.fpm.ui.blacklist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.BlackListJsonEntity;
import com.taltatec.fpm.bean.entity.v1.BlackListModel;
import com.taltatec.fpm.bean.models.v1.BlackListCache;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetBlackListRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.adapter.BlackListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlackListFragment extends BaseDialogFragment {
    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private BlackListAdapter mListAdapter;
    private Toolbar mToolbar;

    private List<BlackListModel> mDataSource;
    private BlackListCache mParamModel;

    private HttpGetBlackListRequest mHttpGetBlackListRequest;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field, so a later onCreateView returns the same inflated view
        // instead of inflating a new one.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.black_list, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initVariables creates mDataSource before initViews wraps it in the
        // adapter, and findViews must run before initViews and initListener use the found views.
        initVariables();
        findViews();
        initViews();
        initToolbar();
        initListener();

        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending request is cancelled and its reference dropped, so the next loadFromServer
        // builds a new one.
        if (null != mHttpGetBlackListRequest) {
            mHttpGetBlackListRequest.cancel();
            mHttpGetBlackListRequest = null;
        }
    }

    private void initVariables() {
        mDataSource = new ArrayList<>();

        // The stored fields are copied into a new BlackListCache. If nothing is stored,
        // mParamModel stays null and loadFromServer returns without querying.
        BlackListCache cache = FileService.getBlackListCache();
        if (null != cache) {
            mParamModel = new BlackListCache();
            mParamModel.setCommIdList(cache.getCommIdList());
            mParamModel.setStartTime(cache.getStartTime());
            mParamModel.setEndTime(cache.getEndTime());
            mParamModel.setName(cache.getName());
            mParamModel.setCurPage(cache.getCurPage());
        }
    }

    private void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
        mListView = (ListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        mListAdapter = new BlackListAdapter(getActivity(), R.layout.black_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
    }

    private void initToolbar() {

    }

    private void initListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void initLoadData() {
        loadFromServer();
    }

    private void loadFromServer() {
        // With no stored search parameters there is nothing to query, so the spinner is never
        // shown.
        if (null == mParamModel) {
            return;
        }

        // A pull gesture has already started the spinner, so it is only switched on here for the
        // initial load.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // Only one request is kept at a time: a refresh cancels the previous one before the field
        // is replaced.
        if (null != mHttpGetBlackListRequest) {
            mHttpGetBlackListRequest.cancel();
        }

        mHttpGetBlackListRequest = new HttpGetBlackListRequest(
                mParamModel.getCommIdList(),
                mParamModel.getName(),
                mParamModel.getStartTime(),
                mParamModel.getEndTime(),
                mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(),
                new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Object anything) {
                        mSwipeRefreshLayout.setRefreshing(false);

                        try {
                            // Each element is cast into a new list before mDataSource is touched.
                            // If any cast fails, the exception is caught and the list shown before
                            // stays unchanged.
                            BlackListJsonEntity result = (BlackListJsonEntity) anything;
                            List<BlackListModel> data = new ArrayList<BlackListModel>();
                            for (Object item : result.getData()) {
                                data.add((BlackListModel) item);
                            }
                            mDataSource.clear();
                            mDataSource.addAll(data);
                            mListAdapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        final boolean result = mHttpGetBlackListRequest.executeAsync();
        // When executeAsync returns false, the spinner is turned off here at once.
        if (!result) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadFromServer();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        }
    };
}
