package com.veldafen.logic;

public class RequestManager {

    public void addCallback(android.content.Context a0) { }

    public void addListener(android.content.Context a0) { }

    public void addListener(com.veldafen.logic.RequestManager.RequestListener a0) { }

    public void addRequest(com.veldafen.logic.net.http.request.RequestTask a0) { }

    public void addRequestCallback(android.content.Context a0) { }

    public void addTask(com.veldafen.logic.net.http.request.RequestTask a0) { }

    public java.lang.String buildFormUrl(java.lang.String a0, java.util.HashMap a1) { return null; }

    public java.lang.String buildListUrl(java.lang.String a0, java.lang.Object a1) { return null; }

    public java.lang.String buildUrl(int a0, java.lang.Object a1) { return null; }

    public java.lang.String buildUrl(int a0, java.util.Map a1) { return null; }

    public java.lang.String buildUrl(java.lang.String a0, java.util.Map a1) { return null; }

    public java.lang.String buildUrlFromMap(int a0, java.util.HashMap a1) { return null; }

    public java.lang.String buildUrlFromMap(int a0, java.util.Map a1) { return null; }

    public com.veldafen.logic.net.http.request.RequestTask createSimpleRequest(int a0, java.lang.Object a1, java.lang.String a2) { return null; }

    public void execute(com.veldafen.logic.net.http.request.RequestTask a0) { }

    public void execute(com.veldafen.logic.net.http.request.RequestTask a0, com.veldafen.logic.net.http.request.RequestTask a1) { }

    public void executeAll(com.veldafen.logic.net.http.request.RequestTask a0, com.veldafen.logic.net.http.request.RequestTask a1) { }

    public void executeTasks(com.veldafen.logic.net.http.request.RequestTask a0) { }

    public void executeTasks(com.veldafen.logic.net.http.request.RequestTask a0, com.veldafen.logic.net.http.request.RequestTask a1) { }

    public static com.veldafen.logic.RequestManager getInstance(android.content.Context a0) { return null; }

    public java.lang.String getRequestUrl(int a0, java.lang.Object a1) { return null; }

    public void registerCallback(com.veldafen.logic.RequestManager.RequestCallback a0) { }

    public void sendRequests(com.veldafen.logic.net.http.request.RequestTask a0, com.veldafen.logic.net.http.request.RequestTask a1) { }

    public void setCallback(android.content.Context a0) { }

    public void setCallback(com.veldafen.logic.RequestManager.Callback a0) { }

    public void setCallback(com.veldafen.logic.RequestManager.RequestCallback a0) { }

    public void setListener(android.content.Context a0) { }

    public void setListener(com.veldafen.logic.RequestManager.RequestListener a0) { }

    public void setRequestCallback(android.content.Context a0) { }

    public void setRequestCallback(com.veldafen.logic.RequestManager.RequestCallback a0) { }

    public void setRequestListener(android.content.Context a0) { }

    public void setResponseListener(android.content.Context a0) { }

    public void setResultCallback(android.content.Context a0) { }

    public void setResultListener(android.content.Context a0) { }

    public void submit(com.veldafen.logic.net.http.request.RequestTask a0) { }

    public void submit(com.veldafen.logic.net.http.request.RequestTask a0, com.veldafen.logic.net.http.request.RequestTask a1) { }

    public void submitAll(com.veldafen.logic.net.http.request.RequestTask a0, com.veldafen.logic.net.http.request.RequestTask a1) { }

    public static interface Callback {
    }

    public static interface RequestCallback {

        void afterCrazyWork(String a0, int a1, String a2, int a3, boolean a4);
    }

    public static interface RequestListener {
    }
}
