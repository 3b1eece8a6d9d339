/*
 * Shows the tenants of one room as a paged list and lets the user act on each tenant row. The
 * house id, room id and address come from the fragment arguments. Pages come from
 * HttpGetRoomRentsListRequest, are appended to mDataSource for the adapter, and the list footer's
 * load callback asks for the next page. Row buttons store their row in mSelectPosition and
 * dispatch to delete, extend, card list, check-in verification, QR code or room change; a
 * successful network action posts to mHandler, which clears the list and reloads from page 1. Each
 * request kind is held in its own field, replaced when a new one starts and cancelled in onPause.
 */
package com.taltatec.fpm.ui.guest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.zxing.WriterException;
import com.taltatec.fpm.App;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.SjBeanConverter;
import com.taltatec.fpm.bean.entity.v1.GuestJsonEntity;
import com.taltatec.fpm.bean.entity.v2.RoomRentsEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentOptResponeEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentUpdateRelaEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentUpdateResponeEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.event.EventAddRentSuccess;
import com.taltatec.fpm.bean.models.v1.GuestModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetRoomRentsListRequest;
import com.taltatec.fpm.http.v2.HttpRentDelayRequest;
import com.taltatec.fpm.http.v2.HttpRentDeleteRequest;
import com.taltatec.fpm.http.v2.HttpRentUpdateRequest;
import com.taltatec.fpm.http.v2.HttpRentVerfiyRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.TaltaTecMainActivity;
import com.taltatec.fpm.ui.adapter.GuestListAdapter;
import com.taltatec.fpm.ui.dialog.IdCardCheckEditContentDialog;
import com.taltatec.fpm.ui.dialog.QRCodeImageDialog;
import com.taltatec.fpm.ui.house.RoomFragment;
import com.taltatec.fpm.ui.renthistory.v2.SjRoomRentHistoryFragment;
import com.taltatec.fpm.ui.search.SearchGuestCommunityActivity;
import com.taltatec.fpm.ui.unlockdevice.v2.SjRentCardListFragment;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.BarCodeUtils;
import com.taltatec.fpm.utils.ButtonDoubleClickUtil;
import com.taltatec.fpm.utils.ConvertUtils;
import com.taltatec.fpm.utils.DateTimeUtils;
import com.taltatec.fpm.utils.StringUtils;
import com.taltatec.fpm.utils.SystemUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuestFragment extends BaseDialogFragment {

	/**
	 * Argument keys read by initVariables. A missing key leaves the matching field as an empty
	 * string, but only when an arguments bundle exists at all; with no bundle the fields stay
	 * null.
	 */
	public static final String HOUSE_ID = "house_id";
	public static final String ROOM_ID = "room_id";
	public static final String ADDRESS = "address";

	/**
	 * Menu entries for the check-in verification dialog. showRentVerfiy clears and refills this
	 * list each time it opens, and the dialog's click callback indexes it by the clicked position.
	 */
	private final ArrayList<DialogMenuItem> mRentVerfiyItems = new ArrayList<>();

	private View mRootView;

	/*listview + adapter + datasource*/
    private FooterLoadListView mListView;
    private GuestListAdapter mListAdapter;
    private List<GuestModel> mDataSource;

	private Toolbar mToolbar;
	private TextView mTvAddress;
	private TextView mTvHistory;

	private String mHouseId;
	private String mRoomId;
	private String mAddress;

	/**
	 * Number of the last page that loaded successfully; 0 means nothing has loaded yet.
	 */
	private int mCurPage;
	/**
	 * Adapter position of the row whose action button was last pressed, taken from that button's
	 * tag. The delete and extend callbacks set it to -1 once their request ends.
	 */
	private int mSelectPosition;

	private UserInfo mUserInfo;
	private TaltaTecAuthorizationUtils mAuthManager;
	private ButtonDoubleClickUtil mButtonClick;

	/**
	 * Each field holds the current request of one kind. The list, delete, extend and verify
	 * requests are cancelled in onPause; room change instead blocks new requests while its field
	 * is non-null.
	 */
	private HttpGetRoomRentsListRequest mHttpGetRoomRentsListRequest;
	private HttpRentDeleteRequest mHttpRentDeleteRequest;
	private HttpRentDelayRequest mHttpRentDelayRequest;
	private HttpRentVerfiyRequest mHttpRentVerfiyRequest;
	private HttpRentUpdateRequest mHttpRentUpdateRequest;

	/**
	 * Message codes for mHandler. The three codes it handles all trigger the same
	 * clear-and-reload.
	 */
	private static final int HANDLER_WHAT_UPDATE_EXIPRE_FINISH = 1;
	private static final int HANDLER_WHAT_UNREGISTER_FINISH = 2;
	private static final int HANDLER_WHAT_GET_GUEST_LIST_DATA = 3;
	private static final int HANDLER_WAHT_INIT_LIST = 4;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and reused, so a second onCreateView returns the same
		// tree with its listeners already attached.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.guest, container, false);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initViews needs mDataSource from initVariables and the views from
		// findViews, initListener needs the adapter, and initLoadData needs mUserInfo for its
		// token.
		initVariables();
		findViews();
		initViews();
		initToolbar();
		initListener();
		initLoadData();
		// The registration check keeps a repeated onActivityCreated from registering the same
		// subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any reply that arrives after this cancel is dropped. Rows already loaded stay in
		// mDataSource.
		cancelHttpRequest(mHttpRentDeleteRequest);
		cancelHttpRequest(mHttpRentDelayRequest);
		cancelHttpRequest(mHttpGetRoomRentsListRequest);
		cancelHttpRequest(mHttpRentVerfiyRequest);
		cancelHttpRequest(mHttpRentUpdateRequest);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onActivityCreated, so the bus stops
		// delivering events to a destroyed fragment.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * EventBus calls this on the main thread when a new rent is added, and this screen closes in
	 * response.
	 */
	public void onEventMainThread(EventAddRentSuccess eventAddRentSuccess){
		exitSelf();
	}

	private void initVariables(){
		Bundle bundle = getArguments();
		if(bundle != null){
			mRoomId = bundle.getString(ROOM_ID, "");
			mHouseId = bundle.getString(HOUSE_ID, "");
			mAddress = bundle.getString(ADDRESS, "");
		}
		mAuthManager = App.getInstance().mAuthorizeManager;
		mUserInfo = mAuthManager.getUserInfo();
		// The adapter is built on this same list instance, so later addAll and clear calls on it
		// are what the list shows.
		mDataSource = new ArrayList<GuestModel>();
		// Item clicks within 500 ms of the previous accepted one are ignored.
		mButtonClick=new ButtonDoubleClickUtil(500L);
	}

	private void findViews(){
		mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mTvAddress = (TextView) mRootView.findViewById(R.id.address);
		mTvHistory = (TextView) mRootView.findViewById(R.id.action_rent_history);
	}

	private void initViews(){
		mListAdapter = new GuestListAdapter(getActivity(), R.layout.guest_list_item, mDataSource);
		mListView.setAdapter(mListAdapter);
		mListAdapter.notifyDataSetChanged();
		// The function row and the verify button show only on the v2 platform, while the QR code
		// and move-room buttons always show.
		mListAdapter.setShowFunctionLayout(AppConfig.isPlatformV2());
		mListAdapter.setShowRentVerfiy(AppConfig.isPlatformV2());
		mListAdapter.setShowQRCode(true);
		mListAdapter.setShowRentMove(true);
		setNewGuestAddButton();
		mTvHistory.setVisibility(View.VISIBLE);
		mTvAddress.setVisibility(View.VISIBLE);
		mTvAddress.setText(mAddress);
	}

	private void initToolbar() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAllowingStateLoss();
			}
		});
	}

	private void initListener(){
		// Row taps open the detail screen. Buttons inside a row go to
		// mItemUnregisterDelayListener, which the adapter receives as its more-click listener.
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListAdapter.setMoreClickListener(mItemUnregisterDelayListener);
		mRootView.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchGuestCommunityActivity.class);
				intent.putExtra(HttpRequest.ACTION_SEARCH_TYPE, HttpRequest.SEARCH_TYPE_TENANT);
				startActivity(intent);
			}
		});
		mRootView.findViewById(R.id.btn_add_new_guest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast works only inside TaltaTecMainActivity. Under any other host the click is
				// ignored.
				try {
					((TaltaTecMainActivity)getActivity()).onAddIcCardClick(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mTvHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores a quick second tap so only one history dialog opens.
				if (isFastDoubleClick()) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString(Constants.KEY_ROOM_RENT_HISTORY_HOUSE_ID, mHouseId);
				bundle.putString(Constants.KEY_ROOM_RENT_HISTORY_ROOM_ID, mRoomId);
				bundle.putString(Constants.KEY_ROOM_RENT_HISTORY_ADDRESS, mAddress);
				SjRoomRentHistoryFragment sjRoomRentHistoryFragment = new SjRoomRentHistoryFragment();
				sjRoomRentHistoryFragment.setArguments(bundle);
				sjRoomRentHistoryFragment.show(mFragmentManager, sjRoomRentHistoryFragment.getClass().getSimpleName());
			}
		});
		mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
			@Override
			public void onLoad() {
				// The footer triggers this when the user scrolls to the end, and each call fetches
				// the page after mCurPage.
				loadNextPage();
			}
		});
	}

	private void initLoadData(){
		// Resetting to 0 makes the next request ask for page 1. The mHandler reload path clears
		// mDataSource before calling this, so old rows are not duplicated.
		mCurPage = 0;
		loadNextPage();
	}
	//根据用户权限设置“录入新住户”按钮的属性
	private void setNewGuestAddButton(){
		View buttonAddCard = mRootView.findViewById(R.id.btn_add_new_guest);
		if(AppConfig.isAddCardVersion()){
			if (TaltaTecAuthorizationUtils.hasAddNewGuestPermission(getRoleCurrentUser())) {
				buttonAddCard.setEnabled(true);
				buttonAddCard.setFocusable(true);
				buttonAddCard.setFocusableInTouchMode(true);
				buttonAddCard.setVisibility(View.VISIBLE);
			}else {
				buttonAddCard.setEnabled(false);
				buttonAddCard.setFocusable(false);
				buttonAddCard.setFocusableInTouchMode(false);
				buttonAddCard.setVisibility(View.GONE);
			}
		}else{
			buttonAddCard.setEnabled(false);
			buttonAddCard.setFocusable(false);
			buttonAddCard.setFocusableInTouchMode(false);
			buttonAddCard.setVisibility(View.GONE);
		}
	}

	private void loadNextPage(){
		// Only one list request runs at a time; a new call cancels the pending one, so a page
		// can't be appended twice.
		cancelHttpRequest(mHttpGetRoomRentsListRequest);
		// The next page number is requested and kept only once the page arrives. Because
		// initLoadData sets it to 0, the first request asks for page 1.
		final int page = mCurPage + 1;
		mHttpGetRoomRentsListRequest = new HttpGetRoomRentsListRequest(mHouseId, mRoomId, page, mUserInfo.getTokenType(),
				mUserInfo.getAccessToken(), new OnHttpRequestListener() {
			@Override
			public void onFailed() {
				// Clearing the field first lets the next loadNextPage start cleanly. On failure
				// mCurPage is unchanged, so the next footer load retries the same page.
				mHttpGetRoomRentsListRequest = null;
				if (isKill()) {
					return;
				}
				showToast(getString(R.string.network_error));
				mListView.refreshComplete();
			}

			@Override
			public void onError() {
				mHttpGetRoomRentsListRequest = null;
				if (isKill()) {
					return;
				}
				showToast(getString(R.string.network_error));
				mListView.refreshComplete();
			}

			@Override
			public void onSuccess(Object result) {
				mHttpGetRoomRentsListRequest = null;
				if (isKill()) {
					return;
				}
				// The footer spinner is stopped before the result is checked, so it also stops
				// when the payload has the wrong type.
				mListView.refreshComplete();
				if (result instanceof GuestJsonEntity) {
					// The page counts as loaded even when it has no rows. For example, an empty
					// page 3 sets mCurPage to 3, and the next load asks for page 4.
					mCurPage = page;
					GuestJsonEntity data = (GuestJsonEntity) result;
					if (data.getData() != null && data.getData().size() > 0) {
						mDataSource.addAll(data.getData());
					}
					mListAdapter.notifyDataSetChanged();
				}else {
					showToast(getString(R.string.network_error));
				}
				// The add button's state is recomputed after every page, for successful and
				// unsupported replies alike.
				setNewGuestAddButton();
			}
		});
		// When the request can't be started no callback will clear the field, so it is cleared
		// here.
		if (!mHttpGetRoomRentsListRequest.executeAsync()) {
			mHttpGetRoomRentsListRequest = null;
		}
	}

	private void unregisterCard() {
		// getItem may return null for a stale position, and in that case no dialog is shown.
		final GuestModel model = mListAdapter.getItem(mSelectPosition);
		if (model == null) {
			return;
		}
		BaseAlertBuilder alertDialogBuilder = new BaseAlertBuilder(getActivity());
		alertDialogBuilder.setMessage(R.string.alert_unregister_card);
		alertDialogBuilder.setPositiveButton(R.string.unregister,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						// A delete request that is still pending is cancelled before a new one
						// replaces it.
						if (null != mHttpRentDeleteRequest) {
							mHttpRentDeleteRequest.cancel();
						}
						mHttpRentDeleteRequest = new HttpRentDeleteRequest(mUserInfo.getAccessToken(), model.getId(), new OnHttpRequestListener() {
							@Override
							public void onFailed() {
								mSelectPosition = -1;
								showToast(getString(R.string.delete_failed));
								setProgressDialog(false, "");
							}
							@Override
							public void onError() {
								mSelectPosition = -1;
								showToast(getString(R.string.network_error));
								setProgressDialog(false, "");
							}

							@Override
							public void onSuccess(Object result) {
								setProgressDialog(false, "");
								if (result instanceof SjRentOptResponeEntity) {
									SjRentOptResponeEntity data = (SjRentOptResponeEntity) result;
									// Success needs both the v2 OK status and the isRel flag. Any
									// other reply shows a failure toast and leaves the list as it
									// is.
									if (data.getStatus() == HttpRequest.CODE_V2_STATUS_OK && data.isRel()) { //数据删除成功
										showToast(getString(R.string.unregister_card_successful));
										// The reload goes through mHandler, so the list is cleared
										// and refetched in handleMessage after it checks isKill.
										mHandler.sendEmptyMessage(HANDLER_WHAT_UNREGISTER_FINISH);
									} else {                                        //数据删除失败
										showToast(getString(R.string.operation_failed));
									}
								} else {
									showToast(getString(R.string.request_error));
								}
								mSelectPosition = -1;
							}
						});
						// The progress dialog opens before the call starts and is hidden at once
						// if executeAsync reports that it did not start.
						setProgressDialog(true, "");
						if (!mHttpRentDeleteRequest.executeAsync()) {
							setProgressDialog(false, "");
						}
						dialog.dismiss();
					}
				});
		alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.create().show();
	}

	private void updateExpire() {
		final GuestModel model = mListAdapter.getItem(mSelectPosition);
		// Extending needs an ID card number, because the confirm step compares the user's input
		// against its tail.
		if (model == null || TextUtils.isEmpty(model.getIdCard())) {
			return;
		}

		String tvDate = DateTimeUtils.getDateTime(new Date(), "yyyy-MM-dd");
		// Only the first card's end date is used, compared with today formatted as yyyy-MM-dd.
		String date = model.getCardList().get(0).getEnddate();
		long days = DateTimeUtils.getDays(date, tvDate);
		// When DateTimeUtils.getDays reports more than 31 days between that end date and today,
		// only an alert with a cancel button is shown and no extension is offered.
		if (days > 31) {
			BaseAlertBuilder alertDialogBuilder = new BaseAlertBuilder(getActivity());
			alertDialogBuilder.setMessage(String.format(getString(R.string.exipre_days_more), Integer.valueOf(31)));
			alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialogBuilder.create().show();
			return;
		}
		// i is the number of trailing ID digits the user must type back. The range handed to
		// StringUtils.replaceStar spans the last four positions, for example indices 14 to 17 of
		// an 18-character number.
		int i = 4;
		StringBuilder sbIdCard = new StringBuilder(StringUtils.replaceStar(model.getIdCard(),
															model.getIdCard().length() - i,
														 	model.getIdCard().length() - 1));
		String message = String.format(getString(R.string.alert_update_expire_fmt),
				model.getName(),
				sbIdCard, "", model.getAddress(), Integer.valueOf(i));
		IdCardCheckEditContentDialog editContentDialog = new IdCardCheckEditContentDialog(getActivity(), message,
				"", new IdCardCheckEditContentDialog.OnButtonClickListener() {
			@Override
			public void onCancelClick(View v, Dialog dialog, String content) {
				dialog.dismiss();
			}

			@Override
			public void onOkClick(View v, Dialog dialog, String input) {
				// The input is accepted only if it is non-empty and the real ID number ends with
				// it. For an ID ending in 1234 the input 1234 passes and 1235 fails, which shows a
				// toast and keeps the dialog open.
				if (TextUtils.isEmpty(input) || !model.getIdCard().endsWith(input)) {
					showToastLong(String.format(getString(R.string.idcard_star_check_error), 4));
					return;
				}
				if (null != mHttpRentDelayRequest) {
					mHttpRentDelayRequest.cancel();
				}
				// The new end date is the first card's current end date run through
				// DateTimeUtils.getNextYear with 1, then formatted back to a string for the
				// request.
				java.util.Date endDate = DateTimeUtils.strToDateLong(model.getCardList().get(0).getEnddate());
				endDate = DateTimeUtils.getNextYear(endDate, 1);
				String enddate = DateTimeUtils.dateToStrLong(endDate);
				mHttpRentDelayRequest = new HttpRentDelayRequest(mUserInfo.getAccessToken(),
						model.getId(), enddate, new OnHttpRequestListener() {
					@Override
					public void onFailed() {
						mSelectPosition = -1;
						showToast(getString(R.string.operation_failed));
						setProgressDialog(false, "");
					}

					@Override
					public void onError() {
						mSelectPosition = -1;
						showToast(getString(R.string.network_error));
						setProgressDialog(false, "");
					}

					@Override
					public void onSuccess(Object result) {
						setProgressDialog(false, "");
						if (result instanceof SjRentOptResponeEntity) {
							SjRentOptResponeEntity data = (SjRentOptResponeEntity) result;
							// The same status-plus-isRel test as deletion. On success mHandler
							// reloads the list from page 1.
							if (data.getStatus() == HttpRequest.CODE_V2_STATUS_OK && data.isRel()) { //延期成功
								showToast(getString(R.string.delay_expire_success));
								mHandler.sendEmptyMessage(HANDLER_WHAT_UPDATE_EXIPRE_FINISH);
							} else {                                        //延期失败
								showToast(getString(R.string.operation_failed));
							}
						} else {
							showToast(getString(R.string.request_error));
						}
						mSelectPosition = -1;
					}
				});
				setProgressDialog(true, "");
				if (!mHttpRentDelayRequest.executeAsync()) {
					setProgressDialog(false, "");
				}
				dialog.dismiss();
			}
		});
		editContentDialog.show();
	}

	private void showCardList() {
		GuestModel model = mListAdapter.getItem(mSelectPosition);
		if (model == null) {
			return;
		}
		// Card lists come from the room rents entity that FileService has stored, not from the
		// network.
		RoomRentsEntity data = FileService.getHouseRoomRentsEntity();
		List<RoomRentsEntity.DataBean.RowsBean.CardListBean> cards = null;
		int curRoomId = -1;
		RoomRentsEntity.DataBean.RowsBean curRoomBean = null;
		// The loop scans the cached rows for the one whose numeric id equals the tenant id,
		// converted with ConvertUtils.strToInt. If no row matches, cards stays null and nothing
		// opens.
		for (int i = 0, size = data.getData().getRows().size(); i < size; i++) {
			curRoomBean = data.getData().getRows().get(i);
			if (curRoomBean.getId() == ConvertUtils.strToInt(model.getId())) {
				curRoomId = curRoomBean.getId();
				cards = curRoomBean.getCardList();
				break;
			}
		}
		// The card list dialog opens only when the matched row has at least one card.
		if (cards != null && cards.size() > 0) {
			SjRentCardListFragment sjRentCardListFragment = new SjRentCardListFragment();
			Bundle bd = new Bundle();
			bd.putInt(SjRentCardListFragment.KEY_CARD_LIST_RENTID, curRoomId);
			bd.putString(SjRentCardListFragment.KEY_CARD_RENT_NAME, curRoomBean.getRentname());
			sjRentCardListFragment.setArguments(bd);
			sjRentCardListFragment.show(mFragmentManager, sjRentCardListFragment.getClass().getSimpleName());
		}
	}
	/**
	 * 入住核实
	 */
	private void showRentVerfiy() {
		// Clearing first stops entries from piling up when the dialog is opened more than once.
		mRentVerfiyItems.clear();
		String[] rentverfiy = getResources().getStringArray(R.array.rent_verfiy);
		for (String text : rentverfiy) {
			mRentVerfiyItems.add(new DialogMenuItem(text, -1));
		}
		NormalListDialog dialog = new NormalListDialog(getActivity(), mRentVerfiyItems);
		dialog.title(getString(R.string.sj_rent_verfiy_title));
		dialog.titleBgColor(getResources().getColor(R.color.taltatec_fpm_colorPrimaryLight));
		dialog.titleTextColor(getResources().getColor(R.color.sj_white));
		dialog.itemGravity(Gravity.CENTER);
		dialog.lvBgColor(getResources().getColor(R.color.sj_white));
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DialogMenuItem item = mRentVerfiyItems.get(position);
				String rentId = mListAdapter.getItem(mSelectPosition).getId();
				// The status is chosen by comparing the clicked label with string resources: the
				// normal label sends 2 and the not-meeting label sends 3. Any other entry just
				// closes the dialog.
				if (getString(R.string.sj_rent_verfiy_normal).equals(item.operName)) {
					requestRentVerfiy(rentId, 2);
				} else if (getString(R.string.sj_rent_verfiy_not_meeting).equals(item.operName)) {
					requestRentVerfiy(rentId, 3);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void requestRentVerfiy(String rentId, int rentStatus) {
		// Only one verification request is in flight at a time.
		cancelHttpRequest(mHttpRentVerfiyRequest);
		setProgressDialog(true, "");
		mHttpRentVerfiyRequest = new HttpRentVerfiyRequest(rentId, rentStatus, getToken(), new OnHttpRequestListener() {
					@Override
					public void onFailed() {
						setProgressDialog(false, "");
					}

					@Override
					public void onError() {
						setProgressDialog(false, "");
					}

					@Override
					public void onSuccess(Object result) {
						setProgressDialog(false, "");
						if (result instanceof SjResponseEntity) {
							SjResponseEntity data = (SjResponseEntity) result;
							// A server message is shown when present, and otherwise a default
							// success or failure text. Only success reloads the list.
							if (data.getStatus() == HttpRequest.CODE_V2_STATUS_OK && data.isRel()) { //核实成功
								mHandler.sendEmptyMessage(HANDLER_WAHT_INIT_LIST);
								if (TextUtils.isEmpty(data.getMessage())) {
									showToast(getString(R.string.operation_success));
								} else {
									showToast(data.getMessage());
								}
							} else {
								if (TextUtils.isEmpty(data.getMessage())) {
									showToast(getString(R.string.operation_failed));
								} else {
									showToast(data.getMessage());
								}
							}
						} else {
							showToast(getString(R.string.request_error));
						}
					}
				});
		// When the request doesn't start, the progress dialog is hidden and the request is
		// cancelled.
		if (!mHttpRentVerfiyRequest.executeAsync()) {
			setProgressDialog(false, "");
			cancelHttpRequest(mHttpRentVerfiyRequest);
		}
	}
	/**
	 * get rent qrcode
	 */
	private void showRelaQRCode() {
		GuestModel model = mListAdapter.getItem(mSelectPosition);
		if (model == null) {
			return;
		}
		try {
			String guestId = String.valueOf(model.getId());
			String houseId = mHouseId;
			String userId = getUserId();

			// SystemUtils builds the QR content from the tenant id, house id and current user id,
			// and BarCodeUtils renders it as a 240 by 240 bitmap.
			String qrcodeContent = SystemUtils.getRentQRCode(guestId, houseId, userId);
			QRCodeImageDialog qrCodeDialog = new QRCodeImageDialog(getActivity(),
					BarCodeUtils.createQRCodeBitmap(qrcodeContent, 240, 240));
			qrCodeDialog.setBottomMessage(String.format(getString(R.string.qrcode_rent_fmt), model.getName()));
			qrCodeDialog.setCancelable(true);
			qrCodeDialog.setFullScreenShow(false);
			qrCodeDialog.setCanceledOnTouchOutside(true);
			qrCodeDialog.show();
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Change Rent Room;
	 */
	private void changeRentRoom(){
		GuestModel model = mListAdapter.getItem(mSelectPosition);
		if (model == null) {
			return;
		}
		// RoomFragment reports the chosen room through this listener, and an empty room id is
		// ignored.
		final RoomFragment.OnRoomItemSelectedListener itemSelectListener = new RoomFragment.OnRoomItemSelectedListener() {
			@Override
			public void onItemSelected(String roomId) {
				if(!TextUtils.isEmpty(roomId)){
					updateSjRentDetails(roomId);
				}
			}
		};
		RoomFragment dialogFragment = new RoomFragment();
		Bundle bd = new Bundle();
		// Opens RoomFragment in selection mode, so choosing a room calls back instead of browsing.
		bd.putBoolean(RoomFragment.ROOM_IS_SELECT, true);
		// The listener holds this screen, so it is set on the fragment rather than written to the
		// arguments bundle, which is saved with the activity's state.
		dialogFragment.setOnRoomItemSelectedListener(itemSelectListener);
		try{
			dialogFragment.setArguments(bd);
			dialogFragment.show(mFragmentManager, dialogFragment.getClass().getSimpleName());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private boolean updateSjRentDetails(String roomId) {
		// While an update is pending, a new one is refused and this returns false. It returns true
		// once a request has been created, whether or not it started.
		if (null != mHttpRentUpdateRequest) {
			return false;
		}
		// The selected row's source bean is converted to an update entity, and only the room id is
		// changed before it is sent.
		SjRentUpdateRelaEntity sjRentDetailsData = SjBeanConverter.toSjRentUpdateRelaEntity(mListAdapter.getItem(mSelectPosition).getSourceBean());
		sjRentDetailsData.getSjRentRela().setRoomid(Integer.parseInt(roomId));
		mHttpRentUpdateRequest = new HttpRentUpdateRequest(getToken(), sjRentDetailsData, new OnHttpRequestListener() {
			@Override
			public void onFailed() {
				// The field is cleared before the isKill check, so later updates are allowed even
				// after the screen has gone.
				mHttpRentUpdateRequest = null;
				setProgressDialog(false, null);
				if (isKill()) {
					return;
				}
				showToast(getString(R.string.network_error));
			}

			@Override
			public void onError() {
				mHttpRentUpdateRequest = null;
				setProgressDialog(false, null);
				if (isKill()) {
					return;
				}
				showToast(getString(R.string.network_error));
			}

			@Override
			public void onSuccess(Object result) {
				mHttpRentUpdateRequest = null;
				setProgressDialog(false, null);
				if (isKill()) {
					return;
				}
				if (result instanceof SjRentUpdateResponeEntity) {
					SjRentUpdateResponeEntity data = (SjRentUpdateResponeEntity) result;
					// Only a v2 OK status with isRel set counts as success. Every other outcome,
					// including a reply of the wrong type, falls through to the failure toast.
					if (data.getStatus() == HttpRequest.CODE_V2_STATUS_OK && data.isRel()) {
						showToast(getString(R.string.guest_info_update_success));
						mHandler.sendEmptyMessage(HANDLER_WAHT_INIT_LIST);
						return;
					}
				}
				showToast(getString(R.string.guest_info_update_failed));
			}
		});
		// The progress dialog is shown only when the request actually started. Otherwise the field
		// is cleared so a retry is possible.
		if (!mHttpRentUpdateRequest.executeAsync()) {
			mHttpRentUpdateRequest = null;
			setProgressDialog(false, null);
		} else {
			setProgressDialog(true, null);
		}
		return true;
	}

	private Handler mHandler =  new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			// Messages that arrive after the screen is killed are consumed without touching the
			// views.
			if(isKill()){
				return true;
			}
			// Delete, extend, verify and room change all end here: the rows are cleared, the
			// adapter is told, and paging restarts from page 1.
			if (HANDLER_WHAT_UPDATE_EXIPRE_FINISH == msg.what) {
				mDataSource.clear();
				mListAdapter.notifyDataSetChanged();
				initLoadData();
				return true;
			} else if (HANDLER_WHAT_UNREGISTER_FINISH == msg.what) {
				mDataSource.clear();
				mListAdapter.notifyDataSetChanged();
				initLoadData();
				return true;
			} else if (HANDLER_WAHT_INIT_LIST == msg.what) {
				mDataSource.clear();
				mListAdapter.notifyDataSetChanged();
				initLoadData();
				return true;
			}
			// Returning false lets the Handler's own handleMessage deal with unknown codes.
			return false;
		}
	});

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
								long id) {
			if(mButtonClick.isFastDoubleClick())return;
			// Row taps open the tenant detail dialog full screen, keyed by the tenant id.
			GuestModel model = mListAdapter.getItem(i);
			Bundle bundle = new Bundle();
			bundle.putString(GuestDetailDialogFragment.GUEST_ID, model.getId());
			GuestDetailDialogFragment guestDetailFragment = new GuestDetailDialogFragment();
			guestDetailFragment.setArguments(bundle);
			guestDetailFragment.setFullScreen(true);
			try{
				// show can throw if the fragment's state is already saved, and the exception is
				// printed rather than allowed to crash the app.
				guestDetailFragment.show(getFragmentManager(), guestDetailFragment.getClass().getSimpleName());
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener mItemUnregisterDelayListener = new View.OnClickListener() {
		@Override
		public void onClick(final View button) {
			try {
				if (isFastDoubleClick()) { //do nothing
					return;
				}

				final int buttonId = button.getId();
				// The adapter stores each button's row position as an Integer tag. Every action
				// method reads its tenant through this position.
				mSelectPosition = (Integer) button.getTag();
				// The handler branches on the pressed button's view id, and ids it doesn't
				// recognise do nothing.
				if (R.id.action_unregister_card == buttonId) {
					unregisterCard();  //删除该住户
				} else if (R.id.action_update_expire == buttonId) {
					updateExpire(); //延期该住户
				} else if (R.id.action_card_list == buttonId) {
					showCardList(); //查看卡列表
				} else if (R.id.action_rent_verfiy == buttonId) {
					showRentVerfiy(); //入住核实
				} else if (R.id.action_relaid_barcode == buttonId) {
					showRelaQRCode(); // 显示关联户号二维码
				} else if (R.id.action_rent_change_room == buttonId) {
					changeRentRoom();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
