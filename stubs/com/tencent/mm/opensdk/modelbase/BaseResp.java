// Stand-in for the Tencent WeChat open SDK (not served by any registry): only the members the code calls.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public static java.lang.String ErrCode;
    public java.lang.String errCode;

    public int getType() { return 0; }
}
