/* Stand-in for the Tencent map search SDK's HttpResponseListener (com.tencent.lbssearch, not served by the registry). */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T response);

    void onFailure(int statusCode, String message, Throwable throwable);
}
