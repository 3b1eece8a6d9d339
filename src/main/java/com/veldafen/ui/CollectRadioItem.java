/*
 * Makes a labelled radio toggle: initView reads an optional title and text color from the
 * CollectRadioItem styleable, inflates layout_collect_radio into this frame and wires the image so
 * each tap flips its selected state. isChecked reports that selected state, which starts false.
 */
package com.veldafen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.guardcloud.AppResources;
import com.veldafen.guardcloud.R;

/**
 * 单选框item
 */

public class CollectRadioItem extends FrameLayout {

    private Context context;

    private TextView titleView;

    private ImageView radioView;

    private int color;

    private String title;

    public CollectRadioItem(Context context) {
        super(context);
        initView(context, null);
    }

    public CollectRadioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Created from code there are no attributes, so color stays 0 and title stays null, which
        // shows an empty title.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleables.CollectRadioItem);
            color = typedArray.getColor(1, 0);
            title = typedArray.getString(0);
            typedArray.recycle();
        }

        inflate(context, R.layout.layout_collect_radio, CollectRadioItem.this);
        titleView = (TextView) findViewById(R.id.tv_title);
        radioView = (ImageView) findViewById(R.id.iv_radio);

        // Color 0 counts as unset and keeps the layout's text color.
        if (color != 0) {
            titleView.setTextColor(color);
        }

        titleView.setText(title);

        // Only the image toggles; taps on the title do not change the state.
        radioView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radioView.setSelected(!radioView.isSelected());
            }
        });
    }

    public boolean isChecked() {
        return radioView.isSelected();
    }

}
