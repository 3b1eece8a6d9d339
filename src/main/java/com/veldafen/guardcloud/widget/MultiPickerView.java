/*
 * A vertical LinearLayout that hosts a RecyclerView backed by a MultiPickerAdapter, where each
 * DictItemDto's select flag holds the selection. setData clears those flags and loads the items,
 * setDefaultValue sets the flags of matching values, and getValue and getTextValue read the flags
 * back as comma-joined strings. setData must therefore run before setDefaultValue for defaults to
 * take effect.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.LayoutRes;
import com.veldafen.guardcloud.bean.dto.DictItemDto;
import com.veldafen.guardcloud.ui.adapter.MultiPickerAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Function: 多选pickerView
 */
public final class MultiPickerView extends LinearLayout {

    public RecyclerView recyclerView;
    public MultiPickerAdapter adapter;

    public MultiPickerView(Context context) {
        super(context);
        initView();
    }

    public MultiPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);

        // The layout is attached to this view, so findViewById on this view can find the list
        // inside it.
        LayoutInflater.from(getContext())
                .inflate(LayoutRes.layout_multi_picker, this, true);

        recyclerView = findViewById(IdRes.list);
        // The adapter is created even when no list view is found, so the setters and getters still
        // work on its data list.
        adapter = new MultiPickerAdapter(null, getContext());
        if (null != recyclerView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Selected values are returned in list order, not the order they were picked; for example,
     * items a (selected), b and c (selected) give "a,c". A limit of -1 means the result is never
     * truncated, so "..." never appears.
     */
    public final String getValue() {
        List<String> result = new ArrayList<>();
        List<DictItemDto> pickerList = null != adapter ? adapter.getDataList() : null;
        if ((null == pickerList || pickerList.isEmpty())) {
            return "";
        }
        for (DictItemDto item : pickerList) {
            if (item.isSelect()) {
                result.add(item.getValue());
            }
        }
        return CollectionsKt.joinToString(result, ",", "", "", -1, "...", null);
    }

    /**
     * Same walk as getValue, but it collects each selected item's text; an empty or missing list
     * gives "".
     */
    public final String getTextValue() {
        List<String> result = new ArrayList<>();
        List<DictItemDto> pickerList = null != adapter ? adapter.getDataList() : null;
        if ((null == pickerList || pickerList.isEmpty())) {
            return "";
        }
        for (DictItemDto item : pickerList) {
            if (item.isSelect()) {
                result.add(item.getText());
            }
        }
        return CollectionsKt.joinToString(result, ",", "", "", -1, "...", null);
    }

    /**
     * A null or empty list returns early and leaves the current items and selection unchanged.
     * Otherwise the flags are reset on the passed objects themselves, so a list reused from an
     * earlier pick starts unselected.
     */
    public final void setData(List<DictItemDto> data) {
        if (((null == data || data.isEmpty()))) {
            return;
        }
        if (null != adapter) {
            adapter.clear();
        }
        for (DictItemDto item : data) {
            item.setSelect(false);
        }
        if (null != adapter) {
            adapter.addAll(data);
        }
    }

    /**
     * The method only adds selections and never clears any. Each item's value is compared with
     * equals against the given strings, so "a" matches only a value of exactly "a".
     */
    public final void setDefaultValue(String[] defaultValues) {
        if (((defaultValues == null || defaultValues.length == 0))) {
            return;
        }

        List<DictItemDto> pickerList = null != adapter ? adapter.getDataList() : null;
        if ((null == pickerList || pickerList.isEmpty())) {
            return;
        }

        for (DictItemDto item : pickerList) {
            if (ArraysKt.contains(defaultValues, item.getValue())) {
                //默认值中有该值,标记选中
                item.setSelect(true);
            }
        }
        if (null != adapter) {
            // The flags were changed in place on the adapter's own items, so only a full refresh
            // redraws the check states.
            adapter.notifyDataSetChanged();
        }
    }
}
