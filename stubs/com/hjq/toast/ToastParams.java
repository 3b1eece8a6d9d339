/* Stand-in for Toaster's ToastParams (com.github.getActivity:Toaster, not served by the registry). */
package com.hjq.toast;

public class ToastParams {
    public CharSequence text;
    public int duration;
}
