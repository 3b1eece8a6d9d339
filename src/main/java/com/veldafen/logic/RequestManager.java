/*
 * Turns paths and parameters into server URLs, wraps them in RequestTasks, and runs each task on a
 * shared cached thread pool, answering on the main thread. send picks the callback (the task's
 * own, or else the one shared callback that every setter replaces) and shows a loading dialog on
 * the calling thread. On the pool it may answer from a copy kept in the "request_cache"
 * preferences, calls perform over HttpURLConnection, retries once after a network failure, stores
 * successful bodies, and falls back to a kept copy when the network gives nothing. perform is
 * static and fills the task's status code and result.
 */
package com.veldafen.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldafen.api.ApiConfig;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.widget.dialog.LoadingDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the older screens' {@link RequestTask}s over HTTP, one background thread per request, and
 * hands each answer to the callback on the main thread.
 */
public class RequestManager {

    /**
     * Hears the answer of a request: the response text, where it came from (0 the network, 1 the
     * answer kept for a caching task), the URL, the request code, and whether the request succeeded.
     */
    public interface RequestCallback {
        void afterCrazyWork(String result, int from, String url, int requestCode, boolean success);
    }

    /** The callback under the names some screens cast to. */
    public interface Callback extends RequestCallback {
    }

    public interface RequestListener extends RequestCallback {
    }

    private static RequestManager instance;

    /**
     * A cached pool adds a thread for each request that arrives while the others are busy, and
     * reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * There is only one shared callback, and every set, add and register method below replaces it,
     * so the last screen to set it hears the answers of tasks that have no callback of their own.
     */
    private RequestCallback callback;

    private RequestManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setListener(RequestListener listener) {
        this.callback = listener;
    }

    public void setListener(RequestCallback listener) {
        this.callback = listener;
    }

    public void addListener(RequestCallback listener) {
        this.callback = listener;
    }

    public void addCallback(RequestCallback listener) {
        this.callback = listener;
    }

    public void registerCallback(RequestCallback listener) {
        this.callback = listener;
    }

    public void setRequestCallback(RequestCallback listener) {
        this.callback = listener;
    }

    public void addRequestCallback(RequestCallback listener) {
        this.callback = listener;
    }

    public void setRequestListener(RequestCallback listener) {
        this.callback = listener;
    }

    public void setResponseListener(RequestCallback listener) {
        this.callback = listener;
    }

    public void setResultCallback(RequestCallback listener) {
        this.callback = listener;
    }

    public void setResultListener(RequestCallback listener) {
        this.callback = listener;
    }

    /** The full URL of a path, with the parameters (a map, or a list of name-value pairs) as its query. */
    public String buildUrl(String path, Object query) {
        if (query instanceof java.util.List) {
            // A list is read as name-value pairs and turned into an ordered map before coming back
            // here.
            return buildFormUrl(path, (java.util.List<? extends org.apache.http.NameValuePair>) query);
        }
        // Anything that is neither a list nor a map makes this cast throw ClassCastException,
        // while null gives a URL with no query.
        Map params = (Map) query;
        StringBuilder url = new StringBuilder(ApiConfig.getInstance(context).getServerUrl());
        // One leading slash is dropped before the path is joined to the server URL, so
        // "/user/info" and "user/info" give the same URL.
        url.append(path.startsWith("/") ? path.substring(1) : path);
        if (params != null && !params.isEmpty()) {
            // A path that already has a query gets '&' instead; for example, "list?type=1" with
            // {page=2} becomes "list?type=1&page=2".
            url.append(url.indexOf("?") < 0 ? '?' : '&');
            boolean first = true;
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                // Null values are left out entirely, so {a=1, b=null, c="x y"} gives "?a=1&c=x+y",
                // because URLEncoder writes a space as '+'; if every value is null, the URL ends
                // with a bare '?'.
                if (value == null) {
                    continue;
                }
                if (!first) {
                    url.append('&');
                }
                first = false;
                url.append(encode(String.valueOf(key))).append('=').append(encode(String.valueOf(value)));
            }
        }
        return url.toString();
    }

    public String buildUrl(int apiId, Map params) {
        return buildUrl(ApiConfig.pathOf(apiId), params);
    }

    public String buildUrl(int apiId, Object params) {
        if (params instanceof java.util.List) {
            return buildFormUrl(ApiConfig.pathOf(apiId), (java.util.List<? extends org.apache.http.NameValuePair>) params);
        }
        return buildUrl(ApiConfig.pathOf(apiId), params instanceof Map ? (Map) params : null);
    }

    public String buildUrlFromMap(int apiId, Map params) {
        return buildUrl(apiId, params);
    }

    public String buildFormUrl(String path, Map params) {
        return buildUrl(path, params);
    }

    public String buildFormUrl(String path, java.util.List<? extends org.apache.http.NameValuePair> pairs) {
        // Insertion order keeps the pairs' order in the query, and a name that repeats keeps only
        // its last value.
        Map<String, String> params = new java.util.LinkedHashMap<String, String>();
        if (pairs != null) {
            for (org.apache.http.NameValuePair pair : pairs) {
                params.put(pair.getName(), pair.getValue());
            }
        }
        return buildUrl(path, params);
    }

    public String buildUrlFromPairs(int apiId, java.util.List<? extends org.apache.http.NameValuePair> pairs) {
        return buildFormUrl(ApiConfig.pathOf(apiId), pairs);
    }

    public RequestTask createRequest(int requestCode, Map params, int apiId, int method, String loadingMessage,
                                     RequestTask.DialogMode dialogMode) {
        return createRequest(requestCode, params, ApiConfig.pathOf(apiId), method, loadingMessage, dialogMode);
    }

    public String buildSignedUrl(String path, java.util.List<? extends org.apache.http.NameValuePair> pairs) {
        return buildFormUrl(path, pairs);
    }

    public String buildListUrl(String path, Object params) {
        return buildUrl(path, params instanceof Map ? (Map) params : null);
    }

    public String getRequestUrl(int apiId, Object params) {
        return buildUrl(apiId, params);
    }

    public RequestTask createRequest(int requestCode, Map params, String path, int method, RequestManager manager,
                                     String loadingMessage, RequestTask.DialogMode dialogMode) {
        // the screen the loading dialog shows on is the one that hears the answer
        RequestTask task = new RequestTask(callback instanceof android.app.Activity ? (Context) callback : context);
        task.requestCode = requestCode;
        task.url = buildUrl(path, params);
        task.method = method;
        task.manager = manager;
        task.loadingMessage = loadingMessage;
        task.dialogMode = dialogMode;
        return task;
    }

    public RequestTask createRequest(int requestCode, Map params, String path, int method, String loadingMessage,
                                     RequestTask.DialogMode dialogMode) {
        return createRequest(requestCode, params, path, method, this, loadingMessage, dialogMode);
    }

    public RequestTask createTask(int requestCode, Map params, String path, int method, RequestManager manager,
                                  String loadingMessage, RequestTask.DialogMode dialogMode) {
        return createRequest(requestCode, params, path, method, manager, loadingMessage, dialogMode);
    }

    public RequestTask createTask(int requestCode, Map params, String path, int method, String loadingMessage,
                                  RequestTask.DialogMode dialogMode) {
        return createRequest(requestCode, params, path, method, this, loadingMessage, dialogMode);
    }

    public RequestTask createTaskWithHandler(int requestCode, Map params, String path, int method,
                                             RequestManager manager, String loadingMessage,
                                             RequestTask.DialogMode dialogMode) {
        return createRequest(requestCode, params, path, method, manager, loadingMessage, dialogMode);
    }

    public RequestTask createSimpleRequest(int requestCode, Object params, String path) {
        // A GET with no loading message and no dialog.
        return createRequest(requestCode, params instanceof Map ? (Map) params : null, path,
                RequestTask.HttpMethod.GET.ordinal(), this, null, RequestTask.DialogMode.NONE);
    }

    public void submit(RequestTask... tasks) {
        for (RequestTask task : tasks) {
            send(task);
        }
    }

    public void submitAll(RequestTask... tasks) {
        submit(tasks);
    }

    public void execute(RequestTask... tasks) {
        submit(tasks);
    }

    public void executeAll(RequestTask... tasks) {
        submit(tasks);
    }

    public void executeTasks(RequestTask... tasks) {
        submit(tasks);
    }

    public void sendRequests(RequestTask... tasks) {
        submit(tasks);
    }

    public void addRequest(RequestTask task) {
        submit(task);
    }

    public void addTask(RequestTask task) {
        submit(task);
    }

    private void send(final RequestTask task) {
        // A null task, or one with no URL, is dropped without any callback.
        if (task == null || task.url == null) {
            return;
        }
        // The prefix test also passes https URLs, which are used as they are.
        if (!task.url.startsWith("http")) {
            // a bare path (ApiConfig.VCODE_URL) is under the server's address
            task.url = buildUrl(task.url, null);
        }
        // The callback is picked now, so changing the shared callback later does not redirect this
        // task.
        final RequestCallback target = task.callback != null ? task.callback : callback;
        // The dialog is built on the calling thread, before the work moves to the pool.
        final LoadingDialog dialog = showLoading(task);
        final android.content.SharedPreferences kept = context.getSharedPreferences("request_cache", Context.MODE_PRIVATE);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String cached = task.cache ? kept.getString(task.url, null) : null;
                // A copy is fresh when it is younger than cacheTime, and a copy with no stored
                // time reads as time 0 and is never fresh; with cacheTime 60000, a copy kept 30 s
                // ago is fresh and one kept 2 min ago is not.
                boolean fresh = cached != null && System.currentTimeMillis() - kept.getLong(task.url + "@time", 0) < task.cacheTime;
                if (cached != null && (task.readCacheFirst || fresh)) {
                    // A fresh copy closes the dialog and ends the task with no network call. A
                    // stale copy sent because readCacheFirst is set leaves the dialog up for the
                    // network answer, so the callback hears twice, first with from 1 and then with
                    // from 0.
                    answer(target, fresh ? dialog : null, task, cached, 1, true);
                    if (fresh) {
                        return;
                    }
                }
                boolean success = perform(task);
                // Retries once, and only when the request produced no body at all (perform clears
                // the result on an exception); it never retries after an error status that came
                // with a body.
                if (!success && task.result == null && task.retry) {
                    success = perform(task);
                }
                // Only successful answers are kept, under the final URL, with their time stored
                // beside them under url + "@time".
                if (success && task.cache) {
                    kept.edit().putString(task.url, task.result).putLong(task.url + "@time", System.currentTimeMillis()).apply();
                }
                // Falls back offline only when the network gave nothing, a kept copy exists, and
                // readCacheFirst has not already sent it; the copy is then reported as a success
                // with from 1.
                boolean offline = !success && task.result == null && cached != null && !task.readCacheFirst;
                answer(target, dialog, task, offline ? cached : task.result, offline ? 1 : 0, success || offline);
            }
        });
    }

    /** Hands an answer to the callback on the main thread, closing the loading dialog. */
    private void answer(final RequestCallback target, final LoadingDialog dialog, final RequestTask task, final String result,
                        final int from, final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is closed only if it is still showing, since the user may have
                // dismissed it when it is cancelable.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (target != null) {
                    target.afterCrazyWork(result, from, task.url, task.requestCode, success);
                }
            }
        });
    }

    private LoadingDialog showLoading(RequestTask task) {
        boolean show = task.showDialog || task.dialogMode == RequestTask.DialogMode.DIALOG;
        // A dialog needs an activity that is not finishing; with the application context, as when
        // the shared callback is not an activity, no dialog is shown.
        if (!show || !(task.context instanceof android.app.Activity)
                || ((android.app.Activity) task.context).isFinishing()) {
            return null;
        }
        LoadingDialog dialog = new LoadingDialog(task.context);
        if (task.loadingMessage != null) {
            dialog.setMessage(task.loadingMessage);
        }
        dialog.setCancelable(task.cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Runs the request on this thread: GET sends the query as it is, FORM posts the query as a
     * form, BODY posts the task's body as JSON. A 2xx answer whose envelope does not say
     * {@code "success": false} counts as success.
     */
    public static boolean perform(RequestTask task) {
        HttpURLConnection connection = null;
        try {
            String target = task.url;
            String form = null;
            if (task.method == RequestTask.HttpMethod.FORM.ordinal()) {
                int query = target.indexOf('?');
                form = query < 0 ? (task.body == null ? "" : task.body) : target.substring(query + 1);
                target = query < 0 ? target : target.substring(0, query);
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(task.timeout);
            connection.setReadTimeout(task.timeout);
            // The saved login token goes into a "token" header when it is non-empty; task headers
            // are set after it, so a "token" entry there replaces it.
            String token = LocationHelper.getInstance(task.context).getToken();
            if (token != null && token.length() > 0) {
                connection.setRequestProperty("token", token);
            }
            if (task.headers != null) {
                for (Map.Entry<String, String> header : task.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] payload = null;
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                payload = form.getBytes(StandardCharsets.UTF_8);
            } else if (task.method == RequestTask.HttpMethod.BODY.ordinal()) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // With no body, a JSON request sends an empty object.
                payload = (task.body == null ? "{}" : task.body).getBytes(StandardCharsets.UTF_8);
            }
            // GET, and any method other than FORM and BODY, sends no payload and keeps
            // HttpURLConnection's default GET.
            if (payload != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(payload);
                out.close();
            }
            task.statusCode = connection.getResponseCode();
            // A status of 400 or above reads the error stream, which can be null when the server
            // sends no body.
            InputStream in = task.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            // A download with savePath writes the body to that file, replacing any file already
            // there, and reports the path as the result and as a success, without the envelope
            // check.
            if (task.savePath != null && task.statusCode < 400) {
                java.nio.file.Files.copy(in, new java.io.File(task.savePath).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                task.result = task.savePath;
                return true;
            }
            task.result = in == null ? null : read(in);
            // With a parser, success needs both its verdict and a status below 300, and the parsed
            // text replaces the body only when it is not null.
            if (task.responseParser != null && task.result != null) {
                boolean success = task.responseParser.isSuccess(task.result);
                String parsed = task.responseParser.parseResponse(task.result, task);
                if (parsed != null) {
                    task.result = parsed;
                }
                return success && task.statusCode < 300;
            }
            // Without a parser, a status outside 200 to 299 fails but keeps the body, so send
            // neither retries nor falls back to a kept copy.
            if (task.statusCode < 200 || task.statusCode >= 300) {
                return false;
            }
            try {
                JSONObject envelope = new JSONObject(task.result);
                // Only a false success value fails: {"success":true} and {"code":0} succeed, while
                // {"success":false} and {"success":1} fail, because optBoolean gives false for a
                // value that is neither a boolean nor "true" or "false" text.
                return !envelope.has("success") || envelope.optBoolean("success");
            } catch (Exception notJson) {
                // A 2xx body that is not a JSON object, such as plain text or an array, counts as
                // success.
                return true;
            }
        } catch (Exception e) {
            // Any exception, including a timeout, clears the result, and that null result is what
            // send's retry and offline checks test for.
            task.result = null;
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream; the buffer is never empty, so a return of 0
        // does not occur here.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this fallback to the raw text does not run in
            // practice.
            return value;
        }
    }
}
