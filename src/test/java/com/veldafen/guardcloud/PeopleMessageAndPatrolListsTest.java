/*
 * Drives four older list screens against the stub backend, each opened from a plain host activity
 * with a signed-in session. The tests cover: listing a house's lessees and moving one out, marking
 * messages read, listing self patrols and reopening the ongoing one, and searching police roads
 * and returning the picked code. Each test seeds the backend store, opens the screen with open,
 * and polls with waitFor, because loading runs asynchronously. Checks read the stored maps,
 * toasts, dialogs, started intents and result intents. Row and dialog helpers come from
 * DroneAndFlightCodeScreensTest and OldScreens.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static com.veldafen.guardcloud.DroneAndFlightCodeScreensTest.column;
import static com.veldafen.guardcloud.DroneAndFlightCodeScreensTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.veldafen.guardcloud.ee110.Ee110Dispatcher;
import com.veldafen.logic.LocationHelper;
import com.veldafen.widget.dialog.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The older list screens: the people of a rental house, the message center, patrol records, the police road search. */
@RunWith(RobolectricTestRunner.class)
public class PeopleMessageAndPatrolListsTest {

    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    /**
     * Runs before every test. It records a session token in the backend and gives the same token
     * to LocationHelper, so the screens' requests are made as oldguard.
     */
    @Before
    public void signIn() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        backend.store.insert("old_sessions", Map.of("token", "token-people-lists", "username", "oldguard"));
        LocationHelper.getInstance(host).setToken("token-people-lists");
    }

    @Test
    public void housePeopleListsTheLesseesAndMovesOneOut() {
        Map<String, Object> wang = backend.store.insert("old_flow_people", Map.of("personalId", "31", "realName", "Wang Fang",
                "card", "350203199001011234", "censusRegisterAddress", "Quanzhou", "telephone", "13700000001"));
        backend.store.insert("old_flow_people", Map.of("personalId", "31", "realName", "Li Ming",
                "card", "350203199202022345", "censusRegisterAddress", "Zhangzhou", "telephone", "13700000002"));
        // This lessee belongs to personalId 32. It must not appear, which proves the list is
        // filtered by the house id passed to the screen.
        backend.store.insert("old_flow_people", Map.of("personalId", "32", "realName", "Next Door", "card", "1", "telephone", "1"));
        HousePeopleListActivity screen = open(HousePeopleListActivity.class, () -> HousePeopleListActivity.startWithPersonalId(host, 31));
        ListView list = screen.getPageView(0).findViewById(R.id.xlistview);
        waitFor(() -> column(list, R.id.tv_name).size() == 2);
        List<String> names = column(list, R.id.tv_name);
        assertTrue(names.get(0).contains("Wang Fang") && names.get(1).contains("Li Ming"));
        assertTrue(column(list, R.id.tv_phone).get(1).contains("13700000002"));

        // the screen counts the rows from 1 (position 0 is XListView's pull-to-refresh header)
        list.performItemClick(OldScreens.row(list, 0), 1, 0);
        // Chooses index 2 in the dialog that the row click shows. Afterwards the backend drops
        // Wang Fang from the list, leaving one row.
        pick(2);
        waitFor(() -> column(list, R.id.tv_name).size() == 1);
        // This reads the map that insert returned, so it relies on that map being the stored
        // record that the move-out request updates to status "0".
        assertEquals("0", wang.get("status"));
        assertEquals(screen.getString(R.string.leave_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageCenterListsMessagesAndMarksTheSelectedRead() {
        // Clearing the table first makes the listed titles exactly these two, in insertion order.
        backend.store.list("old_messages").clear();
        Map<String, Object> first = backend.store.insert("old_messages", Map.of("originate", "Patrol task assigned", "isRead", 0,
                "createdTime", "1764547200000"));
        Map<String, Object> second = backend.store.insert("old_messages", Map.of("originate", "Points added: sign in", "isRead", 0,
                "createdTime", "1764550800000"));
        MessageCenterActivity screen = open(MessageCenterActivity.class, () -> MessageCenterActivity.start(host, 0));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> column(list, R.id.tv_message_center_title).equals(List.of("Patrol task assigned", "Points added: sign in")));

        // Both clicks on right_text happen before read_btn. Together they must leave both messages
        // selected, because the wait below needs isRead set on each.
        screen.findViewById(R.id.right_text).performClick();
        screen.findViewById(R.id.right_text).performClick();
        screen.findViewById(R.id.read_btn).performClick();
        // The comparison is with an Integer 1. The value is stored as the Integer 0 seeded above,
        // so a stored Long or String 1 would not satisfy the wait.
        waitFor(() -> Integer.valueOf(1).equals(first.get("isRead")) && Integer.valueOf(1).equals(second.get("isRead")));
    }

    @Test
    public void patrolRecordsListThePatrolsAndReopenTheOneGoingOn() {
        // Earlier tests may have added patrols, so the table is emptied to make the two-row list
        // exact.
        backend.store.list("old_self_patrols").clear();
        backend.store.insert("old_self_patrols", Map.of("title", "Morning round", "startAddr", "Gate 1", "endAddr", "Gate 3", "mileage", "2500"));
        // This patrol has no endAddr or mileage. The status column expects it to show as ongoing,
        // while the first one shows as completed.
        backend.store.insert("old_self_patrols", Map.of("title", "Night round", "startAddr", "Gate 2"));
        PatrolRecordListActivity screen = open(PatrolRecordListActivity.class, () -> PatrolRecordListActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> column(list, R.id.title).equals(List.of("Morning round", "Night round")));
        assertEquals(List.of(screen.getString(R.string.train_compeleted_string), screen.getString(R.string.traing_ongoing_string)),
                column(list, R.id.status));
        // The stored mileage "2500" must appear as 2.5 in patrol_distance_format, i.e. divided by
        // 1000.
        assertEquals(String.format(screen.getString(R.string.patrol_distance_format), 2.5f), column(list, R.id.patrol_distance).get(0));

        // Publishing while a patrol is still going on shows a ConfirmDialog. Confirming it starts
        // SelfPatrolActivity with that patrol, the Night round, serialized into the "json" extra.
        screen.findViewById(R.id.publish_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        DroneAndFlightCodeScreensTest.press(screen.getString(R.string.confirm));
        Intent patrol = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelfPatrolActivity.class.getName(), patrol.getComponent().getClassName());
        assertTrue(patrol.getStringExtra("json").contains("Night round"));
    }

    @Test
    public void policeRoadSearchListsTheAreasRoadsAndHandsBackThePickedOne() {
        // The police roads are loaded into Ee110Dispatcher before the screen opens. The wait
        // ensures getPoliceLoadResults has entries that the search screen can list.
        Ee110Dispatcher.getInstance(host).asyncLoadPoliceLoads(true, 0);
        waitFor(() -> !Ee110Dispatcher.getInstance(host).getPoliceLoadResults().isEmpty());
        PoliceLoadSearchActivity screen = open(PoliceLoadSearchActivity.class, () -> PoliceLoadSearchActivity.start(host, true, "350203", ""));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> column(list, R.id.car_num_title).equals(List.of("示例一路", "示例二路")));

        // right_text exposes the search input. The IME search action then filters the rows to the
        // roads whose title contains the typed text.
        screen.findViewById(R.id.right_text).performClick();
        EditText search = screen.findViewById(R.id.search_input);
        search.setText("二");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> column(list, R.id.car_num_title).equals(List.of("示例二路")));
        // Tapping the remaining road finishes the screen and hands back its code, L002, in the
        // "code" extra of the result intent.
        OldScreens.row(list, 0).findViewById(R.id.item).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("L002", shadowOf(screen).getResultIntent().getStringExtra("code"));
    }
}
