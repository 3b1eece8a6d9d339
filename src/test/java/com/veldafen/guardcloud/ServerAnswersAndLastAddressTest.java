/*
 * Drives older screens of the signed-in app under Robolectric and checks four things against the
 * backend started for each test instance. A password change must show the server's own error as a
 * toast. Opening a notice must mark it read on the server. The help and collect web pages must
 * point at addresses the backend really serves as HTML. The monitor-point map must open at the
 * last stored address. setUp signs in with TOKEN before every test, so each screen reads that
 * token from LocationHelper. Screens are reached through SignedInScreens.open, which runs the
 * app's own start call and builds the activity from the intent it sent.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.guardcloud.sm.SMCollectActivity;
import com.veldafen.logic.LocationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import stub.backend.BackendServer;

/** The server's error in ApiConfig's answers, the read mark, the web pages, the last address. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersAndLastAddressTest {

    /**
     * The session token that setUp inserts into the backend; the help page test expects it
     * appended to the help URL as the token query parameter.
     */
    private static final String TOKEN = "token-server-answers";

    /**
     * Started per test instance; tests seed its store and later read the same store back to see
     * what the app sent.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        host = SignedInScreens.signIn(backend, TOKEN);
    }

    @Test
    public void changePasswordShowsTheServersError() {
        // The settings screen is opened first because the password screen is reached through its
        // change-password row, as a user would reach it.
        AppAccountSettingActivity settings = open(AppAccountSettingActivity.class, () -> host.startActivity(new Intent(host, AppAccountSettingActivity.class)));
        ChangePwdActivity screen = open(ChangePwdActivity.class, () -> settings.findViewById(R.id.rl_app_setting_change_pwd).performClick());
        OldScreens.type(screen, R.id.et_change_pwd_old_pwd, "wrong2024");
        OldScreens.type(screen, R.id.et_change_pwd_new_pwd, "Guard2025x");
        OldScreens.type(screen, R.id.et_change_pwd_sure_pwd, "Guard2025x");
        OldScreens.click(screen, R.id.btn_change_pwd_hand_up);
        // The backend refuses this old password, and the test passes only once the latest toast
        // carries the server's error text; waitFor fails after ten seconds.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openedNoticeIsMarkedRead() {
        // Emptied so that only one notice exists and the later row count of 1 cannot be met by
        // rows left from earlier inserts.
        backend.store.list("old_notices").clear();
        backend.store.insert("old_notices", Map.of("id", 401, "title", "Night patrol roster", "infType", "1", "read", 0, "sendTimeStr", "2025-01-06", "contentType", "0"));
        NoticeListActivity list = open(NoticeListActivity.class, () -> NoticeListActivity.launch(host));
        ListView rows = list.findViewById(R.id.xlistview);
        // The list loads in the background, so the row count is polled until it reaches 1.
        waitFor(() -> OldScreens.rows(rows.getAdapter()) == 1);
        // Position 1 is clicked for the single notice, so the list's positions run one ahead of
        // the rows counted above.
        rows.performItemClick(null, 1, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // String.valueOf lets the check pass whether the store keeps read as the integer inserted
        // above or as a string; the click alone must turn it from 0 to 1, before the detail screen
        // exists.
        waitFor(() -> "1".equals(String.valueOf(backend.store.find("old_notices", "id", 401).get("read"))));
        // Built from the captured intent so the detail screen gets the extras the list passed; its
        // title fills in after a background load.
        NoticeDetailActivity screen = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        waitFor(() -> "Night patrol roster".equals(((TextView) screen.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void helpAndCollectPagesLoadPagesOfTheServer() throws Exception {
        HelpActivity help = open(HelpActivity.class, () -> HelpActivity.start(host));
        String helpUrl = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
        // The help page address must end with the signed-in token as a query parameter.
        assertEquals(ApiConfig.getInstance(host).getHelpUrl() + "?token=" + TOKEN, helpUrl);
        // served opens a real HTTP connection, so this also proves the backend answers that exact
        // address.
        assertTrue(served(helpUrl));

        SMCollectActivity menu = open(SMCollectActivity.class, () -> SMCollectActivity.launch(host));
        ListView list = menu.findViewById(R.id.xlistview);
        // Row 0 of the collect menu leads to a web page; its started intent is captured and its
        // url extra fetched directly.
        OldScreens.row(list, 0).findViewById(R.id.item).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WebActivity.class, page).setup();
        // The assertion message is the url itself, so a failure names the address that was not
        // served.
        assertTrue(page.getStringExtra("url"), served(page.getStringExtra("url")));
    }

    /** Whether the address answers with a web page. */
    private static boolean served(String address) throws Exception {
        // A plain GET through HttpURLConnection: any code other than 200 or a non-HTML content
        // type gives false, and an unreachable address throws out of the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        return connection.getResponseCode() == 200 && connection.getContentType().startsWith("text/html");
    }

    @Test
    public void monitorPointMapStartsAtTheLastAddress() {
        // LocationHelper is one shared instance, so the address and coordinates set here are what
        // the monitor-point form reads when it starts.
        LocationHelper helper = LocationHelper.getInstance(host);
        helper.setAddress("XiamenSimingHubin Road 8");
        helper.setLatitude(24.48f);
        helper.setLongitude(118.09f);
        MonitorPointCollectActivity form = open(MonitorPointCollectActivity.class, () -> MonitorPointCollectActivity.start(host));
        // The attach image inside the address row opens the map for a result; the intent it sends
        // must carry the last address in its locations_intent extra.
        form.findViewById(R.id.collect_address_layout).findViewById(R.id.right_attach_img).performClick();
        Intent map = shadowOf(form).getNextStartedActivityForResult().intent;
        assertTrue(map.getStringExtra("locations_intent"), map.getStringExtra("locations_intent").contains("XiamenSimingHubin Road 8"));
    }
}
