/*
 * Shows a paged list of rent detail rows filtered by criteria passed as JSON in the fragment
 * arguments. onActivityCreated parses the criteria, builds the list and adapter, and starts
 * loading; each footer load calls loadPage, which appends the next page of rows to mDataSource.
 * mCurPage is shared between the load trigger and the HTTP callbacks: it is advanced before a
 * request and rolled back when the request fails, so the next load retries the same page. Tapping
 * a row opens a read-only guest detail dialog for that row's id.
 */
package com.taltatec.fpm.ui.statistics.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.RentCountRequestEntity;
import com.taltatec.fpm.bean.entity.v2.SjAnalysisRentDetailEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpAnalysisRentCountDetailsRequest;
import com.taltatec.fpm.ui.adapter.v2.RentListAdapter;
import com.taltatec.fpm.ui.guest.GuestDetailDialogFragment;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

public class RentCountListFragment extends BaseDialogFragment {
	
	public static final String 			KEY_PARAMS_JSON 				= "param";

	private Toolbar mToolbar;
	private FooterLoadListView 							mListView;
	/**
	 * Backing list handed to the adapter by reference; rows are only appended, and it is cleared
	 * only by initVariables.
	 */
	private List<SjAnalysisRentDetailEntity.Data.Rows> 	mDataSource;
	private RentListAdapter  							mListAdapter;
	private RentCountRequestEntity 						mRequestEntity;
	private View 										mRootView;

	/**
	 * Last page requested; 0 means nothing loaded yet, so the first load asks for page 1.
	 */
	private int  										mCurPage;

	private HttpAnalysisRentCountDetailsRequest mHttpAnalysisRentCountDetailsRequest;

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Ignores a second tap arriving too soon, so a double tap cannot open two detail
			// dialogs.
			if (isFastDoubleClick()) {
				return;
			}

			final SjAnalysisRentDetailEntity.Data.Rows rows = (SjAnalysisRentDetailEntity.Data.Rows) mListAdapter.getItem(position);
			Bundle bundle = new Bundle();
			// The detail dialog receives the row id as a string, shown full screen and with
			// editing disabled.
			bundle.putString(GuestDetailDialogFragment.GUEST_ID, String.valueOf(rows.getId()));
			GuestDetailDialogFragment guestDetail = new GuestDetailDialogFragment();
			guestDetail.setArguments(bundle);
			guestDetail.setFullScreen(true);
			guestDetail.setDataEditable(false);
			try {
				// Any exception thrown while showing the dialog is printed instead of crashing the
				// list.
				guestDetail.show(getFragmentManager(), guestDetail.getClass().getSimpleName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public RentCountListFragment() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept and reused when the view is created again, so the layout is
		// inflated at most once per instance.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.sj_analysis_rent_list, container, false);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initVariables();
		// initVariables has already called dismiss when the arguments could not be parsed;
		// returning here skips every view setup step that depends on mRequestEntity.
		if (mRequestEntity == null) {
			return;
		}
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
		// Cancels any page request still running when the fragment leaves the foreground.
		cancelHttpRequest(mHttpAnalysisRentCountDetailsRequest);
	}

	/**
	 * 初始化init变量（数据非pageSource）
	 */
	private void initVariables() {
		mDataSource = new ArrayList<>();
		mCurPage = 0;
		try {
			// Parse failures are swallowed, leaving mRequestEntity null, which the next check
			// handles.
			mRequestEntity = new Gson().fromJson(getArguments().getString(KEY_PARAMS_JSON), new TypeToken<RentCountRequestEntity>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mRequestEntity == null) {
			this.dismiss();
		}
	}

	/**
	 * 查找控件
	 */
	private void findViews() {
		mListView = ((FooterLoadListView) mRootView.findViewById(R.id.id_list_view));
		mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
	}

	/**
	 * 初始化控件（初始化Adapter）
	 */
	private void initViews() {
		mListAdapter = new RentListAdapter(getActivity(), R.layout.guest_list_item, mDataSource);

		mListView.setAdapter(mListAdapter);

		// The source is still empty here; rows arrive later through loadPage.
		mListAdapter.notifyDataSetChanged();

	}

	/**
	 * 初始化事件
	 */
	private void initListener() {
		mListView.setOnItemClickListener(mOnItemClickListener);

		mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
			@Override
			public void onLoad() {
				// 加载下一页数据
				mRootView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs after a delay taken from an integer resource, so the footer's
						// loading state shows for that long before the request starts.
						loadPage(true);
					}
				}, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initLoadData() {
		// 刷新加载数据
		mCurPage = 0;
		// Resets the page counter before asking the list to refresh.
		mListView.refresh();
	}

	private void initToolbar() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RentCountListFragment.this.dismissAllowingStateLoss();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	private void loadPage(boolean isRefresh) {
		// Only one page request is kept in flight; starting a new one cancels the previous one.
		cancelHttpRequest(mHttpAnalysisRentCountDetailsRequest);
		if (isRefresh) {
			// With isRefresh true the counter advances first; e.g. after page 2 has loaded,
			// mCurPage becomes 3 and page 3 is requested.
			mCurPage++;
		}
		// Captured copy of the requested page, so the failure paths can restore mCurPage to the
		// value it had before this call even if mCurPage changes meanwhile.
		final int page = mCurPage;
		final String commId = getUserCommId();
		final String isOwner = mRequestEntity.getIsOwner();
		final String nationCode = DataMaps.getInstance().getNationKey(mRequestEntity.getNation());
		String sex = null;
		// A sex value of "1" maps to the key for the female label and "0" to the key for the male
		// label; any other value leaves sex null.
		if (String.valueOf(1).equals(mRequestEntity.getSex())) {
			sex = DataMaps.getInstance().getSexKey("女");
		} else if (String.valueOf(0).equals(mRequestEntity.getSex())) {
			sex = DataMaps.getInstance().getSexKey("男");
		}

		final String address = mRequestEntity.getAddress();
		final String fromAge = mRequestEntity.getFromAge();
		final String toAge = mRequestEntity.getToAge();
		final String token = getToken();
		mHttpAnalysisRentCountDetailsRequest = new HttpAnalysisRentCountDetailsRequest(commId, isOwner, nationCode, sex, address,
				fromAge, toAge, null, token, mCurPage, new OnHttpRequestListener() {
			@Override
			public void onSuccess(Object result) {
				cancelHttpRequest(mHttpAnalysisRentCountDetailsRequest);
				setProgressDialog(false, "");
				if (isKill()) { return; }
				mListView.refreshComplete();
				if (result instanceof SjAnalysisRentDetailEntity) {
					SjAnalysisRentDetailEntity detailEntity = (SjAnalysisRentDetailEntity) result;
					// A bad status, missing data or a total of 0 or less leaves the list
					// unchanged, and mCurPage stays advanced.
					if (detailEntity.getStatus() != HttpRequest.CODE_V2_STATUS_OK || detailEntity.getData() == null || detailEntity.getData().getTotal() <= 0) {
						return;
					}
					// Rows are appended, so each page adds to what is already shown.
					mDataSource.addAll(detailEntity.getData().getRows());
					mListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailed() {
				cancelHttpRequest(mHttpAnalysisRentCountDetailsRequest);
				// Rolls the counter back; e.g. a failed page 3 sets mCurPage to 2, so the next
				// load requests page 3 again.
				mCurPage = page - 1;
				setProgressDialog(false, "");
				if (isKill()) {
					return;
				}
				mListView.refreshComplete();
			}

			@Override
			public void onError() {
				cancelHttpRequest(mHttpAnalysisRentCountDetailsRequest);
				mCurPage = page - 1;
				setProgressDialog(false, "");
				if (isKill()) {
					return;
				}
				mListView.refreshComplete();
			}
		});
		if (mHttpAnalysisRentCountDetailsRequest.executeAsync()) {
			// The progress dialog is shown only when the request actually started.
			setProgressDialog(true, null);
		} else {
			cancelHttpRequest(mHttpAnalysisRentCountDetailsRequest);
			// When the request could not start, the counter is rolled back as in the failure
			// callbacks.
			mCurPage = page - 1;
		}
	}

}//End of class
