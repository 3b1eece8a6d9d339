/*
 * Renders a main-menu item by reading the title string and icon drawable from the resource ids
 * held by MainMenuModel.
 */
package com.taltatec.fpm.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.taltatec.fpm.bean.models.v1.MainMenuModel;
import com.taltatec.fpm.core.R;

import java.util.List;

public class MenuAdapter extends CommonAdapter<MainMenuModel> {
    /**
     * Holds the context given to the constructor and hides the inherited mContext; convert uses it
     * to resolve the icon drawable.
     */
    private Context mContext;
    public MenuAdapter(Context context, int layoutResId, List<MainMenuModel> data) {
        super(context, layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, MainMenuModel mainMenuModel, int position) {
        TextView title = holder.getView(R.id.title);
        ImageView imageView = holder.getView(R.id.menu_icon);
        // Both ids must name real resources; an id of 0 or a missing resource makes these lookups
        // throw.
        title.setText(mainMenuModel.getTitleResId());
        imageView.setImageDrawable(mContext.getResources().getDrawable(mainMenuModel.getIconResId()));
    }
}
