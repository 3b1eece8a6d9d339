/*
 * Stand-in for Toaster's (com.hjq.toast, JitPack only) toast style interface: the app only passes it
 * around (app.toast.style.ToastStyleDefaults), so it has no members.
 */
package com.hjq.toast.config;

public interface IToastStyle {
}
