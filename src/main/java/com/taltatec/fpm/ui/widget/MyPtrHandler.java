/*
 * Drives the header of a pull-to-refresh frame. The constructor inflates the shared header/footer
 * layout into the given header group, and the stage callbacks then update the tip text and spin
 * the image. Prepare shows the pull prompt, begin shows the loading text and starts a one-second
 * rotation, and complete shows the finished text. The reset and position callbacks are left empty.
 */
package com.taltatec.fpm.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatec.fpm.core.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrUIHandler;

public class MyPtrHandler implements PtrUIHandler {

    private Context context;

    private ImageView img;
    private TextView tip;

    public MyPtrHandler(Context context, ViewGroup header) {
        this.context = context;
        // Passing header as the root attaches the layout and returns the header group itself, so
        // the lookups below search the whole header.
        View v = LayoutInflater.from(context).inflate(R.layout.header_footer_layout, header);
        img = (ImageView) v.findViewById(R.id.id_header_iv_img);
        tip = (TextView) v.findViewById(R.id.id_header_tv_tip);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        tip.setText(R.string.pull_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        tip.setText(R.string.loading);
        // The pivot is taken from the image's current pivot in absolute pixels, which is only
        // meaningful once the image has been laid out.
        RotateAnimation rotate = new RotateAnimation(0, 360, img.getPivotX(), img.getPivotY());
        rotate.setFillAfter(false);
        rotate.setDuration(1000);
        rotate.setRepeatMode(Animation.RESTART);
        img.startAnimation(rotate);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader) {
        tip.setText(R.string.load_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
