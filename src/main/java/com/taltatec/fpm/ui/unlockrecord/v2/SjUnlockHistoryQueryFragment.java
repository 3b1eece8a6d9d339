/*
 * Edits the search conditions for unlock history and opens the result list. The conditions live in
 * an UnlockRecordSearchCache loaded from FileService, or a new one when none is stored. The
 * keyword dialog and the two date-time pickers write into it as the user edits. search() stores it
 * back through FileService before showing a new SjUnlockHistoryListFragment, which reads the same
 * cache when it starts. Empty start and end times default to a span ending at the current query
 * time.
 */
package com.taltatec.fpm.ui.unlockrecord.v2;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.models.v1.UnlockRecordSearchCache;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.ui.widget.DateTimePicker;
import com.taltatec.fpm.utils.DateTimeUtils;
import com.taltatec.fpm.utils.SystemUtils;

/**
 * 刷卡记录查询
 */
public class SjUnlockHistoryQueryFragment extends BaseDialogFragment implements View.OnClickListener {
    private View mRootView;
    private Toolbar mToolbar;
    private TextView mCommunityTextView;
    private TextView mNameIdCardTextView;
    private TextView mCardNumTextView;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;

    // 开始,结束日期
    private View mSelectStartTime;
    private View mSelectEndTime;

    private DateTimePicker mStartPicker;
    private DateTimePicker mEndPicker;

    private SimpleEditContentDialog mSimpleEditContentDialog;

    private SjUnlockHistoryListFragment mHistoryFragment;

    /**
     * The working copy of the conditions. Edits reach storage only when search() saves it.
     */
    private UnlockRecordSearchCache mSearchCache;

    public SjUnlockHistoryQueryFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept across repeated onCreateView calls. findViews still runs each
        // time and looks the views up again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.unlock_history_query, container, false);
        }

        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initVariables must run first because initViews reads mSearchCache.
        initVariables();
        initViews();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the progress dialog when this fragment's views are destroyed.
        setProgressDialog(false, null);
    }

    private void initVariables() {
        mSearchCache = FileService.getUnlockRecordSearchCache();
        if (mSearchCache == null) {
            // A new cache starts with empty times, which initTimePicker then fills with defaults.
            mSearchCache = new UnlockRecordSearchCache();
        }
    }

    private void findViews() {
        mToolbar = (Toolbar) getView(R.id.toolbar);
        mCommunityTextView = (TextView) getView(R.id.community_tv);
        mNameIdCardTextView = (TextView) getView(R.id.name_idcard_tv);
        mCardNumTextView = (TextView) getView(R.id.card_num);

        mSelectStartTime = getView(R.id.select_start_time);
        mSelectEndTime = getView(R.id.select_end_time);
        mStartTimeTextView = (TextView) getView(R.id.start_time);
        mEndTimeTextView = (TextView) getView(R.id.end_time);
    }

    private void initViews() {
        // The text views show the stored conditions, so reopening the screen shows the last saved
        // search.
        mCommunityTextView.setText(mSearchCache.getCommIdNameList());
        mNameIdCardTextView.setText(mSearchCache.getName());
        mCardNumTextView.setText(mSearchCache.getCardNum());

        // 初始化时间
        initTimePicker();
    }

    private void initListener() {
        getView(R.id.search_button).setOnClickListener(this);
        getView(R.id.select_community).setOnClickListener(this);
        getView(R.id.search_text_name_idcard).setOnClickListener(this);
        getView(R.id.search_text_card_num).setOnClickListener(this);

        mSelectStartTime.setOnClickListener(this);
        mSelectEndTime.setOnClickListener(this);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Looks views up in the cached root and returns null for an id missing from the layout.
     */
    private View getView(int id) {
        return mRootView.findViewById(id);
    }

    private void initTimePicker() {
        final String curDateTimeString = SystemUtils.getQueryDateNow();

        // An empty stored start time becomes DateTimeUtils.getPreTime applied to the current query
        // time with Constants.PRE_MIN_TIME. An empty end time becomes the current query time
        // itself.
        mStartTimeTextView.setText(TextUtils.isEmpty(mSearchCache.getStartTime()) ?
                DateTimeUtils.getPreTime(curDateTimeString, Constants.PRE_MIN_TIME) : mSearchCache.getStartTime());
        mEndTimeTextView.setText(TextUtils.isEmpty(mSearchCache.getEndTime()) ?
                curDateTimeString : mSearchCache.getEndTime());
        // Both shown times are written back, so a search saves them even if the user never opens a
        // picker.
        mSearchCache.setStartTime(mStartTimeTextView.getText().toString());
        mSearchCache.setEndTime(mEndTimeTextView.getText().toString());

        // Each picker's handler updates the text view and the cache together, keeping what is
        // shown equal to what search() saves.
        mStartPicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mStartTimeTextView.setText(time);
                mSearchCache.setStartTime(time);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mStartPicker.showSpecificTime(true);
        mStartPicker.setIsLoop(true);

        mEndPicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mEndTimeTextView.setText(time);
                mSearchCache.setEndTime(time);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mEndPicker.showSpecificTime(true);
        mEndPicker.setIsLoop(true);
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.search_button) {
            search();
        } else if (resId == R.id.search_text_name_idcard) {
            editNameIdCardKeyword();
        } else if (resId == R.id.select_start_time) {
            // Each picker opens at the time currently shown in its text view.
            mStartPicker.show(mStartTimeTextView.getText().toString(), getString(R.string.select_start_time));
        } else if (resId == R.id.select_end_time) {
            mEndPicker.show(mEndTimeTextView.getText().toString(), getString(R.string.select_end_time));
        }
    }
    /**
     * 编辑姓名/身份证关键字
     */
    private void editNameIdCardKeyword() {
        // The previous keyword dialog is dismissed and dropped, so only one is open at a time.
        if (mSimpleEditContentDialog != null) {
            try {
                mSimpleEditContentDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSimpleEditContentDialog = null;
        }

        mSimpleEditContentDialog = new SimpleEditContentDialog(getActivity(), getString(R.string.keyword),
                mNameIdCardTextView.getText().toString(), new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View view, Dialog dialog, String content) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View view, Dialog dialog, String content) {
                // Empty or null content becomes "". The cache then takes the view's text, so the
                // cache and the view hold the same value.
                mNameIdCardTextView.setText(TextUtils.isEmpty(content) ? "" : content);
                mSearchCache.setName(mNameIdCardTextView.getText().toString());
                dialog.dismiss();
            }
        });
        mSimpleEditContentDialog.setCancelable(true);
        mSimpleEditContentDialog.setCanceledOnTouchOutside(true);
        mSimpleEditContentDialog.show();
    }


    private void search() {
        // The cache is saved before the list is created, because the list reads it from
        // FileService in onActivityCreated.
        FileService.setUnlockRecordSearchCache(mSearchCache);
        // The result list opened earlier from this screen is closed first, so only one is shown
        // and it uses the new conditions.
        if (mHistoryFragment != null) {
            try {
                mHistoryFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHistoryFragment = null;
        }
        mHistoryFragment = new SjUnlockHistoryListFragment();
        mHistoryFragment.show(mFragmentManager, mHistoryFragment.getClass().getSimpleName());
    }


}
