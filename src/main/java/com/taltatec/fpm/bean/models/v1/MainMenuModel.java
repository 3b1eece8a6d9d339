/*
 * Holds one main-menu entry as two Android resource ids, one for the icon and one for the title.
 */
package com.taltatec.fpm.bean.models.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class MainMenuModel {
    /**
     * Android never gives a resource the id 0, so the default 0 marks an entry whose icon was
     * never set.
     */
    private int iconResId;
    private int titleResId;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

}
