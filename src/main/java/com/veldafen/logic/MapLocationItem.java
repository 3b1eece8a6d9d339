package com.veldafen.logic;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.model.LatLng;

/** A point of the real-time map (a station, a monitor point or an online user), with its data in a bundle. */
public class MapLocationItem implements ClusterItem {

    /**
     * Fixed at construction. The cluster manager places the item by getPosition.
     */
    private final LatLng position;
    private Bundle extraInfo;
    private String title;
    private boolean selected;

    /**
     * The context is not kept. The title and extra info stay null until set, and their setters
     * return this for chaining.
     */
    public MapLocationItem(Context context, LatLng position) {
        this.position = position;
    }

    public Bundle getExtraInfo() { return extraInfo; }

    @Override
    public LatLng getPosition() { return position; }

    public String getTitle() { return title; }

    public boolean isSelected() { return selected; }

    public MapLocationItem setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MapLocationItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setSelected(boolean selected) { this.selected = selected; }
}
