/*
 * A plain View with the two standard constructors; contains takes a BaiduMap and a screen Point
 * and returns false for every input.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;

public class MapCircleView extends View {

    public MapCircleView(Context context) {
        super(context);
    }

    public MapCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean contains(BaiduMap baiduMap, Point point) {
        return false;
    }
}
