/*
 * Subclasses the Umeng social library's Weibo share callback activity without adding any behaviour
 * of its own.
 */
package com.veldafen.guardcloud;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
