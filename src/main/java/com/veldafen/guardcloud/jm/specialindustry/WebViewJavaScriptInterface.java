/*
 * Gives scripts running in the WebView native actions: closing the activity, reading a token,
 * sharing a URL, clearing cookies or cache, and starting liveness detection, QR scanning, ID card
 * recognition or a BT card check. Each action that returns a result first stores the callback name
 * the page passed into a public static field, so that name outlives the call and can be read once
 * the result comes back. Most actions take effect only when the hosting activity is a WebActivity.
 */
package com.veldafen.guardcloud.jm.specialindustry;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.veldafen.guardcloud.ShareActivity;
import com.veldafen.logic.LocationHelper;
import com.veldafen.utils.CommonUtils;

public class WebViewJavaScriptInterface {

    /**
     * Name under which scripts address this bridge, e.g. android.scan(...).
     */
    public static final String NAME = "android";

    /**
     * One pending callback name per feature; a new call overwrites the previous one, and being
     * static they are shared by every instance.
     */
    public static String WITNESS_CALLBACK;
    public static String SCAN_CALLBACK;
    public static String RECOGNIZE_CALLBACK;
    public static String BT_CARD_CHECK_CALLBACK;
    public static String BT_CARD_CHECK2_CALLBACK;

    private Activity mActivity;

    public WebViewJavaScriptInterface(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void finish() {
        mActivity.finish();
    }

    @JavascriptInterface
    public String getToken() {
        return LocationHelper.getInstance(mActivity).getToken();
    }

    @JavascriptInterface
    public void share(String shareUrl) {
        ShareActivity.startShareWithUrl(mActivity, ShareActivity.TYPE_HEALTH_STATS, shareUrl);
    }

    @JavascriptInterface
    public void witness(final String callback) {
        // WebView calls bridge methods on a background thread, so storing the callback and
        // starting the activity feature are moved to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WITNESS_CALLBACK = callback;
                if (mActivity instanceof WebActivity) {
                    ((WebActivity) mActivity).liveDetect();
                }
            }
        });
    }


    @JavascriptInterface
    public void scan(final String callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SCAN_CALLBACK = callback;
                if (mActivity instanceof WebActivity) {
                    ((WebActivity) mActivity).scanQrCode();
                }
            }
        });
    }

    @JavascriptInterface
    public void idCardRecognize(final String callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RECOGNIZE_CALLBACK = callback;
                if (mActivity instanceof WebActivity) {
                    ((WebActivity) mActivity).idCardRecognize();
                }
            }
        });
    }

    @JavascriptInterface
    public void clearSyncCookie() {
        CommonUtils.clearCookies(mActivity);
    }

    @JavascriptInterface
    public void clearCache(){
        // Does nothing when the host is not a WebActivity, since only that class supplies the
        // webView whose cache is cleared.
        if (mActivity instanceof WebActivity) {
            CommonUtils.clearWebViewCache(((WebActivity) mActivity).webView);
        }
    }

    @JavascriptInterface
    public void startBTCardCheck(String callback) {
        BT_CARD_CHECK_CALLBACK = callback;
        // Both card check entry points open the same activity; the request code tells which of the
        // two callback fields the result belongs to.
        mActivity.startActivityForResult(new Intent(mActivity, BTCardCheckActivity.class), WebActivity.REQUEST_CODE_BT_CARD_CHECK);
    }

    @JavascriptInterface
    public void startBTCardCheck2(String callback) {
        BT_CARD_CHECK2_CALLBACK = callback;
        mActivity.startActivityForResult(new Intent(mActivity, BTCardCheckActivity.class), WebActivity.REQUEST_CODE_BT_CARD_CHECK2);
    }
}
