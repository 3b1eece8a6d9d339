/*
 * Follows two older screens to the screens they hand off to: the village-in-city entry, which
 * starts another module's login with the user's card and phone, and the collect menu, whose
 * personnel entry opens PersonnelCollectActivity. The host is a plain activity used only to start
 * screens. SignedInScreens.backend() is called before each screen opens, and its return value is
 * not kept.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older screens that lead on to other parts of the app. */
@RunWith(RobolectricTestRunner.class)
public class VillageAndCollectEntriesTest {

    /**
     * A bare Activity, built and set up once per test instance, serves as the context for starting
     * the screens.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void villageEntryOpensTheFpmLoginWithTheUsersCardAndPhone() throws Exception {
        SignedInScreens.backend();
        // The user is set directly on LocationHelper with a UG_FJ group in status 1 rather than
        // through a login; its card and telephone are the values the entry must pass on.
        LocationHelper.getInstance(host).setUser(new Gson().fromJson("{\"card\":\"350203199001011234\",\"telephone\":\"13900001111\","
                + "\"userGroups\":[{\"code\":\"UG_FJ\",\"status\":1}]}", AttachUserResult.class));
        VillageInCityManageActivity screen = open(VillageInCityManageActivity.class, () -> VillageInCityManageActivity.start(host));

        ListView list = screen.findViewById(R.id.xlistview);
        // The first row after the header views is the village-in-city entry, whose title is
        // checked before clicking it.
        View entry = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(screen.getString(R.string.village_in_city_manage), ((TextView) entry.findViewById(R.id.title)).getText().toString());
        entry.findViewById(R.id.item).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.taltatec.fpm.ui.TaltaTecLoginActivity", next.getComponent().getClassName());
        // The card and telephone go out as the "id_card" and "mobile_phone" extras.
        assertEquals("350203199001011234", next.getStringExtra("id_card"));
        assertEquals("13900001111", next.getStringExtra("mobile_phone"));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> login = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Robolectric.buildActivity(login, next).setup();
    }

    @Test
    public void collectListOpensThePersonnelCollectScreen() {
        SignedInScreens.backend();
        WantCollectActivity screen = open(WantCollectActivity.class, () -> WantCollectActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        View personnel = null;
        // Stops at the first row whose title is the personnel collect text; with no such row,
        // personnel stays null and the click below throws, failing the test.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() && personnel == null; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (screen.getString(R.string.personnel_collect).equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                personnel = row;
            }
        }
        personnel.findViewById(R.id.item).performClick();

        // The row click has already started the screen, so open is given an empty action.
        PersonnelCollectActivity collect = open(PersonnelCollectActivity.class, () -> { });
        assertEquals(collect.getString(R.string.personnel_collect), collect.tvMiddleTitle.getText().toString());
    }
}
