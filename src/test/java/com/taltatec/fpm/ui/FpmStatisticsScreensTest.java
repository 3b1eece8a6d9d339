/*
 * Robolectric tests that log in through FpmScreens.login before each test, then open one screen at
 * a time over the resulting TaltaTecMainActivity. Most tests pass as long as opening builds the
 * screen without throwing. A few screens are first given the arguments or the cached query they
 * read. The other tests drive FooterLoadListView paging: scrollToEnd fakes a scroll to the last
 * row followed by an idle state, and FpmScreens.await is given the list or network condition to
 * wait for. Two tests close a screen while its load is still pending, then let the main looper run
 * the late work.
 */
package com.taltatec.fpm.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.AbsListView;

import com.taltatec.fpm.core.R;
import com.taltatec.fpm.ui.widget.FooterLoadListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.Store;

/** Each screen opens over the main screen as the module shows it: the fragment shown, its view built. */
@RunWith(RobolectricTestRunner.class)
public class FpmStatisticsScreensTest {

    /**
     * The main screen that every test opens its screen over; setUp creates it anew, so no fragment
     * state carries from one test to the next.
     */
    private TaltaTecMainActivity main;

    @Before
    public void setUp() {
        // login hands back the launched activity as its base type, so it is cast to the main
        // activity whose fragment manager the tests use.
        main = (TaltaTecMainActivity) FpmScreens.login();
    }

    @Test
    public void opensTaltaTecUserConfigDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.TaltaTecUserConfigDialogFragment();
        // There is no assertion here or in the other opens tests, so they fail only if opening the
        // screen throws.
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
        // The arguments are set before the fragment is opened, since Android accepts setArguments
        // only before a fragment is added to a manager.
        Bundle args = new Bundle();
        args.putSerializable("grid_stat_params", new com.taltatec.fpm.bean.models.v2.GridStatisticsHouseQueryParams());
        screen.setArguments(args);
        FpmScreens.open(main, screen);
    }

    @Test
    public void gridHouseStatisticsClosedWithinTheFooterDelayStaysClosed() {
        DialogFragment screen = new com.taltatec.fpm.ui.bmfw.SjGridStatisticsHouseFragment();
        Bundle args = new Bundle();
        args.putSerializable("grid_stat_params", new com.taltatec.fpm.bean.models.v2.GridStatisticsHouseQueryParams());
        screen.setArguments(args);
        // open returns the fragment it was given, so its view can be searched for the paging list
        // straight away.
        FooterLoadListView list = FpmScreens.open(main, screen).getView().findViewById(R.id.id_list_view);
        // The first page must finish before the fake scroll, otherwise the scroll would land while
        // a load is already running.
        FpmScreens.await(() -> !list.isLoading());
        // the user scrolls down for more and closes the screen before the footer's delay ends
        scrollToEnd(list);
        // The close comes before the looper moves on, so the footer's delayed work is still queued
        // when the screen is gone.
        closeWithBackArrow(screen);
        // Runs the main looper for exactly the footer refresh duration read from resources, so any
        // delayed callback fires after the close; the test passes if none of that work throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(main.getResources().getInteger(R.integer.list_footer_header_refresh_duration)));
    }

    @Test
    public void cardListClosedBeforeItsPageAnswersStaysClosed() {
        // The screen is shown and committed by hand and then closed at once, so the page request
        // it starts is answered only after the screen is gone.
        DialogFragment screen = new com.taltatec.fpm.ui.unlockdevice.UnlockCardsFragment();
        Bundle args = new Bundle();
        args.putString("commId", "1");
        screen.setArguments(args);
        screen.show(main.getSupportFragmentManager(), screen.getClass().getSimpleName());
        main.getSupportFragmentManager().executePendingTransactions();
        closeWithBackArrow(screen);
        // the page's answer comes after the screen is gone
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waits until the dispatcher of the client behind OkHttpUtils has no running calls, so
        // every response is in before the looper runs.
        FpmScreens.await(() -> calls.runningCallsCount() == 0);
        // idle then runs whatever callbacks are waiting on the main looper, now against a closed
        // screen; the test passes if they do not throw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the screen's back arrow; the screen is gone at once. */
    private void closeWithBackArrow(DialogFragment screen) {
        android.view.ViewGroup bar = screen.getView().findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // A Toolbar's navigation arrow is an ImageButton child, and every ImageButton directly
            // under the bar is clicked, not only the first.
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
        }
        // Commits the dismissal now, so the screen's view is detached before the caller goes on.
        main.getSupportFragmentManager().executePendingTransactions();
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
        args.putString("house_name", "1");
        screen.setArguments(args);
        FpmScreens.open(main, screen);
    }

    @Test
    public void opensDeviceStateCountDialogFragment_statistics() {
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
        // The list takes its query as a string argument; "{}" is an empty JSON object.
        args.putString("param", "{}");
        screen.setArguments(args);
        FpmScreens.open(main, screen);
    }

    @Test
    public void footerListLoadsAgainAfterALoadThatEndsAtOnce() {
        // The view is built bare with the activity as its context and outside any screen, so only
        // its own scroll and load logic is exercised.
        FooterLoadListView list = new FooterLoadListView(main);
        // A one-slot array lets the lambda count loads, because a lambda can capture only
        // effectively final locals.
        int[] loads = {0};
        list.setOnLoadListener(() -> {
            loads[0]++;
            // refreshComplete runs inside the listener, so each load ends before
            // onScrollStateChanged returns.
            list.refreshComplete();
        });
        // There are two idle states with no scroll between them, and the expected count of 2 means
        // a load that ended at once must not block the next one.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }

    @Test
    public void rentCountListAsksForAFailedPageAgain() {
        // start hands back the stub backend, whose store holds the rows the screen's requests
        // read.
        Store store = BackendServer.start().store;
        // People and rents are cleared so the list holds only the 11 rents made below.
        store.list("fpm_people").clear();
        store.list("fpm_rents").clear();
        Map<String, Object> house = new HashMap<>();
        house.put("commid", 1);
        house = store.insert("fpm_houses", house);
        // Eleven rents go to one house; with ten rows on a page, as the wait below expects, the
        // second page holds exactly one row.
        for (int i = 1; i <= 11; i++) {
            Map<String, Object> user = new HashMap<>();
            user.put("name", "翻页住户" + i);
            // Adding 10 + i to the base string gives eleven distinct suffixes, 11 through 21.
            user.put("certno", "3502031990010100" + (10 + i));
            Map<String, Object> rent = new HashMap<>();
            rent.put("houseid", house.get("id"));
            rent.put("rentUser", user);
            store.insert("fpm_rents", rent);
        }
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v2.RentCountListFragment();
        Bundle args = new Bundle();
        args.putString("param", "{}");
        screen.setArguments(args);
        FooterLoadListView list = FpmScreens.open(main, screen).getView().findViewById(R.id.id_list_view);
        // The adapter also counts footer views, so they are subtracted to count data rows only; 10
        // means the first page is in.
        FpmScreens.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);

        // page 2 fails (the server turns the token down), then the user scrolls down again
        List<Map<String, Object>> tokens = new ArrayList<>(store.list("fpm_tokens"));
        store.list("fpm_tokens").clear();
        scrollToEnd(list);
        // Waits for the failed load to end, so the second scroll starts a fresh load.
        FpmScreens.await(() -> !list.isLoading());
        store.list("fpm_tokens").addAll(tokens);
        // With the tokens back, a new scroll must ask for page 2 again; 11 rows means the failed
        // page was neither skipped nor treated as done.
        scrollToEnd(list);
        FpmScreens.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 11);
    }

    private static void scrollToEnd(FooterLoadListView list) {
        // The count includes footer views, so the fake scroll covers the whole adapter.
        int count = list.getAdapter().getCount();
        // A first visible item of 0 with the visible count equal to the total reports the last
        // item as on screen; for example, 11 rows give first 0, visible 11, total 11.
        list.onScroll(list, 0, count, count);
        // The idle state that follows is what starts the next load.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void opensRentMapDialogFragment() {
        DialogFragment screen = new com.taltatec.fpm.ui.statistics.v2.RentMapDialogFragment();
        FpmScreens.open(main, screen);
    }

}
