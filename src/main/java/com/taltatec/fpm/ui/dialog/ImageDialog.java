/*
 * Dialog that shows a given bitmap in a single ImageView from its layout, with no zoom or buttons
 * of its own.
 */
package com.taltatec.fpm.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.taltatec.fpm.app.BaseDialog;
import com.taltatec.fpm.core.R;

public class ImageDialog extends BaseDialog {


    public ImageDialog(@NonNull Context context, Bitmap bitmap) {
        super(context);

        setContentView(R.layout.dialog_image_show);

        ((ImageView) findViewById(R.id.image_show)).setImageBitmap(bitmap);
    }

}
