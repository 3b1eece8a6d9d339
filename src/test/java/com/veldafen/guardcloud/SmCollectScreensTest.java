/*
 * Checks the sm collection menus, the foreign-person list and the foreign-person visit form under
 * Robolectric with the stub backend. Menu tests click a row's item view and read the URL extra of
 * the web page intent that the click starts. List tests insert persons into the backend store and
 * poll until the adapter has rows. The visit tests reach the visit screen through a row click,
 * then fill in the form and save. They check either the report uploaded to the store or that a
 * captured photo survives a cancelled upload.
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
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.guardcloud.sm.SMAddressVisitCollectActivity;
import com.veldafen.guardcloud.sm.SMCollectActivity;
import com.veldafen.guardcloud.sm.SMForeignActivity;
import com.veldafen.guardcloud.sm.SMForeignPersonnelActivity;
import com.veldafen.ui.CollectInputItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import stub.backend.BackendServer;

/** The sm collection menus and the foreign-person visits. */
@RunWith(RobolectricTestRunner.class)
public class SmCollectScreensTest {

    /**
     * Fetched when JUnit creates the test instance, which happens once per test method, so it is
     * ready before setUp runs.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // Camera is granted along with storage and location because one test takes a photo on the
        // visit screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void collectMenuOpensTheEpidemicPage() {
        SMCollectActivity menu = open(SMCollectActivity.class, () -> SMCollectActivity.launch(host));
        ListView list = menu.findViewById(R.id.xlistview);
        // The first row's title must be the sm_yq string. Clicking that row's item view must start
        // WebActivity with SM_YQ_URL as its "url" extra.
        assertEquals(menu.getString(R.string.sm_yq), ((TextView) OldScreens.row(list, 0).findViewById(R.id.title)).getText().toString());
        OldScreens.row(list, 0).findViewById(R.id.item).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiConfig.SM_YQ_URL, page.getStringExtra("url"));
    }

    @Test
    public void addressVisitMenuOpensTheEventPage() {
        SMAddressVisitCollectActivity menu = open(SMAddressVisitCollectActivity.class, () -> SMAddressVisitCollectActivity.launch(host));
        ListView list = menu.findViewById(R.id.xlistview);
        // The address-visit menu must have exactly three rows. The second row (index 1) opens
        // SM_EVENT_URL.
        assertEquals(3, OldScreens.rows(list.getAdapter()));
        OldScreens.row(list, 1).findViewById(R.id.item).performClick();
        assertEquals(ApiConfig.SM_EVENT_URL, shadowOf(menu).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void foreignPersonsListTheStoredPersons() {
        // The inserted person's enname and address must appear in the first row's English-name and
        // address views.
        backend.store.insert("sm_foreign_persons", Map.of("enname", "JOHN SMITH", "address", "8 Lake Road", "pkValue", "pk-1", "cllx", 1));
        SMForeignPersonnelActivity list = open(SMForeignPersonnelActivity.class, () -> SMForeignPersonnelActivity.launch(host));
        ListView rows = list.findViewById(R.id.xlistview);
        // The list loads in the background, so the test polls until the adapter reports at least
        // one row.
        waitFor(() -> OldScreens.rows(rows.getAdapter()) > 0);
        assertEquals("JOHN SMITH", ((TextView) OldScreens.row(rows, 0).findViewById(R.id.tv_name_en)).getText().toString());
        assertEquals("8 Lake Road", ((TextView) OldScreens.row(rows, 0).findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void foreignVisitNeedsThePoliceThenUploadsTheVisit() {
        // The pkValue given here must come back inside the uploaded report's attachData.
        backend.store.insert("sm_foreign_persons", Map.of("enname", "ANNA BERG", "address", "3 Hill Street", "pkValue", "pk-2", "pkTask", "t-2", "cllx", 2));
        SMForeignPersonnelActivity list = open(SMForeignPersonnelActivity.class, () -> SMForeignPersonnelActivity.launch(host));
        ListView rows = list.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(rows.getAdapter()) > 0);
        // Persons inserted by other tests may share the store, so rows are scanned until the one
        // named ANNA BERG. The loop has no bound, so that row must exist.
        int anna = 0;
        while (!"ANNA BERG".equals(((TextView) OldScreens.row(rows, anna).findViewById(R.id.tv_name_en)).getText().toString())) anna++;
        OldScreens.row(rows, anna).findViewById(R.id.layout_item).performClick();
        // The row click has already started the visit screen, so the launch action passed to open
        // is empty.
        SMForeignActivity visit = open(SMForeignActivity.class, () -> { });
        assertEquals("ANNA BERG", ((CollectInputItem) visit.findViewById(R.id.collect_name_en)).getValueText());

        // Saving before the police field is filled must be refused with the prompt toast asserted
        // below, and nothing is uploaded.
        visit.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入回访民警", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((CollectInputItem) visit.findViewById(R.id.collect_police)).setValueText("Officer Lin");
        ((CollectInputItem) visit.findViewById(R.id.collect_police_phone)).setValueText("13912345678");
        ((CollectInputItem) visit.findViewById(R.id.collect_remark)).setValueText("lives here with family");
        visit.findViewById(R.id.tv_save).performClick();
        // The upload is found by its subject, which joins a fixed prefix with the person's English
        // name. Its attachData JSON must carry the officer's name, the phone number and pk-2.
        waitFor(() -> backend.store.find("old_collect_reports", "subject", "涉外人员:ANNA BERG") != null);
        String sent = (String) backend.store.find("old_collect_reports", "subject", "涉外人员:ANNA BERG").get("attachData");
        assertTrue(sent, sent.contains("\"feedbackUser\":\"Officer Lin\"") && sent.contains("\"policetele\":\"13912345678\"")
                && sent.contains("\"pkValue\":\"pk-2\""));
    }

    @Test
    public void cancellingTheForeignVisitUploadKeepsItsPhoto() throws Exception {
        backend.store.insert("sm_foreign_persons", Map.of("enname", "PAUL KERN", "address", "5 Bay Road", "pkValue", "pk-3", "pkTask", "t-3", "cllx", 1));
        SMForeignPersonnelActivity list = open(SMForeignPersonnelActivity.class, () -> SMForeignPersonnelActivity.launch(host));
        ListView rows = list.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(rows.getAdapter()) > 0);
        OldScreens.row(rows, 0).findViewById(R.id.layout_item).performClick();
        SMForeignActivity visit = open(SMForeignActivity.class, () -> { });
        // The capture dialog is opened and its first option picked through the helper shared with
        // the drone test class. Only then is the photo taken, so the file exists before saving.
        visit.showCaptureDialog(visit);
        DroneAndFlightCodeScreensTest.pick(0);
        File photo = OldScreens.takePhoto(visit);
        ((CollectInputItem) visit.findViewById(R.id.collect_police)).setValueText("Officer Wu");
        ((CollectInputItem) visit.findViewById(R.id.collect_police_phone)).setValueText("13912345670");
        // Saving with officer and phone filled raises the upload dialog, which is cancelled. After
        // the main looper drains, the photo file must still be on disk.
        visit.findViewById(R.id.tv_save).performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photo.exists());
    }
}
