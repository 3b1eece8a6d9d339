// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize;

public class ShareAction {

    public ShareAction(android.content.Context a0) { }

    public void setPlatform(com.umeng.socialize.bean.SHARE_MEDIA a0) { }
}
