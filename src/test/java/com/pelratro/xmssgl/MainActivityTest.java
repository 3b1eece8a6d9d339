package com.pelratro.xmssgl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pageOpensWithPluginParamFromIntent() throws Exception {
        String param = "{\"plugin_type\":\"厦门百姓\",\"plugin_userid\":\"13800000000\"}";
        CordovaPage page = new CordovaPage(param);

        // config.xml's content index.html, served from assets/www under Cordova's https://localhost/
        assertEquals("https://localhost/index.html?plugin_param=" + param, shadowOf(page.webView).getLastLoadedUrl());
    }
}
