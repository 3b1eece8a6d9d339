/*
 * Robolectric tests that log in before each test and open screens over the main activity through
 * FpmScreens.open. Most tests build one DialogFragment, give a few of them the arguments they
 * read, and make no assertion of their own, so they fail only when opening or building the view
 * does. Two tests check behavior: one checks that an IC card number with a letter leaves the card
 * label empty. The other runs the community and room pickers of the rent history and blacklist
 * queries and compares the cached commIdList. The local tap matches list items by their model's
 * name, and progressShown reports whether a progress dialog is still up.
 */
package com.taltatec.fpm.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.AbsListView;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseProgressDialog;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.blacklist.BlackListQueryFragment;
import com.taltatec.fpm.ui.house.CommunityFragment;
import com.taltatec.fpm.ui.house.RoomSelectFragment;
import com.taltatec.fpm.ui.renthistory.HistoryRentQueryFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;
import stub.backend.Store;

/** Each screen opens over the main screen as the module shows it: the fragment shown, its view built. */
@RunWith(RobolectricTestRunner.class)
public class FpmDeviceScreensTest {

    private TaltaTecMainActivity main;

    @Before
    public void setUp() {
        // A fresh login for each test, so every screen opens over a newly built main activity.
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
        // The room history screen is given house and room arguments; the other screens here open
        // without any.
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
        // An empty UnlockRecordModel is passed under the key the photo check screen is given.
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
        DialogFragment screen = FpmScreens.open(main, new com.taltatec.fpm.ui.unlockdevice.v2.SjICReaderDialogFragment());
        screen.getView().findViewById(com.taltatec.fpm.core.R.id.ll_ic_card_num).performClick();
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) edit.findViewById(com.taltatec.fpm.core.R.id.content_edittext)).setText("12a4");
        edit.findViewById(com.taltatec.fpm.core.R.id.ok_button).performClick();

        org.junit.Assert.assertEquals("", ((android.widget.TextView) screen.getView().findViewById(com.taltatec.fpm.core.R.id.ic_card_num)).getText().toString());
    }

    @Test
    public void allCommunitiesChosenAfterPickedRoomsSearchTheDefaultCommunity() {
        // The house has only a shortname and commid 1; it is the house the community picker lists
        // under that shortname.
        Store store = BackendServer.start().store;
        Map<String, Object> house = new HashMap<>();
        house.put("shortname", "全选花园1栋");
        house.put("commid", 1);
        house = store.insert("fpm_houses", house);
        Map<String, Object> room = new HashMap<>();
        room.put("parentId", Integer.parseInt((String) house.get("id")));
        room.put("shortname", "301");
        store.insert("fpm_rooms", room);

        pickRoomThenAllCommunities(FpmScreens.open(main, new HistoryRentQueryFragment()));
        // The cache must hold the house's id in single quotes; for example, id "5" gives "'5'".
        // The same check is repeated for the blacklist query below.
        assertEquals("'" + house.get("id") + "'", FileService.getHistoryRentCache().getCommIdList());
        pickRoomThenAllCommunities(FpmScreens.open(main, new BlackListQueryFragment()));
        assertEquals("'" + house.get("id") + "'", FileService.getBlackListCache().getCommIdList());
    }

    /** Picks room 301 of the first house, then all communities, and searches once the default community has come. */
    private void pickRoomThenAllCommunities(DialogFragment query) {
        // Waits until the query's loading dialog has closed, so the click reaches a screen that
        // has finished its first load.
        FpmScreens.await(() -> !progressShown());
        query.getView().findViewById(R.id.select_community).performClick();
        tap(FpmScreens.await(() -> FpmScreens.shown(main, CommunityFragment.class).getView()).findViewById(R.id.id_list_view), "全选花园1栋");
        RoomSelectFragment picker = FpmScreens.shown(main, RoomSelectFragment.class);
        tap(FpmScreens.await(picker::getView).findViewById(R.id.gridview), "301");
        // Confirms the checked rooms. The community label must then name room 301.
        picker.getView().findViewById(R.id.select_checked).performClick();
        TextView community = query.getView().findViewById(R.id.community_tv);
        FpmScreens.await(() -> community.getText().toString().contains("301"));

        query.getView().findViewById(R.id.select_community).performClick();
        // Choosing all communities replaces the picked rooms. The search below runs only after the
        // progress dialog for that choice has closed.
        FpmScreens.await(() -> FpmScreens.shown(main, CommunityFragment.class).getView()).findViewById(R.id.select_all).performClick();
        FpmScreens.await(() -> !progressShown());
        query.getView().findViewById(R.id.search_button).performClick();
    }

    /** Taps the item (a house or a room) of the list that has the name. */
    private static void tap(android.view.View view, String name) {
        AbsListView list = (AbsListView) view;
        // Polls until an adapter holds a RoomModel or CommunityModel with the name and returns its
        // position; null keeps await polling. && binds tighter than ||, so the condition is two
        // whole alternatives.
        int item = FpmScreens.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object model = list.getAdapter().getItem(i);
                if (model instanceof RoomModel && name.equals(((RoomModel) model).getName())
                        || model instanceof CommunityModel && name.equals(((CommunityModel) model).getName())) return i;
            }
            return null;
        });
        // The click passes no view, with the position as both position and id.
        list.performItemClick(null, item, item);
    }

    private static boolean progressShown() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // isShowing is checked as well, because a dialog in the shown list may since have been
            // dismissed.
            if (dialog instanceof BaseProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }
}
