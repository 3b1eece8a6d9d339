/*
 * Vertical layout showing a header text, a photo with a description, and any number of info rows
 * appended below. The fixed views are looked up in onFinishInflate, so the header, description,
 * photo and visibility setters work only after inflation. Values go through notifyValue to a
 * ValueListener together with this view's tag, which lets one listener serve several instances. T
 * is the type of those values.
 */
package com.veldafen.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.image.ImageLoader;
import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;

public class CollectBasicInfoView<T> extends LinearLayout {

    Context context;
    private TextView headText;
    private ImageView photoView;
    private TextView photoDescribe;
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * These values overlap MODE_ONE and MODE_TWO, so a comparison by value cannot tell MODE_THREE
     * from MODE_ONE or MODE_FOUR from MODE_TWO.
     */
    public static final int MODE_THREE = 1;
    public static final int MODE_FOUR = 2;
    public static final int MODE_FIVE = 3;
    public static final int MODE_SIX = 4;
    public static final int MODE_SEVEN = 5;
    public static final int MODE_EIGHT = 6;
    public static final int MODE_NINE = 7;
    public static final int MODE_TEN = 8;
    public static final int MODE_ELEVEN = 9;
    public static final int MODE_TWELVE = 10;

    ValueListener<T> listener;

    /**
     * Passed back with every notified value; stays 0 unless setViewTag is called.
     */
    private int viewTag;

    public CollectBasicInfoView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public CollectBasicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public CollectBasicInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }


    public void setListener(ValueListener<T> listener) {
        this.listener = listener;
    }

    public void setViewTag(int viewTag) {
        this.viewTag = viewTag;
    }

    public void setHeadText(@StringRes int id) {
        headText.setText(context.getString(id));
    }

    public void setHeadText(String text) {
        headText.setText(text);
    }

    public void setDescribeText(@StringRes int id) {
        photoDescribe.setText(context.getString(id));
    }

    public void setDescribeText(String text) {
        photoDescribe.setText(text);
    }

    /**
     * A path that CommonUtils.isEmpty reports as non-empty loads with photo options. Otherwise the
     * empty_pic drawable is shown with placeholder options.
     */
    public void loadPhoto(String path) {
        if (!CommonUtils.isEmpty(path)) {
            ImageLoader.with(context)
                    .load(path)
                    .withPhotoOptions().into(photoView);
        } else {
            ImageLoader.with(context)
                    .load(Integer.valueOf(R.drawable.empty_pic))
                    .withPlaceholderOptions().into(photoView);
        }
    }

    public void loadPhotoPath(String path) {
        if (!CommonUtils.isEmpty(path)) {
            ImageLoader.with(context)
                    .load(path)
                    .withPhotoOptions().into(photoView);
        } else {
            ImageLoader.with(context)
                    .load(Integer.valueOf(R.drawable.empty_pic))
                    .withPlaceholderOptions().into(photoView);
        }
    }

    public void setHeadVisible(boolean visable) {
        headText.setVisibility(visable ? VISIBLE : GONE);
        headText.setVisibility(visable ? VISIBLE : GONE);
    }

    /**
     * The photo and its description are shown or hidden together.
     */
    public void setPhotoVisible(boolean visable) {
        photoView.setVisibility(visable ? VISIBLE : GONE);
        photoDescribe.setVisibility(visable ? VISIBLE : GONE);
    }

    /**
     * A null listener is ignored, so any earlier click listener stays attached.
     */
    public void setOnPhotoClick(OnClickListener clickListener) {
        if (clickListener != null)
            photoView.setOnClickListener(clickListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // If an ID is absent from the inflated children, the field stays null and the matching
        // setters throw.
        headText = (TextView) findViewById(R.id.head_txt);
        photoView = (ImageView) findViewById(R.id.collect_photo);
        photoDescribe = (TextView) findViewById(R.id.collect_photo_describe);
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyValue(T value) {
        if (listener != null) {
            listener.onValueChanged(viewTag, value);
        }
    }

    /**
     * Each addRow overload builds an InfoRow, appends its view after all current children and
     * returns the row so callers keep a handle to it.
     */
    public InfoRow addRow(@StringRes int titleId, @StringRes int valueId) {
        InfoRow row = new InfoRow(context, titleId, valueId);
        addView(row.getView());
        return row;
    }

    public InfoRow addRow(@StringRes int titleId, String value) {
        InfoRow row = new InfoRow(context, titleId, value);
        addView(row.getView());
        return row;
    }


    public InfoRow addRow(String title, String value) {
        InfoRow row = new InfoRow(context, title, value);
        addView(row.getView());
        return row;
    }

    public InfoRow addRow(@StringRes int titleId, @StringRes int valueId, @StringRes int extraId) {
        InfoRow row = new InfoRow(context, titleId, valueId, extraId);
        addView(row.getView());
        return row;
    }


    public InfoRow addRow(@StringRes int titleId, String value, @StringRes int extraId) {
        InfoRow row = new InfoRow(context, titleId, value, extraId);
        addView(row.getView());
        return row;
    }

    // 保留第一个子视图(标题), 移除其后的所有行
    public void clearRows() {
        // Removes from the end so the remaining indices do not shift; with four children it
        // removes indices 3, 2 and 1.
        for (int i = getChildCount() - 1; i > 0; i--) {
            removeViewAt(i);
        }
    }

    /**
     * Implementers must provide both callbacks; notifyValue calls only the two-argument form.
     */
    public interface ValueListener<T> {
        void onValueChanged(int viewTag, T value);

        void onValueChanged(int viewTag, T value, int flag);
    }
}
