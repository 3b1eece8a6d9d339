/*
 * Lists the houses returned by HttpGetAlarmCardNotUsedHouseRequest page by page and opens the card
 * details for a tapped house. onActivityCreated wires the list view, each footer load calls
 * loadPage, and successful pages are appended to mDataSource, which the adapter renders. A tap
 * stores the house's id and name in FileService, then shows the v2 or v1 details fragment
 * depending on isNewAPI(); the v1 details fragment reads that stored id when it loads. onPause
 * cancels any pending page request.
 */
package com.taltatec.fpm.ui.alarm.v1;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptHousesRespone;
import com.taltatec.fpm.bean.models.v1.UserInfo;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetAlarmCardNotUsedHouseRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.AlarmExceptCommunityListAdapter;
import com.taltatec.fpm.ui.alarm.v2.SjAlarmCardNotUsedDetailsListFragment;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import java.util.ArrayList;
import java.util.List;

public class AlarmCardNotUsedFragment extends BaseDialogFragment {
    private FooterLoadListView                          mListView;
    private AlarmExceptCommunityListAdapter             mListAdapter;
    private Context                                     mContext;

    /**
     * A tap flagged by isFastDoubleClick() is ignored. The id must be stored in FileService before
     * the details fragment is shown, because AlarmCardNotUsedDetailsListFragment reads it through
     * getCommunityId when it loads.
     */
    private AdapterView.OnItemClickListener             mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @ Override
        public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
            if ( isFastDoubleClick() ) { return; }

            GetAlarmExceptHousesRespone.DataBean dataBean = ( GetAlarmExceptHousesRespone.DataBean ) mListAdapter.getItem(position);

            FileService.setCommunityId(String.valueOf(dataBean.getId()));
            FileService.putCommunityName(dataBean.getName());
            // Any exception from showing the dialog is printed and swallowed, so a failed show
            // leaves this list usable.
            try
            {
                if ( isNewAPI() )
                {
                    SjAlarmCardNotUsedDetailsListFragment dialog = new SjAlarmCardNotUsedDetailsListFragment();
                    dialog.show(mFragmentManager, dialog.getClass()
                            .getSimpleName());
                }
                else
                {
                    AlarmCardNotUsedDetailsListFragment dialog = new AlarmCardNotUsedDetailsListFragment();
                    dialog.show(mFragmentManager, dialog.getClass()
                                .getSimpleName());
                }
            }
            catch ( Exception e ) {
                e.printStackTrace();
            }

        }
    };

    private List< GetAlarmExceptHousesRespone.DataBean > mDataSource;
    private HttpGetAlarmCardNotUsedHouseRequest mHttpGetAlarmHouseRequest;
    private int                                         mCurPage;

    private TaltaTecAuthorizationUtils                     mAuthorizationManager;
    private UserInfo mUserInfo;

    @ Override
    @ Nullable
    public View onCreateView( LayoutInflater inflater, @ Nullable ViewGroup container, Bundle savedInstanceState ) {
        // Unlike the details fragment, the view is inflated fresh each time; findViews reaches it
        // through getView(), which returns it once onCreateView has returned.
        return inflater.inflate(R.layout.sj_alarm_community2, container, false);
    }

    @ Override
    public void onActivityCreated( @ Nullable Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // Variables and views must exist before the adapter and listeners are wired, and loading
        // starts last, once the load listener is in place.
        initVariables();
        initData();
        findViews();
        initViews();
        initToolbar();
        initListener();
        initLoadData();
    }

    @ Override
    public void onPause() {
        super.onPause();

        // Cancelling also clears the in-flight guard, so loadPage can run again after a resume.
        if ( mHttpGetAlarmHouseRequest != null ) {
            mHttpGetAlarmHouseRequest.cancel();
            mHttpGetAlarmHouseRequest = null;
        }
    }


    private void initVariables() {
        mContext = getActivity();

        mAuthorizationManager = new TaltaTecAuthorizationUtils(mContext);

        mUserInfo =mAuthorizationManager.getUserInfo();

        mCurPage = 0;
        mDataSource = new ArrayList<>();
    }


    private void findViews() {
        mListView = ( FooterLoadListView ) getView().findViewById(R.id.id_list_view);
    }

    private void initViews() {
        mListAdapter = new AlarmExceptCommunityListAdapter(mContext, R.layout.sj_alarm_community_list_item2, mDataSource);

        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initToolbar() {

    }

    private void initListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {

            @ Override
            public void onLoad() {
                // Each footer trigger waits list_footer_header_refresh_duration, then asks for the
                // next page.
                mListView.postDelayed(new Runnable() {

                    @ Override
                    public void run() {
                        loadPage(true);
                    }

                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
    }

    private void initLoadData() {
        mCurPage = 0;
        mListView.refresh();
    }

    /**
     * Requests one page and appends it, returning at once while a request is pending. The target
     * page is computed without touching mCurPage, which is committed only on success: from 2, a
     * load-more asks for 3, a failure leaves 2, and a success sets 3.
     */
    private void loadPage( boolean isLoadMore ) {
        if ( mHttpGetAlarmHouseRequest != null ) { return; }

        final int page = isLoadMore ? mCurPage + 1 : mCurPage;

        if ( mHttpGetAlarmHouseRequest != null ) {
            mHttpGetAlarmHouseRequest.cancel();
        }
        mHttpGetAlarmHouseRequest = new HttpGetAlarmCardNotUsedHouseRequest(mUserInfo.getTokenType(), mUserInfo.getAccessToken(), page, new OnHttpRequestListener() {

            @ Override
            public void onFailed() {
                mHttpGetAlarmHouseRequest = null;
                if ( isKill() ) { return; }
                mListView.refreshComplete();
            }

            @ Override
            public void onError() {
                mHttpGetAlarmHouseRequest = null;
                if ( isKill() ) { return; }
                mListView.refreshComplete();
            }

            @ Override
            public void onSuccess( Object object ) {
                mHttpGetAlarmHouseRequest = null;
                if ( isKill() ) { return; }
                mListView.refreshComplete();
                // The page is committed even when the data is empty or the code is not
                // CODE_SUCCESS, so the next load-more moves past it.
                mCurPage = page;
                if ( object instanceof GetAlarmExceptHousesRespone) {
                    GetAlarmExceptHousesRespone entity = (GetAlarmExceptHousesRespone) object;
                    // Rows are appended only for a success code with data, and mDataSource is
                    // never cleared, so pages accumulate.
                    if ( HttpRequest.CODE_SUCCESS.equals(entity.getCode()) && entity.getData().size() > 0 ) {
                        mDataSource.addAll(entity.getData());
                        mListAdapter.notifyDataSetChanged();

                        mHttpGetAlarmHouseRequest = null;
                    }
                }
            }
        });


        // When the request cannot start, the guard is cleared and the refresh indicator ended;
        // mCurPage stays unchanged because it is set only on success.
        if ( ! mHttpGetAlarmHouseRequest.executeAsync() ) {
            mHttpGetAlarmHouseRequest = null;
            mListView.refreshComplete();
        }
    }

    private void initData() {

    }
}
