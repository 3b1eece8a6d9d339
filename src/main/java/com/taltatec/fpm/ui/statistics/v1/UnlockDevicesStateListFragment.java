/*
 * Shows the current user's devices filtered by a status code, using a list adapter that draws each
 * device's id, a name label and a status icon. After the views are set up, a load is posted 100 ms
 * later. loadData sends the user id and mOnlineState to the server, and on success replaces the
 * list contents with the response and refreshes the adapter. mGetDeviceHttpRequest being non-null
 * marks a request in flight. Each callback clears it, and onPause cancels and clears it. The
 * progress dialog is replaced on every show or hide.
 */
package com.taltatec.fpm.ui.statistics.v1;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.App;
import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.app.BaseProgressDialog;
import com.taltatec.fpm.bean.entity.v1.DeviceJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GetDeviceJsonEntity;
import com.taltatec.fpm.bean.models.v1.DeviceModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetDeviceByStatusRequest;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

public class UnlockDevicesStateListFragment extends BaseDialogFragment {

    private FooterLoadListView mListView;
    private Toolbar mToolbar;
    private View mRootView;
    private TaltaTecAuthorizationUtils mAuthManager;
    private UserInfo mUserInfo;
    private HttpGetDeviceByStatusRequest mGetDeviceHttpRequest;
    private BaseProgressDialog mProgressDialog;
    private DeviceListAdapter mListAdapter;
    private List<DeviceModel> mDataSource;
    /**
     * This code is both sent as the request status and used by the adapter to choose the icon. The
     * value 2 selects ic_offline and 1 selects ic_online, while any other value leaves the icon
     * unchanged.
     */
    private int mOnlineState = 2;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.common_list_layout, container, false);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. initVariables creates mDataSource and the user info before loadData
        // and the adapter use them, and findViews must bind the views before initViews and
        // initListener touch them.
        initVariables();
        initData();
        findViews();
        initViews();
        initListener();
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initLoadData();
            }
        }, 100);

    }

    @Override
    public void onPause() {
        super.onPause();

        // The request is cancelled and its reference cleared, so the in-flight guard in loadData
        // does not block a later load.
        setProgressDialog(false);

        if (null != mGetDeviceHttpRequest) {
            mGetDeviceHttpRequest.cancel();
            mGetDeviceHttpRequest = null;
        }
    }

    private void initVariables() {
        mAuthManager = App.getInstance().mAuthorizeManager;
        mUserInfo = mAuthManager.getUserInfo();
        mDataSource = new ArrayList<>();
    }

    private void initData() {

    }

    private void findViews() {
        mListView = (FooterLoadListView)mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar)mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        mListAdapter = new DeviceListAdapter(getActivity(),R.layout.unlock_device_offline_list_item,mDataSource);
        mListView.setAdapter(mListAdapter);
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Reaching the footer only ends the loading state. No further page is requested.
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                mListView.refreshComplete();
            }
        });
    }

    private void initLoadData() {
        loadData();
    }


    private void loadData() {
        // A request already in flight makes this call a no-op, so repeated triggers never run two
        // requests at once.
        if (null != mGetDeviceHttpRequest) {
            return;
        }

        GetDeviceJsonEntity jSonEntity = new GetDeviceJsonEntity();
        jSonEntity.setId(mUserInfo.getUid());
        jSonEntity.setStatus(String.valueOf(mOnlineState));

        mGetDeviceHttpRequest = new HttpGetDeviceByStatusRequest(jSonEntity, mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // The reference is cleared before the isKill check, so the in-flight flag is reset
                // even when the views are no longer touched.
                mGetDeviceHttpRequest = null;

                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();

                setProgressDialog(false);
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                mGetDeviceHttpRequest = null;

                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();

                setProgressDialog(false);
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object response) {
                mGetDeviceHttpRequest = null;

                if (isKill()) {
                    return;
                }
                setProgressDialog(false);
                mListView.refreshComplete();
                // A response that is not a DeviceJsonEntity, null included, leaves the current
                // list as it is.
                if (!(response instanceof DeviceJsonEntity)) {
                    return;
                }
                DeviceJsonEntity deviceJSon = (DeviceJsonEntity) response;
                // The list is replaced rather than appended to, so it always shows only the latest
                // response.
                mDataSource.clear();

                if (deviceJSon.getData().size() > 0) {
                    mDataSource.addAll(deviceJSon.getData());
                }

                mListAdapter.notifyDataSetChanged();
            }
        });

        setProgressDialog(true);
        boolean futureState = mGetDeviceHttpRequest.executeAsync();

        // When the request could not be started, the loading state is undone and the reference
        // cleared so that a later call can try again.
        if (!futureState) {
            mListView.refreshComplete();
            setProgressDialog(false);
            mGetDeviceHttpRequest = null;
        }
    }

    /**
     * Any existing dialog is always dismissed and dropped first, and a new one is created only
     * when show is true. Exceptions from dismiss or show are printed and swallowed, so the
     * fragment carries on without a dialog.
     */
    private void setProgressDialog(boolean show) {
        if (null != mProgressDialog) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mProgressDialog = null;

        if (show) {
            try {
                mProgressDialog = new BaseProgressDialog(getActivity());
                mProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter reads the same mDataSource list that loadData fills, which is why
     * notifyDataSetChanged is enough to redraw it.
     */
    private class DeviceListAdapter extends CommonAdapter<DeviceModel> {

        public DeviceListAdapter(Context context, int layoutId, List<DeviceModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, DeviceModel device, int position) {

            TextView mDeviceID = (TextView) holder.getView(R.id.device_id);
            TextView mDeviceName = (TextView) holder.getView(R.id.device_name);

            ImageView mIcon = (ImageView)holder.getView(R.id.device_icon);
            Button mUnlock = (Button) holder.getView(R.id.device_unlock);

            mDeviceID.setText(device.getId());


            // The id is upper-cased before the prefix checks, so the prefixes match regardless of
            // letter case. An indoor or outdoor prefix wraps the name in the matching format, and
            // any other id shows as "name id".
            if (device.getId().toUpperCase().startsWith(Constants.UNLOCK_DEVICE_INDOOR)) {
                mDeviceName.setText(String.format(getString(R.string.unlock_device_indoor_fmt), device.getName()));
            } else if (device.getId().toUpperCase().startsWith(Constants.UNLOCK_DEVICE_OUTDOOR)) {
                mDeviceName.setText(String.format(getString(R.string.unlock_device_outdoor_fmt), device.getName()));
            } else {
                mDeviceName.setText(device.getName() + " " + device.getId());
            }


            if(2 == mOnlineState){
                mIcon.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_offline));
            }else if(1 == mOnlineState){
                mIcon.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_online));
            }

            // The row position is stored as an Integer tag on the unlock button.
            mUnlock.setTag(Integer.valueOf(position));
        }
    }
}
