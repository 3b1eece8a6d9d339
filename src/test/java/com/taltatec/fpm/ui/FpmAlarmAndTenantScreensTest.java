/*
 * Robolectric tests that drive the module's screens from the logged-in main activity against the
 * rows of a BackendServer store. Each test inserts houses, rooms, tenants or alarms into the
 * store's tables and opens a screen through the menu dialog or the main menu grid. It then taps
 * rows found by their visible text and uses FpmScreens.await to wait until a list, dialog or toast
 * shows the expected values, or until the store's maps reflect the change. The helpers share the
 * store and the main activity that main() logs in lazily. Several tests take the activity through
 * pause, saved state and resume, so pickers and dialogs must survive that.
 */
package com.taltatec.fpm.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatec.fpm.core.R;
import com.taltatec.fpm.ui.alarm.v1.AlarmMainTabActivity;
import com.taltatec.fpm.ui.alarm.v2.SjAlarmFaceDetailsListFragment;
import com.taltatec.fpm.ui.bmfw.SjBmfwGridPoliceDialogFragment;
import com.taltatec.fpm.ui.blacklist.BlackListFragment;
import com.taltatec.fpm.ui.blacklist.BlackListQueryFragment;
import com.taltatec.fpm.ui.bmfw.SjGridStatisticsHouseFragment;
import com.taltatec.fpm.ui.bmfw.SjGridStatisticsQueryFragment;
import com.taltatec.fpm.ui.collection.SjHouseAddDialogFragmentNew;
import com.taltatec.fpm.ui.dialog.DataMapPickerDialogFragment;
import com.taltatec.fpm.ui.dialog.OwnerDialogFragment;
import com.taltatec.fpm.ui.dialog.SexDialogFragment;
import com.taltatec.fpm.ui.guest.GuestDetailDialogFragment;
import com.taltatec.fpm.ui.guest.GuestFragment;
import com.taltatec.fpm.ui.guest.TenantListFragment;
import com.taltatec.fpm.ui.guest.TenantMainFragment;
import com.taltatec.fpm.ui.house.CommunityFragment;
import com.taltatec.fpm.ui.house.RoomFragment;
import com.taltatec.fpm.ui.renthistory.v2.SjRentHistoryFragment;
import com.taltatec.fpm.ui.renthistory.v2.SjRentHistoryQueryFragment;
import com.taltatec.fpm.ui.renthistory.v2.SjRoomRentHistoryFragment;
import com.taltatec.fpm.ui.statistics.v2.RentCountDialogFragment;
import com.taltatec.fpm.ui.statistics.v2.RentCountListFragment;
import com.taltatec.fpm.ui.unlockdevice.v2.SjRentCardListFragment;
import com.google.zxing.client.sjnet.CaptureFragmentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.Store;

/** The module's screens, opened from its menu, with houses, rooms, tenants and alarms made up in the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FpmAlarmAndTenantScreensTest {

    /**
     * JUnit builds a new instance for each test, so start() runs once per test. The screens then
     * show whatever the helpers insert into this store.
     */
    private final Store store = BackendServer.start().store;

    /**
     * Filled on the first call to main(). Some tests overwrite it with the activity of their own
     * controller, so that FpmScreens.shown and openFromGrid look for fragments there.
     */
    private TaltaTecMainActivity main;

    /** Each test makes up its own houses, tenants and alarms (the stand-in lives as long as the class). */
    @Before
    public void clearMadeUpData() {
        // Empties the eight fpm_ tables that the helpers below fill, so a screen's rows come only
        // from the current test. Clearing each list in place also keeps the maps returned by
        // earlier inserts out of the screens.
        for (String kind : new String[]{"houses", "rooms", "rents", "rents_left", "people", "alarms_face", "alarms_card", "alarms_account"}) {
            store.list("fpm_" + kind).clear();
        }
    }

    /** Logs in once a test, as the older main screen opens the module. */
    private TaltaTecMainActivity main() {
        // Logs in on the first call only. Later calls in the same test reuse the activity, so
        // tests that need the login before anything else call main() first.
        if (main == null) main = (TaltaTecMainActivity) FpmScreens.login();
        return main;
    }

    private void openMenu(int entry) {
        // The entry is a view id inside the menu dialog, such as R.id.id_onAlarmMessageClick. The
        // click waits until the dialog's view has been built.
        SjBmfwGridPoliceDialogFragment menu = FpmScreens.shown(main(), SjBmfwGridPoliceDialogFragment.class);
        FpmScreens.await(menu::getView).findViewById(entry).performClick();
    }

    /**
     * commid 1 puts every house in the same community. The returned map is the stored row, whose
     * "id" comes back as a String and is parsed wherever a number is needed.
     */
    private Map<String, Object> house(String name) {
        Map<String, Object> house = new HashMap<>();
        house.put("name", name);
        house.put("shortname", name);
        house.put("commid", 1);
        house.put("roomcount", 1);
        return store.insert("fpm_houses", house);
    }

    private Map<String, Object> room(Map<String, Object> house, String name) {
        Map<String, Object> room = new HashMap<>();
        // The house's id is a String in the store but the room keeps it as an int; for example, id
        // "3" becomes parentId 3.
        room.put("parentId", Integer.parseInt((String) house.get("id")));
        room.put("name", name);
        room.put("shortname", name);
        room.put("rentcount", 1);
        return store.insert("fpm_rooms", room);
    }

    /** A tenant of the room as the stand-in keeps one registered through the module: person, rent and card. */
    private Map<String, Object> tenant(Map<String, Object> house, Map<String, Object> room, String name, String certNo, String sex) {
        Map<String, Object> user = new HashMap<>();
        user.put("name", name);
        user.put("certno", certNo);
        user.put("sex", sex);
        user.put("telPhone", "13900000000");
        user.put("address", "福建省厦门市");
        Map<String, Object> person = store.insert("fpm_people", user);
        // The numeric id goes into the same map that becomes rentUser below. A test can therefore
        // read the person's fields, such as description, through the returned rent.
        user.put("id", Integer.parseInt((String) person.get("id")));
        Map<String, Object> rent = new HashMap<>();
        rent.put("houseid", house.get("id"));
        rent.put("roomid", Integer.parseInt((String) room.get("id")));
        rent.put("housename", house.get("name"));
        rent.put("roomname", room.get("name"));
        rent.put("rentname", name);
        rent.put("rentphone", "13900000000");
        // The check-in time is the current moment, formatted with Locale.ROOT so the digits stay
        // ASCII whatever the default locale is.
        rent.put("crttime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
        rent.put("rentUser", user);
        Map<String, Object> stored = store.insert("fpm_rents", rent);
        // The rent's id is rewritten as an int in the stored map itself. The card's relaid and the
        // screens read it as a number.
        stored.put("id", Integer.parseInt((String) stored.get("id")));
        Map<String, Object> card = new HashMap<>();
        card.put("cardmac", "A1B2C3D4");
        card.put("cardno", "0001");
        card.put("cardmedium", 1);
        card.put("cardtype", 3);
        card.put("relaid", stored.get("id"));
        // The card list is attached to the stored rent after the insert, so it lives in the
        // store's row. A mutable ArrayList lets the app update the card, such as its lockstatus,
        // in place.
        stored.put("cardList", new java.util.ArrayList<>(java.util.List.of(card)));
        return stored;
    }

    private void alarm(String kind, Map<String, Object> house, String... fields) {
        Map<String, Object> alarm = new HashMap<>();
        alarm.put("houseId", house.get("id"));
        // Fields come as name-value pairs: ("count", "3") puts count to "3". An odd count of
        // arguments throws at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) alarm.put(fields[i], fields[i + 1]);
        // The table is picked by kind, so "face" goes to fpm_alarms_face, one of the tables
        // cleared before each test.
        store.insert("fpm_alarms_" + kind, alarm);
    }

    /** The text of every row the list shows. */
    private static String rows(android.widget.AbsListView list) {
        StringBuilder text = new StringBuilder();
        // Each row is built fresh from the adapter with no view to reuse, so the text reflects the
        // adapter's data rather than what is on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) text(list.getAdapter().getView(i, null, list), text);
        return text.toString();
    }

    private static void text(View view, StringBuilder text) {
        // Buttons and edit fields extend TextView, so their labels are collected too, each
        // followed by a newline. Container views are then walked depth-first.
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Taps the row of the list (or grid) that shows the text. */
    private static void tap(android.widget.AbsListView list, String shown) {
        // Waits until an adapter exists and some row shows the text. The loop below then always
        // finds a row and never falls through silently.
        FpmScreens.await(() -> list.getAdapter() != null && rows(list).contains(shown));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            text(list.getAdapter().getView(i, null, list), row);
            if (row.toString().contains(shown)) {
                // The click carries a freshly built row view, with both position and id set to the
                // row index rather than the adapter's item id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
    }

    /** Clicks the view of the list's row that shows the text. */
    private static void clickInRow(android.widget.AbsListView list, String shown, int viewId) {
        FpmScreens.await(() -> list.getAdapter() != null && rows(list).contains(shown));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            text(row, text);
            if (text.toString().contains(shown)) {
                // The click goes to a child of a freshly built row, not to a view attached to the
                // list. It works only because the adapter binds that child's listener in getView.
                row.findViewById(viewId).performClick();
                return;
            }
        }
    }

    /** The main screen's menu grid (under the role's menu): the entry at the position. */
    private <F extends Fragment> F openFromGrid(int position, Class<F> screen) {
        android.widget.GridView grid = main().findViewById(R.id.menu_grid);
        // The grid item is clicked with no view. Positions count from zero; the tests use 0 for
        // tenants, 1 for communities, 8 for the blacklist query and 9 for user settings.
        grid.performItemClick(null, position, position);
        return FpmScreens.shown(main, screen);
    }

    private static String dialogText() {
        StringBuilder text = new StringBuilder();
        // Only the latest dialog is read, so text from an earlier dialog still on screen is not
        // seen.
        text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    /** Confirms the dialog that asks the question. */
    private static void confirm(String question) {
        FpmScreens.await(() -> dialogText().contains(question));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog may be either the support-library or the framework AlertDialog, and
        // each exposes its positive button through its own class.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Lets time pass, so the screens take the next tap as a new one. */
    private static void later() {
        // Runs the main looper for two seconds of simulated time, so delayed posts run and the
        // screens' click debounce has passed before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static ListView listOf(Fragment screen) {
        // Returns null while the fragment has no view, which keeps await polling until the view is
        // built.
        return FpmScreens.await(() -> screen.getView() == null ? null : (ListView) screen.getView().findViewById(R.id.id_list_view));
    }

    private static String awaitRows(ListView list, String expected) {
        // Returns the full text only once it contains the expected value, so callers can run
        // further checks on every row.
        return FpmScreens.await(() -> rows(list).contains(expected) ? rows(list) : null);
    }

    @Test
    public void alarmTabsListTheHousesOfTheirAlarmsAndTheAlarmsShowTheirValues() {
        Map<String, Object> faceHouse = house("湖滨一号楼");
        Map<String, Object> cardHouse = house("湖滨二号楼");
        Map<String, Object> accountHouse = house("湖滨三号楼");
        // A house with no alarms must appear in none of the three tabs.
        house("没有报警的楼");
        alarm("face", faceHouse, "commName", "湖里社区", "houseName", "湖滨一号楼", "statDate", "2024-05-01", "count", "3");
        alarm("face", faceHouse, "commName", "湖里社区", "houseName", "湖滨一号楼", "statDate", "2024-05-02", "count", "1");
        alarm("card", cardHouse);
        alarm("account", accountHouse);
        openMenu(R.id.id_onAlarmMessageClick);
        // This menu entry starts AlarmMainTabActivity through an Intent instead of showing a
        // fragment, so the test builds that activity itself from the started Intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        AlarmMainTabActivity tabs = Robolectric.buildActivity(AlarmMainTabActivity.class, started).setup().get();
        ViewPager pager = tabs.findViewById(R.id.vp);

        // Page order is face, card, account, matching the alarm kind inserted for each house.
        String[] expected = {"湖滨一号楼", "湖滨二号楼", "湖滨三号楼"};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            Fragment tab = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
            String shown = awaitRows(listOf(tab), expected[page]);
            assertTrue(shown, !shown.contains("没有报警的楼"));
        }

        // the face tab's house opens its alarms, each with its values
        pager.setCurrentItem(0);
        tap(listOf(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)), "湖滨一号楼");
        String alarms = awaitRows(listOf(FpmScreens.shown(tabs, SjAlarmFaceDetailsListFragment.class)), "2024-05-02");
        // Both face alarms appear. One is awaited by its stat date, and the other is checked by
        // its date and its count shown after ": ". The community and house names are joined by a
        // space.
        assertTrue(alarms, alarms.contains("湖里社区 湖滨一号楼") && alarms.contains(": 3") && alarms.contains("2024-05-01"));
    }

    @Test
    public void aRoomsGuestIsEditedHisCardLockedAndWhenHeLeavesTheHistoriesKeepHim() {
        Map<String, Object> house = house("海景花园1栋");
        // Sex "1" is the value later shown as 男 in the room history.
        Map<String, Object> rent = tenant(house, room(house, "101"), "陈冬", "350203199001010014", "1");
        tap(listOf(openFromGrid(1, CommunityFragment.class)), "海景花园1栋");
        RoomFragment rooms = FpmScreens.shown(main, RoomFragment.class);
        tap(FpmScreens.await(() -> rooms.getView() == null ? null : (android.widget.GridView) rooms.getView().findViewById(R.id.gridview)), "101");
        GuestFragment guests = FpmScreens.shown(main, GuestFragment.class);
        ListView guestList = listOf(guests);

        // the check-in reason picker offers the code table; the choice is saved with the guest
        tap(guestList, "陈冬");
        GuestDetailDialogFragment detail = FpmScreens.shown(main, GuestDetailDialogFragment.class);
        FpmScreens.await(() -> ((TextView) detail.getView().findViewById(R.id.name)).getText().toString().contains("陈冬"));
        detail.getView().findViewById(R.id.zjsy).performClick();
        // Picks the second item of the code table. The await that follows checks that the choice
        // reaches the store as description "2" on the rent's person.
        FpmScreens.pick(main, DataMapPickerDialogFragment.class, 1);
        FpmScreens.await(() -> "2".equals(((Map<?, ?>) rent.get("rentUser")).get("description")));
        detail.dismiss();

        // his card is locked
        later();
        clickInRow(guestList, "陈冬", R.id.action_card_list);
        later();
        clickInRow(listOf(FpmScreens.shown(main, SjRentCardListFragment.class)), "A1B2C3D4", R.id.action_card_status_lock);
        confirm("Card status lock unlock title");
        FpmScreens.await(() -> "Operation success".equals(ShadowToast.getTextOfLatestToast()));
        // The lock shows up in the store's card map inside the rent's cardList, which the app has
        // updated in place.
        assertTrue("1".equals(((Map<?, ?>) ((java.util.List<?>) rent.get("cardList")).get(0)).get("lockstatus")));

        // he leaves: the room's history lists him, the rent history his check-in and check-out
        later();
        clickInRow(guestList, "陈冬", R.id.action_unregister_card);
        confirm("Alert unregister card");
        // Unregistering removes the rent from fpm_rents. The wait ends once no rent carries the
        // tenant's name.
        FpmScreens.await(() -> store.find("fpm_rents", "rentname", "陈冬") == null);
        later();
        guests.getView().findViewById(R.id.action_rent_history).performClick();
        String left = awaitRows(listOf(FpmScreens.shown(main, SjRoomRentHistoryFragment.class)), "陈冬");
        // The room history row shows the sex as 男 and today's date, formatted the same way the
        // check-in time was written.
        assertTrue(left, left.contains("男") && left.contains(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date())));

        later();
        openMenu(R.id.id_onHistoryRentClick);
        SjRentHistoryQueryFragment query = FpmScreens.shown(main, SjRentHistoryQueryFragment.class);
        FpmScreens.await(query::getView).findViewById(R.id.search_button).performClick();
        String history = awaitRows(listOf(FpmScreens.shown(main, SjRentHistoryFragment.class)), "陈冬");
        // The searched history lists the tenant at least twice: the first and last positions of
        // the name differ only then.
        assertTrue(history, history.indexOf("陈冬") != history.lastIndexOf("陈冬"));
    }

    @Test
    public void statisticsCountTheCommunitysTenantsAndTheGridsCollections() {
        Map<String, Object> house = house("统计花园1栋");
        Map<String, Object> room = room(house, "201");
        tenant(house, room, "王建国", "350203199001010030", "1");
        // Two tenants in one room, with sex "1" and "2", so the sex filter below leaves one of
        // them.
        tenant(house, room, "李秀英", "350203199202020048", "2");
        openMenu(R.id.id_onStatisticClick);
        View form = FpmScreens.await(FpmScreens.shown(main, RentCountDialogFragment.class)::getView);
        form.findViewById(R.id.search_button).performClick();
        // With no filter the result dialog must show "2 100". After picking the first owner choice
        // and the second sex choice, it must show "1 50".
        FpmScreens.await(() -> dialogText().contains("Guest statistic result: 2 100"));
        form.findViewById(R.id.select_owner_guest).performClick();
        FpmScreens.pick(main, OwnerDialogFragment.class, 0);
        form.findViewById(R.id.select_sex).performClick();
        FpmScreens.pick(main, SexDialogFragment.class, 1);
        form.findViewById(R.id.search_button).performClick();

        String result = FpmScreens.await(() -> dialogText().contains("Guest statistic result") ? dialogText() : null);
        assertTrue(result, result.contains("Guest statistic result: 1 50"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_detail).performClick();
        String men = awaitRows(listOf(FpmScreens.shown(main, RentCountListFragment.class)), "王建国");
        // The detail list must hold only the tenant who matches the filters.
        assertTrue(men, !men.contains("李秀英"));

        later();
        openMenu(R.id.id_onGridCollStatistics);
        SjGridStatisticsQueryFragment grid = FpmScreens.shown(main, SjGridStatisticsQueryFragment.class);
        FpmScreens.await(grid::getView).findViewById(R.id.search_button).performClick();
        // The grid collection count must read 2, one for each tenant inserted above. The house
        // list must show that count after ": ".
        FpmScreens.await(() -> ((TextView) grid.getView().findViewById(R.id.countOfGrid)).getText().toString().equals("Coll grid: 2"));
        grid.getView().findViewById(R.id.search_button_2).performClick();
        String houses = awaitRows(listOf(FpmScreens.shown(main, SjGridStatisticsHouseFragment.class)), "统计花园1栋");
        assertTrue(houses, houses.contains(": 2"));
    }

    @Test
    public void repairEntryOffersTheLineTheServerSets() {
        openMenu(R.id.id_onRepairClick);
        // The toast shows the phone number that BackendServer serves for repairs.
        FpmScreens.await(() -> "Call phone: 0592-5550000".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tenantListAndBlackListAnswerOnTheOldPaths() {
        Map<String, Object> house = house("旧路径花园");
        tenant(house, room(house, "301"), "赵六", "350203199001010057", "1");
        Map<String, Object> wanted = new HashMap<>();
        wanted.put("Name", "钱七");
        wanted.put("MsgTitle", "重点人员入住");
        wanted.put("FullAddress", "旧路径花园301");
        // The blacklist entry is stamped one hour (3600000 ms) before now.
        wanted.put("MsgTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date(System.currentTimeMillis() - 3600000)));
        store.insert("fpm_blacklist", wanted);

        tap(listOf(openFromGrid(0, TenantMainFragment.class)), "旧路径花园");
        awaitRows(listOf(FpmScreens.shown(main, TenantListFragment.class)), "赵六");

        later();
        BlackListQueryFragment query = openFromGrid(8, BlackListQueryFragment.class);
        FpmScreens.await(query::getView).findViewById(R.id.search_button).performClick();
        awaitRows(listOf(FpmScreens.shown(main, BlackListFragment.class)), "钱七");
    }

    @Test
    public void houseScanLooksTheStandardAddressUpWhereTheSettingPoints() {
        Map<String, Object> address = new HashMap<>();
        address.put("systemid", "SYS001");
        address.put("ssqx", "湖里区");
        address.put("dzmc", "海景路1号");
        address.put("xzgx", "湖里街道");
        address.put("dzbm", "350206001001");
        address.put("mapx", "118.08");
        address.put("mapy", "24.48");
        store.insert("fpm_standard_addresses", address);
        openMenu(R.id.id_onUserCollection);
        SjHouseAddDialogFragmentNew form = FpmScreens.shown(main, SjHouseAddDialogFragmentNew.class);
        TextView shown = FpmScreens.await(form::getView).findViewById(R.id.cj_address);

        form.getView().findViewById(R.id.btn_cj_scan).performClick();
        // Feeds the capture dialog a decoded link whose id parameter equals the inserted row's
        // systemid. The form must then show that row's address name.
        FpmScreens.shown(main, CaptureFragmentDialog.class).onDecoded("http://dz.example/qr?id=SYS001");
        FpmScreens.await(() -> shown.getText().toString().contains("海景路1号"));
    }

    @Test
    public void tenantListLeftWhileItsFirstPageLoadsListsItOnReturn() throws InterruptedException {
        house("暂停花园");
        org.robolectric.android.controller.ActivityController<TaltaTecMainActivity> controller =
                Robolectric.buildActivity(TaltaTecMainActivity.class, main().getIntent()).setup();
        // Opens the screen in a second activity built from main's Intent, whose lifecycle the
        // controller drives.
        TenantMainFragment screen = FpmScreens.open(controller.get(), new TenantMainFragment());
        android.os.Looper looper = android.os.Looper.getMainLooper();
        // the footer's delay passes and the first page is asked for; the user leaves before it answers
        shadowOf(looper).idleFor(java.time.Duration.ofMillis(main.getResources().getInteger(R.integer.list_footer_header_refresh_duration)));
        controller.pause();
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(looper).isIdle() && System.currentTimeMillis() < end) Thread.sleep(5);
        // Runs the posted answer while paused. After resume the list must still show the house.
        shadowOf(looper).idle();

        controller.resume();
        awaitRows(listOf(screen), "暂停花园");
    }

    @Test
    public void userSettingsWithoutAStoredRoleShowTheUsersRoleAndOpenItsPicker() {
        main();
        // Clears the stored role after login, so the settings screen has to show the role from the
        // logged-in user instead.
        com.taltatec.fpm.storage.FileService.setRoleBean(null);
        TaltaTecUserConfigDialogFragment config = openFromGrid(9, TaltaTecUserConfigDialogFragment.class);
        View form = FpmScreens.await(config::getView);
        FpmScreens.await(() -> "网格员".equals(((TextView) form.findViewById(R.id.role_tv)).getText().toString()));

        later();
        form.findViewById(R.id.select_role).performClick();
        // The role picker is a child fragment of the settings dialog, found by its tag.
        FpmScreens.await(() -> config.getChildFragmentManager().findFragmentByTag("SingleChoiceDialogFragment"));
    }

    @Test
    public void aGuestsRoomPickerLeftInTheBackgroundStillSendsTheChange() {
        Map<String, Object> house = house("换房花园1栋");
        tenant(house, room(house, "101"), "周换", "350203199001010065", "1");
        room(house, "102");
        org.robolectric.android.controller.ActivityController<TaltaTecMainActivity> controller =
                Robolectric.buildActivity(TaltaTecMainActivity.class, main().getIntent()).setup();
        // From here on, helpers look for fragments in the controller's activity, which the test
        // takes to the background.
        main = controller.get();
        tap(listOf(openFromGrid(1, CommunityFragment.class)), "换房花园1栋");
        RoomFragment rooms = FpmScreens.shown(main, RoomFragment.class);
        tap(FpmScreens.await(() -> rooms.getView() == null ? null : (android.widget.GridView) rooms.getView().findViewById(R.id.gridview)), "101");
        clickInRow(listOf(FpmScreens.shown(main, GuestFragment.class)), "周换", R.id.action_rent_change_room);
        // The picker is a second RoomFragment, so the wait holds out for one that differs from the
        // first room grid.
        RoomFragment picker = FpmScreens.await(() -> FpmScreens.shown(main, RoomFragment.class) != rooms ? FpmScreens.shown(main, RoomFragment.class) : null);
        android.widget.GridView grid = FpmScreens.await(() -> picker.getView() == null ? null : (android.widget.GridView) picker.getView().findViewById(R.id.gridview));
        FpmScreens.await(() -> grid.getAdapter() != null && rows(grid).contains("102"));

        // the app goes to the background with the picker open: its saved state is written out
        toTheBackgroundAndBack(controller);

        tap(grid, "102");
        FpmScreens.await(() -> main.getString(R.string.guest_info_update_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBlackListRoomPickerLeftInTheBackgroundStillSetsTheRooms() {
        Map<String, Object> house = house("黑名单花园1栋");
        room(house, "201");
        org.robolectric.android.controller.ActivityController<TaltaTecMainActivity> controller =
                Robolectric.buildActivity(TaltaTecMainActivity.class, main().getIntent()).setup();
        main = controller.get();
        BlackListQueryFragment query = openFromGrid(8, BlackListQueryFragment.class);
        FpmScreens.await(query::getView).findViewById(R.id.select_community).performClick();
        tap(listOf(FpmScreens.shown(main, CommunityFragment.class)), "黑名单花园1栋");
        com.taltatec.fpm.ui.house.RoomSelectFragment picker = FpmScreens.shown(main, com.taltatec.fpm.ui.house.RoomSelectFragment.class);
        android.widget.GridView grid = FpmScreens.await(() -> picker.getView() == null ? null : (android.widget.GridView) picker.getView().findViewById(R.id.gridview));
        FpmScreens.await(() -> grid.getAdapter() != null && rows(grid).contains("201"));

        // the app goes to the background with the picker open: its saved state is written out
        toTheBackgroundAndBack(controller);

        // the user checks room 201 and confirms the checked rooms
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Items are matched by the RoomModel's name rather than by row text. Each match is
            // clicked with no view, which checks it in the picker.
            if ("201".equals(((com.taltatec.fpm.bean.models.v1.RoomModel) grid.getAdapter().getItem(i)).getName())) grid.performItemClick(null, i, i);
        }
        picker.getView().findViewById(R.id.select_checked).performClick();
        TextView community = query.getView().findViewById(R.id.community_tv);
        FpmScreens.await(() -> community.getText().toString().contains("201"));
    }

    private static void toTheBackgroundAndBack(org.robolectric.android.controller.ActivityController<TaltaTecMainActivity> controller) {
        android.os.Bundle state = new android.os.Bundle();
        // Saves state the same way a pause and stop would, into a Bundle the test holds.
        controller.pause().saveInstanceState(state).stop();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writing the Bundle to a Parcel throws if any saved value cannot be parceled. This is how
        // a picker's unparcelable state fails the test.
        parcel.writeBundle(state);
        parcel.recycle();
        controller.start().resume();
    }

    @Test
    public void aSingleChoiceDialogRecreatedWithoutItsChoicesCloses() {
        org.robolectric.android.controller.ActivityController<TaltaTecMainActivity> controller =
                Robolectric.buildActivity(TaltaTecMainActivity.class, main().getIntent()).setup();
        com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment.Builder builder = new com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment.Builder();
        builder.setTitle("角色");
        builder.setItems(new String[]{"网格员", "民警"});
        FpmScreens.open(controller.get(), builder.create());
        // Destroys and rebuilds the activity from saved state. The recreated dialog no longer has
        // its items and must remove itself.
        controller.recreate();
        FpmScreens.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("SingleChoiceDialogFragment") == null);
    }

    @Test
    public void aGuestRowReusedAfterAGuestWithoutCardShowsTheCardNumber() {
        Map<String, Object> house = house("复用花园1栋");
        Map<String, Object> room = room(house, "102");
        // The first tenant has an empty cert number, so his row hides the cert field.
        tenant(house, room, "无证客", "", "1");
        tenant(house, room, "有证客", "350203199001010014", "1");
        tap(listOf(openFromGrid(1, CommunityFragment.class)), "复用花园1栋");
        RoomFragment rooms = FpmScreens.shown(main, RoomFragment.class);
        tap(FpmScreens.await(() -> rooms.getView() == null ? null : (android.widget.GridView) rooms.getView().findViewById(R.id.gridview)), "102");
        ListView guests = listOf(FpmScreens.shown(main, GuestFragment.class));
        awaitRows(guests, "有证客");

        // Finds the cert-less guest's adapter position from the order of the names in the rows'
        // text, since the adapter may list the two in either order.
        int without = rows(guests).indexOf("无证客") < rows(guests).indexOf("有证客") ? 0 : 1;
        View row = guests.getAdapter().getView(without, null, guests);
        assertTrue(row.findViewById(R.id.tr_cert_no).getVisibility() != View.VISIBLE);
        // Passes the row built for the cert-less guest back as the view to reuse. The adapter must
        // make the cert field visible again for the other guest.
        row = guests.getAdapter().getView(1 - without, row, guests);
        assertTrue(row.findViewById(R.id.tr_cert_no).getVisibility() == View.VISIBLE);
    }
}
