// Stand-in for the Tencent WeChat open SDK (not served by any registry): only the members the code calls.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPIEventHandler {
}
