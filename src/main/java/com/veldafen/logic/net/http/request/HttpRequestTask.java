/*
 * Gives RequestBuilder's Builder a second name here; its Builder adds nothing of its own.
 */
package com.veldafen.logic.net.http.request;

import android.content.Context;

public class HttpRequestTask {

    public static class Builder extends RequestBuilder.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
