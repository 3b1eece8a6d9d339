/*
 * Lets the user pick a root community and a start and end time, then requests IC card counts for
 * that choice and shows the active and cancelled numbers in an alert. The current choice lives in
 * an IcCardCountSearchCache read from FileService. Pickers and the community dialog update it, and
 * query writes it back to FileService before each request, so the last choice shows again on the
 * next open. When the view opens with no cached community id, the root community list is fetched
 * first, and picking a community starts the query. Otherwise the query runs shortly after opening.
 * A new request of either kind cancels the previous one of that kind, and onDestroyView cancels
 * both and hides the progress dialog.
 */
package com.taltatec.fpm.ui.statistics.v1;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatec.fpm.Constants;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.bean.entity.v1.IcCardCountJsonEntity;
import com.taltatec.fpm.bean.entity.v1.IcCardCountRequestEntity;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.IcCardCountSearchCache;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetCommunityRootListRequest;
import com.taltatec.fpm.http.v1.HttpGetIcCardCountRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment;
import com.taltatec.fpm.ui.widget.DateTimePicker;
import com.taltatec.fpm.utils.DateTimeUtils;
import com.taltatec.fpm.utils.SystemUtils;

public class IcCardCountDialogFragment extends BaseDialogFragment implements View.OnClickListener{


    private View mRootView;
    private HttpGetCommunityRootListRequest mRequestRootCommmunityTask;
    private HttpGetIcCardCountRequest mRequestTask;

    private IcCardCountSearchCache mCache;

    private Toolbar mToolbar;
    private TextView mRootCommunityTextView;

    private View mSelectStartTime;
    private View mSelectEndTime;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;

    private DateTimePicker mStartPicker;
    private DateTimePicker mEndPicker;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused, but findViews runs on every call so the view
        // fields always point into the current root.
        if (null == mRootView){
            mRootView = inflater.inflate(R.layout.count_ic_card, container, false);
        }
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariables();
        initViews();
        initListener();

        // An empty community id means no community has been chosen yet, so the user is routed
        // through community selection, which ends in query. Otherwise the query is posted to the
        // root view to run 100 ms later instead of inline.
        if(TextUtils.isEmpty(mCache.getCommId())){
            setRootCommunity();
        }else{
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    query();
                }
            },100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both requests are cancelled and their references cleared so that no request started by
        // this fragment is left running once its views are gone.
        if(null != mRequestTask){
            mRequestTask.cancel();
            mRequestTask = null;
        }
        if (null != mRequestRootCommmunityTask){
            mRequestRootCommmunityTask.cancel();
            mRequestRootCommmunityTask = null;
        }
        setProgressDialog(false,null);
    }

    private View getView(int resId){
        return mRootView.findViewById(resId);
    }

    private void setOnClickListener(int resId){
        getView(resId).setOnClickListener(this );
    }

    private void findViews(){
        mToolbar = (Toolbar)getView(R.id.toolbar);
        mRootCommunityTextView = (TextView)getView(R.id.community_root_tv);
        mSelectStartTime = getView(R.id.select_start_time);
        mSelectEndTime = getView(R.id.select_end_time);
        mStartTimeTextView = (TextView)getView(R.id.start_time);
        mEndTimeTextView = (TextView)getView(R.id.end_time);
    }

    private void initVariables(){
        // When storage has no cache, a fresh IcCardCountSearchCache is used. Its empty community
        // id later triggers setRootCommunity and displays the query-all label.
        mCache = FileService.getIcCardStatisticCache();

        if(null == mCache){
            mCache = FileService.getIcCardStatisticCache();

            if(null == mCache){
                mCache = new IcCardCountSearchCache();
            }
        }
    }

    private void initViews(){
        setCommunityText(mCache.getCommId());
        initTimePicker();
    }

    private void initListener(){
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        setOnClickListener(R.id.search_button );
        setOnClickListener(R.id.select_community_root);
        mSelectStartTime.setOnClickListener(this);
        mSelectEndTime.setOnClickListener(this);
    }

    private void initTimePicker(){
        String queryDateNow = SystemUtils.getQueryDateNow();
        // An empty cached start time defaults to PRE_MIN_TIME before the current query date, and
        // an empty end time defaults to now. Cached values win when they are present.
        mStartTimeTextView.setText(TextUtils.isEmpty(mCache.getStartTime()) ? DateTimeUtils.getPreTime(queryDateNow,Constants.PRE_MIN_TIME) : mCache.getStartTime());
        mEndTimeTextView.setText(TextUtils.isEmpty(mCache.getEndTime()) ?  queryDateNow : mCache.getEndTime());

        // The displayed defaults are copied back into the cache, so its start and end times are
        // non-empty before any query reads them.
        mCache.setStartTime(mStartTimeTextView.getText().toString());
        mCache.setEndTime(mEndTimeTextView.getText().toString());

        // Each picker result updates both its label and the cache, so the next query sends exactly
        // what the user sees. The range limits are given by Constants.START_TIME and END_TIME.
        mStartPicker = new DateTimePicker(getActivity() , new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mStartTimeTextView.setText(time);
                mCache.setStartTime(time);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mStartPicker.showSpecificTime(true);
        mStartPicker.setIsLoop(true);

        mEndPicker = new DateTimePicker(getActivity() , new DateTimePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mEndTimeTextView.setText(time);
                mCache.setEndTime(time);
            }
        }, Constants.START_TIME, Constants.END_TIME);
        mEndPicker.showSpecificTime(true);
        mEndPicker.setIsLoop(true);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.search_button){
            query();
        }else if(id == R.id.select_community_root){
            setRootCommunity();
        }else if(id == R.id.select_start_time){
            // Each picker opens on the time its label currently shows.
            mStartPicker.show(mStartTimeTextView.getText().toString(),getString(R.string.select_start_time));
        }else if(id ==  R.id.select_end_time){
            mEndPicker.show(mEndTimeTextView.getText().toString(),getString(R.string.select_end_time));
        }
    }


    private void setCommunityText(String commId){
        // The label comes from the id-to-name mapping saved by setRootCommunity. An id with no
        // saved name, such as the empty "all" id, shows the query-all text.
        String name = FileService.takeIcCardCountCommunityName(commId);

        if(TextUtils.isEmpty(name)){
            mRootCommunityTextView.setText(R.string.query_all);
        }else {
            mRootCommunityTextView.setText(name);
        }
    }

    private void setRootCommunity() {

        // Any earlier community list request is cancelled, so only the latest response drives the
        // selection.
        if (null != mRequestRootCommmunityTask) {
            mRequestRootCommmunityTask.cancel();
        }

        mRequestRootCommmunityTask = new HttpGetCommunityRootListRequest(mUserInfo.getUid(),
                mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false, null);
            }

            @Override
            public void onError() {
                setProgressDialog(false, null);
            }

            @Override
            public void onSuccess(Object response) {
                setProgressDialog(false, null);
                if (null == response) {
                    return;
                }

                CommunityJsonEntity communityJsonEntity = (CommunityJsonEntity) response;

                if (HttpRequest.CODE_SUCCESS.equals(communityJsonEntity.getCode())) {

                    // The arrays are one longer than the list because slot 0 holds the "all" entry
                    // with an empty id. For example, 3 communities give 4 entries, where index 1
                    // to 3 map to data index 0 to 2. An empty list builds nothing and changes
                    // nothing.
                    int len = communityJsonEntity.getData().size();
                    if (len > 0) {
                        String[] itemIds = new String[len + 1];
                        String[] items = new String[len + 1];

                        // Index 0 stands for "all communities"
                        itemIds[0] = "";
                        items[0] = getString(R.string.query_all);

                        for (int i = 0; i < len; i++) {
                            CommunityModel communityModel = communityJsonEntity.getData().get(i);
                            itemIds[i + 1] = communityModel.getId();
                            items[i + 1] = communityModel.getName();
                        }

                        // A length of 2 means exactly one community came back, so it is selected
                        // and queried directly with no dialog.
                        if (itemIds.length == 2) {
                            mCache.setCommId(itemIds[1]);

                            FileService.putIcCardCountCommunityName(itemIds[1], items[1]);

                            setCommunityText(itemIds[1]);

                            query();

                        } else {
                            SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();
                            builder.setTitle(getString(R.string.root_community));
                            builder.setItems(items);
                            builder.setListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog's "which" index lines up with both parallel
                                    // arrays, so choosing index 0 stores the empty id and queries
                                    // all communities.
                                    mCache.setCommId(itemIds[which]);

                                    // The name is saved under its id so setCommunityText can find
                                    // it again on later opens.
                                    FileService.putIcCardCountCommunityName(itemIds[which], items[which]);

                                    setCommunityText(itemIds[which]);

                                    query();
                                }
                            });
                            SingleChoiceDialogFragment fragment = builder.create();
                            fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
                        }
                    }
                }
            }
        });


        // The progress dialog is shown only when executeAsync reports the request started.
        // Otherwise it is hidden.
        if (mRequestRootCommmunityTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    private void query(){
        // The cache is persisted before the request is sent, so the selection is kept even if the
        // request fails.
        FileService.setIcCardStatisticCache(mCache);

        // A query still in flight is cancelled, so only the newest query's result is shown.
        if(null != mRequestTask){
            mRequestTask.cancel();
            mRequestTask = null;
        }

        IcCardCountRequestEntity requestEntity = new IcCardCountRequestEntity();
        requestEntity.setCommId(mCache.getCommId());

        requestEntity.setStartTime(mCache.getStartTime());
        requestEntity.setEndTime(mCache.getEndTime());

        mRequestTask = new HttpGetIcCardCountRequest(requestEntity,
                mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false,null);
            }

            @Override
            public void onError() {
                setProgressDialog(false,null);
            }

            @Override
            public void onSuccess(Object response) {
                setProgressDialog(false,null);

                // Failures, errors, a null response or a non-success code only hide the progress
                // dialog, with no message to the user.
                if(null != response){
                    IcCardCountJsonEntity jsonEntity = (IcCardCountJsonEntity)response;
                    if(HttpRequest.CODE_SUCCESS.equals(jsonEntity.getCode())){
                        setQueryResult(jsonEntity.getActiveNum(), jsonEntity.getCancelNum());
                    }
                }

            }
        });

        if(mRequestTask.executeAsync()){
            setProgressDialog(true,"");
        }else {
            setProgressDialog(false,"");
        }
    }

    private void setQueryResult(int activeNum, int cancelNum){
        BaseAlertBuilder builder = new BaseAlertBuilder(getActivity());
        builder.setTitle(R.string.ic_card_statistic_result);

        // The format string receives the active count first and the cancelled count second.
        String resultValue = String.format(getString(R.string.ic_card_statistic_result_fmt),activeNum,cancelNum);

        builder.setMessage(resultValue);
        AlertDialog dialog = builder.create();
        // The result alert can be dismissed with back or by tapping outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
