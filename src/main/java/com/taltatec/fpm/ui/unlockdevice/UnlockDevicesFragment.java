/*
 * Shows the devices the signed-in user can unlock, loaded from the server one page at a time, and
 * sends a remote unlock request for a device the user picks and confirms. When the activity is
 * created, the init steps load the user and auth data, bind the adapter to mDataSource, and ask
 * the list to refresh. From then on, page loads go through the list's load listener into
 * loadNextPage. GetDeviceListTask fetches a page in the background and appends it to the list, and
 * GetUnLockTask sends the unlock request. Both tasks store their HTTP call in mRequestCall so it
 * can be cancelled, and each task field doubles as a guard that allows one task of its kind at a
 * time.
 */
package com.taltatec.fpm.ui.unlockdevice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.App;
import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.app.BaseProgressDialog;
import com.taltatec.fpm.bean.entity.v1.DeviceJsonEntity;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.bean.models.v1.DeviceModel;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.search.SearchUnlockDeviceActivity;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

public class UnlockDevicesFragment extends BaseDialogFragment {

	/**
	 * Inflated once and reused, so each later onCreateView returns the same view tree.
	 */
	private View mRootView;

	private FooterLoadListView mListView;
	private Toolbar mToolbar;

	private DeviceListAdapter mListAdapter;

	/**
	 * Each field is non-null only while its task is in flight; the start methods check it to
	 * refuse a second concurrent task.
	 */
	private GetDeviceListTask mGetDeviceListTask;
	private GetUnLockTask mGetUnLockTask;

	private List<DeviceModel> mDataSource;

	private UserInfo mUserInfo;

	private TaltaTecAuthorizationUtils mAuthManager;

	/**
	 * Shared by both tasks and holds whichever HTTP call was started last; onPause and
	 * GetUnLockTask.onCancelled cancel it.
	 */
	private RequestCall mRequestCall;
	/**
	 * Last page number requested, 0 before any load. It is raised before a request and lowered
	 * again on failure, so after page 2 loads (value 2) a failed load of page 3 leaves it at 2 and
	 * the next attempt asks for page 3 again.
	 */
	private int mCurPage;

	private BaseProgressDialog mProgressDialog;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.unlock_device, container, false);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Order matters: initVariables must create mDataSource and mAuthManager before initViews
		// and initListener use them, findViews must run before either touches the views, and
		// initLoadData runs last because it needs the list view.
		initVariables();
		initData();
		findViews();
		initViews();
		initListener();
		initLoadData();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Closes any unlock progress dialog while the fragment is paused.
		setProgressDialog(false);

		if (mGetDeviceListTask != null) {
			// A cancelled AsyncTask does not run onPostExecute, so the guard is cleared here;
			// otherwise loadNextPage would refuse every later load.
			mGetDeviceListTask.cancel(true);
			mGetDeviceListTask = null;
		}

		if (mRequestCall != null) {
			// Cancelling the call makes execute() throw inside doInBackground, where the exception
			// is caught and the task returns false.
			mRequestCall.cancel();
			mRequestCall = null;
		}
	}

	private void initVariables() {

		mAuthManager = App.getInstance().mAuthorizeManager;
		mUserInfo = mAuthManager.getUserInfo();
		mCurPage = 0;

		mDataSource = new ArrayList<>();
	}

	private void initData() {

	}

	private void findViews() {

		mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
		mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
	}

	private void initViews() {

		mListAdapter = new DeviceListAdapter(getActivity(), R.layout.unlock_device_list_item, mDataSource);

		mListView.setAdapter(mListAdapter);
	}

	private void initListener() {

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissAllowingStateLoss();
			}
		});

		View searchButton = mToolbar.findViewById(R.id.search_button);
		// Only admin users see the search button; others get GONE, so the button takes no space in
		// the toolbar.
		if (mAuthManager.isAdminUser()) {
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), SearchUnlockDeviceActivity.class);
					startActivity(intent);
				}
			});
		} else {
			searchButton.setVisibility(View.GONE);
		}

		mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {

			@Override
			public void onLoad() {
				// View的postDelayed()可以在指定的时间之后运行定义好的代码
				mRootView.postDelayed(new Runnable() {

					@Override
					public void run() {
						loadNextPage();
					}
				}, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
			}
		});
	}

	private void initLoadData() {

		mCurPage = 0;
		mListView.refresh();
	}

	private void loadNextPage() {

		// Ignores a load request while a page is still being fetched.
		if (mGetDeviceListTask != null) {
			return;
		}

		mCurPage += 1;

		// The page is sent as a string, e.g. "1" on the first load after initLoadData reset the
		// counter to 0.
		mGetDeviceListTask = new GetDeviceListTask(mUserInfo.getUid(), "" + mCurPage, mUserInfo.getTokenType(), mUserInfo.getAccessToken());
		mGetDeviceListTask.execute(new Void[0]);
	}

	private class GetDeviceListTask extends AsyncTask<Void, Void, Boolean> {

		private DeviceJsonEntity mResponeData;
		private final String uid;
		private final String page;
		private final String tokenType;
		private final String accessToken;

		public GetDeviceListTask(String uid, String page, String tokenType, String accessToken) {
			this.uid = uid;
			this.page = page;
			this.tokenType = tokenType;
			this.accessToken = accessToken;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				// Stored in the outer field rather than a local so onPause can cancel it from the
				// UI thread.
				mRequestCall = HttpRequest.getDeviceRequestCall(uid, page, tokenType, accessToken);
				okhttp3.Response responeEntity = mRequestCall.execute();
				// Only HTTP 200 is parsed; any other status, or any exception while executing or
				// parsing, falls through to false.
				if (responeEntity.code() == 200) {
					mResponeData = new Gson().fromJson(responeEntity.body().string(), new TypeToken<DeviceJsonEntity>() {
					}.getType());
					// An empty data list still counts as success and simply appends nothing.
					return (mResponeData != null && mResponeData.getData() != null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// When isKill() is true the views are left alone and only the guard is cleared.
			if (isKill()) {
				mGetDeviceListTask = null;
				return;
			}

			// Ends the list's loading state for both success and failure.
			mListView.refreshComplete();
			if (success) {
				if (mResponeData.getData() != null) {
					mDataSource.addAll(mResponeData.getData());
					mListAdapter.notifyDataSetChanged();
				}
			} else {
				// Rolls back the page counter so the same page is requested on the next load.
				mCurPage -= 1;
				showToast(getString(R.string.network_error));
			}
			// Cleared last, so a new load can start only after this page has been applied.
			mGetDeviceListTask = null;
		}
	}

	private class DeviceListAdapter extends CommonAdapter<DeviceModel> {

		public DeviceListAdapter(Context context, int layoutResId, List<DeviceModel> data) {
			super(context, layoutResId, data);
		}

		@Override
		protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, DeviceModel item, int position) {

			TextView deviceName = (TextView) viewHolder.getView(R.id.device_name);
			TextView unlockBtn = (TextView) viewHolder.getView(R.id.device_unlock);

			// The id prefix is matched case-insensitively through toUpperCase, and the indoor
			// prefix is tested first. An id matching neither prefix shows the name followed by the
			// id.
			if (item.getId().toUpperCase().startsWith(Constants.UNLOCK_DEVICE_INDOOR)) {
				deviceName.setText(String.format(getString(R.string.unlock_device_indoor_fmt), item.getName()));
			} else if (item.getId().toUpperCase().startsWith(Constants.UNLOCK_DEVICE_OUTDOOR)) {
				deviceName.setText(String.format(getString(R.string.unlock_device_outdoor_fmt), item.getName()));
			} else {
				deviceName.setText(item.getName() + " " + item.getId());
			}

			// The row position is stored as the tag so the single shared listener below can find
			// the matching model in mDataSource.
			unlockBtn.setTag(position);
			unlockBtn.setOnClickListener(mUnLockClickListener);
		}

		private View.OnClickListener mUnLockClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (v.getTag() == null) {
					return;
				}

				// The index points into mDataSource, the same list that backs the adapter, so it
				// stays valid until that list changes.
				int index = (int) v.getTag();
				final DeviceModel model = mDataSource.get(index);
				if (model == null) {
					return;
				}

				AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
				builder.setTitle(R.string.alert_title);
				builder.setMessage(String.format(getString(R.string.remote_unlock), model.getName()));
				builder.setPositiveButton(R.string.unlock, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// While an unlock request is pending, confirming again only closes the
						// dialog.
						if (mGetUnLockTask == null) {

							setProgressDialog(true);

							mGetUnLockTask = new GetUnLockTask(model.getId(), mUserInfo.getTokenType(), mUserInfo.getAccessToken());
							mGetUnLockTask.execute(new Void[0]);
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
				AlertDialog alertDialog = builder.create();
				// The user can also dismiss the confirmation with Back or by tapping outside it.
				alertDialog.setCancelable(true);
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();
			}
		};
	}

	private class GetUnLockTask extends AsyncTask<Void, Void, Boolean> {

		private JsonEntity mResponeData;
		private final String deviceId;
		private final String tokenType;
		private final String accessToken;

		public GetUnLockTask(String deviceId, String tokenType, String accessToken) {
			this.deviceId = deviceId;
			this.tokenType = tokenType;
			this.accessToken = accessToken;
		}

		@Override
		protected void onCancelled() {
			// Cancels the shared call and clears the field even if cancel throws.
			try {
				if (mRequestCall != null) {
					mRequestCall.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mRequestCall = null;
			}
			super.onCancelled();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				mRequestCall = HttpRequest.getUnLockRequestCall(deviceId, tokenType, accessToken);
				okhttp3.Response responeEntity = mRequestCall.execute();
				if (responeEntity.code() == 200) {
					mResponeData = new Gson().fromJson(responeEntity.body().string(), JsonEntity.class);
					// Success requires the body's code to equal CODE_SUCCESS. A null parse result
					// throws inside the try and also yields false.
					return HttpRequest.CODE_SUCCESS.equals(mResponeData.getCode());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// The dialog is closed before the isKill check so both branches dismiss it.
			setProgressDialog(false);

			if (isKill()) {
				mGetUnLockTask = null;
				return;
			}

			// Clearing the guard lets the user start another unlock.
			mGetUnLockTask = null;
		}
	}

	/**
	 * Any existing dialog is always dismissed first, so at most one is ever held. Errors from
	 * dismiss or show are logged and swallowed, and show=true builds a new dialog with the
	 * unlocking message.
	 */
	private void setProgressDialog(boolean show) {
		if (mProgressDialog != null) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mProgressDialog = null;
		if (show) {
			try {
				mProgressDialog = new BaseProgressDialog(getActivity());
				mProgressDialog.setMessage(getString(R.string.unlocking));
				mProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
