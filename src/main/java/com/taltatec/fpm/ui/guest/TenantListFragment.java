/*
 * Shows the guest list for one community, whose id comes in through the arguments, and opens a
 * detail dialog for a guest the user taps. onActivityCreated reads the arguments and the signed-in
 * user, wires the list, adapter and listeners, and starts the first load. A load runs in an
 * AsyncTask that makes a blocking HTTP call and parses the JSON with Gson. Back on the main
 * thread, it copies the results into the list the adapter shows. The fragment and the task share
 * mGetGuestListTask and mRequestCall: a new load starts only while no task is recorded, and
 * onPause cancels both.
 */
package com.taltatec.fpm.ui.guest;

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
import com.taltatec.fpm.bean.entity.v1.GuestJsonEntity;
import com.taltatec.fpm.bean.models.v1.GuestModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.GuestListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class TenantListFragment extends BaseDialogFragment {

    /**
     * Argument keys read by initVariables; a missing key leaves the id or name as an empty string.
     */
    public static final String KEY_COMMUNITY_ID     = "commId";
    public static final String KEY_COMMUNITY_NAME     = "commName";

    private View mRootView;

    private Toolbar mToolbar;

    private GetGuestListTask mGetGuestListTask;
    private FooterLoadListView mListView;
    /**
     * Created once and handed to the adapter, so each load changes it in place and notifies the
     * adapter instead of replacing the list.
     */
    private List<GuestModel>  mDataSource;
    private GuestListAdapter mListAdapter;

    private String mCommunityId = "";
    private String mCommunityName = "";

    private UserInfo mUserInfo;
    private TaltaTecAuthorizationUtils mAuthManager;
    private RequestCall mRequestCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated view and returns it on later calls, so the same view tree is
        // reused instead of inflating a new one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.tenant_guest, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the user info and data list must exist before initViews builds the
        // adapter, and findViews must run before the views are configured or the first load
        // touches them.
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
        // With cancel(true), onPostExecute is skipped and onCancelled runs instead; clearing the
        // field lets the next load start.
        if (mGetGuestListTask != null) {
            mGetGuestListTask.cancel(true);
            mGetGuestListTask = null;
        }

        // Also cancels the HTTP call the task may be blocked on, and drops the reference.
        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }
    }

    private void initVariables() {
        mAuthManager = App.getInstance().mAuthorizeManager;
        mUserInfo = mAuthManager.getUserInfo();//登录的用户信息等内容
        mDataSource = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCommunityId = bundle.getString(KEY_COMMUNITY_ID, "");
            mCommunityName = bundle.getString(KEY_COMMUNITY_NAME, "");
        }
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

    private void initData() {
    }

    private void initListener(){
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener(){
            @Override
            public void onLoad() {
                // The reload waits list_footer_header_refresh_duration before starting, and does
                // nothing if a load is still running then.
                mRootView.postDelayed(new Runnable(){
                    public void run() {
                        loadGuestListByCommunityId();
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TenantListFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    private AdapterView.OnItemClickListener mOnItemClickListener  = new  AdapterView.OnItemClickListener(){
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GuestModel change = mListAdapter.getItem(position);

            String fullCommunityId = change.getCommunityId();
            // Keeps only the first three dot-separated parts: "a.b.c.d" becomes "a.b.c", while an
            // id with three or fewer parts stays unchanged.
            String[] values = fullCommunityId.split("\\.");
            StringBuilder sb = new StringBuilder();
            if (values.length > 2) {
                try {
                    fullCommunityId = sb.append(values[0]).append(".").append(values[1]).append(".").append(values[2]).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Stored through FileService before the detail dialog opens, because the dialog
            // receives only the guest id.
            FileService.setCommunityId(fullCommunityId);

            Bundle args = new Bundle();
            args.putString(GuestDetailDialogFragment.GUEST_ID, change.getId());
            GuestDetailDialogFragment fragment = new GuestDetailDialogFragment();
            fragment.setArguments(args);
            fragment.setFullScreen(true);
            // If show throws, for example after the fragment manager has saved its state, the
            // error is printed and the tap is ignored.
            try {
                fragment.show(getFragmentManager(), fragment.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initToolbar() {

    }

    private void initLoadData() {
        loadGuestListByCommunityId();
    }

    private void loadGuestListByCommunityId() {
        // A non-null task means a load is in flight; the field is cleared in onPostExecute and
        // onPause, so repeated triggers before then are dropped.
        if (mGetGuestListTask != null) {
            return;
        }

        // The token values are read now, so each load uses the credentials current when it starts.
        mGetGuestListTask = new GetGuestListTask(mCommunityId, mUserInfo.getTokenType(), mUserInfo.getAccessToken());
        mGetGuestListTask.execute();
    }

    private class  GetGuestListTask extends AsyncTask<Void, Void, Boolean> {

        private final String commId;
        private final String tokenType;
        private final String accessToken;
        private GuestJsonEntity mResponeData;

        public GetGuestListTask(String commId, String tokenType, String accessToken) {
            this.commId = commId;
            this.tokenType = tokenType;
            this.accessToken = accessToken;
        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread after a cancel; the finally clears the shared call even if
            // cancel throws.
            try
            {
                if (mRequestCall != null) {
                    mRequestCall.cancel();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                mRequestCall = null;
            }
            super.onCancelled();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Stored in the shared field so onPause and onCancelled can cancel it while
                // execute blocks this background thread.
                mRequestCall = HttpRequest.getGuestListByCommIdRequestCall(commId, tokenType, accessToken);

                Response response = mRequestCall.execute();
                int statusCode = response.code();
                // Only a 200 response is parsed. Other codes, exceptions and a null parse result
                // all return false, which leads to the network-error toast.
                if (statusCode == 200) {
                    String data = response.body().string();
                    mResponeData = new Gson().fromJson(data, new TypeToken<GuestJsonEntity>(){}.getType());
                    return mResponeData != null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // When isKill() reports true, the task only clears itself and touches no views.
            if(isKill()){
                mGetGuestListTask = null;
                return;
            }
            mListView.refreshComplete();
            if (success) {
                // A successful but empty result leaves the previous list on screen.
                if (mResponeData.getData() != null && mResponeData.getData().size() > 0) {
                    mDataSource.clear();
                    mDataSource.addAll(mResponeData.getData());
                    mListAdapter.notifyDataSetChanged();
                }
            } else {
                showToast(getString(R.string.network_error));
            }
            mGetGuestListTask = null;
        }

    }
}
