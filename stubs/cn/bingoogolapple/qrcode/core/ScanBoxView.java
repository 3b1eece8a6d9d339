// Stand-in for BGAQRCode-Android's ScanBoxView (cn.bingoogolapple:bga-qrcode-core 1.3.x): the scan
// frame over the preview, a plain rectangle with the tip text from the layout's qrcv_* attributes.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelratro.xmssgl.R;

public class ScanBoxView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mTipText;

    public ScanBoxView(Context context) {
        super(context);
    }

    public void initCustomAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QRCodeView);
        boolean isBarcode = a.getBoolean(R.styleable.QRCodeView_qrcv_isBarcode, false);
        mTipText = a.getString(isBarcode ? R.styleable.QRCodeView_qrcv_barCodeTipText : R.styleable.QRCodeView_qrcv_qrCodeTipText);
        mPaint.setColor(a.getColor(R.styleable.QRCodeView_qrcv_borderColor, Color.WHITE));
        mPaint.setTextSize(a.getDimension(R.styleable.QRCodeView_qrcv_tipTextSize, 28f));
        a.recycle();
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText;
        invalidate();
    }

    /**
     * Draws only a centred square outline two thirds of the shorter side, with the tip text below
     * it. The library's ScanBoxView also draws corner marks and a moving scan line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + side, top + side, mPaint);
        if (mTipText != null) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(mTipText, left, top + side + mPaint.getTextSize() * 1.5f, mPaint);
        }
    }
}
