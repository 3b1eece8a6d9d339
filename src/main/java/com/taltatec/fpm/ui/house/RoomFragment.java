/*
 * Shows the rooms of the stored community in a full-screen grid and loads them one page at a time
 * as the user pulls to load more. Each list request raises mCurPage first. Its success callback
 * replaces the list on page 1 and appends on later pages, then pads mDataSource, which the adapter
 * shares, with blank rows. mHandler debounces keyword searches and delays the reload that follows
 * a sync. The per-room popup menu stores the tapped position in mSelectPosition, and delete and
 * modify read it. In select mode a tap hands the room id to a listener and dismisses. Otherwise it
 * opens GuestFragment for that room.
 */
package com.taltatec.fpm.ui.house;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatec.fpm.App;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.ErrorJsonEntity;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.bean.entity.v1.RoomJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpAddRoomRequest;
import com.taltatec.fpm.http.v1.HttpDeleteRoomRequest;
import com.taltatec.fpm.http.v1.HttpGetRoomListRequest;
import com.taltatec.fpm.http.v1.HttpModifyRoomRequest;
import com.taltatec.fpm.http.v2.HttpGetSyncRoomRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.SjUiConfig;
import com.taltatec.fpm.ui.adapter.RoomListAdapter;
import com.taltatec.fpm.ui.collection.SjRoomAddDialogFragmentNew;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.ui.guest.GuestFragment;
import com.taltatec.fpm.ui.widget.MyGridView;
import com.taltatec.fpm.ui.widget.MyPtrDefaultHandler;
import com.taltatec.fpm.utils.PermissionUtils;
import com.taltatec.fpm.utils.SystemUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs as a full-screen dialog and is the click listener for both the add-room button and the sync
 * button.
 */
public class RoomFragment extends BaseDialogFragment implements View.OnClickListener {

    private Toolbar mToolbar;
    private MyGridView mGridView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RoomListAdapter mDataAdapter;
    /**
     * Last page number requested. loadNextPage increments it before sending, so setting it to 0
     * and calling loadNextPage requests page 1, and the page-1 result replaces the list.
     */
    private int mCurPage;
    /**
     * Backing list handed to RoomListAdapter in initViews. The fragment changes it directly and
     * then calls notifyDataSetChanged. It holds the real rooms followed by blank placeholder rows
     * whose ids are empty.
     */
    private List<RoomModel> mDataSource;
    private String mCommunityId;
    /**
     * Adapter position of the room whose menu was opened, read from the tapped view's tag. -1
     * means no selection. Delete and modify set it back to -1 once their request ends.
     */
    private int mSelectPosition;
    private EditText mEtKeyWord;
    private TextView mBuildingAddressTextView;
    private TextView mBtnSyncRoom;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setFullScreen(true);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Inflated once per fragment instance and returned again on later onCreateView calls, so
     * findViews always finds the same view objects.
     */
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.room, container, false);
        }

        return mRootView;
    }

    /**
     * The init steps depend on this order. initVariables sets the arguments, user and list.
     * findViews must run before the later steps touch views. initListener runs after initViews so
     * its button visibility wins. initLoadData comes last because the request reads the keyword
     * field and the user's token.
     */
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
        hideKeyboardFrom();
    }

    @Override
    public void onPause() {
        super.onPause();

        // List, add, delete and sync requests are cancelled on pause. The modify request is left
        // alone here and is cancelled only in onDestroy.
        cancelHttpRequest(mHttpAddRequest);
        cancelHttpRequest(mHttpDeleteRequest);
        cancelHttpRequest(mHttpGetRoomListRequest);
        cancelHttpRequest(mHttpGetSyncRoomRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message, so a debounced search or a delayed post-sync
        // reload cannot run after the views are destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
        cancelHttpRequest(mHttpModifyRequest);
    }


    /**
     * When true, a tap returns the room id through the listener and dismisses, the add button is
     * hidden, and the toolbar shows the select-room title instead of the title view.
     */
    private boolean isRoomSelectMode = false;
    /**
     * Argument keys read by initVariables: a boolean for select mode and a Serializable listener.
     */
    public static final String ROOM_IS_SELECT = "is_select_mode";
    public static final String ROOM_SELECT_LISTENER = "listener";

    private void initVariables() {
        mCommunityId = FileService.getCommunityId();

        // Select mode comes from the arguments. The selection callback is the one set through
        // setOnRoomItemSelectedListener, or else one that travels through the Bundle as a
        // Serializable; a failed cast leaves it null rather than crashing.
        final Bundle bundle = getArguments();
        if (null != bundle) {
            isRoomSelectMode = bundle.getBoolean(ROOM_IS_SELECT, false);
            try {
                if (bundle.containsKey(ROOM_SELECT_LISTENER)) {
                    mOnRoomItemSelectedListener = (OnRoomItemSelectedListener) bundle.getSerializable(ROOM_SELECT_LISTENER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The user info taken here supplies the token type, access token and role used by every
        // request and by the button checks in initViews.
        this.mAuthManager = App.getInstance().mAuthorizeManager;
        this.mUserInfo = mAuthManager.getUserInfo();

        mDataSource = new ArrayList<>();
    }

    private void findViews() {
        mToolbar = mRootView.findViewById(R.id.toolbar);
        mGridView = mRootView.findViewById(R.id.gridview);
        mPtrClassicFrameLayout = mRootView.findViewById(R.id.ptr_layout);
        mBuildingAddressTextView = mRootView.findViewById(R.id.address);
        mEtKeyWord = mRootView.findViewById(R.id.et_keyword);
        mBtnSyncRoom = mRootView.findViewById(R.id.sync_room);
    }

    private void initViews() {
        mDataAdapter = new RoomListAdapter(getActivity(), R.layout.room_list_item, mDataSource);
        mGridView.setAdapter(mDataAdapter);

        // The ternary shows an empty string when the stored community name is null or empty.
        mBuildingAddressTextView.setText(TextUtils.isEmpty(FileService.takeCommunityName()) ? "" : FileService.takeCommunityName());

        // Admins never get the add button from this method. Other roles get it only under the new
        // API and with add-room permission. initListener runs afterwards and can hide it again.
        if (TaltaTecAuthorizationUtils.isAdminRole(mUserInfo.getRole())) {
            (mRootView.findViewById(R.id.add_room_button)).setVisibility(View.GONE);
        } else {
            if (isNewAPI()) {
                if (TaltaTecAuthorizationUtils.hasAddRoomPermission(getRoleCurrentUser())) {
                    (mRootView.findViewById(R.id.add_room_button)).setVisibility(View.VISIBLE);
                }
            }
        }
        SjUiConfig.setPtrDefaultConfig(mPtrClassicFrameLayout);
    }


    /**
     * item 更多监听
     */
    private View.OnClickListener mItemMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The more button carries its adapter position as an Integer tag. A missing or
                // non-Integer tag throws and is swallowed here, so mSelectPosition stays unchanged
                // and no menu appears.
                mSelectPosition = (Integer) v.getTag();
                showPopupMenu(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Blank placeholder rows have an empty id, so taps on them stop at the next check.
            RoomModel roomModel = (RoomModel) mDataAdapter.getItem(position);

            try {
                if (TextUtils.isEmpty(roomModel.getId()))
                    return;

                // Select mode never opens the guest screen. It reports the id and closes this
                // dialog, and it still closes when no listener is set.
                if (isRoomSelectMode) {
                    if (null != mOnRoomItemSelectedListener) {
                        mOnRoomItemSelectedListener.onItemSelected(roomModel.getId());
                    }

                    dismissAllowingStateLoss();

                    return;
                }

                // The chosen room is stored in FileService before GuestFragment opens. The address
                // argument is the community name followed by the room name, for example "A" and
                // "101" give "A101".
                FileService.setRoomModel(roomModel);

                Bundle bundle = new Bundle();
                bundle.putString(GuestFragment.ROOM_ID, roomModel.getId());
                bundle.putString(GuestFragment.HOUSE_ID, mCommunityId);
                bundle.putString(GuestFragment.ADDRESS, FileService.takeCommunityName() + roomModel.getName());

                GuestFragment guestsFragment = new GuestFragment();
                guestsFragment.setArguments(bundle);
                guestsFragment.show(mFragmentManager, guestsFragment.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * item 弹出menu 监听
     */
    private MenuItem.OnMenuItemClickListener mOnMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Popup clicks are routed through onContextItemSelected, so popup and context menu
            // events share the same delete and modify handling.
            onContextItemSelected(item);
            return true;
        }
    };

    private UserInfo mUserInfo;
    private TaltaTecAuthorizationUtils mAuthManager;


    /**
     * 搜索关键字变化监听
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit cancels the pending search and schedules a new one, so typing "101"
            // quickly sends a single search 750 ms after the last key.
            mHandler.removeMessages(MSG_SEARCH);
            mHandler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_START_DELAY);
        }
    };

    /**
     * Milliseconds the sync button stays disabled before the list is reloaded.
     */
    private static final int SYNC_HOLD_WAIT = 3000;

    private static final int MSG_SEARCH = 1;
    /**
     * Milliseconds of typing pause before a keyword search starts.
     */
    private static final int SEARCH_START_DELAY = 750;
    private static final int MSG_SYNC_COMPLETE = 2;


    // 处理handler信息
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Once the fragment is killed, messages are reported as unhandled and no views are
            // touched.
            if (isKill()) {
                return false;
            } else {
                if (MSG_SEARCH == msg.what) {
                    // A new keyword clears the grid at once, so old results disappear before page
                    // 1 of the search arrives.
                    mDataSource.clear();
                    mDataAdapter.notifyDataSetChanged();
                    mCurPage = 0;
                    loadNextPage();
                    return true;
                } else if (MSG_SYNC_COMPLETE == msg.what) {
                    setProgressDialog(false, "");

                    mBtnSyncRoom.setEnabled(true);

                    // After a sync the list is not cleared first. Requesting page 1 lets the list
                    // callback replace the contents when the answer arrives.
                    mCurPage = 0;
                    loadNextPage();

                    return true;
                }
            }
            return false;
        }
    });

    private void initListener() {
        mGridView.setOnItemClickListener(mOnItemClickListener);

        // Only load-more is handled. The next page is fetched after a delay read from an integer
        // resource.
        mPtrClassicFrameLayout.setPtrHandler(new MyPtrDefaultHandler() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });

        View createRoomBtn = mRootView.findViewById(R.id.add_room_button);
        // Select mode and the new API both hide the add button. Because this runs after initViews,
        // it overrides any visibility set there.
        if (isRoomSelectMode)
            createRoomBtn.setVisibility(View.GONE);

        // 新版接口下隐藏添加房间按钮
        if (isNewAPI()) {
            createRoomBtn.setVisibility(View.GONE);
        }

        createRoomBtn.setOnClickListener(this);
        mEtKeyWord.addTextChangedListener(mSearchTextWatcher);

        mBtnSyncRoom.setOnClickListener(this);
    }

    private void initToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Outside select mode the sync button is made visible, so select mode never offers sync.
        if (isRoomSelectMode) {
            mToolbar.setTitle(R.string.select_room);
            mRootView.findViewById(R.id.title).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.sync_room).setVisibility(View.VISIBLE);
        }
    }

    private void initLoadData() {
        mCurPage = 0;

        loadNextPage();
    }

    private void initData() {

    }

    private HttpGetRoomListRequest mHttpGetRoomListRequest;

    private void loadNextPage() {
        // Cancelling first keeps at most one list request in flight, so a new search or reload
        // replaces an older page request.
        cancelHttpRequest(mHttpGetRoomListRequest);
        String keyWord = mEtKeyWord.getText().toString();
        // Pages start at 1 and are sent as a string. From mCurPage 0 this sends "1", and the next
        // load-more sends "2".
        mCurPage++;
        mHttpGetRoomListRequest = new HttpGetRoomListRequest(mCommunityId, "" + mCurPage, keyWord,
                mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                // Each callback clears the field before the kill check, so it only ever refers to
                // a request still running.
                mHttpGetRoomListRequest = null;

                if (isKill())
                    return;

                // Ends the pull-to-load footer state on every reply, whether or not rows came
                // back.
                mPtrClassicFrameLayout.refreshComplete();

                if (object instanceof RoomJsonEntity) {
                    // Page 1 clears the list; later pages drop the trailing blank rows and append.
                    // mCurPage has already been advanced by loadNextPage before this callback runs.
                    if (1 == mCurPage) {
                        mDataSource.clear();
                    } else {
                        // Walks back from the end and drops rows with an empty id until it meets a
                        // real room. With 5 rooms and two blank rows of 3 columns (11 entries), it
                        // removes 6 entries and stops at index 4, so the new page follows room 5
                        // directly.
                        for (int i = mDataSource.size() - 1; i >= 0 && TextUtils.isEmpty(mDataSource.get(i).getId()); i--) {
                            mDataSource.remove(i);
                        }
                    }
                    RoomJsonEntity jsonEntity = (RoomJsonEntity) object;
                    if (null != jsonEntity.getData()) {
                        mDataSource.addAll(jsonEntity.getData());
                    }

                    // 末尾补两行空白占位数据
                    addOneLineBlankData();
                    addOneLineBlankData();

                    // One notify covers the clear or trim, the append and the padding together.
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    // Any other response type is shown as a network error, and the list stays as
                    // it was.
                    showToast(getString(R.string.network_error));
                }
            }

            @Override
            public void onError() {
                mHttpGetRoomListRequest = null;

                if (isKill())
                    return;

                mPtrClassicFrameLayout.refreshComplete();

                showToast(getString(R.string.network_error));
            }

            @Override
            public void onFailed() {
                mHttpGetRoomListRequest = null;

                if (isKill())
                    return;

                mPtrClassicFrameLayout.refreshComplete();

                showToast(getString(R.string.network_error));
            }
        });

        // When executeAsync returns false, the field is cleared at once because no callback will
        // clear it.
        if (!mHttpGetRoomListRequest.executeAsync()) {
            mHttpGetRoomListRequest = null;
        }
    }

    /**
     * Locks the sync button and posts MSG_SYNC_COMPLETE after SYNC_HOLD_WAIT. The handler then
     * hides the progress dialog, re-enables the button and reloads page 1.
     */
    private void setAfterSyncRequest() {
        mBtnSyncRoom.setEnabled(false);

        mHandler.sendEmptyMessageDelayed(MSG_SYNC_COMPLETE, SYNC_HOLD_WAIT);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps on the add and sync buttons.
        if (mButtonUtils.isFastDoubleClick()) {
            return;
        }

        final int id = v.getId();

        if (id == R.id.add_room_button) {
            // The new API opens the room-add dialog fragment, while the older path asks for a
            // 4-digit room number in a simple text dialog.
            if (isNewAPI()) {
                addRoomV2();
            } else {
                addRoom();
            }
        } else if (id == R.id.sync_room) {
            syncRoom();
        }
    }

    private void addOneLineBlankData() {
        List<RoomModel> blankData = new ArrayList<>();

        // One placeholder per grid column makes one full blank row. With 3 columns each call adds
        // 3 models with empty id and name and an account count of 0.
        int columnCount = getResources().getInteger(R.integer.room_numColumns);

        for (int i = 0; i < columnCount; i++) {
            RoomModel model = new RoomModel();
            model.setEffAccountCountOfRoom(0);
            model.setId("");
            model.setName("");
            blankData.add(model);
        }

        mDataSource.addAll(blankData);
    }

    /*显示PopupMenu*/
    private void showPopupMenu(View v) {
        // The popup is anchored below the tapped item's view and inflates R.menu.room.
        // mSelectPosition must already be set by the more button's listener.
        PopupMenu popup = new PopupMenu(getActivity(), v, Gravity.BOTTOM);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.room, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mOnMenuItemClickListener.onMenuItemClick(item);

                return true;
            }
        });

        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {

            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });

        popup.show();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu events are ignored while the fragment is not the visible one.
        if (!getUserVisibleHint()) {
            return false;
        }

        final int id = item.getItemId();

        if (id == R.id.action_delete) {
            deleteRoom();

            return true;
        } else if (id == R.id.action_modify) {
            modifyRoom();

            return true;
        }

        return false;
    }

    private HttpDeleteRoomRequest mHttpDeleteRequest;
    private void deleteRoom() {
        // -1 means nothing is selected, for example after a previous delete or modify has
        // finished.
        if (mSelectPosition == -1) {
            return;
        }

        // The model is captured here, so the confirm dialog's request deletes this room even if
        // the list changes while the dialog is open.
        final RoomModel model = (RoomModel) mDataAdapter.getItem(mSelectPosition);
        if (null == model) {
            return;
        }

        AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
        builder.setTitle(String.format(getString(R.string.alert_title_delete_room_fmt), model.getName()));
        builder.setMessage(R.string.alert_delete_room);
        builder.setPositiveButton(R.string.delete,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Checked again on confirm, because other request callbacks reset the
                        // shared position to -1.
                        if (mSelectPosition == -1){
                            return;
                        }

                        cancelHttpRequest(mHttpDeleteRequest);

                        mHttpDeleteRequest = new HttpDeleteRoomRequest(model.getId(),
                            mUserInfo.getTokenType(),
                            mUserInfo.getAccessToken(),
                            new OnHttpRequestListener() {
                                @Override
                                public void onSuccess(Object object) {
                                    setProgressDialog(false, "");

                                    // A response that cannot be converted gives the generic
                                    // request-error toast.
                                    JsonEntity jsonEntity = (JsonEntity) HttpRequest.toJsonEntity(object);
                                    if (null != jsonEntity) {
                                        if (HttpRequest.CODE_SUCCESS.equals(jsonEntity.getCode())) {
                                            // On success the row is removed at the saved position
                                            // and the list is not reloaded.
                                            mDataSource.remove(mSelectPosition);
                                            mDataAdapter.notifyDataSetChanged();

                                            showToast(getString(R.string.delete_successfully));
                                        } else if ("401".equals(jsonEntity.getCode())) {
                                            showToast(getString(R.string.delete_room_no_empty));
                                        } else if ("402".equals(jsonEntity.getCode())) {
                                            showToast(getString(R.string.delete_exception));
                                        } else {
                                            showToast(getString(R.string.request_error));
                                        }
                                    } else {
                                        showToast(getString(R.string.request_error));
                                    }

                                    // Every outcome of the request clears the selection.
                                    mSelectPosition = -1;
                                }

                                @Override
                                public void onError() {
                                    mSelectPosition = -1;
                                    showToast(getString(R.string.network_error));

                                    setProgressDialog(false, "");
                                }

                                @Override
                                public void onFailed() {
                                    mSelectPosition = -1;

                                    showToast(getString(R.string.delete_failed));

                                    setProgressDialog(false, "");
                                }
                            });
                        // The progress dialog is shown before executeAsync and hidden again right
                        // away if the request did not start.
                        setProgressDialog(true, "");
                        if (!mHttpDeleteRequest.executeAsync()) {
                            setProgressDialog(false, "");
                        }

                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private HttpModifyRoomRequest mHttpModifyRequest;
    private void modifyRoom() {
        final RoomModel model = (RoomModel) mDataAdapter.getItem(mSelectPosition);
        if (null == model) {
            return;
        }

        // The edit dialog is prefilled with SystemUtils.getRoomNum applied to the selected room's
        // id.
        SimpleEditContentDialog modifyName = new SimpleEditContentDialog(getActivity(), getString(R.string.modify_room_id),
                SystemUtils.getRoomNum(model.getId()),
                new SimpleEditContentDialog.OnButtonClickListener() {

                    @Override
                    public void onOkClick(View contentView, Dialog dialog, String content) {
                        // Empty input only shows a toast and leaves the dialog open. Accepted
                        // input is trimmed before it is sent.
                        if (TextUtils.isEmpty(content)) {
                            showToast(getString(R.string.room_id_not_empty));
                            return;
                        }

                        dialog.dismiss();

                        cancelHttpRequest(mHttpModifyRequest);
                        mHttpModifyRequest = new HttpModifyRoomRequest(model.getId(), content.trim(),
                                mUserInfo.getTokenType(),
                                mUserInfo.getAccessToken(),
                                new OnHttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        setProgressDialog(false, "");

                                        JsonEntity jsonEntity = (JsonEntity) HttpRequest.toJsonEntity(object);
                                        if (null != jsonEntity) {
                                            if (HttpRequest.CODE_SUCCESS.equals(jsonEntity.getCode())) {
                                                // A successful rename reloads from page 1 instead of
                                                // editing the row in place.
                                                mCurPage = 0;
                                                loadNextPage();

                                                showToast(getString(R.string.modify_successfully));
                                            } else if ("401".equals(jsonEntity.getCode())) {
                                                showToast(getString(R.string.modify_room_no_empty));
                                            } else if ("402".equals(jsonEntity.getCode())) {
                                                showToast(getString(R.string.modify_room_already_exist));
                                            } else if ("404".equals(jsonEntity.getCode())) {
                                                showToast(getString(R.string.modify_room_old_no_exists));
                                            } else if ("405".equals(jsonEntity.getCode())) {
                                                showToast(getString(R.string.modify_room_exception));
                                            } else {
                                                showToast(getString(R.string.request_error));
                                            }
                                        } else {
                                            showToast(getString(R.string.request_error));
                                        }

                                        mSelectPosition = -1;
                                    }

                                    @Override
                                    public void onError() {
                                        mSelectPosition = -1;
                                        showToast(getString(R.string.network_error));
                                        setProgressDialog(false, "");
                                    }

                                    @Override
                                    public void onFailed() {
                                        mSelectPosition = -1;
                                        showToast(getString(R.string.modify_failed));
                                        setProgressDialog(false, "");
                                    }
                                });
                        // Progress is shown before sending. Unlike delete, the result of
                        // executeAsync is not checked here.
                        setProgressDialog(true, "");
                        mHttpModifyRequest.executeAsync();
                    }

                    @Override
                    public void onCancelClick(View contentView, Dialog dialog, String content) {
                        dialog.dismiss();
                    }
                }
        );

        modifyName.show();
    }

    private HttpAddRoomRequest mHttpAddRequest;
    private void addRoom() {
        SimpleEditContentDialog addRoomDialog = new SimpleEditContentDialog(getActivity(),
                getString(R.string.add_room_id),
                "",
                new SimpleEditContentDialog.OnButtonClickListener() {

                    @Override
                    public void onOkClick(View contentView, Dialog dialog, String content) {
                        // Empty input keeps the dialog open with a toast, and accepted input is
                        // trimmed.
                        if (TextUtils.isEmpty(content)) {
                            showToast(getString(R.string.room_id_not_empty));
                            return;
                        }

                        dialog.dismiss();

                        cancelHttpRequest(mHttpAddRequest);
                        // The trimmed number is sent with the community id. Success only shows a
                        // toast, and the grid is not reloaded here.
                        mHttpAddRequest = new HttpAddRoomRequest(mCommunityId, content.trim(), mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
                            @Override
                            public void onSuccess(Object object) {
                                setProgressDialog(false, "");

                                // Add replies are parsed with toErrorJsonEntity. Code 401 reuses
                                // the already-exists message, and every other non-success code is
                                // a generic error.
                                ErrorJsonEntity jsonEntity = (ErrorJsonEntity) HttpRequest.toErrorJsonEntity(object);
                                if (null != jsonEntity) {
                                    if (HttpRequest.CODE_SUCCESS.equals(jsonEntity.getCode())) {
                                        showToast(getString(R.string.add_room_success));
                                    } else if ("401".equals(jsonEntity.getCode())) {
                                        showToast(getString(R.string.modify_room_already_exist));
                                    } else {
                                        showToast(getString(R.string.request_error));
                                    }
                                } else {
                                    showToast(getString(R.string.request_error));
                                }
                            }

                            @Override
                            public void onError() {
                                showToast(getString(R.string.network_error));
                                setProgressDialog(false, "");
                            }

                            @Override
                            public void onFailed() {
                                showToast(getString(R.string.add_room_failed));
                                setProgressDialog(false, "");
                            }
                        });

                        setProgressDialog(true, "");
                        mHttpAddRequest.executeAsync();
                    }

                    @Override
                    public void onCancelClick(View contentView, Dialog dialog, String content) {
                        dialog.dismiss();
                    }
                }
        );
        // Input is limited to digits and at most 4 characters, so 1203 fits and a fifth digit is
        // rejected by the filter.
        addRoomDialog.mContentEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
        addRoomDialog.mContentEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        addRoomDialog.show();
    }

    private SjRoomAddDialogFragmentNew mRoomAddDialogFragmentNew;
    private void addRoomV2() {
        // Any earlier add dialog from this fragment is dismissed first. Exceptions from dismissing
        // are only printed.
        if (null != mRoomAddDialogFragmentNew) {
            try {
                mRoomAddDialogFragmentNew.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 确认权限
        PermissionUtils.checkPermission(getActivity());

        // The community id and name passed to the add dialog come from the CommunityModel stored
        // in FileService.
        final CommunityModel model = FileService.getCommunityModel();

        Bundle bundle = new Bundle();
        bundle.putString(SjRoomAddDialogFragmentNew.EXTRA_HOUSE_ID, model.getId());
        bundle.putString(SjRoomAddDialogFragmentNew.EXTRA_HOUSE_NAME, model.getName());

        mRoomAddDialogFragmentNew = new SjRoomAddDialogFragmentNew();
        mRoomAddDialogFragmentNew.setArguments(bundle);
        try {
            mRoomAddDialogFragmentNew.show(mFragmentManager, mRoomAddDialogFragmentNew.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpGetSyncRoomRequest mHttpGetSyncRoomRequest;
    private void syncRoom() {
        // Cancels any earlier sync request and shows progress until one of the callbacks runs.
        cancelHttpRequest(mHttpGetSyncRoomRequest);
        setProgressDialog(true, "");

        mHttpGetSyncRoomRequest = new HttpGetSyncRoomRequest(mCommunityId, getToken(), new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                setProgressDialog(false, "");

                if (object instanceof SjResponseEntity) {
                    SjResponseEntity responseEntity = (SjResponseEntity) object;
                    // Sync counts as done only when the status equals CODE_V2_STATUS_OK and isRel
                    // is true. The server message is shown when present, otherwise a default
                    // success or failure text.
                    if (responseEntity.getStatus() == HttpRequest.CODE_V2_STATUS_OK && responseEntity.isRel()) {
                        setAfterSyncRequest();

                        if (TextUtils.isEmpty(responseEntity.getMessage())) {
                            showToast(getString(R.string.operation_success));
                        } else {
                            showToast(responseEntity.getMessage());
                        }
                    } else {
                        if (TextUtils.isEmpty(responseEntity.getMessage())) {
                            showToast(getString(R.string.operation_failed));
                        } else {
                            showToast(responseEntity.getMessage());
                        }
                    }
                } else {
                    showToast(getString(R.string.request_error));
                }

                // Every callback ends by passing its own request to cancelHttpRequest. onError and
                // onFailed do so without a toast.
                cancelHttpRequest(mHttpGetSyncRoomRequest);
            }

            @Override
            public void onError() {
                setProgressDialog(false, "");

                cancelHttpRequest(mHttpGetSyncRoomRequest);
            }

            @Override
            public void onFailed() {
                setProgressDialog(false, "");

                cancelHttpRequest(mHttpGetSyncRoomRequest);
            }
        });

        // If the request did not start, the progress dialog is hidden and the request is cancelled
        // at once.
        if (!mHttpGetSyncRoomRequest.executeAsync()) {
            setProgressDialog(false, "");
            cancelHttpRequest(mHttpGetSyncRoomRequest);
        }
    }

    private OnRoomItemSelectedListener mOnRoomItemSelectedListener;

    /**
     * Kept in the fragment only, not in its arguments, so a listener that holds its screen is
     * never written out with the saved state.
     */
    public void setOnRoomItemSelectedListener(OnRoomItemSelectedListener l) {
        // Stores the callback that select mode calls with the tapped room id.
        this.mOnRoomItemSelectedListener = l;
    }

    /**
     * Extends Serializable so an implementation can be stored in the arguments under
     * ROOM_SELECT_LISTENER, which initVariables reads back.
     */
    public interface OnRoomItemSelectedListener extends Serializable {
        /**
         * Receives the non-empty id of the tapped room. The fragment dismisses itself right after
         * this call.
         */
        void onItemSelected(String roomId);
    }
}
