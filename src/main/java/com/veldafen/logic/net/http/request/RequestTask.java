package com.veldafen.logic.net.http.request;

import android.content.Context;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.logic.RequestManager;

import java.util.Map;

/**
 * One HTTP request of the older screens: where it goes, how, and who hears the answer. Built by
 * {@link RequestBuilder.Builder}, sent by {@link RequestManager}.
 */
public class RequestTask {

    /** How the request is sent: GET with the query, POST with the query as a form, POST with a JSON body. */
    public enum HttpMethod {
        /**
         * The method field holds these ordinals, so the order is part of the stored value: 0 GET,
         * 1 FORM, 2 BODY. Reordering the constants changes what existing ints mean.
         */
        GET, FORM, BODY;
    }

    /** The same three ways under the names some screens use. */
    public enum Method {
        GET, FORM, BODY;
    }

    /**
     * Same order as HttpMethod, so an ordinal taken from either enum names the same way of
     * sending.
     */
    public enum RequestMethod {
        GET, FORM, BODY;
    }

    /**
     * Same order again; all four method enums must keep GET, FORM, BODY in step.
     */
    public enum METHOD {
        GET, FORM, BODY;
    }

    /** What the request fetches: data, or a file to download. */
    public enum RequestType {
        DATA, DOWNLOAD;
    }

    /** How the request shows itself: not at all, with a loading dialog, or with a toast. */
    public enum DialogMode {
        NONE, DIALOG, TOAST;
    }

    public enum Priority {
        LOW, NORMAL, HIGH;
    }

    /** Turns the response text into what the callback gets. */
    /** Reads an answer that is not the usual envelope: whether it went through, and what the callback gets. */
    public static class ResponseParser<T> {
        /**
         * By default parse gives null, isValid false and isSuccess true. A subclass overrides the
         * ones it relies on.
         */
        public T parse(String response) {
            return null;
        }

        public boolean isValid(String response) {
            return false;
        }

        public boolean isSuccess(String response) {
            return true;
        }

        /**
         * Only delegates to parse, so overriding parse alone changes what both return.
         */
        public T parseResponse(String response, RequestTask task) {
            return parse(response);
        }
    }

    public final Context context;
    public String url;
    /**
     * Ordinal 0, so a task whose method is never set is sent as GET.
     */
    public int method = HttpMethod.GET.ordinal();
    public int requestType;
    public int requestCode;
    public String body;
    /** Where a download is written (the result is then this path). */
    public String savePath;
    public Map<String, String> headers;
    public boolean showDialog;
    public DialogMode dialogMode;
    public String loadingMessage;
    public boolean cancelable = true;
    public Priority priority = Priority.NORMAL;
    public int timeout = 15000;
    public RequestManager manager;
    public RequestManager.RequestCallback callback;
    public ResponseParser<String> responseParser;
    public CollectReportBean report;

    /** What the server answered, once the request has run. */
    public String result;
    /**
     * Stays 0 until the request has run.
     */
    public int statusCode;

    public RequestTask(Context context) {
        this.context = context;
    }

    public String getResult() {
        return result;
    }

    public CollectReportBean getCollectReport() {
        return report;
    }

    public CollectReportBean getReport() {
        return report;
    }

    public CollectReportBean getReportBean() {
        return report;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * The cast to int wraps values above Integer.MAX_VALUE, as in the builder.
     */
    public void setTimeout(long timeout) {
        this.timeout = (int) timeout;
    }

    /** Keep the answer (by URL) and give it back, with from 1, in place of a failed network call. */
    public boolean cache;
    /** Give the kept answer first, then the network's. */
    public boolean readCacheFirst;
    /** How long (ms) a kept answer is given instead of the network; 0: only when the network fails. */
    public long cacheTime;
    /** Try once more when no answer came. */
    public boolean retry;

    /**
     * Every cache alias below goes through here, so this is the single writer of cache.
     */
    public void enableCache(boolean enabled) { cache = enabled; }

    public void enableRetry(boolean enabled) { retry = enabled; }

    public void setCacheEnabled(boolean enabled) { enableCache(enabled); }

    public void setCacheTime(long time) { cacheTime = time; }

    public void setCacheable(boolean cacheable) { enableCache(cacheable); }

    public void setLoadFromCache(boolean fromCache) { setReadCacheFirst(fromCache); }

    public void setNeedCache(boolean needCache) { enableCache(needCache); }

    public void setReadCacheFirst(boolean readCacheFirst) { this.readCacheFirst = readCacheFirst; }

    public void setRetryEnabled(boolean enabled) { enableRetry(enabled); }

    public void setRetryable(boolean retryable) { enableRetry(retryable); }

    public void setUseCache(boolean useCache) { enableCache(useCache); }

    // Every request already carries the token and its timeout (see RequestManager.perform); what
    // a list request or a reusable one would change, nothing of their callers tells.
    public void setListRequest(boolean listRequest) { }

    public void setNeedToken(boolean needToken) { }

    public void setReusable(boolean reusable) { }

    public void setTimeoutEnabled(boolean enabled) { }

    public void setTokenRequired(boolean required) { setNeedToken(required); }
}
