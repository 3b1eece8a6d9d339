/*
 * Shows a paged list of guests matching the filter saved by the guest statistics screen, fetching
 * one page at a time and appending each page to the list. Each page is loaded by a
 * GetGuestListTask, which runs the HTTP call off the main thread and parses the JSON reply; only
 * one task runs at a time. mCurPage holds the page last requested and is stepped back whenever a
 * load fails or is cancelled, so the next load asks for that page again. Tapping a row opens that
 * guest's detail dialog.
 */
package com.taltatec.fpm.ui.statistics.v1;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 访客列表
 */
public class GuestListFragment extends BaseDialogFragment {
    private TaltaTecAuthorizationUtils mAuthManager;
    private UserInfo mUserInfo;
    /**
     * Non-null only while a page load is in flight; loadPage uses it as the busy flag.
     */
    private GetGuestListTask mGetGuestListTask;
    /**
     * The HTTP call of the running task, kept here so onPause and onCancelled can abort it from
     * the main thread.
     */
    private RequestCall mRequestCall;

    private FooterLoadListView mListView;
    private List<GuestModel> mDataSource;
    private GuestListAdapter mListAdapter;
    private GuestCountDetailRequestEntity mRequestEntity;
    /**
     * Number of the page last requested; 0 means none yet, so the first loadPage(true) asks for
     * page 1.
     */
    private int mCurPage;
    /**
     * Set when onPause cancels a running load, telling onResume to request that page again.
     */
    private boolean mReloadOnResume;
    private View mRootView;
    private Toolbar mToolbar;
    private ButtonDoubleClickUtil mButtonClick;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so findViews and the listeners always
        // work on the same view tree.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.guest, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the request entity and data list must exist before the adapter is built,
        // views must be found before listeners are attached, and the first load comes last.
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
        // loadPage already advanced mCurPage for the cancelled request, so it is stepped back;
        // e.g. cancelling page 3 leaves 2, and onResume's loadPage(true) asks for 3 again.
        if (null != mGetGuestListTask) {
            mGetGuestListTask.cancel(true);
            mGetGuestListTask = null;
            mCurPage--;
            mRequestEntity.setCurPage(mCurPage);
            mReloadOnResume = true;
        }
        if (null != mRequestCall) {
            mRequestCall.cancel();
            mRequestCall = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReloadOnResume) {
            // The flag is cleared before loading so a later resume does not start another reload.
            mReloadOnResume = false;
            loadPage(true);
        }
    }

    private void initVariables() {
        mAuthManager = App.getInstance().mAuthorizeManager;
        mUserInfo = mAuthManager.getUserInfo();
        // The list starts empty each time the activity is created; pages are appended to it as
        // they arrive.
        mDataSource = new ArrayList<>();
        // Clicks within 500 ms of the previous one count as a double click and are ignored.
        mButtonClick = new ButtonDoubleClickUtil(500L);
        mCurPage = 0;
        // The request entity is built only once, so the filter is kept if the fragment's activity
        // is re-created.
        if (null == mRequestEntity) {
            mRequestEntity = new GuestCountDetailRequestEntity();
            GuestCountRequestEntity requestEntity = FileService.getGuestStatisticCache();
            // Without the cached statistics filter there is nothing to query, so the fragment
            // closes itself.
            if (null == requestEntity) {
                exitSelf();
                return;
            }
            // Copies the address, community, age, owner, nation and sex filters; the page is set
            // to 0 afterwards.
            mRequestEntity.setAddress(requestEntity.getAddress());
            mRequestEntity.setCommId(requestEntity.getCommId());
            mRequestEntity.setFromAge(requestEntity.getFromAge());
            mRequestEntity.setToAge(requestEntity.getToAge());
            mRequestEntity.setIsOwner(requestEntity.getIsOwner());
            mRequestEntity.setNation(requestEntity.getNation());
            mRequestEntity.setSex(requestEntity.getSex());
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
        mListAdapter = new GuestListAdapter(getActivity(), R.layout.guest_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The load is delayed by list_footer_header_refresh_duration milliseconds and
                // always asks for the next page.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
        // This screen has no search, so the layout's search button is hidden.
        mRootView.findViewById(R.id.search_button).setVisibility(View.GONE);
    }

    private void initLoadData() {
        // Resets to page 0 before asking the list to refresh.
        mCurPage = 0;
        mListView.refresh();
    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void loadPage(boolean isNextPage) {
        // A load already in flight wins; this call is dropped, not queued.
        if (null != mGetGuestListTask) {
            return;
        }
        // With isNextPage false, the current page is requested again unchanged.
        if (isNextPage) {
            mCurPage++;
            mRequestEntity.setCurPage(mCurPage);
        }
        // The task receives the shared mRequestEntity itself, so the page set just above is the
        // page it sends.
        mGetGuestListTask = new GetGuestListTask(mRequestEntity, mUserInfo.getTokenType(), mUserInfo.getAccessToken());
        mGetGuestListTask.execute();
    }

    private class GetGuestListTask extends AsyncTask<Void, Void, Boolean> {
        private GuestCountDetailRequestEntity requestEntity;
        private final String tokenType, accessToken;
        private GuestCountDetailJsonEntity mResponeData;

        public GetGuestListTask(GuestCountDetailRequestEntity requestEntity, final String tokenType, final String accessToken) {
            this.requestEntity = requestEntity;
            this.tokenType = tokenType;
            this.accessToken = accessToken;
        }

        @Override
        protected void onCancelled() {
            try {
                if (null != mRequestCall) {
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
        protected Boolean doInBackground(Void... params) {
            try {
                // Stored in the outer field so the main thread can cancel it while execute blocks
                // this worker thread.
                mRequestCall = HttpRequest.getGuestStatisticDetailCall(requestEntity, tokenType, accessToken);
                okhttp3.Response response = mRequestCall.execute();
                // Only HTTP 200 with a body that parses to a non-null entity counts as success;
                // any other status, or a thrown exception, yields false.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<GuestCountDetailJsonEntity>() {
                    }.getType();
                    mResponeData = gson.fromJson(response.body().string(), type);
                    return mResponeData != null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // When isKill() is true the views are not touched; only the busy flag is cleared.
            if (isKill()) {
                mGetGuestListTask = null;
                return;
            }
            // Ends the list's loading state whether the load succeeded or not.
            mListView.refreshComplete();
            if (isSuccess) {
                // A successful reply with no data list adds nothing, but the page stays advanced.
                if (null != mResponeData.getData()) {
                    mDataSource.addAll(mResponeData.getData());
                    mListAdapter.notifyDataSetChanged();
                }
            } else {
                // Steps the page back so the next load retries it; e.g. a failed page 2 makes the
                // next loadPage(true) request 2 again.
                mCurPage--;
                mRequestEntity.setCurPage(mCurPage);
                showToast(getString(R.string.network_error));
            }
            // Cleared last, so a new load can start only after this result has been applied.
            mGetGuestListTask = null;
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            if (mButtonClick.isFastDoubleClick()) {
                return;
            }
            // The row's GuestModel supplies the id passed to the detail dialog under GUEST_ID.
            GuestModel model = (GuestModel) mListAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString(GuestDetailDialogFragment.GUEST_ID, model.getId());
            GuestDetailDialogFragment fragment = new GuestDetailDialogFragment();
            fragment.setArguments(bundle);
            fragment.setFullScreen(true);
            try {
                // show commits a fragment transaction, which can throw once the state is saved;
                // the exception is only logged.
                fragment.show(getFragmentManager(), fragment.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
