package com.veldafen.ui.FilterPlugin;

public class MassUserTypeFilterBehavior {

    public MassUserTypeFilterBehavior(android.content.Context a0, android.content.Context a1, android.content.Context a2) { }
}
