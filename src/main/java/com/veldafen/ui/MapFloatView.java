/*
 * A popup layout with a text line and a close icon that keeps a map from coordinates to map
 * overlays. addOverlay creates the map on first use, clearOverlays empties it, and findOverlay
 * scans it for an entry near a given location.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class MapFloatView extends LinearLayout {

    public MapFloatView(Context context) {
        super(context);
    }

    public MapFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    TextView popText;
    ImageView closeButton;

    /**
     * Null until the first addOverlay call; findOverlay and clearOverlays treat null as empty.
     */
    Map<LatLng, Overlay> overlays;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        popText = (TextView) findViewById(R.id.pop_text);
        closeButton = (ImageView) findViewById(R.id.close_pop);
        closeButton.setOnClickListener(null);
    }

    /**
     * Returns the first entry, in HashMap iteration order, whose key lies at a
     * CommonUtils.distance of at most 2 from location, so with several close keys the one chosen
     * is not fixed; returns null for a null location or no stored overlays.
     */
    public Map.Entry<LatLng, Overlay> findOverlay(LatLng location) {
        if (location == null) {
            return null;
        }

        if (overlays == null) {
            return null;
        }

        if (overlays.isEmpty()) {
            return null;
        }

        for (Map.Entry<LatLng, Overlay> entry : overlays.entrySet()) {
            double dis = CommonUtils.distance(location, entry.getKey());
            CommonUtils.log("a", "the dis after reserve location = " + dis);
            if (dis <= 2) {
                return entry;
            }
        }

        return null;
    }

    public void addOverlay(LatLng latLng, Overlay overlay) {
        if (overlays == null) {
            overlays = new HashMap<LatLng, Overlay>();
        }
        overlays.put(latLng, overlay);
    }

    public void clearOverlays() {
        if (overlays != null) {
            overlays.clear();
        }
    }
}
