// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize.media;

public class WBShareCallBackActivity extends android.app.Activity {
}
