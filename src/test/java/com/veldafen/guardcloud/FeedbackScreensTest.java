/*
 * Drives three screens of the older app against the backend stub and checks what reaches its store
 * or comes back from it. setUp starts the backend, loads the API config, inserts a session row
 * that links token-feedback to oldguard, and gives the same token to LocationHelper. Each test
 * types and taps through the OldScreens helpers, then uses waitFor to poll for store rows, list
 * contents or the commit_success toast. The feedback list test seeds two rows and opens the second
 * row's detail to read its reply.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreens.click;
import static com.veldafen.guardcloud.OldScreens.type;
import static com.veldafen.guardcloud.OldScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.uav.UAVFeedbackDetailActivity;
import com.veldafen.logic.LocationHelper;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** Account write-off and UAV feedback replies: what the user writes reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // The API config is loaded before any screen is built.
        ApiConfig.getInstance(app).load(true);
        // The write-off test later looks up its request by this username.
        server.store.insert("old_sessions", Map.of("token", "token-feedback", "username", "oldguard"));
        LocationHelper.getInstance(app).setToken("token-feedback");
    }

    @Test
    public void accountWriteOffSendsTheReason() throws Exception {
        Activity screen = Robolectric.buildActivity(AccountWriteOffActivity.class,
                new Intent(app, AccountWriteOffActivity.class)).setup().get();
        type(screen, R.id.edit_faceback, "moving to another city");
        click(screen, R.id.send_btn);
        // The row is polled for first, because the request is sent off the test thread. Its remark
        // must then hold exactly the typed reason.
        waitFor(() -> server.store.find("old_write_off_requests", "username", "oldguard") != null);
        assertEquals("moving to another city", server.store.find("old_write_off_requests", "username", "oldguard").get("remark"));
        waitFor(() -> app.getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void uavFeedbackReplyIsPostedAndListed() throws Exception {
        // A reply to feedback 31 is seeded, so the detail list has one row before the user's own
        // reply is sent.
        server.store.insert("old_uav_feedback_replies", Map.of("feedbackId", "31", "content", "we will check", "creator", "Desk", "type", 2));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start() is called on a plain caller, and the intent it starts, which carries the
        // feedback JSON with id 31, builds the detail screen.
        UAVFeedbackDetailActivity.start(caller, "{\"id\":31,\"title\":\"Drone noise\",\"content\":\"too loud\",\"replyStatus\":1}");
        final Activity screen = Robolectric.buildActivity(UAVFeedbackDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final ListView list = screen.findViewById(R.id.xlistview);
        // The reply is typed only after the list has loaded at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        type(screen, R.id.et_reply, "thanks, it is fixed");
        click(screen, R.id.tv_send);
        waitFor(() -> server.store.find("old_uav_feedback_replies", "content", "thanks, it is fixed") != null);
        // The new reply must be stored with feedbackId "31", the string form of the JSON id 31.
        assertEquals("31", server.store.find("old_uav_feedback_replies", "content", "thanks, it is fixed").get("feedbackId"));
        waitFor(() -> app.getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackRecordsListTheUsersFeedbackAndOpenItsDetail() throws Exception {
        // Two feedbacks for oldguard. The first is still open with status 0; the second has status
        // 1 and a reply, "patrol sent".
        server.store.insert("old_feedbacks", Map.of("username", "oldguard", "content", "street lamp broken", "create_time", 1700000000000L, "status", 0));
        server.store.insert("old_feedbacks", Map.of("username", "oldguard", "content", "noise at night", "create_time", 1700000500000L,
                "status", 1, "feedback_content", "patrol sent", "feedback_time", 1700000900000L));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackRecordList.start(caller);
        final Activity list = Robolectric.buildActivity(FeedbackRecordList.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final ListView listView = list.findViewById(R.id.xlistview);
        // rows() counts the adapter's entries; the list has to show both seeded feedbacks.
        waitFor(() -> OldScreens.rows(listView.getAdapter()) == 2);
        android.view.View second = OldScreens.row(listView, 1);
        // Row index 1 must be "noise at night", the feedback with the later create_time.
        assertEquals("noise at night", ((TextView) second.findViewById(R.id.user_name)).getText().toString());

        // Tapping the row item starts the detail screen, which is built from that intent.
        second.findViewById(R.id.register_user_item).performClick();
        final Activity detail = Robolectric.buildActivity(FeedbackDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The reply loads after the screen opens, so it is polled for before the feedback content
        // is checked.
        waitFor(() -> "patrol sent".equals(((TextView) detail.findViewById(R.id.reply_content)).getText().toString()));
        assertEquals("noise at night", ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }
}
