/*
 * Builds a filter screen for counting guest records and shows the result as a pie chart in an
 * alert dialog. Each filter row opens a picker for owner or guest, sex, nation, age range,
 * residence address or root community, and its callback writes the choice into the shared
 * GuestCountRequestEntity and refreshes the matching label, so the entity and the labels stay in
 * step. The entity is restored from FileService when the view is first set up, written back there
 * on every search, and then sent with HttpGetGuestStatisticRequest. A reply with the success code
 * opens the chart of count against total. Choosing owner clears and disables the address and
 * age-range filters.
 */
package com.taltatec.fpm.ui.statistics;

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

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.taltatec.fpm.app.BaseAlertBuilder;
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
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.dialog.AgeNumberPickerDialog;
import com.taltatec.fpm.ui.dialog.NationDialogFragment;
import com.taltatec.fpm.ui.dialog.OwnerDialogFragment;
import com.taltatec.fpm.ui.dialog.SexDialogFragment;
import com.taltatec.fpm.ui.dialog.SimpleEditContentDialog;
import com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment;
import com.taltatec.fpm.utils.ConvertUtils;
import com.taltatec.fpm.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for every filter row and the search button, and dispatches on
 * the view id in onClick.
 */
public class GuestCountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Means "no filter" for both the owner and the sex codes; the string parsers fall back to it
     * when the stored value is not a number.
     */
    private static final int ALL = -1;
    /**
     * Owner codes, stored as strings in the entity's isOwner field; they match owner dialog
     * positions 0 and 1.
     */
    private static final int OWNER_GUEST = 0;
    private static final int OWNER = 1;
    /**
     * Sex codes stored in the entity; the sex dialog lists "all" first, so its positions are these
     * values plus one.
     */
    private static final int SEX_MAN = 0;
    private static final int SEX_WOMAN = 1;

    /**
     * Inflated once and reused, so a recreated view gets the same widget tree back.
     */
    private View mRootView;

    private Toolbar mToolbar;

    private TextView mSexTextView;
    private TextView mAddressTextView;
    private TextView mNationTextView;
    private TextView mAgeRangeTextView;
    private TextView mRootCommunityTextView;
    private TextView mOwnerTextView;

    /**
     * Loaded from R.array.nation; the nation dialog's position is used directly as an index here,
     * so that dialog must list the same names in the same order, with position 0 meaning all.
     */
    private String[] NATION_STRING_ARRAY;

    /**
     * Current filter: every picker writes into it, query() caches and sends it, and onDestroyView
     * keeps it, so choices survive a view recreation.
     */
    private GuestCountRequestEntity mRequestEntity;
    /**
     * Kept so that opening the address editor again first closes any editor still showing.
     */
    private SimpleEditContentDialog mSimpleEditContentDialog;

    /**
     * Held so that a newer request, or onDestroyView, can cancel the one in flight.
     */
    private HttpGetCommunityRootListRequest mRequestRootCommmunityTask;
    private HttpGetGuestStatisticRequest mRequestTask;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so findViews has already filled the widget
        // fields; initVariables must come before initViews because initViews reads mRequestEntity.
        initVariables();
        initViews();
        initListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.count_guest, container, false);
        }
        // Runs on every call, even when the cached root is reused, so the widget fields always
        // point into mRootView.
        findViews();
        return mRootView;
    }

    /**
     * Looks only inside mRootView, so it must not be called before onCreateView has inflated it.
     */
    private View getView(int viewId) {
        return mRootView.findViewById(viewId);
    }

    private void setOnClickListener(int resId) {
        getView(resId).setOnClickListener(this);
    }

    private void findViews() {
        mToolbar            = (Toolbar) getView(R.id.toolbar);
        mSexTextView        = (TextView) getView(R.id.sex_tv);
        mAddressTextView    = (TextView) getView(R.id.residence_address_tv);
        mNationTextView     = (TextView) getView(R.id.nation_tv);
        mAgeRangeTextView   = (TextView) getView(R.id.age_range_tv);
        mRootCommunityTextView = (TextView) getView(R.id.community_root_tv);
        mOwnerTextView      = (TextView) getView(R.id.owner_tv);
    }

    private void initVariables() {
        // 民族 string 数组
        NATION_STRING_ARRAY = getResources().getStringArray(R.array.nation);

        // An entity that already exists, because the fragment outlived its view, wins over the
        // cache; the cache is read only when there is none, and a blank entity is used when
        // nothing was cached.
        if (mRequestEntity == null) {
            mRequestEntity = FileService.getGuestStatisticCache();

            if (mRequestEntity == null) {
                mRequestEntity = new GuestCountRequestEntity();
            }
        }
    }

    /**
     * Fills every label from the entity so a restored filter shows as set; the owner label also
     * disables the address and age rows when the stored value is the owner code.
     */
    private void initViews() {
        setOwnerText(mRequestEntity.getIsOwner());
        setSexText(mRequestEntity.getSex());
        setAddressText(mRequestEntity.getAddress());
        setNationText(mRequestEntity.getNation());
        setAgeRangeText(mRequestEntity.getFromAge(), mRequestEntity.getToAge());
        setCommunityText(mRequestEntity.getCommId());
    }

    private void initListener() {
        setOnClickListener(R.id.search_button);
        setOnClickListener(R.id.select_owner_guest);
        setOnClickListener(R.id.select_sex);
        setOnClickListener(R.id.select_residence_address);
        setOnClickListener(R.id.select_nation);
        setOnClickListener(R.id.select_age_range);
        setOnClickListener(R.id.select_community_root);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with state loss allowed lets the navigation icon dismiss the dialog even
                // after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * an unset value falls back to ALL. For example "1" shows the owner label and disables two
     * rows, while "abc" shows "all" and leaves the rows as they are.
     */
    private void setOwnerText(String value) {
        int owner = ALL;

        try {
            owner = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        setOwnerText(owner);

        // This only disables; the rows are enabled again in selectOwner when guest is picked.
        if (OWNER == owner) {
            getView(R.id.select_residence_address).setEnabled(false);
            getView(R.id.select_age_range).setEnabled(false);
        }
    }

    /**
     * Any code other than 0 or 1, including ALL, shows the "all" label.
     */
    private void setOwnerText(int owner) {
        switch (owner){
            case OWNER_GUEST:
                mOwnerTextView.setText(getString(R.string.guest));
                break;
            case OWNER:
                mOwnerTextView.setText(getString(R.string.owner));
                break;
            case ALL:
            default:
                mOwnerTextView.setText(getString(R.string.query_all));
                break;
        }
    }

    /**
     * Uses the same parse-with-fallback as setOwnerText: null or non-numeric text becomes ALL and
     * shows "all".
     */
    private void setSexText(String value) {
        int sex = ALL;
        try {
            sex = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        setSexText(sex);
    }

    private void setSexText(int value) {
        switch (value){
            case SEX_MAN:
                mSexTextView.setText(getString(R.string.sex_man));
                break;
            case SEX_WOMAN:
                mSexTextView.setText(getString(R.string.sex_woman));
                break;
            case ALL:
            default:
                mSexTextView.setText(getString(R.string.query_all));
                break;
        }
    }

    /**
     * Empty or null means no address filter and shows "all"; selectAddress treats that label as an
     * empty address.
     */
    private void setAddressText(String value) {
        if (TextUtils.isEmpty(value)) {
            mAddressTextView.setText(R.string.query_all);
        } else {
            mAddressTextView.setText(value);
        }
    }

    private void setNationText(String value) {
        if (TextUtils.isEmpty(value)) {
            mNationTextView.setText(R.string.query_all);
        } else {
            mNationTextView.setText(value);
        }
    }

    /**
     * Shows "all" only when both ends are empty; otherwise a missing end goes into the format as
     * an empty string, so "18" with null fills the format with "18" and "".
     */
    private void setAgeRangeText(String ageMin, String ageMax) {

        if (TextUtils.isEmpty(ageMin) && TextUtils.isEmpty(ageMax)) {
            mAgeRangeTextView.setText(R.string.query_all);
        } else {
            String from = TextUtils.isEmpty(ageMin) ? "" : ageMin;
            String to = TextUtils.isEmpty(ageMax) ? "" : ageMax;
            mAgeRangeTextView.setText(String.format(getString(R.string.age_range_fmt), from, to));
        }
    }

    /**
     * The name comes from the id-to-name map that setRootCommunity fills through FileService; when
     * no name comes back, "all" is shown.
     */
    private void setCommunityText(String commId) {

        String back = FileService.takeCommunityName(commId);

        if (TextUtils.isEmpty(back)) {
            mRootCommunityTextView.setText(R.string.query_all);
        } else {
            mRootCommunityTextView.setText(back);
        }
    }

    private void setQueryResult(long count, long total) {

        // Inflated without a parent because the view is handed to the alert dialog built below.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.count_guest_pie_chart, null);

        // owners have no detail list
        if (OWNER == Integer.parseInt(mRequestEntity.getIsOwner())) {
            root.findViewById(R.id.btn_detail).setVisibility(View.GONE);
        }

        setPieChart(root, count, total);

        setDetailClickListener(root);

        BaseAlertBuilder builder = new BaseAlertBuilder(getActivity());
        builder.setTitle(R.string.statistic_result);

        // The message gets the raw count and the share count / total * 100 as a string; with count
        // 30 and total 120 that share is about 25.
        String format = String.format(getString(R.string.guest_statistic_result_fmt),
                count, String.valueOf(MathUtils.multiply(MathUtils.divide(count, total, 5), 100.0f)));

        builder.setMessage(format);
        builder.setView(root);

        AlertDialog ad = builder.create();
        // The result can be closed with back or by touching outside it.
        ad.setCancelable(true);
        ad.setCanceledOnTouchOutside(true);
        ad.show();
    }

    private void setDetailClickListener(View root) {
        root.findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mButtonUtils comes from the base class; a second tap right after the first is
                // dropped, so only one list dialog opens.
                if (mButtonUtils.isFastDoubleClick()) {
                    return;
                }

                // No arguments are passed here; the filter used for this search was already
                // written to the FileService cache by query().
                GuestListFragment fragment = new GuestListFragment();
                fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
            }
        });
    }

    private void setPieChart(View root, long count, long total) {

        PieChart mChart = (PieChart) root.findViewById(R.id.pie_chart);
        // In this chart library both radii are percentages of the chart radius, so the translucent
        // ring shows as a band 6 points wide around the hole.
        mChart.setHoleRadius(28f);
        mChart.setTransparentCircleRadius(34f);

        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setCenterText("");
        mChart.setCenterTextSize(16);
        mChart.setEntryLabelTextSize(22);

        mChart.setDescription(null);

        // With percent values on, each slice shows its share of the sum of entries; the two
        // entries already add to 100, so the shown numbers equal the entries.
        mChart.setUsePercentValues(true);
        // Touch is off, so the highlight set below is the only selection the chart ever has.
        mChart.setTouchEnabled(false);
        mChart.setDrawEntryLabels(false);
        mChart.setHighlightPerTapEnabled(true);

        mChart.setData(getPieData(count, total));

        // Highlights entry 0 of data set 0, the matching-records slice, which pulls that slice
        // outward by the selection shift set in getPieData.
        mChart.highlightValue(0.0f, 0);

        mChart.invalidate();

        Legend legend = mChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(15f);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(5f);
        legend.setTextSize(14f);

        mChart.animateXY(500, 500);
    }

    private PieData getPieData(long count, long total) {

        // Two slices are built, the matching share and the rest, both in percent; count 30 and
        // total 120 give 25 and 75.
        List<PieEntry> entries = new ArrayList<PieEntry>();
        List<Integer> colors = new ArrayList<Integer>();

        // Widened to float for the MathUtils calls below.
        float start = count;
        float end = total;

        float result;

        result = MathUtils.multiply(MathUtils.divide(start, end, 5), 100.0f);
        entries.add(new PieEntry(result, getString(R.string.statistic_condition_result_str)));
        // Colors pair with entries by position: blue for the matching slice, grey for the rest.
        colors.add(Color.rgb(114, 188, 223));

        // Taken as 100 minus the first slice, so the two slices always add up to 100.
        result = MathUtils.subtract(100.0f, MathUtils.multiply(MathUtils.divide(start, end, 5), 100.0f));
        entries.add(new PieEntry(result, getString(R.string.piechar_value_other)));
        colors.add(Color.rgb(205, 205, 205));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(5f);
        dataSet.setColors(colors);

        // densityDpi over the 160 dpi baseline gives the display's density scale; at 480 dpi that
        // is 3.0, so the highlighted slice moves out 15 pixels.
        final float density = getResources().getDisplayMetrics().densityDpi / 160.0f;
        dataSet.setSelectionShift(density * 5f);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        PieData pieData = new PieData(dataSet);
        // PercentFormatter adds a percent sign to each value; it gets a separate PieChart built
        // here, not the chart that is shown.
        pieData.setValueFormatter(new PercentFormatter(new PieChart(getActivity())));
        pieData.setValueTextSize(14f);

        return pieData;
    }

    @Override
    public void onClick(View v) {

        // Ids not handled below are ignored.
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
        } else if (id == R.id.select_community_root) {
            setRootCommunity();
        }
    }

    private void query() {

        // For the owner code the address and age fields are blanked before caching and sending, so
        // neither the cache nor the request carries them.
        if (Integer.parseInt(mRequestEntity.getIsOwner()) == OWNER) {
            mRequestEntity.setAddress("");
            mRequestEntity.setFromAge("");
            mRequestEntity.setToAge("");
        }

        // Cached before the request starts, so the filter is remembered for the next opening even
        // if the request fails.
        FileService.setGuestStatisticCache(mRequestEntity);

        // An unfinished earlier query is cancelled so that only the latest one can open a result.
        if (mRequestTask != null) {
            mRequestTask.cancel();
            mRequestTask = null;
        }

        mRequestTask = new HttpGetGuestStatisticRequest(mRequestEntity,
                mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(),
                new OnHttpRequestListener() {

                    @Override
                    public void onFailed() {
                        // Failure and error only hide the progress dialog; no message is shown.
                        setProgressDialog(false, null);
                    }

                    @Override
                    public void onError() {
                        setProgressDialog(false, null);
                    }

                    @Override
                    public void onSuccess(Object back) {
                        setProgressDialog(false, null);
                        // A result dialog opens only for a non-null reply whose code equals
                        // HttpRequest.CODE_SUCCESS; replies with other codes are dropped silently.
                        if (back != null) {
                            GuestCountJsonEntity entity = (GuestCountJsonEntity) back;
                            String code = entity.getCode();
                            if (HttpRequest.CODE_SUCCESS.equals(code)) {
                                setQueryResult(entity.getCount(), entity.getTotal());
                            }
                        }
                    }
                });

        // The progress dialog is shown only when executeAsync reports that the request started;
        // otherwise it is hidden.
        if (mRequestTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    private void selectOwner() {

        // The owner dialog has no "all" position: position 0 picks guests and enables the address
        // and age rows again, and position 1 picks owners and clears and disables them.
        OwnerDialogFragment fragment = new OwnerDialogFragment();
        fragment.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                int owner = OWNER;

                switch (which) {
                    case 0:
                        owner = OWNER_GUEST;
                        setOwnerText(OWNER_GUEST);
                        getView(R.id.select_residence_address).setEnabled(true);
                        getView(R.id.select_age_range).setEnabled(true);
                        break;
                    case 1:
                        owner = OWNER;
                        setOwnerText(OWNER);

                        // Entity and labels are cleared together, so the screen never shows an
                        // address or age range that an owner query would drop.
                        mRequestEntity.setAddress("");
                        mRequestEntity.setToAge("");
                        mRequestEntity.setFromAge("");

                        setAddressText("");
                        setAgeRangeText("", "");

                        getView(R.id.select_residence_address).setEnabled(false);
                        getView(R.id.select_age_range).setEnabled(false);
                        break;
                    default:
                        // Any other position is stored as that number, and the label is left
                        // unchanged.
                        owner = which;
                        break;
                }

                // Runs after the switch, so every branch, including default, updates the entity.
                mRequestEntity.setIsOwner(String.valueOf(owner));
            }
        });
        fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
    }

    private void selectSex() {

        SexDialogFragment fragment = new SexDialogFragment();
        fragment.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Positions are shifted by one from the stored codes: 0 is all (-1), 1 is man (0)
                // and 2 is woman (1).
                int sex = ALL;

                switch (which) {
                    case 0:
                        sex = ALL;
                        setSexText(sex);
                        break;
                    case 1:
                        sex = SEX_MAN;
                        setSexText(sex);
                        break;
                    case 2:
                        sex = SEX_WOMAN;
                        setSexText(sex);
                        break;
                    default:
                        // Other positions are stored unchanged, and the label is not touched.
                        sex = which;
                        break;
                }

                mRequestEntity.setSex(String.valueOf(sex));
            }
        });
        fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
    }

    private void selectAddress() {

        // Closes an editor that is still open first; errors from dismiss are printed and ignored,
        // and the reference is dropped either way.
        if (mSimpleEditContentDialog != null) {
            try { mSimpleEditContentDialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }
            mSimpleEditContentDialog = null;
        }

        // getTextContent comes from the base class; the "all" placeholder is not a real address,
        // so the editor opens empty in that case.
        String content = getTextContent(mAddressTextView);
        if (getString(R.string.query_all).equals(content)) {
            content = "";
        }

        mSimpleEditContentDialog = new SimpleEditContentDialog(getActivity(),
                getString(R.string.residence_address),
                content,
                new SimpleEditContentDialog.OnButtonClickListener() {

                    @Override
                    public void onCancelClick(View view, Dialog dialog, String text) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(View view, Dialog dialog, String text) {
                        // Empty text clears the filter, and the label then shows "all" again.
                        setAddressText(text);
                        mRequestEntity.setAddress(text);

                        dialog.dismiss();
                    }
                });

        mSimpleEditContentDialog.setCancelable(true);
        mSimpleEditContentDialog.setCanceledOnTouchOutside(true);
        mSimpleEditContentDialog.show();
    }

    private void selectNation() {

        NationDialogFragment fragment = new NationDialogFragment();
        fragment.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 maps to an empty nation, meaning no filter; other positions index
                // NATION_STRING_ARRAY directly, so its entry 0 is never stored.
                setNationText(which == 0 ? "" : NATION_STRING_ARRAY[which]);
                mRequestEntity.setNation(which == 0 ? "" : NATION_STRING_ARRAY[which]);
            }
        });
        fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
    }

    private void setAgeRange() {

        // The picker opens at the stored ages, each converted from its string with
        // ConvertUtils.strToInt.
        AgeNumberPickerDialog dialog = new AgeNumberPickerDialog(
                getActivity(),
                getString(R.string.age_range),
                ConvertUtils.strToInt(mRequestEntity.getFromAge()),
                ConvertUtils.strToInt(mRequestEntity.getToAge()),
                new AgeNumberPickerDialog.OnButtonClickListener() {

                    @Override
                    public void onCancelClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(View view, Dialog dialog, final int ageMin, final int ageMax) {

                        // 0-0 无限制
                        if (ageMin == ageMax && ageMin == 0) {
                            mRequestEntity.setFromAge("");
                            mRequestEntity.setToAge("");
                        } else {
                            // Ages are stored as decimal strings, so picking 18 and 60 stores "18"
                            // and "60".
                            mRequestEntity.setFromAge(String.valueOf(ageMin));
                            mRequestEntity.setToAge(String.valueOf(ageMax));
                        }

                        // The label is rebuilt from the entity, so a 0-0 pick shows "all".
                        setAgeRangeText(mRequestEntity.getFromAge(), mRequestEntity.getToAge());

                        dialog.dismiss();
                    }

                    @Override
                    public void onResetClick(View view, Dialog dialog) {
                        // Reset clears both ends, the same result as picking 0-0.
                        mRequestEntity.setFromAge("");
                        mRequestEntity.setToAge("");

                        setAgeRangeText(mRequestEntity.getFromAge(), mRequestEntity.getToAge());

                        dialog.dismiss();
                    }

                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void setRootCommunity() {

        // 网络请求
        if (mRequestRootCommmunityTask != null) {
            mRequestRootCommmunityTask.cancel();
        }

        // The list is fetched again on every click, using the user id and token from the base
        // class's mUserInfo.
        mRequestRootCommmunityTask = new HttpGetCommunityRootListRequest(mUserInfo.getUid(),
                mUserInfo.getTokenType(),
                mUserInfo.getAccessToken(),
                new OnHttpRequestListener() {

                    @Override
                    public void onFailed() {
                        setProgressDialog(false, null);
                    }

                    @Override
                    public void onError() {
                        setProgressDialog(false, null);
                    }

                    @Override
                    public void onSuccess(Object back) {
                        setProgressDialog(false, null);

                        if (back != null) {
                            CommunityJsonEntity entity = (CommunityJsonEntity) back;
                            String code = entity.getCode();
                            if (HttpRequest.CODE_SUCCESS.equals(code)) {

                                int count = entity.getData().size();
                                // When the server returns no communities, no dialog opens.
                                if (count > 0) {
                                    // Index 0 holds "all" with an empty id, so 3 communities give
                                    // arrays of length 4, and picking position 2 stores the id of
                                    // the second community.
                                    final String[] items = new String[count + 1];
                                    final String[] itemIds = new String[count + 1];

                                    itemIds[0] = "";
                                    items[0] = getString(R.string.query_all);

                                    for (int i = 0; i < count; i++) {
                                        CommunityModel model = entity.getData().get(i);
                                        itemIds[i + 1] = model.getId();
                                        items[i + 1] = model.getName();
                                    }

                                    SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();
                                    builder.setTitle(getString(R.string.root_community));
                                    builder.setItems(items);
                                    builder.setListener(new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // The name is saved under its id so setCommunityText
                                            // can show it, both now and when the cached filter is
                                            // restored later; the empty "all" id is saved as well.
                                            FileService.putCommunityName(itemIds[which], items[which]);

                                            setCommunityText(itemIds[which]);

                                            mRequestEntity.setCommId(itemIds[which]);
                                        }
                                    });

                                    SingleChoiceDialogFragment fragment = builder.create();
                                    // Shown through the child fragment manager, while the other
                                    // pickers use mFragmentManager.
                                    fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
                                }

                            }
                        }
                    }
                });

        // As in query(), the progress dialog is shown only when the request actually started.
        if (mRequestRootCommmunityTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropped here and loaded again by initVariables the next time onActivityCreated runs;
        // mRequestEntity and mRootView are kept.
        NATION_STRING_ARRAY = null;

        // Both requests are cancelled and their references dropped, and any progress dialog is
        // hidden, so nothing stays pending once the view is gone.
        if (mRequestTask != null) {
            mRequestTask.cancel();
            mRequestTask = null;
        }

        if (mRequestRootCommmunityTask != null) {
            mRequestRootCommmunityTask.cancel();
            mRequestRootCommmunityTask = null;
        }

        setProgressDialog(false, null);
    }

}
