/*
 * Opens more of the module's activities with Robolectric and checks what each one shows. In three
 * of the four tests, FpmScreens.login first takes the module through its login, and the activity
 * is then built from an Intent whose context is the resulting main activity. The checks are the
 * alarm tab bar, the card reader package's main screen and menu, the community search that returns
 * its pick as a result, and the house checker's first fragment.
 */
package com.taltatec.fpm.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Menu;

import com.flyco.tablayout.SlidingTabLayout;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.ui.alarm.v1.AlarmMainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The module's other activities, opened as the module and the card reader package open them. */
@RunWith(RobolectricTestRunner.class)
public class FpmActivitiesTest {

    @Test
    public void alarmTabsShowTheThreeAlarmKindsOfTheNewPlatform() {
        // login() returns whichever activity the login started. The cast expects the grid role to
        // land on TaltaTecMainActivity.
        TaltaTecMainActivity main = (TaltaTecMainActivity) FpmScreens.login();
        AlarmMainTabActivity alarms = Robolectric.buildActivity(AlarmMainTabActivity.class,
                new Intent(main, AlarmMainTabActivity.class)).setup().get();

        SlidingTabLayout tabs = alarms.findViewById(R.id.slidingTabLayout);
        // Exactly three tab views, the first titled with the alarm_type_title_jiakayiyong string.
        assertEquals(3, tabs.getChildCount());
        assertEquals(alarms.getString(R.string.alarm_type_title_jiakayiyong), ((android.widget.TextView) tabs.getChildAt(0)).getText().toString());
    }

    @Test
    public void cardReaderPackageScreenShowsItsLayoutAndMenu() {
        com.solsatec.MainActivity screen = Robolectric.buildActivity(com.solsatec.MainActivity.class).setup().get();

        android.view.ViewGroup content = screen.findViewById(android.R.id.content);
        // The first child of the content root must be a plain FrameLayout.
        assertEquals(android.widget.FrameLayout.class, content.getChildAt(0).getClass());
        Menu menu = new org.robolectric.fakes.RoboMenu(screen);
        // onCreateOptionsMenu, called on a RoboMenu, must return true.
        assertEquals(true, screen.onCreateOptionsMenu(menu));
    }

    @Test
    public void communitySearchFindsTheUsersCommunityAndHandsItBack() {
        TaltaTecMainActivity main = (TaltaTecMainActivity) FpmScreens.login();
        Intent intent = new Intent(main, com.taltatec.fpm.ui.search.SearchGuestCommunityActivity.class).putExtra("SearchType", 1);
        org.robolectric.android.controller.ActivityController<com.taltatec.fpm.ui.search.SearchGuestCommunityActivity> controller =
                Robolectric.buildActivity(com.taltatec.fpm.ui.search.SearchGuestCommunityActivity.class, intent);
        // The calling activity is set on the shadow before setup, so the search screen has a
        // caller to hand its result back to.
        org.robolectric.Shadows.shadowOf(controller.get()).setCallingActivity(main.getComponentName());
        com.taltatec.fpm.ui.search.SearchGuestCommunityActivity search = controller.setup().get();
        // The name comes from the community saved during login, so the search text is built from
        // data the backend gave.
        String name = com.taltatec.fpm.storage.FileService.getUserCommunityBean().getCommname();

        ((android.widget.EditText) search.findViewById(R.id.search_edit)).setText(name.substring(0, 1));
        android.widget.ListView list = search.findViewById(R.id.list_view);
        // Typing only the first character of that name must narrow the list to exactly one row.
        assertEquals(1, list.getCount());
        // The click receives a real row view built by the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent picked = org.robolectric.Shadows.shadowOf(search).getResultIntent();
        // The result hands back communityId "1" together with the typed community's full name.
        assertEquals("1", picked.getStringExtra("communityId"));
        assertEquals(name, picked.getStringExtra("communityName"));
    }

    @Test
    public void houseCheckersFirstScreenIsTheHouseCheckList() {
        TaltaTecMainActivity main = (TaltaTecMainActivity) FpmScreens.login();
        TaltaTecAdminFirstActivity first = Robolectric.buildActivity(TaltaTecAdminFirstActivity.class,
                new Intent(main, TaltaTecAdminFirstActivity.class)).setup().get();

        // shown() polls for up to 15 seconds until a fragment tagged SjHouseCheckFragment exists,
        // and fails otherwise.
        FpmScreens.shown(first, com.taltatec.fpm.ui.check.SjHouseCheckFragment.class);
    }
}
