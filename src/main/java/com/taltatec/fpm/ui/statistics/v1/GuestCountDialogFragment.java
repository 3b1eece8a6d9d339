/*
 * Collects filter conditions for a guest headcount statistic (owner or guest, sex, residence
 * address, nation, age range, top-level community), posts them to the server and shows the
 * matching count as a pie chart in an alert dialog. One GuestCountRequestEntity holds the current
 * conditions: it is restored from the FileService cache when the view is first set up, each picker
 * dialog writes its choice into it, and the row labels are redrawn from it. query() caches the
 * entity, cancels any earlier request and starts a new one whose success callback calls
 * setQueryResult. Choosing "owner" clears and disables the address and age-range conditions.
 */
package com.taltatec.fpm.ui.statistics.v1;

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

public class GuestCountDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Shared "no filter" code for both the owner and the sex condition; any code that fails to
     * parse also falls back to it.
     */
    private static final int ALL = -1;
    private static final int OWNER = 1;
    /**
     * Owner codes and sex codes overlap (0 and 1 in both), so a code only has meaning together
     * with the field it is stored in.
     */
    private static final int OWNER_GUEST = 0;
    private static final int SEX_MAN = 0;
    private static final int SEX_WOMAN = 1;

    /**
     * Current query conditions, kept across view recreation; the text views below only mirror it.
     */
    private GuestCountRequestEntity mRequestEntity;
    private View mRootView;
    private Toolbar mToolbar;
    private TextView mSexTextView;
    private TextView mAddressTextView;
    private TextView mNationTextView;
    private TextView mAgeRangeTextView;
    private TextView mRootCommunityTextView;
    private TextView mOwnerTextView;
    /**
     * Nation names loaded from R.array.nation in initVariables and cleared in onDestroyView;
     * selectNation indexes into it by dialog position.
     */
    private String[] NATION_STRING_ARRAY;
    private SimpleEditContentDialog mSimpleEditContentDialog;

    /**
     * At most one statistic request is kept; query() cancels the previous one before starting
     * another.
     */
    private HttpGetGuestStatisticRequest mRequestTask;
    private HttpGetCommunityRootListRequest mRequestRootCommmunityTask;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the view is recreated, but findViews runs every time so
        // the fields point at the current views.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.count_guest, container, false);
        }
        findViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initVariables must fill mRequestEntity before initViews reads it, and the
        // views from onCreateView must exist before listeners are attached.
        super.onActivityCreated(savedInstanceState);

        initVariables();
        initViews();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling both requests here keeps their callbacks from updating views or showing
        // dialogs after the view is gone; the progress dialog is hidden in case a request was
        // still running.
        NATION_STRING_ARRAY = null;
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

    private View getView(int resId) {
        // Looks up inside mRootView, so it is only valid after onCreateView has inflated it.
        return mRootView.findViewById(resId);
    }

    private void setOnClickListener(int resId) {
        getView(resId).setOnClickListener(this);
    }

    private void findViews() {
        mToolbar = (Toolbar) getView(R.id.toolbar);
        mSexTextView = (TextView) getView(R.id.sex_tv);
        mAddressTextView = (TextView) getView(R.id.residence_address_tv);
        mNationTextView = (TextView) getView(R.id.nation_tv);
        mAgeRangeTextView = (TextView) getView(R.id.age_range_tv);
        mRootCommunityTextView = (TextView) getView(R.id.community_root_tv);
        mOwnerTextView = (TextView) getView(R.id.owner_tv);
    }

    private void initVariables() {
        // The string array is reloaded on every onActivityCreated because onDestroyView nulls it.
        NATION_STRING_ARRAY = getResources().getStringArray(R.array.nation);
        // [ 如果缓存中有值则恢复 ]
        if (mRequestEntity == null) {
            // Only the first setup reads the cache; later view recreations keep the in-memory
            // entity, and a missing cache entry falls back to an empty entity.
            mRequestEntity = FileService.getGuestStatisticCache();
            if (mRequestEntity == null) {
                mRequestEntity = new GuestCountRequestEntity();
            }
        }
    }

    private void initViews() {
        // Each label is drawn from the entity, so restored conditions show up as soon as the
        // dialog opens.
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
                // dismissAllowingStateLoss lets the back arrow close the dialog even after the
                // host state has been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    private void setOwnerText(String owner) {
        // A null or non-numeric owner string ends up as ALL after the stack trace is printed, e.g.
        // "" shows the "all" label.
        int ownerCode = ALL;
        try {
            ownerCode = Integer.parseInt(owner);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setOwnerText(ownerCode);
        // Only the owner case disables the address and age-range rows; other codes leave their
        // enabled state unchanged here, and selectOwner re-enables them when "guest" is picked.
        if (OWNER == ownerCode) {
            getView(R.id.select_residence_address).setEnabled(false);
            getView(R.id.select_age_range).setEnabled(false);
        }
    }

    private void setOwnerText(int owner) {
        // Any code other than 0 or 1, including ALL, shows the "all" label.
        switch (owner) {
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

    private void setSexText(String sex) {
        // Parses like setOwnerText(String): unparseable input shows the "all" label, while "0"
        // shows man and "1" woman.
        int sexCode = ALL;
        try {
            sexCode = Integer.parseInt(sex);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setSexText(sexCode);
    }

    private void setSexText(int sex) {
        switch (sex) {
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

    private void setAddressText(String address) {
        // An empty address means no address filter, so the "all" label is shown instead of a
        // blank.
        if (TextUtils.isEmpty(address)) {
            mAddressTextView.setText(R.string.query_all);
        } else {
            mAddressTextView.setText(address);
        }
    }

    private void setNationText(String nation) {
        if (TextUtils.isEmpty(nation)) {
            mNationTextView.setText(R.string.query_all);
        } else {
            mNationTextView.setText(nation);
        }
    }

    private void setAgeRangeText(String fromAge, String toAge) {
        // Only when both bounds are empty is the range shown as "all"; with one empty bound that
        // side is formatted as an empty string, e.g. from "18" and to "" fills age_range_fmt with
        // "18" and "".
        if (TextUtils.isEmpty(fromAge) && TextUtils.isEmpty(toAge)) {
            mAgeRangeTextView.setText(R.string.query_all);
        } else {
            String from = TextUtils.isEmpty(fromAge) ? "" : fromAge;
            String to = TextUtils.isEmpty(toAge) ? "" : toAge;
            mAgeRangeTextView.setText(String.format(getString(R.string.age_range_fmt), from, to));
        }
    }

    private void setCommunityText(String id) {
        // The label comes from the community name cached by FileService under this id; an id with
        // no cached name, such as the empty "all" id, shows "all".
        String name = FileService.takeCommunityName(id);
        if (TextUtils.isEmpty(name)) {
            mRootCommunityTextView.setText(R.string.query_all);
        } else {
            mRootCommunityTextView.setText(name);
        }
    }

    private void setQueryResult(long count, long total) {
        // A fresh chart view and alert are built for each successful query; the detail button is
        // hidden for owner queries, since those never filter by address or age.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.count_guest_pie_chart, null);

        // [ 搜索所有地址、年龄段则需要挂载详情按钮 否则隐藏 ]
        if (OWNER == Integer.parseInt(mRequestEntity.getIsOwner())) {
            contentView.findViewById(R.id.btn_detail).setVisibility(View.GONE);
        }

        // [ 初始Chart ]
        setPieChart(contentView, count, total);
        // The chart must be filled before the builder takes the view; the detail listener is
        // attached even when the button is hidden.
        setDetailClickListener(contentView);

        // [ 自定义ContentView ]
        BaseAlertBuilder builder = new BaseAlertBuilder(getActivity());
        builder.setTitle(R.string.statistic_result);
        // The message holds the raw count and the percentage of the total as a string, e.g. 30 of
        // 120 gives a quotient of 0.25 and the text "25.0".
        String content = String.format(getString(R.string.guest_statistic_result_fmt), count, String.valueOf(MathUtils.multiply(MathUtils.divide(count, total, 5), 100f)));
        builder.setMessage(content);
        builder.setView(contentView);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 设置详情点击监听
     */
    private void setDetailClickListener(View contentView) {
        // Guards against double taps with the inherited click helper, then opens the guest list
        // over this dialog.
        contentView.findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonUtils.isFastDoubleClick()) {
                    return;
                }
                GuestListFragment fragment = new GuestListFragment();
                fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
            }
        });
    }

    /**
     * 饼图
     */
    private void setPieChart(View v, long partValue, long wholeValue) {
        // Configures a donut chart with two slices, the matching share and the rest, with touch
        // disabled and a legend at the top right.
        PieChart mChart = (PieChart) v.findViewById(R.id.pie_chart);

        //设置中间空心的圆的半径
        mChart.setHoleRadius(28f);
        //默认基于这个半径的透明环
        mChart.setTransparentCircleRadius(34f);

        // 启用中间空心
        mChart.setDrawHoleEnabled(true);
        // 设置中间默认文字
        mChart.setCenterText("");
        // An empty centre text is drawn, so the hole stays blank while the centre text size is
        // still set.
        mChart.setDrawCenterText(true);
        mChart.setCenterTextSize(16f);

        //不显示饼块标签
        mChart.setDrawEntryLabels(false);
        //隐藏右下角说明
        mChart.setDescription(null);
        //百分比格式
        mChart.setUsePercentValues(true);// 百分数
        // Entry labels are turned off above, so this size has no visible effect; slice names
        // appear only in the legend.
        mChart.setEntryLabelTextSize(22f);

        // 禁用触摸
        mChart.setTouchEnabled(false);
        //可以被点击
        mChart.setHighlightPerTapEnabled(true);
        //设置数据
        PieData mPieData = getPieData(partValue, wholeValue);
        // With setUsePercentValues on, the library shows each slice as a share of the slice sum;
        // getPieData already makes the slices add to 100, so the shown percentages equal the
        // computed ones.
        mChart.setData(mPieData);

        // Highlights the first slice (the query result) in data set 0, which pushes it out by the
        // selection shift set in getPieData.
        mChart.highlightValue(0f, 0);
        mChart.invalidate();

        //图例的相关设置
        Legend mLegend = mChart.getLegend();
        //设置图例的位置
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setFormSize(15f);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        mLegend.setTextSize(14f);

        // Animation starts after data and legend are set, so the chart redraws with the final
        // settings.
        mChart.animateXY(500, 500);
    }

    private PieData getPieData(long partValue, long wholeValue) {

        ArrayList<PieEntry> xValues = new ArrayList<>();
        // The two color entries are added in the same order as the two slices, so the result slice
        // and the "other" slice each get their own color.
        ArrayList<Integer> colors = new ArrayList<>();
        // 饼图数据
        float resultPercent = MathUtils.multiply(MathUtils.divide((float) partValue, (float) wholeValue, 5), 100f);// 查询结果
        // Slice value is the percentage of the total, e.g. count 30 of total 120 gives 25.
        xValues.add(new PieEntry(resultPercent, getString(R.string.statistic_condition_result_str)));
        colors.add(Color.rgb(114, 188, 223));

        // The second slice is 100 minus the same percentage, so 30 of 120 gives 75 and the two
        // slices always add to 100.
        float otherPercent = MathUtils.subtract(100f, MathUtils.multiply(MathUtils.divide((float) partValue, (float) wholeValue, 5), 100f));// 其他
        xValues.add(new PieEntry(otherPercent, getString(R.string.piechar_value_other)));
        colors.add(Color.rgb(205, 205, 205));

        PieDataSet pieDataSet = new PieDataSet(xValues, "");
        pieDataSet.setSliceSpace(5f);
        pieDataSet.setColors(colors);
        // Converts 5 dp to pixels against the 160 dpi baseline, e.g. a 320 dpi screen gives a
        // selection shift of 10 px.
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);

        // 设置饼内百分比的显示位置
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        // Values are drawn inside their slices, as set just above.
        PieData pieData = new PieData(pieDataSet);

        // 设置饼上百分比的转换类
        pieData.setValueFormatter(new PercentFormatter(new PieChart(getActivity())));
        // A separate PieChart instance is created just to build the percent formatter that appends
        // the percent sign to the slice values.
        pieData.setValueTextSize(14f);

        return pieData;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id not listed here is ignored.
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
        // [ 按户主查询时，地址、年龄不用传值 ]
        if (OWNER == Integer.parseInt(mRequestEntity.getIsOwner())) {
            // Owner queries send empty address and age bounds even if the entity held older
            // values.
            mRequestEntity.setAddress("");
            mRequestEntity.setFromAge("");
            mRequestEntity.setToAge("");
        }

        // [ 把上一次的查询条件 暂时存放到缓存中 ]
        FileService.setGuestStatisticCache(mRequestEntity);

        // The conditions are cached before the request starts, so they are restored on the next
        // open even if this request fails; any earlier request is cancelled so only the latest
        // result is shown.
        if (mRequestTask != null) {
            mRequestTask.cancel();
            mRequestTask = null;
        }

        mRequestTask = new HttpGetGuestStatisticRequest(mRequestEntity, mUserInfo.getTokenType(), mUserInfo.getAccessToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // Failure and error only hide the progress dialog; no result dialog is shown.
                setProgressDialog(false, null);
            }

            @Override
            public void onError() {
                setProgressDialog(false, null);
            }

            @Override
            public void onSuccess(Object object) {
                setProgressDialog(false, null);
                // A result dialog is shown only for a non-null body whose code equals
                // HttpRequest.CODE_SUCCESS.
                if (object != null) {
                    GuestCountJsonEntity entity = (GuestCountJsonEntity) object;
                    if (HttpRequest.CODE_SUCCESS.equals(entity.getCode())) {
                        setQueryResult(entity.getCount(), entity.getTotal());
                    }

                }
            }

        });

        // The progress dialog is shown only when the request was actually started; otherwise it is
        // hidden.
        if (mRequestTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }

    // [ 是否户主 ]
    private void selectOwner() {
        // Dialog position 0 maps to guest and 1 to owner; any other position is stored unchanged
        // as the owner code.
        OwnerDialogFragment fr = new OwnerDialogFragment();
        fr.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        which = OWNER_GUEST;
                        setOwnerText(OWNER_GUEST);
                        getView(R.id.select_residence_address).setEnabled(true);
                        getView(R.id.select_age_range).setEnabled(true);
                        break;
                    case 1:
                        which = OWNER;
                        setOwnerText(OWNER);
                        // Choosing owner clears the address and age range in both the entity and
                        // the labels before disabling those rows, so no stale values remain
                        // visible.
                        mRequestEntity.setAddress("");
                        mRequestEntity.setToAge("");
                        mRequestEntity.setFromAge("");
                        setAddressText(mRequestEntity.getAddress());
                        setAgeRangeText(mRequestEntity.getToAge(), mRequestEntity.getFromAge());
                        getView(R.id.select_residence_address).setEnabled(false);
                        getView(R.id.select_age_range).setEnabled(false);
                        break;
                    case ALL:
                    default:
                        break;
                }
                // Runs after the switch, so the stored string is the mapped code, e.g. position 1
                // stores "1".
                mRequestEntity.setIsOwner(String.valueOf(which));
            }
        });
        fr.show(mFragmentManager, fr.getClass().getSimpleName());
    }

    private void selectSex() {
        // Positions are shifted: 0 stores ALL (-1), 1 stores man (0) and 2 stores woman (1); any
        // other position is stored unchanged.
        SexDialogFragment fragment = new SexDialogFragment();
        fragment.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        which = ALL;
                        setSexText(ALL);
                        break;
                    case 1:
                        which = SEX_MAN;
                        setSexText(SEX_MAN);
                        break;
                    case 2:
                        which = SEX_WOMAN;
                        setSexText(SEX_WOMAN);
                        break;
                    default:
                        break;
                }
                mRequestEntity.setSex(String.valueOf(which));
            }
        });
        fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
    }

    // [ 居住地址 ]
    private void selectAddress() {
        // Any editor still showing is dismissed first, so only one address editor exists at a
        // time.
        if (mSimpleEditContentDialog != null) {
            try {
                mSimpleEditContentDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSimpleEditContentDialog = null;
        }
        String text = getTextContent(mAddressTextView);
        // The "all" placeholder is turned back into an empty string, so the editor opens blank
        // rather than with the label text.
        if (getString(R.string.query_all).equals(text)) {
            text = "";
        }
        mSimpleEditContentDialog = new SimpleEditContentDialog(getActivity(), getString(R.string.residence_address), text, new SimpleEditContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View v, Dialog dialog, String content) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View v, Dialog dialog, String content) {
                // The typed text is stored as is; an empty entry clears the address filter and the
                // label shows "all".
                String text = content;
                setAddressText(text);
                mRequestEntity.setAddress(text);
                dialog.dismiss();
            }

        });
        mSimpleEditContentDialog.setCancelable(true);
        mSimpleEditContentDialog.setCanceledOnTouchOutside(true);
        mSimpleEditContentDialog.show();
    }

    // [ 民族 ]
    private void selectNation() {
        // Position 0 means no nation filter and is stored as an empty string; other positions rely
        // on the dialog's order matching R.array.nation, e.g. position 3 stores the array's fourth
        // name.
        NationDialogFragment fragment = new NationDialogFragment();
        fragment.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setNationText(which == 0 ? "" : NATION_STRING_ARRAY[which]);
                mRequestEntity.setNation(which == 0 ? "" : NATION_STRING_ARRAY[which]);
            }
        });
        fragment.show(mFragmentManager, fragment.getClass().getSimpleName());
    }

    // [ 年龄范围 ]
    private void setAgeRange() {
        // [ 选择器 最小年龄 ]
        AgeNumberPickerDialog dialog = new AgeNumberPickerDialog(getActivity(), getString(R.string.age_range), ConvertUtils.strToInt(mRequestEntity.getFromAge()), ConvertUtils.strToInt(mRequestEntity.getToAge()), new AgeNumberPickerDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View v, Dialog dialog) {
                // The picker opens with the current bounds converted to int by
                // ConvertUtils.strToInt; cancel leaves the entity unchanged.
                dialog.dismiss();
            }

            @Override
            public void onResetClick(View v, Dialog dialog) {
                // Reset clears both bounds, so the label goes back to "all".
                mRequestEntity.setFromAge("");
                mRequestEntity.setToAge("");
                setAgeRangeText(mRequestEntity.getFromAge(), mRequestEntity.getToAge());
                dialog.dismiss();
            }

            @Override
            public void onOkClick(View v, Dialog dialog, final int fromAge, int toAge) {
                // A 0 to 0 choice is treated as no age filter and stored as empty strings; any
                // other pair, e.g. 18 and 60, is stored as "18" and "60".
                if (fromAge == toAge && fromAge == 0) {
                    mRequestEntity.setFromAge("");
                    mRequestEntity.setToAge("");
                } else {
                    mRequestEntity.setFromAge(String.valueOf(fromAge));
                    mRequestEntity.setToAge(String.valueOf(toAge));
                }

                setAgeRangeText(mRequestEntity.getFromAge(), mRequestEntity.getToAge());
                dialog.dismiss();
            }

        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    // [ 顶层小区 ]
    private void setRootCommunity() {
        // A request still running is cancelled, so only the latest list opens a chooser.
        if (mRequestRootCommmunityTask != null) {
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
            public void onSuccess(Object object) {
                // The chooser opens only on a success code with at least one community; an empty
                // list leaves the condition unchanged.
                setProgressDialog(false, null);
                if (object != null) {
                    CommunityJsonEntity entity = (CommunityJsonEntity) object;
                    if (HttpRequest.CODE_SUCCESS.equals(entity.getCode())) {
                        int len = entity.getData().size();
                        if (len > 0) {
                            // Arrays are one longer than the list because index 0 holds the "all"
                            // entry with an empty id, so a dialog position maps straight to an
                            // index, e.g. with two communities, position 2 is the second
                            // community.
                            final String[] items = new String[len + 1];
                            final String[] itemIds = new String[len + 1];
                            // [ 第一个为所有 ]
                            itemIds[0] = "";
                            items[0] = getString(R.string.query_all);
                            for (int i = 0; i < len; i++) {
                                CommunityModel community = entity.getData().get(i);
                                itemIds[i + 1] = community.getId();
                                items[i + 1] = community.getName();
                            }
                            SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder();
                            builder.setTitle(getString(R.string.root_community));
                            builder.setItems(items);
                            builder.setListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The name is cached before setCommunityText runs, because
                                    // that method looks the label up by id through FileService.
                                    FileService.putCommunityName(itemIds[which], items[which]);
                                    setCommunityText(itemIds[which]);
                                    mRequestEntity.setCommId(itemIds[which]);
                                }
                            });
                            SingleChoiceDialogFragment dialog = builder.create();
                            // The chooser uses the child fragment manager, unlike the other
                            // pickers, which use mFragmentManager.
                            dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
                        }

                    }
                }
            }
        });

        // Same progress handling as query(): shown only if the request started.
        if (mRequestRootCommmunityTask.executeAsync()) {
            setProgressDialog(true, "");
        } else {
            setProgressDialog(false, "");
        }
    }
}
