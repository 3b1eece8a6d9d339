/*
 * Opens each rent-history, unlock-device and unlock-record screen over the logged-in main
 * activity, in the same way as the collection screens test. setUp logs in through FpmScreens.login
 * before every test. Each test builds a new fragment, sets arguments where the screen needs them
 * and passes it to FpmScreens.open, and for most tests returning without an exception is the whole
 * check. The last test goes further: it types a card number containing a letter into the IC
 * reader's edit dialog and expects the number field to stay empty.
 */
package com.taltatec.fpm.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each screen opens over the main screen as the module shows it: the fragment shown, its view built. */
@RunWith(RobolectricTestRunner.class)
public class FpmDeviceScreensTest {

    private TaltaTecMainActivity main;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from a fresh login and a fresh main activity.
        main = (TaltaTecMainActivity) FpmScreens.login();
    }

    @Test
    public void opensHistoryRentFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.renthistory.HistoryRentFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensHistoryRentQueryFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.renthistory.HistoryRentQueryFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjRentHistoryFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.renthistory.v2.SjRentHistoryFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjRentHistoryQueryFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.renthistory.v2.SjRentHistoryQueryFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjRoomRentHistoryFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.renthistory.v2.SjRoomRentHistoryFragment();
        // The room rent history screen takes the house and room it shows through its arguments.
        // These keys use underscores, unlike the houseid key of the room-adding screen.
        Bundle args = new Bundle();
        args.putString("house_id", "1");
        args.putString("room_id", "1");
        args.putString("house_name", "1号楼");
        screen.setArguments(args);
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUnlockCardDetailDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockdevice.UnlockCardDetailDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUnlockCardRoomFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockdevice.UnlockCardRoomFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUnlockDevicesFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockdevice.UnlockDevicesFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjCertReaderDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockdevice.v2.SjCertReaderDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjEquipsDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockdevice.v2.SjEquipsDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjICReaderDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockdevice.v2.SjICReaderDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjRentCardListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockdevice.v2.SjRentCardListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUnlockPhotoCheckFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockrecord.v1.UnlockPhotoCheckFragment();
        Bundle args = new Bundle();
        // The photo check screen gets its record as a Serializable under the key
        // UnlockRecordModel, and an empty model is enough for the screen to open.
        args.putSerializable("UnlockRecordModel", new com.taltatec.fpm.bean.models.v1.UnlockRecordModel());
        screen.setArguments(args);
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUnlockRecordDetailDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockrecord.v1.UnlockRecordDetailDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUnlockRecordFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockrecord.v1.UnlockRecordFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensUnlockRecordQueryFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockrecord.v1.UnlockRecordQueryFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjUnlockHistoryDetailFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockrecord.v2.SjUnlockHistoryDetailFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjUnlockHistoryListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockrecord.v2.SjUnlockHistoryListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjUnlockHistoryQueryFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.unlockrecord.v2.SjUnlockHistoryQueryFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void icCardNumberTypedWithALetterLeavesTheCardAsItWas() {
        // open returns the shown fragment so its view can be clicked.
        DialogFragment screen = FpmScreens.open(main, new com.taltatec.fpm.ui.unlockdevice.v2.SjICReaderDialogFragment());
        // Clicking the card number row opens an edit dialog, which is then taken as the latest
        // dialog.
        screen.getView().findViewById(com.taltatec.fpm.core.R.id.ll_ic_card_num).performClick();
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) edit.findViewById(com.taltatec.fpm.core.R.id.content_edittext)).setText("12a4");
        // The typed value 12a4 mixes a letter into the digits, and OK submits it to the screen.
        edit.findViewById(com.taltatec.fpm.core.R.id.ok_button).performClick();

        // The number field started empty, so empty text after OK shows the value was refused
        // instead of stored.
        org.junit.Assert.assertEquals("", ((android.widget.TextView) screen.getView().findViewById(com.taltatec.fpm.core.R.id.ic_card_num)).getText().toString());
    }
}
