/*
 * Shows paged rent history results for the search criteria that the query screen saved through
 * FileService. initVariables copies that cached criteria into mParamModel. initListener hooks the
 * list's load event to loadNextPage after a resource-defined delay, and initLoadData resets the
 * page counter and starts the list refresh. loadNextPage allows one request at a time through
 * mHttpGetRentHistoryRequest, advances mCurPage before sending and rolls it back when the request
 * fails or errors. A successful response replaces the list contents with the returned rows, and
 * pausing the fragment cancels any in-flight request.
 */
package com.taltatec.fpm.ui.renthistory.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjRentHistoryEntity;
import com.taltatec.fpm.bean.models.v1.HistoryRentCache;
import com.taltatec.fpm.bean.models.v2.GetRentHistoryParams;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetRentHistoryRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.adapter.RentHistoryListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function :V2版本租住历史查询结果界面
 */
public class SjRentHistoryFragment extends BaseDialogFragment {
    //请求对象
    private HttpGetRentHistoryRequest mHttpGetRentHistoryRequest;
    //数据源
    private List<SjRentHistoryEntity.Data.Rows> mDataSource;
    //当前页码
    private int mCurPage;
    //布局实例
    private View mRootView;
    //列表实例
    private FooterLoadListView mListView;
    //适配器
    private RentHistoryListAdapter mListAdapter;

    //参数对象
    private HistoryRentCache mParamModel;
    //Toolbar
    private Toolbar mToolbar;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once; later calls return the same root view instead of
        // inflating a new one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.sj_history_rent, container, false);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: mDataSource must exist before initViews hands it to the adapter,
        // views must be found before listeners are set, and the load listener must be attached
        // before initLoadData starts the refresh.
        initVariables();    //初始化各种所需要的变量

        findViews();    //获取界面上的各个组件实例

        initViews();

        initToolbar();

        initListener();     //初始化各种监听

        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling and clearing the field releases the single-request guard in loadNextPage, so
        // loading can start again after the fragment resumes.
        if (mHttpGetRentHistoryRequest != null) {
            mHttpGetRentHistoryRequest.cancel();
            mHttpGetRentHistoryRequest = null;
        }
    }

    /**
     * 初始化各个变量
     */
    private void initVariables() {
        mDataSource = new ArrayList<>();
        mCurPage = 0;

        // The cached criteria are copied field by field into a new object, so later setCurPage
        // calls change only mParamModel and not the object FileService returned. If nothing is
        // cached, mParamModel stays null and loadNextPage never sends a request.
        HistoryRentCache historyRentCache = FileService.getHistoryRentCache();
        if (historyRentCache != null) {
            mParamModel = new HistoryRentCache();
            mParamModel.setCommIdList(historyRentCache.getCommIdList());
            mParamModel.setStartTime(historyRentCache.getStartTime());
            mParamModel.setEndTime(historyRentCache.getEndTime());
            mParamModel.setName(historyRentCache.getName());
            mParamModel.setCurPage(historyRentCache.getCurPage());
        }
    }

    /**
     * 初始化界面上的各个组件实例
     */
    private void findViews() {
        //数据表
        mListView = mRootView.findViewById(R.id.id_list_view);
        //Toolbar
        mToolbar = mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        // The adapter is built over mDataSource itself, so the list is redrawn by changing that
        // list and then calling notifyDataSetChanged.
        mListAdapter = new RentHistoryListAdapter(getActivity(), R.layout.sj_history_rent_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
    }

    /**
     * 初始化各种监听
     */
    private void initListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // Loading waits for the list_footer_header_refresh_duration integer resource, in
                // milliseconds, before loadNextPage runs.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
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

    /**
     * 初始化加载数据
     */
    private void initLoadData() {
        // Starting from page 0 means the first loadNextPage call requests page 1.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadNextPage() {
        // Without cached criteria there is nothing to query, so no request is made.
        if (mParamModel == null) {
            return;
        }

        // Only one request may be in flight. The field is cleared in every callback and when
        // executeAsync fails, which reopens this guard.
        if (mHttpGetRentHistoryRequest != null) {
            return;//当前存在一个获取数据的线程
        }

        // The page is advanced before sending and captured in page, so each callback can roll back
        // to exactly the previous value. For example, starting at 0, a request for page 1 that
        // fails sets mCurPage back to 0, and the next load retries page 1.
        mCurPage += 1;
        final int page = mCurPage;
        mParamModel.setCurPage(String.valueOf(mCurPage));

        GetRentHistoryParams params = getRentHistoryParams(mParamModel.getCommIdList(), mParamModel.getName());
        mHttpGetRentHistoryRequest = new HttpGetRentHistoryRequest(mUserInfo.getAccessToken(), params, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                //表明当前请求已经完毕
                mHttpGetRentHistoryRequest = null;
                mCurPage = page - 1;

                // The request state is restored above in every case; when isKill() returns true
                // the views are left untouched.
                if (isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                //表明当前请求已经完毕
                mHttpGetRentHistoryRequest = null;
                mCurPage = page - 1;

                if (isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object result) {
                //表明当前请求已经完毕
                mHttpGetRentHistoryRequest = null;

                if (isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                mListView.refreshComplete();
                // Each success clears mDataSource and fills it with this response's rows rather
                // than appending, and a total of 0 or missing data leaves the list empty. A failed
                // cast or an exception inside addAll is caught and only printed.
                try {
                    SjRentHistoryEntity entity = (SjRentHistoryEntity) result;
                    mDataSource.clear();
                    if (entity.getData() != null) {
                        if (entity.getData().getTotal() > 0) {
                            mDataSource.addAll(entity.getData().getRows());
                        }
                    }

                    mListAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // When executeAsync reports false, the request field and page are rolled back here just as
        // in onFailed; the progress dialog is shown only for a request that started.
        if (!mHttpGetRentHistoryRequest.executeAsync()) {
            mHttpGetRentHistoryRequest = null;
            mCurPage = page - 1;

            mListView.refreshComplete();
            setProgressDialog(false, "");
        } else {
            setProgressDialog(true, "");
        }
    }

    private void initToolbar() {

    }
}
