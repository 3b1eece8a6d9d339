/*
 * Seeds two patrol mileage records in the stub backend and opens the patrol mileage list screen
 * from a bare host activity. It then waits until the list holds exactly those two rows and the
 * total line shows their combined distance.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.backend.BackendServer;

/** The older list screens: patrol mileages. */
@RunWith(RobolectricTestRunner.class)
public class PatrolMileageListTest {

    private final BackendServer backend = SignedInScreens.backend();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The adapter of a ListView with header or footer views counts those views as items.
     * Subtracting them leaves only the data rows, so the XListView's pull-to-refresh header is not
     * counted as a record.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void patrolMileagesShowTheirRecordsAndTotal() {
        backend.store.insert("old_patrol_mileages", Map.of("subject", "早巡", "mileage", 1200, "create_time", "1700000000000"));
        backend.store.insert("old_patrol_mileages", Map.of("subject", "夜巡", "mileage", 2300, "create_time", "1700003600000"));
        PatrolDistanceRecordListActivity screen = open(PatrolDistanceRecordListActivity.class, () -> PatrolDistanceRecordListActivity.launch(host));

        ListView list = screen.findViewById(R.id.xlistview);
        TextView total = screen.findViewById(R.id.total);
        // The loading is asynchronous, so the test polls rather than asserts. 1200 + 2300 = 3500,
        // and the check only asks that the total text contain 3.5, so any wording or unit around
        // the number still passes.
        waitFor(() -> rows(list) == 2 && total.getText().toString().contains("3.5"));
    }
}
