/*
 * Opens each collection, check, guest and house screen of the module on top of a logged-in main
 * activity under Robolectric. setUp logs in through FpmScreens.login before every test and keeps
 * the main activity. Each test hands that activity to FpmScreens.open together with a new
 * fragment, and a test whose body is only that call passes as long as open returns without
 * throwing. Screens that need arguments get a Bundle set before opening. Two identity-card steps
 * are shown directly and watched until they close themselves, and the commit screen tests first
 * place a guest in FileService so the screen has data to show.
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
public class FpmCollectionScreensTest {

    /**
     * The logged-in main activity that every test opens its screen over; it is replaced in setUp
     * before each test.
     */
    private TaltaTecMainActivity main;

    @Before
    public void setUp() {
        // The cast throws ClassCastException if login lands on any other activity, which stops
        // every test in setUp before a screen is opened.
        main = (TaltaTecMainActivity) FpmScreens.login();
    }

    @Test
    public void opensBluetoothReaderDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.addcard.BluetoothReaderDialogFragment();
        // With no assertions in the test, passing only means open showed the fragment and built
        // its view without an exception; the same holds for every test below whose body is just an
        // open call.
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensNoneIDCardDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.addcard.NoneIDCardDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensReadICCardDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.addcard.ReadICCardDialogFragment();
        // Shown by hand instead of through open because the step closes itself at once; the tag
        // given here is the one looked up afterwards to see it gone.
        screen.show(main.getSupportFragmentManager(), "ReadICCardDialogFragment");
        // without an identity card read first, the step says so and closes
        FpmScreens.await(() -> main.getString(com.taltatec.fpm.core.R.string.must_be_read_idcard).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A null lookup by tag means the fragment manager no longer holds the dialog, so the step
        // dismissed itself after its toast.
        FpmScreens.await(() -> main.getSupportFragmentManager().findFragmentByTag("ReadICCardDialogFragment") == null);
    }

    @Test
    public void opensReadIDCardDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.addcard.ReadIDCardDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensRequiredDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.addcard.RequiredDialogFragment();
        // Same pattern as the IC card step: shown under its own tag so the later lookup can tell
        // when it has closed.
        screen.show(main.getSupportFragmentManager(), "RequiredDialogFragment");
        // without an identity card read first, the step says so and closes
        FpmScreens.await(() -> main.getString(com.taltatec.fpm.core.R.string.must_be_read_idcard).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        FpmScreens.await(() -> main.getSupportFragmentManager().findFragmentByTag("RequiredDialogFragment") == null);
    }

    @Test
    public void opensBlackListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.blacklist.BlackListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensBlackListQueryFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.blacklist.BlackListQueryFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensHouseCheckFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.check.HouseCheckFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensOwnerCheckFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.check.OwnerCheckFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensOwnerRegisterFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.check.OwnerRegisterFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjHouseCheckFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.check.SjHouseCheckFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensHouseAddDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.collection.HouseAddDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjHouseAddDialogFragmentNew() {
        DialogFragment screen = new com.taltatec.fpm.ui.collection.SjHouseAddDialogFragmentNew();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjRoomAddDialogFragmentNew() {
        DialogFragment screen = new com.taltatec.fpm.ui.collection.SjRoomAddDialogFragmentNew();
        // The room screen gets the house it belongs to through its arguments, keyed houseid and
        // housename, and they are set before open so they exist when the view is built.
        Bundle args = new Bundle();
        args.putString("houseid", "1");
        args.putString("housename", "1号楼");
        screen.setArguments(args);
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjUserAddCommitDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.collection.SjUserAddCommitDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjUserAddReadIDCardDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.collection.SjUserAddReadIDCardDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSjUserAddRequiredDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.collection.SjUserAddRequiredDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensDataMapPickerDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.dialog.DataMapPickerDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensSingleChoiceDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensGuestDetailDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.guest.GuestDetailDialogFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensGuestFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.guest.GuestFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensTenantListFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.guest.TenantListFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensTenantMainFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.guest.TenantMainFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensCommunityFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.house.CommunityFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensRoomFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.house.RoomFragment();
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensRoomSelectFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.house.RoomSelectFragment();
        FpmScreens.open(main, screen);
    }


    @Test
    public void opensAddCardCommitDialogFragmentWithTheGuestTheEarlierStepsRead() {
        // what the identity card and details steps leave for the commit step
        com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity guest = new com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity();
        guest.setName("林小梅");
        guest.setIdCard("11010519491231002X");
        // Stored before opening so the commit screen can find it when it builds its view; the name
        // check below reads it back from the screen.
        com.taltatec.fpm.storage.FileService.setGuestAddRequestJsonEntity(guest);

        // open returns the fragment it showed, which gives access to its built view.
        DialogFragment screen = FpmScreens.open(main, new com.taltatec.fpm.ui.addcard.AddCardCommitDialogFragment());

        // The name TextView must show the stored guest's name, so the screen read the entity from
        // FileService instead of starting empty.
        org.junit.Assert.assertEquals("林小梅", ((android.widget.TextView) screen.getView().findViewById(com.taltatec.fpm.core.R.id.name)).getText().toString());
    }

    @Test
    public void guestsHeadPhotoOpensEnlargedWithThePhotoShown() {
        com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity guest = new com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity();
        guest.setName("林小梅");
        guest.setIdCard("11010519491231002X");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8 by 8 ARGB bitmap compressed to PNG at quality 100 gives a small but valid image for
        // the head photo.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // HeadImg is a public field that holds the photo as Base64 text of those PNG bytes.
        guest.HeadImg = android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.DEFAULT);
        com.taltatec.fpm.storage.FileService.setGuestAddRequestJsonEntity(guest);
        DialogFragment screen = FpmScreens.open(main, new com.taltatec.fpm.ui.addcard.AddCardCommitDialogFragment());

        // Clicking the head image opens the enlarged preview as a dialog.
        screen.getView().findViewById(com.taltatec.fpm.core.R.id.image_head).performClick();

        // The most recently shown dialog is taken as the preview, so any dialog shown after the
        // click would be picked up instead.
        android.app.Dialog preview = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // hasImage confirms the preview's scale view was given an image, which means the Base64
        // photo reached it.
        org.junit.Assert.assertTrue(((com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) preview.findViewById(com.taltatec.fpm.core.R.id.scale_image)).hasImage());
    }
}
