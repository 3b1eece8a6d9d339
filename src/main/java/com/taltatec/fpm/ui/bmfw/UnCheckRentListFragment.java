/*
 * Shows, as a dialog fragment, a paged list of rental records awaiting review for the house name
 * passed in the arguments, and lets the reviewer pass or refuse each row. onActivityCreated runs
 * the setup steps in a fixed order and then starts loading; the footer load listener calls
 * loadPage after a delay, and each successful response appends rows to mDataSource, which the
 * adapter displays. A pass or refuse click opens a confirmation dialog, sends a status update, and
 * on success clears the list and reloads it from page 0. The two request fields also act as
 * in-flight guards, and onPause cancels both.
 */
package com.taltatec.fpm.ui.bmfw;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.entity.v2.SjUnCheckRentListEntity;
import com.taltatec.fpm.bean.entity.v2.SjUnCheckRentStatusEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetUnCheckPutStatusRequest;
import com.taltatec.fpm.http.v2.HttpGetUnCheckRentListRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.adapter.v2.SjUnCheckRentDetailsListAdapter;
import com.taltatec.fpm.ui.dialog.GlideScaleImageDialog;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 出租房审核列表页面
 */
public class UnCheckRentListFragment extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Argument key under which the caller must supply the house name; an empty or absent value
     * makes initVariables dismiss the dialog.
     */
    static final String BUNDLE_KEY = "house_name";

    private View mRootView;

    private Toolbar mToolbar;
    private TextView mStatusTitleTv;
    private TextView mHouseNameTv;
    private FooterLoadListView mListView;
    private SjUnCheckRentDetailsListAdapter mListAdapter;
    /**
     * Backing list shared with the adapter by reference, so rows added or cleared here show after
     * notifyDataSetChanged.
     */
    private List<SjUnCheckRentListEntity.Data.Rows> mDataSource;
    // 查询状态标识
    private int mStatusQueryFlag = 0;
    /**
     * Current page index; loadPage increments it before each append request and callbacks roll it
     * back on failure.
     */
    private int mCurPage;
    private String mHouseName;

    /**
     * Non-null only while a list request is in flight; loadPage returns early while it is set.
     */
    private HttpGetUnCheckRentListRequest mHttpGetUnCheckRentListRequest;

    /**
     * Non-null only while a status update is in flight; setCheckStatus refuses to open a new
     * confirmation while it is set.
     */
    private HttpGetUnCheckPutStatusRequest mHttpPutCheckStatusRequest;
    private GlideScaleImageDialog mGlideScaleImageDialog;

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls return the same view instead of inflating a
        // new one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.sj_uncheck_rent_details_list, container, false);
        }
        return mRootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the list must exist before initViews builds the adapter on it, findViews
        // must run before any step that touches views, and initListener needs the adapter that
        // initViews creates.
        initVariables();
        findViews();
        initData();
        initViews();
        initToolbar();
        initListener();
        initLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both requests are cancelled when the fragment pauses.
        cancelHttpRequest(mHttpGetUnCheckRentListRequest);
        cancelHttpRequest(mHttpPutCheckStatusRequest);

        if (null != mGlideScaleImageDialog) {
            try {
                mGlideScaleImageDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mGlideScaleImageDialog = null;
        }
    }

    private void initVariables() {
        mDataSource = new ArrayList<>();
        mHouseName = getArguments().getString(BUNDLE_KEY, "");
        if (TextUtils.isEmpty(mHouseName)) {
            // dismiss() does not stop onActivityCreated, so the remaining setup steps and the
            // first load still run.
            dismiss();
        }
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        // The status title is looked up inside the toolbar, not the whole root view.
        mStatusTitleTv = (TextView) mToolbar.findViewById(R.id.title_textview);
        mHouseNameTv = (TextView) mRootView.findViewById(R.id.tv_house_name);
    }

    private void initViews() {
        mListAdapter = new SjUnCheckRentDetailsListAdapter(getActivity(), R.layout.sj_uncheck_rent_list_item, mDataSource);
        mListAdapter.setOnClickListener(this);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnCheckRentListFragment.this.dismissAllowingStateLoss();
            }
        });

        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // Loading is posted with the configured refresh delay rather than run at once, and
                // always as an append.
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
        TextView mTitle = (TextView) mRootView.findViewById(R.id.title_textview);
        mTitle.setText(String.format(getString(R.string.sj_alarm_list_title_fmt), getString(R.string.alarm_type_title_not_used)));

        mHouseNameTv.setText(mHouseName);
    }

    /**
     * Resets paging so the next append request starts from page 1.
     */
    private void initLoadData() {
        mCurPage = 0;
        mListView.refresh();
    }

    // 状态
    private void initToolbar() {
        setTitleCheckStatus(mStatusQueryFlag);

    }

    private void setTitleCheckStatus(int queryFlag) {
        mStatusTitleTv.setText(getCheckStatusText(queryFlag));
    }

    /**
     * Maps the query or check flag to its label: 0 review, 1 pass, 2 refuse, -1 all; any other
     * value gives an empty string.
     */
    private String getCheckStatusText(int queryFlag) {
        String message = "";
        if (queryFlag == 0) {
            message = getString(R.string.uncheck_rent_status_review);
        } else if (1 == queryFlag) {
            message = getString(R.string.uncheck_rent_status_pass);
        } else if (2 == queryFlag) {
            message = getString(R.string.uncheck_rent_status_refuse);
        } else if (-1 == queryFlag) {
            message = getString(R.string.uncheck_rent_status_all);
        }
        return message;
    }


    private void loadPage(boolean append) {
        // Drops a load while another is still running, so overlapping footer loads never stack.
        if (mHttpGetUnCheckRentListRequest != null) {
            return;
        }

        if (append) {
            mCurPage++;
        }
        // The page is captured so callbacks can roll back, e.g. with mCurPage 2 an append requests
        // page 3 and a failure sets mCurPage back to 2, so the next load retries page 3.
        final int page = mCurPage;

        String mComId = FileService.getCommunityId();
        if (mHttpGetUnCheckRentListRequest != null) {
            mHttpGetUnCheckRentListRequest.cancel();
        }

        // The request carries the current status flag as a string, the stored community id, the
        // page and the user's access token.
        mHttpGetUnCheckRentListRequest = new HttpGetUnCheckRentListRequest(String.valueOf(mStatusQueryFlag),
                mComId, mCurPage, mUserInfo.getAccessToken(), new OnHttpRequestListener() {

            @Override
            public void onFailed() {
                mHttpGetUnCheckRentListRequest = null;
                mCurPage = page - 1;
                // The guard field and the page are reset before this check, so they stay
                // consistent even when the callback returns early.
                if (isKill()) return;

                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                mHttpGetUnCheckRentListRequest = null;
                mCurPage = page - 1;
                if (isKill()) return;

                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object responseObject) {
                mHttpGetUnCheckRentListRequest = null;
                if (isKill()) return;

                mListView.refreshComplete();
                if (responseObject instanceof SjUnCheckRentListEntity) {
                    SjUnCheckRentListEntity listEntity = (SjUnCheckRentListEntity) responseObject;
                    // Rows are appended only for status 200 with a positive total; any other
                    // response leaves the list unchanged and keeps the page as advanced.
                    if (200 == listEntity.getStatus() && listEntity.getData().getTotal() > 0) {
                        mDataSource.addAll((listEntity.getData().getRows()));
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // If the request cannot start, the guard, page and footer state are undone at once, since
        // no callback will do it.
        if (!mHttpGetUnCheckRentListRequest.executeAsync()) {
            mHttpGetUnCheckRentListRequest = null;
            mCurPage = page - 1;
            mListView.refreshComplete();
        }

    }


    @Override
    public void onClick(View v) {
        try {

            int id = v.getId();
            if (R.id.tv_opt_pass == id) {
                // The row index comes from the clicked view's tag; a missing tag or an
                // out-of-range index throws, is caught below and printed, and the click then does
                // nothing.
                int position = (int) v.getTag();
                SjUnCheckRentListEntity.Data.Rows rowsBean = mDataSource.get(position);

                setCheckStatus(rowsBean, position, 1);

            } else if (R.id.tv_opt_refuse == id) {
                int position = (int) v.getTag();
                SjUnCheckRentListEntity.Data.Rows rowsBean = mDataSource.get(position);

                setCheckStatus(rowsBean, position, 2);

            } else if (R.id.btn_image == id) {
                // The image button keeps its row index under a keyed tag, not the default tag used
                // by the pass and refuse views.
                int position = (int) v.getTag(R.id.alarm_item_position);
                SjUnCheckRentListEntity.Data.Rows rowsBean = mDataSource.get(position);
                showImage(rowsBean.getRentUser().getImgpath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a new zoomable image dialog for the row's image path with a minimum scale of 2.
     */
    private void showImage(String imageUrl) {
        GlideScaleImageDialog imageDialog = new GlideScaleImageDialog(getActivity(), imageUrl);
        imageDialog.setMinScale(2);
        imageDialog.show();
    }

    /**
     * 设置状态
     *
     * @param rowsBean
     * @param position
     * @param status
     */
    private void setCheckStatus(final SjUnCheckRentListEntity.Data.Rows rowsBean, final int position, final int status) {
        // Asks for confirmation, then sends the new check status (1 pass, 2 refuse) for the row's
        // id; the dialog message reuses the same labels as the title.
        if (mHttpPutCheckStatusRequest != null) return;

        AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
        builder.setMessage(String.format(getString(R.string.uncheck_rent_status_confirm_tip_fmt), getCheckStatusText(status)));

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

                SjUnCheckRentStatusEntity statusEntity = new SjUnCheckRentStatusEntity();
                statusEntity.setChkSign(status);
                statusEntity.setTempId(rowsBean.getId());
                // Cancels any earlier update before a new one replaces the field.
                if (mHttpPutCheckStatusRequest != null) {
                    mHttpPutCheckStatusRequest.cancel();
                }
                mHttpPutCheckStatusRequest = new HttpGetUnCheckPutStatusRequest(statusEntity, mUserInfo.getAccessToken(),
                        new OnHttpRequestListener() {
                            @Override
                            public void onFailed() {
                                mHttpPutCheckStatusRequest = null;
                                // Each callback hides the progress dialog and clears the guard
                                // before the isKill() check, so neither is left set.
                                setProgressDialog(false, "");
                                if (isKill()) return;

                                showToast(getString(R.string.network_error));
                            }

                            @Override
                            public void onError() {
                                mHttpPutCheckStatusRequest = null;
                                setProgressDialog(false, "");
                                if (isKill()) return;

                                showToast(getString(R.string.request_error));
                            }

                            @Override
                            public void onSuccess(Object responseObject) {
                                mHttpPutCheckStatusRequest = null;
                                setProgressDialog(false, "");
                                if (isKill()) return;

                                if (responseObject instanceof SjResponseEntity) {
                                    SjResponseEntity entity = (SjResponseEntity) responseObject;
                                    // Success needs both status 200 and isRel(); the server's
                                    // message is shown when present, otherwise a default text.
                                    if (200 == entity.getStatus() && entity.isRel()) {

                                        if (TextUtils.isEmpty(entity.getMessage())) {
                                            showToast(getString(R.string.operation_success));
                                        } else {
                                            showToast(entity.getMessage());
                                        }

                                        // After a successful update the list is emptied and
                                        // reloaded from the start, since the changed row no longer
                                        // matches the current filter.
                                        mDataSource.clear();
                                        mListAdapter.notifyDataSetChanged();
                                        initLoadData();
                                    } else {
                                        if (TextUtils.isEmpty(entity.getMessage())) {
                                            showToast(getString(R.string.operation_failed));
                                        } else {
                                            showToast(entity.getMessage());
                                        }
                                    }
                                }
                            }
                        });

                // The progress dialog is shown only when the request actually started; otherwise
                // the guard is cleared so another update can be tried.
                if (!mHttpPutCheckStatusRequest.executeAsync()) {
                    mHttpPutCheckStatusRequest = null;
                } else {
                    setProgressDialog(true, "");
                }

            }
        });

        builder.create().show();

    }


}
