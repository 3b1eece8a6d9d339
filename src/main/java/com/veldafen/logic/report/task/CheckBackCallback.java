package com.veldafen.logic.report.task;

public interface CheckBackCallback {
}
