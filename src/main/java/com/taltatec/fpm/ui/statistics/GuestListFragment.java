/*
 * Shows a paged list of guests matching a cached guest-statistics query and opens a full-screen
 * detail dialog for a tapped guest. Page loads start from the list's load listener, which after a
 * delay calls loadPage. loadPage advances mCurPage in the shared request entity and runs
 * GetGuestListTask, which makes a blocking HTTP call, parses the JSON with Gson and appends the
 * page on the main thread. mGetGuestListTask also keeps requests to one at a time. onPause cancels
 * a running task, rolls the page back and marks the list for reload in onResume.
 */
package com.taltatec.fpm.ui.statistics;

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
import com.taltatec.fpm.App;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GuestCountDetailJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GuestCountDetailRequestEntity;
import com.taltatec.fpm.bean.entity.v1.GuestCountRequestEntity;
import com.taltatec.fpm.bean.models.v1.GuestModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.GuestListAdapter;
import com.taltatec.fpm.ui.guest.GuestDetailDialogFragment;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;

import java.util.ArrayList;
import java.util.List;

public class GuestListFragment extends BaseDialogFragment {

    private View mRootView;
    private FooterLoadListView mListView;
    private GuestListAdapter mListAdapter;
    /**
     * Backs the adapter directly; pages are only appended to it, and initVariables swaps in a new
     * empty list.
     */
    private List<GuestModel> mDataSource;
    /**
     * Non-null only while a page request runs; loadPage will not start another while it is set.
     */
    private GetGuestListTask mGetGuestListTask;
    private TaltaTecAuthorizationUtils mAuthManager;
    private UserInfo mUserInfo;
    /**
     * Assigned on the background thread in doInBackground and cancelled from the main thread in
     * onPause and onCancelled, so an in-flight HTTP call can be aborted.
     */
    private RequestCall mRequestCall;
    private Toolbar mToolbar;
    private ButtonDoubleClickUtil mButtonClick;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Taps that come too soon after the previous one are dropped, so repeated taps do not
            // stack several detail dialogs.
            if (mButtonClick.isFastDoubleClick()) return;

            GuestModel guest = (GuestModel) mListAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString(GuestDetailDialogFragment.GUEST_ID, guest.getId());
            GuestDetailDialogFragment dialogFragment = new GuestDetailDialogFragment();
            dialogFragment.setArguments(bundle);
            dialogFragment.setFullScreen(true);
            // show() can throw, for example IllegalStateException once the activity state is
            // saved; the error is logged instead of crashing.
            try {
                dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Page of the latest request: raised before each request and lowered again on failure or
     * cancel. Example: after page 2 loaded, a failed request for page 3 sets it back to 2, and the
     * next load asks for 3 again.
     */
    private int                     mCurPage;
    private GuestCountDetailRequestEntity mRequestEntity;
    private boolean mReloadOnResume;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) mRootView = inflater.inflate(R.layout.guest, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: the request entity and data list must exist before the adapter is built,
        // and views must be found before the toolbar and listeners are set. Loading starts last,
        // once the load listener is registered.
        super.onActivityCreated(savedInstanceState);
        initVariables();
        initData();
        findViews();
        initViews();
        initToolbar();
        initListener();
        initLoadData();
    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGetGuestListTask != null) {
            // cancel(true) makes AsyncTask run onCancelled instead of onPostExecute, so the page
            // rollback and the end of the loading indicator happen here.
            mGetGuestListTask.cancel(true);
            mGetGuestListTask = null;
            mCurPage--;
            mRequestEntity.setCurPage(mCurPage);
            mListView.refreshComplete();
            mReloadOnResume = true;
        }
        // Aborts the blocking HTTP call directly, since onCancelled runs only later on the main
        // thread.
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
            mReloadOnResume = false;
            mListView.refresh();
        }
    }

    private void initVariables() {
        mAuthManager = App.getInstance().mAuthorizeManager;
        mUserInfo = mAuthManager.getUserInfo();
        mDataSource = new ArrayList<>();
        mButtonClick = new ButtonDoubleClickUtil(500);
        mCurPage = 0;
        // Filters are copied only when no request entity exists yet, so a kept instance reuses its
        // earlier one.
        if (mRequestEntity == null) {
            mRequestEntity = new GuestCountDetailRequestEntity();
            GuestCountRequestEntity cache = FileService.getGuestStatisticCache();
            // Without a cached statistics query there are no filters to list by, so the fragment
            // exits.
            if (cache == null) {
                exitSelf();
                return;
            }
            mRequestEntity.setAddress(cache.getAddress());
            mRequestEntity.setCommId(cache.getCommId());
            mRequestEntity.setFromAge(cache.getFromAge());
            mRequestEntity.setToAge(cache.getToAge());
            mRequestEntity.setIsOwner(cache.getIsOwner());
            mRequestEntity.setNation(cache.getNation());
            mRequestEntity.setSex(cache.getSex());
            mRequestEntity.setCurPage(mCurPage);
        }
    }

    private void initData() {
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        // The adapter holds mDataSource itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show a new page.
        mListAdapter = new GuestListAdapter(getActivity(), R.layout.guest_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);

        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The request starts after the delay in list_footer_header_refresh_duration rather
                // than inside the callback.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
        mRootView.findViewById(R.id.search_button).setVisibility(View.GONE);
    }

    private void initLoadData() {
        mCurPage = 0;
        mListView.refresh();
    }

    /**
     * Every call in this class passes true, so the page is raised before each request. A call made
     * while a task is running returns before touching the page. Example: with mCurPage 0, the
     * first call requests page 1.
     */
    private void loadPage(boolean isLoadMore) {
        if(mGetGuestListTask!=null)return;
        if(isLoadMore){
            mCurPage++;
            mRequestEntity.setCurPage(mCurPage);
        }
        mGetGuestListTask = new GetGuestListTask(mRequestEntity, mUserInfo.getTokenType(), mUserInfo.getAccessToken());
        mGetGuestListTask.execute();
    }

    private class GetGuestListTask extends AsyncTask<Void, Void, Boolean> {
        private GuestCountDetailRequestEntity requestEntity;
        private final String tokenType;
        private final String accessToken;
        private GuestCountDetailJsonEntity mResponeData;

        public GetGuestListTask(GuestCountDetailRequestEntity entity, String tokenType, String accessToken) {
            requestEntity = entity;
            this.tokenType = tokenType;
            this.accessToken = accessToken;
        }

        /**
         * Runs on the main thread in place of onPostExecute after cancel(true). It aborts the HTTP
         * call if one is still set and clears the field in every case.
         */
        @Override
        protected void onCancelled() {
            try {
                if (mRequestCall != null)
                    mRequestCall.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mRequestCall = null;
            }
            super.onCancelled();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                mRequestCall = HttpRequest.getGuestStatisticDetailCall(requestEntity
                        , tokenType
                        , accessToken);
                // execute() blocks this background thread until the response arrives; a status
                // other than 200, an exception or a null parse result all end in false.
                okhttp3.Response response = mRequestCall.execute();
                if (response.code() == 200) {
                    mResponeData = new Gson().fromJson(response.body().string()
                            , new TypeToken<GuestCountDetailJsonEntity>() {
                            }.getType());
                    return mResponeData != null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // When isKill() is true the result is dropped and only the task field is cleared, so
            // no view or toast is touched.
            if(isKill()){
                mGetGuestListTask = null;
                return ;
            }
            mListView.refreshComplete();
            if (success) {
                // A successful response with no data list adds nothing but keeps the advanced
                // page.
                if(mResponeData.getData()!=null) {
                    mDataSource.addAll(mResponeData.getData());
                    mListAdapter.notifyDataSetChanged();
                }
            }else {
                // Undoes the increment from loadPage so the next load retries this page.
                mCurPage--;
                mRequestEntity.setCurPage(mCurPage);
                showToast(getString(R.string.network_error));
            }

            // Cleared last so that loadPage accepts the next request.
            mGetGuestListTask = null;
        }
    }

}
