/*
 * Shows the rent history results as a paged list in a dialog fragment. On start it copies the
 * saved query from FileService into its own parameter object, binds an adapter to a list it fills,
 * and asks the footer-loading list to refresh. The list's load callback runs loadNextPage after a
 * delay; it asks the server for the next page with the saved filters and the user's token, and the
 * first page replaces the rows while later pages are appended. Only one request is kept at a time,
 * and it is cancelled when the fragment pauses.
 */
package com.taltatec.fpm.ui.renthistory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.HistoryRentJsonEntity;
import com.taltatec.fpm.bean.models.v1.HistoryRentCache;
import com.taltatec.fpm.bean.models.v1.HistoryRentModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetHistoryRentRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.adapter.HistoryRentRecordListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryRentFragment extends BaseDialogFragment {

    private Toolbar mToolbar;
    private FooterLoadListView mListView;
    private HistoryRentRecordListAdapter mListAdapter;
    private View mRootView;
    private List<HistoryRentModel> mDataSource;
    private HttpGetHistoryRentRequest mHttpGetHistoryRentRequest;
    /**
     * Number of the last page requested; 0 means nothing is loaded yet, so the next load asks for
     * page 1. It is rolled back when a request fails.
     */
    private int mCurPage;
    /**
     * Copy of the saved query; it stays null when no query was saved, and then loadNextPage never
     * sends a request.
     */
    private HistoryRentCache mParamModel;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so a recreated view hierarchy
        // reuses the same root and the views found in it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.history_rent, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: mDataSource must exist before initViews hands it to the adapter, and the
        // views must be found before listeners are set or the list is refreshed.
        initVariables();
        findViews();
        initViews();
        initToolbar();
        initListener();
        initLoadData();
    }

    @Override
    public void onPause() {
        // The current page request is cancelled when the fragment leaves the foreground; a later
        // load starts a new one.
        super.onPause();
        if (mHttpGetHistoryRentRequest != null){
            mHttpGetHistoryRentRequest.cancel();
            mHttpGetHistoryRentRequest = null;
        }
    }

    private void initVariables() {
        mDataSource = new ArrayList<>();
        mCurPage = 0;
        HistoryRentCache cache = FileService.getHistoryRentCache();
        if (cache != null){
            // A separate object is built so the setCurPage calls in loadNextPage change this copy,
            // not the object FileService returned.
            mParamModel = new HistoryRentCache();
            mParamModel.setCommIdList(cache.getCommIdList());
            mParamModel.setStartTime(cache.getStartTime());
            mParamModel.setEndTime(cache.getEndTime());
            mParamModel.setName(cache.getName());
            mParamModel.setCurPage(cache.getCurPage());
        }
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar)mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        mListAdapter = new HistoryRentRecordListAdapter(getActivity(), R.layout.history_rent_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
    }

    private void initListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The page load waits for the delay read from the
                // list_footer_header_refresh_duration resource and then runs on the UI thread
                // through the root view's handler.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                },getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void initToolbar() {
    }

    private void initLoadData() {
        // Resetting to 0 makes the first loadNextPage call ask for page 1, which clears any rows
        // already in the list.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadNextPage(){
        if (mParamModel == null){
            return;
        }
        // Only the newest request is kept; an older one still running is cancelled before the next
        // page is asked for.
        if (mHttpGetHistoryRentRequest != null){
            mHttpGetHistoryRentRequest.cancel();
        }
        mCurPage += 1;
        // The requested page is captured so the failure paths can roll back: with mCurPage at 2 a
        // load asks for page 3, and if it fails mCurPage returns to 2, so the next load asks for
        // page 3 again.
        final int page = mCurPage;
        mParamModel.setCurPage(String.valueOf(mCurPage));
        mHttpGetHistoryRentRequest = new HttpGetHistoryRentRequest(mParamModel.getCommIdList(),
                mParamModel.getName(),mParamModel.getStartTime(),
                mParamModel.getEndTime(), String.valueOf(mCurPage),
                mUserInfo.getTokenType(), mUserInfo.getAccessToken(),
                new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        mCurPage = page - 1;
                        mListView.refreshComplete();
                    }

                    @Override
                    public void onError() {
                        mCurPage = page - 1;
                        mListView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        mListView.refreshComplete();
                        try {
                            // A result of another type, or a null data list, throws inside the try
                            // and is only printed; the footer was already completed above.
                            HistoryRentJsonEntity jsonEntity = (HistoryRentJsonEntity)result;
                            // The first page replaces the list contents; later pages are appended
                            // after the pages already shown.
                            if (mCurPage == 1) {
                                mDataSource.clear();
                            }
                            mDataSource.addAll(jsonEntity.getData());
                            mListAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
       // When the request cannot be started, the page counter is rolled back and the footer
       // completed, just as for a failed response.
       if (!mHttpGetHistoryRentRequest.executeAsync()){
           mCurPage = page - 1;
           mListView.refreshComplete();
       }
    }
}
