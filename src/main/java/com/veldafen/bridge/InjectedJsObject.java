/*
 * Holds no state; the constructor accepts an Android Context and keeps none of it.
 */
package com.veldafen.bridge;

import android.content.Context;

public class InjectedJsObject {

    public InjectedJsObject(Context context) {
    }
}
