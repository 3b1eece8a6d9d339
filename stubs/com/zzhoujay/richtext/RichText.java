/*
 * Stand-in for zzhoujay's RichText (com.zzhoujay.richtext, not served by Maven Central): the rich
 * (HTML) text is shown through android.text.Html; pictures in it are not loaded.
 */
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class RichText {
    private static File cacheDir;
    private static final Map<Object, TextView> BOUND = new HashMap<>();

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText into(TextView textView) {
        textView.setText(Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY));
        BOUND.put(textView.getContext(), textView);
        return this;
    }

    public static void clear(Object tag) {
        BOUND.remove(tag);
    }

    public static void recycle() {
        BOUND.clear();
    }
}
