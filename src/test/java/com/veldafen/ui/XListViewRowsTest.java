/*
 * Signs in with a session row and a matching token, stores two standard addresses and opens
 * BasicCheckActivity. It then clicks the first data row, which sits after XListView's header. The
 * detail intent must carry the bean of the address that row shows, so a screen that forgot the
 * header offset would open the wrong address.
 */
package com.veldafen.ui;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.StandardAddressBean;
import com.veldafen.guardcloud.BasicCheckActivity;
import com.veldafen.guardcloud.SignedInScreens;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.LocationHelper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** XListView's rows: the screens count them after its refresh header. */
@RunWith(RobolectricTestRunner.class)
public class XListViewRowsTest {

    @Test
    public void theFirstRowOpensTheFirstAddress() {
        BackendServer server = SignedInScreens.backend();
        ApiConfig.getInstance(RuntimeEnvironment.getApplication()).load(true);
        // The session's token is the one set in LocationHelper just below, so the list request is
        // accepted.
        server.store.insert("old_sessions", Map.of("token", "token-xlistview", "username", "oldguard"));
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).setToken("token-xlistview");
        // Both rows get the same createdTime. The test does not depend on which comes first, only
        // that the clicked row matches the opened bean.
        server.store.insert("old_standard_addresses", Map.of("standardAddress", "3 Tea Street", "createdTime", 1700000000000L));
        server.store.insert("old_standard_addresses", Map.of("standardAddress", "8 Bay Road", "createdTime", 1700000000000L));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BasicCheckActivity screen = open(BasicCheckActivity.class, () -> BasicCheckActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        // The +1 waits until at least two rows beyond headers and footers exist, meaning both
        // addresses have loaded.
        waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);

        // Adapter positions count headers first. With one header the first address is at position
        // 1.
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        // The click carries the header-inclusive position, which the screen must map back to its
        // own data.
        list.performItemClick(row, first, list.getItemIdAtPosition(first));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        StandardAddressBean opened = detail.getParcelableExtra("standard_address_bean");
        String shown = ((TextView) row.findViewById(R.id.tv_address)).getText().toString();
        // contains allows the row to show more than the bare address. The shown text is the
        // failure message.
        assertTrue(shown, shown.contains(opened.getStandardAddress()));
    }
}
