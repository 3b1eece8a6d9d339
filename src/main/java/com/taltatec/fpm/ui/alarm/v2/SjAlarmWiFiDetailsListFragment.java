/*
 * Shows, as a dialog fragment, a paged list of account alarm rows for the community id held in
 * FileService, and lets the user act on each row. Rows go into mDataSource, a list the adapter
 * also holds, so appending a page or removing a row and then notifying the adapter updates the
 * screen. Each row's buttons either send a status change after a confirmation dialog or open the
 * row's image in a zoomable dialog. Each request field is non-null only while that request is in
 * flight and acts as a guard against sending a second one. onActivityCreated runs the setup steps
 * in a fixed order, and onPause cancels whatever is pending.
 */
package com.taltatec.fpm.ui.alarm.v2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjAlarmDetailsAccountEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetAlarmAccountDetailsRequest;
import com.taltatec.fpm.http.v2.HttpPutAlarmStatusRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.adapter.v2.SjAlarmAccountDetailsListAdapter;
import com.taltatec.fpm.ui.dialog.GlideScaleImageDialog;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号告警数据详情
 */
public class SjAlarmWiFiDetailsListFragment extends BaseDialogFragment implements
		View.OnClickListener {
	/**
	 * Row positions that the adapter puts on button tags are indexes into this list.
	 */
	private List<SjAlarmDetailsAccountEntity.Data.Rows> mDataSource;
	private SjAlarmAccountDetailsListAdapter mListAdapter;
	private FooterLoadListView mListView;
	/**
	 * Last page number asked for; reset to 0 before the first load.
	 */
	private int mCurPage;
	private Toolbar mToolbar;
	/**
	 * Cleared in every callback and when executeAsync returns false, so it is set only while a
	 * page request runs.
	 */
	private HttpGetAlarmAccountDetailsRequest mHttpGetAlarmDetailsRequest;
	private HttpPutAlarmStatusRequest mHttpPutAlarmStatusRequest;
	private View mRootView;
	/**
	 * Kept in a field so onPause can close the image dialog.
	 */
	private GlideScaleImageDialog mGlideScaleImageDialog;

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         Bundle savedInstanceState) {
		// The layout is inflated only once per fragment instance, and later calls return the same
		// root view, so views already looked up stay the ones on screen.
		if(null == mRootView){
			mRootView = inflater.inflate(R.layout.sj_alarm_details_list, container, false);
		}
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the title and view lookups read mRootView, the adapter must exist before
		// initListener registers this fragment as its click listener, and loading starts only
		// after the listeners are in place.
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
		// Any exception from dismiss is only logged, and the field is cleared either way.
		cancelHttpRequest(mHttpGetAlarmDetailsRequest);
		cancelHttpRequest(mHttpPutAlarmStatusRequest);
		if(null != mGlideScaleImageDialog){
			try{
				mGlideScaleImageDialog.dismiss();
			}catch (Exception e){
				e.printStackTrace();
			}
			mGlideScaleImageDialog = null;
		}
	}

	private void initVariables() {
		mDataSource = new ArrayList<>();
	}

	private void findViews() {
		mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
		mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
	}

	private void initViews() {
		// The adapter starts with the still-empty shared list.
		mListAdapter = new SjAlarmAccountDetailsListAdapter(getActivity(),
				R.layout.sj_alarm_details_list_item_account_v2, mDataSource);
		mListView.setAdapter(mListAdapter);
		mListAdapter.notifyDataSetChanged();
	}

	private void initToolbar() {
	}

	private void initListener() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});

		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {

			@Override
			public void onLoad() {
				// The next page is loaded after the list_footer_header_refresh_duration delay in
				// milliseconds, not at once.
				mRootView.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadPage(true);
					}
				}, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
			}
		});
		mListAdapter.setOnClickListener(this);
	}

	private void initData() {
		TextView title = (TextView) mRootView.findViewById(R.id.title_textview);
		// The title is the format string filled with the account WiFi alarm type title.
		title.setText(String.format(getString(R.string.sj_alarm_list_title_fmt), 
						getString(R.string.alarm_type_title_account_wifi)));
	}

	private void initLoadData() {
		mCurPage = 0;
		mListView.refresh();
	}

	/**
	 * 账号数据
	 */
	private void loadPage(final boolean isLoadMore) {
		// Returns at once while a page request is in flight, so two requests never move the page
		// counter together.
		if (mHttpGetAlarmDetailsRequest != null) {
			return;
		}
		if (isLoadMore) {
			// The counter moves before the request is sent and is rolled back if the request fails,
			// so a failed page is asked for again on the next load.
			mCurPage = mCurPage + 1;
		}
		String communityId = FileService.getCommunityId();
		if (mHttpGetAlarmDetailsRequest != null) {
			mHttpGetAlarmDetailsRequest.cancel();
		}
		// Example: with mCurPage at 0, a load-more call sends page 1. If it fails, the callback
		// steps back to 0, so the next load asks for page 1 again.
		mHttpGetAlarmDetailsRequest = new HttpGetAlarmAccountDetailsRequest(communityId,
				String.valueOf(FileService.getUserCommunityBean().getAreaid()),
				SystemUtils.getOptStatusForRole(mAutohorizeManager.isAdminUser()),
				mCurPage, mUserInfo.getAccessToken(), new OnHttpRequestListener() {
			@Override

			public void onFailed() {
				// The field is cleared before the isKill check, so a later load is not blocked
				// even when the fragment is gone.
				mHttpGetAlarmDetailsRequest = null;
				if (isLoadMore) {
					mCurPage = mCurPage - 1;
				}
				// Once the fragment is gone, the views are not touched.
				if (isKill()) {
					return;
				}
				mListView.refreshComplete();
			}
			
			@Override
			public void onError() {
				mHttpGetAlarmDetailsRequest = null;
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
				mHttpGetAlarmDetailsRequest = null;
				if (isKill()) {
					return;
				}
				mListView.refreshComplete();
				if (result instanceof SjAlarmDetailsAccountEntity) {
                    SjAlarmDetailsAccountEntity entity = (SjAlarmDetailsAccountEntity) result;
                    // Rows are appended only on status 200 with non-null data and a total above 0.
                    // Otherwise the list stays as it was, but the load state has already been
                    // ended.
                    if (200 == entity.getStatus() && entity.getData() != null) {
                        int totalCounts = entity.getData().getTotal();
                        if (totalCounts > 0) {
                            mDataSource.addAll(entity.getData().getRows());
                            mListAdapter.notifyDataSetChanged();
                        }
					}
                }
            }
		});
		// When the request does not start, clearing the field lets the next load run, and
		// refreshComplete ends the load state.
		if (!mHttpGetAlarmDetailsRequest.executeAsync()) {
			mHttpGetAlarmDetailsRequest = null;
			mListView.refreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that come too fast are dropped. An exception from a missing tag, a bad index or a
		// null in the image path chain is caught and logged.
		if(isFastDoubleClick()){
			return;
		}
		try{
			int id = v.getId();
			int position = 0;
			if (id == R.id.btn_opt_false_alarm) {
				// The two status buttons carry the row position as their plain tag.
				position = (Integer) v.getTag();
				SjAlarmDetailsAccountEntity.Data.Rows rows = mDataSource.get(position);
				setAlarmStatus(rows, -1, position);
			} else if (id == R.id.btn_opt_deal) {
				position = (Integer) v.getTag();
				SjAlarmDetailsAccountEntity.Data.Rows rows = mDataSource.get(position);
				setAlarmStatus(rows, 1, position);
			} else if (id == R.id.btn_image) {
				// The image button keeps its position under the alarm_item_position key instead.
				position = (Integer) v.getTag(R.id.alarm_item_position);
				SjAlarmDetailsAccountEntity.Data.Rows rows = mDataSource.get(position);
				final String path = rows.getSjRentRelaVo().getRentUser().getImgpath();
				showAlarmImage(path);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void showAlarmImage(final String path){
		// The dialog is opened at a minimum scale of 2.0.
		mGlideScaleImageDialog = new GlideScaleImageDialog(getActivity(),path);
		mGlideScaleImageDialog.setMinScale(2.0F);
		mGlideScaleImageDialog.show();
	}

	/**
	 * 设置告警状态
	 * @param status 1：修改告警状态为正常，-1：修改数据告警状态为错误
	 */
	private void setAlarmStatus(final SjAlarmDetailsAccountEntity.Data.Rows rows, final int status, final int position){
		// No confirmation dialog opens while a status request is in flight.
		if(null != mHttpPutAlarmStatusRequest){
			return;
		}
		AlertDialog.Builder alertBuilder = new BaseAlertBuilder(getActivity());
		// The two callers pass only 1 or -1, so one of the two messages is always set.
		if(status == 1){
			alertBuilder.setMessage(getString(R.string.sj_alarm_info_opt_deal_tip));
		}else if(status == -1){
			alertBuilder.setMessage(getString(R.string.sj_alarm_info_opt_error_data_tip));
		}
		alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
		});
		alertBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelHttpRequest(mHttpPutAlarmStatusRequest);
				// The request is sent with the account alarm type, the row's id, the chosen status
				// and the access token.
				mHttpPutAlarmStatusRequest = new HttpPutAlarmStatusRequest(HttpRequest.AlarmType.account, rows.getId(), status,
						mUserInfo.getAccessToken(), new OnHttpRequestListener() {
					@Override
					public void onFailed() {
						mHttpPutAlarmStatusRequest = null;
						setProgressDialog(false, "");
						if (!isKill()){
							showToast(getString(R.string.network_error));
						}
					}

					@Override
					public void onError() {
						mHttpPutAlarmStatusRequest = null;
						setProgressDialog(false, "");
						if (!isKill()){
							showToast(getString(R.string.request_error));
						}
					}

					@Override
					public void onSuccess(Object result) {
						mHttpPutAlarmStatusRequest = null;
						// The progress dialog is hidden before the isKill check, so it closes even
						// after the fragment is gone.
						setProgressDialog(false, "");
						if (isKill()){
							return;
						}
						if (result instanceof SjResponseEntity) {
                            SjResponseEntity entity = (SjResponseEntity) result;
                            if (200 == entity.getStatus()) {
                                // On status 200, the row is removed at the position taken from the
                                // button when it was clicked. Any other result leaves the row in
                                // place.
                                mDataSource.remove(position);
                                mListAdapter.notifyDataSetChanged();
                            }
                        }
					}
				});
				// The progress dialog is shown only when the request starts. Otherwise the field
				// is cleared so the user can try again.
				if (!mHttpPutAlarmStatusRequest.executeAsync()) {
					mHttpPutAlarmStatusRequest = null;
				}else{
					setProgressDialog(true, "");
				}
            }
		});
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	}
}
