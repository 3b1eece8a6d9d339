/*
 * Wraps one OkHttp call made through the zhy RequestCall API, so that each subclass only builds
 * the call in getRequestCall() and parses the body in onResult(). executeSync() blocks and returns
 * the parsed object, or null. executeAsync() reports through OnHttpRequestListener instead. Both
 * first cancel any call still held in mRequestCall, so one instance drives at most one live call
 * at a time. Before parsing, the body has every "&middot;" entity text replaced with the
 * middle-dot character.
 */
package com.taltatec.fpm.http;

import android.text.TextUtils;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.Constants;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseHttpRequest {
    private OnHttpRequestListener mListener;
    private RequestCall mRequestCall;
    private int mRequestId;
    /**
     * Parsed result of the latest async response, kept only so setSuccess() can hand it to the
     * listener.
     */
    private Object mResponeData;
    /**
     * Page size that subclasses may overwrite before getRequestCall() reads it; it starts at
     * Constants.DEFAULT_PAGE_SIZE.
     */
    protected int limit = Constants.DEFAULT_PAGE_SIZE;

    protected BaseHttpRequest(OnHttpRequestListener listener) {
        mListener = listener;
    }

    protected abstract Object onResult(String json);
    protected abstract RequestCall getRequestCall();

    private String httpDeal(String json) {
        // Null or empty bodies pass through unchanged, so onResult() still sees exactly what the
        // server sent.
        if (TextUtils.isEmpty(json)) return json;
        return json.replaceAll("&middot;", "\u00B7");
    }

    public Object executeSync() {
        try {
            cancel();
            mRequestCall = getRequestCall();
            Response response;
            // Only HTTP 200 is parsed; any other status falls through to return null, the same as
            // an exception. The listener is never called on this path.
            if (mRequestCall != null && (response = mRequestCall.execute()).code() == 200) return onResult(httpDeal(response.body().string()));
        } catch (Exception e) {
            e.printStackTrace();
            cancel();
        }
        return null;
    }

    public boolean executeAsync() {
        try {
            cancel();
            mRequestCall = getRequestCall();
            if (mRequestCall == null) return false;
            // The id is remembered so that the callbacks below ignore a call whose id no longer
            // matches, such as one replaced by a later execute.
            mRequestId = mRequestCall.getOkHttpRequest().getId();
            mRequestCall.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    if (mRequestId != id) return;
                    setError();
                }

                @Override
                public void onResponse(String response, int id) {
                    // A parse exception becomes onFailed(), while a transport error becomes
                    // onError(). If onResult() returns null, onSuccess(null) still fires.
                    if (mRequestId != id) return;
                    try {
                        mResponeData = onResult(httpDeal(response));
                        // setSuccess() catches listener exceptions itself, so a throwing listener
                        // cannot turn a success into onFailed().
                        setSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        setFailed();
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            cancel();
            // Setup failures, such as getRequestCall() throwing, report onFailed(). A null call
            // instead returns false without any callback.
            setFailed();
        }
        return false;
    }

    public void cancel() {
        if (mRequestCall != null) {
            try {
                mRequestCall.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even if cancel() threw, so the next execute starts fresh.
            mRequestCall = null;
        }
    }

    private void setError() {
        if (mListener != null) {
            try {
                mListener.onError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setFailed() {
        if (mListener != null) {
            try {
                mListener.onFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setSuccess() {
        if (mListener != null) {
            try {
                mListener.onSuccess(mResponeData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean isNewAPI() {
        return AppConfig.isPlatformV2();
    }
}
