package com.veldafen.ui;

public class MapCircleView extends android.view.View {

    public MapCircleView(android.content.Context a0) { super(a0); }

    public MapCircleView(android.content.Context a0, android.util.AttributeSet a1) { super(a0, a1); }

    public boolean contains(com.baidu.mapapi.map.BaiduMap a0, android.graphics.Point a1) { return false; }
}
