/*
 * Shows a scalable map of China where tapping a province queries the guest count for it and writes
 * the count into the title text. A root-community button, and onResume while no address is set,
 * fetch the user's root communities. A single result is applied directly, and several are offered
 * in a single-choice dialog headed by an "all" entry. Both network requests are held in fields,
 * cancelled before being replaced and in onDestroyView. Each shows the progress dialog only when
 * executeAsync reports it started.
 */
package com.taltatec.fpm.ui.statistics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GuestCountJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GuestCountRequestEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetCommunityRootListRequest;
import com.taltatec.fpm.http.v1.HttpGetGuestStatisticRequest;
import com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment;
import com.taltatec.fpm.ui.widget.ChinaMapView;
import com.taltatec.fpm.ui.widget.HVScaleScrollView;
import com.taltatec.fpm.utils.ScreenUtils;

public class GuestMapDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private View mRootView;

    private Toolbar mToolbar;
    private int hasProjectColor = 0xff40b6f0;
    /**
     * Highlight colour handed to the map view for the selected province.
     */
    private int selectdColor = 0xffeb5c47;

    private HVScaleScrollView mScaleSCrollView;
    private RelativeLayout mMapRelativeLayout;
    private ChinaMapView mChinaMapView;
    private TextView mTvResult;
    private GuestCountRequestEntity mRequestEntity;
    /**
     * Reference width of the map; scale = screenWidth / mapWidth as float division, so a 1080 px
     * wide screen gives about 0.745.
     */
    private float mapWidth=1450f;
    private int screenWidth;
    private float scale;
    private float mapHeight = 1200f;
    /**
     * Current count query; cancelled before a new one starts and when the view is destroyed.
     */
    private HttpGetGuestStatisticRequest mRequestTask;
    private HttpGetCommunityRootListRequest mRequestRootCommmunityTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) mRootView = inflater.inflate(R.layout.layout_guest_map, container, false);
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariables must run before onResume, which reads the request entity's address.
        initVariables();
        initViews();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or null address means nothing has been chosen yet, so the root communities are
        // fetched; choosing a community or a province sets the address and stops this.
        if(TextUtils.isEmpty(mRequestEntity.getAddress()))setRootCommunity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both requests are cancelled and the progress dialog hidden as the view goes away.
        if(mRequestTask!=null){
            mRequestTask.cancel();
            mRequestTask = null;
        }
        if(mRequestRootCommmunityTask!=null){
            mRequestRootCommmunityTask.cancel();
            mRequestRootCommmunityTask = null;
        }
        setProgressDialog(false,null);
    }

    private View getView(int resId) {
        return mRootView.findViewById(resId);
    }

    private void findViews() {
        mToolbar = (Toolbar) getView(R.id.toolbar);
        mChinaMapView = (ChinaMapView) getView(R.id.mapView);
        mMapRelativeLayout = (RelativeLayout) getView(R.id.rl_map);
        mTvResult = (TextView) getView(R.id.tv_map_title);
        mScaleSCrollView = (HVScaleScrollView) getView(R.id.scrollView);
    }

    private void initVariables() {
        if(mRequestEntity==null) mRequestEntity = new GuestCountRequestEntity();
    }

    private void initViews() {
        mChinaMapView.setSelectdColor(selectdColor);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        scale = screenWidth/mapWidth;
        // The first scaling runs 800 ms later because scaleAndScroll reads getWidth() and
        // getHeight(), which return 0 before layout.
        mScaleSCrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scaleAndScroll();
            }
        },800);
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        getView(R.id.btn_community_root).setOnClickListener(this);
        // A double tap on a province restores the fitted scale and scroll position.
        mChinaMapView.setOnProvinceDoubleClickListener(new ChinaMapView.OnProvinceDoubleClickListener() {
            @Override
            public void onProvinceDoubleClick() {
                scaleAndScroll();
            }
        });
        mChinaMapView.setOnProvinceSelectedListener(new ChinaMapView.OnProvinceSelectedListener() {
            @Override
            public void onProvinceSelected(ChinaMapView.Area area, boolean hasScaled) {
                // When hasScaled is true the selection only refits the map; otherwise the area
                // name becomes the address and a count query runs.
                if(hasScaled){
                    scaleAndScroll();
                }else{
                    // strip the province / city / autonomous region suffix from the area name
                    mRequestEntity.setAddress(area.name.replaceAll("省","").replaceAll("市","").replaceAll("自治区",""));
                    query();
                }

            }
        });

    }

    private void setQueryResult(long count) {
        mTvResult.setText(String.format(getString(R.string.map_guest_result_fmt),mRequestEntity.getAddress(),count));
    }

    /**
     * setScaleX/Y change only drawing, not layout size, so getWidth() still returns the unscaled
     * width. If the layout is 1450 wide on a 1080 screen, dx is 370 and the horizontal scroll is
     * 185. The vertical target is half of (layout height − mapWidth × scale) minus 200, so with a
     * height of 1200 it is (1200 − 1080) / 2 − 200 = −140.
     */
    private void scaleAndScroll() {
        mMapRelativeLayout.setScaleX(scale);
        mMapRelativeLayout.setScaleY(scale);
        int dx = mMapRelativeLayout.getWidth() - screenWidth;
        mScaleSCrollView.smoothScrollTo(dx/2
                , (int) (mMapRelativeLayout.getHeight() - mapWidth * scale) / 2 - 200);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_community_root) {
            setRootCommunity();
        }
    }

    private void query() {
        // Age and sex filters are blanked before every count query.
        mRequestEntity.setFromAge("");
        mRequestEntity.setToAge("");
        mRequestEntity.setSex("");

        if(mRequestTask!=null){
            mRequestTask.cancel();
            mRequestTask = null;
        }
        mRequestTask = new HttpGetGuestStatisticRequest(mRequestEntity, mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false,null);
            }

            @Override
            public void onError() {
                setProgressDialog(false,null);
            }

            @Override
            public void onSuccess(Object o) {
                setProgressDialog(false,null);
                // Only a response whose code equals HttpRequest.CODE_SUCCESS updates the text;
                // failures and errors just close the progress dialog.
                if (o != null) {
                    GuestCountJsonEntity jsonEntity = (GuestCountJsonEntity) o;
                    if (HttpRequest.CODE_SUCCESS.equals(jsonEntity.getCode())) {
                        setQueryResult(jsonEntity.getCount());
                    }

                }
            }
        });
        if (mRequestTask.executeAsync()) setProgressDialog(true, "");
        else setProgressDialog(false, "");

    }

    private void setRootCommunity() {
        // An earlier root-community request is cancelled before being replaced.
        if(mRequestRootCommmunityTask!=null)mRequestRootCommmunityTask.cancel();
        mRequestRootCommmunityTask = new HttpGetCommunityRootListRequest(mUserInfo.getUid(), mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false,null);
            }

            @Override
            public void onError() {
                setProgressDialog(false,null);
            }

            @Override
            public void onSuccess(Object o) {
                setProgressDialog(false,null);
                if (o != null) {
                    CommunityJsonEntity jsonEntity = (CommunityJsonEntity) o;
                    if (HttpRequest.CODE_SUCCESS.equals(jsonEntity.getCode())) {
                        // With zero communities nothing changes.
                        int size = jsonEntity.getData().size();
                        if(size>0){
                            // Arrays are one longer than the data: index 0 is the query_all entry
                            // with an empty id, and community i sits at i + 1. Example: three
                            // communities give four entries, and choosing entry 2 picks the second
                            // community.
                            final String[] names = new String[size+1];
                            final String[] nameIds = new String[size+1];
                            nameIds[0] = "";
                            names[0] = getString(R.string.query_all);
                            for(int i=0;i<size;i++){
                                nameIds[i+1] = jsonEntity.getData().get(i).getId();
                                names[i+1] = jsonEntity.getData().get(i).getName();
                            }
                            // With exactly one community it is applied at once, so neither the
                            // dialog nor the "all" entry is offered.
                            if(size==1) {
                                mRequestEntity.setCommId(nameIds[1]);
                                mRequestEntity.setAddress(names[1]);
                                mToolbar.setSubtitle(names[1]);
                            }else{
                                SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();
                                builder.setTitle(getString(R.string.root_community));
                                builder.setItems(names);
                                builder.setListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which indexes the same arrays; choosing entry 0 sets an
                                        // empty community id and the query_all label as the
                                        // address.
                                        mRequestEntity.setCommId(nameIds[which]);
                                        mRequestEntity.setAddress(names[which]);
                                        mToolbar.setSubtitle(names[which]);
                                    }
                                });
                                SingleChoiceDialogFragment dialogFragment = builder.create();
                                // Shown through the child fragment manager, so the picker belongs
                                // to this dialog.
                                dialogFragment.show(getChildFragmentManager(),dialogFragment.getClass().getSimpleName());
                            }
                        }
                    }

                }
            }
        });
        if (mRequestRootCommmunityTask.executeAsync()) setProgressDialog(true, "");
        else setProgressDialog(false, "");
    }
}
