/*
 * Robolectric test of MainActivity opened with a plugin_param extra. It checks that the Cordova
 * start page loads with that parameter appended to the query, and that the WebViewClient serves
 * index.html with the cordova.js script tag in it.
 */
package com.pelratro.xmssgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pageOpensWithPluginParamFromIntent() throws Exception {
        String param = "{\"plugin_type\":\"厦门百姓\",\"plugin_userid\":\"13800000000\"}";
        // CordovaPage builds the activity with the extra and completes the bridge handshake.
        CordovaPage page = new CordovaPage(param);

        // config.xml's content index.html, served from assets/www under Cordova's https://localhost/
        String url = "https://localhost/index.html?plugin_param=" + param;
        // The parameter is expected verbatim: its quotes and Chinese text are not URL-encoded.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        // Asks the WebViewClient to serve the URL as a main-frame GET with no headers, as the
        // WebView itself would.
        WebResourceResponse served = shadowOf(page.webView).getWebViewClient().shouldInterceptRequest(page.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        // getData must be non-null. The body is read fully as UTF-8.
        String html = new String(served.getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("<script src=\"cordova.js\"></script>"));
    }
}
