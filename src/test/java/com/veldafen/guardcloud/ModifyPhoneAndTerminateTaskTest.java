/*
 * Drives two older account screens against the stub backend and checks both what they send and the
 * toasts they show. Changing the phone number sends the entered number and verification code as
 * arg0 and arg1 of a recorded "modifyPhone" call. Ending a task first refuses an empty reason,
 * then asks for confirmation, then sends the task id and the trimmed reason as a recorded
 * "terminateTask" call.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.BackendServer;

/** The older account screens: changing the phone number, ending a task. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneAndTerminateTaskTest {

    /**
     * Calls the screens make are recorded in this backend's store as lists named after the call,
     * with arguments stored under arg0, arg1 and so on.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void modifyPhoneSendsNumberAndCode() {
        ModifyPhoneActivity screen = open(ModifyPhoneActivity.class, () -> ModifyPhoneActivity.start(host, 7));
        ((EditText) screen.findViewById(R.id.phone_edit)).setText("13912345678");
        ((EditText) screen.findViewById(R.id.user_vertify)).setText("4321");
        // The screen finishing is the sign that the call returned, so the test waits for that
        // before looking in the store.
        screen.findViewById(R.id.btn_modify).performClick();

        waitFor(screen::isFinishing);
        // Reads the first recorded "modifyPhone" call, so this assumes no earlier call is recorded
        // in the same store.
        Map<String, Object> sent = backend.store.list("modifyPhone").get(0);
        assertEquals("13912345678", sent.get("arg0"));
        assertEquals("4321", sent.get("arg1"));
        assertEquals(screen.getString(R.string.modify_phone_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void terminateTaskAsksForReasonThenSendsIt() {
        Intent intent = new Intent(host, WJRTerminateTaskActivity.class).putExtra("taskId", 42);
        // The screen is started for a result from the host. open is therefore given an empty
        // starter and only picks up the activity that was already started.
        host.startActivityForResult(intent, 3);
        WJRTerminateTaskActivity screen = open(WJRTerminateTaskActivity.class, () -> { });
        // Committing with an empty reason field only shows a prompt toast and sends nothing.
        screen.findViewById(R.id.commit_btn).performClick();
        assertEquals(screen.getString(R.string.please_input_terminate_task_reason), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.report_input)).setText("  重复任务  ");
        screen.findViewById(R.id.commit_btn).performClick();
        // A non-empty reason brings up a confirmation dialog, and the send happens only after its
        // OK button is pressed.
        SignedInScreens.clickDialogButton(screen.getString(android.R.string.ok));

        waitFor(screen::isFinishing);
        Map<String, Object> sent = backend.store.list("terminateTask").get(0);
        // The int extra 42 reaches the backend as the string "42".
        assertEquals("42", sent.get("arg0"));
        // The leading and trailing spaces are trimmed from the reason before it is sent.
        assertEquals("重复任务", sent.get("arg1"));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.terminate_task_success)));
    }

}
