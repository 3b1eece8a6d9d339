// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize.bean;

public class SHARE_MEDIA {

    public static int QQ;
    public static int QZONE;
    public static int SINA;
    public static int WEIXIN;
    public static int WEIXIN_CIRCLE;
}
