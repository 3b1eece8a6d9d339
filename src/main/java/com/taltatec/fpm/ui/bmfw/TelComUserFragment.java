/*
 * Shows a paged, keyword-filtered list of communities; tapping a row opens TelComUserListFragment
 * for it. Typing is debounced through the handler's MSG_SEARCH message, which clears the list and
 * reloads from page 1, and the list footer asks for the next page. After each non-empty page, a
 * delayed MSG_LOAD_USER_COUNT starts a background thread. That thread fetches each row's network
 * user count synchronously, applies it on the handler thread and then refreshes the adapter.
 * onPause cancels the list request and interrupts that thread.
 */
package com.taltatec.fpm.ui.bmfw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.LanvoMexComHouseListEntity;
import com.taltatec.fpm.bean.models.v2.LanvoMexComHouseModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetNetworkUserCountRequest;
import com.taltatec.fpm.http.v2.HttpGetTelComCommunityListRequest;
import com.taltatec.fpm.ui.adapter.v2.LanvoMexComHouseListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

public class TelComUserFragment extends BaseDialogFragment
        implements View.OnClickListener {
    /**
     * Debounce delay in milliseconds. Each edit drops the pending MSG_SEARCH and reposts it, so a
     * search starts 750 ms after the last keystroke.
     */
    private static final int SEARCH_START_DELAY = 750;
    private static final int MSG_SEARCH = 1;
    private static final int MSG_LOAD_NEXT_PAGE = 2;
    private static final int MSG_LOAD_USER_COUNT = 3;
    private static final int MSG_UPDATE_NETUSER_COUNT = 123456;
    private View mRootView;
    private Toolbar mToolbar;
    private FooterLoadListView mListView;
    /**
     * Backs the adapter and is changed only on the handler thread. The count thread works on a
     * copy.
     */
    private List<LanvoMexComHouseModel> mDataSource;
    private LanvoMexComHouseListAdapter mListAdapter;
    private EditText mEtKeyWord;
    /**
     * The running count thread; killThread interrupts it and clears the field.
     */
    private Thread mQueryNetUserCountThread;

    /**
     * The last page that loaded, where 0 means none yet.
     */
    private int mCurPage;
    private HttpGetTelComCommunityListRequest mHttpGetCommunityListRequest;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any exception in a branch is logged, and the message is reported as unhandled.
            try {
                if (MSG_UPDATE_NETUSER_COUNT == msg.what) {
                    mListAdapter.notifyDataSetChanged();
                    return true;
                } else if (MSG_SEARCH == msg.what) {
                    // Resets the list and counter, so the following loadPage(true) asks for page
                    // 1.
                    mDataSource.clear();
                    mListAdapter.notifyDataSetChanged();
                    mCurPage = 0;
                    loadPage(true);
                    return true;
                } else if (MSG_LOAD_NEXT_PAGE == msg.what) {
                    loadPage(true);
                    return true;
                } else if (MSG_LOAD_USER_COUNT == msg.what) {
                    queryNetUserCount();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    public TelComUserFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only once and reuses it on later calls.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.telcom_user_manager, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the list must exist before the adapter is built, and the views before
        // initViews. initLoadData comes last because it uses the adapter and list view.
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
        cancelHttpRequest(mHttpGetCommunityListRequest);
        // Also stops any count thread, so it does not keep issuing requests while paused.
        killThread();
    }

    private void initVariables() {
        mDataSource = new ArrayList<>();
        mCurPage = 0;
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mEtKeyWord = (EditText) mRootView.findViewById(R.id.et_keyword);
    }

    private void initViews() {
        mListAdapter = new LanvoMexComHouseListAdapter(getActivity(), R.layout.telcom_user_manager_list_item, mDataSource);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // Waits the list_footer_header_refresh_duration resource before asking for the
                // next page.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });

        mEtKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Restarts the debounce timer on every edit.
                mHandler.removeMessages(MSG_SEARCH);
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_START_DELAY);
            }
        });
    }

    private void initLoadData() {
        mDataSource.clear();
        mListAdapter.notifyDataSetChanged();
        // Resets the counter before refresh(), so a loadPage(true) that follows asks for page 1.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadPage(final boolean loadNextPage) {
        // Cancels the earlier list request, so only one is in flight.
        cancelHttpRequest(mHttpGetCommunityListRequest);
        // Pages are counted from 1: the counter starts at 0, and the page after it is asked for;
        // it becomes the counter only once it has loaded.
        final int requestedPage = loadNextPage ? mCurPage + 1 : mCurPage;
        // The keyword is read when the request is built, not when it completes.
        final String keyWord = mEtKeyWord.getText().toString();
        mHttpGetCommunityListRequest = new HttpGetTelComCommunityListRequest(mUserInfo.getUid(),
                mUserInfo.getAccessToken(), getRoleCurrentUser(), requestedPage, keyWord,
                new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false, null);
                mListView.refreshComplete();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                setProgressDialog(false, null);
                mListView.refreshComplete();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object object) {
                setProgressDialog(false, null);
                mListView.refreshComplete();
                // The counter advances even when the page is empty or has no data. For example,
                // with mCurPage 2 and page 3 empty, the counter becomes 3 and the next load asks
                // for page 4.
                mCurPage = requestedPage;
                if (object instanceof LanvoMexComHouseListEntity) {
                    LanvoMexComHouseListEntity entity = (LanvoMexComHouseListEntity) object;
                    if (entity.getData() != null) {
                        if (entity.getData().size() > 0) {
                            mDataSource.addAll(entity.getData());
                            mListAdapter.notifyDataSetChanged();
                            // Reschedules the count query 500 ms after each non-empty page, so
                            // pages that arrive in quick succession lead to a single thread run.
                            mHandler.removeMessages(MSG_LOAD_USER_COUNT);
                            mHandler.sendEmptyMessageDelayed(MSG_LOAD_USER_COUNT, 500);
                        }
                    }
                } else {
                    showToast(getString(R.string.network_error));
                }
            }
        });
        if (!mHttpGetCommunityListRequest.executeAsync()) {
            // If the request does not start, the field is cleared and no progress dialog is shown.
            mHttpGetCommunityListRequest = null;
        } else {
            setProgressDialog(true, "");
        }
    }

    private void queryNetUserCount() {
        // Interrupts and drops any earlier thread before starting a new one.
        killThread();
        // The copy is taken on the handler thread, so later additions to mDataSource do not
        // disturb the background loop.
        final List<LanvoMexComHouseModel> snapshot = new ArrayList<>(mDataSource);
        mQueryNetUserCountThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Iterates a copy of the list from a background thread and applies each count
                    // on the handler thread; a failure on one item is logged and the loop
                    // continues with the next.
                    for (LanvoMexComHouseModel model : snapshot) {
                        try {
                            // No listener is passed because the result is taken synchronously from
                            // executeSync.
                            HttpGetNetworkUserCountRequest request = new HttpGetNetworkUserCountRequest(model.getId(), mUserInfo.getAccessToken(), null);
                            SjResponseEntity entity = (SjResponseEntity) request.executeSync();
                            if (entity.getStatus() == HttpRequest.CODE_V2_STATUS_OK) {
                                final LanvoMexComHouseModel target = model;
                                // A value that is not an integer throws, and the inner catch skips
                                // that row.
                                final int count = Integer.parseInt(entity.getData());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The setter runs on the handler thread. These posts are
                                        // queued ahead of MSG_UPDATE_NETUSER_COUNT, so every count
                                        // is applied before the adapter refreshes.
                                        target.setNetUserCount(count);
                                    }
                                });
                            }
                           // Each request is cancelled once its result has been read; a request
                           // that throws first is skipped by the catch.
                           request.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //update ui
                    if (!isKill()) {
                        // Refreshes the adapter once after the loop, and only while isKill() is
                        // false.
                        mHandler.sendEmptyMessage( MSG_UPDATE_NETUSER_COUNT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            mQueryNetUserCountThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            // If the thread fails to start, the field is cleared so a later call starts fresh.
            killThread();
        }
    }

    private void killThread() {
        if(mQueryNetUserCountThread != null){
            try {
                mQueryNetUserCountThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block clears the field even if interrupt throws.
                mQueryNetUserCountThread = null;
            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores rapid repeat taps so two detail dialogs are not opened.
            if (isFastDoubleClick()){
                return;
            }

            try {
                // A failed cast or lookup is caught and logged, and no dialog opens.
                LanvoMexComHouseModel model = (LanvoMexComHouseModel) mListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The detail fragment receives the row's model under the key "model".
                bundle.putSerializable("model", model);
                TelComUserListFragment fragment = new TelComUserListFragment();
                fragment.setArguments(bundle);
                fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View view) {

    }

    private void initToolbar() {

    }

    private void initData() {

    }
}
