/*
 * Holds the search form for rent history and hands its criteria to SjRentHistoryFragment through
 * FileService. initVariables loads the cached HistoryRentCache or starts a new one, filling the
 * community from the user's stored community when none is set. initViews then shows the cached
 * community label and name keyword. The name/ID-card entry edits mSearchCache through a
 * SimpleEditContentDialog. search writes mSearchCache back to FileService before opening a fresh
 * result dialog, which reads that cache when it starts.
 */
package com.taltatec.fpm.ui.renthistory.v2;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.bean.models.v1.HistoryRentCache;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;

/**
 * Function :V2版本租住历史查询界面
 */
public class SjRentHistoryQueryFragment extends BaseDialogFragment implements View.OnClickListener {
    //查询实体
    private HistoryRentCache mSearchCache;
    //布局实例
    private View mRootView;

    //小区入口
    private TextView mCommunityTextView;
    //姓名/身份证入口
    private TextView mNameIdCardTextView;
    //开始时间入口
    private View mSelectStartTime;
    //结束时间入口
    private View mSelectEndTime;

    /**
     * At most one keyword dialog and one result dialog are kept; each is dismissed before it is
     * replaced.
     */
    private SimpleEditContentDialog mSimpleEditContentDialog;
    private SjRentHistoryFragment mRecordFragment;

    private Toolbar mToolbar;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once, but findViews runs on every call, so the view fields are
        // bound before onActivityCreated uses them.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.sj_history_rent_query, container, false);
        }

        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initVariables();    //初始化各个变量
        initViews();    //初始化各种控件
        initListener();     //初始化各种监听
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Hides any progress dialog that is still showing when the view is torn down.
        setProgressDialog(false, null);
    }

    private void initVariables() {
        mSearchCache = FileService.getHistoryRentCache();
        // The community is filled from the user's stored community both for a brand-new cache and
        // for a cached one whose community id list is empty. Other cached fields are kept as they
        // are.
        if (mSearchCache == null) {
            mSearchCache = new HistoryRentCache();
            getSearchCommunityId();
        } else {
            if (TextUtils.isEmpty(mSearchCache.getCommIdList())) {
                getSearchCommunityId();
            }
        }
    }

    /**
     * 初始化各种View
     */
    private void findViews() {
        // getView here is the local overload that looks up ids in mRootView, so it only works
        // after onCreateView has inflated the layout.
        mToolbar = (Toolbar) getView(R.id.toolbar);
        mCommunityTextView = (TextView) getView(R.id.community_tv);
        mNameIdCardTextView = (TextView) getView(R.id.name_idcard_tv);
        mSelectStartTime = getView(R.id.select_start_time);
        mSelectEndTime = getView(R.id.select_end_time);
    }

    /**
     * 设置View相对应的缓存值
     */
    private void initViews() {
        mCommunityTextView.setText(mSearchCache.getCommIdNameList());
        mNameIdCardTextView.setText(mSearchCache.getName());
    }

    /**
     * 初始化各种监听
     */
    private void initListener() {
        getView(R.id.search_button).setOnClickListener(this);

        getView(R.id.select_community).setOnClickListener(this);
        getView(R.id.search_text_name_idcard).setOnClickListener(this);

        mSelectStartTime.setOnClickListener(this);
        mSelectEndTime.setOnClickListener(this);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void getSearchCommunityId() {
        // If the user has no stored community, the cache is left unchanged. Otherwise the area id
        // and community name are stored as strings through String.valueOf.
        SjCommunityListEntity.DataBean.RowsBean community = FileService.getUserCommunityBean();
        if (community != null) {
            mSearchCache.setCommIdList(String.valueOf(community.getAreaid()));
            mSearchCache.setCommNameList(String.valueOf(community.getCommname()));
        }
    }

    /**
     * Overload of Fragment.getView() that finds a child of mRootView by id; it returns null when
     * no such child exists.
     */
    private View getView(int viewId) {
        return mRootView.findViewById(viewId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_community) {
            //小区选择
            selectCommunityClick();
        } else if (id == R.id.search_text_name_idcard) {
            //姓名/身份证查询
            editNameIdCardKeyword();
        } else if (id == R.id.select_start_time) {
            //开始时间
        } else if (id == R.id.select_end_time) {
            //结束时间
        } else if (id == R.id.search_button) {
            //确定查询
            search();
        }
    }

    /**
     * 查询
     */
    private void search() {
        // The cache must be saved before the result fragment is created, because
        // SjRentHistoryFragment reads its query criteria from FileService.getHistoryRentCache when
        // its activity is created.
        FileService.setHistoryRentCache(mSearchCache);
        if (mRecordFragment != null) {
            // Any earlier result dialog is closed first. An exception from dismissing it is
            // printed and ignored, so the new one still opens.
            try {
                mRecordFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mRecordFragment = null;
        }

        mRecordFragment = new SjRentHistoryFragment();
        mRecordFragment.show(mFragmentManager, mRecordFragment.getClass().getSimpleName());
    }

    private void selectCommunityClick() {
        // Re-reads the user's stored community into the cache and refreshes the label. If no
        // community is stored, the cache and label keep their current values.
        getSearchCommunityId();
        mCommunityTextView.setText(mSearchCache.getCommIdNameList());
    }

    private void editNameIdCardKeyword() {
        if (mSimpleEditContentDialog != null) {
            try {
                mSimpleEditContentDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSimpleEditContentDialog = null;
        }

        // The dialog opens prefilled with the text currently shown, so cancelling leaves both the
        // label and mSearchCache as they were.
        mSimpleEditContentDialog = new SimpleEditContentDialog(
                getActivity(), getString(R.string.keyword), mNameIdCardTextView.getText().toString(),
                new SimpleEditContentDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(View v, Dialog dialog, String inputedContent) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(View v, Dialog dialog, String inputedContent) {
                        // Null or empty input becomes an empty string. The cache takes its name
                        // from the label, so both hold the same value after OK.
                        mNameIdCardTextView.setText(TextUtils.isEmpty(inputedContent) ? "" : inputedContent);
                        mSearchCache.setName(mNameIdCardTextView.getText().toString());
                        dialog.dismiss();
                    }
                });

        mSimpleEditContentDialog.setCancelable(true);
        mSimpleEditContentDialog.setCanceledOnTouchOutside(true);
        mSimpleEditContentDialog.show();
    }
}
