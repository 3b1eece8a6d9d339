/*
 * Shows the rent history of one room, paged, with a keyword box that filters it. The house id,
 * room id and address come from the fragment arguments, and the fragment exits if any of them is
 * missing. loadNextPage sends one request at a time for the next page with the current keyword,
 * and successful pages are appended to mDataSource. Typing in the keyword box is debounced through
 * mHandler. Once the text stops changing, the handler bumps mSearchId, cancels the current
 * request, clears the list and starts again at page 1. Callbacks from older searches see a
 * different mSearchId and do nothing.
 */
package com.taltatec.fpm.ui.renthistory.v2;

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
import android.widget.EditText;
import android.widget.TextView;

import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjRoomRentHistoryEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetRoomRentHistoryRequest;
import com.taltatec.fpm.ui.adapter.RoomRentHistoryListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function :V2房屋出租历史界面(单个出租屋)
 */
public class SjRoomRentHistoryFragment extends BaseDialogFragment {
    /**
     * Message code for the debounced keyword search. SEARCH_START_DELAY is the quiet time, in
     * milliseconds, that the text must stay unchanged before that search runs.
     */
    private static final int MSG_SEARCH = 1;
    private static final int SEARCH_START_DELAY = 750;

    //房屋ID
    private String mHouseId;
    //房间ID
    private String mRoomId;
    //房屋地址
    private String mAddress;

    //请求对象
    private HttpGetRoomRentHistoryRequest mHttpGetRoomRentHistoryRequest;
    //数据源
    private List<SjRoomRentHistoryEntity.Data.Rows> mDataSource;
    //当前页码
    private int mCurPage;
    //布局实例
    private View mRootView;
    //列表实例
    private FooterLoadListView mListView;
    //适配器
    private RoomRentHistoryListAdapter mListAdapter;
    //当前搜索序号
    private int mSearchId;

    //Toolbar
    private Toolbar mToolbar;

    private TextView mBuildingAddressTextView;
    private EditText mEtKeyWord;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs a fresh search. Incrementing mSearchId first makes every callback of the
            // cancelled request ignore itself. Clearing the field lets the new request past
            // loadNextPage's single-request guard, and resetting mCurPage to 0 makes that request
            // ask for page 1.
            if(MSG_SEARCH == msg.what){
                mSearchId++;
                cancelHttpRequest(mHttpGetRoomRentHistoryRequest);
                mHttpGetRoomRentHistoryRequest = null;
                mDataSource.clear();
                mListAdapter.notifyDataSetChanged();
                mCurPage = 0;
                loadNextPage();
                return true;
            }

            return false;
        }
    });

    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing the pending message before posting a new one restarts the 750 ms wait on
            // every edit. For example, typing three characters 200 ms apart triggers a single
            // search 750 ms after the third one.
            mHandler.removeMessages(MSG_SEARCH);
            mHandler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_START_DELAY);
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once; later calls return the same root view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.sj_history_room_rent, container, false);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mDataSource is created here before initViews gives it to the adapter. The list and
        // keyword listeners are attached before initLoadData starts the first refresh.
        initVariables();    //初始化各种所需要的变量

        findViews();    //获取界面上的各个组件实例

        initViews();

        initToolbar();

        initListener();     //初始化各种监听

        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the in-flight page request through the base class helper when the fragment
        // pauses.
        cancelHttpRequest(mHttpGetRoomRentHistoryRequest);
    }

    /**
     * 初始化各个变量
     */
    private void initVariables() {
        mDataSource = new ArrayList<>();
        mCurPage = 0;

        Bundle arguments = getArguments();
        // All three arguments are required. If the bundle is missing or any value is null or
        // empty, the fragment closes itself and the id and address fields stay null.
        if (arguments == null || TextUtils.isEmpty(arguments.getString(Constants.KEY_ROOM_RENT_HISTORY_HOUSE_ID)) || TextUtils.isEmpty(arguments.getString(Constants.KEY_ROOM_RENT_HISTORY_ROOM_ID)) || TextUtils.isEmpty(arguments.getString(Constants.KEY_ROOM_RENT_HISTORY_ADDRESS))) {
            exitSelf();
            return;
        }
        mHouseId = arguments.getString(Constants.KEY_ROOM_RENT_HISTORY_HOUSE_ID);
        mRoomId = arguments.getString(Constants.KEY_ROOM_RENT_HISTORY_ROOM_ID);
        mAddress = arguments.getString(Constants.KEY_ROOM_RENT_HISTORY_ADDRESS);
    }

    /**
     * 初始化界面上的各个组件实例
     */
    private void findViews() {
        //数据表
        mListView = mRootView.findViewById(R.id.id_list_view);
        //Toolbar
        mToolbar = mRootView.findViewById(R.id.toolbar);

        mBuildingAddressTextView = mRootView.findViewById(R.id.address);
        mEtKeyWord = mRootView.findViewById(R.id.et_keyword);
    }

    private void initViews() {
        mListAdapter = new RoomRentHistoryListAdapter(getActivity(), R.layout.sj_history_room_rent_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
        mBuildingAddressTextView.setText(mAddress);
    }

    /**
     * 初始化各种监听
     */
    private void initListener() {
        // Each load event waits for the list_footer_header_refresh_duration resource, in
        // milliseconds, before fetching the next page.
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Every edit of the keyword box goes through the debounce in mSearchTextWatcher rather
        // than querying directly.
        mEtKeyWord.addTextChangedListener(mSearchTextWatcher);
    }

    /**
     * 初始化加载数据
     */
    private void initLoadData() {
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadNextPage() {
        // Only one page request may be outstanding. The field is cleared in each callback of the
        // current search, when executeAsync fails, and by the debounced search.
        if (mHttpGetRoomRentHistoryRequest != null) {
            return;//当前存在一个获取数据的线程
        }

        // The page and the current mSearchId are captured for the callbacks. The keyword is read
        // from the box at send time, so each page uses the text present when that page was
        // requested.
        mCurPage += 1;
        final int page = mCurPage;
        String keyword = mEtKeyWord.getText().toString();
        final int searchId = mSearchId;

        mHttpGetRoomRentHistoryRequest = new HttpGetRoomRentHistoryRequest(mHouseId, mRoomId, keyword, mCurPage, mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // A callback from a superseded search returns here without touching shared state,
                // because the handler has already cleared the request and reset the page for the
                // new search.
                if (searchId != mSearchId) {
                    return;
                }
                //表明当前请求已经完毕
                mHttpGetRoomRentHistoryRequest = null;
                // Rolling back to the captured page means the next load retries the same page; for
                // example, a failed page 3 sets mCurPage back to 2.
                mCurPage = page - 1;

                if (isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                if (searchId != mSearchId) {
                    return;
                }
                //表明当前请求已经完毕
                mHttpGetRoomRentHistoryRequest = null;
                mCurPage = page - 1;

                if (isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object result) {
                if (searchId != mSearchId) {
                    return;
                }
                //表明当前请求已经完毕
                mHttpGetRoomRentHistoryRequest = null;

                if (isKill()) {
                    return;
                }

                setProgressDialog(false, "");
                mListView.refreshComplete();
                // Rows are appended, so the list grows page by page until a new search clears it.
                // When the status is not CODE_V2_STATUS_OK, or reading the data throws, the server
                // message is shown, or the generic request_error text if the message is empty. A
                // result of any other type shows nothing.
                if (result instanceof SjRoomRentHistoryEntity) {
                    SjRoomRentHistoryEntity entity = (SjRoomRentHistoryEntity) result;
                    try {
                        if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK) {
                            if (entity.getData() != null) {
                                if (entity.getData().getTotal() > 0) {
                                    mDataSource.addAll(entity.getData().getRows());
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (TextUtils.isEmpty(entity.getMessage())) {
                        showToast(getString(R.string.request_error));
                    } else {
                        showToast(entity.getMessage());
                    }
                }
            }
        });

        // If executeAsync reports false, the request field and page are rolled back as in
        // onFailed; the progress dialog is shown only for a request that started.
        if (!mHttpGetRoomRentHistoryRequest.executeAsync()) {
            mHttpGetRoomRentHistoryRequest = null;
            mCurPage = page - 1;

            mListView.refreshComplete();
            setProgressDialog(false, "");
        } else {
            setProgressDialog(true, "");
        }
    }

    private void initToolbar() {

    }
}
