/*
 * Feeds a list view of Bluetooth devices from its own copy of the list. init replaces the whole
 * content and addDevice appends one device; both call notifyDataSetChanged so the list redraws.
 * addDevice does not check for duplicates, while indexOfItem finds a device by its hardware
 * address. getView fills the platform's two-line row with the device name, or the address when no
 * name can be read, and the address.
 */
package com.taltatec.fpm.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bluetooth card readers found: name and address of each.
 */
public class BtDeviceListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * A list of its own: later changes to the list passed to init do not reach the adapter, though
     * the device objects are shared.
     */
    private final List<BluetoothDevice> mDevices = new ArrayList<>();

    public BtDeviceListAdapter(Context context, List<BluetoothDevice> devices) {
        mContext = context;
        // A null list gives an empty adapter.
        init(devices);
    }

    public void init(List<BluetoothDevice> devices) {
        // Clearing first makes a second init replace the content instead of merging with it.
        mDevices.clear();
        if (devices != null) mDevices.addAll(devices);
        notifyDataSetChanged();
    }

    public int indexOfItem(BluetoothDevice device) {
        for (int i = 0; i < mDevices.size(); i++) {
            // Devices are matched by address string. With three devices where the second has the
            // same address, the result is 1, and -1 when none matches; device must not be null.
            if (mDevices.get(i).getAddress().equals(device.getAddress())) return i;
        }
        return -1;
    }

    public void addDevice(BluetoothDevice device) {
        // The same device added twice shows up in two rows.
        mDevices.add(device);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever init reorders or replaces the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; simple_list_item_2 supplies the text1 and text2 views written
        // below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        BluetoothDevice device = mDevices.get(position);
        String name = null;
        try {
            // On newer Android versions, getName throws SecurityException without the Bluetooth
            // connect permission; name then stays null and the address fills both lines.
            name = device.getName();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(name == null ? device.getAddress() : name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
        return view;
    }
}
