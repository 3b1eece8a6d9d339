// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/** The view that holds a map; the map itself is kept in memory (see BaiduMap). */
public class MapView extends android.widget.FrameLayout {

    private final com.baidu.mapapi.map.BaiduMap map = new com.baidu.mapapi.map.BaiduMap(this);

    public MapView(android.content.Context a0) { super(a0); }

    public MapView(android.content.Context a0, android.util.AttributeSet a1) { super(a0, a1); }

    public com.baidu.mapapi.map.BaiduMap getMap() { return map; }

    private boolean laidOut;

    /** The map has loaded once it is first laid out: from then on it has its size, as the projection needs. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            map.loaded();
        }
    }

    /** Like the map's drawing surface inside it, the view takes the room it is offered. */
    @Override
    protected void onMeasure(int a0, int a1) {
        super.onMeasure(a0, a1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), a0), getDefaultSize(getSuggestedMinimumHeight(), a1));
    }

    /** A touch on the map goes to the map's touch listener; the map takes the whole gesture. */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent a0) {
        map.touched(a0);
        return true;
    }

    public void onDestroy() { map.clear(); }

    /**
     * These bodies do nothing in this stub, while the Baidu SDK's MapView pauses and resumes map
     * drawing and shows the scale bar and zoom buttons.
     */
    public void onPause() { }

    public void onResume() { }

    public void showScaleControl(boolean a0) { }

    public void showZoomControls(boolean a0) { }
}
