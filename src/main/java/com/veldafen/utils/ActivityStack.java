/*
 * Keeps one shared, synchronized list of activities in the order they were pushed. top returns the
 * newest one, or null when the list is empty. finishAll finishes each activity that is not already
 * finishing and then empties the list.
 */
package com.veldafen.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens that are open, oldest first, so that the app can close them all.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        // Removing an activity that is not in the list does nothing.
        activities.remove(activity);
    }

    public synchronized Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void finishAll() {
        // Looping over a copy keeps the loop intact if finishing an activity leads to a remove on
        // the list.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void exitApp() {
        finishAll();
    }
}
