// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/** Which gestures the map takes. */
public class UiSettings {

    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean overlookingGesturesEnabled = true;
    private boolean compassEnabled;

    public boolean isScrollGesturesEnabled() { return scrollGesturesEnabled; }

    public void setScrollGesturesEnabled(boolean a0) { this.scrollGesturesEnabled = a0; }

    public void setZoomGesturesEnabled(boolean a0) { this.zoomGesturesEnabled = a0; }

    public void setRotateGesturesEnabled(boolean a0) { this.rotateGesturesEnabled = a0; }

    public void setOverlookingGesturesEnabled(boolean a0) { this.overlookingGesturesEnabled = a0; }

    public void setCompassEnabled(boolean a0) { this.compassEnabled = a0; }

    public void setAllGesturesEnabled(boolean a0) {
        scrollGesturesEnabled = zoomGesturesEnabled = rotateGesturesEnabled = overlookingGesturesEnabled = a0;
    }
}
