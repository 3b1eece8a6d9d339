/*
 * Lets the user pick rent-statistics filters (owner or guest, sex, address, nation and age range),
 * sends them as one asynchronous count request, and shows the result as a pie chart in an alert
 * dialog. All filters live in one RentCountRequestEntity, kept as strings. Each picker callback
 * writes both that entity and the matching label, and query() reads it back. The entity is
 * restored from the FileService cache when the view is built and saved again before each request.
 * Setup must run in order: onCreateView binds the views, then onActivityCreated loads the entity
 * before filling the labels and attaching the click listeners.
 */
package com.taltatec.fpm.ui.statistics.v2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseAlertBuilder;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.RentCountRequestEntity;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpAnalysisRentCountRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.AgeNumberPickerDialog;
import com.taltatec.fpm.ui.dialog.NationDialogFragment;
import com.taltatec.fpm.ui.dialog.OwnerDialogFragment;
import com.taltatec.fpm.ui.dialog.SexDialogFragment;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.utils.ConvertUtils;
import com.taltatec.fpm.utils.MathUtils;

import java.util.ArrayList;

/**
 *
 * 租房人数统计
 */
public class RentCountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Sex codes are stored in the entity as strings. Any value other than 0 or 1, including ALL,
     * is shown as the "query all" label.
     */
    private static final int SEX_MAN = 0;        // 男
    private static final int SEX_WOMAN = 1;      // 女
    /**
     * OWNER_GUEST shares the value 0 with SEX_MAN, so the two must only be compared against their
     * own entity fields.
     */
    private static final int OWNER = 1;          // 房主
    private static final int OWNER_GUEST = 0;    // 房客
    /**
     * ALL (-1) is used when a stored code cannot be parsed and when the sex picker's "all" row is
     * chosen.
     */
    private static final int ALL = -1;

    /**
     * Kept across view recreation, so onCreateView inflates only on the first call and later calls
     * reuse the same tree.
     */
    private View mRootView;
    private Toolbar mToolbar;
    private TextView mSexTextView;               // 选择性别
    private TextView mAddressTextView;           // 选择详细地址
    private TextView mNationTextView;            // 选择民族
    private TextView mAgeRangeTextView;          // 选择年龄段
    private TextView mOwnerTextView;

    /**
     * Filled in initVariables and cleared in onDestroyView. selectNation indexes it with the
     * picker position, so the nation dialog's rows must follow the order of R.array.nation.
     */
    private String[] NATION_STRING_ARRAY;

    /**
     * Only one address editor is kept at a time; selectAddress dismisses the previous one before
     * creating a new one.
     */
    private SimpleEditContentDialog mSimpleEditContentDialog;
    /**
     * The single store of query filters, shared by the picker callbacks, query() and the detail
     * list. An empty string means no filter on that field.
     */
    private RentCountRequestEntity mRequestEntity;  // 请求实体
    /**
     * Holds the last request so it can be cancelled before a new query and when the view is
     * destroyed.
     */
    private HttpAnalysisRentCountRequest mHttpAnalysisRentCountRequest;  // 租房排查分析请求

    /******************************** Life Cycle **********************************************/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if(null == mRootView){
            mRootView = inflater.inflate(R.layout.sj_rent_count,container,false);
        }
        // Runs on every call, so the fields are rebound to mRootView even when the tree was
        // reused.
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariables must come before initViews, which reads mRequestEntity. initListener
        // relies on mToolbar having been found in onCreateView.
        initVariables();
        initViews();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NATION_STRING_ARRAY = null;
        // Cancels any pending count request and hides the progress dialog as the view goes away.
        cancelHttpRequest(mHttpAnalysisRentCountRequest);
        setProgressDialog(false,null);
    }

    /******************************** Private Methods **********************************************/

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int id) {
        // Unchecked cast: T is decided by the assignment target, so a mismatched view type fails
        // with ClassCastException at the caller.
        return (T) mRootView.findViewById(id);
    }

    private void setOnClickListener(int id) {
        // All filter rows and the search button share the single onClick dispatcher below.
        getView(id).setOnClickListener(this);
    }

    private void findViews() {
        mToolbar = getView(R.id.toolbar);
        mSexTextView = getView(R.id.sex_tv);
        mAddressTextView = getView(R.id.residence_address_tv);
        mNationTextView = getView(R.id.nation_tv);
        mAgeRangeTextView = getView(R.id.age_range_tv);
        mOwnerTextView = getView(R.id.owner_tv);
    }

    private void initVariables() {
        NATION_STRING_ARRAY = getResources().getStringArray(R.array.nation);
        // An entity already held by this instance wins. Otherwise the cached one is used, and a
        // new empty entity only if there is no cache.
        if (null == mRequestEntity){
            mRequestEntity = FileService.getRentCountRequestCache();
            if (null == mRequestEntity){
                mRequestEntity = new RentCountRequestEntity();
            }
        }
    }

    private void initViews() {
        // Restores every label from the entity. Owner mode also disables the address and age rows
        // here.
        setOwnerText(mRequestEntity.getIsOwner());
        setSexText(mRequestEntity.getSex());
        setAddressText(mRequestEntity.getAddress());
        setNationText(mRequestEntity.getNation());
        setAgeRangeText(mRequestEntity.getFromAge(), mRequestEntity.getToAge());
    }

    private void initListener() {
        setOnClickListener(R.id.search_button);
        setOnClickListener(R.id.select_owner_guest);
        setOnClickListener(R.id.select_sex);
        setOnClickListener(R.id.select_residence_address);
        setOnClickListener(R.id.select_nation);
        setOnClickListener(R.id.select_age_range);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon closes the dialog even if state has already been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * set owner text
     */
    private void setOwnerText(String owner) {
        int isOwner;
        // Integer.parseInt throws NumberFormatException on null or non-numeric input, so a missing
        // value falls back to ALL and shows "query all".
        try {
            isOwner = Integer.parseInt(owner);
        } catch (NumberFormatException e) {
            isOwner = ALL;
            e.printStackTrace();
        }
        setOwnerText(isOwner);

        // Owner queries ignore address and age, so those rows are disabled. This method does not
        // enable them in the other cases.
        if (OWNER == isOwner) {
            getView(R.id.select_residence_address).setEnabled(false);
            getView(R.id.select_age_range).setEnabled(false);
        }
    }

    private void setOwnerText(int owner) {
        switch (owner) {
            case OWNER_GUEST:
                mOwnerTextView.setText(getString(R.string.guest));
                break;

            case OWNER:
                mOwnerTextView.setText(getString(R.string.owner));
                break;

            default:
                mOwnerTextView.setText(getString(R.string.query_all));
                break;
        }
    }

    /**
     * set sex text
     */
    private void setSexText(String sex) {
        int sexInt;
        try {
            // Same parse-or-ALL fallback as the owner field: an empty stored sex shows "query
            // all".
            sexInt = Integer.parseInt(sex);
        } catch (NumberFormatException e) {
            sexInt = ALL;
            e.printStackTrace();
        }
        setSexText(sexInt);
    }

    private void setSexText(int sexInt) {
        switch (sexInt) {
            case SEX_MAN:
                mSexTextView.setText(getString(R.string.sex_man));
                break;

            case SEX_WOMAN:
                mSexTextView.setText(getString(R.string.sex_woman));
                break;

            default:
                mSexTextView.setText(getString(R.string.query_all));
                break;
        }
    }

    /**
     * set address text
     */
    private void setAddressText(String address) {
        // An empty address shows the "query all" label. selectAddress maps that label back to an
        // empty string when prefilling the editor.
        if (TextUtils.isEmpty(address)) {
            mAddressTextView.setText(R.string.query_all);
        } else {
            mAddressTextView.setText(address);
        }
    }

    /**
     * set nation text
     */
    private void setNationText(String nation) {
        if (TextUtils.isEmpty(nation)) {
            mNationTextView.setText(R.string.query_all);
        } else {
            mNationTextView.setText(nation);
        }
    }

    /**
     * set age text
     */
    private void setAgeRangeText(String startAge, String endAge) {
        // Only when both ends are empty is the label "query all". A single missing end is replaced
        // by "" so null is never formatted. For example, from "20" with no end, the format
        // receives "20" and "".
        if (TextUtils.isEmpty(startAge) && TextUtils.isEmpty(endAge)) {
            mAgeRangeTextView.setText(R.string.query_all);
        } else {
            if (TextUtils.isEmpty(startAge)) {
                startAge = "";
            }
            if (TextUtils.isEmpty(endAge)) {
                endAge = "";
            }
            mAgeRangeTextView.setText(String.format(getString(R.string.age_range_fmt), startAge, endAge));
        }
    }

    /**
     * 设置查询结果的AlertDialog
     */
    private void setQueryResult(long number, long total) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.count_guest_pie_chart, null);

        // Owner-mode results hide the detail button, so the detail list can only be opened for
        // guest queries.
        boolean isOwner = OWNER == Integer.parseInt(mRequestEntity.getIsOwner());
        if (isOwner){
            view.findViewById(R.id.btn_detail).setVisibility(View.GONE);
        }

        setPieChart(view, number, total);    // setPieChart
        setDetailClickListener(view);

        BaseAlertBuilder alertBuilder = new BaseAlertBuilder(getActivity());
        alertBuilder.setTitle(R.string.statistic_result);
        // The percentage is number/total rounded to 5 decimals, then times 100. For example, 3 of
        // 8 gives 0.375, shown as 37.5.
        alertBuilder.setMessage(String.format(getString(R.string.guest_statistic_result_fmt),
                number,String.valueOf(MathUtils.multiply(MathUtils.divide(number, total, 5),100.0F))));
        alertBuilder.setView(view);

        AlertDialog queryResultDialog = alertBuilder.create();
        // The result dialog closes on back or on an outside tap; the filter dialog underneath
        // stays open.
        queryResultDialog.setCancelable(true);
        queryResultDialog.setCanceledOnTouchOutside(true);
        queryResultDialog.show();
    }

    /**
     * 详细信息点击事件
     */
    private void setDetailClickListener(View view) {
        view.findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps so a second list dialog is not opened on top of the
                // first.
                if (isFastDoubleClick()) {
                    return;
                }

                RentCountListFragment queryListFragment = new RentCountListFragment();

                Bundle bundle = new Bundle();
                // Passes the current filters as JSON under "param", so the list fragment queries
                // with the same values that produced this count.
                bundle.putString("param", new Gson().toJson(mRequestEntity, new TypeToken<RentCountRequestEntity>() {
                }.getType()));
                queryListFragment.setArguments(bundle);

                queryListFragment.show(mFragmentManager, queryListFragment.getClass().getSimpleName());
            }
        });
    }

    /**
     * setPieChart
     *
     * @param view    pie sharts view
     * @param number  查询结果数
     * @param total   总房屋数
     */
    private void setPieChart(View view, long number, long total) {
        PieChart mPieChart = (PieChart) view.findViewById(R.id.pie_chart);
        // The hole and the transparent ring are only drawn because setDrawHoleEnabled is true
        // below.
        mPieChart.setHoleRadius(28f);           //设置PieChart内部圆的半径  (这里设置28.0f)
        mPieChart.setTransparentCircleRadius(34f);     //设置PieChart内部透明圆的半径
        mPieChart.setDrawCenterText(true);          //设置是否显示中间的文字
        mPieChart.setDrawHoleEnabled(true);       //是否显示PieChart内部圆环(true:下面属性才有意义)
        mPieChart.setCenterText("");               //设置PieChart内部圆的text
        mPieChart.setCenterTextSize(16.0F);
        mPieChart.setEntryLabelTextSize(22.0F);   // 饼图标签文字大小
        mPieChart.setDescription(null);
        // With percent values on, the chart shows each slice's share of the sum. The two slices
        // already add to 100, so the figures are unchanged.
        mPieChart.setUsePercentValues(true);    //设置显示成百分比
        // Touch is disabled, so the highlight set below cannot be cleared by tapping.
        mPieChart.setTouchEnabled(false);
        mPieChart.setDrawEntryLabels(false);     //没有饼图上没有小标签
        mPieChart.setHighlightPerTapEnabled(true);

        mPieChart.setData(getPieData(number, total));
        // Highlights the first slice (x 0, data set 0), the query result, which is then pushed out
        // by the selection shift.
        mPieChart.highlightValue(0.0F, 0);
        mPieChart.invalidate();

        Legend mLegend = mPieChart.getLegend();     // 设置比例图的位置
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setFormSize(15f);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        mLegend.setTextSize(14f);

        // Animates both axes over 500 ms each.
        mPieChart.animateXY(500, 500);
    }

    /**
     * 设置pieChart图表数据
     *
     * @param number 查询结果数
     * @param total  房屋总数
     */
    private PieData getPieData(long number, long total) {
        ArrayList<PieEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // The result slice is number/total as a percentage, and the other slice is 100 minus it.
        // For example, number 3 and total 8 give 37.5 and 62.5.
        float value = MathUtils.multiply(MathUtils.divide((float) number,(float) total,5), 100.0F);
        PieEntry pieEntry = new PieEntry(value, getString(R.string.statistic_condition_result_str));
        values.add(pieEntry);
        colors.add(Color.rgb(114, 188, 223));


        value = MathUtils.subtract(100.0F,MathUtils.multiply(MathUtils.divide((float) number,(float) total,5),100.0F));
        pieEntry = new PieEntry(value,getString(R.string.piechar_value_other));
        values.add(pieEntry);
        colors.add(Color.rgb(205, 205, 205));

        PieDataSet pieDataSet = new PieDataSet(values, "");
        pieDataSet.setSliceSpace(5.0F);        // 拉开饼图块的间距
        pieDataSet.setColors(colors); // 添加颜色
        // Converts 5 dp to pixels: densityDpi/160*5. At 480 dpi this gives 15 px.
        pieDataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi / 160f*5);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        PieData pieData = new PieData(pieDataSet);
        // PercentFormatter is given a throwaway PieChart built from the activity, separate from
        // the chart shown.
        pieData.setValueFormatter(new PercentFormatter(new PieChart(getActivity())));         //  set value to percent
        pieData.setValueTextSize(14f);

        return pieData;
    }

    /******************************** Click Listener **********************************************/

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids without a branch are ignored.
        int id = v.getId();
        if (id == R.id.search_button) {
            query();
        } else if (id == R.id.select_owner_guest) {
            selectOwner();
        } else if (id == R.id.select_sex) {
            selectSex();
        } else if (id == R.id.select_residence_address) {
            selectAddress();
        } else if (id == R.id.select_nation) {
            selectNation();
        } else if (id == R.id.select_age_range) {
            setAgeRange();
        }
    }

    private void query() {
        // In owner mode, address and age are cleared before caching and sending, so earlier
        // guest-only filters are not submitted.
        if (String.valueOf(OWNER).equals(mRequestEntity.getIsOwner())) {
            mRequestEntity.setAddress("");
            mRequestEntity.setFromAge("");
            mRequestEntity.setToAge("");
        }

        // The cache is written before the request, so the next open restores these filters even if
        // the request fails.
        FileService.setRentCountRequestCache(mRequestEntity);

        // Only one request runs at a time; a new search cancels the previous one.
        cancelHttpRequest(mHttpAnalysisRentCountRequest);

        String userCommid = getUserCommId();
        String ownerGuest = mRequestEntity.getIsOwner();
        String nation = mRequestEntity.getNation();
        String sex = mRequestEntity.getSex();
        String address = mRequestEntity.getAddress();
        String begin = mRequestEntity.getFromAge();
        String end = mRequestEntity.getToAge();
        String token = getToken();

        // 民族转换为对应的键值
        nation = DataMaps.getInstance().getNationKey(nation);

        // 性别转换为对应的键值，未选择时不传
        if (String.valueOf(SEX_WOMAN).equals(sex)) {
            // Only the stored codes "1" and "0" are mapped to server sex keys. Any other value,
            // including ALL, sends null, so no sex filter is passed.
            sex = DataMaps.getInstance().getSexKey("女");
        } else if (String.valueOf(SEX_MAN).equals(sex)){
            sex = DataMaps.getInstance().getSexKey("男");
        } else {
            sex = null;
        }

        // The owner flag is sent as the raw stored string, while nation and sex have already been
        // converted to keys.
        mHttpAnalysisRentCountRequest = new HttpAnalysisRentCountRequest(userCommid, ownerGuest, nation, sex, address,
                begin, end, null, token, new OnHttpRequestListener() {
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
                // The progress dialog is hidden on failure, error and success alike.
                setProgressDialog(false,null);
                if (response instanceof SjResponseEntity) {
                    SjResponseEntity res = (SjResponseEntity) response;
                    // A result dialog appears only for status 200 with isRel set. The data is read
                    // as "number:total", so "3:8" gives number 3 and total 8.
                    if (200 == res.getStatus() && res.isRel()){
                        String data = res.getData();
                        String[] ns = data.split(":");
                        setQueryResult(ConvertUtils.strToInt(ns[0]),ConvertUtils.strToInt(ns[1]));
                    }
                }
            }
        });

        // The progress dialog is shown only when executeAsync reports that the request started.
        if(mHttpAnalysisRentCountRequest.executeAsync()){
            setProgressDialog(true,"");
        }
    }

    private void selectOwner() {
        OwnerDialogFragment ownerDialog = new OwnerDialogFragment();
        ownerDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Picker position 0 is guest and 1 is owner. Any other position is stored as
                // given. Choosing owner clears address and age in both the entity and the labels
                // and disables their rows; choosing guest enables them again.
                int isOwner = i;
                if (i == 0) {
                    isOwner = OWNER_GUEST;
                    setOwnerText(isOwner);
                    getView(R.id.select_residence_address).setEnabled(true);
                    getView(R.id.select_age_range).setEnabled(true);
                } else if (i == 1) {
                    isOwner = OWNER;
                    setOwnerText(isOwner);
                    mRequestEntity.setAddress("");
                    mRequestEntity.setToAge("");
                    mRequestEntity.setFromAge("");
                    setAddressText("");
                    setAgeRangeText("", "");
                    getView(R.id.select_residence_address).setEnabled(false);
                    getView(R.id.select_age_range).setEnabled(false);
                }

                // Stored as a string, which query() and setQueryResult compare against OWNER.
                mRequestEntity.setIsOwner(String.valueOf(isOwner));
            }
        });
        ownerDialog.show(mFragmentManager, ownerDialog.getClass().getSimpleName());
    }

    // 选择性别
    private void selectSex() {
        SexDialogFragment sexDialog = new SexDialogFragment();
        sexDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Picker positions are offset from the codes: 0 is all, 1 is man and 2 is woman.
                // For example, position 2 stores SEX_WOMAN as "1". Other positions are stored
                // unchanged.
                int sexInt = i;
                switch (i) {
                    case 0:
                        sexInt = ALL;
                        setSexText(sexInt);
                        break;
                    case 1:
                        sexInt = SEX_MAN;
                        setSexText(sexInt);
                        break;
                    case 2:
                        sexInt = SEX_WOMAN;
                        setSexText(sexInt);
                        break;
                }
                mRequestEntity.setSex(String.valueOf(sexInt));
            }
        });
        sexDialog.show(mFragmentManager, sexDialog.getClass().getSimpleName());
    }

    // 输入查询地址
    private void selectAddress() {
        // Dismissing a stale editor can throw; the exception is only logged, and the field is
        // cleared either way.
        if(mSimpleEditContentDialog != null){
            try {
                mSimpleEditContentDialog.dismiss();
            } catch (Exception e){
                e.printStackTrace();
            }
            mSimpleEditContentDialog = null;
        }
        // The editor is prefilled from the label, and the "query all" label becomes an empty
        // field.
        String address = getTextContent(mAddressTextView);
        if(getString(R.string.query_all).equals(address)){
            address = "";
        }
        mSimpleEditContentDialog = new SimpleEditContentDialog(getActivity(), getString(R.string.residence_address),
                address,new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View v, Dialog dialog, String content) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View v, Dialog dialog, String content) {
                // The text is stored exactly as typed. Empty text shows "query all" and sends no
                // address filter.
                setAddressText(content);
                mRequestEntity.setAddress(content);
                dialog.dismiss();
            }
        });
        mSimpleEditContentDialog.setCancelable(true);
        mSimpleEditContentDialog.setCanceledOnTouchOutside(true);
        mSimpleEditContentDialog.show();
    }

    // 选择民族
    private void selectNation() {
        NationDialogFragment nationDialog = new NationDialogFragment();
        nationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Position 0 means all and stores an empty string. Any other position takes the
                // array entry at the same index, so entry 0 of the array is never stored.
                setNationText(i == 0 ? "" : NATION_STRING_ARRAY[i]);
                mRequestEntity.setNation(i == 0 ? "" : NATION_STRING_ARRAY[i]);
            }
        });
        nationDialog.show(mFragmentManager, nationDialog.getClass().getSimpleName());
    }

    //设置年龄范围
    private void setAgeRange() {
        // The picker is seeded with the current stored ages.
        int beginAge = ConvertUtils.strToInt(mRequestEntity.getFromAge());
        int endAge = ConvertUtils.strToInt(mRequestEntity.getToAge());
        AgeNumberPickerDialog ageNumberPickerDialog = new AgeNumberPickerDialog(getActivity(), getString(R.string.age_range),
                beginAge, endAge, new AgeNumberPickerDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View v, Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View v, Dialog dialog, int beginAge, int endAge) {
                // A 0-to-0 range means no age filter, so both ends are stored empty and the label
                // shows "query all". Any other pair, such as 18 and 0, is stored as "18" and "0".
                if (beginAge == endAge && beginAge==0){
                    mRequestEntity.setFromAge("");
                    mRequestEntity.setToAge("");
                } else {
                    mRequestEntity.setFromAge(String.valueOf(beginAge));
                    mRequestEntity.setToAge(String.valueOf(endAge));
                }
                setAgeRangeText(mRequestEntity.getFromAge(), mRequestEntity.getToAge());
                dialog.dismiss();
            }

            @Override
            public void onResetClick(View v, Dialog dialog) {
                // Reset clears both ends, the same as choosing 0 to 0.
                mRequestEntity.setFromAge("");
                mRequestEntity.setToAge("");
                setAgeRangeText(mRequestEntity.getFromAge(), mRequestEntity.getToAge());
                dialog.dismiss();
            }
        });
        ageNumberPickerDialog.setCancelable(true);
        ageNumberPickerDialog.setCanceledOnTouchOutside(true);
        ageNumberPickerDialog.show();
    }
}
