/*
 * A horizontal pager that treats each child of its single child container as a page and snaps
 * between them. updatePages runs on every layout, records each child's left edge in pageOffsets
 * and syncs the CircleIndicator. On finger-up, onTouchEvent moves one page back or forward, or
 * snaps back to the current page, judging drag distance first and fling velocity second. A short,
 * still tap reports the current page to OnPageClickListener. currentPage indexes pageOffsets, so
 * offsets must exist before any scroll call.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class PagerHorizontalScrollView extends HorizontalScrollView {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private int childCount = 0;

    private ViewGroup pageContainer = null;

    private int downX = 0;
    private int downY = 0;

    private int upX = 0;
    private int upY = 0;

    private int currentPage = 0;

    /**
     * Left edge of each page, in page order; scrolling to one aligns that page with this view's
     * left edge.
     */
    private ArrayList<Integer> pageOffsets = new ArrayList<Integer>();

    private CircleIndicator indicator;
    private OnPageClickListener pageClickListener;

    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    private float xVelocity;
    private float yVelocity;

    private long lastDownTime;
    private long lastUpTime;

    public PagerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PagerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.setHorizontalScrollBarEnabled(false);
        this.setFadingEdgeLength(0);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The minimum is twelve times the system fling threshold, so only fast swipes count as
        // flings.
        this.minFlingVelocity = 12 * configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updatePages();
    }

    public void updatePages() {
        pageOffsets.clear();
        pageContainer = (ViewGroup) this.getChildAt(0);
        if (pageContainer != null) {
            childCount = pageContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = pageContainer.getChildAt(i);
                // Every child gets an offset, even one with zero width, so page indexes always
                // line up with offsets.
                pageOffsets.add(child.getLeft());
            }
            if (indicator != null) {
                if (childCount > 0) {
                    indicator.setShowCount(childCount);
                    indicator.setCurrentPosition(currentPage);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Stops any parent from intercepting the gesture while the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);

                lastDownTime = System.currentTimeMillis();

                downX = (int) ev.getX();
                downY = (int) ev.getY();

                // A new tracker is obtained on every down and never recycled. ACTION_MOVE obtains
                // one itself if no down was seen.
                velocityTracker = VelocityTracker.obtain();
                break;
            case MotionEvent.ACTION_MOVE:

                getParent().requestDisallowInterceptTouchEvent(true);

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);
                // Velocity in pixels per second; ACTION_UP uses the last value stored during a
                // move.
                velocityTracker.computeCurrentVelocity(1000);
                xVelocity = velocityTracker.getXVelocity();
                yVelocity = velocityTracker.getYVelocity();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                lastUpTime = System.currentTimeMillis();

                upX = (int) ev.getX();
                upY = (int) ev.getY();

                // Distance wins first: on a 1080-pixel-wide view, a drag of more than 270 pixels
                // changes page whatever its speed, rightward to the previous page and leftward to
                // the next.
                if (Math.abs(upX - downX) > this.getWidth() / 4) {
                    if (upX - downX > 0) {
                        scrollToPrevious();
                    } else {
                        scrollToNext();
                    }
                } else if (minFlingVelocity <= Math.abs(xVelocity) && Math.abs(xVelocity) <= maxFlingVelocity && Math.abs(yVelocity) < Math.abs(xVelocity)) {
                    if (xVelocity > 0) {
                        scrollToPrevious();
                    } else {
                        scrollToNext();
                    }
                } else {
                    scrollToCurrentPage();
                    // a short tap without movement counts as a page click
                    if (Math.abs(downX - upX) <= 10
                            && Math.abs(downY - upY) <= 10
                            && (lastUpTime - lastDownTime) < 500) {

                        // A click needs at most 10 pixels of movement on each axis and under 500
                        // ms between down and up; it reports currentPage, which this branch leaves
                        // unchanged.
                        if (pageClickListener != null) {
                            pageClickListener.onPageClick(currentPage);
                        }
                    }

                }

                // Reset so a later tap with no ACTION_MOVE cannot reuse a stale speed; with
                // xVelocity at 0 the fling range test fails, so yVelocity is never consulted.
                xVelocity = 0;
                // Consuming up and cancel keeps HorizontalScrollView from starting its own fling,
                // so the snap is the only scroll.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void scrollToCurrentPage() {
        this.smoothScrollTo(pageOffsets.get(currentPage), 0);
    }

    /**
     * Returns false on the last page and leaves the scroll position as it is.
     */
    private boolean scrollToNext() {
        if (currentPage < childCount - 1) {
            currentPage++;
            this.smoothScrollTo(pageOffsets.get(currentPage), 0);
            if (indicator != null) {
                indicator.setCurrentPosition(currentPage);
            }
            return true;
        }
        return false;
    }

    private boolean scrollToPrevious() {
        if (currentPage > 0) {
            currentPage--;
            this.smoothScrollTo(pageOffsets.get(currentPage), 0);
            if (indicator != null) {
                indicator.setCurrentPosition(currentPage);
            }
            return true;
        }
        return false;
    }

    public boolean nextPage() {
        return scrollToNext();
    }

    public boolean previousPage() {
        return scrollToPrevious();
    }

    public boolean goToPage(int index) {
        if (index >= 0 && index < childCount) {
            this.smoothScrollTo(pageOffsets.get(index), 0);
            currentPage = index;
            return true;
        }
        return false;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * A null listener is ignored, so this setter cannot clear an existing listener.
     */
    public void setOnPageClickListener(OnPageClickListener listener) {
        if (listener != null) {
            this.pageClickListener = listener;
        }
    }

    public void setIndicator(CircleIndicator indicator) {
        if (indicator != null) {
            this.indicator = indicator;
        }
    }
}
