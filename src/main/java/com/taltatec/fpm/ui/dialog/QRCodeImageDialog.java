/*
 * Dialog that shows a QR code image in a zoomable view, built from either a bitmap or a URI
 * string, with an optional message line under it. Both constructors set the same layout, turn
 * their input into an ImageSource, then call init. init finds the views, applies the zoom limits,
 * wires the close button and sets the image. Any exception is logged and the dialog dismissed. Min
 * and max scale both start at 2.8, so the code stays at a fixed size until a setter widens the
 * range.
 */
package com.taltatec.fpm.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.taltatec.fpm.app.BaseDialog;
import com.taltatec.fpm.core.R;

public class QRCodeImageDialog extends BaseDialog {
    private SubsamplingScaleImageView scaleImageView;
    /**
     * Equal limits pin the zoom at 2.8x, and double-tap also targets 2.8.
     */
    private float minScale = 2.8f;
    private float maxScale = 2.8f;
    private ImageSource mImageSource;
    private TextView mTvBottomMessage;

    /***
     * 图片初始化部署 支持SubsamplingScaleImageView
     *
     * @param context
     * @param bitmap
     */
    public QRCodeImageDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_qrcode_image_show);
        try {
            mImageSource = ImageSource.bitmap(bitmap);
            // init runs only after mImageSource is set, because its last step hands that source to
            // the view.
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }
    }

    /**
     * 图片路径初始化部署,支持imageSource
     *
     * @param context
     * @param imageUrl
     */
    public QRCodeImageDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_qrcode_image_show);
        try {
            // The string is handed to ImageSource.uri as a location, not as the image's content.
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
        // The message view is looked up here, so setBottomMessage depends on init having
        // completed.
        mTvBottomMessage = (TextView) findViewById(R.id.tv_bottom_message);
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

    /**
     * 设置底部信息
     * @param message
     */
    public void setBottomMessage(String message) {

        // A non-empty message makes the line visible and sets it. A null or empty message only
        // clears the text and leaves the visibility as it was.
        if (!TextUtils.isEmpty(message)) {
            mTvBottomMessage.setVisibility(View.VISIBLE);
            mTvBottomMessage.setText(message);
        } else {
            mTvBottomMessage.setText("");
        }
    }

    /***
     * 动态布局屏幕中心显示,设置放大,缩小范围重新显示
     */
    private void resetScaleAndCenter() {
        this.scaleImageView.setMinScale(minScale);
        this.scaleImageView.setMaxScale(maxScale);
        // Reads the max back from the view, so double-tap lands on the limit the view actually
        // applied.
        this.scaleImageView.setDoubleTapZoomScale(this.scaleImageView.getMaxScale());
        this.scaleImageView.resetScaleAndCenter();
    }
}
