/* Stand-in for AndroidPicker's OnOptionPickedListener (com.github.gzu-liyujiang.AndroidPicker, not served by the registry). */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionPickedListener {
    void onOptionPicked(int position, Object item);
}
