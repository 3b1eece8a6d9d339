/*
 * Shows three text fields, for province, city and district, filled from a comma-separated preset,
 * plus an OK button. The four-argument constructor builds the fields, and getSelectedLocation
 * reads them back, joined by commas. A press on OK runs the confirm listener if one is set and
 * otherwise only closes the dialog.
 */
package com.veldafen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Picks a place as province, city and district, starting from the preset "province,city,district";
 * no region list is at hand, so each level is typed in the picker's view. OK tells the listener.
 */
public class LocationPickerDialog extends Dialog {

    /**
     * Filled by the four-argument constructor, one field per level in order.
     */
    private final EditText[] levels = new EditText[3];
    /**
     * When set, pressing OK does not dismiss; the listener must close the dialog and can read
     * getSelectedLocation first.
     */
    private View.OnClickListener confirmListener;

    public LocationPickerDialog(Context context) {
        super(context);
    }

    public LocationPickerDialog(Context context, View pickerView, LinearLayout parent, String location) {
        super(context);
        // A supplied LinearLayout is used in place and its orientation is forced to vertical; any
        // other view is replaced by a new layout.
        LinearLayout box = pickerView instanceof LinearLayout ? (LinearLayout) pickerView : new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // Java's split drops trailing empty parts, e.g. "A,B" and "A,B," both fill only the first
        // two fields, and parts past the third are ignored.
        String[] preset = location == null ? new String[0] : location.split(",");
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new EditText(context);
            // A level with no preset part starts empty.
            levels[i].setText(i < preset.length ? preset[i] : "");
            box.addView(levels[i]);
        }
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        box.addView(ok);
        setContentView(box);
    }

    public LocationPickerDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /** The levels filled in, joined as the preset is. */
    public String getSelectedLocation() {
        // Trims each level and skips empty ones, e.g. "A", blank and " C " give "A,C".
        StringBuilder place = new StringBuilder();
        for (EditText level : levels) {
            String text = level.getText().toString().trim();
            if (!text.isEmpty()) {
                // The comma goes only between parts, so the result never starts with one.
                place.append(place.length() == 0 ? "" : ",").append(text);
            }
        }
        return place.toString();
    }

    public String getSelectedText() {
        return getSelectedLocation();
    }

    /**
     * setOnConfirmListener writes the same field.
     */
    public void setOnConfirmClickListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        setOnConfirmClickListener(onConfirmListener);
    }

    public LocationPickerDialog setOutsideCancelable(boolean outsideCancelable) {
        setCanceledOnTouchOutside(outsideCancelable);
        return this;
    }

    public void setPickerTitle(String pickerTitle) {
        // Sets the window title via Dialog.setTitle, since no title view is built here.
        setTitle(pickerTitle);
    }

    public LocationPickerDialog setTitleVisible(boolean titleVisible) {
        return this;
    }
}
