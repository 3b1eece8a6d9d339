/*
 * Toast interceptor that returns false for every toast, so no toast is marked as intercepted.
 */
package com.veldafen.guardcloud.utils;

import com.hjq.toast.ToastParams;
import com.hjq.toast.config.IToastInterceptor;

public class DefaultToastInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(ToastParams params) {
        return false;
    }
}
