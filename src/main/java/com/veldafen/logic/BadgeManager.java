/*
 * Holds one process-wide badge count and broadcasts each change, together with this app's package
 * name. The context passed on the first getInstance call is the one kept, using its application
 * context when that is available. showBadge and clearBadge both route to updateBadge, with the
 * given number or with zero.
 */
package com.veldafen.logic;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon: kept here and announced with the launchers' common
 * badge broadcast (launchers that don't listen show nothing).
 */
public class BadgeManager {

    public static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    private static BadgeManager instance;

    private final Context context;
    private int count;

    private BadgeManager(Context context) {
        // Keeping the application context avoids holding on to an activity; the given context is
        // used only when getApplicationContext returns null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized BadgeManager getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeManager(context);
        }
        return instance;
    }

    public void showBadge(int count) { updateBadge(count); }

    public void updateBadge(int count) {
        // The count is stored before the broadcast, so getCount returns the last value sent
        // whether or not any launcher reacted.
        this.count = count;
        Intent intent = new Intent(ACTION_BADGE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void clearBadge() { updateBadge(0); }

    public int getCount() { return count; }
}
