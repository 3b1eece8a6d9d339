// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize.bean;

/** The share platforms. */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
