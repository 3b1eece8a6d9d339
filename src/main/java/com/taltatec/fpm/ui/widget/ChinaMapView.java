/*
 * Lays out one text tile per name in NAMES, four to a row, and keeps a single selected tile. Each
 * tile's click goes to onAreaTapped. That method compares the tap with the current selection and
 * the previous tap time, then calls the double-click listener or the selection listener. The
 * selected tile is painted selectedColor and the one it replaces goes back to light grey.
 */
package com.taltatec.fpm.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of China's provincial areas, one tile per area: tapping a tile selects it (tapping the
 * selected one again reports a reselection), a quick second tap reports a double click.
 */
public class ChinaMapView extends LinearLayout {

    public interface OnProvinceSelectedListener {
        void onProvinceSelected(Area area, boolean isReSelect);
    }

    public interface OnProvinceDoubleClickListener {
        void onProvinceDoubleClick();
    }

    /** One provincial area. */
    public static class Area {
        public final String name;
        TextView tile;

        Area(String name) {
            this.name = name;
        }
    }

    /**
     * The 34 names at 4 per row fill 9 rows, and the last row holds only 2 tiles.
     */
    private static final String[] NAMES = {
            "北京市", "天津市", "河北省", "山西省", "内蒙古自治区", "辽宁省", "吉林省", "黑龙江省",
            "上海市", "江苏省", "浙江省", "安徽省", "福建省", "江西省", "山东省", "河南省",
            "湖北省", "湖南省", "广东省", "广西壮族自治区", "海南省", "重庆市", "四川省", "贵州省",
            "云南省", "西藏自治区", "陕西省", "甘肃省", "青海省", "宁夏回族自治区", "新疆维吾尔自治区", "台湾省",
            "香港特别行政区", "澳门特别行政区"};
    private static final int COLUMNS = 4;
    private static final long DOUBLE_TAP_MS = 300;

    private final List<Area> areas = new ArrayList<>();
    private Area selected;
    private int selectedColor = Color.YELLOW;
    private long lastTapTime;
    private OnProvinceSelectedListener onProvinceSelectedListener;
    private OnProvinceDoubleClickListener onProvinceDoubleClickListener;

    public ChinaMapView(Context context) {
        this(context, null);
    }

    public ChinaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < NAMES.length; i++) {
            // A new row starts at indexes 0, 4, 8 and so on. The first pass always creates one
            // because 0 % COLUMNS is 0, so row is set before any tile is added.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final Area area = new Area(NAMES[i]);
            area.tile = new TextView(context);
            area.tile.setText(area.name);
            area.tile.setGravity(Gravity.CENTER);
            area.tile.setBackgroundColor(Color.LTGRAY);
            area.tile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAreaTapped(area);
                }
            });
            // Width 0 with weight 1 splits a row evenly among its tiles, so the two tiles in the
            // last row each take half of it.
            row.addView(area.tile, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            areas.add(area);
        }
    }

    /**
     * Recolours the current selection at once. Later selections read the new value from
     * selectedColor.
     */
    public void setSelectdColor(int color) {
        selectedColor = color;
        if (selected != null) selected.tile.setBackgroundColor(color);
    }

    public void setOnProvinceSelectedListener(OnProvinceSelectedListener listener) {
        onProvinceSelectedListener = listener;
    }

    public void setOnProvinceDoubleClickListener(OnProvinceDoubleClickListener listener) {
        onProvinceDoubleClickListener = listener;
    }

    /**
     * Returns the view's own list, in NAMES order, not a copy.
     */
    public List<Area> getAreas() {
        return areas;
    }

    private void onAreaTapped(Area area) {
        long now = SystemClock.uptimeMillis();
        // A double tap needs the already selected area and under 300 ms since the previous tap on
        // any tile. Tapping A at 1000 ms selects it, at 1200 ms reports a double click, and at
        // 1600 ms reports a reselection.
        boolean doubleTap = area == selected && now - lastTapTime < DOUBLE_TAP_MS;
        // Set on every tap, double taps included, so a third quick tap also counts as a double
        // tap.
        lastTapTime = now;
        if (doubleTap) {
            if (onProvinceDoubleClickListener != null) onProvinceDoubleClickListener.onProvinceDoubleClick();
            // Leaves the selection and colours as they are and sends no selection event.
            return;
        }
        boolean reSelect = area == selected;
        // Greys the old tile before painting the new one, so reselecting the same tile still ends
        // up coloured.
        if (selected != null) selected.tile.setBackgroundColor(Color.LTGRAY);
        selected = area;
        area.tile.setBackgroundColor(selectedColor);
        if (onProvinceSelectedListener != null) onProvinceSelectedListener.onProvinceSelected(area, reSelect);
    }
}
