// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map;

/** Something drawn on a map; removing it takes it off its map. */
public class Overlay {

    BaiduMap map;
    android.os.Bundle extraInfo;
    int zIndex;
    boolean visible = true;

    public android.os.Bundle getExtraInfo() { return extraInfo; }

    public void setExtraInfo(android.os.Bundle a0) { this.extraInfo = a0; }

    public int getZIndex() { return zIndex; }

    public void setZIndex(int a0) { this.zIndex = a0; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean a0) { this.visible = a0; }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
