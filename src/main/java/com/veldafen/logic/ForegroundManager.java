/*
 * Keeps weak references to registered pages and fans every message posted to its main-looper
 * handler out to each live BaseActivity among them. Messages enter through deliver or directly
 * through getHandler. For each message, the handler builds a fresh map and tags it with a target
 * class name, falling back to the class of the most recently registered page when no name was set.
 * Registration ignores duplicates and prunes cleared references, and unregister removes pages by
 * exact class.
 */
package com.veldafen.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldafen.guardcloud.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands messages from background work (downloads, road calculations) to the pages in the
 * foreground: each registered older screen gets them in onDeliveryMessage as a map of what, arg1,
 * arg2, obj and class_name (the page the message is meant for; pages skip the others).
 */
public class ForegroundManager {

    /**
     * The instance is created lazily under the class lock, and the Context argument of getInstance
     * is not used.
     */
    private static ForegroundManager instance;

    /**
     * Weak references let finished pages be collected without being unregistered. The
     * copy-on-write list lets register and unregister remove entries while they iterate, without a
     * ConcurrentModificationException.
     */
    private final List<WeakReference<Context>> pages = new CopyOnWriteArrayList<WeakReference<Context>>();
    /**
     * The field is volatile, so the handler sees the class name from the latest register call,
     * whichever thread made it.
     */
    private volatile String lastAttached;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("what", msg.what);
            data.put("arg1", msg.arg1);
            data.put("arg2", msg.arg2);
            data.put("obj", msg.obj);
            // peekData does not create a Bundle, so messages posted without one, such as those
            // sent straight through getHandler, simply have no target.
            String target = msg.peekData() == null ? null : msg.peekData().getString("class_name");
            // Without an explicit target, the name defaults to the page registered last; for
            // example, if A and then B register, an untargeted message carries B's class name.
            data.put("class_name", target != null ? target : lastAttached);
            // The same map instance goes to every page, so a page that modifies it changes what
            // the pages after it receive.
            for (WeakReference<Context> ref : pages) {
                Context page = ref.get();
                // Cleared references and contexts that are not BaseActivity instances are skipped
                // here but stay in the list.
                if (page instanceof BaseActivity) {
                    ((BaseActivity) page).onDeliveryMessage(data);
                }
            }
        }
    };

    public void attach(Context context) {
        register(context);
    }

    public void attachContext(Context context) {
        register(context);
    }

    public Handler getHandler() {
        return handler;
    }

    public static synchronized ForegroundManager getInstance(Context context) {
        if (instance == null) {
            instance = new ForegroundManager();
        }
        return instance;
    }

    public Map<String,Object> register(Context context) {
        // This is set even for a context that is already registered, so registering again makes
        // that page the default target once more.
        lastAttached = context.getClass().getName();
        for (WeakReference<Context> ref : pages) {
            // The check compares by identity. A match returns at once, before the rest of the list
            // has been pruned.
            if (ref.get() == context) {
                return null;
            }
            if (ref.get() == null) {
                pages.remove(ref);
            }
        }
        // New pages are appended, so delivery follows registration order.
        pages.add(new WeakReference<Context>(context));
        return null;
    }

    public void unregister(Class clazz) {
        for (WeakReference<Context> ref : pages) {
            Context page = ref.get();
            // The match is on the exact class, so a subclass of clazz stays registered; cleared
            // references are pruned in the same pass.
            if (page == null || page.getClass() == clazz) {
                pages.remove(ref);
            }
        }
    }

    /** Sends a message to the page of the given class. */
    public void deliver(Class<?> target, int what, int arg1, Object obj) {
        // arg2 is always 0 for messages sent through deliver.
        Message msg = handler.obtainMessage(what, arg1, 0, obj);
        if (target != null) {
            // getData creates the Bundle on demand. A null target leaves the message without one,
            // so the handler falls back to lastAttached.
            msg.getData().putString("class_name", target.getName());
        }
        msg.sendToTarget();
    }
}
