/* Stand-in for the Tencent map search SDK's BaseObject (com.tencent.lbssearch, not served by the registry). */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
