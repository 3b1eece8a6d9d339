// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize;

/** The SDK's per-app entry; the stand-in holds nothing between shares. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static com.umeng.socialize.UMShareAPI get(android.content.Context a0) { return INSTANCE; }
    public void onActivityResult(int a0, int a1, android.content.Intent a2) { }
    public void release() { }
}
