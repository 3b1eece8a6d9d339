/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (its load-more fork is not served
 * by Maven Central): a frame around one content view; pulling the content down at its top starts a
 * refresh, pulling it up at its end loads more (as the mode allows), until refreshComplete().
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrFrameLayout extends FrameLayout {

    public enum Mode { NONE, REFRESH, LOAD_MORE, BOTH }

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private PtrHandler mPtrHandler;
    private View mHeaderView;
    private Mode mMode = Mode.REFRESH;
    private byte mStatus = PTR_STATUS_INIT;
    private boolean mLoadingHeader;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh;
    private float mDownY;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setResistance(float resistance) { mResistance = resistance; }

    public void setRatioOfHeaderHeightToRefresh(float ratio) { mRatioOfHeaderHeightToRefresh = ratio; }

    /**
     * Like the three setters below, this only stores a value that nothing here reads; in the
     * library these time the header's closing scrolls, start a refresh as soon as a pull passes
     * the threshold, and keep the header open during the refresh.
     */
    public void setDurationToClose(int duration) { mDurationToClose = duration; }

    public void setDurationToCloseHeader(int duration) { mDurationToCloseHeader = duration; }

    public void setPullToRefresh(boolean pullToRefresh) { mPullToRefresh = pullToRefresh; }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) { mKeepHeaderWhenRefresh = keepOrNot; }

    public void setMode(Mode mode) { mMode = mode; }

    public Mode getMode() { return mMode; }

    public void setPtrHandler(PtrHandler ptrHandler) { mPtrHandler = ptrHandler; }

    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        if (!mUIHandlers.contains(ptrUIHandler)) mUIHandlers.add(ptrUIHandler);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) removeView(mHeaderView);
        mHeaderView = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getHeaderView() { return mHeaderView; }

    public boolean isRefreshing() { return mStatus == PTR_STATUS_LOADING; }

    /** The first child that is not the header. */
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) return getChildAt(i);
        }
        return null;
    }

    /** Starts a refresh (from the top) as if the content had been pulled down. */
    public void autoRefresh() {
        begin(true);
    }

    /**
     * The header is hidden and onUIReset is sent at once; the library first scrolls the header
     * back and resets only after that.
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) return;
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : mUIHandlers) h.onUIRefreshComplete(this, mLoadingHeader);
        if (mHeaderView != null) mHeaderView.setVisibility(GONE);
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler h : mUIHandlers) h.onUIReset(this);
    }

    private void begin(boolean header) {
        if (mStatus == PTR_STATUS_LOADING || mPtrHandler == null) return;
        mLoadingHeader = header;
        mStatus = PTR_STATUS_LOADING;
        if (header && mHeaderView != null) mHeaderView.setVisibility(VISIBLE);
        for (PtrUIHandler h : mUIHandlers) h.onUIRefreshPrepare(this);
        for (PtrUIHandler h : mUIHandlers) h.onUIRefreshBegin(this);
        if (header) {
            mPtrHandler.onRefreshBegin(this);
        } else {
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        }
    }

    /**
     * Only the down and up points count: the content never follows the finger and
     * onUIPositionChange is never called, unlike the library.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = (ev.getY() - mDownY) / mResistance;
                mIndicator.setCurrentPos((int) dy);
                float needed = (mHeaderView != null && mHeaderView.getHeight() > 0 ? mHeaderView.getHeight() : 60) * mRatioOfHeaderHeightToRefresh;
                View content = getContentView();
                if (content != null && mPtrHandler != null) {
                    boolean refresh = mMode == Mode.REFRESH || mMode == Mode.BOTH;
                    boolean more = mMode == Mode.LOAD_MORE || mMode == Mode.BOTH;
                    if (refresh && dy > needed && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView)) {
                        begin(true);
                    } else if (more && -dy > needed && mPtrHandler instanceof PtrHandler2
                            && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, content, mHeaderView)) {
                        begin(false);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
