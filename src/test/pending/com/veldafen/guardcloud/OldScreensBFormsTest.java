package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreensB.open;
import static com.veldafen.guardcloud.OldScreensB.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.BackendServer;

/** The older screens G-Z that take input and send it (ring of the older screens: built with -Dpending). */
@RunWith(RobolectricTestRunner.class)
public class OldScreensBFormsTest {

    private final BackendServer backend = OldScreensB.backend();
    private Activity host;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void nicknameNeedsANameThenIsSentAndReadBack() {
        SettingNickName screen = open(SettingNickName.class, () -> SettingNickName.start(host));
        screen.findViewById(R.id.upload_button).performClick();
        assertEquals(screen.getString(R.string.please_input_nickname2), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.nickname)).setText("小王");
        ((EditText) screen.findViewById(R.id.signature)).setText("夜间值班");
        screen.findViewById(R.id.upload_button).performClick();
        waitFor(screen::isFinishing);
        Map<String, Object> sent = backend.store.list("old_nicknames").get(0);
        assertEquals("小王", sent.get("nickname"));
        assertEquals("夜间值班", sent.get("signature"));

        SettingNickName again = open(SettingNickName.class, () -> SettingNickName.start(host));
        EditText name = again.findViewById(R.id.nickname);
        waitFor(() -> "小王".equals(name.getText().toString()));
        assertEquals("夜间值班", ((EditText) again.findViewById(R.id.signature)).getText().toString());
    }
}
