package com.veldafen.logic.net.http.request;

public class RequestTask {

    public static int METHOD;
    public static java.lang.String Method;
    public static java.lang.String RequestMethod;
    public static java.lang.String RequestType;

    public void enableCache(boolean a0) { }

    public void enableRetry(boolean a0) { }

    public com.veldafen.bean.CollectReportBean getCollectReport() { return null; }

    public com.veldafen.bean.CollectReportBean getReport() { return null; }

    public com.veldafen.bean.CollectReportBean getReportBean() { return null; }

    public java.lang.String getResult() { return null; }

    public void setCacheEnabled(boolean a0) { }

    public void setCacheTime(long a0) { }

    public void setCacheable(boolean a0) { }

    public void setCancelable(boolean a0) { }

    public void setListRequest(boolean a0) { }

    public void setLoadFromCache(boolean a0) { }

    public void setNeedCache(boolean a0) { }

    public void setNeedToken(boolean a0) { }

    public void setPriority(com.veldafen.logic.net.http.request.RequestTask.Priority a0) { }

    public void setReadCacheFirst(boolean a0) { }

    public void setRetryEnabled(boolean a0) { }

    public void setRetryable(boolean a0) { }

    public void setReusable(boolean a0) { }

    public void setTimeout(int a0) { }

    public void setTimeout(long a0) { }

    public void setTimeoutEnabled(boolean a0) { }

    public void setTokenRequired(boolean a0) { }

    public void setUseCache(boolean a0) { }

    public static enum DialogMode {

        NONE, DIALOG, TOAST;
    }

    public static enum HttpMethod {

        GET, FORM, BODY;
    }

    public static enum Priority {

        LOW, NORMAL, HIGH;
    }

    public static class ResponseParser<T> {
    }
}
