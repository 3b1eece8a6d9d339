/*
 * Shows, in a dialog, the paged list of certificate-and-face alarm records for the community id
 * held by FileService. From each record the user can view its ID-card or face image, or retake and
 * upload a face photo. onActivityCreated wires the views, and a footer load on the list posts
 * loadPage(true) after a resource-defined delay. Each page is requested with the stored community
 * id and the user's access token, then appended to mDataSource behind the adapter. A non-null
 * mHttpGetAlarmDetailsRequest marks a page as in flight, and mCurPage is stepped back whenever a
 * page request fails, errors, cannot start or is cancelled in onPause.
 */
package com.taltatec.fpm.ui.alarm.v2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.app.TakeFacePhotoDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjAlarmCertFaceDetailsEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentPhotoUpdateEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetAlarmCertFaceDetailsRequest;
import com.taltatec.fpm.http.v2.HttpRentPhotoUpdateRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;
import com.taltatec.fpm.ui.adapter.v2.SjAlarmCertFaceDetailsListAdapter;
import com.taltatec.fpm.ui.dialog.GlideScaleImageDialog;
import com.taltatec.fpm.ui.widget.FooterLoadListView;
import com.taltatec.fpm.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：报警人脸、身份证列表窗口
 */
public class SjAlarmCertFaceDetailsListFragment extends BaseDialogFragment implements View.OnClickListener {

    private TaltaTecAuthorizationUtils mAuthManager;
    /**
     * Inflated once and kept, so a repeat onCreateView on the same instance hands back this same
     * view tree instead of inflating a new one.
     */
    private View mRootView;

    private FooterLoadListView mListView;
    private SjAlarmCertFaceDetailsListAdapter mListAdapter;
    /**
     * Rows of every page loaded so far. The adapter is built over this same list, so appending to
     * it and calling notifyDataSetChanged is how a new page shows up.
     */
    private List<SjAlarmCertFaceDetailsEntity.Data.Rows> mDataSource;

    //Toolbar
    private Toolbar mToolbar;

    //拍照窗口
    private TakeFacePhotoDialogFragment mTakeFacePhotoDialogFragment;

    //相关Api
    private HttpGetAlarmCertFaceDetailsRequest mHttpGetAlarmDetailsRequest;
    private HttpRentPhotoUpdateRequest mHttpRentPhotoUpdateRequest;
    /**
     * Number of the last page asked for, 0 before any load. loadPage raises it before a request,
     * and every failure path lowers it again so that the same page is requested on the next load.
     */
    private int mCurPage;

    //图片显示窗口
    private GlideScaleImageDialog mGlideScaleImageDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        if(mRootView==null){
            mRootView = inflater.inflate(R.layout.sj_alarm_details_list, container, false);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);

        // The order matters. initData and findViews read mRootView, and initViews needs mListView
        // from findViews. initListener needs both mToolbar and the adapter made in initViews.
        // initLoadData comes last, so the list is fully wired before the first load.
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

        // A non-null request means a page is still loading. The page number it took is given back
        // here: if it was loading page 3, mCurPage drops to 2, and the next load asks for page 3
        // again. The list's loading state is then ended.
        if (mHttpGetAlarmDetailsRequest != null) {
            cancelHttpRequest(mHttpGetAlarmDetailsRequest);
            mHttpGetAlarmDetailsRequest = null;
            mCurPage -= 1;
            mListView.refreshComplete();
        }
        // A photo upload still running is cancelled and its progress dialog hidden, so the dialog
        // does not stay up while the screen is paused.
        if (mHttpRentPhotoUpdateRequest != null) {
            cancelHttpRequest(mHttpRentPhotoUpdateRequest);
            setProgressDialog(false,null);
        }

        if(mGlideScaleImageDialog!=null){
            try{
                mGlideScaleImageDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }

            mGlideScaleImageDialog = null;
        }
    }

    private void initVariables() {
        mAuthManager = new TaltaTecAuthorizationUtils(getActivity());
        // mUserInfo is not declared in this class. loadPage reads its access token, so this has to
        // run before any page is loaded.
        mUserInfo = mAuthManager.getUserInfo();
        mDataSource = new ArrayList<>();
    }

    private void findViews() {
        mListView = (FooterLoadListView) mRootView.findViewById(R.id.id_list_view);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    }

    private void initViews() {
        mListAdapter = new SjAlarmCertFaceDetailsListAdapter(getActivity(), R.layout.sj_alarm_details_list_item_certface_v2, mDataSource);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    private void initToolbar(){ }

    private void initListener() {
        // dismissAllowingStateLoss lets the close go through even after the host has saved its
        // state, where a plain dismiss would throw.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadListener(new FooterLoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                // The load runs after the list_footer_header_refresh_duration delay rather than at
                // once, and loadPage(true) moves on to the next page.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                    }
                },getResources().getInteger(R.integer.list_footer_header_refresh_duration));
            }
        });
        // The adapter sends clicks and long clicks on an item's image buttons here. The handlers
        // find the row by reading the alarm_item_position tag on the tapped view.
        mListAdapter.setOnClickListener(this);
        mListAdapter.setOnLongClickListener(mOnLongClick);
    }

    private void initData() {
        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.title_textview);
        mTitleTextView.setText(String.format(getString(R.string.sj_alarm_list_title_fmt),getString(R.string.alarm_type_title_certface)));
    }

    private void initLoadData() {
        // Starts again from page 0, so the first loadPage(true) asks for page 1.
        mCurPage = 0;
        mListView.refresh();
    }

    private void loadPage(boolean flag) {
        // Only one page request runs at a time. A call made while one is pending is ignored and
        // leaves mCurPage untouched.
        if (mHttpGetAlarmDetailsRequest != null) {
            return;
        }

        if (flag) {
            mCurPage += 1;
        }
        // Page this request is for. The failure callbacks restore mCurPage from it as page - 1, so
        // a failed page 1 puts the counter back to 0.
        final int page = mCurPage;

        String communityId = FileService.getCommunityId();
        cancelHttpRequest(mHttpGetAlarmDetailsRequest);
        mHttpGetAlarmDetailsRequest = new HttpGetAlarmCertFaceDetailsRequest(communityId, mCurPage, mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                cancelHttpRequest(mHttpGetAlarmDetailsRequest);
                mHttpGetAlarmDetailsRequest = null;
                mCurPage = page - 1;

                // The request field is cleared before the isKill check, so a later load is not
                // blocked. Only the view update is skipped when isKill is true.
                if (isKill()) {
                    return;
                }

                //隐藏相关控件
                mListView.refreshComplete();
            }

            @Override
            public void onError() {
                cancelHttpRequest(mHttpGetAlarmDetailsRequest);
                mHttpGetAlarmDetailsRequest = null;
                mCurPage = page - 1;

                if (isKill()) {
                    return;
                }

                //隐藏相关控件
                mListView.refreshComplete();
            }

            @Override
            public void onSuccess(Object entity) {
                cancelHttpRequest(mHttpGetAlarmDetailsRequest);
                mHttpGetAlarmDetailsRequest = null;
                if (isKill()) {
                    return;
                }

                //隐藏相关控件
                mListView.refreshComplete();

                if (entity instanceof SjAlarmCertFaceDetailsEntity) {
                    SjAlarmCertFaceDetailsEntity result = (SjAlarmCertFaceDetailsEntity) entity;
                    // Rows are added only for a status 200 reply with a positive total. Any other
                    // reply still ends the loading state but leaves the list as it is, and
                    // mCurPage keeps the new page number.
                    if (200 == result.getStatus() && result.getData().getTotal() > 0) {
                        mDataSource.addAll(result.getData().getRows());
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //发出Http请求
        if (!mHttpGetAlarmDetailsRequest.executeAsync()) {
            // executeAsync returning false means the request never started, so the same rollback
            // as on failure is done here.
            cancelHttpRequest(mHttpGetAlarmDetailsRequest);
            mHttpGetAlarmDetailsRequest = null;
            mCurPage = page - 1;
            mListView.refreshComplete();
        }
    }

    //点击：人脸拍照更新或显示身份证图片
    @Override
    public void onClick(View v) {
        // Both buttons read the row position from the alarm_item_position tag. A missing tag or a
        // bad position throws inside the try, and the tap is then only logged.
        try{
            int id = v.getId();
            if(R.id.btn_image_face==id){
                //脸拍照更新
                int position = (int) v.getTag(R.id.alarm_item_position);
                SjAlarmCertFaceDetailsEntity.Data.Rows rows = mListAdapter.getItem(position);
                takeFacePhotoUpdate(rows.getRelaId());
            }else if(R.id.btn_image_cert==id){
                //身份证显示
                int position = (int) v.getTag(R.id.alarm_item_position);
                SjAlarmCertFaceDetailsEntity.Data.Rows rows = mListAdapter.getItem(position);
                showAlarmImage(rows.getRentUser().getSimgpath());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showAlarmImage(String path){
        // Each call opens a new zoomable image dialog, held only in this local, with a minimum
        // scale of 2.
        GlideScaleImageDialog dialog = new GlideScaleImageDialog(getActivity(),path);
        dialog.setMinScale(2f);
        dialog.show();
    }

    private void takeFacePhotoUpdate(final int relaId){
        // Any earlier photo dialog is closed first so that only one is showing. If it fails to
        // dismiss, the error is only logged.
        if(mTakeFacePhotoDialogFragment!=null){
            try{
                mTakeFacePhotoDialogFragment.dismissAllowingStateLoss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        mTakeFacePhotoDialogFragment = new TakeFacePhotoDialogFragment();
        mTakeFacePhotoDialogFragment.setOnTakeFaceListener(new TakeFacePhotoDialogFragment.OnTakeFaceListener() {
            @Override
            public void onTakeComplete(String imagePath) {
                SjRentPhotoUpdateEntity entity = new SjRentPhotoUpdateEntity();
                SjRentPhotoUpdateEntity.Base64ImgVo base64ImgVo = new SjRentPhotoUpdateEntity.Base64ImgVo();

                //文件解码为Bitmap
                Bitmap bm = BitmapFactory.decodeFile(imagePath);

                //需要传递人脸图片Base64
                base64ImgVo.setJzzp(BitmapUtils.bitmapToBase64String(bm));
                entity.setBase64ImgVo(base64ImgVo);
                entity.setRelaId(relaId);

                //更新图片
                updateFacePhoto(entity);
            }
        });

        Bundle bundle = new Bundle();
        bundle.putBoolean(TakeFacePhotoDialogFragment.NEXT_BUTTON_HIDE_KEY, true);
        mTakeFacePhotoDialogFragment.setArguments(bundle);
        mTakeFacePhotoDialogFragment.show(mFragmentManager, mTakeFacePhotoDialogFragment.getClass().getSimpleName());
    }

    //上传照片
    private void updateFacePhoto(SjRentPhotoUpdateEntity entity){
        // Any earlier upload is cancelled before a new one is built. Every callback hides the
        // progress dialog before anything else.
        cancelHttpRequest(mHttpRentPhotoUpdateRequest);
        mHttpRentPhotoUpdateRequest = new HttpRentPhotoUpdateRequest(getToken(), entity, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                cancelHttpRequest(mHttpRentPhotoUpdateRequest);
                setProgressDialog(false,null);

                if(isKill()) {
                    return;
                }
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError() {
                cancelHttpRequest(mHttpRentPhotoUpdateRequest);
                setProgressDialog(false,null);

                if(isKill()) {
                    return;
                }
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object entity) {
                cancelHttpRequest(mHttpRentPhotoUpdateRequest);
                setProgressDialog(false,null);

                if(isKill()) {
                    return;
                }
                if(entity instanceof SjResponseEntity){
                    SjResponseEntity responseEntity = (SjResponseEntity) entity;
                    // Success needs both the v2 OK status and isRel() true. Any other reply,
                    // including one of another type, shows the failure toast.
                    if(responseEntity.getStatus()==HttpRequest.CODE_V2_STATUS_OK && responseEntity.isRel()){
                        showToast(getString(R.string.guest_info_update_success));
                        return;
                    }
                }
                showToast(getString(R.string.guest_info_update_failed));
            }
        });

        // The progress dialog is shown only when the request has actually started. If it could not
        // start, the dialog is hidden and no toast is shown.
        if(!mHttpRentPhotoUpdateRequest.executeAsync()){
            cancelHttpRequest(mHttpRentPhotoUpdateRequest);
            setProgressDialog(false,null);
        }else{
            setProgressDialog(true,null);
        }
    }

    //点击事件
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        }
    };

    //长按事件
    private View.OnLongClickListener mOnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            try{
                int id = v.getId();
                // A long press shows the stored image for the pressed button: the face button
                // shows getImgpath, and the cert button shows getSimgpath, the same as a tap.
                int position = (int) v.getTag(R.id.alarm_item_position);
                SjAlarmCertFaceDetailsEntity.Data.Rows rows = mListAdapter.getItem(position);
                if(R.id.btn_image_face==id){
                    showAlarmImage(rows.getRentUser().getImgpath());
                    return true;
                }else if(R.id.btn_image_cert==id){
                    showAlarmImage(rows.getRentUser().getSimgpath());
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // true is returned even when the lookup throws or the id matches neither button. The
            // long press is always consumed, so Android does not also deliver a click to that
            // view.
            return true;
        }
    };
}
