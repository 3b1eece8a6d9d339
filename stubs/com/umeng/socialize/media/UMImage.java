// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize.media;

public class UMImage {

    public UMImage(android.content.Context a0, byte[] a1) { }
}
