// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize;

public interface UMShareListener {

    default void onCancel(com.umeng.socialize.bean.SHARE_MEDIA a0) { }

    default void onError(com.umeng.socialize.bean.SHARE_MEDIA a0, java.lang.Throwable a1) { }

    default void onResult(com.umeng.socialize.bean.SHARE_MEDIA a0) { }

    default void onStart(com.umeng.socialize.bean.SHARE_MEDIA a0) { }
}
