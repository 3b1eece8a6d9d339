/*
 * Drives the police illegal-parking form end to end: it signs in, stores a police user, an address
 * and a saved draft with three photo paths, then opens the screen, fills the plate and five
 * pickers, submits, and checks the record the stub backend received. The user, address and draft
 * are all in place before `open`, so they already exist when the screen starts. Picking waits for
 * the dispatcher's police load results, because the later picks index into lists built from that
 * data.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.ee110.Ee110Dispatcher;
import com.veldafen.guardcloud.ee110.IllegalParkingActivity;
import com.veldafen.logic.LocationHelper;
import com.veldafen.utils.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import stub.backend.BackendServer;

/** The police illegal-parking form's pickers read their bundled options. */
@RunWith(RobolectricTestRunner.class)
public class PolicePickersTest {

    /**
     * JUnit makes a new test instance for each test method, so this field is initialized again for
     * every test.
     */
    private final BackendServer backend = SignedInScreens.backend();

    @Test
    public void policeRecordFilledFromThePickersIsSent() throws Exception {
        // a police officer: the report goes as the JSON body (NetworkUtils.useFileUpload)
        Activity host = SignedInScreens.signIn(backend, "token-police-pickers");
        // The JSON carries a card, a real name and a police code, which makes the signed-in
        // account a police user for this run.
        NetworkUtils.saveUser(host, new Gson().fromJson("{\"card\":\"350203199202021111\",\"realName\":\"Lu Qi\",\"policeCode\":\"350021\"}",
                AttachUserResult.class));
        LocationHelper.getInstance(host).setAddress("Hubin South Road");
        // the draft the screen keeps after each angle's photo, saved a minute ago
        StringBuilder report = new StringBuilder("{\"type\":1");
        // Builds attachData such as
        // {"type":1,"frontClosePath":"<cache>/pickers_frontClosePath.jpg",...}, with one key per
        // photo angle.
        for (String angle : new String[]{"frontClosePath", "frontAllPath", "backAllPath"}) {
            File photo = new File(host.getCacheDir(), "pickers_" + angle + ".jpg");
            // Creates empty files so that every path in the draft points to a real file on disk;
            // the result is ignored because an existing file serves just as well.
            photo.createNewFile();
            report.append(",\"").append(angle).append("\":\"").append(photo.getPath()).append('"');
        }
        CollectReportBean draft = new CollectReportBean();
        // Dates the draft one minute before now, as if the screen had saved it earlier.
        draft.setSave_time(System.currentTimeMillis() - 60000);
        draft.setTaskCategory("info-collection");
        draft.setTaskSubCategory("illegal-park-collection");
        // The closing brace is added only here, after the loop has appended all three angles.
        draft.setAttachData(report.append('}').toString());
        ReportDatabase.getInstance(host).save(draft);

        IllegalParkingActivity screen = open(IllegalParkingActivity.class,
                () -> IllegalParkingActivity.createIntent(host, IllegalParkingActivity.PLACE_110_SOURCE));
        // Blocks until the dispatcher has police load results, because the pickers below choose by
        // position from lists built from that data.
        waitFor(() -> !Ee110Dispatcher.getInstance(screen).getPoliceLoadResults().isEmpty());
        ((EditText) screen.findViewById(R.id.carnum_input)).setText("闽D12345");
        // Every picker takes its first option except the illegal-behaviour row, which takes
        // position 1.
        pick(screen, R.id.car_category_layout, 0);
        pick(screen, R.id.area_layout, 0);
        pick(screen, R.id.place_load_layout, 0);
        pick(screen, R.id.place_load_duan, 0);
        pick(screen, R.id.illeagl_behavior_layout, 1);
        // Checks the displayed option texts before submitting, so a wrong pick fails here rather
        // than in the sent record.
        assertEquals("大型汽车", ((TextView) screen.findViewById(R.id.car_category_text)).getText().toString());
        assertEquals("思明", ((TextView) screen.findViewById(R.id.place_area_text)).getText().toString());
        assertEquals("示例一路", ((TextView) screen.findViewById(R.id.load_text)).getText().toString());

        // Records the count before the click, so the new record is expected at index `before` in
        // the list.
        int before = backend.store.list("ee110_illegal_parks").size();
        screen.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> backend.store.list("ee110_illegal_parks").size() > before);
        Map<String, Object> sent = backend.store.list("ee110_illegal_parks").get(before);
        // The plate is sent as hphm, and the picker choices are sent as the codes in hpzl, wfdddm
        // and wfxw1, not as their display texts.
        assertEquals("闽D12345", sent.get("hphm"));
        assertEquals("01", sent.get("hpzl"));
        assertEquals("L001R001000", sent.get("wfdddm"));
        assertEquals("1039", sent.get("wfxw1"));
    }

    /** Taps the form's row and picks the option at the position from the list it opens. */
    private static void pick(Activity screen, int row, int position) {
        // Opens the row's option list first; `pickFromDialog` then picks the entry at `position`
        // in that list.
        screen.findViewById(row).performClick();
        TaskModuleAndRecordScreensTest.pickFromDialog(position);
    }
}
