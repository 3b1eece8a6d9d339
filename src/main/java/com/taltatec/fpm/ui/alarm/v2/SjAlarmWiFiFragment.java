/*
 * Lists alarm houses page by page and opens the account alarm details for the house the user taps.
 * A tap stores the row's id and name in FileService before it shows
 * SjAlarmWiFiDetailsListFragment, because that fragment reads the community id from FileService,
 * not from arguments. Paging works as in the details list: the footer load listener waits, then
 * loadPage(true) advances mCurPage and rolls it back if the request fails. The request field,
 * non-null only while a request runs, keeps it to one at a time. Rows are kept in a list the
 * adapter also holds.
 */
package com.taltatec.fpm.ui.alarm.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjAlarmHouseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetAlarmAccountHouseRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.adapter.v2.SjAlarmHouseListAdapter;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi告警
 */
public class SjAlarmWiFiFragment extends BaseDialogFragment {
	/**
	 * This list is the one the adapter holds, so appending to it and notifying the adapter shows
	 * the new rows.
	 */
	private List<SjAlarmHouseEntity.Data.Rows> mDataSource;
	private SjAlarmHouseListAdapter mListAdapter;
	private FooterLoadListView mListView;
	private int mCurPage;
	/**
	 * Set only while a request runs, and cleared in each callback or when executeAsync returns
	 * false.
	 */
	private HttpGetAlarmAccountHouseRequest mHttpGetAlarmAccountHouseRequest;
	private Context mContext;

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps that come too fast are dropped.
			if(isFastDoubleClick()){
				return;
			}
			SjAlarmHouseEntity.Data.Rows item = (SjAlarmHouseEntity.Data.Rows) mListAdapter.getItem(position);
			// The id is stored as a string, and the name is stored with it. The details fragment
			// takes its community id from here.
			FileService.setCommunityId(String.valueOf(item.getId()));
            FileService.putCommunityName(item.getName());
			// If showing the fragment throws, the exception is only logged.
			try {
				SjAlarmWiFiDetailsListFragment fragment = new SjAlarmWiFiDetailsListFragment();
				fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike the details list, this view is inflated again on every call.
		return inflater.inflate(R.layout.sj_alarm_community2, container, false);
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
		// Only the page request exists here, so pausing cancels just that one.
		cancelHttpRequest(mHttpGetAlarmAccountHouseRequest);
	}

	private void initVariables() {
		// The activity is captured here for the adapter built in initViews.
		mContext = getActivity();
		mCurPage = 0;
		mDataSource = new ArrayList<>();
	}
	
	private void findViews() {
		// getView returns the layout inflated in onCreateView, which already exists when
		// onActivityCreated runs.
		mListView = (FooterLoadListView) getView().findViewById(R.id.id_list_view);
	}
	
	private void initViews() {
		mListAdapter = new SjAlarmHouseListAdapter(mContext,
				R.layout.sj_alarm_community_list_item2, mDataSource);
		mListView.setAdapter(mListAdapter);
		mListAdapter.notifyDataSetChanged();
	}

	private void initToolbar() {
	}
	
	private void initListener() {
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {

			@Override
			public void onLoad() {
				// The next page loads after the list_footer_header_refresh_duration delay in
				// milliseconds.
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadPage(true);
					}
				}, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
			}
		});
	}

	private void initData() {
	}
	
	
	private void initLoadData() {
		// The page number is reset to 0 before refresh, so the first load-more asks for page 1.
		mCurPage = 0;
		mListView.refresh();
	}

	/**
	 * 社区数据
	 */
	private void loadPage(final boolean isLoadMore) {
		// A second load is ignored while one is in flight.
		if (mHttpGetAlarmAccountHouseRequest != null) {
			return;
		}
		if (isLoadMore) {
			// The page is advanced before sending and is stepped back if the request fails.
			mCurPage = mCurPage + 1;
		}
		cancelHttpRequest(mHttpGetAlarmAccountHouseRequest);
		// The request is sent with the user id, the area id of the user's community, the operation
		// status for an admin or non-admin role, the page, the access token and the current user's
		// role.
		mHttpGetAlarmAccountHouseRequest = new HttpGetAlarmAccountHouseRequest(
				mSjUserInfo.getId(),
				String.valueOf(FileService.getUserCommunityBean().getAreaid()),
				SystemUtils.getOptStatusForRole(mAutohorizeManager.isAdminUser()),
				mCurPage, mUserInfo.getAccessToken(), getRoleCurrentUser(),
				new OnHttpRequestListener() {
			@Override

			public void onFailed() {
				// The field is cleared before the isKill check, so later loads are not blocked.
				mHttpGetAlarmAccountHouseRequest = null;
				if (isLoadMore) {
					// Example: a failed load of page 2 sets the counter back to 1, so the next
					// load asks for page 2 again.
					mCurPage = mCurPage - 1;
				}
				if (isKill()) {
					return;
				}
				mListView.refreshComplete();
			}
			
			@Override
			public void onError() {
				mHttpGetAlarmAccountHouseRequest = null;
				if (isLoadMore) {
					mCurPage = mCurPage - 1;
				}
				if (isKill()) {
					return;
				}
				mListView.refreshComplete();
			}
			
			@Override
			public void onSuccess(Object result) {
				mHttpGetAlarmAccountHouseRequest = null;
				if (isKill()) {
					return;
				}
				mListView.refreshComplete();
				if (result instanceof SjAlarmHouseEntity) {
                    SjAlarmHouseEntity entity = (SjAlarmHouseEntity) result;
                    // Rows are appended only on status 200 with a total above 0. Other results
                    // just end the load state.
                    if (200 == entity.getStatus()) {
                        int totalCounts = entity.getData().getTotal();
                        if (totalCounts > 0) {
                            mDataSource.addAll(entity.getData().getRows());
                            mListAdapter.notifyDataSetChanged();
                        }
                    }
                }
			}
		});
		// When the request does not start, the field is cleared and refreshComplete ends the load
		// state, so the next load can run.
		if (!mHttpGetAlarmAccountHouseRequest.executeAsync()) {
			mHttpGetAlarmAccountHouseRequest = null;
			mListView.refreshComplete();
		}
	}
}
