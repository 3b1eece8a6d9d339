package com.veldafen.guardcloud.widget.gride;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * 分页网格的翻页对齐
 */
public class PagerGridSnapHelper extends PagerSnapHelper {
}
