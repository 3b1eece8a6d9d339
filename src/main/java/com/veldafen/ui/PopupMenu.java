/*
 * The menu is a ListView of the given strings inside a PopupWindow, focusable and closed by
 * outside touches by default. Its many setters are aliases: the outside-touch setters all set the
 * same flag, the background setters all set the list's background, the three listener setters
 * share one field, and the four show methods all call showAsDropDown.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/** A drop-down list of text items shown below an anchor; a tap on an item calls the listener with its position and closes the menu. */
public class PopupMenu extends PopupWindow {

    private final ListView list;
    private MenuItemClickListener listener;

    public PopupMenu(Context context, String[] items) {
        super(context);
        list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes before the listener runs, and closes even when no listener is
                // set.
                dismiss();
                if (listener != null) {
                    // Both callbacks run for each tap, onItemClick first, so a listener
                    // implementing both gets two calls.
                    listener.onItemClick(view, position);
                    listener.onMenuItemClick(view, position);
                }
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable PopupWindow takes key input such as back, which closes it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void enableFocus(boolean focusable) {
        setFocusable(focusable);
    }

    public void enableOutsideTouch(boolean outsideTouchable) {
        setOutsideTouchable(outsideTouchable);
    }

    /**
     * Same as the other outside-touch setters: it only sets outside touchability.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setOutsideTouchable(canceledOnTouchOutside);
    }

    public void setDismissOnOutside(boolean dismissOnOutside) {
        setOutsideTouchable(dismissOnOutside);
    }

    public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        setOutsideTouchable(dismissOnTouchOutside);
    }

    public void setFocusEnabled(boolean focusEnabled) {
        setFocusable(focusEnabled);
    }

    public void setBackgroundResource(int backgroundResource) {
        // Sets the list's background, not the window's own background drawable.
        list.setBackgroundResource(backgroundResource);
    }

    public void setListBackground(int listBackground) {
        list.setBackgroundResource(listBackground);
    }

    public void setBackgroundRes(int backgroundRes) {
        list.setBackgroundResource(backgroundRes);
    }

    public void setBackground(int background) {
        list.setBackgroundResource(background);
    }

    /**
     * Replaces any listener set through the other two setters; the last call wins.
     */
    public void setMenuItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setTouchOutside(boolean touchOutside) {
        setOutsideTouchable(touchOutside);
    }

    public void show(LinearLayout anchor, int xOffset, int yOffset) {
        // Opens under the anchor, shifted by the offsets in pixels.
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public void showAt(LinearLayout anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public void showBelow(LinearLayout anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public void showMenu(LinearLayout anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }

    /**
     * Both methods default to doing nothing, so a listener may implement only one.
     */
    public static interface MenuItemClickListener {

        default void onItemClick(View view, int position) {
        }

        default void onMenuItemClick(View view, int position) {
        }
    }
}
