// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(java.lang.String a0) { }

    public void setDescription(java.lang.String a0) { }

    public void setThumb(com.umeng.socialize.media.UMImage a0) { }
}
