/*
 * Builds the rent history query form: a community or room selection, a name or ID card keyword and
 * a start and end time, all kept in one HistoryRentCache that the pickers, dialogs and selection
 * listeners write into. The cache is loaded from FileService when the screen starts; if it has no
 * community ids, the community list is fetched and the first community's id becomes the default,
 * in the admin or normal format for the current user. Search writes the cache back to FileService
 * and then opens HistoryRentFragment, which reads that saved cache to run the paged query.
 */
package com.taltatec.fpm.ui.renthistory;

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
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.HistoryRentCache;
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

public class HistoryRentQueryFragment extends BaseDialogFragment implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mCommunityTextView;
    private TextView mNameIdCardTextView;
    private View mSelectStartTime;
    private View mSelectEndTime;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private View mRootView;
    private HttpGetCommunityListRequest mGetCommunityListTask;
    private CommunityFragment mCommunityFragment;
    /**
     * Current query state shared by every control on this screen; it is saved to FileService only
     * when the search button is pressed.
     */
    private HistoryRentCache mSearchCache;
    private SimpleEditContentDialog mSimpleEditContentDialog;
    private DateTimePicker mStartPicker;
    private DateTimePicker mEndPicker;
    /**
     * Result dialog from the last search; a new search closes it before showing a fresh one.
     */
    private HistoryRentFragment mRecordFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.history_rent_query, container, false);
        }
        // The views are looked up on every call, also when the kept root view is reused, so the
        // fields always point into mRootView.
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariables must run first, since initViews and initTimePicker read mSearchCache and
        // would fail on null.
        initVariables();
        initViews();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A community request still running is cancelled, and the progress dialog it may have
        // shown is hidden, when the view is destroyed.
        if (mGetCommunityListTask != null) {
            mGetCommunityListTask.cancel();
            mGetCommunityListTask = null;
        }
        setProgressDialog(false, null);
    }

    private void initVariables() {
        // A saved cache is reused as it is, so the form reopens with the last search; only a
        // missing cache or an empty community id list starts the default community request.
        mSearchCache = FileService.getHistoryRentCache();
        if (mSearchCache == null) {
            mSearchCache = new HistoryRentCache();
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
        mEndTimeTextView = (TextView)getView(R.id.end_time);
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
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void getSearchCommunityId() {
        // An earlier request is cancelled first, so only one community lookup is kept.
        if (mGetCommunityListTask != null) {
            mGetCommunityListTask.cancel();
            mGetCommunityListTask = null;
        }
        // Only page 1 is requested, and only the first community of its result is used.
        mGetCommunityListTask = new HttpGetCommunityListRequest(mUserInfo.getUid(),
                String.valueOf(1), mUserInfo.getTokenType(), mUserInfo.getAccessToken(),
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
                    public void onSuccess(Object result) {
                        // The progress dialog is hidden first, so a null or empty result does not
                        // leave it shown.
                        setProgressDialog(false, null);
                        if (result == null) {
                            return;
                        }
                        CommunityJsonEntity jsonEntity = (CommunityJsonEntity) result;
                        if (jsonEntity.getData() == null || jsonEntity.getData().size() <= 0) {
                            return;
                        }
                        CommunityModel model = jsonEntity.getData().get(0);
                        // SystemUtils turns the same first community id into a different id string
                        // for admin and normal users; the community label is not changed here.
                        if (getAuthorizationManager().isAdminUser()) {
                            mSearchCache.setCommIdList(SystemUtils.toAdminUserCommunityId(model.getId()));
                        } else {
                            mSearchCache.setCommIdList(SystemUtils.toNormalUserCommunityId(model.getId()));
                        }
                        setProgressDialog(false, null);
                    }
                });
        // The progress dialog is shown only if the request was started; otherwise it is hidden at
        // once.
        if (mGetCommunityListTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    /**
     * Overloads Fragment.getView() with an id lookup inside mRootView, so it works only after
     * onCreateView has inflated the root.
     */
    private View getView(int id) {
        return mRootView.findViewById(id);
    }

    private void initTimePicker() {
        String now = SystemUtils.getQueryDateNow();
        // Empty saved times fall back to defaults: the end time is now, and the start time is
        // derived from now by DateTimeUtils.getPreTime with Constants.PRE_MIN_TIME.
        mStartTimeTextView.setText(TextUtils.isEmpty(mSearchCache.getStartTime()) ? DateTimeUtils.getPreTime(now, Constants.PRE_MIN_TIME) : mSearchCache.getStartTime());
        mEndTimeTextView.setText(TextUtils.isEmpty(mSearchCache.getEndTime()) ? now : mSearchCache.getEndTime());
        // The shown values are written back into the cache, so a search without touching the
        // pickers still sends both times.
        mSearchCache.setStartTime(mStartTimeTextView.getText().toString());
        mSearchCache.setEndTime(mEndTimeTextView.getText().toString());
        // Each picker's handler updates both its label and the cache, keeping them equal; both
        // pickers use the same Constants.START_TIME and Constants.END_TIME bounds.
        mStartPicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String timeStr) {
                mStartTimeTextView.setText(timeStr);
                mSearchCache.setStartTime(timeStr);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mStartPicker.showSpecificTime(true);
        mStartPicker.setIsLoop(true);
        mEndPicker = new DateTimePicker(getActivity(), new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String timeStr) {
                mEndTimeTextView.setText(timeStr);
                mSearchCache.setEndTime(timeStr);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mEndPicker.showSpecificTime(true);
        mEndPicker.setIsLoop(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_button) {
            search();
        } else if (id == R.id.select_community) {
            selectCommunityClick();
        } else if (id == R.id.search_text_name_idcard) {
            editNameIdCardKeyword();
        } else if (id == R.id.select_start_time) {
            // The picker opens at the time currently shown in its label.
            mStartPicker.show(mStartTimeTextView.getText().toString(),getString(R.string.select_start_time));
        } else if (id == R.id.select_end_time) {
            mEndPicker.show(mEndTimeTextView.getText().toString(),getString(R.string.select_end_time));
        }
    }

    private void search() {
        // The cache must be saved before the result fragment is created, because
        // HistoryRentFragment reads its query from FileService when it starts.
        FileService.setHistoryRentCache(mSearchCache);
        if (mRecordFragment != null){
            // Any exception from closing the earlier result dialog is printed and does not stop
            // the new search.
            try{
                mRecordFragment.dismissAllowingStateLoss();
            }catch(Exception e){
                e.printStackTrace();
            }
            mRecordFragment = null;
        }
        mRecordFragment = new HistoryRentFragment();
        mRecordFragment.show(mFragmentManager,mRecordFragment.getClass().getSimpleName());
    }

    private void selectCommunityClick() {
        Bundle bundle = new Bundle();
        // The community picker opens in select mode with the history rent query action, and its
        // choice comes back through mOnCommunitySelectedListener.
        bundle.putInt(CommunityFragment.KEY_MODE, CommunityFragment.MODE_SELECT);
        bundle.putSerializable(CommunityFragment.KEY_QUERY_ACTION,QueryAction.HISTORY_RENT_QUERY);
        // An earlier community picker is closed first, so only one is open.
        if (mCommunityFragment != null) {
            mCommunityFragment.dismissAllowingStateLoss();
            mCommunityFragment = null;
        }
        mCommunityFragment = new CommunityFragment();
        mCommunityFragment.setArguments(bundle);
        mCommunityFragment.setOnCommunitySelectedListener(mOnCommunitySelectedListener);
        mCommunityFragment.show(mFragmentManager, mCommunityFragment.getClass().getSimpleName());
    }

    /**
     * Choosing a single community opens a room picker, whose listener finishes the selection.
     * Selecting all fetches the default community id again, as on the first open.
     */
    private OnCommunitySelectedListener mOnCommunitySelectedListener = new OnCommunitySelectedListener() {
        @Override
        public void onCommunitySelected(CommunityModel communityModel) {
            RoomSelectFragment selectFragment = new RoomSelectFragment();
            Bundle bundle = new Bundle();
            // The listener holds this screen, so it is set on the fragment, not written to the arguments.
            selectFragment.setOnRoomItemSelectedListener(mOnRoomItemSelectedListener);
            // The room picker returns its choice to mOnRoomItemSelectedListener, which also closes
            // the community picker.
            bundle.putSerializable(RoomSelectFragment.KEY_QUERY_ACTION, QueryAction.HISTORY_RENT_QUERY);
            selectFragment.setArguments(bundle);
            selectFragment.show(mFragmentManager, selectFragment.getClass().getSimpleName());
        }

        @Override
        public void onSelectAll() {
            // The cache may hold rooms picked earlier, so its ids are cleared and the default is
            // fetched again in the admin or normal format. After the dialog closes,
            // mCommunityFragment is not nulled here, unlike in the room listener.
            mSearchCache.setCommIdList("");
            getSearchCommunityId();
            // The label changes at once, but the id list stays empty until the default community
            // request succeeds; a search before then saves an empty id list.
            mSearchCache.setCommNameList(getString(R.string.all_community));
            mCommunityTextView.setText(R.string.all_community);
            mCommunityFragment.dismissAllowingStateLoss();
        }
    };

    private RoomSelectFragment.OnRoomItemSelectedListener mOnRoomItemSelectedListener = new RoomSelectFragment.OnRoomItemSelectedListener() {
        @Override
        public void onSelectedList(RoomSelectFragment roomSelectFragment, List<RoomModel> list) {
            // Room ids are built by SystemUtils.toCommIdListSearch, and every single quote is
            // stripped from the result before it is stored.
            mSearchCache.setCommIdList(SystemUtils.toCommIdListSearch(list).replaceAll("\\'", ""));
            // The label joins the name from FileService.takeCommunityName with the chosen room
            // names, using the select_comm_name_list_fmt string.
            mSearchCache.setCommNameList(String.format(getString(R.string.select_comm_name_list_fmt),
                    FileService.takeCommunityName(), SystemUtils.toCommNameList(list)));
            mCommunityTextView.setText(mSearchCache.getCommIdNameList());
            // Both dialogs are closed, the room picker first, and the community picker reference
            // is cleared so selectCommunityClick does not close it again.
            roomSelectFragment.dismissAllowingStateLoss();
            mCommunityFragment.dismissAllowingStateLoss();
            mCommunityFragment = null;
        }

        @Override
        public void onSelectedAll(RoomSelectFragment roomSelectFragment, String commId) {
            // The id from the room picker is stored as given, without the quote stripping or the
            // admin and normal formatting used elsewhere.
            mSearchCache.setCommIdList(commId);
            mSearchCache.setCommNameList(FileService.takeCommunityName());
            mCommunityTextView.setText(mSearchCache.getCommIdNameList());
            roomSelectFragment.dismissAllowingStateLoss();
            mCommunityFragment.dismissAllowingStateLoss();
            mCommunityFragment = null;
        }
    };

    private void editNameIdCardKeyword() {
        // An earlier keyword dialog is closed first; an exception from dismiss is printed, and the
        // new dialog is still opened.
        if (mSimpleEditContentDialog != null){
            try{
                mSimpleEditContentDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            mSimpleEditContentDialog = null;
        }
        // The dialog starts with the keyword now shown, so editing continues from the current
        // filter.
        mSimpleEditContentDialog = new SimpleEditContentDialog(getActivity(), getString(R.string.query_name_idcard_title),
                mNameIdCardTextView.getText().toString(),
                new SimpleEditContentDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(View view, Dialog dialog, String content) {
                        // Cancel only closes the dialog, so the cache keeps its previous keyword.
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(View view, Dialog dialog, String content) {
                        // A null or empty entry clears the keyword; the cache then takes the text
                        // view's value, so both hold the same string.
                        mNameIdCardTextView.setText(TextUtils.isEmpty(content) ? "" : content);
                        mSearchCache.setName(mNameIdCardTextView.getText().toString());
                        dialog.dismiss();
                    }
                });
        // The dialog can also be closed with the back key or a tap outside it.
        mSimpleEditContentDialog.setCancelable(true);
        mSimpleEditContentDialog.setCanceledOnTouchOutside(true);
        mSimpleEditContentDialog.show();
    }
}
