/*
 * Keeps one app-wide list of listeners and delivers each sent event to them by posting a single
 * task on the main looper. Registration and sending can come from any thread, because the list is
 * guarded by the instance lock.
 */
package com.veldafen.logic;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands app-wide events (a type and its data) to the registered listeners on the main thread.
 */
public class EventDispatcher {

    /** Hears the events. */
    public interface Listener<T> {
        void pollOnce(Event<T> msg);
    }

    /** One event: its type and its data. */
    public static class Event<T> {
        public final int type;
        public final T data;

        public Event(int type, T data) {
            this.type = type;
            this.data = data;
        }
    }

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final List<Listener<Object>> listeners = new ArrayList<Listener<Object>>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized void register(Listener<?> listener) {
        // A listener already in the list, by equals, is not added twice, so it hears each event
        // once.
        if (!listeners.contains(listener)) {
            listeners.add((Listener<Object>) listener);
        }
    }

    public synchronized void unregister(Listener<?> listener) {
        listeners.remove(listener);
    }

    public void sendEvent(int type, Object data) {
        dispatch(type, data);
    }

    public void dispatch(final int type, final Object data) {
        final List<Listener<Object>> targets;
        synchronized (this) {
            // Copied under the lock at send time. Listeners registered later miss this event, and
            // one unregistered before the post runs still gets it.
            targets = new ArrayList<Listener<Object>>(listeners);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // One Event object is shared by all listeners of this dispatch, which are called
                // in registration order.
                Event<Object> msg = new Event<Object>(type, data);
                for (Listener<Object> listener : targets) {
                    listener.pollOnce(msg);
                }
            }
        });
    }
}
