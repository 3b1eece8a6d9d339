package com.veldafen.ui;

public class LockPatternView extends android.view.View {

    public static java.lang.String DisplayMode;

    public LockPatternView(android.content.Context a0) { super(a0); }

    public LockPatternView(android.content.Context a0, android.util.AttributeSet a1) { super(a0, a1); }

    public void clearPattern() { }

    public void disableInput() { }

    public void enableInput() { }

    public static java.lang.String patternToString(java.util.List a0) { return null; }

    public void setOnPatternListener(android.content.Context a0) { }

    public static java.util.List<com.veldafen.ui.LockPatternView.PatternCell> stringToPattern(java.lang.String a0) { return null; }

    public static interface OnPatternListener {
    }

    public static class PatternCell {
    }
}
