/*
 * Shows an empty state whose click_refresh text forwards taps to an EmptyClickListener and can
 * show custom text. The text can be set before or after inflation: setShowText stores it, and
 * onFinishInflate applies the stored value once the child exists.
 */
package com.veldafen.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;

/**
 * 带点击显示刷新功能的EmptyView
 */
public class EmptyListView extends LinearLayout {
    TextView refreshView;
    String showText;

    public EmptyListView(Context context) {
        super(context);
    }

    public EmptyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //region EmptyClickListener
    EmptyClickListener listener;

    public void setListener(EmptyClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshView = (TextView) findViewById(R.id.click_refresh);
        // An empty or null stored text leaves the layout's own text.
        if (!TextUtils.isEmpty(showText)) {
            refreshView.setText(showText);
        }
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after inflation still receives
                // clicks.
                if (listener != null) {
                    listener.onEmptyListviewClick();
                }
            }
        });
    }

    public void setShowText(String showText) {
        this.showText = showText;
        // Before inflation refreshView is null, so the text is only stored for onFinishInflate; an
        // empty value never replaces the current text.
        if (refreshView != null && !CommonUtils.isEmpty(this.showText)) {
            refreshView.setText(showText);
        }
    }

    public interface EmptyClickListener {
        void onEmptyListviewClick();
    }
    //endregion

}
