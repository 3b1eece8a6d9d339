/*
 * Full-screen dialog that loads an image from a URL with Glide and shows it in a zoomable,
 * pannable view. Glide loads a bitmap and shows a placeholder drawable while loading or on error.
 * When the bitmap arrives, it becomes the image source, and init finds the view, applies the zoom
 * limits, wires the close button and sets the image. Any exception in that step is logged and the
 * dialog is dismissed.
 */
package com.taltatec.fpm.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.taltatec.fpm.app.BaseDialog;
import com.taltatec.fpm.core.R;

public class GlideScaleImageDialog extends BaseDialog {


    public GlideScaleImageDialog(@NonNull Context context, String url) {
        super(context,R.style.style_dialog_fullscreen);
        setContentView(R.layout.dialog_scale_image_show);
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.empty_pic).error(R.drawable.empty_pic).dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation< ? super Bitmap > glideAnimation) {
                try {
                    mImageSource = ImageSource.bitmap(resource);
                    init();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    dismiss();
                }
            }
        });

    }


    private SubsamplingScaleImageView scaleImageView;
    /**
     * Zoom limits default to 1x for zooming out and 8x for zooming in.
     */
    private float minScale = 1.0f;
    private float maxScale = 8;
    private ImageSource mImageSource;


    /***
     * 初始化设置
     */
    private void init() {
        // scaleImageView is assigned only here, and this runs only after Glide delivers the
        // bitmap.
        scaleImageView = (SubsamplingScaleImageView) findViewById(R.id.scale_image);
        //设置双击放大/缩小的样式
        scaleImageView.setDoubleTapZoomStyle(1);
        //设置加载完成图片显示的样式
        scaleImageView.setMinimumScaleType(3);
        resetScaleAndCenter();
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置全屏
        setFullScreenShow(true);
        scaleImageView.setImage(mImageSource);
    }

    /**
     * 设置缩小级别值
     *
     * @param value
     */
    public void setMinScale(float value) {
        // Reapplies both limits and recenters the view through scaleImageView, which is set only
        // once the bitmap has loaded.
        this.minScale = value;
        resetScaleAndCenter();
    }

    /**
     * 设置放大级别值
     *
     * @param value
     */
    public void setMaxScale(float value) {
        this.maxScale = value;
        resetScaleAndCenter();
    }

    /***
     * 动态布局屏幕中心显示,设置放大,缩小范围重新显示
     */
    private void resetScaleAndCenter() {
        this.scaleImageView.setMinScale(minScale);
        this.scaleImageView.setMaxScale(maxScale);
        // The double-tap target follows the max scale read back from the view, for example 8 with
        // the defaults.
        this.scaleImageView.setDoubleTapZoomScale(this.scaleImageView.getMaxScale());
        this.scaleImageView.resetScaleAndCenter();
    }


}
