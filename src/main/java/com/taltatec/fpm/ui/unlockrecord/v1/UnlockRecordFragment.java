/*
 * Shows unlock records page by page. initVariables rebuilds the search model from the search cache
 * held by FileService. The list's load listener calls loadNextPage after a delay. loadNextPage
 * advances mCurPage and starts one SearchUnlockRecordListTask at a time. That task runs the HTTP
 * request off the main thread and parses the JSON with Gson. Back on the main thread it appends
 * the records and notifies the adapter, or it rolls the page back and shows a toast. onPause
 * cancels a running task and request, and onResume refreshes the list when a load was cut short.
 */
package com.taltatec.fpm.ui.unlockrecord.v1;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.UnlockRecordJsonEntity;
import com.taltatec.fpm.bean.models.v1.UnlockRecordModel;
import com.taltatec.fpm.bean.models.v1.UnlockRecordSearchCache;
import com.taltatec.fpm.bean.models.v1.UnlockRecordSearchModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.UnlockRecordListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 显示开锁记录界面
 */
public class UnlockRecordFragment extends BaseDialogFragment {
    private View mRootView;
    private Toolbar mToolbar;
    private FooterLoadListView mListView;

    /**
     * Null when no search cache exists; loadNextPage then returns at once, so the list stays
     * empty.
     */
    private UnlockRecordSearchModel mUnlockRecordSearchModel;

    /**
     * Set by the task on its background thread and cancelled from the main thread in onPause and
     * onCancelled.
     */
    private RequestCall mRequestCall;
    /**
     * Non-null while a page load is in flight; loadNextPage refuses to start another until it is
     * cleared.
     */
    private SearchUnlockRecordListTask mSearchUnlockRecordListTask;

    private List<UnlockRecordModel> mDataSource;
    private UnlockRecordListAdapter mListAdapter;
    /**
     * The last page requested. It starts at 0, so the first load asks for page 1.
     */
    private int mCurPage;
    /**
     * Set by onPause when it interrupts a load, and read by onResume.
     */
    private boolean mReloadOnResume;
    private TaltaTecAuthorizationUtils mAuthManager;
    private UserInfo mUserInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.unlock_record, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.initVariables();

        this.findViews();

        this.initViews();

        this.initToolbar();

        this.initListener();

        this.initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSearchUnlockRecordListTask != null) {
            if (!mSearchUnlockRecordListTask.isCancelled()) {
                mSearchUnlockRecordListTask.cancel(true);
            }
            mSearchUnlockRecordListTask = null;
            // Undoes the increment made by loadNextPage, so the interrupted page is asked for
            // again. For example, if page 3 was cut short, mCurPage drops to 2 and the next load
            // requests 3.
            this.mCurPage--;
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the list's
            // loading state must be ended here.
            mListView.refreshComplete();
            mReloadOnResume = true;
        }

        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }
    }

    /**
     * A page request stopped by onPause is asked for again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mReloadOnResume) {
            // The flag is cleared first, so each interruption causes one refresh only.
            mReloadOnResume = false;
            mListView.refresh();
        }
    }

    private void initVariables() {
        mAuthManager = new TaltaTecAuthorizationUtils(getActivity());
        mUserInfo = mAuthManager.getUserInfo();

        this.mDataSource = new ArrayList<>();
        this.mCurPage = 0;

        // The cached search is copied field by field into a new model. Its cached current page is
        // later overwritten by loadNextPage.
        UnlockRecordSearchCache unlockRecordSearchCache = FileService.getUnlockRecordSearchCache();
        if (unlockRecordSearchCache != null) {
            this.mUnlockRecordSearchModel = new UnlockRecordSearchModel();
            this.mUnlockRecordSearchModel.setCommId(unlockRecordSearchCache.getCommId());
            this.mUnlockRecordSearchModel.setCommIdList(unlockRecordSearchCache.getCommIdList());
            this.mUnlockRecordSearchModel.setStartTime(unlockRecordSearchCache.getStartTime());
            this.mUnlockRecordSearchModel.setEndTime(unlockRecordSearchCache.getEndTime());
            this.mUnlockRecordSearchModel.setName(unlockRecordSearchCache.getName());
            this.mUnlockRecordSearchModel.setCardNum(unlockRecordSearchCache.getCardNum());
            this.mUnlockRecordSearchModel.setCurPage(unlockRecordSearchCache.getCurPage());
        }
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        // onPostExecute appends to mDataSource and then calls notifyDataSetChanged on this
        // adapter.
        this.mListAdapter = new UnlockRecordListAdapter(getActivity(), R.layout.unlock_record_list_item, mDataSource);

        mListView.setAdapter(this.mListAdapter);
    }

    private void initToolbar() {
    }

    private void initListener() {
        mListView.setOnItemClickListener(this.mOnItemClickListener);

        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The load is posted on the root view with the delay from the
                // list_footer_header_refresh_duration resource, so loadNextPage runs on the main
                // thread.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, UnlockRecordFragment.this.getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnlockRecordFragment.this.dismissAllowingStateLoss();
            }
        });

        mListAdapter.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, so a double tap does not open two detail dialogs.
                if (UnlockRecordFragment.this.mButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // The row position is read from the clicked view's tag, so the adapter must have
                // stored an Integer tag there.
                int position = (int) v.getTag();

                UnlockRecordModel curRecordModel = (UnlockRecordModel) UnlockRecordFragment.this.mListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(UnlockRecordDetailDialogFragment.KEY_MODEL, curRecordModel);
                UnlockRecordDetailDialogFragment fragment = new UnlockRecordDetailDialogFragment();
                fragment.setArguments(bundle);
                try {
                    // show throws IllegalStateException if the host's state is already saved. Here
                    // the exception is caught and printed, and no dialog opens.
                    fragment.show(UnlockRecordFragment.this.mFragmentManager, fragment.getClass().getSimpleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initLoadData() {
        // Resetting to 0 makes the first request ask for page 1.
        this.mCurPage = 0;
        mListView.refresh();
    }

    private void loadNextPage() {
        if (this.mSearchUnlockRecordListTask != null) {
            return;
        }

        if (this.mUnlockRecordSearchModel == null) {
            return;
        }

        // The page is advanced before the request. A failed request rolls it back, so the next load
        // asks for the same page again.
        this.mCurPage++;
        mUnlockRecordSearchModel.setCurPage(String.valueOf(this.mCurPage));
        // The token type and access token come from the user info loaded in initVariables. The
        // task keeps a reference to the shared search model, whose page was just set.
        this.mSearchUnlockRecordListTask = new SearchUnlockRecordListTask(this.mUnlockRecordSearchModel, mUserInfo.getTokenType(), mUserInfo.getAccessToken());
        this.mSearchUnlockRecordListTask.execute();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        }
    };

    /**
     * 服务端异步查询数据
     */
    private class SearchUnlockRecordListTask extends AsyncTask<Void, Void, Boolean> {

        private final UnlockRecordSearchModel searchModel;
        /**
         * Set by doInBackground. onPostExecute reads it only when the result is true, which
         * requires it to be non-null.
         */
        private UnlockRecordJsonEntity mResponeData;
        private final String tokenType;
        private final String accessToken;

        public SearchUnlockRecordListTask(UnlockRecordSearchModel searchModel, String tokenType, String accessToken) {
            this.searchModel = searchModel;
            this.tokenType = tokenType;
            this.accessToken = accessToken;
        }

        @Override
        protected void onCancelled() {
            try {
                if (mRequestCall != null) {
                    mRequestCall.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mRequestCall = null;
            }
            super.onCancelled();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // The call is stored in the fragment's field so that onPause and onCancelled can
                // cancel it from the main thread.
                mRequestCall = HttpRequest.getSearchUnlockListCall(searchModel, tokenType, accessToken);
                okhttp3.Response response = mRequestCall.execute();
                // The body is read before the status check. Any status other than 200 falls
                // through and returns false.
                String resultJson = response.body().string();
                //通讯成功
                if (response.code() == 200) {
                    // Gson returns null for an empty body, and that case counts as a failure.
                    this.mResponeData = new Gson().fromJson(resultJson, new TypeToken<UnlockRecordJsonEntity>(){}.getType());
                    return this.mResponeData != null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mRequestCall = null;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // When isKill() reports true, only the task slot is cleared, so no views are touched.
            if (UnlockRecordFragment.this.isKill()) {
                UnlockRecordFragment.this.mSearchUnlockRecordListTask = null;
                return;
            }
            mListView.refreshComplete();
            if (isSuccess) {
                // A success with a null data list appends nothing but keeps the page advanced.
                if (mResponeData.getData() != null) {
                    UnlockRecordFragment.this.mDataSource.addAll(mResponeData.getData());
                    mListAdapter.notifyDataSetChanged();
                }
            } else {
                // Failure rolls the page back. For example, if page 2 fails, mCurPage returns to 1
                // and the next load retries page 2.
                UnlockRecordFragment.this.mCurPage--;
                UnlockRecordFragment.this.showToast(getString(R.string.network_error));
            }

            UnlockRecordFragment.this.mRequestCall = null;
            // Clearing the task slot lets loadNextPage start the next request.
            UnlockRecordFragment.this.mSearchUnlockRecordListTask = null;
        }

    }
}
