/*
 * Subclasses put their click handling in onSingleClick, which onClick calls only for accepted
 * clicks.
 */
package click;

import android.view.View;

/**
 * 防重复点击：两次点击间隔不足 500 毫秒时忽略后一次
 */
public abstract class ClickCallback implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500L;
    private long lastClickTime;

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // An ignored click leaves lastClickTime unchanged, so the gap is measured from the last
        // accepted click; since the field starts at 0, the first click passes.
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}
