/*
 * Builds a form row that pairs a key label with an editable value, plus optional attach text and
 * an attach image at the end, inflated from item_collect_input. Construction first reads the xml
 * attributes into fields, then initViews applies every field through the public setters, so xml
 * and code share one path. Many setters skip null, empty or non-positive values so the layout's
 * defaults stay. Attach clicks go to an AttachClickListener with this view's id. Setting a normal
 * click listener turns the row click-only: the children are disabled and onInterceptTouchEvent
 * takes every touch.
 */
package com.veldafen.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.AppResources;
import com.veldafen.guardcloud.R;

/**
 * <p>xml中属性可直接设定</p>
 * {@link AppResources.Styleables#CollectInputItem}
 * <p>可设置类型为输入型和点击型，输入型通过{@link #getValueText()}获取内容，点击型通过{@link #setOnClickListener(OnClickListener)}监听点击事件</p>
 */

public class CollectInputItem extends LinearLayout {

    /**
     * Values of the key and value gravity attributes: 1 keeps the layout's default and 2 aligns to
     * the top; any other value changes nothing.
     */
    private static final int GRAVITY_CENTER = 1;
    private static final int GRAVITY_TOP = 2;
    private EditText valueEdit;

    private TextView keyView;
    private TextView attachTextView;
    private int attachTextColor;
    private Drawable attachTextBackground;
    private ImageView attachImageView;
    private Drawable attachImageBackground;
    private int attachImageSize;
    private int valueMinHeight;
    private int valueGravity;
    /**
     * Input type flags for the value field; 0 means the layout's own input type is kept.
     */
    private int inputType;
    private int keyGravity;
    private boolean valueEnabled;
    private boolean required;
    private String keyText;
    private String valueText;
    private String valueHint;
    /**
     * Maximum character count for the value; 0 or less adds no length filter.
     */
    private int valueMaxLength;
    private String attachText;
    private Context context;
    private AttachClickListener attachListener;

    /**
     * Created in code there are no attributes, so valueEnabled and attachTextColor take the same
     * defaults as in xml and the other fields keep their Java defaults.
     */
    public CollectInputItem(@NonNull Context context) {
        super(context);
        this.context = context;
        valueEnabled = true;
        attachTextColor = Color.BLACK;
        initViews(context);
    }

    public CollectInputItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFromAttributes(context, attrs);
    }

    public CollectInputItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initFromAttributes(context, attrs);
    }

    /**
     * read attributes from one set
     *
     * @param context used to get the {@link TypedArray}
     * @param attrs   the {@link AttributeSet} used to get the attributes
     */
    private void initFromAttributes(
            Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent and then added, so the inflated root becomes this LinearLayout's
        // only child.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_input, null);
        keyView = (TextView) convertView.findViewById(R.id.input_key);
        valueEdit = (EditText) convertView.findViewById(R.id.input_value);
        attachTextView = (TextView) convertView.findViewById(R.id.right_attach_text);
        attachImageView = (ImageView) convertView.findViewById(R.id.right_attach_img);
        addView(convertView);
        //setValue
        setKeyText(keyText);
        setKeyLayoutGravity(keyGravity);
        setValueGravity(valueGravity);
        setValueText(valueText);
        setValueHint(valueHint);
        setValueMaxLength(valueMaxLength);
        setValueMinHeight(valueMinHeight);
        setValueEnable(valueEnabled);
        setRequiredField(required);
        setAttachTextColor(attachTextColor);
        setAttachText(attachText);
        setAttachTextBackground(attachTextBackground);
        setAttachImageBackground(attachImageBackground);
        setAttachImageSize(attachImageSize);
        setValueTextInputType(inputType);

        //bind listener
        attachTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachListener != null) {
                    // getId() is this row's id, not the tapped child's, so one listener can serve
                    // several rows.
                    attachListener.onAttachTextClick(getId());
                }
            }
        });

        attachImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachListener != null) {
                    attachListener.onAttachImgClick(getId());
                }
            }
        });
    }

    /**
     * read the attributes set in xml file
     *
     * @param context used to obtain the {@link TypedArray}
     * @param attrs   {@link AttributeSet}
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Absent attributes give center gravities, an enabled value, not required, black attach
        // text, 0 sizes and types, and null strings and drawables; the array is recycled once the
        // fields are copied.
        TypedArray a = context.obtainStyledAttributes(attrs,
                AppResources.Styleables.CollectInputItem);

        keyText = a.getString(6);
        keyGravity = a.getInt(5, GRAVITY_CENTER);

        valueGravity = a.getInt(9, GRAVITY_CENTER);
        valueText = a.getString(13);
        valueHint = a.getString(10);
        valueMaxLength = a.getInteger(11, 0);
        valueMinHeight = a.getDimensionPixelSize(12, 0);
        valueEnabled = a.getBoolean(8, true);
        required = a.getBoolean(7, false);
        attachText = a.getString(3);
        attachTextColor = a.
                getColor(4, Color.BLACK);
        attachTextBackground = a.
                getDrawable(2);
        attachImageBackground = a.
                getDrawable(0);
        attachImageSize = a.
                getDimensionPixelSize(1, 0);
        inputType = a.getInt(14, 0);
        a.recycle();
    }

    public void setKeyText(@StringRes int resId) {
        setKeyText(context.getString(resId));
    }

    /**
     * Null is ignored so the earlier text stays, but an empty string still clears it.
     */
    public void setKeyText(String text) {
        if (text != null) {
            keyView.setText(text);
        }
    }

    public void setKeyLayoutGravity(int gravity) {
        // Only GRAVITY_TOP changes anything, by setting the key's LinearLayout gravity to top;
        // center and unknown values leave the current params, so passing GRAVITY_CENTER later does
        // not move a top-aligned key back.
        switch (gravity) {
            case GRAVITY_CENTER:
                //default
                break;
            case GRAVITY_TOP:
                LinearLayout.LayoutParams params =
                        (LayoutParams) keyView.getLayoutParams();
                params.gravity = Gravity.TOP;
                keyView.setLayoutParams(params);
                break;
            default:
        }
    }

    public void setValueGravity(int valueGravity) {
        // Works one way, like the key gravity: GRAVITY_TOP sets top gravity on the field, and
        // center does not undo it.
        switch (valueGravity) {
            case GRAVITY_CENTER:
                //default
                break;
            case GRAVITY_TOP:
                valueEdit.setGravity(Gravity.TOP);
                break;
        }
    }

    public void setValueText(@StringRes int resId) {
        setValueText(context.getString(resId));
    }

    public void setValueText(String text) {
        if (text != null) {
            valueEdit.setText(text);
        }
    }

    public void setValueHint(@StringRes int resId) {
        setValueHint(context.getString(resId));
    }

    public void setValueHint(String text) {
        if (text != null) {
            valueEdit.setHint(text);
        }
    }

    public void setValueMaxLength(int maxLength) {
        // A positive length installs a single LengthFilter and replaces any filters already on the
        // field; 0 or less leaves the filters as they are, so a limit cannot be removed this way.
        if (maxLength > 0) {
            valueEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setValueMinHeight(int height) {
        if (height > 0) {
            valueEdit.setMinHeight(height);
        }
    }

    public void setValueEnable(boolean enable) {
        valueEdit.setEnabled(enable);
    }

    public void setRequiredField(boolean required) {
        // Shows start_icon at the key's right end; bounds are set to its minimum size because
        // setCompoundDrawables draws nothing for a drawable without bounds. Passing false clears
        // the drawables on all four sides, and the 2 px padding is set either way.
        Drawable img = null;
        if (required) {
            img = ContextCompat.getDrawable(context, R.drawable.start_icon);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        }

        keyView.setCompoundDrawables(null, null, img, null);
        keyView.setCompoundDrawablePadding(2);
    }

    public void setAttachText(@StringRes int resId) {
        setAttachText(context.getString(resId));
    }

    public void setAttachText(String text) {
        // Visibility follows the text alone, so null or empty text hides the view even if it has a
        // background.
        if (!TextUtils.isEmpty(text)) {
            attachTextView.setVisibility(VISIBLE);
            attachTextView.setText(text);
        } else {
            attachTextView.setVisibility(GONE);
        }
    }

    public void setAttachTextColor(@ColorInt int color) {
        attachTextView.setTextColor(color);
    }

    public void setAttachTextColor(ColorStateList csl) {
        attachTextView.setTextColor(csl);
    }

    public void setAttachTextBackgroundResource(@DrawableRes int resId) {
        // A non-zero resource shows the view with that background. For 0 it hides the view when
        // the attachText field is empty, otherwise it drops only the background; that field holds
        // the xml value, not text passed to setAttachText later.
        if (resId != 0) {
            attachTextView.setVisibility(VISIBLE);
            attachTextView.setBackgroundResource(resId);
        } else if (TextUtils.isEmpty(attachText)) {
            attachTextView.setVisibility(GONE);
        } else {
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                attachTextView.setBackground(null);

            } else {
                attachTextView.setBackgroundDrawable(null);
            }
        }
    }

    public void setAttachTextBackground(Drawable drawable) {
        // Same rules as the resource version, for a Drawable: null hides the view unless the xml
        // attach text is set, in which case only the background is removed.
        if (drawable != null) {
            attachTextView.setVisibility(VISIBLE);
            if (Build.VERSION.SDK_INT >= 16) {
                attachTextView.setBackground(drawable);

            } else {
                attachTextView.setBackgroundDrawable(drawable);
            }
        } else if (TextUtils.isEmpty(attachText)) {
            attachTextView.setVisibility(GONE);
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                attachTextView.setBackground(null);

            } else {
                attachTextView.setBackgroundDrawable(null);
            }
        }
    }

    public void setAttachImageBackgroundResource(@DrawableRes int resId) {
        // Image visibility depends only on its background: 0 hides it.
        if (resId != 0) {
            attachImageView.setVisibility(VISIBLE);
            attachImageView.setBackgroundResource(resId);
        } else {
            attachImageView.setVisibility(GONE);
        }
    }

    public void setAttachImageBackground(Drawable drawable) {
        if (drawable != null) {
            attachImageView.setVisibility(VISIBLE);
            if (Build.VERSION.SDK_INT >= 16) {
                attachImageView.setBackground(drawable);

            } else {
                attachImageView.setBackgroundDrawable(drawable);
            }
        } else {
            attachImageView.setVisibility(GONE);
        }
    }

    public void setAttachImageSize(int size) {
        // Sets width and height both to size in pixels, making the image square; 0 or less keeps
        // the layout's size. The cast needs the image's parent to be a LinearLayout.
        if (size > 0) {
            LayoutParams params =
                    (LayoutParams) attachImageView.getLayoutParams();

            params.width = size;
            params.height = size;
            attachImageView.setLayoutParams(params);
        }
    }

    public void setAttachTextVisiable(boolean visiable) {
        attachTextView.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setAttachImageVisiable(boolean visiable) {
        attachImageView.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setValueTextInputType(int type) {
        // 0 keeps the layout's input type, matching the default readAttributes uses when the
        // attribute is absent.
        if (type != 0) {
            valueEdit.setInputType(type);
        }
    }

    public String getValueText() {
        // Reads the current content of the edit field at call time.
        return valueEdit.getText().toString();
    }

    public void setOnAttachViewClickListener(AttachClickListener listener) {
        attachListener = listener;
    }

    // 是否存在点击监听
    private OnClickListener clickListener;

    /**
     * A non-null listener disables the attach views and makes the value field unfocusable, so a
     * tap cannot start editing. Passing null later only clears the stored listener; the children
     * stay disabled.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        if (l != null) {
            attachImageView.setClickable(false);
            attachImageView.setFocusableInTouchMode(false);
            attachImageView.setEnabled(false);
            attachTextView.setClickable(false);
            attachTextView.setFocusableInTouchMode(false);
            attachTextView.setEnabled(false);
            valueEdit.setClickable(false);
            valueEdit.setFocusable(false);
            valueEdit.setFocusableInTouchMode(false);
        }
        clickListener = l;
    }

    /**
     * 若存在点击监听则拦截全部事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event while a listener exists sends all touches, down included,
        // to this row's own onTouchEvent, so the click fires wherever the row is tapped.
        return clickListener != null ? true : false;
    }

    public interface AttachClickListener {
        void onAttachTextClick(int id);

        void onAttachImgClick(int id);
    }


}
