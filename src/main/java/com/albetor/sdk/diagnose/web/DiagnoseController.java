/*
 * Builds one HTML page from the activity title, the SDK version and the ProxyManager's current
 * address, and loads it into the given WebView; destroy releases that view, and start needs the
 * view, so it is called before destroy.
 */
package com.albetor.sdk.diagnose.web;

import android.app.Activity;
import android.text.Html;
import android.webkit.WebView;

import com.albetor.sdk.proxy.Address;
import com.albetor.sdk.proxy.ProxyManager;
import com.albetor.sdk.proxy.Version;

/**
 * Shows the diagnose page in the activity's WebView: the SDK version and the proxy in use.
 */
public class DiagnoseController {

    private final Activity activity;
    private WebView webView;

    public DiagnoseController(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void start() {
        Address address = ProxyManager.getInstance().getCurrentAddress();
        // The title and address are escaped with Html.escapeHtml before going into the markup; a
        // null address shows "none".
        String html = "<html><body><h3>" + Html.escapeHtml(activity.getTitle()) + "</h3>"
                + "<p>SDK " + Version.sdkVersion() + "</p>"
                + "<p>Proxy: " + (address == null ? "none" : Html.escapeHtml(address.toString())) + "</p>"
                + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
            // Clearing the field makes a second destroy call do nothing.
            webView = null;
        }
    }
}
