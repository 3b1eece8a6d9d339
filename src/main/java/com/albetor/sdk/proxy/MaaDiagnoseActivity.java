/*
 * Hosts a full-screen WebView that is built in code and hands it to a DiagnoseController. The
 * controller is created and started in onCreate and destroyed in onDestroy.
 */
package com.albetor.sdk.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.albetor.sdk.diagnose.web.DiagnoseController;

public class MaaDiagnoseActivity extends Activity {

    private static final String TAG = "MaaDiagnoseActivity";

    private WebView webView;

    private DiagnoseController diagnoseController;

    private void setupWebView() {
        // Built with the application context rather than the activity.
        webView = new WebView(getApplicationContext());
        webView.setId(100);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        webView.requestFocusFromTouch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWebView();
        // Must follow setupWebView, because the controller receives the webView field, which is
        // null before that.
        diagnoseController = new DiagnoseController(this, webView);
        diagnoseController.start();
    }

    @Override
    public void onDestroy() {
        // Guards against onDestroy running when onCreate failed before the controller was
        // assigned.
        if (diagnoseController != null) {
            diagnoseController.destroy();
        }
        super.onDestroy();
    }
}
