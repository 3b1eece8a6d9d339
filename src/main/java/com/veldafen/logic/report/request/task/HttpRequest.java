package com.veldafen.logic.report.request.task;

public class HttpRequest {

    public static class Builder {

        public Builder(android.content.Context a0) { }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder actionConstant(int a0) { return null; }

        public com.veldafen.logic.net.http.request.RequestBuilder build() { return null; }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder callback(com.veldafen.logic.RequestManager a0) { return null; }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder cancelable(boolean a0) { return null; }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder dialogMode(com.veldafen.logic.net.http.request.RequestTask.DialogMode a0) { return null; }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder retry(boolean a0) { return null; }

        public com.veldafen.logic.report.request.task.HttpRequest.Builder url(java.lang.String a0) { return null; }
    }
}
