/*
 * Callbacks through which BaseHttpRequest reports an async request's outcome.
 */
package com.taltatec.fpm.http;

public interface OnHttpRequestListener {
    void onSuccess(Object data);
    void onFailed();
    void onError();
}
