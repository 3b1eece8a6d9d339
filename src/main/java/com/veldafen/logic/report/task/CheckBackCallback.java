package com.veldafen.logic.report.task;

public class CheckBackCallback {

    public CheckBackCallback(android.content.Context a0) { }
}
