/*
 * Drives the finance collect form end to end against the stub backend. setUp seeds the type
 * constant that the form's type dialog lists. send fills in and submits the form, then waits until
 * the report reaches the backend store. The tests then read that report back through the list
 * screen and the detail screen it opens. rowOf finds a list row by the company shown in its title,
 * so both tests need send to have stored a report for that company first.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.widget.dialog.ListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.backend.BackendServer;

/** The finance collects sent from the finance form, listed and opened. */
@RunWith(RobolectricTestRunner.class)
public class FinanceCollectScreensTest {

    /**
     * Backend shared through SignedInScreens; its store receives the form's report and holds the
     * constant seeded below, so rows from other tests may also be present.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // Grants in advance the permissions the screens may check, so they find them already
        // granted under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // A plain started activity, used only as the context that the start helpers launch screens
        // from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Seeds the type only when absent, so repeated runs against the shared store do not add
        // duplicates; its cfgText is the label picked in the type dialog and expected in the list
        // row.
        if (backend.store.find("old_constants", "cfgText", "Illegal lending") == null) {
            backend.store.insert("old_constants", Map.of("name", "COLLECTION_FINANCE_TYPE", "cfgValue", "2", "cfgText", "Illegal lending"));
        }
    }

    @Test
    public void listShowsTheSentCollectWithItsType() {
        send("Bay Credit Ltd", "cash loans at the market");
        FinanceCollectListActivity list = open(FinanceCollectListActivity.class, () -> FinanceCollectListActivity.start(host));
        ListView rows = list.findViewById(R.id.xlistview);
        // The list loads asynchronously and rowOf returns null until the row exists, so the test
        // waits before reading it.
        waitFor(() -> rowOf(rows, "Bay Credit Ltd") != null);
        // The list row shows the type's cfgText, "Illegal lending", in the view with id
        // train_time_length.
        assertEquals("Illegal lending", ((TextView) rowOf(rows, "Bay Credit Ltd").findViewById(R.id.train_time_length)).getText().toString());
    }

    @Test
    public void detailShowsTheSentCollect() {
        send("Pier Finance Co", "deposits taken without licence");
        FinanceCollectListActivity list = open(FinanceCollectListActivity.class, () -> FinanceCollectListActivity.start(host));
        ListView rows = list.findViewById(R.id.xlistview);
        waitFor(() -> rowOf(rows, "Pier Finance Co") != null);
        // Clears the record of started activities, so that open, given a no-op starter, picks up
        // the detail screen started by the row click rather than one started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rowOf(rows, "Pier Finance Co").findViewById(R.id.item).performClick();
        FinanceCollectDetailActivity detail = open(FinanceCollectDetailActivity.class, () -> { });
        TextView company = detail.findViewById(R.id.tv_company);
        // Waits on the company field because the detail fills in after a load; once it shows, the
        // other fields are read directly.
        waitFor(() -> "Pier Finance Co".equals(company.getText().toString()));
        assertEquals("deposits taken without licence", ((TextView) detail.findViewById(R.id.tv_descript)).getText().toString());
        // The address comes from send, which always types "7 Pier Road" whatever the company.
        assertEquals("7 Pier Road", ((TextView) detail.findViewById(R.id.tv_coll_address)).getText().toString());
    }

    /** Sends a finance collect of the given type through the finance form. */
    private void send(String company, String detail) {
        FinanceCollectActivity form = open(FinanceCollectActivity.class, () -> FinanceCollectActivity.start(host));
        ((EditText) form.findViewById(R.id.et_finance_company_name)).setText(company);
        ((EditText) form.findViewById(R.id.et_finance_collect_detail)).setText(detail);
        ((EditText) form.findViewById(R.id.address)).setText("7 Pier Road");
        // Tapping the type layout opens a ListDialog that lists the seeded constant's text.
        form.findViewById(R.id.info_type_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        // Reaches the choice list as the second child of the first child of the dialog's content,
        // so this depends on the ListDialog layout.
        ListView types = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Clicks every row whose item equals "Illegal lending"; if no row matches, no type is
        // picked.
        for (int i = 0; i < types.getCount(); i++) {
            if ("Illegal lending".equals(types.getItemAtPosition(i))) types.performItemClick(null, i, i);
        }
        form.findViewById(R.id.commit_btn).performClick();
        // Returns only once a report with the company as its subject is in the store, so callers
        // can open the list knowing the report is there.
        waitFor(() -> backend.store.find("old_collect_reports", "subject", company) != null);
    }

    /**
     * Returns the first row whose title reads the company, or null if none has loaded;
     * OldScreens.rows gives the count and OldScreens.row gives the view at each position.
     */
    private static android.view.View rowOf(ListView rows, String company) {
        for (int i = 0; i < OldScreens.rows(rows.getAdapter()); i++) {
            android.view.View row = OldScreens.row(rows, i);
            if (company.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
        }
        return null;
    }
}
