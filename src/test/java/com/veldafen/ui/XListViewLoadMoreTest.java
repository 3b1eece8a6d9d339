/*
 * Opens SpecialIndustryCheckActivity with a single unit in the backend, so the first page is
 * short. Once a data row shows, it lets the main looper run for about half a second so any
 * automatic load-more would fire. It then reads the private mCurrentPage by reflection and expects
 * it to still be 1.
 */
package com.veldafen.ui;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.veldafen.guardcloud.SignedInScreens;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.jm.specialindustry.SpecialIndustryCheckActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** XListView loads more only when the user scrolls to its end, not when a short page is drawn. */
@RunWith(RobolectricTestRunner.class)
public class XListViewLoadMoreTest {

    @Test
    public void aShortFirstPageAsksForNoSecondPage() throws Exception {
        SignedInScreens.backend().store.insert("special_industry_units", Map.of("manage", "Harbour Pawn Shop", "leader", "Wu Lei"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpecialIndustryCheckActivity screen = open(SpecialIndustryCheckActivity.class, () -> SpecialIndustryCheckActivity.createIntent(host));
        ListView list = screen.findViewById(R.id.xlistview);
        // A count above headers plus footers means at least one data row has arrived.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // 25 rounds of a 20 ms sleep and a looper idle, about 0.5 s, give any unwanted second-page
        // request time to run.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Field page = SpecialIndustryCheckActivity.class.getDeclaredField("mCurrentPage");
        page.setAccessible(true);
        assertEquals(1, page.get(screen));
    }
}
