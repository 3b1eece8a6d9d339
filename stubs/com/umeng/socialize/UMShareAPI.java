// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize;

public class UMShareAPI {

    public static com.umeng.socialize.UMShareAPI get(android.content.Context a0) { return null; }

    public void onActivityResult(int a0, int a1, android.content.Intent a2) { }

    public void release() { }
}
