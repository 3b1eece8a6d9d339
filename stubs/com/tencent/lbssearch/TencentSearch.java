/*
 * Stand-in for the Tencent map search SDK's TencentSearch (com.tencent.lbssearch, not served by the
 * registry). The reverse geocoding service is not here: each request is answered as failed, with the
 * coordinates it was asked for.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;

public class TencentSearch {
    private final Context context;

    public TencentSearch(Context context) {
        this.context = context;
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener<BaseObject> listener) {
        String where = param.location == null ? "" : param.location.latitude + "," + param.location.longitude;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFailure(-1, "reverse geocoding is not available: " + where, null));
    }
}
