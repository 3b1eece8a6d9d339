/*
 * Thin Tinker shell with no code of its own: its constructor enables all patch types and passes
 * the delegate and TinkerLoader class names as strings.
 */
package com.veldafen.guardcloud;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * Tinker entry application; delegates to GuardApplicationLike.
 */
public class GuardApplication extends TinkerApplication {


    public GuardApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.veldafen.guardcloud.GuardApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);

    }


}
