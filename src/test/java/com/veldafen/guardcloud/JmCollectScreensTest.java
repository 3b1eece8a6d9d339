/*
 * Tests the talk-back collect screen and the traffic-info screen against the stub backend. Each
 * test checks the toast a form shows while a required input is missing, and then the report it
 * finally sends. The talk-back test fills the form step by step, writes a small JPEG to the camera
 * intent's output path, and waits for the visit report, which visit finds by subject and action
 * constant. fillTrafficInfo drives the type dialog and answers the map picker with a markers JSON.
 * findList digs each dialog's ListView out of its view tree.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.veldafen.guardcloud.jm.TalkBackCollectActivity;
import com.veldafen.guardcloud.jm.traffic.CollectTrafficInfoActivity;
import com.veldafen.ui.CollectInputItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Map;

import stub.backend.BackendServer;

/** The jm collection screens: talk-back visits and traffic information. */
@RunWith(RobolectricTestRunner.class)
public class JmCollectScreensTest {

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
    public void talkBackVisitIsCheckedThenUploaded() throws Exception {
        // Seeds a person with this card only when absent, so the check that precedes the visit
        // finds a record; pairresult is stored as 0 exactly as given.
        if (backend.store.find("old_persons", "card", "350203199001011234") == null) {
            backend.store.insert("old_persons", Map.of("card", "350203199001011234", "name", "Zheng Hua", "pairresult", 0));
        }
        TalkBackCollectActivity screen = open(TalkBackCollectActivity.class, () -> TalkBackCollectActivity.start(host));
        ((EditText) screen.findViewById(R.id.idcard_number)).setText("350203199001011234");
        // Submitting with only the card shows the missing-name toast, so the form validates before
        // anything is sent.
        screen.findViewById(R.id.enter_btn).performClick();
        assertEquals(screen.getString(R.string.please_input_personnel_name), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.person_name)).setText("Zheng Hua");
        screen.findViewById(R.id.sex_text_layout).performClick();
        // Picks the first sex option from the first ListView found in the dialog's window.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        ((EditText) screen.findViewById(R.id.hjszd_text)).setText("Quanzhou");
        ((EditText) screen.findViewById(R.id.tel_num)).setText("13900000031");
        ((EditText) screen.findViewById(R.id.address)).setText("6 Hill Road");
        screen.findViewById(R.id.enter_btn).performClick();
        // With every text field filled, the photo is the next missing input the toast names.
        assertEquals(screen.getString(R.string.please_provide_personnel_photo_face_file), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.personnel_photo).performClick();
        // Tapping the photo starts a camera activity for a result; the test takes that intent
        // instead of running a camera.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The screen passes its output file in EXTRA_OUTPUT, and writing a 16x16 JPEG there gives
        // it a real image to read when the result arrives.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK for the camera's own request intent with no data, because the image is
        // already at the output path.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        screen.findViewById(R.id.enter_btn).performClick();
        // the background check (action 226) comes first; the visit (action 172) is sent once it matches
        waitFor(() -> visit("Zheng Hua350203199001011234") != null);
        // The subject is the name followed directly by the card with no separator: "Zheng Hua" +
        // "350203199001011234".
        String sent = (String) visit("Zheng Hua350203199001011234").get("attachData");
        assertTrue(sent, sent.contains("13900000031") && sent.contains("6 Hill Road"));
    }

    @Test
    public void talkBackSwitchesToLiveCollection() {
        TalkBackCollectActivity screen = open(TalkBackCollectActivity.class, () -> TalkBackCollectActivity.start(host));
        screen.findViewById(R.id.switch_photo_method).performClick();
        // The first choice switches to live collection, which swaps which photo view is visible,
        // as the assertions check.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.live_personnel_photo).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.personnel_photo).getVisibility());
    }

    private Map<String, Object> visit(String subject) {
        for (Map<String, Object> report : backend.store.list("old_collect_reports")) {
            // Compared as a Double because Double.equals is false against an Integer of the same
            // value; the store's numbers are expected as Double.
            if (subject.equals(report.get("subject")) && Double.valueOf(172).equals(report.get("actionConstant"))) return report;
        }
        return null;
    }

    @Test
    public void trafficInfoNeedsATitleThenUploadsTheInfo() {
        CollectTrafficInfoActivity screen = open(CollectTrafficInfoActivity.class, () -> CollectTrafficInfoActivity.launch(host));
        // An empty submit reports the missing title before anything else.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals(screen.getString(R.string.jm_traffic_title_hint), ShadowToast.getTextOfLatestToast());

        fillTrafficInfo(screen, "Blind bend", 1, "No crossing guard at the school gate", "9 School Lane");
        screen.findViewById(R.id.tv_submit).performClick();

        // The traffic report's subject joins the name and the picked address with a colon, here
        // "Blind bend:9 School Lane".
        waitFor(() -> backend.store.find("old_collect_reports", "subject", "Blind bend:9 School Lane") != null);
        String sent = (String) backend.store.find("old_collect_reports", "subject", "Blind bend:9 School Lane").get("attachData");
        // attachData is JSON text, so fields are checked as substrings with their exact quoting;
        // type 1 is the dialog position that was picked.
        assertTrue(sent, sent.contains("\"type\":1") && sent.contains("\"describe\":\"No crossing guard at the school gate\"")
                && sent.contains("\"address\":\"9 School Lane\""));
    }

    @Test
    public void hiddenDangerWithASpeedThatIsNoNumberAsksForANumber() {
        CollectTrafficInfoActivity screen = open(CollectTrafficInfoActivity.class, () -> CollectTrafficInfoActivity.launch(host));
        // Position 5 is the type this test treats as a hidden danger, which brings in the speed
        // field.
        fillTrafficInfo(screen, "Sharp bend", 5, "No guardrail on the outer side", "2 Hill Road");
        ((CollectInputItem) screen.findViewById(R.id.collect_speed)).setValueText("60km/h");
        screen.findViewById(R.id.tv_submit).performClick();
        // The expected toast is the app's literal message for a value that is not a number.
        assertEquals("请输入正确的数字", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first ListView found, or null; this version is
     * package-visible.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Names the info, picks its type by position, describes it and takes the address from the map picker. */
    private void fillTrafficInfo(CollectTrafficInfoActivity screen, String name, int type, String describe, String address) {
        ((CollectInputItem) screen.findViewById(R.id.collect_name)).setValueText(name);
        screen.findViewById(R.id.collect_type).performClick();
        // Clicks the dialog row at position type, which the tests expect to be the type value sent
        // in the JSON.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, type, type);
        ((EditText) screen.findViewById(R.id.et_describe)).setText(describe);
        screen.findViewById(R.id.layout_address).performClick();
        // Tapping the address starts the map picker for a result, and the test answers it
        // directly.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The answer carries a markers JSON with one marker at fixed coordinates; its address ends
        // up in the report's subject.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("markers",
                "{\"markers\":[{\"lat\":24.5,\"lon\":118.1,\"address\":\"" + address + "\"}]}"));
    }
}
