/*
 * A GridLayoutManager built from a rows-by-columns page, which keeps both numbers so callers can
 * work out how many items fill one page.
 */
package com.veldafen.guardcloud.widget.gride;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格：rows 行 columns 列为一页；orientation 1 为横向翻页，其他为纵向
 */
public class PagerGridLayoutManager extends GridLayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // The span count is the number of cells across the scroll axis, clamped to at least 1:
        // rows when horizontal, columns otherwise. For example, (2, 4, HORIZONTAL) gives 2 spans
        // scrolling horizontally, while (2, 4, VERTICAL) gives 4 spans scrolling vertically.
        super(null, orientation == HORIZONTAL ? Math.max(rows, 1) : Math.max(columns, 1),
                orientation == HORIZONTAL ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false);
        this.rows = rows;
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getOnePageSize() {
        // This uses the raw constructor arguments, not the clamped span count, so a rows value of
        // 0 gives a page size of 0.
        return rows * columns;
    }
}
