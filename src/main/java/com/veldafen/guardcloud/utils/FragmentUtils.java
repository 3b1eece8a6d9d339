/*
 * Adds fragments to an activity's container through its support FragmentManager. Each added
 * fragment gets a tag built from its class name and the current time, and is pushed on the back
 * stack under that tag. showFragment hides the fragment it treats as current and then either shows
 * the requested one again or adds it. With an empty back stack it falls back to a plain add.
 */
package com.veldafen.guardcloud.utils;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentUtils {

    public static String getFragmentTag(Fragment fragment) {
        // Example: a LoginFragment at time 1234 gets the tag LoginFragment_1234; two calls in the
        // same millisecond produce the same tag.
        return fragment.getClass().getSimpleName() + "_" + System.currentTimeMillis();
    }

    public static void addFragment(AppCompatActivity appCompatActivity, @IdRes int fragmentContainerId, Fragment fragment, @Nullable Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        String fragmentTag = getFragmentTag(fragment);
        // commit schedules the transaction rather than running it at once, so the fragment is
        // attached after this method returns.
        appCompatActivity.getSupportFragmentManager().beginTransaction().add(fragmentContainerId, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
    }

    public static void showFragment(AppCompatActivity appCompatActivity, @IdRes int fragmentContainerId, Fragment fragment, Bundle args) {
        FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
        int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
        if (backStackEntryCount >= 1) {
            if (args != null) {
                fragment.setArguments(args);
            }
            // The current fragment is picked by position: with two back stack entries, index 1 of
            // the manager's fragment list is hidden.
            Fragment currentFragment = supportFragmentManager.getFragments().get(backStackEntryCount - 1);
            // An already added fragment is only shown again, with no new tag or back stack entry.
            if (fragment.isAdded()) {
                supportFragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit();
            } else {
                String fragmentTag = getFragmentTag(fragment);
                supportFragmentManager.beginTransaction().hide(currentFragment).add(fragmentContainerId, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
            }
        } else {
            // With an empty back stack nothing is hidden, and the fragment is added exactly as
            // addFragment does it.
            addFragment(appCompatActivity, fragmentContainerId, fragment, args);
        }
    }
}
