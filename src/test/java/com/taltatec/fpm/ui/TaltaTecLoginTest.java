package com.taltatec.fpm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.FileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The module's login, as the older main screen opens it by class name with the user's ID number and mobile. */
@RunWith(RobolectricTestRunner.class)
public class TaltaTecLoginTest {

    @Test
    public void loginWithTheAccountsIdNumberReachesTheModulesMainScreen() {
        Activity main = FpmScreens.login();

        assertTrue(main instanceof TaltaTecMainActivity);
        // the role and community picked during login are the ones the stand-in gave
        assertEquals("grid", FileService.getRoleBean().getCode());
        // Both are read back from FileService, where login leaves them.
        assertEquals(1, FileService.getUserCommunityBean().getAreaid());
    }

    @Test
    public void loginWithoutIdNumberOrMobileSaysSoAndCloses() {
        Application app = FpmScreens.start();
        // No extras are set, which is the missing ID number and mobile case.
        Intent intent = new Intent().setClassName(app, TaltaTecLoginActivity.class.getName());

        TaltaTecLoginActivity login = Robolectric.buildActivity(TaltaTecLoginActivity.class, intent).setup().get();

        // The refusal shows as a toast and the activity finishes without waiting for input.
        assertEquals(app.getString(R.string.invaild_id_data), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }
}
