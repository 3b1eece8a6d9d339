package com.veldafen.ui.FilterPlugin;

public class TaskStatusFilterBehavior {

    public TaskStatusFilterBehavior(android.content.Context a0, android.content.Context a1, android.content.Context a2, int a3) { }
}
