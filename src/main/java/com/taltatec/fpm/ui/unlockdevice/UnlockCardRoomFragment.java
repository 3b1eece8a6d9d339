/*
 * Lists the rooms of one community in a paged grid and opens a card-list dialog for a tapped room
 * or for the whole community. Rooms are fetched page by page through HttpGetRoomListRequest, using
 * the community ID from the arguments, the keyword in the search box and the logged-in user's
 * token. Pull-up loading asks for the next page, and each success adds that page's rooms plus two
 * blank rows. Typing restarts the list from page 1 after a pause, through mHandler. mCurPage and
 * mHttpGetRoomListRequest track the page in flight, so failures and pauses roll the counter back.
 */
package com.taltatec.fpm.ui.unlockdevice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.taltatec.fpm.ui.adapter.UnlockRoomListAdapter;
import com.taltatec.fpm.ui.widget.MyPtrDefaultHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnlockCardRoomFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String KEY_COMMUNITY_ID = "commId";
    public static final String KEY_COMMUNITY_NAME = "commName";

    private static final int MSG_SEARCH = 1;
    /**
     * Milliseconds of quiet after the last edit before a keyword search starts.
     */
    private static final int SEARCH_START_DELAY = 750;

    private Toolbar mToolbar;

    private View mRootView;
    private GridView mGridView;

    private EditText mEtKeyWord;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private TextView mBuildingAddressTextView;

    // 当前登录用户相关信息
    private TaltaTecAuthorizationUtils mAuthManager;
    private UserInfo mUserInfo;

    // 传入的小区ID和名称
    private String mCommunityId;
    private String mCommunityName;

    private List<RoomModel> mDataSource;
    private UnlockRoomListAdapter mDataAdapter;

    // 网络请求获取房间列表
    private HttpGetRoomListRequest mHttpGetRoomListRequest;

    // Handler，用来延迟触发搜索
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (MSG_SEARCH == msg.what) {
                mDataSource.clear();
                mDataAdapter.notifyDataSetChanged();
                mCurPage = 0;
                loadNextPage();
                return true;
            }
            return false;
        }
    });

    /**
     * Number of the last page requested; loadNextPage adds one before asking, so 0 means the next
     * request is page 1.
     */
    private int mCurPage;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.unlock_card_room, container, false);
        }
        return mRootView;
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
        if (mHttpGetRoomListRequest != null) {
            // The cancelled page never arrives, so the counter steps back and the next load asks
            // for that page again; for example, with page 3 in flight, mCurPage returns to 2.
            mCurPage--;
            mHttpGetRoomListRequest.cancel();
            mHttpGetRoomListRequest = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending delayed search so it cannot run against views that are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
    }

    private void initVariables() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys default to empty strings.
            mCommunityId = bundle.getString(KEY_COMMUNITY_ID, "");
            mCommunityName = bundle.getString(KEY_COMMUNITY_NAME, "");
        }

        // 获取当前登录用户信息
        mAuthManager = App.getInstance().mAuthorizeManager;
        mUserInfo = mAuthManager.getUserInfo();

        mDataSource = new ArrayList<RoomModel>();
    }

    private void findViews() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mGridView = (GridView) mRootView.findViewById(R.id.gridview);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptr_layout);
        mBuildingAddressTextView = (TextView) mRootView.findViewById(R.id.address);
        mEtKeyWord = (EditText) mRootView.findViewById(R.id.et_keyword);
    }

    private void initViews() {
        mDataAdapter = new UnlockRoomListAdapter(getActivity(), R.layout.room_list_item, mDataSource);
        mGridView.setAdapter(mDataAdapter);
        // Shows the community name stored by FileService, or empty text when none is stored.
        mBuildingAddressTextView.setText(TextUtils.isEmpty(FileService.takeCommunityName()) ? "" : FileService.takeCommunityName());
    }

    private void initData() {
    }

    private void initListener() {
        mGridView.setOnItemClickListener(mOnItemClickListener);

        mPtrClassicFrameLayout.setPtrHandler(new MyPtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });

        mRootView.findViewById(R.id.search_button_text).setOnClickListener(this);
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
        // 加载网络数据
        mCurPage = 0;
        loadNextPage();
    }

    private void loadNextPage() {
        // If a request is still stored after cancelHttpRequest, no new one is made, so this method
        // never holds two page requests at once.
        cancelHttpRequest(mHttpGetRoomListRequest);

        if (mHttpGetRoomListRequest != null) return;

        final String keyword = mEtKeyWord.getText().toString();
        mCurPage++;
        // The page number is captured in a final local so each callback can restore the counter to
        // page - 1 even if mCurPage has changed meanwhile.
        final int page = mCurPage;
        mHttpGetRoomListRequest = new HttpGetRoomListRequest(mCommunityId, mCurPage + "", keyword,
                mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object body) {
                // The stored request is cleared before the isKill check, so a finished request
                // never blocks the next loadNextPage.
                mHttpGetRoomListRequest = null;

                if (isKill()) {
                    return;
                }

                mPtrClassicFrameLayout.refreshComplete();

                if (body instanceof RoomJsonEntity) {
                    RoomJsonEntity entity = (RoomJsonEntity) body;
                    // When isV2() is true the grid shows only this response's rooms; otherwise
                    // each page is added after the existing items.
                    if (isV2()) {
                        mDataSource.clear();
                    }
                    if (entity.getData() != null) {
                        mDataSource.addAll(entity.getData());
                    }

                    // Two rows of blank items follow each loaded page; with 3 columns that is 6
                    // placeholder rooms.
                    addOneLineBlankData();
                    addOneLineBlankData();

                    mDataAdapter.notifyDataSetChanged();

                } else {
                    // A body of any other type is reported as a network error, but the page
                    // counter is not rolled back.
                    showToast(getString(R.string.network_error));
                }
            }

            @Override
            public void onError() {
                mHttpGetRoomListRequest = null;
                // Steps back to the page before this one so the next load retries it.
                mCurPage = page - 1;
                if (isKill()) {
                    return;
                }
                mPtrClassicFrameLayout.refreshComplete();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onFailed() {
                mHttpGetRoomListRequest = null;
                mCurPage = page - 1;
                if (isKill()) {
                    return;
                }
                mPtrClassicFrameLayout.refreshComplete();
                showToast(getString(R.string.network_error));
            }
        });

        // If the request cannot be started, the stored request and the counter are rolled back
        // here.
        if (!mHttpGetRoomListRequest.executeAsync()) {
            mHttpGetRoomListRequest = null;
            mCurPage = page - 1;
        }
    }

    private void addOneLineBlankData() {
        List<RoomModel> models = new ArrayList<RoomModel>();
        // Adds one blank item per grid column, so each call adds one full row of items with empty
        // id and name and a zero account count.
        int numColumns = getResources().getInteger(R.integer.room_numColumns);
        for (int i = 0; i < numColumns; i++) {
            RoomModel model = new RoomModel();
            model.setEffAccountCountOfRoom(0);
            model.setId("");
            model.setName("");
            models.add(model);
        }
        mDataSource.addAll(models);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // If getItem returns null nothing opens; a failed cast or lookup is printed and
                // ignored.
                RoomModel item = (RoomModel) mDataAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                openCardListFragment(item.getId(), item.getName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_button_text) {
            // The search button opens the card list for the whole community rather than for a
            // single room.
            openCardListFragment(mCommunityId, mCommunityName);
        }
    }

    /**
     * Room IDs and names go under the community keys as well, so the card list gets either a room
     * or the community under the same two keys.
     */
    private void openCardListFragment(String communityID, String communityName) {
        UnlockCardsFragment fragment = new UnlockCardsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COMMUNITY_ID, communityID);
        bundle.putString(KEY_COMMUNITY_NAME, communityName);
        fragment.setArguments(bundle);
        // Shown through mFragmentManager, with the class's simple name as the tag.
        fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
    }

    private TextWatcher mSearchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Removing the pending message first restarts the 750 ms wait on each edit; three
            // keystrokes 200 ms apart fire one search 750 ms after the third.
            mHandler.removeMessages(MSG_SEARCH);
            mHandler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_START_DELAY);
        }
    };


}
