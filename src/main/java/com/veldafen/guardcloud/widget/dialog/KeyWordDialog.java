/*
 * Asks the user for a search keyword. The search button reads the edit field. When the field has
 * text, it passes that text to the listener and closes the dialog; when the field is empty, the
 * dialog stays open. If keyword is set before the first show, it becomes the button label.
 */
package com.veldafen.guardcloud.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;

/**
 * 关键字搜索对话框
 */
public class KeyWordDialog extends AppCompatDialog {

    public HintEditText searchEdit;
    public String keyword;
    public SearchListener listener;

    /**
     * Outside taps follow the dialog default here, because setCanceledOnTouchOutside is not
     * called.
     */
    public KeyWordDialog(@NonNull Context context) {
        super(context, StyleRes.app_dialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_keyword);
        searchEdit = findViewById(IdRes.ed_search);
        TextView textView = findViewById(IdRes.tv_btn);
        // A null or empty keyword leaves the layout's own button label in place.
        if (textView != null && !TextUtils.isEmpty(keyword)) {
            textView.setText(keyword);
        }
        ShadowLayout confirmLayout = findViewById(IdRes.btn_search);
        if (confirmLayout != null) {
            confirmLayout.setOnClickListener(v -> onSearchClick(v));
        }

    }

    private void onSearchClick(View v) {
        Editable description = searchEdit.getText();
        // A null or empty field returns early: the listener is not notified and the dialog stays
        // open.
        if (TextUtils.isEmpty(description)) {
            getContext().getResources().getString(
                    ResourceIds.hint_input_search_address_name);
            return;
        }
        if (listener != null) {
            // The listener receives a String copy of the Editable taken at tap time.
            listener.onSearch(v, description.toString());
        }
        dismiss();
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * 搜索回调
     */
    public interface SearchListener {

        void onSearch(View v, String keyword);
    }
}
