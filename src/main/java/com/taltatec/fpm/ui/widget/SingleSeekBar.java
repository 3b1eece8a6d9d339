/*
 * A two-thumb range bar drawn entirely in onDraw. It paints a gray track, two white thumbs whose
 * left edges are mLeft and thumbRightLeft, a blue fill between them, and a "low--high" label
 * converted from pixels to a 0..100 scale. A touch down picks the nearer thumb, and move, up and
 * cancel drag it within bounds and then redraw. onSizeChanged must run before drawing, because it
 * creates the track rectangle, sets pixels per unit and resets both thumbs.
 */
package com.taltatec.fpm.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 类名称：SingleSeekBar ＜br＞
 * 类描述：自定义进度滚动条＜br＞
 */
public class SingleSeekBar extends View {

    /**
     * 滑块类型， 左边，右边
     */
    private static class ThumbType {
        /**
         * Values held in mType to say which thumb the current gesture drags.
         */
        private static final int THUMB_LEFT = 0;
        private static final int THUMB_RIGHT = 1;
    }

    ;

    /**
     * Track rectangle; it stays null until onSizeChanged, so drawing before layout would fail.
     */
    private RectF bgRectF;
    /**
     * Top offset of the track in pixels; it is also the starting x of the left thumb.
     */
    private final static int mTop = 10;
    private int textLeft;

    /**
     * 整个View 宽高度
     */
    private int viewWidth;
    /**
     * Height used for wrap_content, 50 px; onSizeChanged overwrites it with the real height.
     */
    private int viewHeight = 50;

    /**
     * 背景的高度
     */
    private int bgHeight = 12;

    /**
     * 滑块的宽高度
     */
    private int thumbHeight = 20;
    private int thumbWidth = 14;

    private int downX;
    /**
     * Set on touch down and kept for the rest of the gesture; actionOperations may switch it to
     * the left thumb.
     */
    private int mType = 0;
    /**
     * Left edges in pixels of the right thumb and the left thumb.
     */
    private int thumbRightLeft, mLeft;
    /**
     * Pixels per unit, used to turn thumb positions into the label values.
     */
    private int mGraduation;

    private int range = 100;

    public SingleSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SingleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Label text colour.
     */
    private int mColor = Color.WHITE;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //处理warp_content 的情况
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            // COMPLEX_UNIT_PX returns the value unchanged, so wrap_content or unspecified height
            // becomes exactly 50 px; the width spec passes through untouched.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, viewHeight,
                            getContext().getResources().getDisplayMetrics()),
                    MeasureSpec.EXACTLY);
        }
        // The first super.onMeasure is superseded by this second call, which uses the possibly
        // replaced height spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Every size change resets the thumbs to x = 10 and x = 40.
        mLeft = mTop;
        thumbRightLeft = mLeft * 4;
        // Pixels per unit on a 0..100 scale; for example 720 px wide gives 7. Kept at least 1 so
        // that getmGraduation never divides by zero on views narrower than 100 px.
        mGraduation = Math.max(1, viewWidth / range);
        // The track spans the full width and is 12 px tall, from y 10 to 22.
        bgRectF = new RectF(0, mTop, viewWidth, mTop + bgHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the track first, then both thumbs, then the fill between them, and the
        // label last so it sits on top.
        drawRoundBg(canvas);
        drawLeftThumb(canvas);
        drawRightThumb(canvas);
        drawProgressBg(canvas);
        drawText(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // View-local X is compared with view-local thumb positions.
                downX = (int) event.getX();
                // A down event only chooses the thumb and does not move it.
                mType = judgeIsLeftOrRightThumb(downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing applies the final position the same way a move does.
                actionOperations((int) event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                actionOperations((int) event.getX());
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /**
     * 画背景
     */
    private void drawRoundBg(Canvas canvas) {
        Paint paint = initPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(bgRectF, paint);
    }

    /**
     * 画左边触点
     */
    private void drawLeftThumb(Canvas canvas) {
        Paint paint = initPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The thumb is centred on the track: top 10 + 6 - 10 = 6, bottom 26, and 14 px wide
        // starting at mLeft.
        RectF rect = new RectF(mLeft, mTop + bgHeight / 2 - thumbHeight / 2, mLeft + thumbWidth, mTop + bgHeight / 2 + thumbHeight / 2);
        canvas.drawRoundRect(rect, 5, 5, paint);
    }

    /**
     * 画右边触点
     */
    private void drawRightThumb(Canvas canvas) {
        Paint paint = initPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        RectF rect = new RectF(thumbRightLeft, mTop + bgHeight / 2 - thumbHeight / 2, thumbRightLeft + thumbWidth, mTop + bgHeight / 2 + thumbHeight / 2);
        canvas.drawRoundRect(rect, 5, 5, paint);
    }

    /**
     * 画进度条
     */
    private void drawProgressBg(Canvas canvas) {
        Paint paint = initPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);
        // The fill runs from the left thumb's right edge to the right thumb's left edge.
        canvas.drawRect(new RectF(mLeft + thumbWidth, mTop, thumbRightLeft, mTop + bgHeight), paint);
    }

    private void drawText(Canvas canvas) {
        String text = getmGraduation()[0] + "--" + getmGraduation()[1];
        Paint paint = initPaint();
        paint.setColor(mColor);
        paint.setTextSize(20f);

        // The measured pixel width of the label.
        int startPointX = (int) paint.measureText(text);

        // Centres the label between the thumbs; with mLeft 10, thumbRightLeft 40 and width 50 this
        // gives (30 - 50) / 2 + 10 = 0.
        textLeft = (thumbRightLeft - mLeft - startPointX) / 2 + mLeft;

        // Keeps the label inside the view horizontally; the baseline is fixed at y 50.
        if (textLeft >= getWidth() - startPointX) {
            textLeft = getWidth() - startPointX;
        } else if (textLeft <= 0) {
            textLeft = 0;
        }

        canvas.drawText(text, textLeft, 50f, paint);
    }

    /**
     * Returns a new Paint on every call; callers override the style and colour.
     */
    private Paint initPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(1f);
        paint.setShader(null);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }


    /**
     * 判断是左边的滑块，还是右边的滑块
     */
    private int judgeIsLeftOrRightThumb(int currentX) {
        // On equal distances the left thumb wins; for example, with thumbs at 10 and 40, a touch
        // at 25 gives 15 and 15, so the left thumb is chosen.
        int leftDistance = Math.abs(mLeft - currentX);
        int rightDistance = Math.abs(thumbRightLeft - currentX);
        if (leftDistance - rightDistance > 0) {
            return ThumbType.THUMB_RIGHT;
        }
        return ThumbType.THUMB_LEFT;
    }

    /**
     * 判断是对应的左边或右边变化
     */
    private void actionOperations(int currentX) {
        if (mType == ThumbType.THUMB_LEFT) {
            int offset = thumbWidth / 2;
            // The left thumb is clamped to the range 0 to thumbRightLeft - 7; with the right thumb
            // at 40, a touch at 38 puts it at 33.
            if (currentX <= offset) {
                mLeft = 0;
            } else if (currentX >= thumbRightLeft - offset) {
                mLeft = thumbRightLeft - offset;
            } else {
                mLeft = currentX;
            }
        } else if (mType == ThumbType.THUMB_RIGHT) {
            // Near the left edge the right thumb snaps to 0, then is kept right of the left
            // thumb.
            if (currentX <= thumbWidth + thumbWidth / 2) {
                thumbRightLeft = 0;
            } else if (currentX >= getWidth() - thumbWidth) {
                thumbRightLeft = getWidth() - thumbWidth;
            } else {
                if (thumbRightLeft <= mLeft) {//右边滑块已不在左边滑块右侧时，改为拖动左边滑块
                    mType = ThumbType.THUMB_LEFT;
                    return;
                }
                thumbRightLeft = currentX;
            }
            // For example, with mLeft 10 a snap to 0 ends at 24.
            if (thumbRightLeft < mLeft + thumbWidth) {
                thumbRightLeft = mLeft + thumbWidth;
            }
        }
        invalidateView();
    }

    private void invalidateView() {
        // invalidate is only valid on the UI thread; other threads post the redraw instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 属性动画
     */
    private void startAnimation(final int x1, final int x2) {
        // Animates a float from x1 to x2 over 200 ms after a 200 ms delay. Each update multiplies
        // the active thumb's current position by the value, or by 1 minus it when x2 < x1. The
        // effect therefore compounds across frames instead of setting a target position.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(x1, x2);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setStartDelay(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float values = (Float) valueAnimator.getAnimatedValue();
                if (x2 >= x1) {
                    if (mType == ThumbType.THUMB_LEFT) {
                        mLeft *= values;
                    } else if (mType == ThumbType.THUMB_RIGHT) {
                        thumbRightLeft *= values;
                    }
                } else {
                    if (mType == ThumbType.THUMB_LEFT) {
                        mLeft *= (1 - values);
                    } else if (mType == ThumbType.THUMB_RIGHT) {
                        thumbRightLeft *= (1 - values);
                    }
                }
                invalidateView();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        valueAnimator.start();
    }


    private int[] getmGraduation() {
        int[] mGraduation = new int[2];
        // Integer division turns pixels into units; with a width of 720 (7 px per unit), thumbs at
        // 10 and 40 give 1 and 5, shown as "1--5".
        int leftLen = mLeft / this.mGraduation;
        int rightLen = thumbRightLeft / this.mGraduation;
        // The right value is capped at 100 and the left is floored at 0; every call writes the
        // pair to the log.
        if (rightLen >= 100) {
            rightLen = 100;
        }
        mGraduation[0] = leftLen > 0 ? leftLen : 0;
        mGraduation[1] = rightLen;
        Log.e(this.getClass().getSimpleName(), mGraduation[0] + "----" + mGraduation[1]);
        return mGraduation;
    }
}
