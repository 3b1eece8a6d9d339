package com.pelratro.xmssgl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;

import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.engine.SystemWebView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Cordova page as the app opens it, with the JS side of Cordova's bridge played by the test:
 * cordova.js asks for the bridge secret with prompt('gap_init:'), then calls
 * _cordovaNative.exec and reads the encoded plugin results.
 */
final class CordovaPage {
    final MainActivity activity;
    final SystemWebView webView;
    private final ExposedJsApi bridge;
    private final int secret;
    /**
     * Numbers every exec on this page, across services. The callback id is the service plus this
     * count, so the first call is "IMEI1" and a second call to another service is "Ocr2".
     */
    private int calls;

    CordovaPage(String pluginParam) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("plugin_param", pluginParam);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        webView = activity.findViewById(100);
        bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        // The listener does nothing, because the answer is read back from the prompt result
        // itself.
        JsPromptResult prompt = new JsPromptResult(result -> { });
        // bridge mode 0 (no-op): results wait in the queue until the page collects them
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "https://localhost/index.html", "", "gap_init:0", prompt);
        // The prompt answers with the bridge secret as a decimal number. Every exec and retrieve
        // must pass it.
        secret = Integer.parseInt(prompt.getStringResult());
    }

    /** Calls service.action as cordova.exec does; returns the results sent back meanwhile. */
    List<String> exec(String service, String action, String argsJson) throws Exception {
        return decode(bridge.exec(secret, service, action, service + (++calls), argsJson));
    }

    /** The results sent back since the last call, as the page polls for them. */
    List<String> retrieve() throws Exception {
        return decode(bridge.retrieveJsMessages(secret, false));
    }

    /** Splits the bridge's "LEN MESSAGE..." packing; a message reads like "S01 IMEI1 sVALUE". */
    private static List<String> decode(String packed) {
        List<String> messages = new ArrayList<>();
        int i = 0;
        // A null or empty string means nothing is queued. A '*' ends the messages, and anything
        // after it is not decoded.
        while (packed != null && i < packed.length() && packed.charAt(i) != '*') {
            int space = packed.indexOf(' ', i);
            // LEN counts characters, so a message with spaces stays whole. For example, "26 S01
            // IMEI1 s864512030417781" gives the 26-character message.
            int len = Integer.parseInt(packed.substring(i, space));
            messages.add(packed.substring(space + 1, space + 1 + len));
            i = space + 1 + len;
        }
        return messages;
    }
}
