/*
 * Stand-in for Toaster (com.github.getActivity:Toaster, not served by the registry): shows the text
 * as a plain android.widget.Toast on the main thread, unless the interceptor takes it.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;

public final class Toaster {
    private static Application application;
    private static IToastInterceptor interceptor;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setInterceptor(IToastInterceptor toastInterceptor) {
        interceptor = toastInterceptor;
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        // Before init() this stub drops the text without a word, where Toaster throws an
        // IllegalStateException.
        if (application == null || text == null || text.length() == 0) return;
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = duration;
        if (interceptor != null && interceptor.intercept(params)) return;
        Runnable show = () -> Toast.makeText(application, params.text, params.duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
