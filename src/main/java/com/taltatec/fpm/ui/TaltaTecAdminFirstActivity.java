package com.taltatec.fpm.ui;

import android.os.Bundle;

import com.taltatec.fpm.ui.check.HouseCheckFragment;
import com.taltatec.fpm.ui.check.SjHouseCheckFragment;

/**
 * The first screen of users who check houses: the house check list, over the main screen.
 */
public class TaltaTecAdminFirstActivity extends TaltaTecMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(isNewPlatform() ? new SjHouseCheckFragment() : new HouseCheckFragment());
    }

    /**
     * Left empty so the base onCreate opens no role menu on the new platform; the house check list
     * shows instead.
     */
    @Override
    protected void showRoleMenu() {
    }
}
