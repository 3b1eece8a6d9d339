/*
 * Tracks every live Activity in the process through the lifecycle callbacks. It keeps one list of
 * all created activities in creation order and a separate list of those currently resumed. A
 * single shared instance is reached through getInstance. When the last tracked activity is
 * destroyed for a reason other than a configuration change, the manager finishes any leftovers and
 * ends the process, so closing the final screen exits the app.
 */
package com.veldafen.guardcloud.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity栈管理器
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

  /**
   * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
   * object.
   */
  public static volatile ActivityStackManager INSTANCE;

  public final List<Activity> activityStack;

  public final List<Activity> resumedActivities;

  public boolean isBackground;

  public boolean hasLaunched;

  public ActivityStackManager() {
    this.activityStack = Collections.synchronizedList(new LinkedList<>());
    this.resumedActivities = Collections.synchronizedList(new LinkedList<>());
    this.isBackground = true;
    this.hasLaunched = true;
  }

  public static ActivityStackManager getInstance() {
    if (INSTANCE == null) {
      synchronized (ActivityStackManager.class) {
        if (INSTANCE == null) {
          INSTANCE = new ActivityStackManager();
        }
      }
    }
    return INSTANCE;
  }

  /**
   * 退出程序
   */
  public void exitApp() {
    finishAllActivities();
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
  }

  /**
   * 结束所有的Activity
   */
  public void finishAllActivities() {
    try {
      for (Activity activity : activityStack) {
        if (activity != null && !activity.isFinishing()) {
          activity.finish();
        }
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // Only a creation into an empty list changes the flags, so later activities leave them alone.
    if (isBackground && activityStack.size() == 0) {
      isBackground = false;
      hasLaunched = true;
    }
    activityStack.add(activity);
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
    resumedActivities.add(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    resumedActivities.remove(activity);
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    activityStack.remove(activity);
    // Rotation and other configuration changes destroy and recreate the activity, so they are
    // excluded; otherwise emptying the list exits the app.
    if (activityStack.size() == 0 && hasLaunched && !activity.isChangingConfigurations()) {
      isBackground = true;
      hasLaunched = false;
      exitApp();
    }
  }
}
