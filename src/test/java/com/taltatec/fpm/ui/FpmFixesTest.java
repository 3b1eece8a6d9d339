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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.Store;

/** The module's screens, opened from its menu, with houses, rooms, tenants and alarms made up in the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FpmFixesTest {

    private final Store store = BackendServer.start().store;

    private TaltaTecMainActivity main;

    private View openMenu(int entry) {
        main = (TaltaTecMainActivity) FpmScreens.login();
        SjBmfwGridPoliceDialogFragment menu = FpmScreens.shown(main, SjBmfwGridPoliceDialogFragment.class);
        FpmScreens.await(menu::getView).findViewById(entry).performClick();
        return menu.getView();
    }

    private Map<String, Object> house(String name) {
        Map<String, Object> house = new HashMap<>();
        house.put("name", name);
        house.put("shortname", name);
        house.put("commid", 1);
        house.put("roomcount", 1);
        return store.insert("fpm_houses", house);
    }

    private void alarm(String kind, Map<String, Object> house, String... fields) {
        Map<String, Object> alarm = new HashMap<>();
        alarm.put("houseId", house.get("id"));
        for (int i = 0; i < fields.length; i += 2) alarm.put(fields[i], fields[i + 1]);
        store.insert("fpm_alarms_" + kind, alarm);
    }

    /** The text of every row the list shows. */
    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) text(list.getAdapter().getView(i, null, list), text);
        return text.toString();
    }

    private static void text(View view, StringBuilder text) {
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static ListView listOf(Fragment screen) {
        return FpmScreens.await(() -> screen.getView() == null ? null : (ListView) screen.getView().findViewById(R.id.id_list_view));
    }

    private static String awaitRows(ListView list, String expected) {
        return FpmScreens.await(() -> rows(list).contains(expected) ? rows(list) : null);
    }

    @Test
    public void alarmTabsListTheHousesOfTheirAlarmsAndTheAlarmsShowTheirValues() {
        Map<String, Object> faceHouse = house("湖滨一号楼");
        Map<String, Object> cardHouse = house("湖滨二号楼");
        Map<String, Object> accountHouse = house("湖滨三号楼");
        house("没有报警的楼");
        alarm("face", faceHouse, "commName", "湖里社区", "houseName", "湖滨一号楼", "statDate", "2024-05-01", "count", "3");
        alarm("face", faceHouse, "commName", "湖里社区", "houseName", "湖滨一号楼", "statDate", "2024-05-02", "count", "1");
        alarm("card", cardHouse);
        alarm("account", accountHouse);
        openMenu(R.id.id_onAlarmMessageClick);
        Intent started = shadowOf(main).getNextStartedActivity();
        AlarmMainTabActivity tabs = Robolectric.buildActivity(AlarmMainTabActivity.class, started).setup().get();
        ViewPager pager = tabs.findViewById(R.id.vp);

        String[] expected = {"湖滨一号楼", "湖滨二号楼", "湖滨三号楼"};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            Fragment tab = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
            String shown = awaitRows(listOf(tab), expected[page]);
            assertTrue(shown, !shown.contains("没有报警的楼"));
        }

        // the face tab's house opens its alarms, each with its values
        pager.setCurrentItem(0);
        ListView faceHouses = listOf(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0));
        faceHouses.performItemClick(null, 0, 0);
        String alarms = awaitRows(listOf(FpmScreens.shown(tabs, SjAlarmFaceDetailsListFragment.class)), "2024-05-02");
        assertTrue(alarms, alarms.contains("湖里社区 湖滨一号楼") && alarms.contains(": 3") && alarms.contains("2024-05-01"));
    }
}
