package com.veldafen.ui.FilterPlugin;

public class NoticeTypeFilterBehavior {

    public NoticeTypeFilterBehavior(android.content.Context a0, android.content.Context a1, android.content.Context a2) { }
}
