/*
 * Builds a dialog screen of filters for an unlock-record search (community or rooms, a name or
 * ID-card keyword, a card number, and a start and end time) and keeps every choice in one
 * UnlockRecordSearchCache. The cache is loaded through FileService or created when the activity is
 * ready. A community-list request may fill in a default community id before the views are filled
 * from the cache and the time pickers are built. Choosing a community opens CommunityFragment,
 * whose selection opens RoomSelectFragment; the room callbacks write ids and names into the cache
 * and close both pickers. The search button saves the cache and opens UnlockRecordFragment,
 * replacing any earlier one.
 */
package com.taltatec.fpm.ui.unlockrecord.v1;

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
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.bean.models.v1.UnlockRecordSearchCache;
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

public class UnlockRecordQueryFragment extends BaseDialogFragment implements View.OnClickListener{
    private TextView mCommunityTextView;
    private TextView mNameIdCardTextView;
    private TextView mCardNumTextView;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private View mSelectStartTime;
    private View mSelectEndTime;
    private View mRootView;

    private Toolbar mToolbar;

    /**
     * One edit dialog is shared by the name and card-number fields; opening either one first
     * dismisses whichever is still held here.
     */
    private SimpleEditContentDialog mSimpleEditContentDialog;
    /**
     * Holds every filter; each picker and dialog writes into it as soon as the user confirms, and
     * search() persists it.
     */
    private UnlockRecordSearchCache mSearchCache;
    private DateTimePicker mStartPicker;
    private DateTimePicker mEndPicker;
    /**
     * Kept so the room callbacks and onSelectAll can close the community picker once a choice is
     * made.
     */
    private CommunityFragment mCommunityFragment;
    /**
     * At most one community request is held; starting a new one or destroying the view cancels the
     * old one first.
     */
    private HttpGetCommunityListRequest mGetCommunityListTask;
    private UnlockRecordFragment mRecordFragment;

    /**
     * Choosing one community leads on to a room picker, while choosing all resets the filter
     * without any room step.
     */
    private OnCommunitySelectedListener mOnCommunitySelectedListener = new OnCommunitySelectedListener() {
        @Override
        public void onCommunitySelected(CommunityModel communityModel) {
            RoomSelectFragment fragment = new RoomSelectFragment();
            Bundle bundle = new Bundle();
            // The listener holds this screen, so it is set on the fragment, not written to the arguments.
            fragment.setOnRoomItemSelectedListener(mOnRoomItemSelectedListener);
            bundle.putSerializable(RoomSelectFragment.KEY_QUERY_ACTION, QueryAction.UNLOCK_RECORD_QUERY);
            fragment.setArguments(bundle);
            // The fragment is shown on mFragmentManager from the base class, with its simple class
            // name as the tag.
            fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
        }

        @Override
        public void onSelectAll() {
            // An empty id list together with the "all communities" name means no community filter.
            // The default community id is fetched again, since an admin's earlier pick replaced it.
            mSearchCache.setCommIdList("");
            getSearchCommunityId();
            mSearchCache.setCommNameList(getString(R.string.all_community));
            mCommunityTextView.setText(mSearchCache.getCommIdNameList());
            mCommunityFragment.dismissAllowingStateLoss();
        }
    };

    /**
     * Both callbacks store the choice, refresh the community label, then close the room picker and
     * the community picker in that order.
     */
    private RoomSelectFragment.OnRoomItemSelectedListener mOnRoomItemSelectedListener = new RoomSelectFragment.OnRoomItemSelectedListener() {
        @Override
        public void onSelectedList(RoomSelectFragment fragment, List<RoomModel> roomModels) {
            // The search id list and the label come from the same room list, so the label names
            // exactly the rooms being searched, prefixed by the stored community name.
            mSearchCache.setCommIdList(SystemUtils.toCommIdListSearch(roomModels));
            mSearchCache.setCommNameList(String.format(
                    getString(R.string.select_comm_name_list_fmt),
                    FileService.takeCommunityName(),
                    SystemUtils.toCommNameList(roomModels)));
            mCommunityTextView.setText(mSearchCache.getCommIdNameList());

            fragment.dismissAllowingStateLoss();
            mCommunityFragment.dismissAllowingStateLoss();
            // Cleared so the next community click builds a new picker instead of dismissing one
            // already closed here.
            mCommunityFragment = null;
        }

        @Override
        public void onSelectedAll(RoomSelectFragment fragment, String comId) {
            // Admins keep a single community id with an empty id list, while other users get the
            // id turned into a search list; both leave the stored community name as the label.
            if (getAuthorizationManager().isAdminUser()) {
                mSearchCache.setCommId(comId);
                mSearchCache.setCommIdList("");
            } else {
                mSearchCache.setCommIdList(SystemUtils.toCommIdListSearch(comId));
            }
            mSearchCache.setCommNameList(FileService.takeCommunityName());
            mCommunityTextView.setText(mSearchCache.getCommIdNameList());

            fragment.dismissAllowingStateLoss();
            mCommunityFragment.dismissAllowingStateLoss();
            mCommunityFragment = null;
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container , Bundle savedInstanceState) {
        // The inflated root is kept and reused if the view is created again, so findViews looks up
        // the same widgets each time.
        if(null == mRootView){
            mRootView = inflater.inflate(R.layout.unlock_record_query,container,false);
        }

        findViews();

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initViews reads the cache that initVariables sets up, and the click
        // handler relies on the pickers that initViews builds.
        initVariables();
        initViews();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The request's callback writes to mCommunityTextView, so a pending request is cancelled
        // as the view goes away, and the progress dialog is hidden with it.
        if (mGetCommunityListTask != null) {
            mGetCommunityListTask.cancel();
            mGetCommunityListTask = null;
        }

        setProgressDialog(false,null);
    }

    private void initVariables(){
        mSearchCache = FileService.getUnlockRecordSearchCache();
        // A new cache has no community, so the default is requested; a saved cache is refreshed
        // when either its id list or its single id is empty. For example, a cache saved after
        // choosing all communities has an empty id list, so the default is fetched again and the
        // label resets to all communities.
        if (mSearchCache == null) {
            mSearchCache = new UnlockRecordSearchCache();
            getSearchCommunityId();
        } else {
            if (TextUtils.isEmpty(mSearchCache.getCommIdList())
                    || TextUtils.isEmpty(mSearchCache.getCommId())) {
                getSearchCommunityId();
            }
        }
    }

    private void findViews(){
        mToolbar = (Toolbar) getView(R.id.toolbar);

        mCommunityTextView = (TextView) getView(R.id.community_tv);
        mNameIdCardTextView = (TextView) getView(R.id.name_idcard_tv);
        mCardNumTextView = (TextView) getView(R.id.card_num);

        mSelectStartTime = getView(R.id.select_start_time);
        mSelectEndTime = getView(R.id.select_end_time);
        mStartTimeTextView = (TextView) getView(R.id.start_time);
        mEndTimeTextView = (TextView) getView(R.id.end_time);
    }

    private void initViews(){
        mCommunityTextView.setText(mSearchCache.getCommIdNameList());
        mNameIdCardTextView.setText(mSearchCache.getName());
        mCardNumTextView.setText(mSearchCache.getCardNum());

        initTimePicker();
    }

    private void initListener(){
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
     * Overloads Fragment.getView() with an id and searches the kept root view, which is set before
     * findViews runs, so lookups work from inside onCreateView.
     */
    private View getView(int id){
        return mRootView.findViewById(id);
    }

    /**
     * Requests the community list for the current user and, on success, takes a default community
     * id converted for the user's role, then resets the id list and the label to all communities.
     */
    private void getSearchCommunityId() {
        if (mGetCommunityListTask != null) {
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
                        setProgressDialog(false,null);
                    }

                    @Override
                    public void onError() {
                        setProgressDialog(false,null);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The progress dialog is hidden first, so a null or empty list does not
                        // leave it showing.
                        setProgressDialog(false,null);
                        if (object != null) {
                            CommunityJsonEntity entity = (CommunityJsonEntity) object;
                            if (entity.getData() != null && entity.getData().size() > 0) {

                                // Only the first community in the response is used as the default.
                                CommunityModel communityModel = entity.getData().get(0);
                                // Both roles store an empty id list and the all-communities label;
                                // only the SystemUtils conversion of the id differs.
                                if (getAuthorizationManager().isAdminUser()) {
                                    mSearchCache.setCommId(SystemUtils.toAdminUserCommunityId(communityModel.getId()));
                                    mSearchCache.setCommIdList("");
                                    mSearchCache.setCommNameList(getString(R.string.all_community));
                                    mCommunityTextView.setText(mSearchCache.getCommIdNameList());
                                } else {
                                    mSearchCache.setCommId(SystemUtils.toNormalUserCommunityId(communityModel.getId()));
                                    mSearchCache.setCommIdList("");
                                    mSearchCache.setCommNameList(getString(R.string.all_community));
                                    mCommunityTextView.setText(mSearchCache.getCommIdNameList());
                                }
                            }
                        }
                    }
                });

        // The progress dialog is shown only when executeAsync reports the request started;
        // otherwise it stays hidden.
        if (mGetCommunityListTask.executeAsync()) {
            setProgressDialog(true,"");
        } else {
            setProgressDialog(false,"");
        }
    }

    private void initTimePicker() {
        // Missing times default to a window ending now: the end is the current query date and the
        // start is that date moved back by Constants.PRE_MIN_TIME through
        // DateTimeUtils.getPreTime. Saved times are kept as they are.
        String queryDateNow = SystemUtils.getQueryDateNow();
        mStartTimeTextView.setText(TextUtils.isEmpty(mSearchCache.getStartTime()) ?
                DateTimeUtils.getPreTime(queryDateNow, Constants.PRE_MIN_TIME)
                : mSearchCache.getStartTime());
        mEndTimeTextView.setText(!TextUtils.isEmpty(mSearchCache.getEndTime()) ?
                mSearchCache.getEndTime()
                : queryDateNow);
        // Written back so the cache holds the shown times even if the user never opens a picker,
        // and search() saves them.
        mSearchCache.setStartTime(mStartTimeTextView.getText().toString());
        mSearchCache.setEndTime(mEndTimeTextView.getText().toString());

        // Each picker writes its result to both its label and the cache, and both are built with
        // the same Constants.START_TIME and Constants.END_TIME arguments, showing the specific
        // time and looping.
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
    public void onClick(View v) {
        // R.id values of a library module are not constants, so no switch here
        int id = v.getId();
        if (id == R.id.search_button) {
            search();
        } else if (id == R.id.select_community) {
            selectCommunityClick();
        } else if (id == R.id.search_text_name_idcard) {
            editNameIdCardKeyword();
        } else if (id == R.id.search_text_card_num) {
            editCardNumKeyword();
        } else if (id == R.id.select_start_time) {
            // The picker opens at the time currently shown in its label, titled from string
            // resources.
            mStartPicker.show(
                    mStartTimeTextView.getText().toString(),
                    getString(R.string.select_start_time));
        } else if (id == R.id.select_end_time) {
            mEndPicker.show(
                    mEndTimeTextView.getText().toString(),
                    getString(R.string.select_end_time));
        }
    }

    private void selectCommunityClick(){
        Bundle bundle = new Bundle();
        bundle.putInt(CommunityFragment.KEY_MODE, CommunityFragment.MODE_SELECT);
        bundle.putSerializable(CommunityFragment.KEY_QUERY_ACTION, QueryAction.UNLOCK_RECORD_QUERY);

        // Any earlier community picker is dismissed so only one is shown and the room callbacks
        // close the current one.
        if (mCommunityFragment != null) {
            mCommunityFragment.dismissAllowingStateLoss();
            mCommunityFragment = null;
        }
        mCommunityFragment = new CommunityFragment();
        mCommunityFragment.setArguments(bundle);
        mCommunityFragment.setOnCommunitySelectedListener(mOnCommunitySelectedListener);
        mCommunityFragment.show(mFragmentManager, mCommunityFragment.getClass().getSimpleName());
    }

    private void editNameIdCardKeyword(){
        // Dismiss errors are caught and printed, so a failure there cannot stop the new dialog
        // from opening.
        if (mSimpleEditContentDialog != null) {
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
                    public void onCancelClick(View view, Dialog dialog, String tag) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(View view, Dialog dialog, String content) {
                        // An empty entry clears the label, and the cache copies the label text, so
                        // confirming an empty field stores an empty name.
                        if (TextUtils.isEmpty(content)) {
                            mNameIdCardTextView.setText("");
                        } else {
                            mNameIdCardTextView.setText(content);
                        }
                        mSearchCache.setName(mNameIdCardTextView.getText().toString());
                        dialog.dismiss();
                    }
                });
        mSimpleEditContentDialog.setCancelable(true);
        mSimpleEditContentDialog.setCanceledOnTouchOutside(true);
        mSimpleEditContentDialog.show();
    }

    private void editCardNumKeyword() {
        if (mSimpleEditContentDialog != null) {
            try {
                mSimpleEditContentDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mSimpleEditContentDialog = null;
        }
        mSimpleEditContentDialog = new SimpleEditContentDialog(getActivity(),
                getString(R.string.query_unlock_card_num),
                mCardNumTextView.getText().toString(),
                new SimpleEditContentDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(View view, Dialog dialog, String tag) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(View view, Dialog dialog, String content) {
                        // Same flow as the name dialog: the confirmed text, or an empty string,
                        // goes to the label and then into the cache as the card number.
                        if (TextUtils.isEmpty(content)) {
                            mCardNumTextView.setText("");
                        } else {
                            mCardNumTextView.setText(content);
                        }
                        mSearchCache.setCardNum(mCardNumTextView.getText().toString());
                        dialog.dismiss();
                    }
                });
        mSimpleEditContentDialog.setCancelable(true);
        mSimpleEditContentDialog.setCanceledOnTouchOutside(true);
        mSimpleEditContentDialog.show();
    }

    private void search(){
        // The filters are saved through FileService before the result screen opens; no arguments
        // are passed to UnlockRecordFragment, and initVariables reloads the saved cache the next
        // time this screen starts.
        FileService.setUnlockRecordSearchCache(mSearchCache);

        // An earlier result screen is dismissed first, with errors caught and printed, so only one
        // stays open.
        if (mRecordFragment != null) {
            try {
                mRecordFragment.dismissAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mRecordFragment = null;
        }

        mRecordFragment = new UnlockRecordFragment();
        mRecordFragment.show(mFragmentManager, mRecordFragment.getClass().getSimpleName());
    }
}
