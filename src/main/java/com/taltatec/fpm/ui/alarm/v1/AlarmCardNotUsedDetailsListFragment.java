/*
 * Shows a paged list of cards for the community id stored in FileService, and lets the user lock
 * one card after confirming. onActivityCreated sets up state in a fixed order. After that, each
 * footer load on the list view calls loadPage, whose response is trimmed by removeEmptyString and
 * appended to mDataSource, the list the adapter renders. A lock-button click reaches onClick with
 * the row position in the view's tag; lockCard confirms and sends the lock request, and on success
 * removeAdapterCardData drops every row with that card's icId. The two request fields act as
 * in-flight guards, and onPause cancels and clears both.
 */
package com.taltatec.fpm.ui.alarm.v1;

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

import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptCardsWithHouseResponeEntity;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetAlarmCardNotUsedDetailsRequest;
import com.taltatec.fpm.http.v1.HttpGetAlarmLockExceptCardRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.AlarmExceptCardDetailsListAdapter;
import com.taltatec.fpm.ui.dialog.GlideScaleImageDialog;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmCardNotUsedDetailsListFragment extends BaseDialogFragment implements View.OnClickListener {
    private View                                                      mRootView;
    private Toolbar                                                   mToolbar;
    private AlarmExceptCardDetailsListAdapter                         mListAdapter;
    private AdapterView.OnItemClickListener                           mOnItemClickListener;
    private FooterLoadListView                                        mListView;
    private HttpGetAlarmCardNotUsedDetailsRequest                     mHttpGetAlarmDetailsRequest;
    private HttpGetAlarmLockExceptCardRequest mHttpLockCardRequest;
    private List<GetAlarmExceptCardsWithHouseResponeEntity.DataBean>  mDataSource;
    private TaltaTecAuthorizationUtils                                   mAuthManager;
    /**
     * Page index of the last list request; loadPage raises it before each load-more request and
     * lowers it again when that request fails or errors.
     */
    private int                                                       mCurPage;
    private GlideScaleImageDialog mGlideScaleImageDialog;

    public AlarmCardNotUsedDetailsListFragment() {
        super();

        mOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {

            }
        };
    }

    @ Override
    @ Nullable
    public View onCreateView( LayoutInflater inflater, @ Nullable ViewGroup container, Bundle savedInstanceState ) {
        // The root view is inflated only once and then reused, so a later onCreateView on the same
        // instance returns the same view that findViews searches.
        if ( mRootView == null ) {
            mRootView = inflater.inflate( R.layout.sj_alarm_details_list, container, false );
        }
        return mRootView;
    }

    @ Override
    public void onActivityCreated( @ Nullable Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // Order matters: mDataSource must exist before initViews hands it to the adapter,
        // findViews must run before initViews and initListener touch the list view and toolbar,
        // and initLoadData comes last so the load listener is already set.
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
        // Cancelling and clearing the fields here also resets the in-flight guards in loadPage and
        // lockCard, so new requests can start after the fragment resumes.
        if ( mHttpGetAlarmDetailsRequest != null ) {
            mHttpGetAlarmDetailsRequest.cancel();
            mHttpGetAlarmDetailsRequest = null;
        }
        if ( mHttpLockCardRequest != null ) {
            mHttpLockCardRequest.cancel();
            mHttpLockCardRequest = null;
        }
        if ( mGlideScaleImageDialog != null ) {
            // Any exception from dismiss is printed and ignored so onPause still finishes; the
            // field is cleared either way.
            try {
                mGlideScaleImageDialog.dismiss();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            mGlideScaleImageDialog = null;
        }
    }

    private void initVariables() {
        mAuthManager = new TaltaTecAuthorizationUtils(getActivity());
        mUserInfo =mAuthManager.getUserInfo();
        mDataSource = new ArrayList<>();
    }

    private void findViews() {
        mListView = ( FooterLoadListView ) mRootView.findViewById(R.id.id_list_view);
        mToolbar = ( Toolbar ) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        // The adapter gets mDataSource itself, so rows change through addAll and remove on that
        // list followed by notifyDataSetChanged; this fragment is also the adapter's click
        // listener, which routes lock-button clicks to onClick.
        mListAdapter = new AlarmExceptCardDetailsListAdapter(getActivity(), R.layout.sj_alarm_details_list_item_not_used_v1,
                                             mDataSource);
        mListAdapter.setOnClickListener(this);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initToolbar() {

    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dismissAllowingStateLoss();
            }
        });
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {

            @Override
            public void onLoad() {
                // Loading waits for the list_footer_header_refresh_duration integer resource and
                // always runs as a load-more, so each footer trigger asks for the next page.
                mRootView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadPage(true);
                    }

                }, getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
    }

    private void initLoadData() {
        // Resets paging and asks the list view to refresh; list requests themselves are started
        // from the load listener set in initListener.
        mCurPage = 0;
        mListView.refresh();
    }

    /**
     * Fetches one page for the stored community id and appends it, returning at once while a list
     * request is pending so repeated footer triggers cannot stack requests. With isLoadMore the
     * page is raised before sending and rolled back on failure or error: from 2, a load-more asks
     * for 3, and a failed call leaves 2.
     */
    private void loadPage( final boolean isLoadMore ) {
        if ( mHttpGetAlarmDetailsRequest != null ) { return; }
        if ( isLoadMore ) {
            mCurPage = mCurPage + 1;
        }

        String communityId = FileService.getCommunityId();
        if ( mHttpGetAlarmDetailsRequest != null ) {
            mHttpGetAlarmDetailsRequest.cancel();
        }
        mHttpGetAlarmDetailsRequest = new HttpGetAlarmCardNotUsedDetailsRequest(mUserInfo.getTokenType(), mUserInfo.getAccessToken(),
                                                                        communityId, mCurPage, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                mHttpGetAlarmDetailsRequest = null;
                // The page is rolled back before the isKill() check, so paging stays consistent
                // even when the views are no longer touched.
                if ( isLoadMore ) { mCurPage = mCurPage - 1; }
                if ( isKill() ) { return; }
                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                mHttpGetAlarmDetailsRequest = null;
                if ( isLoadMore ) { mCurPage = mCurPage - 1; }
                if ( isKill() ) { return; }
                mListView.refreshComplete();
            }

            @Override
            public void onSuccess( Object object ) {
                mHttpGetAlarmDetailsRequest = null;
                if ( isKill() ) { return; }
                mListView.refreshComplete();
                // Rows are appended only when the code equals CODE_SUCCESS and the data list is
                // non-empty; an empty page adds nothing but keeps the raised page number, and
                // mDataSource is never cleared here, so pages accumulate.
                if ( object instanceof GetAlarmExceptCardsWithHouseResponeEntity ) {
                    GetAlarmExceptCardsWithHouseResponeEntity entity = (GetAlarmExceptCardsWithHouseResponeEntity) object;
                    if ( HttpRequest.CODE_SUCCESS.equals(entity.getCode()) && entity.getData().size() > 0 ) {
                        removeEmptyString(entity);
                        mDataSource.addAll(entity.getData());
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // With isNewAPI() true the request also carries an opt status derived from whether the
        // user is an admin, the community id as house id, and the area id of the user's community
        // bean.
        if (isNewAPI()){
            mHttpGetAlarmDetailsRequest.setOptStatus(SystemUtils.getOptStatusForRole(mAuthManager.isAdminUser()));
            mHttpGetAlarmDetailsRequest.setHouseId(communityId);
            mHttpGetAlarmDetailsRequest.setCommId(String.valueOf(FileService.getUserCommunityBean().getAreaid()));
        }

        // If executeAsync returns false the request never starts, so the guard field is cleared
        // and the list's refresh indicator is ended here.
        if ( ! mHttpGetAlarmDetailsRequest.executeAsync() ) {
            mHttpGetAlarmDetailsRequest = null;
            mListView.refreshComplete();
        }
    }

    private void initData() {

    }

    @ Override
    public void onClick( View v ) {
        int resId = v.getId();
        // Only the lock button is handled; its tag must hold the row position as an Integer, which
        // lockCard uses as an index into mDataSource.
        if ( R.id.tv_lock_card == resId ) {
            lockCard(( Integer ) v.getTag());
        }
    }

    /**
     * Asks for confirmation naming the card's user, then sends a lock request for the card's icId;
     * returns without showing a dialog while a lock request is pending.
     */
    private void lockCard( final int position ) {
        if ( mHttpLockCardRequest != null ) {
            return;
        }

        // The bean is captured before the dialog, so the confirm handler locks and later removes
        // that same card.
        final GetAlarmExceptCardsWithHouseResponeEntity.DataBean dataBean = mDataSource.get(position);

        AlertDialog.Builder builder = new BaseAlertBuilder(getActivity());
        builder.setMessage(String.format(getString(R.string.sj_alarm_lock_card_fmt),
                                         dataBean.getUserName()));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick( DialogInterface dialog, int which ) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick( DialogInterface dialog, int which ) {
                dialog.dismiss();

                if ( mHttpLockCardRequest != null ) {
                    mHttpLockCardRequest.cancel();
                }
                mHttpLockCardRequest = new HttpGetAlarmLockExceptCardRequest(mUserInfo.getTokenType(), mUserInfo.getAccessToken(), String.valueOf(dataBean.getIcId()), new OnHttpRequestListener() {

                    @Override
                    public void onFailed() {
                        mHttpLockCardRequest = null;
                        // Each callback hides the progress dialog before the isKill() check, so it
                        // is cleared even when the fragment is gone.
                        setProgressDialog(false, "");
                        if ( isKill() ) { return; }
                        showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onError() {
                        mHttpLockCardRequest = null;
                        setProgressDialog(false, "");
                        if ( isKill() ) { return; }
                        showToast(getString(R.string.request_error));
                    }

                    @Override
                    public void onSuccess( Object object ) {
                        mHttpLockCardRequest = null;
                        setProgressDialog(false, "");
                        if ( isKill() ) { return; }
                        if ( object instanceof JsonEntity ) {
                            JsonEntity entity = ( JsonEntity ) object;
                            if ( HttpRequest.CODE_SUCCESS.equals(entity.getCode()) ) {
                                showToast(getString(R.string.operation_success));
                                // Removal goes by icId rather than the clicked position, so every
                                // row for that card is dropped even if positions changed after the
                                // click.
                                removeAdapterCardData(dataBean.getIcId());
                                mListAdapter.notifyDataSetChanged();
                            }
                            else {
                                showToast(getString(R.string.operation_failed));
                            }
                        }
                    }
                });

                // The progress dialog is shown only when the request actually started, since only
                // then will a callback run to hide it.
                if ( mHttpLockCardRequest.executeAsync() ) {
                    setProgressDialog(true, "");
                }
                else {
                    mHttpLockCardRequest = null;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Works in two passes: first collect every index whose icId matches, then remove those
     * indices.
     */
    private void removeAdapterCardData( int icId ) {
        List<Integer> icIdList = new ArrayList<>();
        for ( int i = 0, size = mDataSource.size(); i < size; i++ ) {
            if ( mDataSource.get(i).getIcId() == icId ) {
                icIdList.add(i);
            }
        }
        // remove from the highest index down so earlier indices stay valid
        for ( int i = icIdList.size() - 1; i >= 0; i-- ) {
            // intValue() selects List.remove(int), which removes by index; passing the Integer
            // would call remove(Object) and search for an equal element. For matches at 1 and 3,
            // index 3 goes first, then 1.
            mDataSource.remove(icIdList.get(i).intValue());
        }
    }

    private void removeEmptyString( GetAlarmExceptCardsWithHouseResponeEntity entity ) {
        for ( GetAlarmExceptCardsWithHouseResponeEntity.DataBean bean : entity.getData() ) {
            // Null or empty values become "" and others are trimmed, so "  A " is stored as "A";
            // the beans are changed in place before loadPage appends them.
            bean.setUserName(TextUtils.isEmpty(bean.getUserName()) ? "" : bean.getUserName().trim());
            bean.setTelePhone(TextUtils.isEmpty(bean.getTelePhone()) ? "" : bean.getTelePhone().trim());
        }
    }
}
