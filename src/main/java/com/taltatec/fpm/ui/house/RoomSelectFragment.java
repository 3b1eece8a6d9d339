/*
 * Shows a dialog with a grid of the current community's rooms, fetched page by page with a keyword
 * filter, and hands the rooms the user picks to a listener. Typing in the keyword box restarts the
 * list from page one after a short pause, and pulling up at the bottom loads the next page. Each
 * reply is appended to one shared list that backs the grid adapter, followed by two rows of blank
 * filler rooms with empty ids that can never stay checked. The QueryAction from the arguments
 * decides whether a tap keeps a single room checked and whether the "all" button is shown. The
 * confirm buttons pass either the checked real rooms or the community id to the listener.
 */
package com.taltatec.fpm.ui.house;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.taltatec.fpm.App;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.RoomJsonEntity;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetRoomListRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.QueryAction;
import com.taltatec.fpm.ui.SjUiConfig;
import com.taltatec.fpm.ui.adapter.RoomListSelectAdapter;
import com.taltatec.fpm.ui.widget.MyPtrDefaultHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomSelectFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key under which a Serializable QueryAction is read; when absent, mAction stays null
     * and the grid uses the default click behaviour.
     */
    public final static String KEY_QUERY_ACTION = "action";
    /**
     * Argument key for a Serializable listener; when present it replaces any listener set earlier
     * through the setter, because initVariables runs later, in onActivityCreated.
     */
    public final static String ROOM_SELECT_LISTENER = "listener";
    private String mCommunityId;
    private RoomListSelectAdapter mDataAdapter;
    private GridView mGridView;
    private List<RoomModel> mDataSource;
    private OnRoomItemSelectedListener mOnRoomItemSelectedListener;
    private TaltaTecAuthorizationUtils mAuthManager;
    private UserInfo mUserInfo;
    private HttpGetRoomListRequest mHttpGetRoomListRequest;
    private TextView mBuildingAddressTextView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Number of the last page requested; 0 means nothing has been asked yet, and loadNextPage
     * raises it before each request.
     */
    private int mCurPage;
    private Toolbar mToolbar;
    private EditText mEtKeyWord;

    // 查询动作参数
    private QueryAction mAction;

    private static final int MSG_SEARCH = 0X01;
    private static final int SEARCH_START_DELAY = 750;
    /**
     * Runs the debounced search on the main thread: it empties the list and the checked positions,
     * so old checks cannot land on new rooms at the same index, then restarts paging at page 1.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (MSG_SEARCH == msg.what) {
                mDataSource.clear();
                mGridView.clearChoices();
                mDataAdapter.notifyDataSetChanged();
                mCurPage = 0;
                loadNextPage();
                return true;
            }

            return false;
        }
    });

    private View mRootView;

    // 搜索关键字变更
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit drops the pending search and schedules a new one, so typing "ab" quickly
            // gives a single search 750 ms after the "b".
            mHandler.removeMessages(MSG_SEARCH);
            mHandler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_START_DELAY);
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again if the view is recreated, so the fields
        // found in findViews keep pointing at it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.room_select, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initVariables creates the list and reads the action before initViews
        // builds the adapter and click handlers, and views must be found before listeners are
        // attached; the first load comes last because it reads the keyword box and the user's
        // token.
        initVariables();
        initData();
        findViews();
        initViews();
        initToolbar();
        initListener();

        initLoadData();

        hideKeyboardFrom();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The request is cancelled and forgotten here, and nothing restarts it on resume, so a
        // page that was in flight when the dialog paused is not loaded until the next search or
        // load-more.
        if (null != mHttpGetRoomListRequest) {
            mHttpGetRoomListRequest.cancel();
            mHttpGetRoomListRequest = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending debounced search so it cannot run against views that are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
    }

    private void initVariables() {
        mCommunityId = FileService.getCommunityId();

        Bundle args = getArguments();
        if (args != null) {
            try {
                // The listener is the one set through setOnRoomItemSelectedListener, or else one
                // that travels in the arguments as a Serializable; if it is absent or of the wrong
                // type it stays null, and the confirm buttons then do nothing.
                if (args.containsKey(ROOM_SELECT_LISTENER)) {
                    mOnRoomItemSelectedListener = (OnRoomItemSelectedListener) args.getSerializable(ROOM_SELECT_LISTENER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A missing key gives null, and a value of the wrong type throws a
                // ClassCastException that is caught, also leaving null.
                mAction = (QueryAction) args.getSerializable(KEY_QUERY_ACTION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The user info read here supplies the token type and access token for every room list
        // request.
        mAuthManager = App.getInstance().mAuthorizeManager;
        mUserInfo = mAuthManager.getUserInfo();

        mDataSource = new ArrayList<>();
    }

    private void findViews() {
        mGridView = (GridView) mRootView.findViewById(R.id.gridview);
        mBuildingAddressTextView = (TextView) mRootView.findViewById(R.id.address);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptr_layout);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mEtKeyWord = (EditText) mRootView.findViewById(R.id.et_keyword);
    }

    private void initViews() {
        mDataAdapter = new RoomListSelectAdapter(getActivity(), R.layout.room_list_item, mDataSource);
        mGridView.setAdapter(mDataAdapter);
        // The community name is read twice; an empty name shows as an empty label.
        mBuildingAddressTextView.setText(TextUtils.isEmpty(FileService.takeCommunityName()) ? "" : FileService.takeCommunityName());

        SjUiConfig.setPtrDefaultConfig(mPtrClassicFrameLayout);

        // The three named actions keep at most one real room checked: a tap clears all choices and
        // checks only that room, while a tap on a blank filler room is unchecked again.
        if (QueryAction.HISTORY_RENT_QUERY.equals(mAction)) {
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RoomModel roomModel = (RoomModel) mDataAdapter.getItem(position);
                    if (TextUtils.isEmpty(roomModel.getId())) {
                        mGridView.setItemChecked(position, false);
                    } else {
                        //只能单选
                        mGridView.clearChoices();
                        mGridView.setItemChecked(position, true);
                    }
                }
            });
        } else if (QueryAction.BLACK_LIST_QUERY.equals(mAction)) {
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RoomModel roomModel = (RoomModel) mDataAdapter.getItem(position);
                    if (TextUtils.isEmpty(roomModel.getId())) {
                        mGridView.setItemChecked(position, false);
                    } else {
                        mGridView.clearChoices();
                        mGridView.setItemChecked(position, true);
                    }
                }
            });
        } else if (QueryAction.ADD_CARD_ROOM.equals(mAction)) {
            // Hiding and disabling the "all" button means onClick never sees select_all in this
            // mode.
            View allBtn = mRootView.findViewById(R.id.select_all);
            //隐藏确认全部按钮
            allBtn.setVisibility(View.GONE);
            allBtn.setEnabled(false);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RoomModel roomModel = (RoomModel) mDataAdapter.getItem(position);
                    if (TextUtils.isEmpty(roomModel.getId())) {
                        mGridView.setItemChecked(position, false);
                    } else {
                        mGridView.clearChoices();
                        mGridView.setItemChecked(position, true);
                    }
                }
            });
        } else {
            // Other actions do not clear earlier choices, so several rooms can stay checked; only
            // taps on blank filler rooms are undone.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RoomModel roomModel = (RoomModel) mDataAdapter.getItem(position);
                    if (TextUtils.isEmpty(roomModel.getId())) {
                        mGridView.setItemChecked(position, false);
                    }
                }
            });
        }
    }

    private void initListener() {
        mRootView.findViewById(R.id.select_checked).setOnClickListener(this);
        mRootView.findViewById(R.id.select_all).setOnClickListener(this);

        mPtrClassicFrameLayout.setPtrHandler(new MyPtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The next page is requested after the delay from the
                // list_footer_header_refresh_duration resource rather than at once.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });

        mEtKeyWord.addTextChangedListener(mSearchTextWatcher);
    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void initLoadData() {
        mCurPage = 0;
        loadNextPage();
    }

    private void loadNextPage() {
        // The previous request is handed to cancelHttpRequest before the field is overwritten, so
        // the stored field only ever holds the newest request.
        cancelHttpRequest(mHttpGetRoomListRequest);
        String searchInput = mEtKeyWord.getText().toString();
        // The page number is raised before sending and is not lowered on failure, and it is sent
        // as a decimal string, e.g. the first load sends "1".
        mCurPage++;
        mHttpGetRoomListRequest = new HttpGetRoomListRequest(mCommunityId, mCurPage + "", searchInput,
                mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // The field is cleared before the isKill check, so onPause will not try to cancel
                // a request that has already replied.
                mHttpGetRoomListRequest = null;
                if (isKill()) {
                    return;
                }
                mPtrClassicFrameLayout.refreshComplete();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                mHttpGetRoomListRequest = null;
                if (isKill()) {
                    return;
                }
                mPtrClassicFrameLayout.refreshComplete();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object object) {
                mHttpGetRoomListRequest = null;
                if (isKill()) {
                    return;
                }
                mPtrClassicFrameLayout.refreshComplete();
                if (object instanceof RoomJsonEntity) {
                    // A successful reply for the first page replaces the whole list; later pages
                    // drop the trailing blank rooms and are appended to it.
                    if (mCurPage <= 1) {
                        mDataSource.clear();
                    } else {
                        // Walks back from the end while ids are empty and stops at the first real
                        // room. With 4 columns, 10 rooms plus 8 blanks gives 18 items; the blanks
                        // are removed to leave 10, page two adds its rooms, and 8 new blanks
                        // follow.
                        for (int i = mDataSource.size() - 1; i >= 0 && TextUtils.isEmpty(mDataSource.get(i).getId()); i--) {
                            mDataSource.remove(i);
                        }
                    }
                    RoomJsonEntity roomJsonEntity = (RoomJsonEntity) object;
                    // A reply without data still leaves the two blank rows, so the grid is never
                    // empty after a successful reply.
                    if (roomJsonEntity.getData() != null) {
                        mDataSource.addAll(roomJsonEntity.getData());
                    }
                    addOneLineBlankData();
                    addOneLineBlankData();
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    // A reply of another type leaves the list as it was and only shows the network
                    // error text.
                    showToast(getString(R.string.network_error));
                }
            }
        });
        // When executeAsync reports false the field is cleared, so onPause has nothing to cancel.
        if (!mHttpGetRoomListRequest.executeAsync()) {
            mHttpGetRoomListRequest = null;
        }
    }

    // 追加一整行空白房间（id 为空，不可选中）
    private void addOneLineBlankData() {
        // Builds room_numColumns rooms with an empty id and name and a zero account count; two
        // calls in a row add two full rows, e.g. 8 items for 4 columns.
        List<RoomModel> rooms = new ArrayList<>();
        int numColumns = getResources().getInteger(R.integer.room_numColumns);
        for (int i = 0; i < numColumns; i++) {
            RoomModel room = new RoomModel();
            room.setEffAccountCountOfRoom(0);
            room.setId("");
            room.setName("");
            rooms.add(room);
        }
        mDataSource.addAll(rooms);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.select_checked) {
            if (null != mOnRoomItemSelectedListener) {
                SparseBooleanArray positions = mGridView.getCheckedItemPositions();
                int numColumns = getResources().getInteger(R.integer.room_numColumns);
                // Because getCheckedItemPositions also records positions that were set back to
                // unchecked, this count is of touched positions, not of checked ones. The request
                // is refused when no position has been recorded.
                if (null == positions || positions.size() <= 0) {
                    showToast(getString(R.string.select_room_tip));
                    return;
                }
                // If entries exist but none is true, the tap does nothing and shows no hint.
                if (-1 != positions.indexOfValue(true)) {
                    List<String> pos = new ArrayList<>();
                    List<RoomModel> selectRooms = new ArrayList<>();
                    int count = mDataSource.size();
                    for (int i = 0; i < count; i++) {
                        // Walks the list by index, since checked positions are list positions;
                        // blank rooms are skipped even if checked, so the listener gets the same
                        // RoomModel objects held in the list.
                        if (positions.get(i) && !TextUtils.isEmpty(mDataSource.get(i).getId())) {
                            pos.add(mDataSource.get(i).getId());
                            selectRooms.add(mDataSource.get(i));
                        }
                    }

                    mOnRoomItemSelectedListener.onSelectedList(this, selectRooms);
                }
            }
        } else if (viewId == R.id.select_all && null != mOnRoomItemSelectedListener) {
            // getCount includes the blank filler rooms, so after any successful reply this check
            // passes even when the server returned no rooms.
            if (mDataAdapter.getCount() > 0) {
                mOnRoomItemSelectedListener.onSelectedAll(this, mCommunityId);
            } else {
                showToast(getString(R.string.none_rooms));
            }
        }
    }

    /**
     * Kept in the fragment only, not in its arguments, so a listener that holds its screen is
     * never written out with the saved state.
     */
    public void setOnRoomItemSelectedListener(OnRoomItemSelectedListener l) {
        this.mOnRoomItemSelectedListener = l;
    }

    /**
     * Extends Serializable so an implementation can be put into the arguments Bundle under
     * ROOM_SELECT_LISTENER.
     */
    public interface OnRoomItemSelectedListener extends Serializable {
        void onSelectedList(RoomSelectFragment dialog, List<RoomModel> selectRooms);

        void onSelectedAll(RoomSelectFragment dialog, String communityId);
    }

    private void initData() {
    }
}
