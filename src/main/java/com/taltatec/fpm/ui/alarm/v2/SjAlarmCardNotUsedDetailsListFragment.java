/*
 * Shows a paged list of unused-card alarm rows for the building id that FileService holds, lets
 * the user mark a row as handled after confirming, and opens a row's image in a zoomable dialog.
 * onActivityCreated runs its setup steps in a fixed order and ends by refreshing the list, whose
 * load callback calls loadPage after a delay; each accepted page is appended to mDataSource, the
 * list handed to the adapter. Row buttons report to onClick, which starts either setAlarmStatus or
 * showAlarmImage. The two request fields mark a pending list load and a pending status change;
 * every callback clears its field, and onPause hands both to cancelHttpRequest.
 */
package com.taltatec.fpm.ui.alarm.v2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjAlarmDetailsNotUsedEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetAlarmCardNotUsedDetailsRequest;
import com.taltatec.fpm.http.v2.HttpPutAlarmStatusRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.adapter.v2.SjAlarmNotUsedDetailsListAdapter;
import com.taltatec.fpm.ui.dialog.GlideScaleImageDialog;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the adapter can send its row button clicks to onClick here.
 */
public class SjAlarmCardNotUsedDetailsListFragment extends BaseDialogFragment implements View.OnClickListener {

    private View mRootView;
    private Toolbar mToolbar;
    private FooterLoadListView mListView;
    private SjAlarmNotUsedDetailsListAdapter mListAdapter;
    /**
     * Rows from every page loaded so far, in load order; setAlarmStatus removes a row by index,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<SjAlarmDetailsNotUsedEntity.DataBean.RowsBean> mDataSource;

    /**
     * Set only while a status change is pending; setAlarmStatus returns at once while it is
     * non-null.
     */
    private HttpPutAlarmStatusRequest mHttpPutAlarmStatusRequest;
    /**
     * Set only while a page load is pending; loadPage returns at once while it is non-null.
     */
    private HttpGetAlarmCardNotUsedDetailsRequest mHttpGetAlarmDetailsRequest;
    private GlideScaleImageDialog mGlideScaleImageDialog;

    /**
     * Number of the last page asked for; loadPage(true) raises it before sending and lowers it
     * again if that page is not accepted.
     */
    private int mCurPage;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a second call returns the same view, with its title and
        // list, instead of inflating again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.sj_alarm_details_list,container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariables must come before initViews, because the adapter is built on mDataSource;
        // findViews must come before initListener; the first load starts last, once the listeners
        // are attached.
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
        // Stops any pending page load or status change, so neither callback runs after the
        // fragment has paused.
        cancelHttpRequest(mHttpGetAlarmDetailsRequest);
        cancelHttpRequest(mHttpPutAlarmStatusRequest);
        if (mGlideScaleImageDialog != null) {
            // The dismiss call is guarded and the field is cleared whether or not it throws.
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
    }

    private void initData() {
        TextView titleTextView = (TextView) mRootView.findViewById(R.id.title_textview);
        // Fills the title format with the not-used alarm type name.
        titleTextView.setText(String.format(getString(R.string.sj_alarm_list_title_fmt),
                getString(R.string.alarm_type_title_not_used)));
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        // Each row uses the not-used item layout, and its buttons report to this fragment's
        // onClick.
        mListAdapter = new SjAlarmNotUsedDetailsListAdapter(getActivity(), R.layout.sj_alarm_details_list_item_not_used_v2, mDataSource);
        mListAdapter.setOnClickListener(this);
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
                // The load is posted after the footer refresh duration from resources, not run at
                // once.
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

    private void initLoadData() {
        // Starts from page 0; loadPage(true) raises it to 1 before the first request.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadPage(final boolean isLoadNext) {
        // A page load is already pending, so this call is dropped and mCurPage is left unchanged.
        if (mHttpGetAlarmDetailsRequest != null) {
            return;
        }

        if (isLoadNext) {
            // The page number goes up before sending, e.g. 2 becomes 3 and page 3 is requested;
            // the callbacks put it back to 2 if page 3 is not accepted.
            mCurPage++;
        }

        // The building id was saved by the building list when its row was tapped.
        String buildingId = FileService.getCommunityId();
        if (mHttpGetAlarmDetailsRequest != null) {
            mHttpGetAlarmDetailsRequest.cancel();
        }
        // The query uses the saved building id, the user's area id, an operation status chosen by
        // whether the user is an admin, the page number and the access token.
        mHttpGetAlarmDetailsRequest = new HttpGetAlarmCardNotUsedDetailsRequest(
                buildingId,
                String.valueOf(FileService.getUserCommunityBean().getAreaid()),
                SystemUtils.getOptStatusForRole(mAutohorizeManager.isAdminUser()),
                mCurPage,
                mUserInfo.getAccessToken(),
                new OnHttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        mHttpGetAlarmDetailsRequest = null;
                        // A reply that is not a status-200 entity counts as a failed page, so a
                        // next-page load gives back its increment, just as onFailed and onError
                        // do.
                        if (isLoadNext && !(object instanceof SjAlarmDetailsNotUsedEntity
                                && 200 == ((SjAlarmDetailsNotUsedEntity) object).getStatus())) {
                            mCurPage--;
                        }
                        // The page counter is fixed before this check, so it stays correct even
                        // when the view is gone.
                        if (isKill()) {
                            return;
                        }
                        mListView.refreshComplete();
                        if(object instanceof SjAlarmDetailsNotUsedEntity) {
                            SjAlarmDetailsNotUsedEntity entity = (SjAlarmDetailsNotUsedEntity) object;
                            if (200 == entity.getStatus()) {
                                // Rows are appended only when the total is above zero, so an empty
                                // result leaves the list as it was.
                                if (entity.getData().getTotal() > 0) {
                                    mDataSource.addAll(entity.getData().getRows());
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        mHttpGetAlarmDetailsRequest = null;
                        if (isLoadNext) {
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
                        if (isLoadNext) {
                            mCurPage--;
                        }
                        if (isKill()) {
                            return;
                        }
                        mListView.refreshComplete();
                    }
                });
        // When executeAsync returns false, no callback follows, so the field is cleared and the
        // footer is stopped here.
        if (!mHttpGetAlarmDetailsRequest.executeAsync()) {
            mHttpGetAlarmDetailsRequest = null;
            mListView.refreshComplete();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item clicks need no action here.
        }
    };

    @Override
    public void onClick(View v) {
        try {
            // The processed button carries its row index as its plain tag, while the image button
            // carries it under the alarm_item_position key.
            int id = v.getId();
            if (R.id.tv_opt_processed == id) {
                int _pos = (Integer) v.getTag();
                SjAlarmDetailsNotUsedEntity.DataBean.RowsBean item = mDataSource.get(_pos);
                setAlarmStatus(item, _pos);
            }else if (R.id.btn_image == id){
                int pos = (int) v.getTag(R.id.alarm_item_position);
                SjAlarmDetailsNotUsedEntity.DataBean.RowsBean item = mDataSource.get(pos);
                String imagePath = item.getRentUser().getImgpath();
                showAlarmImage(imagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlarmImage(String imagePath){
        // Zooming in the dialog starts at a minimum scale of 2.
        GlideScaleImageDialog dialog = new GlideScaleImageDialog(getActivity(),imagePath);
        dialog.setMinScale(2);
        dialog.show();
    }

    private void setAlarmStatus(final SjAlarmDetailsNotUsedEntity.DataBean.RowsBean item, final int position) {
        // While a status change is pending, further taps show no confirmation dialog.
        if (mHttpPutAlarmStatusRequest != null) {
            return;
        }

        // The change is sent only after the user confirms; choosing cancel just closes the dialog.
        BaseAlertBuilder builder = new BaseAlertBuilder(getActivity());
        builder.setMessage(getString(R.string.sj_alarm_info_opt_know_tip));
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
                if (mHttpPutAlarmStatusRequest != null) {
                    mHttpPutAlarmStatusRequest.cancel();
                }
                // Sets the card-type alarm with this item's id to status 1, using the user's
                // access token.
                mHttpPutAlarmStatusRequest = new HttpPutAlarmStatusRequest(
                        HttpRequest.AlarmType.card,
                        item.getId(),
                        1,
                        mUserInfo.getAccessToken(),
                        new OnHttpRequestListener() {

                            @Override
                            public void onSuccess(Object object) {
                                mHttpPutAlarmStatusRequest = null;
                                setProgressDialog(false, "");
                                if (isKill()) {
                                    return;
                                }
                                if(object instanceof SjResponseEntity) {
                                    SjResponseEntity entity = (SjResponseEntity) object;
                                    if (200 == entity.getStatus()) {
                                        showToast(getString(R.string.operation_success));
                                        // Removes the row at the index captured when the button
                                        // was tapped, then redraws the list.
                                        mDataSource.remove(position);
                                        mListAdapter.notifyDataSetChanged();
                                    } else {
                                        showToast(getString(R.string.operation_failed));
                                    }
                                }
                            }

                            @Override
                            public void onFailed() {
                                mHttpPutAlarmStatusRequest = null;
                                setProgressDialog(false, "");
                                if (!isKill()) {
                                    showToast(getString(R.string.network_error));
                                }
                            }

                            @Override
                            public void onError() {
                                mHttpPutAlarmStatusRequest = null;
                                setProgressDialog(false, "");
                                if (!isKill()) {
                                    showToast(getString(R.string.request_error));
                                }
                            }
                        });
                // The progress dialog is shown only when the request really started; each callback
                // hides it again.
                if (!mHttpPutAlarmStatusRequest.executeAsync()) {
                    mHttpPutAlarmStatusRequest = null;
                } else {
                    setProgressDialog(true, "");
                }
            }
        });
        builder.create().show();
    }

}
