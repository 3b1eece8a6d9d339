package com.veldafen.utils;

public class UploadChecker {

    public static boolean canUpload(android.content.Context a0, com.veldafen.bean.CollectReportBean a1) { return false; }

    public static void check(android.content.Context a0, com.veldafen.bean.CollectReportBean a1) { }
}
