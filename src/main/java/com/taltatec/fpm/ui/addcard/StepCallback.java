/*
 * Step hooks for the add-card flow; each does nothing unless overridden.
 */
package com.taltatec.fpm.ui.addcard;

public abstract class StepCallback {
    public void onNextStep(){};
    public void onQuitStep(){};
    public void onCommited(){};
}
