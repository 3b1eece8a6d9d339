/*
 * Shows a list dialog of code values for one data-map type, read through FileService by the type's
 * name, and lets the caller react to a tap. The caller sets the title, map type and click listener
 * before the dialog is created. The listener receives the tapped index. getItem turns that index
 * back into the matching SjCodeEntity, because the item array and the list share the same order.
 */
package com.taltatec.fpm.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjCodeEntity;
import com.taltatec.fpm.storage.FileService;

import java.util.List;

/**
 * 数据字典选择
 */
public class DataMapPickerDialogFragment extends BaseDialogFragment {
    private DialogInterface.OnClickListener mOnClickListener;

    private List<SjCodeEntity> sjCodeList;

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    private DataMaps.DataMapType mapType;

    public DataMaps.DataMapType getMapType() {
        return mapType;
    }

    public void setMapType(DataMaps.DataMapType mapType) {
        this.mapType = mapType;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // An exception here, including one from an unset map type, is caught and logged. That
            // case, like a null list, falls back to the base dialog.
            sjCodeList = FileService.getCodeTypeList(getMapType().name());
            if (sjCodeList != null) {
                String[] items = new String[sjCodeList.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = sjCodeList.get(i).getCodeValue();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getTitle());
                builder.setItems(items, mOnClickListener);
                return builder.create();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return super.onCreateDialog(savedInstanceState);
    }

    public SjCodeEntity getItem(int index) {
        return sjCodeList.get(index);
    }
}
