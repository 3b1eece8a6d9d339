package com.veldafen.widget.dialog;

/**
 * Picks a place as province, city and district, starting from the preset "province,city,district";
 * no region list is at hand, so each level is typed in the picker's view. OK tells the listener.
 */
public class LocationPickerDialog extends android.app.Dialog {

    private final android.widget.EditText[] levels = new android.widget.EditText[3];
    private android.view.View.OnClickListener confirmListener;

    public LocationPickerDialog(android.content.Context a0) { super(a0); }

    public LocationPickerDialog(android.content.Context a0, android.view.View a1, android.widget.LinearLayout a2, java.lang.String a3) {
        super(a0);
        android.widget.LinearLayout box = a1 instanceof android.widget.LinearLayout ? (android.widget.LinearLayout) a1 : new android.widget.LinearLayout(a0);
        box.setOrientation(android.widget.LinearLayout.VERTICAL);
        String[] preset = a3 == null ? new String[0] : a3.split(",");
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new android.widget.EditText(a0);
            levels[i].setText(i < preset.length ? preset[i] : "");
            box.addView(levels[i]);
        }
        android.widget.Button ok = new android.widget.Button(a0);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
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

    public LocationPickerDialog cancelable(boolean a0) { setCancelable(a0); return this; }

    /** The levels filled in, joined as the preset is. */
    public java.lang.String getSelectedLocation() {
        StringBuilder place = new StringBuilder();
        for (android.widget.EditText level : levels) {
            String text = level.getText().toString().trim();
            if (!text.isEmpty()) {
                place.append(place.length() == 0 ? "" : ",").append(text);
            }
        }
        return place.toString();
    }

    public java.lang.String getSelectedText() { return getSelectedLocation(); }

    public void setOnConfirmClickListener(android.view.View.OnClickListener a0) { confirmListener = a0; }

    public void setOnConfirmListener(android.view.View.OnClickListener a0) { setOnConfirmClickListener(a0); }

    public LocationPickerDialog setOutsideCancelable(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public void setPickerTitle(java.lang.String a0) { setTitle(a0); }

    public LocationPickerDialog setTitleVisible(boolean a0) { return this; }
}
