package com.taltatec.fpm.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each screen opens over the main screen as the module shows it: the fragment shown, its view built. */
@RunWith(RobolectricTestRunner.class)
public class FpmStatisticsScreensTest {

    /**
     * Each test gets a fresh login and activity from setUp, so fragments shown by one test never
     * share a manager with another's.
     */
    private TaltaTecMainActivity main;

    @Before
    public void setUp() {
        main = (TaltaTecMainActivity) FpmScreens.login();
    }

    @Test
    public void opensTaltaTecUserConfigDialogFragment() {
        // Every test builds a new fragment and shows it through FpmScreens.open. That tags it with
        // its simple name and waits for its view or dialog.
        DialogFragment screen = new com.taltatec.fpm.ui.TaltaTecUserConfigDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUpdatePasswordDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.UpdatePasswordDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensAlarmAccountDetailsListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v1.AlarmAccountDetailsListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensAlarmAccountFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v1.AlarmAccountFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensAlarmCardNotUsedDetailsListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v1.AlarmCardNotUsedDetailsListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensAlarmCardNotUsedFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v1.AlarmCardNotUsedFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensAlarmFaceDetailsListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v1.AlarmFaceDetailsListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensAlarmFaceFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v1.AlarmFaceFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjAlarmCardNotUsedDetailsListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v2.SjAlarmCardNotUsedDetailsListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjAlarmCardNotUsedFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v2.SjAlarmCardNotUsedFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjAlarmCertFaceDetailsListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v2.SjAlarmCertFaceDetailsListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjAlarmCertFaceFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v2.SjAlarmCertFaceFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjAlarmFaceDetailsListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v2.SjAlarmFaceDetailsListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjAlarmFaceFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v2.SjAlarmFaceFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjAlarmWiFiDetailsListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v2.SjAlarmWiFiDetailsListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjAlarmWiFiFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.alarm.v2.SjAlarmWiFiFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjBmfwGridPoliceDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.bmfw.SjBmfwGridPoliceDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjBmfwOwnerDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.bmfw.SjBmfwOwnerDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjGridStatisticsHouseFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.bmfw.SjGridStatisticsHouseFragment();
        // This screen is opened with an empty GridStatisticsHouseQueryParams under
        // "grid_stat_params".
        Bundle args = new Bundle();
        args.putSerializable("grid_stat_params", new com.taltatec.fpm.bean.models.v2.GridStatisticsHouseQueryParams());
        screen.setArguments(args);
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjGridStatisticsQueryFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.bmfw.SjGridStatisticsQueryFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensTelComUserFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.bmfw.TelComUserFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensTelComUserListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.bmfw.TelComUserListFragment();
        Bundle args = new Bundle();
        // Opened with an empty LanvoMexComHouseModel under "model".
        args.putSerializable("model", new com.taltatec.fpm.bean.models.v2.LanvoMexComHouseModel());
        screen.setArguments(args);
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUnCheckRentFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.bmfw.UnCheckRentFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUnCheckRentListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.bmfw.UnCheckRentListFragment();
        Bundle args = new Bundle();
        // Opened with "house_name" set to "1".
        args.putString("house_name", "1");
        screen.setArguments(args);
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensDeviceStateCountDialogFragment_statistics() {
        // statistics and statistics.v1 both have a DeviceStateCountDialogFragment with the same
        // simple name and tag. Separate tests keep them from colliding.
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.DeviceStateCountDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensGuestCountDialogFragment_statistics() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.GuestCountDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensGuestListFragment_statistics() {
        // the count screen caches its query before it opens the list
        com.taltatec.fpm.storage.FileService.setGuestStatisticCache(new com.taltatec.fpm.bean.entity.v1.GuestCountRequestEntity());
        // The cache is set before open, so it is in place when the list builds its view.
        FpmScreens.open(main, new com.taltatec.fpm.ui.statistics.GuestListFragment());
    }

    @Test
    public void opensGuestMapDialogFragment_statistics() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.GuestMapDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensDeviceStateCountDialogFragment_statistics_v1() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v1.DeviceStateCountDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensGuestCountDialogFragment_statistics_v1() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v1.GuestCountDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensGuestListFragment_statistics_v1() {
        // the count screen caches its query before it opens the list
        com.taltatec.fpm.storage.FileService.setGuestStatisticCache(new com.taltatec.fpm.bean.entity.v1.GuestCountRequestEntity());
        FpmScreens.open(main, new com.taltatec.fpm.ui.statistics.v1.GuestListFragment());
    }

    @Test
    public void opensGuestMapDialogFragment_statistics_v1() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v1.GuestMapDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensIcCardCountDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v1.IcCardCountDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUnlockDevicesStateListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v1.UnlockDevicesStateListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensEquipStatusCountDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v2.EquipStatusCountDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensRentCountDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v2.RentCountDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensRentCountListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v2.RentCountListFragment();
        Bundle args = new Bundle();
        // "param" is given as the string "{}", an empty object, rather than left out.
        args.putString("param", "{}");
        screen.setArguments(args);
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensRentMapDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v2.RentMapDialogFragment();
        FpmScreens.open(main, screen);
    }

}
