/*
 * Extends the JZVideo standard player so playback errors and completion are reported to optional
 * listeners set by the caller.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class CustomJzvdStd extends JzvdStd {

    CompletedListener completedListener;
    ErrorListener errorListener;

    // 设置报错监听接口
    public interface ErrorListener {
        void onError(int what, int extra);
    }

    // 设置完成监听接口
    public interface CompletedListener {
        void onCompleted();
    }

    public void setOnErrorListener(ErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    public void setOnCompletedListener(CompletedListener onCompletedListener) {
        this.completedListener = onCompletedListener;
    }

    /**
     * Runs the player's own error handling first, then passes the same what and extra codes to the
     * listener.
     */
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if(errorListener != null) {
            errorListener.onError(what, extra);
        }
    }

    public CustomJzvdStd(Context context) {
        super(context);
    }

    public CustomJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the parent's completion handling entirely, since super.onCompletion is not called;
     * only the listener runs, and with no listener nothing happens.
     */
    @Override
    public void onCompletion() {
        if(completedListener != null) {
            completedListener.onCompleted();
        }
    }

}
