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
        TaltaTecMainActivity main = (TaltaTecMainActivity) FpmScreens.login();
        AlarmMainTabActivity alarms = Robolectric.buildActivity(AlarmMainTabActivity.class,
                new Intent(main, AlarmMainTabActivity.class)).setup().get();

        SlidingTabLayout tabs = alarms.findViewById(R.id.slidingTabLayout);
        assertEquals(3, tabs.getChildCount());
        assertEquals(alarms.getString(R.string.alarm_type_title_jiakayiyong), ((android.widget.TextView) tabs.getChildAt(0)).getText().toString());
    }

    @Test
    public void cardReaderPackageScreenShowsItsLayoutAndMenu() {
        com.solsatec.MainActivity screen = Robolectric.buildActivity(com.solsatec.MainActivity.class).setup().get();

        android.view.ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(android.widget.FrameLayout.class, content.getChildAt(0).getClass());
        Menu menu = new org.robolectric.fakes.RoboMenu(screen);
        assertEquals(true, screen.onCreateOptionsMenu(menu));
    }
}
