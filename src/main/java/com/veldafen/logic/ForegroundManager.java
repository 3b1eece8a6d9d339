package com.veldafen.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldafen.guardcloud.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries messages from background work to the screen registered last: each message sent through
 * {@link #getHandler()} reaches that screen's onDeliveryMessage on the main thread as a map with
 * class_name (the screen's class), what, arg1, arg2 and obj.
 */
public class ForegroundManager {

    private static ForegroundManager instance;

    private WeakReference<BaseActivity> target = new WeakReference<BaseActivity>(null);

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = target.get();
            if (activity == null) {
                return;
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("class_name", activity.getClass().getName());
            data.put("what", msg.what);
            data.put("arg1", msg.arg1);
            data.put("arg2", msg.arg2);
            data.put("obj", msg.obj);
            activity.onDeliveryMessage(data);
        }
    };

    public static synchronized ForegroundManager getInstance(Context context) {
        if (instance == null) {
            instance = new ForegroundManager();
        }
        return instance;
    }

    public void register(Context context) {
        if (context instanceof BaseActivity) {
            target = new WeakReference<BaseActivity>((BaseActivity) context);
        }
    }

    public void attach(Context context) { register(context); }

    public void attachContext(Context context) { register(context); }

    public void unregister(Class<?> screen) {
        BaseActivity activity = target.get();
        if (activity != null && activity.getClass() == screen) {
            target = new WeakReference<BaseActivity>(null);
        }
    }

    public Handler getHandler() { return handler; }
}
