/*
 * Shows each device row with a name built from its house and door type, plus an icon that reflects
 * whether the device is online. The name uses the out or in format resource, or else falls back to
 * the house name followed by the door IP. The icon drawables come from the app's drawable cache.
 */
package com.taltatec.fpm.ui.adapter.v2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.App;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v2.SjEquipListEntity;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.utils.ConvertUtils;

import java.util.List;

public class SjDeviceListAdapter extends CommonAdapter<SjEquipListEntity.Data.Rows> {

    public SjDeviceListAdapter(Context context, int layoutResId, List<SjEquipListEntity.Data.Rows> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SjEquipListEntity.Data.Rows item, int position) {
        TextView tvDeviceName = (TextView) holder.getView(R.id.device_name);
        ImageView deviceIcon = (ImageView) holder.getView(R.id.device_icon);
        if (DataMaps.DevDoorType.OUT.equals(item.getEquip().getDoortype()))
            tvDeviceName.setText(String.format(mContext.getString(R.string.unlock_device_door_out_fmt), item.getHouse().getName()));
        else if (DataMaps.DevDoorType.IN.equals(item.getEquip().getDoortype()))
            tvDeviceName.setText(String.format(mContext.getString(R.string.unlock_device_door_in_fmt), item.getHouse().getName()));
        else
            tvDeviceName.setText(String.format("%s(%s)", item.getHouse().getName(), item.getEquip().getDoorip()));
        // The online sign is matched against the integers parsed from "0" and "1". Any other value
        // leaves whatever drawable the recycled row view already shows.
        if(item.getEquip().getOnlinesign() == ConvertUtils.strToInt("0")) {
            deviceIcon.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_offline));
        }
        else if(item.getEquip().getOnlinesign() == ConvertUtils.strToInt("1")) {
            deviceIcon.setImageDrawable(App.getInstance().getCacheDrawable(R.drawable.ic_online));
        }
    }

}
