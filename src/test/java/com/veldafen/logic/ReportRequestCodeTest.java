/*
 * Fills TalkBackCollectActivity as a signed-in user whose person already sits in the stub backend.
 * It then presses enter and waits for the upload_collect_success toast. The camera step is driven
 * through Robolectric's started-activity shadow: the test writes the photo file and delivers the
 * result itself. The order matters: permissions are granted before the screen opens, and the photo
 * file exists before its result is delivered.
 */
package com.veldafen.logic;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.veldafen.guardcloud.SignedInScreens;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.jm.TalkBackCollectActivity;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** A collect upload's answer reaches its screen as the report's own answer, not as upload progress or a task report. */
@RunWith(RobolectricTestRunner.class)
public class ReportRequestCodeTest {

    @Test
    public void talkBackVisitShowsItsUploadSuccess() throws Exception {
        BackendServer backend = SignedInScreens.backend();
        // The card number and name match the text typed into the form below.
        backend.store.insert("old_persons", Map.of("card", "350203198505051234", "name", "Lin Bo", "pairresult", 0));
        // Granted on the application before the screen opens, so its permission checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TalkBackCollectActivity screen = open(TalkBackCollectActivity.class, () -> TalkBackCollectActivity.start(host));
        ((EditText) screen.findViewById(R.id.idcard_number)).setText("350203198505051234");
        ((EditText) screen.findViewById(R.id.person_name)).setText("Lin Bo");
        ((TextView) screen.findViewById(R.id.sex_text)).setText(screen.getResources().getStringArray(R.array.sex_string)[0]);
        ((EditText) screen.findViewById(R.id.hjszd_text)).setText("Quanzhou");
        ((EditText) screen.findViewById(R.id.tel_num)).setText("13900000032");
        ((EditText) screen.findViewById(R.id.address)).setText("2 River Road");
        // Tapping the photo area starts an activity for result. Robolectric records that intent
        // instead of running a camera.
        screen.findViewById(R.id.personnel_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The screen names the file it wants through EXTRA_OUTPUT. The test writes a 16×16 JPEG at
        // that path itself.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file is written first, so it exists when the screen handles this RESULT_OK.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        screen.findViewById(R.id.enter_btn).performClick();
        String success = screen.getString(R.string.upload_collect_success);
        // The upload answers asynchronously, so this polls until the latest toast is the success
        // text.
        waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
    }
}
