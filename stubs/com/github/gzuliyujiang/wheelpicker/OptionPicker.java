/*
 * Stand-in for AndroidPicker's OptionPicker (com.github.gzu-liyujiang.AndroidPicker, not served by
 * the registry): a list of the given options in place of the wheel; OK hands the selected one to
 * the listener.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker extends ModalDialog {
    private ListView listView;
    private List<?> data = new ArrayList<>();
    private int selected;
    private OnOptionPickedListener listener;

    public OptionPicker(Activity activity) {
        super(activity);
    }

    @Override
    protected View createBodyView() {
        listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> selected = position);
        return listView;
    }

    public void setData(List<?> options) {
        data = options == null ? new ArrayList<>() : options;
        selected = 0;
        listView.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(data)));
    }

    public void setOnOptionPickedListener(OnOptionPickedListener onOptionPickedListener) {
        listener = onOptionPickedListener;
    }

    @Override
    protected void onOk() {
        if (listener != null && selected < data.size()) {
            listener.onOptionPicked(selected, data.get(selected));
        }
    }
}
