/*
 * Robolectric test that MaaDiagnoseActivity is declared in the manifest. It also checks that, when
 * the activity is started by class name, it shows a WebView whose loaded HTML names the SDK
 * version and reports no proxy.
 */
package com.albetor.sdk.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaaDiagnoseActivityTest {

    @Test
    public void opensByClassNameWithTheDiagnosePageInItsWebView() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, "com.albetor.sdk.proxy.MaaDiagnoseActivity");
        // resolveActivity returns null when the manifest does not declare the activity, so the
        // test fails here before any launch.
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(intent, 0));

        MaaDiagnoseActivity activity = Robolectric.buildActivity(MaaDiagnoseActivity.class, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The WebView is expected to be the first child of the content view, carrying id 100.
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals(100, webView.getId());
        // The shadow records the last loadDataWithBaseURL call. The page text is passed as the
        // assertion message, so a failure shows the whole page.
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("SDK " + Version.sdkVersion()));
        assertTrue(page, page.contains("Proxy: none"));
    }
}
