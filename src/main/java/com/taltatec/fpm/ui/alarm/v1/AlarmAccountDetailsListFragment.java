/*
 * Shows a paged list of account alarm records for the community id stored in FileService, and lets
 * the user mark a record as a false alarm or as not collected, or open its image.
 * onActivityCreated runs the setup steps in a fixed order and then starts the first load. loadPage
 * appends each fetched page to mDataSource, the list the adapter displays. Row buttons come back
 * through onClick, which asks for confirmation, sends a status update and removes the row when the
 * server reports success. The two request fields act as in-flight guards, so at most one page
 * request and one status update run at a time, and onPause cancels and clears both.
 */
package com.taltatec.fpm.ui.alarm.v1;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GetAlarmDetailsEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetAlarmAccountDetailsRequest;
import com.taltatec.fpm.http.v1.HttpPutAlarmAccountStatusRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.AlarmDetailsListAdapter;
import com.taltatec.fpm.ui.dialog.GlideScaleImageDialog;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmAccountDetailsListFragment extends BaseDialogFragment implements View.OnClickListener {
    private View mRootView;
    private Toolbar mToolbar;
    private FooterLoadListView mListView;
    private AlarmDetailsListAdapter mListAdapter;
    private TaltaTecAuthorizationUtils mAuthManager;

    /**
     * List shared with the adapter by reference; loadPage only appends to it and a successful
     * status update only removes from it, so the adapter always sees the same object.
     */
    private List<GetAlarmDetailsEntity.DataBean.RowsBean> mDataSource;
    /**
     * Page number of the last request made or in flight; it starts at 0, so the first
     * loadPage(true) asks for page 1.
     */
    private int mCurPage;

    /**
     * Non-null exactly while a page request is running, which is what loadPage checks to drop
     * overlapping calls.
     */
    private HttpGetAlarmAccountDetailsRequest mHttpGetAlarmDetailsRequest;

    private GlideScaleImageDialog mGlideScaleImageDialog;
    /**
     * Non-null while a status update is running; setAccountAlarmStatus returns at once while it is
     * set.
     */
    private HttpPutAlarmAccountStatusRequest mHttpPutAccountAlarmStatusRequest;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so findViews looks up
        // children in the same tree each time.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.sj_alarm_details_list, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: mDataSource must exist before initViews hands it to the adapter, and
        // views and adapter must exist before initListener attaches listeners to them.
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
        // Cancelling and nulling the requests here also releases their guards, so loads and status
        // updates are accepted again after the fragment resumes.
        if (null != mHttpGetAlarmDetailsRequest) {
            mHttpGetAlarmDetailsRequest.cancel();
            mHttpGetAlarmDetailsRequest = null;
        }
        if (null != mHttpPutAccountAlarmStatusRequest) {
            mHttpPutAccountAlarmStatusRequest.cancel();
            mHttpPutAccountAlarmStatusRequest = null;
        }
        if (null != mGlideScaleImageDialog) {
            // Any exception from dismiss is printed and ignored, so the rest of onPause still
            // completes.
            try {
                mGlideScaleImageDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mGlideScaleImageDialog = null;
        }
    }

    private void initVariables() {
        mAuthManager = new TaltaTecAuthorizationUtils(getActivity());
        // The user info supplies the access token sent with both the page request and the status
        // update.
        mUserInfo = mAuthManager.getUserInfo();

        mDataSource = new ArrayList<>();
    }

    private void initData() {

    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initToolbar() {

    }

    private void initViews() {
        // The adapter gets the same mDataSource object, so later changes show up after
        // notifyDataSetChanged without rebinding.
        mListAdapter = new AlarmDetailsListAdapter(getActivity(), R.layout.sj_alarm_details_list_item_account_v1,
                mDataSource, mAuthManager.isAdminUser());
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initListener() {

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the dialog even after state has been saved,
                // where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The request starts only after the delay read from
                // list_footer_header_refresh_duration; any load triggered while a request is
                // running is dropped by loadPage's guard.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });

        // Clicks on the buttons inside rows are routed to this fragment's onClick.
        mListAdapter.setOnClickListener(this);
    }

    // --------------------------------------------------
    // Listener for Load|Refresh List data.
    // --------------------------------------------------
    private void initLoadData() {
        // Resetting to 0 means the next loadPage(true) requests page 1.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadPage(final boolean nextPage) {
        // Guard against overlapping loads: if two load callbacks arrive close together, the second
        // sees the field set and returns without advancing mCurPage again.
        if (null != mHttpGetAlarmDetailsRequest) {
            return;
        }
        if (nextPage) {
            // Advanced before the request and rolled back on failure, so a failed page is
            // requested again on the next load.
            mCurPage++;
        }

        // The community id is the one stored by AlarmAccountFragment when a community row was
        // tapped before this fragment was shown.
        String communityId = FileService.getCommunityId();

        if (null != mHttpGetAlarmDetailsRequest) {
            mHttpGetAlarmDetailsRequest.cancel();
        }
        mHttpGetAlarmDetailsRequest = new HttpGetAlarmAccountDetailsRequest(HttpRequest.AlarmType.account, communityId,
                mAuthManager.isAdminUser(), mCurPage, Constants.DEFAULT_PAGE_SIZE, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // Clearing the field before the isKill check releases the guard even when the list
                // is no longer touched; for example, if page 2 fails, mCurPage goes back to 1 and
                // the next load asks for page 2 again.
                mHttpGetAlarmDetailsRequest = null;
                if (nextPage) {
                    mCurPage--;
                }
                if (isKill()) {
                    return;
                }
                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                mHttpGetAlarmDetailsRequest = null;
                if (nextPage) {
                    mCurPage--;
                }
                if (isKill()) {
                    return;
                }
                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object response) {
                mHttpGetAlarmDetailsRequest = null;
                if (isKill()) {
                    return;
                }
                // The list's loading state ends before the response is inspected, so it ends even
                // when the response has an unexpected type.
                mListView.refreshComplete();
                if (response instanceof GetAlarmDetailsEntity) {
                    GetAlarmDetailsEntity entity = (GetAlarmDetailsEntity) response;
                    // Rows are appended only for status 200 with a total above 0; any other
                    // successful response leaves the list unchanged and does not roll back
                    // mCurPage.
                    if ((200 == entity.getStatus()) && (entity.getData().getTotal() > 0)) {
                        mDataSource.addAll(entity.getData().getRows());
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Under the new API flag the request also carries the access token, the area id of the
        // user's community, and the status filter chosen from the user's role.
        if (isNewAPI()) {
            mHttpGetAlarmDetailsRequest.setToken(mUserInfo.getAccessToken());
            mHttpGetAlarmDetailsRequest.setCommId(String.valueOf(FileService.getUserCommunityBean().getAreaid()));
            mHttpGetAlarmDetailsRequest.setOptStatus(SystemUtils.getOptStatusForRole(mAuthManager.isAdminUser()));
        }

        // When executeAsync reports that the request did not start, the guard is released and the
        // loading state ended here, since otherwise only the callbacks do this.
        if (!mHttpGetAlarmDetailsRequest.executeAsync()) {
            mHttpGetAlarmDetailsRequest = null;
            mListView.refreshComplete();
        }
    }

    /**
     * Tapping a row does nothing; all actions come from the row's buttons through onClick.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    @Override
    public void onClick(View v) {
        // The catch prints and ignores any failure, such as a missing or non-Integer tag or a
        // position no longer in mDataSource.
        try {
            int id = v.getId();
            if (R.id.btn_opt_false_alarm == id) {
                // The status buttons carry their row position in the plain tag, while the image
                // button stores it under the alarm_item_position key.
                int position = (int) v.getTag();
                // The false-alarm button sends status -1.
                setAccountAlarmStatus(mDataSource.get(position), -1, position);
                return;
            }

            if (R.id.btn_opt_not_collected == id) {
                int position = (int) v.getTag();
                // The not-collected button sends status 1.
                setAccountAlarmStatus(mDataSource.get(position), 1, position);
                return;
            }

            if (R.id.btn_image == id) {
                int position = (int) v.getTag(R.id.alarm_item_position);
                showAlarmImage(mDataSource.get(position).getImgPath());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 告警图片
     *
     * @param imgUrl 图片地址
     */
    private void showAlarmImage(String imgUrl) {
        GlideScaleImageDialog dialog = new GlideScaleImageDialog(getActivity(), imgUrl);
        dialog.setMinScale(2.0F);
        dialog.show();
    }

    /**
     * Shows a confirmation dialog and sends the update only on the positive button; position is
     * captured now and used after success to remove that row from mDataSource.
     */
    private void setAccountAlarmStatus(final GetAlarmDetailsEntity.DataBean.RowsBean rowsBean, final int optStatus,
                                       final int position) {
        // A second update is ignored while one is running.
        if (null != mHttpPutAccountAlarmStatusRequest) {
            return;
        }
        AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
        // The message is chosen by optStatus; onClick passes only 1 or -1, so one of the two
        // messages is always set.
        if (1 == optStatus) {
            builder.setMessage(getString(R.string.sj_alarm_info_opt_not_collected_tip));
        } else if (-1 == optStatus) {
            builder.setMessage(getString(R.string.sj_alarm_info_opt_error_data_tip));
        }
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != mHttpPutAccountAlarmStatusRequest) {
                    mHttpPutAccountAlarmStatusRequest.cancel();
                }
                mHttpPutAccountAlarmStatusRequest = new HttpPutAlarmAccountStatusRequest(rowsBean.getId(), optStatus,
                        mUserInfo.getAccessToken(), new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        mHttpPutAccountAlarmStatusRequest = null;
                        // The progress dialog is hidden in every callback, before the isKill
                        // check, so it never stays open after the request ends.
                        setProgressDialog(false, "");
                        if (!isKill()) {
                            showToast(getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onError() {
                        mHttpPutAccountAlarmStatusRequest = null;
                        setProgressDialog(false, "");
                        if (!isKill()) {
                            showToast(getString(R.string.request_error));
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        mHttpPutAccountAlarmStatusRequest = null;
                        setProgressDialog(false, "");

                        if (isKill()) {
                            return;
                        }
                        if (response instanceof SjResponseEntity) {
                            // Only status 200 removes the row and refreshes the list; any other
                            // status keeps the row and shows a failure toast, and a response of
                            // another type shows nothing.
                            if (200 == ((SjResponseEntity) response).getStatus()) {
                                showToast(getString(R.string.operation_success));
                                mDataSource.remove(position);
                                mListAdapter.notifyDataSetChanged();
                            } else {
                                showToast(getString(R.string.operation_failed));
                            }
                        }
                    }
                });
                // The progress dialog appears only when the request actually started; if it did
                // not, the guard is cleared and nothing is shown.
                if (!mHttpPutAccountAlarmStatusRequest.executeAsync()) {
                    mHttpPutAccountAlarmStatusRequest = null;
                } else {
                    setProgressDialog(true, "");
                }
            }
        });
        builder.create().show();
    }

}
