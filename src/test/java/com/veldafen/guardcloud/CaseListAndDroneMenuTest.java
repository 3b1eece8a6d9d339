/*
 * Robolectric smoke tests that open the older case list and the drone menu the way their parent
 * screens do. One checks that the list's button launches the case form; the other checks that the
 * menu lists at least one service.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;

import com.veldafen.guardcloud.uav.UAVManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older case list and drone menu opened as the screens before them open them. */
@RunWith(RobolectricTestRunner.class)
public class CaseListAndDroneMenuTest {

    private Activity host;

    @Before
    public void setUp() {
        // The call is made for the setup it performs; these tests never read the backend store.
        SignedInScreens.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void caseListOpensTheCaseForm() {
        CaseInputList list = open(CaseInputList.class, () -> CaseInputList.start(host));
        list.findViewById(R.id.commit_btn).performClick();
        // The tap is checked through the next started intent's class name, without opening the
        // case form.
        assertEquals(CaseInputActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void droneMenuListsItsServices() {
        UAVManagerActivity menu = open(UAVManagerActivity.class, () -> UAVManagerActivity.start(host));
        // The only check is that the menu's list has at least one row.
        assertTrue(OldScreens.rows(((ListView) menu.findViewById(R.id.xlistview)).getAdapter()) > 0);
    }
}
