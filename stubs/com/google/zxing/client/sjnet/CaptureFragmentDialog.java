/*
 * Stand-in for the QR scanner dialog of a zxing client (com.google.zxing.client.sjnet, no registry
 * serves it). No camera here: the dialog takes the code's text in a field, and hands it on as the
 * scanner does, RESULT_OK with the text under "SCAN_RESULT" (RESULT_CANCELED when cancelled).
 */
package com.google.zxing.client.sjnet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureFragmentDialog extends DialogFragment {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    private OnScanResultListener mListener;
    private EditText mCodeText;

    public void setOnScanResultListener(OnScanResultListener listener) {
        mListener = listener;
    }

    /** What the camera would decode: the code's text, handed to the listener. */
    public void onDecoded(String text) {
        if (mListener != null) {
            mListener.onScaleResult(Activity.RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mCodeText = new EditText(inflater.getContext());
        mCodeText.setHint("QR");
        Button ok = new Button(inflater.getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDecoded(mCodeText.getText().toString());
            }
        });
        root.addView(mCodeText);
        root.addView(ok);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) mListener.onScaleResult(Activity.RESULT_CANCELED, new Intent());
    }
}
