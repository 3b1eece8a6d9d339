/*
 * Draws a centered row of gray dots on a white background, plus one blue dot placed by a pixel
 * offset measured leftward from the rightmost dot. setCurrentPosition turns a page index into that
 * offset. setSelectedPonit accepts any offset, so fractional values can slide the dot between
 * positions.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 类说明:图片轮播指示器
 */
public class CircleIndicator extends View {
	public int spacing = 39;

	// 未选择的圆点画笔
	private Paint normalPaint;
	// 选择了的圆点画笔
	private Paint selectedPaint;
	// 圆半径
	private float radius = 12;
	// 圆X坐标偏移值
	private float selectedOffset;
	private float startX;// 起始X坐标
	private float centerY;

	private int showCount;//显示的个数

	public CircleIndicator(Context context) {
		super(context);
		initPaints();
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		normalPaint = new Paint();
		normalPaint.setColor(0xffdddddd);
		normalPaint.setAntiAlias(true);
		normalPaint.setStrokeWidth(1);

		selectedPaint = new Paint();
		selectedPaint.setColor(0xff1f92db);
		selectedPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.parseColor("#ffffff"));

		// Rightmost dot center: with width 400, three dots and spacing 39 it is 239, so dots land
		// at 239, 200 and 161.
		startX = canvas.getWidth() / 2f + spacing*(getShowCount() - 1) / 2f;
		centerY = canvas.getHeight() / 2f;

		for (int i = 0; i < getShowCount(); i++) {
			canvas.drawCircle(startX - spacing*i, centerY, radius, normalPaint);
		}

		canvas.drawCircle(startX - selectedOffset, centerY, radius, selectedPaint);
	}

	public void setSelectedPonit(float offset) {
		selectedOffset = offset;
		invalidate();
	}

	/**
	 * Does not redraw; the new count appears on the next onDraw.
	 */
	public void setShowCount(int count) {
		showCount = count;
	}

	public int getShowCount() {
		return showCount;
	}

	public void setCurrentPosition(int mPosition) {
		// Position 0 maps to the leftmost dot. With three dots, 0 gives offset 2, that is 78 px,
		// and position 4 wraps to 1. showCount must be nonzero or the modulo throws.
		int offset = getShowCount() - mPosition%getShowCount() - 1;
		offset = offset * spacing;
		setSelectedPonit(offset);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
