/* Stand-in for the Tencent map search SDK's HttpResponseListener (com.tencent.lbssearch): the map SDK's listener for search results. */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T extends BaseObject> extends com.tencent.map.tools.net.http.HttpResponseListener<T> {
}
