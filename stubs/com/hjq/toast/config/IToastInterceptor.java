/* Stand-in for Toaster's IToastInterceptor (com.github.getActivity:Toaster, not served by the registry). */
package com.hjq.toast.config;

import com.hjq.toast.ToastParams;

public interface IToastInterceptor {
    boolean intercept(ToastParams params);
}
