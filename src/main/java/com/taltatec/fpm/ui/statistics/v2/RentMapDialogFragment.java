/*
 * Shows a scalable map of China; when the user selects a province, the fragment asks the server
 * for a count for that place and shows it in a title line. At start the map layout is scaled to
 * fit the screen width and scrolled toward the middle after a short delay. A double tap or a
 * repeated selection of the same province restores that scale and scroll position. Only one count
 * request runs at a time: each query cancels the previous one, and destroying the view cancels it
 * and hides the progress dialog.
 */
package com.taltatec.fpm.ui.statistics.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpAnalysisRentAddressCountRequest;
import com.taltatec.fpm.ui.widget.ChinaMapView;
import com.taltatec.fpm.ui.widget.HVScaleScrollView;
import com.taltatec.fpm.utils.ConvertUtils;
import com.taltatec.fpm.utils.ScreenUtils;

public class RentMapDialogFragment extends BaseDialogFragment {

    private Toolbar mToolbar;

    private ChinaMapView mChinaMapView;
    private View mRootView;
    /** 选中后的颜色 */
    private int selectdColor = 0xFFEB5C47;

    private HttpAnalysisRentAddressCountRequest mHttpAnalysisRentAddressCountRequest;

    /** 地图原始宽度 */
    private float mapWidth = 1450f;

    private HVScaleScrollView mScaleSCrollView;
    /** 做移动用的View */
    private RelativeLayout mMapRelativeLayout;
    /** 缩放比例 */
    private float scale;

    private int screenWidth;

    /**
     * Place name of the last query, with suffixes removed; setQueryResult uses it to build the
     * result text.
     */
    private String keyWord = "";
    private TextView mTvResult;

    public RentMapDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_guest_map, container, false);
        }
        // Runs on every call, so the view fields point into mRootView even when the cached root is
        // reused.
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
    public void onDestroyView() {
        super.onDestroyView();

        cancelHttpRequest(mHttpAnalysisRentAddressCountRequest);

        setProgressDialog(false, null);
    }

    private View getView(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 初始化init变量
     */
    private void initVariables() {


    }


    /**
     * 查找控件
     */
    private void findViews() {
        mToolbar = (Toolbar) getView(R.id.toolbar);
        mChinaMapView = (ChinaMapView) getView(R.id.mapView);
        mMapRelativeLayout = (RelativeLayout) getView(R.id.rl_map);
        mTvResult = (TextView) getView(R.id.tv_map_title);
        mScaleSCrollView = (HVScaleScrollView) getView(R.id.scrollView);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //初始化地图
        mChinaMapView.setSelectdColor(selectdColor);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Float division because mapWidth is a float, so the ratio keeps its fraction.
        scale = screenWidth / mapWidth;

        // The scroll position depends on the layout's measured size, which is 0 before the first
        // layout pass, so centering is deferred by 800 ms.
        mScaleSCrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scaleAndScroll();
            }
        }, 800);
    }

    /** 初始化事件 */
    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentMapDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        mChinaMapView.setOnProvinceDoubleClickListener(new ChinaMapView.OnProvinceDoubleClickListener() {
            @Override
            public void onProvinceDoubleClick() {
                //双击点归位
                scaleAndScroll();
            }
        });

        mChinaMapView.setOnProvinceSelectedListener(new ChinaMapView.OnProvinceSelectedListener() {
            @Override
            public void onProvinceSelected(ChinaMapView.Area province, boolean isReSelect) {
                // Selecting the already selected province only re-centers the map, without sending
                // a new query.
                if (isReSelect) {
                    scaleAndScroll();
                } else {
                    //点击后进行查询
                    keyWord = province.name.replaceAll("省", "").replaceAll("市", "").replaceAll("自治区", "");
                    query(keyWord);
                }
            }
        });

    }

    private void setQueryResult(long num) {
        // Fills the format string with the user's community name, the keyword and the count.
        mTvResult.setText(String.format(getString(R.string.map_guest_result_fmt_v2), getUserCommName(), keyWord, num));
    }

    /**
     * 缩放地图并居中
     */
    private void scaleAndScroll() {
        mMapRelativeLayout.setScaleX(scale);
        mMapRelativeLayout.setScaleY(scale);
        // getWidth and getHeight return the unscaled layout size; e.g. width 1450 and screen 1080
        // give x = 370 / 2 = 185, and y is half of the height minus the scaled map width, shifted
        // up by 200.
        mScaleSCrollView.smoothScrollTo((int) (mMapRelativeLayout.getWidth() - screenWidth) / 2, (int) (mMapRelativeLayout.getHeight() - (scale * mapWidth)) / 2 - 200);
    }


    private void query(String address) {
        // Drops any earlier count request so an older reply cannot overwrite a newer result.
        cancelHttpRequest(mHttpAnalysisRentAddressCountRequest);

        mHttpAnalysisRentAddressCountRequest = new HttpAnalysisRentAddressCountRequest(getToken(),
                getUserCommId(), address, new OnHttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                setProgressDialog(false, null);
                if (result instanceof SjResponseEntity) {
                    SjResponseEntity response = (SjResponseEntity) result;
                    // The text changes only when the status is OK and isRel is true; otherwise the
                    // previous result stays visible.
                    if (response.getStatus() == HttpRequest.CODE_V2_STATUS_OK && response.isRel()) {
                        setQueryResult(ConvertUtils.strToInt(response.getData()));
                    }
                }
            }

            @Override
            public void onFailed() {
                setProgressDialog(false, null);
            }

            @Override
            public void onError() {
                setProgressDialog(false, null);
            }
        });
        if (mHttpAnalysisRentAddressCountRequest.executeAsync()) {
            // The progress dialog is shown only when the request actually started; every callback
            // hides it again.
            setProgressDialog(true, null);
        }
    }



}//End of class
