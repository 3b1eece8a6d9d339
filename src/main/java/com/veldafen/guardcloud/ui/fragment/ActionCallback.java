/*
 * A callback with no arguments and no result, run through its single run method.
 */
package com.veldafen.guardcloud.ui.fragment;

public interface ActionCallback {
    void run();
}
