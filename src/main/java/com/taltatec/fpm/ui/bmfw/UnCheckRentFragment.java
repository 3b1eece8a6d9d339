package com.taltatec.fpm.ui.bmfw;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjUnCheckRentHouseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetUnCheckRentHouseListRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.v2.SjUnCheckRentHouseListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 未审核出租屋社区列表
 * @FileName: UnCheckRentFragment.java
 */
public class UnCheckRentFragment extends BaseDialogFragment {

    private TaltaTecAuthorizationUtils mAuthorizationManager;
    private FooterLoadListView                   mListView;
    private SjUnCheckRentHouseListAdapter        mListAdapter;
    private HttpGetUnCheckRentHouseListRequest   mHttpGetHouseRequest;
    private List<SjUnCheckRentHouseEntity.Data.Rows> mDataSource;
    private int                                  mCurPage;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sj_uncheck_rent_community, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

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

        if (mHttpGetHouseRequest != null) {
            mHttpGetHouseRequest.cancel();
            mHttpGetHouseRequest = null;
        }
    }

    private void initVariables() {
        mContext = getActivity();
        mAuthorizationManager = new TaltaTecAuthorizationUtils(mContext);
        mUserInfo = mAuthorizationManager.getUserInfo();

        mCurPage = 0;
        mDataSource = new ArrayList<>();
    }

    private void initData() {

    }

    private void findViews() {
        mListView = (FooterLoadListView) getView().findViewById(R.id.id_list_view);
    }

    private void initToolbar() {

    }

    private void initViews() {
        mListAdapter = new SjUnCheckRentHouseListAdapter(mContext,
                R.layout.sj_uncheck_rent_community_list_item2,
                mDataSource);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        ((Toolbar) getView().findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回上一步
                dismissAllowingStateLoss();
            }
        });

        mListView.setOnItemClickListener(mOnItemClickListener);

        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
    }

    private void initLoadData() {
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadPage(boolean isNextPage) {
        if (mHttpGetHouseRequest != null) {
            return;
        }

        if (isNextPage) {
            mCurPage++;
        }
        final int page = mCurPage;

        if (mHttpGetHouseRequest != null) {
            mHttpGetHouseRequest.cancel();
        }

        mHttpGetHouseRequest = new HttpGetUnCheckRentHouseListRequest(String.valueOf(FileService.getUserCommunityBean().getAreaid()),
                getRoleCurrentUser(),
                mSjUserInfo.getId(),
                mCurPage,
                mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                mHttpGetHouseRequest = null;
                mCurPage = page - 1;

                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                mHttpGetHouseRequest = null;
                mCurPage = page - 1;

                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object object) {
                mHttpGetHouseRequest = null;
                if (isKill()) {
                    return;
                }

                mListView.refreshComplete();

                if (object instanceof SjUnCheckRentHouseEntity) {
                    SjUnCheckRentHouseEntity mSjHouseEntity = (SjUnCheckRentHouseEntity) object;


                    if (200 == mSjHouseEntity.getStatus()) {
                        if (mSjHouseEntity.getData().getTotal() > 0) {
                            mDataSource.addAll(mSjHouseEntity.getData().getRows());
                            mListAdapter.notifyDataSetChanged();
                            mHttpGetHouseRequest = null;
                        }
                    }
                }
            }
        });

        if (!mHttpGetHouseRequest.executeAsync()) {
            mHttpGetHouseRequest = null;
            mCurPage = page - 1;
            mListView.refreshComplete();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (isFastDoubleClick()) {
                return;
            }
            try {
                SjUnCheckRentHouseEntity.Data.Rows item = (SjUnCheckRentHouseEntity.Data.Rows) mListAdapter.getItem(position);
                FileService.setCommunityId(String.valueOf(item.getId()));
                FileService.putCommunityName(item.getName());


                UnCheckRentListFragment  mRentListFragment = new UnCheckRentListFragment();

                Bundle bundle = new Bundle();
                bundle.putString(UnCheckRentListFragment.BUNDLE_KEY, item.getName());

                mRentListFragment.setArguments(bundle);
                mRentListFragment.show(mFragmentManager, mRentListFragment.getClass().getSimpleName());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
