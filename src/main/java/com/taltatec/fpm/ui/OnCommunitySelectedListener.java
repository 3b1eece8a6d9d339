package com.taltatec.fpm.ui;

import com.taltatec.fpm.bean.models.v1.CommunityModel;

/**
 * Told which community was picked in the community list, or that all were.
 */
public interface OnCommunitySelectedListener {

    void onCommunitySelected(CommunityModel communityModel);

    /**
     * Empty by default, so listeners that ignore the all choice need not override it.
     */
    default void onSelectAll() {
    }
}
