/*
 * Shows a dialog that counts devices by state (total, online, offline) for a chosen root community
 * and shows the counts in an alert. On start it loads the cached request entity from FileService.
 * If that entity has no community id, it fetches the root community list so the user can pick one;
 * otherwise it queries at once. Picking a community stores its id in the cache and its name in
 * FileService, updates the label, then runs the query. query saves the cache before each request,
 * and onDestroyView cancels both requests.
 */
package com.taltatec.fpm.ui.statistics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.bean.entity.v1.DeviceStateCountJsonEntity;
import com.taltatec.fpm.bean.entity.v1.DeviceStateCountRequestEntity;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.ui.statistics.v1.UnlockDevicesStateListFragment;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetCommunityRootListRequest;
import com.taltatec.fpm.http.v1.HttpGetDeviceStateCountRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment;

public class DeviceStateCountDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Inflated only once in onCreateView and then reused, so the view fields always point into the
     * same tree.
     */
    private View mRootView;
    private Toolbar mToolbar;
    private TextView mRootCommunityTextView;

    /**
     * In-flight requests are kept so they can be cancelled before a new one replaces them, and
     * when the view is destroyed.
     */
    private HttpGetDeviceStateCountRequest mRequestTask;
    private HttpGetCommunityRootListRequest mRequestRootCommmunityTask;
    /**
     * Holds the selected community id; query writes it back to FileService, so the choice is there
     * the next time the dialog opens.
     */
    private DeviceStateCountRequestEntity mCache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.count_device_state, container, false);
        }
        // Runs on every onCreateView, so the view fields are set again even when mRootView is
        // reused.
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initVariables must run first, because initViews and the commId check below both read
        // mCache.
        initVariables();
        initViews();
        initListener();

        // With no stored community, the root list is fetched first; its selection handlers then
        // run query themselves.
        if (TextUtils.isEmpty(mCache.getCommId())) {
            setRootCommunity();
        } else {
            // The query is posted to the view's message queue, so it runs on the UI thread 100 ms
            // after onActivityCreated returns.
            mRootView.postDelayed(new Runnable() {
                public void run() {
                    query();
                }
            }, 100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mRequestTask != null) {
            mRequestTask.cancel();
            mRequestTask = null;
        }

        if (mRequestRootCommmunityTask != null) {
            mRequestRootCommmunityTask.cancel();
            mRequestRootCommmunityTask = null;
        }
        // Hides any progress dialog left showing by a request that was cancelled above.
        setProgressDialog(false, null);
    }

    /**
     * Looks up views inside mRootView only, so it is valid only after onCreateView.
     */
    private View getView(int id) {
        return mRootView.findViewById(id);
    }

    private void setOnClickListener(int id) {
        getView(id).setOnClickListener(this);
    }

    private void findViews() {

        mToolbar = (Toolbar) getView(R.id.toolbar);
        mRootCommunityTextView = (TextView) getView(R.id.community_root_tv);
    }

    private void initVariables() {

        mCache = FileService.getDeviceStateStatisticCache();

        if (mCache == null) {
            mCache = FileService.getDeviceStateStatisticCache();
            // Falls back to a new entity so that mCache is never null where it is read later.
            if (mCache == null) {
                mCache = new DeviceStateCountRequestEntity();
            }
        }
    }

    private void initViews() {

        // Shows the stored name for the cached id, or the query-all text when no name is stored.
        setCommunityText(mCache.getCommId());
    }

    private void initListener() {

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the dialog even after the host's state has been
                // saved, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        setOnClickListener(R.id.search_button);
        setOnClickListener(R.id.select_community_root);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_button) {
            query();
        } else if (id == R.id.select_community_root) {
            setRootCommunity();
        } else if (id == R.id.btn_offline_device) {
            if (isFastDoubleClick()) {
                return;
            }
            UnlockDevicesStateListFragment fragment = new UnlockDevicesStateListFragment();
            fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
        }
    }

    private void setCommunityText(String commId) {

        // Names are saved by id in setRootCommunity when a community is picked.
        String commName = FileService.takeIcCardCountCommunityName(commId);

        if (TextUtils.isEmpty(commName)) {
            mRootCommunityTextView.setText(R.string.query_all);
        } else {
            mRootCommunityTextView.setText(commName);
        }
    }

    private void setRootCommunity() {
        // Cancels any earlier list request so only the latest one can change the selection.
        if (mRequestRootCommmunityTask != null) {
            mRequestRootCommmunityTask.cancel();
        }
        mRequestRootCommmunityTask = new HttpGetCommunityRootListRequest(mUserInfo.getUid(), mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false, null);
            }

            @Override
            public void onError() {
                setProgressDialog(false, null);
            }

            @Override
            public void onSuccess(Object result) {
                setProgressDialog(false, null);

                if (result != null) {
                    CommunityJsonEntity entity = (CommunityJsonEntity) result;

                    if (HttpRequest.CODE_SUCCESS.equals(entity.getCode())) {
                        // An empty list shows nothing; the progress dialog is already hidden
                        // above.
                        int length = entity.getData().size();

                        if (length > 0) {
                            // Index 0 is a query-all entry with an empty id, so each community
                            // moves up by one: with 3 communities both arrays hold 4 entries, and
                            // data item 2 sits at index 3.
                            final String[] items = new String[length + 1];
                            final String[] itemIds = new String[items.length];
                            itemIds[0] = "";
                            items[0] = getString(R.string.query_all);

                            for (int i = 0; i < length; i++) {
                                CommunityModel model = entity.getData().get(i);

                                itemIds[i + 1] = model.getId();
                                items[i + 1] = model.getName();
                            }

                            // A single root community is selected directly without asking
                            if (itemIds.length == 2) {

                                // The query-all entry at index 0 is not offered here; index 1 is
                                // the only community.
                                mCache.setCommId(itemIds[1]);
                                FileService.putIcCardCountCommunityName(itemIds[1], items[1]);
                                setCommunityText(itemIds[1]);
                                query();
                            } else {
                                SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();

                                builder.setTitle(getString(R.string.root_community));
                                builder.setItems(items);
                                builder.setListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // which indexes the padded arrays, so choosing 0 stores
                                        // the empty id together with the query-all name.
                                        mCache.setCommId(itemIds[which]);
                                        FileService.putIcCardCountCommunityName(itemIds[which], items[which]);
                                        setCommunityText(itemIds[which]);
                                        query();
                                    }
                                });

                                SingleChoiceDialogFragment dialogFragment = builder.create();

                                // Shown through the child fragment manager, so the chooser belongs
                                // to this dialog fragment.
                                dialogFragment.show(getChildFragmentManager(), dialogFragment.getClass().getSimpleName());
                            }

                        }
                    }
                }
            }
        });

        // The progress dialog appears only if executeAsync reports that the request started;
        // otherwise it is made sure to be hidden.
        if (mRequestRootCommmunityTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    private void query() {

        // Saves the current selection before the request, so it is kept even if the request fails.
        FileService.setDeviceStateStatisticCache(mCache);

        if (mRequestTask != null) {
            mRequestTask.cancel();
            mRequestTask = null;
        }

        // A new parameter entity carries only the community id and the user id; mCache itself is
        // not sent.
        DeviceStateCountRequestEntity parameter = new DeviceStateCountRequestEntity();

        parameter.setCommId(mCache.getCommId());
        parameter.setId(mUserInfo.getUid());

        mRequestTask = new HttpGetDeviceStateCountRequest(parameter, mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false, null);
            }

            @Override
            public void onError() {
                setProgressDialog(false, null);
            }

            @Override
            public void onSuccess(Object result) {
                setProgressDialog(false, null);

                if (result != null) {
                    DeviceStateCountJsonEntity entity = (DeviceStateCountJsonEntity) result;

                    if (HttpRequest.CODE_SUCCESS.equals(entity.getCode())) {
                        // Any response code other than success, or a null result, shows nothing
                        // beyond hiding the progress dialog.
                        setQueryResult(entity.getTotalCount(), entity.getOnlineCount(),
                                entity.getOfflineCount());

                    }
                }
            }
        });

        if (mRequestTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    private void setQueryResult(int total, int online, int offline) {

        // Inflated without a parent because the alert dialog attaches it through setView.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.count_device_state_result, null);

        ((Button) contentView.findViewById(R.id.btn_offline_device)).setOnClickListener(this);

        BaseAlertBuilder builder = new BaseAlertBuilder(getActivity());

        builder.setTitle(R.string.device_state_statistic_result);
        // The format string gets total, online and offline in that order.
        builder.setMessage(String.format(getString(R.string.device_state_statistic_result_fmt), total, online, offline));
        builder.setView(contentView);

        AlertDialog both = builder.create();

        // The result dialog closes with the back key or a touch outside it.
        both.setCancelable(true);
        both.setCanceledOnTouchOutside(true);
        both.show();
    }
}
