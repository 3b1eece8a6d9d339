/*
 * Base support fragment with toasts that stay silent while the fragment is paused or detached,
 * request cancelling that accepts null, and keyboard hiding. onPause and onResume flip the isKill
 * flag, which both toast methods and isKill() read.
 */
package com.taltatec.fpm.app;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.ui.widget.ToastCompatBak;

public abstract class BaseFragment extends Fragment {

    /**
     * True between onPause and the next onResume; starts false.
     */
    private boolean isKill = false;

    @Override
    public void onResume() {
        super.onResume();
        isKill = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isKill = true;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void showToast(String msg) {
        // msg + "" shows a null message as the text null, and failures from ToastCompatBak are
        // caught.
        if (isKill||!isAdded()) {
            return;
        }
        try {
            ToastCompatBak.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToastLong(String msg) {
        if (isKill||!isAdded()) {
            return;
        }
        try {
            ToastCompatBak.makeText(getActivity(), msg + "", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isKill() {
        return isKill;
    }

    /**
     * 取消网络请求
     */
    protected void cancelHttpRequest(BaseHttpRequest request) {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    protected void hideKeyboardFrom(Context context, View view) {
        // The context and view come from the caller; a null in either, or any service failure, is
        // caught and printed.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
