/*
 * Checks that each entry of the grid worker's menu opens its own screen. setUp logs in and waits
 * for the menu dialog fragment. open() then waits for the menu's view, taps the entry by its view
 * id, waits for the target fragment under its simple class name, and waits again for that
 * fragment's view. Every wait polls the main looper through FpmScreens.await. The alarm entry
 * starts an activity instead of a fragment, so its test reads the next started intent.
 */
package com.taltatec.fpm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.taltatec.fpm.core.R;
import com.taltatec.fpm.ui.alarm.v1.AlarmMainTabActivity;
import com.taltatec.fpm.ui.bmfw.SjBmfwGridPoliceDialogFragment;
import com.taltatec.fpm.ui.bmfw.SjGridStatisticsQueryFragment;
import com.taltatec.fpm.ui.bmfw.UnCheckRentFragment;
import com.taltatec.fpm.ui.collection.SjHouseAddDialogFragmentNew;
import com.taltatec.fpm.ui.renthistory.v2.SjRentHistoryQueryFragment;
import com.taltatec.fpm.ui.statistics.v2.RentCountDialogFragment;
import com.taltatec.fpm.ui.unlockdevice.v2.SjEquipsDialogFragment;
import com.taltatec.fpm.ui.unlockrecord.v2.SjUnlockHistoryQueryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The entries of the main screen's menu (the grid worker's role) open their screens. */
@RunWith(RobolectricTestRunner.class)
public class FpmMainMenuTest {

    private TaltaTecMainActivity main;
    /**
     * The menu fragment found in setUp; every test taps its entries.
     */
    private SjBmfwGridPoliceDialogFragment menu;

    @Before
    public void setUp() {
        main = (TaltaTecMainActivity) FpmScreens.login();
        menu = FpmScreens.shown(main, SjBmfwGridPoliceDialogFragment.class);
    }

    /**
     * Returns the opened fragment once it has a view.
     */
    private <F extends Fragment> F open(int entry, Class<F> screen) {
        // The menu's view can still be null right after the fragment is found, so await polls
        // until it exists.
        FpmScreens.await(() -> menu.getView());
        menu.getView().findViewById(entry).performClick();
        F fragment = FpmScreens.shown(main, screen);
        // await itself fails after 15 seconds, so reaching assertNotNull means the view was built.
        assertNotNull(FpmScreens.await(fragment::getView));
        return fragment;
    }

    @Test
    public void accessDevicesOpenTheCommunitysDevices() {
        open(R.id.id_onAccessDeviceClick, SjEquipsDialogFragment.class);
    }

    @Test
    public void unlockQueryOpensTheUnlockHistoryQuery() {
        open(R.id.id_onUnlockQueryClick, SjUnlockHistoryQueryFragment.class);
    }

    @Test
    public void collectionOpensTheHouseForm() {
        open(R.id.id_onUserCollection, SjHouseAddDialogFragmentNew.class);
    }

    @Test
    public void historyRentOpensItsQuery() {
        open(R.id.id_onHistoryRentClick, SjRentHistoryQueryFragment.class);
    }

    @Test
    public void statisticOpensTheRentCount() {
        open(R.id.id_onStatisticClick, RentCountDialogFragment.class);
    }

    @Test
    public void uncheckedRentsOpenTheirCommunities() {
        open(R.id.id_onUnCheckRentClick, UnCheckRentFragment.class);
    }

    @Test
    public void gridStatisticsOpenTheirQuery() {
        open(R.id.id_onGridCollStatistics, SjGridStatisticsQueryFragment.class);
    }

    @Test
    public void alarmMessagesOpenTheAlarmTabs() {
        FpmScreens.await(() -> menu.getView());
        menu.getView().findViewById(R.id.id_onAlarmMessageClick).performClick();

        // The alarm entry must start AlarmMainTabActivity from the main activity.
        assertEquals(AlarmMainTabActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
