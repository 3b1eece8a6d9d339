/*
 * Lists house-check records page by page in a pull-to-refresh list and lets the user pass or
 * reject each one. onActivityCreated wires views, adapter and listeners, then loads a page; the
 * pull handler resets or advances mPage, loadNextPage sends the request, and returned rows reach
 * updateAdapter. A row's pass or not-pass button reaches onClick with its position in the tag, a
 * confirm dialog calls updateStatus, and a positive reply removes the row stored in
 * mSelectPosition. onPause cancels both requests.
 */
package com.taltatec.fpm.ui.check;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjHouseCheckEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.models.v2.SjHouseCheckModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpCheckHouseListRequest;
import com.taltatec.fpm.http.v2.HttpCheckStatusRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.adapter.CheckHouseListAdapter;
import com.taltatec.fpm.ui.widget.MyPtrHandler;
import com.taltatec.fpm.ui.widget.MyPtrRefresher;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核页面 - 租赁申请 - 房屋信息.
 */
public class SjHouseCheckFragment extends BaseDialogFragment implements View.OnClickListener {
    private Toolbar mToolbar;
    private ListView mListView;
    private View mRootView;
    private PtrClassicFrameLayout mPtrLayout;

    /**
     * 数据和适配器.
     */
    private List<SjHouseCheckModel> mDataList;
    /**
     * Wraps mDataList itself, so edits to the list show after notifyDataSetChanged.
     */
    private CheckHouseListAdapter mListAdapter;

    /**
     * 分页查询参数.
     */
    private int mPage;
    /**
     * Kept so a newer request or onPause can cancel the one still running.
     */
    private HttpCheckStatusRequest mHttpCheckStatusRequest;
    private HttpCheckHouseListRequest mHttpCheckHouseListRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.house_check, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData needs mListView from initView, initListener needs mListAdapter
        // from initData, and loadNextPage needs mDataList for the rows it adds.
        initView();
        initData();
        initListener();
        // mPage still holds its default 0 here, so the first request asks for page "0", and
        // updateAdapter treats the reply as a first page because 0 <= 1.
        loadNextPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelHttpRequest(mHttpCheckHouseListRequest);
        cancelHttpRequest(mHttpCheckStatusRequest);
    }

    private void initView() {
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mListView = (ListView) mRootView.findViewById(R.id.id_list_view);
        mPtrLayout = (PtrClassicFrameLayout) mRootView.findViewById(R.id.search_ptr_layout);
        mPtrLayout.setHeaderView(new MyPtrRefresher(getActivity()));
        mPtrLayout.addPtrUIHandler(new MyPtrHandler(getActivity(), mPtrLayout));
        mPtrLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
    }

    private void initData() {
        mDataList = new ArrayList<SjHouseCheckModel>();
        mListAdapter = new CheckHouseListAdapter(getActivity(), R.layout.check_house_list_item, mDataList);
        mListView.setAdapter(mListAdapter);
    }

    private void initListener() {

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        mListAdapter.setMoreClickListener(this);
        // mPtrDefaultHandler2 is set by a field initialiser, so it already exists when this line
        // runs.
        mPtrLayout.setPtrHandler(mPtrDefaultHandler2);

    }

    private void setCompleteState() {
        setProgressDialog(false, "");

        // The progress dialog is cleared before this check, while refreshComplete is skipped when
        // isKill() is true.
        if (isKill()) return;

        mPtrLayout.refreshComplete();

    }


    //--下拉刷新，上拉加载更多
    private PtrDefaultHandler2 mPtrDefaultHandler2 = new PtrDefaultHandler2() {

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // The page is advanced before the request and rolled back if the load fails.
            mPage++;
            loadNextPage();
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // A refresh restarts at page 1, so updateAdapter replaces the list rather than
            // appending.
            mPage = 1;
            loadNextPage();
        }
    };

    private boolean loadNextPage() {
        // Forgets any row chosen for a status change, so a later removeFromList sees -1.
        mSelectPosition = -1;
        cancelHttpRequest(mHttpCheckHouseListRequest);

        String communityId = String.valueOf(FileService.getUserCommunityBean().getAreaid());
        String userId = mSjUserInfo.getId();
        String userName = "";
        String phone = "";
        // Captures the page this request is for, so each failure path rolls back relative to it
        // even if mPage changed meanwhile; a load-more from 2 to 3 that fails leaves mPage at 2.
        final int requestedPage = mPage;
        String page = String.valueOf(mPage);
        String rows = "0";
        String accessToken = mUserInfo.getAccessToken();

        mHttpCheckHouseListRequest = new HttpCheckHouseListRequest(communityId, userId, userName, phone, page, rows, accessToken, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                mPage = requestedPage - 1;
                setCompleteState();
            }

            @Override
            public void onError() {
                mPage = requestedPage - 1;
                setCompleteState();
            }

            @Override
            public void onSuccess(Object result) {
                setCompleteState();

                if (result instanceof SjHouseCheckEntity) {
                    SjHouseCheckEntity entity = (SjHouseCheckEntity) result;
                    // Rows are used only with status 200; any other status or result type just
                    // ends the refresh state.
                    if (200 == entity.getStatus()) {
                        updateAdapter(entity.getData().getRows());
                    }
                }
            }
        });
        // When executeAsync returns false no callback will come, so the page is rolled back and
        // the refresh state ended here.
        if (mHttpCheckHouseListRequest.executeAsync()) {
            setProgressDialog(true, "");
            return true;
        }
        mPage = requestedPage - 1;
        setCompleteState();
        return false;
    }

    private void updateAdapter(List<SjHouseCheckModel> rows) {
        // A null or empty page leaves the current list as it is. A non-empty first page replaces
        // the list; later pages are added to it.
        if (rows != null && 0 < rows.size()) {
            if (mPage <= 1) {
                mDataList.clear();
            }
            mDataList.addAll(rows);
            mListAdapter.notifyDataSetChanged();
        }
    }

    private int mSelectPosition = -1;

    @Override
    public void onClick(View v) {
        // isFastDoubleClick is inherited; a rapid second tap is ignored.
        if (isFastDoubleClick()) return;


        try {
            // The row position comes from the button's tag; a missing or non-integer tag throws in
            // the cast and is caught below, so nothing happens.
            mSelectPosition = (int) v.getTag();

            if (v.getId() == R.id.action_check_pass) {
                // "1" means pass and "2" not pass; the same value picks the dialog text and is
                // sent by updateStatus.
                onCheckStatusOptClick(mSelectPosition, "1");
            } else if (v.getId() == R.id.action_check_not_pass) {
                onCheckStatusOptClick(mSelectPosition, "2");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onCheckStatusOptClick(int position, final String status) {
        final SjHouseCheckModel model = mDataList.get(position);

        StringBuilder msgBuilder = new StringBuilder();

        if ("1".equals(status)) {
            msgBuilder.append(getString(R.string.check_house_msg_pass_fmt));

        } else if ("2".equals(status)) {
            msgBuilder.append(getString(R.string.check_house_msg_not_pass_fmt));

        } else {
            // Any other status returns without showing a dialog.
            return;
        }

        // Adds the applicant's name, certificate number, phone and requested address from the
        // model, each after its label string.
        msgBuilder.append("\n\n")
                .append(getString(R.string.name_symbol)).append(model.getUsername()).append("\n")
                .append(getString(R.string.cert_no_symbol)).append(model.getCertNo()).append("\n")
                .append(getString(R.string.telphone_symbol)).append(model.getTelPhone()).append("\n")
                .append(getString(R.string.request_address_symbol)).append(model.getName());

        AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
        builder.setTitle(getString(R.string.check_house_commit_title));
        builder.setMessage(msgBuilder.toString());
        builder.setPositiveButton(getString(R.string.confirm_commit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The status request is sent only on confirm; cancel just closes the dialog.
                updateStatus(model, status);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();


    }

    private void updateStatus(SjHouseCheckModel item, String status) {
        // A status request still running is cancelled before the new one starts.
        cancelHttpRequest(mHttpCheckStatusRequest);

        mHttpCheckStatusRequest = new HttpCheckStatusRequest(String.valueOf(item.getId()), status, mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setCompleteState();
            }

            @Override
            public void onError() {
                setCompleteState();
            }

            @Override
            public void onSuccess(Object result) {
                setCompleteState();

                if (isKill()) return;

                if (result instanceof SjResponseEntity) {
                    SjResponseEntity entity = (SjResponseEntity) result;
                    // The row is removed only when the status is 200 and isRel() is true;
                    // otherwise the list stays as it is.
                    if (200 == entity.getStatus() && entity.isRel()) {
                        removeFromList();
                    }
                }
            }
        });

        if (mHttpCheckStatusRequest.executeAsync()) {
            setProgressDialog(true, "", false);
        }
    }

    private void removeFromList() {
        try {
            // Removes by mSelectPosition, not by the model sent in updateStatus; if a list load
            // reset it to -1 in between, remove throws and the catch leaves the list untouched.
            mDataList.remove(mSelectPosition);

            mListView.setAdapter(mListAdapter);
            mListAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
