/*
 * Drives three input screens in Robolectric against the in-process backend from SignedInScreens.
 * Each test opens a screen from a plain host activity, fills its fields and triggers the send. It
 * then reads what the backend store recorded, or what the screen shows. setUp grants the storage,
 * location, camera and phone-state permissions before the host is built, so they are already
 * granted when any screen starts. The nickname test depends on order: the first send must be in
 * the store before the second screen opens and reads the values back.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stub.backend.BackendServer;

/** The older nickname, suggestion and gesture-lock screens that take input and send it. */
@RunWith(RobolectricTestRunner.class)
public class NicknameSuggestionAndGestureLockTest {

    /**
     * Shared backend: tests read its store to see what a screen sent, by table names such as
     * old_nicknames and submitSuggestion.
     */
    private final BackendServer backend = SignedInScreens.backend();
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
        // With both fields empty the click must not send anything and shows the please-input toast
        // instead.
        screen.findViewById(R.id.upload_button).performClick();
        assertEquals(screen.getString(R.string.please_input_nickname2), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.nickname)).setText("小王");
        ((EditText) screen.findViewById(R.id.signature)).setText("夜间值班");
        screen.findViewById(R.id.upload_button).performClick();
        // The screen finishing is taken as the sign that the upload completed, so the store is
        // read only after it.
        waitFor(screen::isFinishing);
        Map<String, Object> sent = backend.store.list("old_nicknames").get(0);
        assertEquals("小王", sent.get("nickname"));
        assertEquals("夜间值班", sent.get("signature"));

        SettingNickName again = open(SettingNickName.class, () -> SettingNickName.start(host));
        EditText name = again.findViewById(R.id.nickname);
        // The second instance fills the saved nickname asynchronously, so the test waits for the
        // field text instead of asserting at once.
        waitFor(() -> "小王".equals(name.getText().toString()));
        assertEquals("夜间值班", ((EditText) again.findViewById(R.id.signature)).getText().toString());
    }

    @Test
    public void suggestionIsSent() {
        SuggestionFeedbackActivity screen = open(SuggestionFeedbackActivity.class, () -> SuggestionFeedbackActivity.start(host));
        ((EditText) screen.findViewById(R.id.edit_faceback)).setText("巡逻路线的地图加载太慢");
        screen.findViewById(R.id.send_btn).performClick();

        // The test first waits for a stored row and then for the toast, because the success toast
        // can appear only after the backend's reply.
        waitFor(() -> !backend.store.list("submitSuggestion").isEmpty());
        // The backend records the suggestion text as the call's first argument, under the key
        // arg0.
        assertEquals("巡逻路线的地图加载太慢", backend.store.list("submitSuggestion").get(0).get("arg0"));
        waitFor(() -> screen.getString(R.string.submit_suggestion_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gestureLockIsSetByDrawingTheSamePatternTwice() {
        // The screen is started by intent with lock_action 2, and open is then given an empty
        // launcher because the start has already happened.
        host.startActivity(new Intent(host, GestureLockActivity.class).putExtra("lock_action", 2));
        GestureLockActivity screen = open(GestureLockActivity.class, () -> { });
        TextView hint = screen.findViewById(R.id.action_text);

        // A three-cell pattern is rejected as too short, while the four-cell 0125 is accepted as
        // the first drawing.
        screen.onPatternDetected(LockPatternView.stringToPattern("012"));
        assertEquals(screen.getString(R.string.lockpattern_recording_incorrect_too_short), hint.getText().toString());

        screen.onPatternDetected(LockPatternView.stringToPattern("0125"));
        // Idling the main looper for 600 ms lets the delayed hint change run before the hint is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(screen.getString(R.string.please_gesture_again), hint.getText().toString());
        // A different second pattern gives the mismatch hint; drawing 0125 again finishes the
        // screen, and that pattern is then read back through LocationHelper.
        screen.onPatternDetected(LockPatternView.stringToPattern("0148"));
        assertEquals(screen.getString(R.string.twice_gesture_unsame), hint.getText().toString());
        screen.onPatternDetected(LockPatternView.stringToPattern("0125"));

        waitFor(screen::isFinishing);
        assertEquals("0125", LocationHelper.getInstance(screen).getGesturePattern(screen));
    }
}
