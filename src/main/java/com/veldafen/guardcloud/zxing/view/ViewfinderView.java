/*
 * Draws the scan overlay. Four translucent bands shade everything outside the framing rectangle
 * supplied by CameraManager. Inside the frame it draws either a green centre line or, when a
 * result bitmap is held, that bitmap scaled to the frame under a darker shade.
 */
package com.veldafen.guardcloud.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.veldafen.guardcloud.zxing.camera.CameraManager;

/**
 * 备注：取景框，框外半透明遮罩
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // Before CameraManager.init runs, get returns null, so the view draws nothing.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        // The alpha byte is 0xB0 (176 of 255) while a result is shown and 0x60 (96) while
        // scanning.
        paint.setColor(resultBitmap != null ? 0xB0000000 : 0x60000000);
        // The bands are top, left, right and bottom. The side and bottom bands start one pixel
        // past frame.right and frame.bottom, so the frame's last column and row stay unshaded.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            paint.setColor(Color.GREEN);
            canvas.drawLine(frame.left, frame.centerY(), frame.right, frame.centerY(), paint);
        }
    }

    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }
}
