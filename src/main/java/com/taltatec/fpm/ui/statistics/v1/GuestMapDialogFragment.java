/*
 * Displays a map of China where picking a province counts the guests for that address and shows
 * the total in the title text. Both flows share one GuestCountRequestEntity: the root community
 * picker writes its community id and name into it, and province selection overwrites the address
 * and clears age and sex before querying. Both server calls are async requests whose callbacks
 * hide the progress dialog, and each new request cancels the pending one of the same kind. The map
 * is scaled so its 1450-unit width fits the screen width, then scrolled toward its centre.
 */
package com.taltatec.fpm.ui.statistics.v1;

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
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v1.HttpGetCommunityRootListRequest;
import com.taltatec.fpm.http.v1.HttpGetGuestStatisticRequest;
import com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment;
import com.taltatec.fpm.ui.widget.ChinaMapView;
import com.taltatec.fpm.ui.widget.HVScaleScrollView;
import com.taltatec.fpm.utils.ScreenUtils;

/**
 * 访客图
 */
public class GuestMapDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private View mRootView;
    private ChinaMapView mChinaMapView;
    private GuestCountRequestEntity mRequestEntity;
    /**
     * Pending guest count query; each new query cancels it and takes its place.
     */
    private HttpGetGuestStatisticRequest mRequestTask;
    /**
     * Pending root community list request.
     */
    private HttpGetCommunityRootListRequest mRequestRootCommmunityTask;
    private int screenWidth;
    /**
     * Scale factor that fits mapWidth to the screen width, computed once in initViews.
     */
    private float scale;
    private RelativeLayout mMapRelativeLayout;
    private TextView mTvResult;
    private HVScaleScrollView mScaleSCrollView;
    private Toolbar mToolbar;

    /**
     * Size of the map drawing in its own units; mapWidth sets the scale and the vertical scroll
     * offset.
     */
    private float mapWidth = 1450, mapHeight = 1200;//地图宽高尺寸
    /**
     * Colours are ARGB; selectdColor is passed to the map for the selected province.
     */
    private int hasProjectColor = 0xff40b6f0, selectdColor = 0xffeb5c47;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_guest_map, container, false);
        }
        // Runs on every call, so the fields point into mRootView even when it is reused.
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariables();
        initViews();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until an address is set, each resume reloads the root communities so one can be chosen.
        if (TextUtils.isEmpty(mRequestEntity.getAddress())) {
            setRootCommunity();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both pending requests are cancelled and the progress dialog is hidden once the view goes
        // away.
        if (null != mRequestTask) {
            mRequestTask.cancel();
            mRequestTask = null;
        }
        if (null != mRequestRootCommmunityTask) {
            mRequestRootCommmunityTask.cancel();
            mRequestRootCommmunityTask = null;
        }
        setProgressDialog(false, null);
    }

    private View getView(int id) {
        return mRootView.findViewById(id);
    }

    private void findViews() {
        mToolbar = (Toolbar) getView(R.id.toolbar);
        mChinaMapView = (ChinaMapView) getView(R.id.mapView);
        mMapRelativeLayout = (RelativeLayout) getView(R.id.rl_map);
        mTvResult = (TextView) getView(R.id.tv_map_title);
        mScaleSCrollView = (HVScaleScrollView) getView(R.id.scrollView);
    }

    private void initVariables() {
        // The entity is kept if already built, so its filters are kept when the activity is
        // re-created.
        if (mRequestEntity == null) {
            mRequestEntity = new GuestCountRequestEntity();
        }
    }

    private void initViews() {
        mChinaMapView.setSelectdColor(selectdColor);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());//选择大于等于屏幕的最小缩放比例，一定要铺满屏幕
        // An int width divided by a float gives a float ratio; e.g. a 1080-pixel screen gives 1080
        // / 1450 ≈ 0.745.
        scale = (float) (screenWidth / mapWidth);
        // getWidth and getHeight return 0 until layout has run, so the first scale and scroll is
        // put off by 800 ms.
        mScaleSCrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scaleAndScroll();
            }
        }, 800);
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        getView(R.id.btn_community_root).setOnClickListener(this);
        // A double tap on a province restores the fit-to-screen scale and position.
        mChinaMapView.setOnProvinceDoubleClickListener(new ChinaMapView.OnProvinceDoubleClickListener() {
            @Override
            public void onProvinceDoubleClick() {
                scaleAndScroll();
            }
        });
        mChinaMapView.setOnProvinceSelectedListener(new ChinaMapView.OnProvinceSelectedListener() {
            @Override
            public void onProvinceSelected(ChinaMapView.Area area, boolean isCircleMap) {
                // With isCircleMap true the map is only rescaled and no query is made.
                if (isCircleMap) {
                    scaleAndScroll();
                } else {
                    // Strips 省, 市 and 自治区 from the area name before querying, e.g. 广东省 becomes 广东
                    // and 北京市 becomes 北京.
                    mRequestEntity.setAddress(area.name.replaceAll("省", "").replaceAll("市", "").replaceAll("自治区", ""));
                    query();
                }
            }
        });
    }

    private void setQueryResult(long count) {
        // Fills map_guest_result_fmt with the queried address and the count.
        mTvResult.setText(String.format(getString(R.string.map_guest_result_fmt), mRequestEntity.getAddress(), count));
    }

    /**
     * The scroll target is x = (container width − screen width) / 2 and y = (container height −
     * scale × mapWidth) / 2 − 200; e.g. a 1450×1200 container on a 1080-pixel screen gives x = 185
     * and y = (1200 − 1080) / 2 − 200 = −140.
     */
    private void scaleAndScroll() {
        // Scales the whole map container; getWidth and getHeight still return the unscaled size
        // used in the scroll maths.
        mMapRelativeLayout.setScaleX(scale);
        mMapRelativeLayout.setScaleY(scale);
        //控制缩放比例让地图能铺满屏幕，且中间的省份不会坐落不中间
        mScaleSCrollView.smoothScrollTo((int) (((mMapRelativeLayout.getWidth()) - screenWidth) / 2), (int) ((mMapRelativeLayout.getHeight() - (scale * mapWidth)) / 2) - 200);
    }

    @Override
    public void onClick(View v) {
        // The root community button reloads the list and offers the picker again.
        if (v.getId() == R.id.btn_community_root) {
            setRootCommunity();
        }
    }

    private void query() {
        // Age and sex filters are cleared so the count covers the whole selected address and
        // community.
        mRequestEntity.setFromAge("");
        mRequestEntity.setToAge("");
        mRequestEntity.setSex("");
        // Only the latest query's result is shown; an earlier query still running is cancelled.
        if (null != mRequestTask) {
            mRequestTask.cancel();
            mRequestTask = null;
        }
        mRequestTask = new HttpGetGuestStatisticRequest(mRequestEntity, mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false, null);
            }

            @Override
            public void onError() {
                setProgressDialog(false, null);
            }

            @Override
            public void onSuccess(Object result) {
                setProgressDialog(false, null);
                if (result != null) {
                    GuestCountJsonEntity jsonData = (GuestCountJsonEntity) result;
                    // Only a reply whose code equals CODE_SUCCESS updates the title; any other
                    // reply just hides the progress dialog.
                    if (HttpRequest.CODE_SUCCESS.equals(jsonData.getCode())) {
                        setQueryResult(jsonData.getCount());
                    }
                }
            }
        });
        // The progress dialog is shown only when executeAsync reports that the request started.
        if (mRequestTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    private void setRootCommunity() {
        // A request still running is cancelled before the field is overwritten by the new one.
        if (null != mRequestRootCommmunityTask) {
            mRequestRootCommmunityTask.cancel();
        }
        mRequestRootCommmunityTask = new HttpGetCommunityRootListRequest(mUserInfo.getUid(), mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                setProgressDialog(false, null);
            }

            @Override
            public void onError() {
                setProgressDialog(false, null);
            }

            @Override
            public void onSuccess(Object result) {
                setProgressDialog(false, null);
                if (result != null) {
                    CommunityJsonEntity jsonData = (CommunityJsonEntity) result;
                    if (HttpRequest.CODE_SUCCESS.equals(jsonData.getCode())) {
                        // An empty list leaves the entity and subtitle unchanged.
                        int size = jsonData.getData().size();
                        if (size > 0) {
                            // Index 0 of both arrays is the query-all entry with an empty id, so
                            // server item i sits at index i + 1; e.g. 3 communities give arrays of
                            // 4.
                            final String[] items = new String[size + 1];
                            final String[] itemIds = new String[size + 1];
                            items[0] = getString(R.string.query_all);
                            itemIds[0] = "";
                            for (int i = 0; i < size; i++) {
                                CommunityModel communityModel = jsonData.getData().get(i);
                                items[i + 1] = communityModel.getName();
                                itemIds[i + 1] = communityModel.getId();
                            }

                            if (size == 1) {//只有一个根小区，选中时就不弹出
                                // The single community at index 1 is taken directly, so the
                                // query-all entry is never offered in this case.
                                mRequestEntity.setCommId(itemIds[1]);
                                mRequestEntity.setAddress(items[1]);
                                mToolbar.setSubtitle(items[1]);
                            } else {
                                SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();
                                builder.setTitle(getString(R.string.root_community));
                                builder.setItems(items);
                                builder.setListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which indexes the shifted arrays; choosing 0 sets an
                                        // empty community id and uses the query-all label as the
                                        // address.
                                        mRequestEntity.setCommId(itemIds[which]);
                                        mRequestEntity.setAddress(items[which]);
                                        mToolbar.setSubtitle(items[which]);
                                    }
                                });
                                SingleChoiceDialogFragment fragment = builder.create();
                                // Shown with the child fragment manager, so the picker belongs to
                                // this dialog fragment.
                                fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
                            }
                        }
                    }
                }
            }
        });
        // As in query, whether the progress dialog shows depends on whether executeAsync started
        // the request.
        if (mRequestRootCommmunityTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }
}
