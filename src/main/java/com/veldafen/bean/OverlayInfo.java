package com.veldafen.bean;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

/** An overlay put on the map and the point it stands for. */
public class OverlayInfo {

    /**
     * Both fields stay null until their setters run.
     */
    private LatLng latLng;
    private Overlay overlay;

    public LatLng getLatLng() {
        return latLng;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }
}
