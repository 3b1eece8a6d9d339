package com.veldafen.ui;

public class ProgressWheel extends android.view.View {

    public ProgressWheel(android.content.Context a0) { super(a0); }

    public ProgressWheel(android.content.Context a0, android.util.AttributeSet a1) { super(a0, a1); }

    public boolean c() { return false; }

    public void d() { }

    public void spin() { }

    public void startSpinning() { }

    public void stopSpinning() { }
}
