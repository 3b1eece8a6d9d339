/*
 * Shows a paged list of face-alarm rows for the community whose id is stored in FileService, and
 * lets the user mark a row as a false alarm or as not collected, or view its image.
 * onActivityCreated runs the setup steps in a fixed order and ends by calling refresh on the list
 * view. The list's load callback calls loadPage(true) after a delay, and loadPage appends each
 * page returned by the GET request. A status change goes through a confirmation dialog and then a
 * PUT request; on success the row is removed from the list. Each request field is non-null while
 * its request is outstanding, and is used to refuse a second request.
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
import com.taltatec.fpm.bean.entity.v2.SjAlarmDetailsEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetAlarmFaceDetailsRequest;
import com.taltatec.fpm.http.v2.HttpPutAlarmStatusRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.v2.SjAlarmDetailsListAdapter;
import com.taltatec.fpm.ui.dialog.GlideScaleImageDialog;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多人脸报警详细列表
 */

public class SjAlarmFaceDetailsListFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Inflated once and then returned again by onCreateView; initData, findViews and the load
     * callback all look up views in it.
     */
    private View mRootView;
    private FooterLoadListView mListView;
    private Toolbar mToolbar;

    /**
     * Backing list shared with the adapter. Pages are appended to it, and a confirmed status
     * change removes a row by the position carried in the clicked button's tag.
     */
    private List<SjAlarmDetailsEntity.DataBean.RowsBean> mDataSource;
    private SjAlarmDetailsListAdapter mListAdapter;

    /**
     * Page index sent with each GET. It is raised before a load-more request and lowered again on
     * failure or error, so the same page is asked for next time.
     */
    private int mCurPage;
    private TaltaTecAuthorizationUtils mAuthManager;
    /**
     * Non-null while a list request is outstanding; loadPage returns early in that case, and every
     * callback sets it back to null first.
     */
    private HttpGetAlarmFaceDetailsRequest mHttpGetAlarmDetailsRequest;
    /**
     * Non-null while a status PUT is outstanding; setAlarmStatus refuses to open another
     * confirmation dialog while it is set.
     */
    private HttpPutAlarmStatusRequest mHttpPutAlarmStatusRequest;
    private GlideScaleImageDialog mGlideScaleImageDialog;//显示网络图片Dialog

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached root keeps the same inflated views and adapter-bound list if the view
        // is created again for this instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.sj_alarm_details_list, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initVariables creates mDataSource and mAuthManager, which initViews needs
        // for the adapter; initListener needs the adapter and the views; initLoadData runs last so
        // the list is fully wired before it refreshes.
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
        // Hands both outstanding requests to the base class helper so their callbacks do not act
        // on a paused screen.
        cancelHttpRequest(mHttpGetAlarmDetailsRequest);
        cancelHttpRequest(mHttpPutAlarmStatusRequest);

        if (mGlideScaleImageDialog != null) {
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
        // The access token in this user info is sent with both the list request and the status
        // request.
        mUserInfo = mAuthManager.getUserInfo();

        mDataSource = new ArrayList<>();
    }

    private void findViews() {
        mListView = mRootView.findViewById(R.id.id_list_view);
        mToolbar = mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        // The admin flag is passed to the adapter, which builds each row from
        // sj_alarm_details_list_item_face_v2 over mDataSource.
        mListAdapter = new SjAlarmDetailsListAdapter(getActivity(), R.layout.sj_alarm_details_list_item_face_v2, mDataSource, mAuthManager.isAdminUser());
        mListAdapter.setOnClickListener(this);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initToolbar() {
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        mListView.setOnItemClickListener(mOnItemClickListener);

        // Load-more is delayed by the configured refresh duration before the next page is
        // requested.
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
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

        TextView mPageTitle = mRootView.findViewById(R.id.title_textview);
        //标题+后缀
        mPageTitle.setText(String.format(getString(R.string.sj_alarm_list_title_fmt), getString(R.string.alarm_type_title_face)));

    }

    private void initLoadData() {
        // Starts paging from zero before asking the list view to refresh.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadPage(final boolean loadMore) {
        // Only one list request at a time; a load triggered while one is outstanding is ignored.
        if (mHttpGetAlarmDetailsRequest != null) {
            return;
        }

        // Example: with mCurPage at 2, a load-more requests page 3; if that fails, the callback
        // steps it back to 2.
        if (loadMore) {
            mCurPage++;
        }

        //加载列表数据
        String mCommunityId = FileService.getCommunityId();
        if (mHttpGetAlarmDetailsRequest != null) {
            mHttpGetAlarmDetailsRequest.cancel();
        }
        // Filters by community, by the status set for the user's role, by the user's area id and
        // by page, and authorises with the access token.
        mHttpGetAlarmDetailsRequest = new HttpGetAlarmFaceDetailsRequest(
                mCommunityId,
                SystemUtils.getOptStatusForRole(mAuthManager.isAdminUser()),
                String.valueOf(FileService.getUserCommunityBean().getAreaid()),
                mCurPage,
                mUserInfo.getAccessToken(),
                new OnHttpRequestListener() {
                    @Override
                    public void onFailed() {
                        mHttpGetAlarmDetailsRequest = null;
                        // Undo the page increment so a failed page is not skipped.
                        if (loadMore) {
                            mCurPage--;
                        }

                        // Once isKill() reports true, the views are left alone; the request field
                        // and page counter were already reset above.
                        if (isKill()) {
                            return;
                        }

                        mListView.refreshComplete();
                    }

                    @Override
                    public void onError() {
                        mHttpGetAlarmDetailsRequest = null;
                        if (loadMore) {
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

                        // The footer is stopped before the response is checked, so it also stops
                        // when the status is not 200 or the page is empty.
                        mListView.refreshComplete();

                        if (response instanceof SjAlarmDetailsEntity) {
                            SjAlarmDetailsEntity sjAlarmDetailsEntity = (SjAlarmDetailsEntity) response;
                            // Rows are only appended, never replacing what is there; a status
                            // other than 200 or a total of 0 leaves the list unchanged.
                            if (200 == sjAlarmDetailsEntity.getStatus() && sjAlarmDetailsEntity.getData().getTotal() > 0) {
                                mDataSource.addAll(sjAlarmDetailsEntity.getData().getRows());
                                mListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

        //开始请求
        if (!mHttpGetAlarmDetailsRequest.executeAsync()) {
            // When executeAsync returns false, clearing the field keeps later loads from being
            // blocked; mCurPage keeps its incremented value.
            mHttpGetAlarmDetailsRequest = null;
            mListView.refreshComplete();
        }
    }

    /**
     * Tapping a row does nothing; only the row buttons handled in onClick react.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    @Override
    public void onClick(View view) {
        // Any exception, such as a missing tag unboxed as Integer or a position no longer in
        // mDataSource, is caught and printed.
        try {
            if (R.id.btn_opt_false_alarm == view.getId()) {//误报
                int position = (Integer) view.getTag();
                // Type -1 marks the alarm as a false alarm; the button's plain tag holds the row
                // position.
                setAlarmStatus(mDataSource.get(position), -1, position);
            } else if (R.id.btn_opt_not_collected == view.getId()) {//未采集
                int position = (Integer) view.getTag();
                setAlarmStatus(mDataSource.get(position), 1, position);
            } else if (R.id.btn_image == view.getId()) {//查看一张图片
                // The image button keeps its position under the alarm_item_position key rather
                // than in the plain tag.
                int position = (int) view.getTag(R.id.alarm_item_position);
                String pic = mDataSource.get(position).getImgPath();
                showAlarmImage(pic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlarmImage(final String url) {
        // Opens a zoomable dialog for the row's image path, with a minimum scale of 2.0.
        GlideScaleImageDialog dialog = new GlideScaleImageDialog(getActivity(), url);
        dialog.setMinScale(2.0f);
        dialog.show();
    }

    private void setAlarmStatus(final SjAlarmDetailsEntity.DataBean.RowsBean alarm, final int type, final int position) {
        // While a status PUT is outstanding, no new confirmation dialog is shown.
        if (mHttpPutAlarmStatusRequest != null) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new BaseAlertBuilder(getActivity());

        // Type 1 and type -1 each get their own prompt; any other type leaves the dialog without a
        // message.
        if (type == 1) {//未采集
            dialogBuilder.setMessage(getString(R.string.sj_alarm_info_opt_not_collected_tip));
        } else if (type == -1) {//误报
            dialogBuilder.setMessage(getString(R.string.sj_alarm_info_opt_error_data_tip));
        }

        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog is closed before the request is built, so a second tap on the same
                // button cannot start another request.
                dialog.dismiss();

                if (mHttpPutAlarmStatusRequest != null) {
                    mHttpPutAlarmStatusRequest.cancel();
                }

                // Sends the face alarm type, the alarm id and the chosen status type with the
                // user's token.
                mHttpPutAlarmStatusRequest = new HttpPutAlarmStatusRequest(
                        HttpRequest.AlarmType.face,
                        alarm.getId(),
                        type,
                        mUserInfo.getAccessToken(),
                        new OnHttpRequestListener() {
                            @Override
                            public void onFailed() {
                                mHttpPutAlarmStatusRequest = null;
                                // The progress dialog is hidden before the isKill check, so it is
                                // closed even when the screen is gone.
                                setProgressDialog(false, "");

                                if (isKill()) {
                                    return;
                                }

                                showToast(getString(R.string.network_error));
                            }

                            @Override
                            public void onError() {
                                mHttpPutAlarmStatusRequest = null;
                                setProgressDialog(false, "");

                                if (isKill()) {
                                    return;
                                }

                                showToast(getString(R.string.request_error));
                            }

                            @Override
                            public void onSuccess(Object response) {
                                mHttpPutAlarmStatusRequest = null;
                                setProgressDialog(false, "");

                                if (isKill()) {
                                    return;
                                }

                                if (response instanceof SjResponseEntity) {
                                    if (200 == ((SjResponseEntity) response).getStatus()) {
                                        showToast(getString(R.string.operation_success));
                                        // Removes the row at the position captured when the button
                                        // was tapped, and the adapter redraws without it.
                                        mDataSource.remove(position);
                                        mListAdapter.notifyDataSetChanged();
                                    } else {
                                        showToast(getString(R.string.operation_failed));
                                    }
                                }
                            }
                        });

                // The progress dialog is shown only when the request actually started; otherwise
                // the field is cleared so another attempt is possible.
                if (!mHttpPutAlarmStatusRequest.executeAsync()) {
                    mHttpPutAlarmStatusRequest = null;
                } else {
                    setProgressDialog(true, "");
                }
            }
        });
        dialogBuilder.create().show();
    }
}
