/*
 * Builds a message dialog in code and sends every button press down one path: the click picks a
 * listener, then press closes the dialog if autoDismiss is set and runs that listener. The confirm
 * button's choice also depends on the check box: when it is ticked and a checked listener is set,
 * that listener runs instead. Many setters are aliases that write the same three listener fields
 * or the same button texts, so the last call wins. setButtonCount, setShowNegative and
 * showExtraButton all set the cancel and extra buttons' visibility, so the one called last decides
 * it.
 */
package com.veldafen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with a message and up to two buttons, each calling its DialogButtonListener. */
public class ConfirmDialog extends Dialog {

    /**
     * Built once in the initializer and kept for the setters; everything starts visible except the
     * title, the extra button and the check box.
     */
    private final TextView messageView;
    private final TextView titleView;
    private final Button positiveButton;
    private final Button negativeButton;
    private final Button extraButton;
    private final CheckBox checkBox;
    /**
     * Null means the confirm button only closes the dialog, and only while autoDismiss is true.
     */
    private DialogButtonListener positiveListener;
    /** The confirm button's listener while the check box is ticked. */
    private DialogButtonListener checkedListener;
    /**
     * Every cancel, left, first, middle, neutral and negative setter writes this one field.
     */
    private DialogButtonListener negativeListener;
    /**
     * Set through setExtraButtonListener or setThirdButtonListener; both write this field.
     */
    private DialogButtonListener extraListener;
    /**
     * Read at click time for all three buttons, so changing it while the dialog is showing takes
     * effect on the next press.
     */
    private boolean autoDismiss = true;

    {
        // The initializer runs after the Dialog constructor has returned, so getContext() already
        // works here.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels and truncates, e.g. density 2.0 gives 32 px and 2.625 gives 42.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(getContext());
        // Stays hidden until setTitleText or setTitleVisible(true) is called.
        titleView.setVisibility(View.GONE);
        messageView = new TextView(getContext());
        LinearLayout buttons = new LinearLayout(getContext());
        negativeButton = new Button(getContext());
        negativeButton.setText(android.R.string.cancel);
        positiveButton = new Button(getContext());
        positiveButton.setText(android.R.string.ok);
        extraButton = new Button(getContext());
        extraButton.setVisibility(View.GONE);
        checkBox = new CheckBox(getContext());
        checkBox.setVisibility(View.GONE);
        // The row is horizontal by default, so the buttons read cancel, extra, confirm from left
        // to right.
        buttons.addView(negativeButton);
        buttons.addView(extraButton);
        buttons.addView(positiveButton);
        // Top to bottom: title, message, check box, button row.
        root.addView(titleView);
        root.addView(messageView);
        root.addView(checkBox);
        root.addView(buttons);
        setContentView(root);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticked with checkedListener set runs checkedListener; ticked without one, or
                // unticked, runs positiveListener.
                press(checkBox.isChecked() && checkedListener != null ? checkedListener : positiveListener);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(negativeListener);
            }
        });
        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(extraListener);
            }
        });
    }

    /**
     * The dialog is dismissed before the listener runs, so a listener can show it again; with
     * autoDismiss false the dialog stays open and the listener must close it.
     */
    private void press(DialogButtonListener listener) {
        if (autoDismiss) {
            dismiss();
        }
        // A null listener leaves the press as a plain close, or as nothing at all when autoDismiss
        // is false.
        if (listener != null) {
            listener.onBtnClick();
        }
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * close, closeDialog and dismissDialog all just dismiss; none of them runs any listener.
     */
    public void close() {
        dismiss();
    }

    public void closeDialog() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * display and showDialog both just call show().
     */
    public void display() {
        show();
    }

    /**
     * Applies to all three buttons, because every click goes through press.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * setCancelable(false) stops both the back key and a touch outside from cancelling.
     */
    public void setBackCancelable(boolean backCancelable) {
        setCancelable(backCancelable);
    }

    /** How many buttons show: 1 the confirm button, 2 also cancel, 3 also the extra one (the button modes, styles and types name the same count). */
    public void setButtonCount(int buttonCount) {
        // The confirm button is never hidden here: 1 hides cancel and extra, 2 shows cancel only,
        // 3 or more shows both, and 0 or less hides both.
        negativeButton.setVisibility(buttonCount > 1 ? View.VISIBLE : View.GONE);
        extraButton.setVisibility(buttonCount > 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Same count as setButtonCount; setMode, setStyle, setType and setDialogType are aliases too
     * and set neither a theme nor a window type.
     */
    public void setButtonMode(int buttonMode) {
        setButtonCount(buttonMode);
    }

    public void setButtonStyle(int buttonStyle) {
        setButtonCount(buttonStyle);
    }

    public void setButtonType(int buttonType) {
        setButtonCount(buttonType);
    }

    /**
     * setCancelAction, setOnCancelClick and setOnNegativeListener write the same field, so only
     * the last one called is kept.
     */
    public void setCancelListener(DialogButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setCancelText(String cancelText) {
        negativeButton.setText(cancelText);
    }

    public void setCancelAction(DialogButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * The listener for an unticked (or hidden) check box; the other confirm, OK, right and single
     * setters write the same field.
     */
    public void setConfirmAction(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /**
     * Returns this for chaining; Android also makes the dialog cancelable when true is passed.
     */
    public ConfirmDialog setCancelableOutside(boolean cancelableOutside) {
        setCanceledOnTouchOutside(cancelableOutside);
        return this;
    }

    /**
     * Hiding the box keeps its tick, and a ticked hidden box still routes the confirm press to
     * checkedListener.
     */
    public void setCheckBoxVisible(boolean checkBoxVisible) {
        checkBox.setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only sets the label; setCheckText also makes the box visible.
     */
    public void setCheckBoxText(String checkBoxText) {
        checkBox.setText(checkBoxText);
    }

    public void setCheckText(String checkText) {
        checkBox.setText(checkText);
        checkBox.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the box's state even while it is hidden.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Used only while the box is ticked; setOnCheckedConfirmListener writes the same field.
     */
    public void setCheckedPositiveListener(DialogButtonListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    /** What closing the dialog without a button (back) does. */
    public void setCloseListener(final DialogButtonListener closeListener) {
        // Replaces any earlier cancel listener on this dialog.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs on a cancel (back key, or a touch outside when that is enabled); a button
                // press calls dismiss, which does not trigger this.
                closeListener.onBtnClick();
            }
        });
    }

    public void setConfirmButtonText(String confirmButtonText) {
        positiveButton.setText(confirmButtonText);
    }

    public void setConfirmListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setConfirmText(String confirmText) {
        positiveButton.setText(confirmText);
    }

    /**
     * All three overloads set the same message view; a SpannableString keeps its spans.
     */
    public void setContent(SpannableString content) {
        messageView.setText(content);
    }

    public void setContent(CharSequence content) {
        messageView.setText(content);
    }

    public void setContent(String content) {
        messageView.setText(content);
    }

    /**
     * Returns this for chaining, like setCancelableOutside.
     */
    public ConfirmDialog setDialogCancelable(boolean dialogCancelable) {
        setCancelable(dialogCancelable);
        return this;
    }

    public void setDialogCanceledOnTouchOutside(boolean dialogCanceledOnTouchOutside) {
        setCanceledOnTouchOutside(dialogCanceledOnTouchOutside);
    }

    public void setDialogType(int dialogType) {
        setButtonCount(dialogType);
    }

    /**
     * The extra button is hidden until showExtraButton(true), setExtraButtonVisible(true) or a
     * count of 3 or more.
     */
    public void setExtraButtonListener(DialogButtonListener extraListener) {
        this.extraListener = extraListener;
    }

    public void setExtraButtonText(String extraButtonText) {
        extraButton.setText(extraButtonText);
    }

    public void setExtraButtonVisible(boolean extraButtonVisible) {
        showExtraButton(extraButtonVisible);
    }

    /**
     * setFirstButtonListener, setLeftButtonListener and setLeftListener target the cancel button,
     * which is leftmost in the row.
     */
    public void setFirstButtonListener(DialogButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * First, left and middle texts all go on the cancel button; the extra button's text is set
     * through setExtraButtonText or setThirdButtonText.
     */
    public void setFirstButtonText(String firstButtonText) {
        negativeButton.setText(firstButtonText);
    }

    public void setLeftButtonListener(DialogButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setLeftListener(DialogButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setLeftText(String leftText) {
        negativeButton.setText(leftText);
    }

    public void setLeftButtonText(String leftButtonText) {
        negativeButton.setText(leftButtonText);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Takes android.view.Gravity flags, e.g. Gravity.CENTER.
     */
    public void setMessageGravity(int messageGravity) {
        messageView.setGravity(messageGravity);
    }

    public void setMessageMode(int messageMode) {
    }

    public void setMessageText(CharSequence messageText) {
        messageView.setText(messageText);
    }

    public void setMiddleButtonText(String middleButtonText) {
        negativeButton.setText(middleButtonText);
    }

    /**
     * Like setNeutralListener, this sets the cancel button's listener, not the extra button's.
     */
    public void setMiddleListener(DialogButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setMode(int mode) {
        setButtonCount(mode);
    }

    public void setNegativeListener(DialogButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setNegativeText(String negativeText) {
        negativeButton.setText(negativeText);
    }

    public void setNeutralListener(DialogButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setOkListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setOnCancelClick(DialogButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setOnConfirmClick(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /**
     * With a count of 1 only the confirm button shows, so the single-button setters all write
     * positiveListener.
     */
    public void setOnSingleButtonClick(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /**
     * Same field as setCheckedPositiveListener; the last call wins.
     */
    public void setOnCheckedConfirmListener(DialogButtonListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setOnConfirmListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setOnNegativeListener(DialogButtonListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setOnPositiveListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /**
     * setOutsideCancelable, setTouchOutsideCancelable and setDialogCanceledOnTouchOutside return
     * nothing, unlike setCancelableOutside.
     */
    public void setOutsideCancelable(boolean outsideCancelable) {
        setCanceledOnTouchOutside(outsideCancelable);
    }

    public void setPositiveListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setPositiveText(String positiveText) {
        positiveButton.setText(positiveText);
    }

    public void setRightButtonListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setRightButtonText(String rightButtonText) {
        positiveButton.setText(rightButtonText);
    }

    public void setRightListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setRightText(String rightText) {
        positiveButton.setText(rightText);
    }

    public void setSecondButtonListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setSecondButtonText(String secondButtonText) {
        positiveButton.setText(secondButtonText);
    }

    /**
     * Delegates to setCheckBoxVisible, so the tick state is kept here too.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        setCheckBoxVisible(showCheckBox);
    }

    /**
     * Overrides the cancel visibility set by setButtonCount; calling setButtonCount afterwards
     * sets it again.
     */
    public void setShowNegative(boolean showNegative) {
        negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
    }

    public void setSingleButtonListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /**
     * setSingleButtonText and setSingleText label the confirm button, the one left when the count
     * is 1.
     */
    public void setSingleButtonText(String singleButtonText) {
        positiveButton.setText(singleButtonText);
    }

    public void setSingleText(String singleText) {
        positiveButton.setText(singleText);
    }

    public void setSingleListener(DialogButtonListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setStyle(int style) {
        setButtonCount(style);
    }

    public void setThirdButtonListener(DialogButtonListener extraListener) {
        this.extraListener = extraListener;
    }

    public void setThirdButtonText(String thirdButtonText) {
        extraButton.setText(thirdButtonText);
    }

    /**
     * Setting text also makes the title visible, even for null or empty text.
     */
    public void setTitleText(String titleText) {
        titleView.setText(titleText);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns this; hiding the title keeps its text for a later show.
     */
    public ConfirmDialog setTitleVisible(boolean titleVisible) {
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Takes a drawable resource id and applies it to the whole dialog window.
     */
    public void setBackground(int background) {
        getWindow().setBackgroundDrawableResource(background);
    }

    public void setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        setCanceledOnTouchOutside(touchOutsideCancelable);
    }

    public void setType(int type) {
        setButtonCount(type);
    }

    public void showDialog() {
        show();
    }

    /**
     * Independent of the count: this and setButtonCount each overwrite the extra button's
     * visibility, so the later call wins.
     */
    public void showExtraButton(boolean visible) {
        extraButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
