/*
 * Shows a paged list of communities for the current user and opens the tenant list of a community
 * the user taps or picks on a search screen. Paging runs through the list view's load listener,
 * which waits a short delay and then calls loadPage. loadPage allows one request at a time, tracks
 * the page number in mCurPage and sets it back when a request fails. onActivityCreated sets
 * everything up in a fixed order, and onPause cancels an unfinished request and marks the list to
 * refresh in onResume. A list tap and a search result both go through openTenantList, which stores
 * the community in FileService before showing the tenant list dialog.
 */
package com.taltatec.fpm.ui.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetCommunityListRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.CommunityListAdapter;
import com.taltatec.fpm.ui.search.SearchGuestCommunityActivity;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

public class TenantMainFragment extends BaseDialogFragment {
    private Toolbar mToolbar;
    private FooterLoadListView mListView;
    private TaltaTecAuthorizationUtils mAuthManager;
    private UserInfo mUserInfo;
    /**
     * Number of the last page requested. loadPage raises it before each request and the failure
     * paths set it back, so it names the page that last loaded or is still loading.
     */
    private int mCurPage;
    private List<CommunityModel> mDataSource;
    /**
     * Set when onPause cancels an unfinished load, so that onResume starts the list refresh again.
     */
    private boolean mReloadOnResume;

    private CommunityListAdapter mListAdapter;
    private View mRootView;
    private HttpGetCommunityListRequest mHttpGetCommunityListRequest;

    /**
     * Request code that routes the community search result back to onActivityResult.
     */
    private static final int REQUEST_SEARCH_COMMUNITY = 999;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls return the same view.
        if (mRootView == null)
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.tenant_community, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. initVariables creates mDataSource before initViews hands it to the
        // adapter. findViews must run before any view is configured or given listeners.
        // initLoadData comes last because it starts loading.
        initVariables();
        initData();
        findViews();
        initViews();
        initListener();
        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A non-null request means a load is in flight. Cancelling it undoes the page increment
        // loadPage made, stops the refresh indicator and sets a flag so onResume asks for that
        // page again. Example: with mCurPage at 3 during the request, it drops back to 2.
        if (null != mHttpGetCommunityListRequest) {
            mHttpGetCommunityListRequest.cancel();
            mHttpGetCommunityListRequest = null;
            --mCurPage;
            mListView.refreshComplete();
            mReloadOnResume = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one pause leads to at most one reload.
        if (mReloadOnResume) {
            mReloadOnResume = false;
            mListView.refresh();
        }
    }

    private void initVariables() {
        mAuthManager = new TaltaTecAuthorizationUtils(getActivity());
        // The stored user supplies the uid, token type and access token sent with every community
        // list request.
        mUserInfo = mAuthManager.getUserInfo();
        mCurPage = 0;
        mDataSource = new ArrayList<>();
    }

    private void initData() {

    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        mListAdapter = new CommunityListAdapter(getActivity(), R.layout.community_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TenantMainFragment.this.dismissAllowingStateLoss();
            }
        });

        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // Loading waits for the footer refresh duration read from resources, then always
                // asks for the next page.
                final int duration = getResources().getInteger(R.integer.list_footer_header_refresh_duration);
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TenantMainFragment.this.loadPage(true);
                    }
                }, duration);
            }
        });

        mRootView.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchGuestCommunityActivity.class);
                // Tenant search is started without waiting for a result.
                intent.putExtra(HttpRequest.ACTION_SEARCH_TYPE, HttpRequest.SEARCH_TYPE_TENANT);
                TenantMainFragment.this.startActivity(intent);
            }
        });

        mRootView.findViewById(R.id.search_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchGuestCommunityActivity.class);
                intent.putExtra(HttpRequest.ACTION_SEARCH_TYPE, HttpRequest.SEARCH_TYPE_COMMUNITY);
                // This search is started for a result under REQUEST_SEARCH_COMMUNITY, with
                // open_room_enable set to false. onActivityResult then opens the tenant list for
                // the returned community.
                intent.putExtra("open_room_enable", false);
                TenantMainFragment.this.startActivityForResult(intent, REQUEST_SEARCH_COMMUNITY);
            }
        });
    }

    private void initLoadData() {
        // The page is reset to 0, and the load listener always passes true, so the first load
        // after this asks for page 1.
        mCurPage = 0;
        mListView.refresh();
    }


    private void loadPage(boolean loadMore) {
        // Only one request runs at a time. A load triggered while one is pending is dropped
        // without changing the page.
        if (null != mHttpGetCommunityListRequest) {
            return;
        }

        if (loadMore) {
            ++mCurPage;
        }
        // The page number is captured so the callbacks can set mCurPage back relative to this
        // request, even if mCurPage changed in the meantime.
        final int page = mCurPage;

        mHttpGetCommunityListRequest = new HttpGetCommunityListRequest(mUserInfo.getUid(), mCurPage + "",
                mUserInfo.getTokenType(), mUserInfo.getAccessToken(), getRoleCurrentUser(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // Request state and page are restored before the isKill check, so they stay
                // consistent even when the fragment is gone; only the UI steps are skipped.
                // Example: a failed request for page 3 leaves mCurPage at 2, so the next load asks
                // for page 3 again.
                mHttpGetCommunityListRequest = null;
                mCurPage = page - 1;
                if (isKill())
                    return;

                mListView.refreshComplete();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                mHttpGetCommunityListRequest = null;
                mCurPage = page - 1;
                if (isKill())
                    return;

                mListView.refreshComplete();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object object) {
                mHttpGetCommunityListRequest = null;
                if (isKill())
                    return;

                mListView.refreshComplete();
                // New items are appended, so pages add up in the list. An empty or null page adds
                // nothing, but the adapter is still notified. A result of any other type shows the
                // network error toast.
                if (object instanceof CommunityJsonEntity) {
                    CommunityJsonEntity entity = (CommunityJsonEntity) object;
                    if (null != entity.getData() && entity.getData().size() > 0) {
                        mDataSource.addAll(entity.getData());
                    }

                    mListAdapter.notifyDataSetChanged();
                } else {
                    showToast(getString(R.string.network_error));
                }
            }
        });
        // When executeAsync reports that it could not start, the field is cleared and the page set
        // back here, as the failure callbacks do, so the guard at the top does not block the next
        // load.
        if (!mHttpGetCommunityListRequest.executeAsync()) {
            mHttpGetCommunityListRequest = null;
            mCurPage = page - 1;
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommunityModel model = mListAdapter.getItem(position);
            openTenantList(model.getId(), model.getName());
        }
    };

    /**
     * The chosen community is stored in FileService first, and its id and name are also passed as
     * arguments to TenantListFragment. Any exception while building or showing the dialog is
     * printed and swallowed, and the stored community stays set.
     */
    private void openTenantList(String id, String name) {
        FileService.setCommunityId(id);
        FileService.putCommunityName(name);
        try {
            TenantListFragment fragment = new TenantListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(TenantListFragment.KEY_COMMUNITY_ID, id);
            bundle.putString(TenantListFragment.KEY_COMMUNITY_NAME, name);
            fragment.setArguments(bundle);
            fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful community search that returns both communityId and communityName opens
        // the tenant list. Every result is still passed on to the superclass afterwards.
        if (requestCode == REQUEST_SEARCH_COMMUNITY
                && resultCode == Activity.RESULT_OK
                && null != data
                && data.hasExtra("communityId")
                && data.hasExtra("communityName")) {
            openTenantList(data.getStringExtra("communityId"), data.getStringExtra("communityName"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
