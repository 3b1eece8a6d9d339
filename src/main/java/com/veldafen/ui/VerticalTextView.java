/*
 * Draws one line of text turned ninety degrees, running either down or up the view. The text,
 * size, colour and direction come from styled attributes or setters. Measuring swaps the text's
 * bounds, so its height sets the view width and its width sets the view height. onDraw then lays
 * the text along a vertical path built for the chosen direction. Setters that change the text or
 * its size request a new layout as well as a redraw.
 */
package com.veldafen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.veldafen.guardcloud.AppResources;

public class VerticalTextView extends View {
    
    private TextPaint paint;
    private int orientation; // 0: 表示 上至下方向的文本, 1 表示 下至上方向的文本
    
    private String text = "";
    
    static final int DEFAULT_TEXT_SIZE = 15;
    static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    Path path;
    /**
     * This buffer is filled in onMeasure and read again in onDraw, so drawing relies on a measure
     * pass that ran with the current text.
     */
    Rect textBounds = new Rect();
    
    public VerticalTextView(Context context) {
        super(context);
        initPaint();
    }
    
    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        //获取自定义属性 
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleables.verticaltextview);
        // Styleable indices used here: 1 is the text, 3 the size, 2 the colour, and 0 the
        // orientation, which defaults to 0 (top to bottom).
        CharSequence cText = array.getString(1);
        if(cText != null) text = cText.toString();
        int size = array.getDimensionPixelOffset(3, DEFAULT_TEXT_SIZE);
        // A size of zero or less keeps the default set in initPaint.
        if(size > 0) paint.setTextSize(size);
        paint.setColor(array.getColor(2, DEFAULT_TEXT_COLOR));
        orientation = array.getInt(0, 0);
        array.recycle();
        
        requestLayout();
        invalidate();
    }
    private void initPaint() {       
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(DEFAULT_TEXT_SIZE);
        paint.setColor(DEFAULT_TEXT_COLOR);
        paint.setTextAlign(Paint.Align.CENTER);
        path = new Path();
    }
    
    public void setText(String text) {
        this.text = text;
        // New text can change the bounds, so both a relayout and a redraw are needed.
        requestLayout();
        invalidate();
    }
    
    public void setTextSize(int px) {
        paint.setTextSize(px);
        requestLayout();
        invalidate();
    }
    
    public void setTextColor(int color) {
        paint.setColor(color);
        // A colour change leaves the text bounds unchanged, so only a redraw is requested.
        invalidate();
    }
    /*
    * 计算控件大小
    * @see android.view.View#onMeasure(int, int)
    */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // text starts empty until set; its bounds drive both dimensions.
      paint.getTextBounds(text, 0, text.length(), textBounds);
      setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }
    //计算控件宽度
    private int measureWidth(int measureSpec) {
           int result = 0;
           int specMode = MeasureSpec.getMode(measureSpec);
           int specSize = MeasureSpec.getSize(measureSpec);
           if (specMode == MeasureSpec.EXACTLY) {
                  result = specSize;
           } else { 
                  // The text is vertical, so its bounds height becomes the width. Bounds of 80 by
                  // 20 with 4 px padding on each side give 28. Under AT_MOST 24 the result is
                  // capped at 24.
                  result = textBounds.height()+getPaddingLeft()+getPaddingRight();
                  if (specMode == MeasureSpec.AT_MOST) {
                      result = Math.min(result, specSize);
               }
           } 
           return result;
    }
  
    //计算控件高度
    private int measureHeight(int measureSpec) {
           int result = 0;
           int specMode = MeasureSpec.getMode(measureSpec);
           int specSize =  MeasureSpec.getSize(measureSpec);
          
           if (specMode == MeasureSpec.EXACTLY) {
             result = specSize;
            } else {
             // The text width plus top and bottom padding sets the height, so 80 + 4 + 4 gives 88.
             result = textBounds.width()+getPaddingTop()+getPaddingBottom();
             if (specMode == MeasureSpec.AT_MOST) {
                 result = Math.min(result, specSize);
             }
         } 
          return result;
    }
  
  /**
    * 绘制
    * @see android.view.View#onDraw(android.graphics.Canvas)
    */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int height = getHeight();
        path.reset();
        if(orientation == 0) {
            //竖直编写文本
            int toX = textBounds.height() >> 1;
            path.moveTo(toX, 0);
            path.lineTo(toX, height);
        } else {
            //从下至上编写文本
            int toX = ((getWidth() + textBounds.height()) >> 1) - 5;
            path.moveTo(toX, height);
            path.lineTo(toX, 0);
        }
        //绘制
        canvas.drawTextOnPath(text, path, 0, 0, paint);
    }
}
