/*
 * EditText that shows a clear icon only while it has focus and text, empties itself when that icon
 * is tapped, can cap digits after a decimal point, and styles its hint size and colour. XML
 * attributes fill the drawables, hint size, padding and digit limit before init wires a
 * TextWatcher and a focus listener. updateDrawables is the one place that decides whether the
 * clear icon is displayed.
 */
package com.veldafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.veldafen.guardcloud.AppResources;
import com.veldafen.guardcloud.R;
import com.veldafen.utils.ScreenUtils;

/**
 * 输入框
 *
 */
public class BaseEditText extends EditText {

    private static final String TAG = "BaseEditText";
    private Context context = null;
    private Drawable clearDrawable = null;
    private Drawable leftDrawable = null;
    /**
     * Kept only by the code constructor; setAttrs replaces it, defaulting to 14.
     */
    private int hintTextSize = 15;
    // 图片和内容间的padding值
    private int drawablePadding = 0;
    //小数位数限制
    private int decimalDigits = -1;

    /**
     * This constructor allows to create EditText when its instantiated from
     * code
     *
     * @param context
     */
    public BaseEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // setAttrs must run before init, which reads the hint size, padding and drawables it
        // loads.
        setAttrs(attrs);
        init();
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setAttrs(attrs);
        init();
    }

    private void setAttrs(AttributeSet set) {
        // Values are read by index, so the indices must match the styleable's declared order.
        TypedArray array = context.obtainStyledAttributes(set, AppResources.Styleables.BaseEditText);
        this.leftDrawable = array.getDrawable(3);
        this.clearDrawable = array.getDrawable(0);
		this.hintTextSize = array.getInt(4, 14);
        this.drawablePadding = array.getInt(2, 0);
        //小数位数
        decimalDigits = array.getInt(1, -1);
        array.recycle();
    }

    /**
     * This is an initialization mehtod for the EditTect
     */
    private void init() {

        // 输入内容监听
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//数字位数判断
				if (-1 == decimalDigits) {
					return;
				}
				// With decimalDigits 2, "12.345" has its dot at index 2, so the limit is 2+2+1=5
				// characters; length 6 exceeds it and the last character is dropped, giving
				// "12.34".
				if (null != s && s.toString().contains(".")) {
					if (s.toString().length() > s.toString().indexOf(".") + decimalDigits + 1) {
						s = s.toString().trim().substring(0, s.length() - 1);
						// setText fires this watcher again, so pasted text with several extra
						// digits is cut one character per pass until it fits.
						setText(s);
						// The cursor is moved to the end after trimming.
						BaseEditText.this.setSelection(BaseEditText.this.length());
					}
				}
			}

            @Override
            public void afterTextChanged(Editable s) {
                updateDrawables();
            }

        });
        // 焦点监听
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateDrawables(); // 有焦点时重新刷新图片
                } else {
                    // Losing focus hides the clear icon while keeping the left drawable.
                    setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null); // 隐藏删除图片
                }
            }
        });

		// The hint is wrapped in a span sized hintTextSize in dp, so it can differ from the typed
		// text size.
		if (!TextUtils.isEmpty(getHint())) {
			//设置Hint字体大小
			SpannableString ss = new SpannableString(getHint()); // 定义hint的值
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(hintTextSize, true); // 设置字体大小
			ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setHint(new SpannedString(ss));
		}

        //设置hint字体颜色
        setHintTextColor(context.getResources().getColor(R.color.input_text_hint));

        updateDrawables(); // 初始化删除图片

        setDrawablePadding(drawablePadding);
    }

    /**
     * 设置左侧图片
     *
     * @param resId
     */
    public void setLeftImg(int resId) {
        this.leftDrawable = context.getResources().getDrawable(resId);
        updateDrawables();
    }

    /**
     * 设置小数位数
     * @param decimalDigits
     */
    public void setDecimal(int decimalDigits){
        this.decimalDigits = decimalDigits;
    }

    /**
     * 设置清除图片
     *
     * @param resId
     */
    public void setClearImg(int resId) {
        // Not applied at once; the new image appears at the next updateDrawables call.
        this.clearDrawable = context.getResources().getDrawable(resId);
    }

    /**
     * Update the drawables
     * <p>
     * This method will eventually be invoked as you add, delete, or change
     * characters in the edit box.
     */
    private void updateDrawables() {
        if (length() != 0 && hasFocus()) { // 有文字输入 且 有焦点
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, clearDrawable, null);
        } else { // 无文字输入
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        //不可编辑时清空Hint
        if (!enabled) {
            // The hint is cleared on disabling and not restored by enabling again.
            super.setHint("");
        }

        super.setEnabled(enabled);
    }

    /**
     * 设置是否可编辑，仅在不可编辑且传入的Hint为空时清空Hint
     *
     * @param enabled
     * @param hint
     */
    public void setEnabledAndHint(boolean enabled, String hint) {
        // Unlike setEnabled, a non-empty hint argument keeps the current hint; the argument is
        // never set as the hint.
        if (!enabled) {
            if (TextUtils.isEmpty(hint)) {
                super.setHint("");
            }
        }
        super.setEnabled(enabled);
    }

    /**
     * 设置图片和内容间的padding
     *
     * @param paddingDp
     */
    public void setDrawablePadding(int paddingDp) {
        float density = ScreenUtils.getDensity(context);    //设备像素密度
        // paddingDp is in dp; e.g. density 2.0 and paddingDp 5 gives 10 px.
        int px = (int) (density * paddingDp);
        setCompoundDrawablePadding(px);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                // getTotalPaddingRight includes the right compound drawable and its padding, so
                // this band is the clear icon's width; with no icon shown the band is empty and
                // nothing clears.
                boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
                // Get the height of the clear button
                int height = (clearDrawable.getBounds().height());
                int y = (int) event.getY();
                // The icon is taken as vertically centred: a 100 px view with a 40 px icon accepts
                // y between 30 and 70.
                int distance = (getHeight() - height) / 2;
                boolean isInnerHeight = y > distance && y < (distance + height);
                // Check to see if the touch event was inside the clear bounds
                if (isInnerWidth && isInnerHeight) {
                    // Clear the text field
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
