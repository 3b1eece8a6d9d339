/*
 * Lists communities page by page and, depending on the mode passed in its arguments, opens rooms,
 * opens access cards or reports the chosen community to a listener. Page loads come from the list
 * view's load listener and, in v2 layouts, from a keyword field whose edits are debounced; both go
 * through a Handler that calls loadPage. loadPage cancels any running request, asks for the next
 * page with the current keyword and moves mCurPage forward only when a page arrives. A row tap
 * stores the community in FileService and then acts according to mMode, while initToolbar adjusts
 * the title and buttons to the mode and the query action.
 */
package com.taltatec.fpm.ui.house;

import android.content.Intent;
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
import android.widget.TextView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetCommunityListRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.OnCommunitySelectedListener;
import com.taltatec.fpm.ui.QueryAction;
import com.taltatec.fpm.ui.adapter.CommunityListAdapter;
import com.taltatec.fpm.ui.search.SearchGuestCommunityActivity;
import com.taltatec.fpm.ui.unlockdevice.UnlockCardRoomFragment;
import com.taltatec.fpm.ui.unlockdevice.UnlockCardsFragment;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseDialogFragment implements View.OnClickListener {
	private Toolbar mToolbar;
	private FooterLoadListView mListView;
	private TaltaTecAuthorizationUtils mAuthManager;
	private UserInfo mUserInfo;
	private int mCurPage;
	private List<CommunityModel> mDataSource;

	private CommunityListAdapter mListAdapter;
	private View mRootView;
	private HttpGetCommunityListRequest mHttpGetCommunityListRequest;

	/**
	 * Argument keys: KEY_MODE selects one of the MODE_ values below, and KEY_QUERY_ACTION carries
	 * a serialized QueryAction that initToolbar reads in select mode.
	 */
	public static final String KEY_MODE = "mode";
	public static final String KEY_QUERY_ACTION = "action";
	public static final int MODE_MANAGE = 1;
	public static final int MODE_ACCESS_CARD = 2;
	public static final int MODE_SELECT = 3;
	/**
	 * Without arguments, or without a mode in them, the fragment runs in manage mode.
	 */
	private int mMode = MODE_MANAGE;
	private QueryAction mAction;

	private OnCommunitySelectedListener mOnCommunitySelectedListener;

	/**
	 * The listener is called only in select mode, on a row tap or on the select-all button.
	 */
	public void setOnCommunitySelectedListener(OnCommunitySelectedListener l) {
		this.mOnCommunitySelectedListener = l;
	}

	private static final int MSG_SEARCH = 1;
	private static final int MSG_LOAD_NEXT_PAGE = 2;
	/**
	 * Quiet time in milliseconds after the last keyword edit before a search starts.
	 */
	private static final int SEARCH_START_DELAY = 750;

	/**
	 * Both messages end in loadPage(true). A search first empties the list and resets the page to
	 * 0, so it asks for page 1 with the current keyword. A next-page message keeps the existing
	 * rows and asks for mCurPage + 1.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (MSG_SEARCH == msg.what) {
				mDataSource.clear();
				mListAdapter.notifyDataSetChanged();
				mCurPage = 0;
				loadPage(true);
				return true;
			} else if (MSG_LOAD_NEXT_PAGE == msg.what) {
				loadPage(true);
				return true;
			}
			return false;
		}
	});

	@Override
	@Nullable
	public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only on the first call; later calls return the same view.
		if (null == mRootView)
			mRootView = layoutInflater.inflate(R.layout.community, container, false);

		return mRootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initVariables();
		initData();
		findViews();
		initViews();
		// initToolbar runs after initViews, so in access-card and select modes its hiding of the
		// search button overrides the visibility that initViews set.
		initToolbar();
		initListener();
		initLoadData();
		hideKeyboardFrom();
	}

	@Override
	public void onPause() {
		super.onPause();

		// An unfinished request is cancelled here; nothing reloads it on resume.
		cancelHttpRequest(mHttpGetCommunityListRequest);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping pending messages keeps a delayed search or next-page load from running after
		// the view is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler = null;
	}

	private void initVariables() {
		mAuthManager = new TaltaTecAuthorizationUtils(getActivity());
		mUserInfo = mAuthManager.getUserInfo();
		mCurPage = 0;
		mDataSource = new ArrayList<>();

		// A missing value leaves mAction null. A failed cast is printed and mAction also stays
		// null.
		if (null != getArguments()) {
			Bundle bundle = getArguments();
			mMode = bundle.getInt(KEY_MODE, MODE_MANAGE);
			try {
				mAction = (QueryAction) bundle.getSerializable(KEY_QUERY_ACTION);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initData() {

	}

	private EditText mEtKeyWord;

	private void findViews() {
		mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
		mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);

		// The keyword field exists only in v2. Elsewhere mEtKeyWord stays null, and each use of it
		// sits behind the same isV2 check.
		if (isV2()) {
			mEtKeyWord = (EditText) mRootView.findViewById(R.id.et_keyword);
		}
	}

	private void initViews() {
		mListAdapter = new CommunityListAdapter(getActivity(), R.layout.community_list_item, mDataSource);
		mListView.setAdapter(mListAdapter);
		mListAdapter.notifyDataSetChanged();
		// In v2 the inline search layout replaces the search button.
		if (isV2()) {
			mRootView.findViewById(R.id.search_button).setVisibility(View.GONE);
			mRootView.findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
		} else {
			mRootView.findViewById(R.id.search_button).setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.layout_search).setVisibility(View.GONE);
		}
	}

	private void initListener() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommunityFragment.this.dismissAllowingStateLoss();
			}
		});

		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
			@Override
			public void onLoad() {
				final int duration = getResources().getInteger(R.integer.list_footer_header_refresh_duration);
				// The next page is requested through the Handler after the footer refresh
				// duration, so onDestroyView can drop the request if the view goes away first.
				mHandler.sendEmptyMessageDelayed(MSG_LOAD_NEXT_PAGE, duration);
			}
		});
		mRootView.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchGuestCommunityActivity.class);
				intent.putExtra(HttpRequest.ACTION_SEARCH_TYPE, HttpRequest.SEARCH_TYPE_COMMUNITY);
				CommunityFragment.this.startActivity(intent);
			}
		});

		mRootView.findViewById(R.id.search_button_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button acts only in access-card mode and only when at least one community
				// is loaded. It opens the cards of the first listed community, with the id
				// converted by SystemUtils.toNormalUserCommunityId.
				if (mMode == MODE_ACCESS_CARD) {
					if (null == mDataSource || 0 == mDataSource.size())
						return;
					CommunityModel model = mDataSource.get(0);
					UnlockCardsFragment fragment = new UnlockCardsFragment();
					Bundle bundle = new Bundle();
					bundle.putString("commId", SystemUtils.toNormalUserCommunityId(model.getId()));
					fragment.setArguments(bundle);
					fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
				}
			}
		});

		if (isV2()) {
			mEtKeyWord.addTextChangedListener(mSearchTextWatcher);
		}
	}

	private TextWatcher mSearchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Removing the pending search before posting a new one debounces typing: each edit
			// restarts the 750 ms wait, so only the last edit starts a search. Example: edits at 0
			// ms and 500 ms lead to one search at 1250 ms.
			mHandler.removeMessages(MSG_SEARCH);
			mHandler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_START_DELAY);
		}
	};

	private void initLoadData() {
		// Rows are cleared and the page reset, so the refresh starts from an empty list.
		mDataSource.clear();
		mListAdapter.notifyDataSetChanged();
		mCurPage = 0;
		mListView.refresh();
	}

	private void initToolbar() {
		switch (mMode) {
			case MODE_ACCESS_CARD:
				((TextView) mRootView.findViewById(R.id.title_textview)).setText(R.string.title_access_card);
				View searchButton = mRootView.findViewById(R.id.search_button);
				searchButton.setEnabled(false);
				searchButton.setVisibility(View.GONE);

				View searchButtonText = mRootView.findViewById(R.id.search_button_text);
				searchButtonText.setVisibility(View.VISIBLE);
				break;
			case MODE_SELECT:
				mToolbar.setTitle("");
				((TextView) mRootView.findViewById(R.id.title_textview)).setText("");
				View searchB = mRootView.findViewById(R.id.search_button);
				searchB.setEnabled(false);
				searchB.setVisibility(View.GONE);

				View searchBT = mRootView.findViewById(R.id.search_button_text);
				searchBT.setEnabled(false);
				searchBT.setVisibility(View.GONE);

				// In select mode the select-all button is shown and wired to onClick for
				// history-rent, black-list and unlock-record queries. It is hidden for adding card
				// rooms and left as the layout defines it for any other action.
				if (QueryAction.HISTORY_RENT_QUERY.equals(mAction)) {
					View selectAll = mRootView.findViewById(R.id.select_all);
					selectAll.setVisibility(View.VISIBLE);
					selectAll.setEnabled(true);
					selectAll.setOnClickListener(this);
				} else if (QueryAction.BLACK_LIST_QUERY.equals(mAction)) {
					View selectAll = mRootView.findViewById(R.id.select_all);
					selectAll.setVisibility(View.VISIBLE);
					selectAll.setEnabled(true);
					selectAll.setOnClickListener(this);
				} else if (QueryAction.UNLOCK_RECORD_QUERY.equals(mAction)) {
					View selectAll = mRootView.findViewById(R.id.select_all);
					selectAll.setVisibility(View.VISIBLE);
					selectAll.setEnabled(true);
					selectAll.setOnClickListener(this);
				} else if (QueryAction.ADD_CARD_ROOM.equals(mAction)) {
					View selectAll = mRootView.findViewById(R.id.select_all);
					selectAll.setVisibility(View.GONE);
					selectAll.setEnabled(false);
				}
				break;
			default:
				break;
		}
	}

	private void loadPage(boolean loadMore) {
		// A new load replaces any running request instead of waiting for it, so a newer keyword
		// search cancels an older one.
		cancelHttpRequest(mHttpGetCommunityListRequest);

		// The next page is kept only once it arrives, so a failed page is asked for again.
		final int page = loadMore ? mCurPage + 1 : mCurPage;

		// Outside v2 a null keyword is sent.
		String keyword = null;
		if (isV2()) {
			keyword = mEtKeyWord.getText().toString();
		}
		mHttpGetCommunityListRequest = new HttpGetCommunityListRequest(mUserInfo.getUid(), page + "",
				mUserInfo.getTokenType(), mUserInfo.getAccessToken(), getRoleCurrentUser(),keyword, new OnHttpRequestListener() {
			@Override
			public void onFailed() {
				cancelHttpRequest(mHttpGetCommunityListRequest);
				// The refresh indicator and progress dialog are closed before the isKill check, so
				// when the fragment is gone only the toast is skipped.
				mListView.refreshComplete();
				setProgressDialog(false, "");
				if (isKill())
					return;

				showToast(getString(R.string.network_error));
			}

			@Override
			public void onError() {
				cancelHttpRequest(mHttpGetCommunityListRequest);
				mListView.refreshComplete();
				setProgressDialog(false, "");
				if (isKill())
					return;

				showToast(getString(R.string.network_error));
			}

			@Override
			public void onSuccess(Object object) {
				cancelHttpRequest(mHttpGetCommunityListRequest);
				mListView.refreshComplete();
				setProgressDialog(false, "");
				if (isKill())
					return;

				if (object instanceof CommunityJsonEntity) {
					// Example: with mCurPage at 2, a next-page load asks for page 3, and only this
					// line moves mCurPage to 3. Rows are appended; an empty page adds nothing but
					// still notifies the adapter.
					mCurPage = page;
					CommunityJsonEntity entity = (CommunityJsonEntity) object;
					if (null != entity.getData() && entity.getData().size() > 0) {
						mDataSource.addAll(entity.getData());
					}

					mListAdapter.notifyDataSetChanged();
				} else {
					showToast(getString(R.string.network_error));
				}
			}
		});
		// The progress dialog is shown only when the request actually started. Otherwise the
		// refresh indicator is stopped at once.
		if (!mHttpGetCommunityListRequest.executeAsync()) {
			mListView.refreshComplete();
			cancelHttpRequest(mHttpGetCommunityListRequest);
		} else {
			setProgressDialog(true, "");
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CommunityModel model;
			try {
				// An empty adapter, or a position it cannot resolve, ends the tap without any
				// action.
				if (!(mListAdapter.getCount() > 0)) {
					return;
				}
				model = mListAdapter.getItem(position);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// The community is stored in FileService in every mode before the mode-specific action
			// runs. In manage mode, RoomFragment is then shown without arguments.
			FileService.setCommunityId(model.getId());
			FileService.putCommunityName(model.getName());
			FileService.setCommunityModel(model);
			try {
				switch (mMode) {
					case MODE_MANAGE:
						RoomFragment fragmentManage = new RoomFragment();
						fragmentManage.show(mFragmentManager, fragmentManage.getClass().getSimpleName());
						break;
					case MODE_ACCESS_CARD:
						Bundle bundleCard = new Bundle();
						bundleCard.putString(UnlockCardRoomFragment.KEY_COMMUNITY_ID, model.getId());
						bundleCard.putString(UnlockCardRoomFragment.KEY_COMMUNITY_NAME, model.getName());
						UnlockCardRoomFragment fragmentCard = new UnlockCardRoomFragment();
						fragmentCard.setArguments(bundleCard);
						fragmentCard.show(mFragmentManager, fragmentCard.getClass().getSimpleName());
						break;
					// Select mode falls through into default, which only breaks.
					case MODE_SELECT:
						OnCommunitySelectedListener onCommunitySelectedListener = mOnCommunitySelectedListener;
						if (null != onCommunitySelectedListener)
							onCommunitySelectedListener.onCommunitySelected(model);
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A tap on select-all goes to the listener, which is read into a local variable before the
		// null check.
		if (id == R.id.select_all) {
			OnCommunitySelectedListener onCommunitySelectedListener = mOnCommunitySelectedListener;
			if (null != onCommunitySelectedListener)
				onCommunitySelectedListener.onSelectAll();
		}
	}
}
