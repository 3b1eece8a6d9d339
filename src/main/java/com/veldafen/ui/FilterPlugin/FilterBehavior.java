package com.veldafen.ui.FilterPlugin;

public class FilterBehavior {

    public void applyBehaviorData(java.util.List a0) { }

    public void onActivated() { }

    public static class T {
    }
}
