/*
 * A ModalDialog whose body is a MultiPickerView built in createBodyView. setPickerData and
 * setDefaultValue forward to that view only while pickerView is non-null, and calls made before
 * then are dropped. setPickerData must come before setDefaultValue, because defaults can only mark
 * items already loaded. onOk passes the comma-joined selected values and texts to the callback,
 * and onCancel does nothing.
 */
package com.veldafen.guardcloud.widget;

import listener.PickerCallback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.veldafen.guardcloud.bean.dto.DictItemDto;

import java.util.List;

/**
 * Function: 多选数据选择dialog
 */
public class MultiPickerDialog extends ModalDialog {

    public MultiPickerView pickerView;

    public PickerCallback callback = null;

    public MultiPickerDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCancel() {

    }

    /**
     * 确认时回调选中的值与文本
     */
    @Override
    public void onOk() {
        if (null != callback) {
            // Without a body view, the callback still fires, with two empty strings.
            callback.onPicked(null != pickerView ? pickerView.getValue() : "",
                    null != pickerView ? pickerView.getTextValue() : "");
        }
    }

    /**
     * 创建内容布局
     */
    @Override
    public View createBodyView() {
        pickerView = new MultiPickerView(activity);
        return pickerView;
    }

    /**
     * 设置显示数据
     *
     * @param dataList 显示数据
     */
    public void setPickerData(List<DictItemDto> dataList) {
        if (null != pickerView) {
            pickerView.setData(dataList);
        }
    }

    /**
     * 设置默认选中值
     *
     * @param defaultValues 默认选中值,多个值用","分割
     */
    public void setDefaultValue(String defaultValues) {
        if (TextUtils.isEmpty(defaultValues)) {
            return;
        }
        // The string is split on commas without trimming; for example, "a,b" gives ["a","b"], but
        // "a, b" gives " b", which will not match a value "b".
        String[] vArray = defaultValues.split(",");
        if (null != pickerView) {
            pickerView.setDefaultValue(vArray);
        }
    }


    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }

}
