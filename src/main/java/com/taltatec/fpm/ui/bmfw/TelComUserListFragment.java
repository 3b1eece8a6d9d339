package com.taltatec.fpm.ui.bmfw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjGetNetworkResponeEntity;
import com.taltatec.fpm.bean.models.v2.LanvoMexComHouseModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetNetworkUsersRequest;
import com.taltatec.fpm.ui.adapter.v2.LanvoMexComUserListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

public class TelComUserListFragment extends BaseDialogFragment {
    static final  String BUNDLE_KEY = "model";
    private View                          mRootView;
    private Toolbar                       mToolbar;
    private FooterLoadListView            mListView;
    private LanvoMexComHouseModel mHouseModel;
    private TextView                      mTvHouseName, mTvNetCount;

    private List<SjGetNetworkResponeEntity.DataBean.RowsBean> mDataList;
    private LanvoMexComUserListAdapter mAdapter;

    private HttpGetNetworkUsersRequest mHttpRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.telcom_user_list, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariables();
        findViews();
        initListener();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelHttpRequest(mHttpRequest);
    }

    private void initVariables() {
        Bundle mBundle = getArguments();
        if (mBundle.getSerializable(BUNDLE_KEY) instanceof LanvoMexComHouseModel) {
            mHouseModel = (LanvoMexComHouseModel) mBundle.getSerializable(BUNDLE_KEY);
        } else {
            dismiss();
        }
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mTvHouseName = (TextView) mRootView.findViewById(R.id.tv_house_name);
        mTvNetCount = (TextView) mRootView.findViewById(R.id.tv_telcom_user_count);
    }

    private void initListener() {
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUsers();
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void initData() {
        mTvHouseName.setText(mHouseModel.getFullName());
        mTvNetCount.setText(String.format(getString(R.string.telcom_active_user_fmt),
                mHouseModel.getNetUserCount()));

        mDataList = new ArrayList<>();
        mAdapter = new LanvoMexComUserListAdapter(getActivity(), R.layout.telcom_user_list_item, mDataList);
        mListView.setAdapter(mAdapter);

        mListView.refresh();
    }

    private void getUsers() {
        cancelHttpRequest(mHttpRequest);

        mHttpRequest = new HttpGetNetworkUsersRequest(mHouseModel.getId(), "", getToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                mListView.refreshComplete();
                cancelHttpRequest(mHttpRequest);
                setProgressDialog(false, "");
            }

            @Override
            public void onError() {
                mListView.refreshComplete();
                cancelHttpRequest(mHttpRequest);
                setProgressDialog(false, "");
            }

            @Override
            public void onSuccess(Object object) {
                mListView.refreshComplete();
                cancelHttpRequest(mHttpRequest);
                setProgressDialog(false, "");

                if (isKill()) {
                    return;
                }

                if (object instanceof SjGetNetworkResponeEntity) {
                    SjGetNetworkResponeEntity entity = (SjGetNetworkResponeEntity) object;
                    if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK) {
                        mDataList.clear();
                        try {
                            mDataList.addAll(entity.getData().getRows());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        if (mHttpRequest.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            cancelHttpRequest(mHttpRequest);
        }
    }
}
