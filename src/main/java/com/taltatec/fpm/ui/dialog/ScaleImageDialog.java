/*
 * Full-screen dialog that shows one image in a zoomable, pannable view, built from either a bitmap
 * or a URI string. Each constructor sets the layout, wraps its input in an ImageSource and runs
 * init. init finds the view, applies the zoom range, wires the close button and sets the image.
 * Any exception during that setup is logged and the dialog dismissed. By default, zoom runs from
 * 2x to 8x.
 */
package com.taltatec.fpm.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.taltatec.fpm.app.BaseDialog;
import com.taltatec.fpm.core.R;

public class ScaleImageDialog extends BaseDialog {
    private SubsamplingScaleImageView scaleImageView;
    private float minScale = 2.0f;
    private float maxScale = 8;
    private ImageSource mImageSource;

    /***
     * 图片初始化部署 支持SubsamplingScaleImageView
     * @param context
     * @param bitmap
     */
    public ScaleImageDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, R.style.style_dialog_fullscreen);
        setContentView(R.layout.dialog_scale_image_show);
        try {
            mImageSource = ImageSource.bitmap(bitmap);
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }
    }

    /**
     * 图片路径初始化部署,支持imageSource
     * @param context
     * @param imageUrl
     */
    public ScaleImageDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.style_dialog_fullscreen);
        setContentView(R.layout.dialog_scale_image_show);
        try {
            // The string is treated as a URI pointing at the image, not as the image data itself.
            mImageSource = ImageSource.uri(imageUrl);
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }

    }

    /***
     * 初始化设置
     */
    private void init() {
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
     * @param value
     */
    public void setMinScale(float value) {
        // Each setter reapplies both limits and recenters the view. For example, setMaxScale(4)
        // also makes double-tap zoom to 4x.
        this.minScale = value;
        resetScaleAndCenter();
    }

    /**
     * 设置放大级别值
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
        // Double-tap zooms to the max scale read back from the view, 8 with the defaults.
        this.scaleImageView.setDoubleTapZoomScale(this.scaleImageView.getMaxScale());
        this.scaleImageView.resetScaleAndCenter();
    }
}
