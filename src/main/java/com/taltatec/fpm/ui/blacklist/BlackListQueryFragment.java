/*
 * Lets the user build blacklist search criteria (community or rooms, a name or ID-card keyword, a
 * start time and an end time) and opens BlackListFragment to run the search. The criteria live in
 * one BlackListCache loaded from FileService at start. Each picker, dialog and listener writes its
 * choice straight into that cache, and search() saves it before showing the results. When the
 * cache has no community id list, a community list request fills it with the first returned
 * community's id. Choosing a community chains CommunityFragment into RoomSelectFragment, whose
 * listeners write ids and names back to the cache and the label.
 */
package com.taltatec.fpm.ui.blacklist;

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
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.bean.models.v1.BlackListCache;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetCommunityListRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.OnCommunitySelectedListener;
import com.taltatec.fpm.ui.QueryAction;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.ui.house.CommunityFragment;
import com.taltatec.fpm.ui.house.RoomSelectFragment;
import com.taltatec.fpm.ui.widget.DateTimePicker;
import com.taltatec.fpm.utils.DateTimeUtils;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.List;

public class BlackListQueryFragment extends BaseDialogFragment implements View.OnClickListener {
    private View mRootView;
    private Toolbar mToolbar;

    private TextView mCommunityTextView;
    private TextView mNameIdCardTextView;
    private View mSelectStartTime;
    private View mSelectEndTime;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    /**
     * Current criteria, edited in place by every picker and listener. It is only saved when
     * search() runs.
     */
    private BlackListCache mSearchCache;

    private HttpGetCommunityListRequest mGetCommunityListTask;
    private BlackListFragment mRecordFragment;
    private CommunityFragment mCommunityFragment;
    private SimpleEditContentDialog mSimpleEditContentDialog;

    private DateTimePicker mStartPicker;
    private DateTimePicker mEndPicker;

    public BlackListQueryFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The same root view is reused, and findViews runs on every call, so the view fields
        // always point into mRootView.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.black_list_query, container, false);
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

        // Cancels an outstanding community request and hides its progress dialog so neither
        // outlives the view.
        if (null != mGetCommunityListTask) {
            mGetCommunityListTask.cancel();
            mGetCommunityListTask = null;
        }

        setProgressDialog(false, null);
    }

    private void initVariables() {
        mSearchCache = FileService.getBlackListCache();
        // A missing cache and a cache with an empty id list both start the community request. A
        // cache that already has ids is used as it is.
        if (null == mSearchCache) {
            mSearchCache = new BlackListCache();
            getSearchCommunityId();
        } else if (TextUtils.isEmpty(mSearchCache.getCommIdList())) {
            getSearchCommunityId();
        }
    }

    private void findViews() {
        mToolbar = (Toolbar) getView(R.id.toolbar);
        mCommunityTextView = (TextView) getView(R.id.community_tv);
        mNameIdCardTextView = (TextView) getView(R.id.name_idcard_tv);
        mSelectStartTime = getView(R.id.select_start_time);
        mSelectEndTime = getView(R.id.select_end_time);
        mStartTimeTextView = (TextView) getView(R.id.start_time);
        mEndTimeTextView = (TextView) getView(R.id.end_time);
    }

    private void initViews() {
        mCommunityTextView.setText(mSearchCache.getCommIdNameList());
        mNameIdCardTextView.setText(mSearchCache.getName());
        initTimePicker();
    }

    private void initListener() {
        getView(R.id.search_button).setOnClickListener(this);
        getView(R.id.select_community).setOnClickListener(this);
        getView(R.id.search_text_name_idcard).setOnClickListener(this);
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
     * Any earlier community request is cancelled before it is replaced, so only the latest one can
     * write the id list.
     */
    private void getSearchCommunityId() {
        if (null != mGetCommunityListTask) {
            mGetCommunityListTask.cancel();
            mGetCommunityListTask = null;
        }

        mGetCommunityListTask = new HttpGetCommunityListRequest(mUserInfo.getUid(),
                String.valueOf(1),
                mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(),
                getRoleCurrentUser(),
                new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        setProgressDialog(false, null);
                    }

                    @Override
                    public void onError() {
                        setProgressDialog(false, null);
                    }

                    @Override
                    public void onSuccess(Object anything) {
                        // The progress dialog is hidden first, so a null or empty result does not
                        // leave it showing.
                        setProgressDialog(false, null);
                        if (null != anything) {
                            CommunityJsonEntity result = (CommunityJsonEntity) anything;
                            // Only the first community in the result is used. Null or empty data
                            // leaves the id list as it was, for example still empty after
                            // onSelectAll cleared it.
                            if (null != result.getData() && result.getData().size() > 0) {
                                CommunityModel data = (CommunityModel) result.getData().get(0);
                                // The id is converted differently for admin and normal users
                                // before it is stored.
                                if (getAuthorizationManager().isAdminUser()) {
                                    mSearchCache.setCommIdList(SystemUtils.toAdminUserCommunityId(data.getId()));
                                } else {
                                    mSearchCache.setCommIdList(SystemUtils.toNormalUserCommunityId(data.getId()));
                                }
                            }
                        }
                    }
                });
        // The progress dialog is shown only when the request actually started. Otherwise it is
        // hidden.
        final boolean result = mGetCommunityListTask.executeAsync();
        if (result) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    /**
     * Looks the view up in mRootView rather than the fragment's own view, so it already works
     * inside onCreateView.
     */
    private View getView(int viewId) {
        return mRootView.findViewById(viewId);
    }

    private void initTimePicker() {
        // Empty stored times default to the start being getPreTime(now, PRE_MIN_TIME) and the end
        // being now. The labels are then written back into the cache, so an untouched form still
        // saves both times.
        final String nowString = SystemUtils.getQueryDateNow();
        mStartTimeTextView.setText(TextUtils.isEmpty(mSearchCache.getStartTime()) ?
                DateTimeUtils.getPreTime(nowString, Constants.PRE_MIN_TIME) : mSearchCache.getStartTime());
        mEndTimeTextView.setText(TextUtils.isEmpty(mSearchCache.getEndTime()) ? nowString : mSearchCache.getEndTime());
        mSearchCache.setStartTime(mStartTimeTextView.getText().toString());
        mSearchCache.setEndTime(mEndTimeTextView.getText().toString());

        // Both pickers share the same bounds, START_TIME to END_TIME, and each result handler
        // updates its label and the cache together.
        mStartPicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String chooseDateTime) {
                mStartTimeTextView.setText(chooseDateTime);
                mSearchCache.setStartTime(chooseDateTime);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mStartPicker.showSpecificTime(true);
        mStartPicker.setIsLoop(true);

        mEndPicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String chooseDateTime) {
                mEndTimeTextView.setText(chooseDateTime);
                mSearchCache.setEndTime(chooseDateTime);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mEndPicker.showSpecificTime(true);
        mEndPicker.setIsLoop(true);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.select_community) {
            selectCommunityClick();
        } else if (viewId == R.id.search_text_name_idcard) {
            editNameIdCardKeyword();
        } else if (viewId == R.id.select_start_time) {
            // Each picker opens at the time currently shown in its label.
            mStartPicker.show(mStartTimeTextView.getText().toString(), getString(R.string.select_start_time));
        } else if (viewId == R.id.select_end_time) {
            mEndPicker.show(mEndTimeTextView.getText().toString(), getString(R.string.select_end_time));
        } else if (viewId == R.id.search_button) {
            search();
        }
    }

    private void search() {
        // The cache is saved before the new BlackListFragment is created, because that fragment
        // reads it from FileService in its initVariables.
        FileService.setBlackListCache(mSearchCache);
        // Any earlier results dialog is dismissed first, so only one is shown. Exceptions from
        // dismissing are printed and ignored.
        if (null != mRecordFragment) {
            try {
                mRecordFragment.dismissAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mRecordFragment = null;
        }
        mRecordFragment = new BlackListFragment();
        mRecordFragment.show(mFragmentManager, mRecordFragment.getClass().getSimpleName());
    }

    private void selectCommunityClick() {
        Bundle arguments = new Bundle();
        // CommunityFragment opens in select mode, tagged with the blacklist query action. Any
        // previous instance is dismissed first.
        arguments.putInt(CommunityFragment.KEY_MODE, CommunityFragment.MODE_SELECT);
        arguments.putSerializable(CommunityFragment.KEY_QUERY_ACTION, QueryAction.BLACK_LIST_QUERY);

        if (null != mCommunityFragment) {
            mCommunityFragment.dismissAllowingStateLoss();
            mCommunityFragment = null;
        }
        mCommunityFragment = new CommunityFragment();
        mCommunityFragment.setArguments(arguments);
        mCommunityFragment.setOnCommunitySelectedListener(mOnCommunitySelectedListener);
        mCommunityFragment.show(mFragmentManager, mCommunityFragment.getClass().getSimpleName());
    }

    private OnCommunitySelectedListener mOnCommunitySelectedListener = new OnCommunitySelectedListener() {
        @Override
        public void onCommunitySelected(CommunityModel community) {
            // A new RoomSelectFragment is shown for each community chosen. It is tagged with the
            // same query action.
            RoomSelectFragment fragment = new RoomSelectFragment();
            Bundle arguments = new Bundle();
            // The listener holds this screen, so it is set on the fragment, not written to the arguments.
            fragment.setOnRoomItemSelectedListener(mOnRoomItemSelectedListener);
            arguments.putSerializable(RoomSelectFragment.KEY_QUERY_ACTION, QueryAction.BLACK_LIST_QUERY);
            fragment.setArguments(arguments);
            fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
        }

        @Override
        public void onSelectAll() {
           // "Select all" clears the id list, which may hold rooms picked earlier, fetches the
           // default community id again and labels the selection as all communities.
           mSearchCache.setCommIdList("");
           getSearchCommunityId();
            // The label is set at once, while the id list is refilled later by the asynchronous
            // community request.
            mSearchCache.setCommNameList(getString(R.string.all_community));
            mCommunityTextView.setText(R.string.all_community);
            mCommunityFragment.dismissAllowingStateLoss();
        }
    };

    private RoomSelectFragment.OnRoomItemSelectedListener mOnRoomItemSelectedListener = new RoomSelectFragment.OnRoomItemSelectedListener() {
        @Override
        public void onSelectedList(RoomSelectFragment fragment, List<RoomModel> roomList) {
            // The joined room ids have their single quotes stripped before they are stored. The
            // label combines the stored community name with the selected room names through a
            // format string.
            String commIdList = SystemUtils.toCommIdListSearch(roomList);
            commIdList = commIdList.replaceAll("\\'", "");
            mSearchCache.setCommIdList(commIdList);

            String commName = SystemUtils.toCommNameList(roomList);
            String commNameList = String.format(getString(R.string.select_comm_name_list_fmt),
                    FileService.takeCommunityName(), commName);
            mSearchCache.setCommNameList(commNameList);

            mCommunityTextView.setText(mSearchCache.getCommIdNameList());

            // Both the room picker and the community picker are closed, and the reference is
            // cleared so the next selection creates a fresh one.
            fragment.dismissAllowingStateLoss();
            mCommunityFragment.dismissAllowingStateLoss();
            mCommunityFragment = null;
        }

        @Override
        public void onSelectedAll(RoomSelectFragment fragment, String commIdList) {
            // Selecting all rooms stores the id list exactly as given and labels it with the
            // community name alone.
            mSearchCache.setCommIdList(commIdList);
            mSearchCache.setCommNameList(FileService.takeCommunityName());
            mCommunityTextView.setText(mSearchCache.getCommIdNameList());

            fragment.dismissAllowingStateLoss();
            mCommunityFragment.dismissAllowingStateLoss();
            mCommunityFragment = null;
        }
    };

    private void editNameIdCardKeyword() {
        // An earlier edit dialog is dismissed first, and any exception from doing so is printed
        // and ignored.
        if (null != mSimpleEditContentDialog) {
            try {
                mSimpleEditContentDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mSimpleEditContentDialog = null;
        }

        mSimpleEditContentDialog = new SimpleEditContentDialog(getActivity(),
                getString(R.string.query_name_idcard_title),
                mNameIdCardTextView.getText().toString(),
                new SimpleEditContentDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(View view, Dialog dialog, String string) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(View view, Dialog dialog, String string) {
                        // Null or empty input becomes an empty string. The cache name is then
                        // taken from the label, so the two always match.
                        mNameIdCardTextView.setText(TextUtils.isEmpty(string) ? "" : string);
                        mSearchCache.setName(mNameIdCardTextView.getText().toString());
                        dialog.dismiss();
                    }
                });
        // Back or a touch outside closes the dialog without calling onOkClick, so the cache keeps
        // its previous name.
        mSimpleEditContentDialog.setCancelable(true);
        mSimpleEditContentDialog.setCanceledOnTouchOutside(true);
        mSimpleEditContentDialog.show();
    }
}
