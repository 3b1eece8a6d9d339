/*
 * Checks how the older screens branch on which account is signed in, on its groups, on network
 * availability, and on the first-login check result. Each case is compared through the layout's
 * visibility or the screen it starts. Accounts are switched mid-test with ServerApi.login, so each
 * helper opens a fresh screen after logging in and reads what that screen shows. goOffline removes
 * the active network, and the tests call it between two runs of the same helper to compare online
 * and offline layouts. Helpers return visibility values and flags in lists, so one assertEquals
 * covers several accounts or codes at once.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.data.ServerApi;
import com.veldafen.guardcloud.sm.SMAddressVisitCollectActivity;
import com.veldafen.guardcloud.sm.SMCollectActivity;
import com.veldafen.guardcloud.sm.SMForeignPersonnelActivity;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.utils.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The older screens' branches on the user's police number and groups, on the network and on the app being the main one, and the layouts they show. */
@RunWith(RobolectricTestRunner.class)
public class PoliceNumberAndAppModeBranchesTest {

    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // Signs in with a named token, using the shared backend, and keeps the activity it returns
        // as the host.
        host = SignedInScreens.signIn(backend, "token-police-number");
    }

    private void goOffline() {
        // With a null active network, code that asks ConnectivityManager for the current network
        // sees none. This holds until the next test.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void smCollectOffersThePoliceTheirVisits() {
        // The menu is built from the current login. The guard gets one row and the police account
        // five.
        ServerApi.getInstance(host).login("oldguard", "guard2024");
        assertEquals(1, OldScreens.rows(smMenu().getAdapter()));
        ServerApi.getInstance(host).login("oldpolice", "police2024");
        ListView police = smMenu();
        assertEquals(5, OldScreens.rows(police.getAdapter()));
        List<String> opened = new ArrayList<>();
        // Rows 2 and 4 of the police menu must open the foreign personnel screen and then the
        // address visit screen.
        for (int row : new int[]{2, 4}) {
            OldScreens.row(police, row).findViewById(R.id.item).performClick();
            // The start is read from the application's shadow rather than the SM screen's.
            opened.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(List.of(SMForeignPersonnelActivity.class.getName(), SMAddressVisitCollectActivity.class.getName()), opened);
    }

    private ListView smMenu() {
        // A new SMCollectActivity is opened on every call, so the menu reflects whoever is logged
        // in at that moment.
        return open(SMCollectActivity.class, () -> SMCollectActivity.launch(host)).findViewById(R.id.xlistview);
    }

    @Test
    public void offlinePublisherGoesStraightToItsDrafts() {
        // Cutting the network before opening makes the publish screen's right_text lead directly
        // to CacheRecordActivity.
        goOffline();
        WJRPublishTaskActivity publish = open(WJRPublishTaskActivity.class,
                () -> WJRPublishTaskActivity.startFromSource(host, null, WJRPublishTaskActivity.SourceType.SPECAIL_TEMP_MODULE));
        publish.findViewById(R.id.right_text).performClick();
        assertEquals(CacheRecordActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLoginCheckGoesHomeToTheMainScreen() {
        ShowCheckActivity check = showCheck(rejected("UG_HCD"));
        // From a rejected first-login check, back_text starts MainActivity.
        check.findViewById(R.id.back_text).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void approvedFirstLoginShowsTheAccount() {
        // Group status 1 means approved. The real name shows in the realname row's content view,
        // and the check-again layout is hidden.
        ShowCheckActivity check = showCheck("{\"username\":\"13811112222\",\"realName\":\"Lin Hai\",\"type\":1,\"firstLogin\":true,"
                + "\"userGroups\":[{\"code\":\"UG_HCD\",\"groupName\":\"Village guard\",\"status\":1}]}");
        assertEquals("Lin Hai", ((TextView) check.findViewById(R.id.realname).findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, check.findViewById(R.id.check_again_layout).getVisibility());
    }

    /** A first login whose registration in the group was rejected. */
    private static String rejected(String code) {
        // Status 2 marks the group as rejected. Its groupName is the code itself, and the remark
        // gives a reason.
        return "{\"username\":\"13811112222\",\"type\":1,\"firstLogin\":true,\"userGroups\":["
                + "{\"code\":\"" + code + "\",\"groupName\":\"" + code + "\",\"status\":2,\"remark\":\"Blurred photo\"}]}";
    }

    private ShowCheckActivity showCheck(String user) {
        Intent intent = new Intent(host, ShowCheckActivity.class).putExtra("userString", user);
        // The user JSON travels in the "userString" extra. The activity is built directly, with
        // that intent, instead of being started from the host.
        return Robolectric.buildActivity(ShowCheckActivity.class, intent).setup().get();
    }

    @Test
    public void registrationCheckedAgainOpensTheHelpersTab() {
        backend.store.insert("old_constants", Map.of("name", "mass_society", "cfgText", "热心群众", "cfgValue", "UG_MASS"));
        backend.store.insert("old_constants", Map.of("name", "mass_help", "cfgText", "辅警", "cfgValue", "UG_FJ"));
        // The mass_help group UG_FJ hides the society list, while the mass_society group UG_MASS
        // shows it.
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(societyList("UG_FJ"), societyList("UG_MASS")));
    }

    /** Whether the identity screen, opened again from a rejected registration in the group, shows the society list. */
    private int societyList(String code) {
        String user = rejected(code);
        // The rejected user is saved first, so the identity screen reached through check_btn sees
        // the same groups.
        NetworkUtils.saveUser(host, new Gson().fromJson(user, AttachUserResult.class));
        ShowCheckActivity check = showCheck(user);
        check.findViewById(R.id.check_btn).performClick();
        SelectIdentifyActivity screen = Robolectric.buildActivity(SelectIdentifyActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        ListView society = screen.findViewById(R.id.blank1_listview);
        ListView help = screen.findViewById(R.id.blank2_listview);
        // Either list may be the one that receives an adapter. Waiting for one of them ensures the
        // visibility is read after loading.
        waitFor(() -> society.getAdapter() != null || help.getAdapter() != null);
        return screen.findViewById(R.id.blank1_list).getVisibility();
    }

    @Test
    public void troubleReportAsksThePoliceAndTheirHelpersIfDisposed() {
        // driverwu belongs only to the bus group UG_OFT. The third case below expects that group
        // to get no disposal question.
        backend.store.insert("old_users", Map.of("username", "driverwu", "password", "bus2024", "realName", "Driver Wu",
                "userGroups", List.of(Map.of("code", "UG_OFT", "groupName", "Bus", "status", 1))));
        // For each account the result is [asked, visibility]: oldguard and oldpolice get [true,
        // VISIBLE], and driverwu gets [false, GONE].
        assertEquals(List.of(List.of(true, View.VISIBLE), List.of(true, View.VISIBLE), List.of(false, View.GONE)),
                List.of(commitTrouble("oldguard", "guard2024"), commitTrouble("oldpolice", "police2024"), commitTrouble("driverwu", "bus2024")));
    }

    /** Whether sending an empty trouble report from a located phone, as the account, asks if it was disposed, and how the question shows. */
    private List<Object> commitTrouble(String username, String password) {
        ServerApi.getInstance(host).login(username, password);
        IllegalReportActivity screen = open(IllegalReportActivity.class, () -> IllegalReportActivity.startFrom(host, 3));
        Location fix = new Location("gps");
        fix.setLatitude(24.47);
        fix.setLongitude(118.11);
        BDLocation location = new BDLocation(fix);
        location.setAddr(new Address.Builder().city("Xiamen").district("Siming").street("Lianqian Road").build());
        // A located fix with a city, district and street is pushed to the listener. Idling the
        // main looper lets the screen handle it before commit is pressed.
        LocationListenerManager.getInstance(screen).notifyLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.commit_btn).performClick();
        String ask = host.getString(R.string.please_check_weather_dispose);
        // Returns whether the latest toast is the disposal question, together with the visibility
        // of the disposal confirmation layout.
        return List.of(ask.equals(ShadowToast.getTextOfLatestToast()), screen.findViewById(R.id.police_confirm_trouble_dispose_layout).getVisibility());
    }

    @Test
    public void personalInfoOffersTheRoleChangeOrTheHelpersDetails() {
        // oldguard has the role change hidden and the helpers' details shown. oldpolice has the
        // opposite.
        assertEquals(List.of(View.GONE, View.VISIBLE), personalInfo("oldguard", "guard2024"));
        assertEquals(List.of(View.VISIBLE, View.GONE), personalInfo("oldpolice", "police2024"));
    }

    /** How the personal info screen, opened as the account, shows the role change and the helpers' details. */
    private List<Integer> personalInfo(String username, String password) {
        ServerApi.getInstance(host).login(username, password);
        PersonalInfoActivity screen = open(PersonalInfoActivity.class, () -> host.startActivity(new Intent(host, PersonalInfoActivity.class)));
        return List.of(screen.findViewById(R.id.modify_role).getVisibility(), screen.findViewById(R.id.qffz_layout).getVisibility());
    }

    @Test
    public void confirmedSubTaskShowsItsCommentAndIsSharedOnline() {
        // Task 9170 has ended and its sub-task 9171 is confirmed with a comment. The detail screen
        // needs both records to show the comment.
        backend.store.insert("old_tasks", Map.of("id", 9170, "category", "collect", "subject", "Fire lane check", "taskStatus", "ended"));
        backend.store.insert("old_sub_tasks", Map.of("id", 9171, "taskId", 9170, "execStatus", "confirmed", "score", 5, "stars", 4,
                "comment", "Clear photos", "confirmUserRealName", "Officer Chen"));
        Map<String, Object> clue = backend.store.insert("old_collect_reports", Map.of("collect_type", 12, "reportMainCategoryValue", "Traffic",
                "save_time", 1764547200000L, "attachData", "{\"title\":\"Van blocking the fire lane\",\"summary\":\"Silver van at gate 2\"}"));
        // The stored id is read as a String and parsed to the int that startFromTask takes.
        int clueId = Integer.parseInt((String) clue.get("id"));
        assertEquals(View.VISIBLE, confirmedDetail(clueId).findViewById(R.id.right_menu_layout).getVisibility());
        goOffline();
        assertEquals(View.GONE, confirmedDetail(clueId).findViewById(R.id.right_menu_layout).getVisibility());
    }

    /** The detail of the confirmed sub-task 9171 and its clue, once its comment shows. */
    private IllegalReportDetail confirmedDetail(int clueId) {
        // Opens the detail for sub-task 9171 and the given clue. It waits until the comment text
        // has loaded and checks the confirming officer's name before returning the screen.
        IllegalReportDetail screen = open(IllegalReportDetail.class, () -> IllegalReportDetail.startFromTask(host, 9171, clueId, true));
        TextView comment = screen.findViewById(R.id.comment_content);
        waitFor(() -> String.format(screen.getString(R.string.comment_content_format), "Clear photos").equals(comment.getText().toString()));
        assertEquals(String.format(screen.getString(R.string.comment_person_format), "Officer Chen"),
                ((TextView) screen.findViewById(R.id.comment_person)).getText().toString());
        return screen;
    }

    @Test
    public void pausedTrainingContinuedToItsEndCompletesAndIsSharedOnline() {
        // Each call uses its own training id, so the offline run does not find the record that the
        // online run completed.
        assertEquals(View.VISIBLE, trainToTheEnd(9181).findViewById(R.id.right_menu_layout).getVisibility());
        goOffline();
        assertEquals(View.GONE, trainToTheEnd(9182).findViewById(R.id.right_menu_layout).getVisibility());
    }

    /** A training paused a second before its end, continued until the completion is asked, and completed. */
    private TrainDetailActivity trainToTheEnd(int id) {
        // processorLine 599 of totalTime 600 gives 99.8, which the progress shows as 99%. One
        // second is left to run.
        backend.store.insert("old_trainings", Map.of("id", id, "title", "Night patrol", "totalTime", 600, "processorLine", 599,
                "slaveTrainingStatus", 2, "createTime", "1700000000000"));
        TrainDetailActivity screen = open(TrainDetailActivity.class, () -> TrainDetailActivity.launchWithBean(host,
                "{\"id\":" + id + ",\"title\":\"Night patrol\",\"totalTime\":600,\"slaveTrainingStatus\":2}"));
        TextView percent = screen.findViewById(R.id.train_progress);
        waitFor(() -> "99%".equals(percent.getText().toString()));
        Button enter = screen.findViewById(R.id.enter_btn);
        // Continuing the paused training turns the button into the end-training button.
        enter.performClick();
        waitFor(() -> screen.getString(R.string.end_train_string).equals(enter.getText().toString()));
        String complete = screen.getString(R.string.train_compelete_toast);
        // The main looper is advanced one second at a time, for at most three seconds, until the
        // completion dialog shows. Only one second of training remains.
        for (int second = 0; second < 3 && !dialogShows(complete); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(dialogShows(complete));
        // Confirming the completion must toast the police-format message with the training's
        // title.
        SignedInScreens.clickDialogButton(screen.getString(android.R.string.ok));
        waitFor(() -> String.format(screen.getString(R.string.train_compelete_police_format), "Night patrol").equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    private static boolean dialogShows(String text) {
        // Returns false when no dialog exists or the latest one is hidden.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the
            // given text, ignoring case. An exact match is not required.
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }
}
