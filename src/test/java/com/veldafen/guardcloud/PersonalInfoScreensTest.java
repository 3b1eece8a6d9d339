/*
 * Tests the personal-info area of the older main screen and the screens it leads to: station
 * change, member points, policy agreement, police-station choice, photo registration and role
 * change. Each test starts from a host activity whose session token and cached AttachUserResult
 * describe oldguard, who is a police helper in group UG_FJ. Screens are opened with open, and
 * asynchronous loads are awaited with waitFor. Results are checked through view texts, list
 * dialogs picked by index, toasts, the records the stub backend stores, and the intents passed
 * between screens.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static com.veldafen.guardcloud.DroneAndFlightCodeScreensTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.LocationHelper;
import com.veldafen.widget.dialog.ListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The account screens of the older main screen's menu: personal info and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoScreensTest {

    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    /**
     * Storage and camera permissions are granted up front so the photo screens do not stop at a
     * permission request. The cached user fixes the values the personal info screen shows and the
     * role it starts from.
     */
    @Before
    public void signIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        backend.store.insert("old_sessions", Map.of("token", "token-personal-info", "username", "oldguard"));
        LocationHelper.getInstance(host).setToken("token-personal-info");
        LocationHelper.getInstance(host).setUser(new Gson().fromJson("{\"username\":\"oldguard\",\"realName\":\"Old Guard\","
                + "\"telephone\":\"13800000000\",\"card\":\"350203199001011234\",\"area\":\"Siming\",\"police\":\"Zhongshan Station\","
                + "\"userGroups\":[{\"code\":\"UG_FJ\",\"groupName\":\"Police helper\",\"status\":1}]}", AttachUserResult.class));
    }

    /**
     * Reads the current text of a TextView on the screen. It throws ClassCastException if the id
     * is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void personalInfoShowsTheUserAndTakesTheNewPoliceStation() {
        PersonalInfoActivity screen = open(PersonalInfoActivity.class, () -> host.startActivity(new Intent(host, PersonalInfoActivity.class)));
        // The account row shows the user's telephone, not the username oldguard.
        assertEquals("13800000000", text(screen, R.id.account));
        assertEquals("Old Guard", text(screen, R.id.realname));
        assertEquals("Police helper", text(screen, R.id.roles));
        assertEquals("Zhongshan Station", text(screen, R.id.pcs));

        screen.findViewById(R.id.modify_police_station).performClick();
        Intent modify = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ModifyPoliceStation.class.getName(), modify.getComponent().getClassName());
        // The default passed here is true, so the assertion only holds when the extra is present
        // and set to false.
        assertFalse(modify.getBooleanExtra("isQFFZ", true));
        // Delivering a result for the same intent, with an area and a police station, must update
        // both rows on the personal info screen.
        shadowOf(screen).receiveResult(modify, Activity.RESULT_OK,
                new Intent().putExtra("area", "Huli").putExtra("police_station", "Jiangtou Station"));
        assertEquals("Huli", text(screen, R.id.area));
        assertEquals("Jiangtou Station", text(screen, R.id.pcs));
    }

    @Test
    public void memberPointsShowTheRecordsAndTheTotals() {
        // Emptying the table makes the sums depend only on the two records below.
        backend.store.list("old_score_records").clear();
        backend.store.insert("old_score_records", Map.of("originate", "Daily sign in", "operator", "+", "score", "5", "createdTime", "1764547200000"));
        backend.store.insert("old_score_records", Map.of("originate", "Gift exchange", "operator", "-", "score", "3", "createdTime", "1764550800000"));
        MemberPointsActivity screen = open(MemberPointsActivity.class, () -> host.startActivity(new Intent(host, MemberPointsActivity.class)));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> column(list, R.id.tv_member_point_src).equals(List.of("Daily sign in", "Gift exchange")));
        String points = screen.getString(R.string.txt_member_point_all_member_points_value2);
        // The second record's operator "-" and score "3" must show together as "-3".
        assertEquals(String.format(points, "-3"), column(list, R.id.tv_member_point_value).get(1));
        // The total counts only the additions, which is 5. The remaining score is 5 - 3 = 2.
        assertEquals(String.format(points, "5"), text(screen, R.id.tv_member_point_all_member_points_value));
        assertEquals(String.format(points, "2"), text(screen, R.id.leave_score));
    }

    @Test
    public void policyIsAgreedToForTheSignedInUser() {
        // Accepting the policy must finish the screen, toast commit_success, and store an
        // agreement for the signed-in username.
        PolicyWebViewActivity screen = open(PolicyWebViewActivity.class, () -> PolicyWebViewActivity.start(host, "3", true, false, 0));
        screen.findViewById(R.id.positive_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("oldguard", backend.store.list("old_policy_agreements").get(0).get("username"));
    }

    @Test
    public void policeStationIsChosenByAreaAndSent() {
        // area_code maps the displayed area Huli to the key HL. The station table keyed HL
        // supplies the two stations listed for that area.
        backend.store.insert("old_constants", Map.of("name", "area_code", "cfgText", "Huli", "cfgValue", "HL"));
        backend.store.insert("old_police_stations", Map.of("key", "HL", "children",
                List.of(Map.of("key", "HL-01", "value", "Jiangtou Station"), Map.of("key", "HL-02", "value", "Dianqian Station"))));
        ModifyPoliceStation screen = open(ModifyPoliceStation.class, () -> ModifyPoliceStation.start(host, 200, false));
        // Before an area is chosen, pressing modify only toasts please_choose_szdq.
        screen.findViewById(R.id.btn_modify).performClick();
        assertEquals(screen.getString(R.string.please_choose_szdq), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.szdq_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        // Index 0 picks Huli. The wait then holds until a second ListDialog, listing that area's
        // stations, is showing.
        DroneAndFlightCodeScreensTest.pick(0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing()
                && DroneAndFlightCodeScreensTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).getAdapter().getItem(0).equals("Jiangtou Station"));
        // Index 1 picks Dianqian Station.
        DroneAndFlightCodeScreensTest.pick(1);
        assertEquals("Dianqian Station", text(screen, R.id.zcdpcs_input));
        screen.findViewById(R.id.btn_modify).performClick();
        // Pressing OK in the confirmation dialog sends the change.
        SignedInScreens.clickDialogButton(screen.getString(android.R.string.ok));

        waitFor(screen::isFinishing);
        // The newest modifyPoliceStation record must carry the key of the picked station, HL-02,
        // rather than its name.
        assertEquals("HL-02", backend.store.list("modifyPoliceStation").get(backend.store.list("modifyPoliceStation").size() - 1).get("arg0"));
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Huli", result.getStringExtra("area"));
        assertEquals("Dianqian Station", result.getStringExtra("police_station"));
    }

    @Test
    public void photoRegisterTakesTheFacePhotoNameAndCardOnToTheRegisterForm() throws Exception {
        // The screen receives the role list ["UG_FJ"] and src 0. The role reappears as userGroups
        // in the register form's data.
        PhotoRegisterActivity screen = open(PhotoRegisterActivity.class, () -> host.startActivity(new Intent(host, PhotoRegisterActivity.class)
                .putStringArrayListExtra("roles", new ArrayList<>(List.of("UG_FJ"))).putExtra("src", 0)));
        screen.findViewById(R.id.real_img_three).performClick();
        // Index 0 of the photo dialog leads to a camera request for a result. That request carries
        // the file Uri in EXTRA_OUTPUT.
        DroneAndFlightCodeScreensTest.pick(0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // No camera runs here, so the test creates the parent directory and writes three bytes at
        // the requested path before reporting success.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // The result intent is empty, so the screen has to rely on the output path it chose
        // itself.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ((EditText) screen.findViewById(R.id.realname)).setText("Huang Li");
        ((EditText) screen.findViewById(R.id.iccard_input)).setText("11010519491231002X");
        screen.findViewById(R.id.enter_btn).performClick();

        // Moving on to the register form happens asynchronously. The test waits until a started
        // activity is queued before taking it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(WriteRegisterInfoActivity.class.getName(), next.getComponent().getClassName());
        // register_info is JSON. It must hold the typed name and card, the role as a single
        // string, and the photo's path as faceIccardPath.
        Map<?, ?> register = new Gson().fromJson(next.getStringExtra("register_info"), Map.class);
        assertEquals("Huang Li", register.get("realName"));
        assertEquals("11010519491231002X", register.get("card"));
        assertEquals("UG_FJ", register.get("userGroups"));
        assertEquals(photo.getPath(), register.get("faceIccardPath"));
    }

    @Test
    public void roleIsChangedToTheOneChosen() {
        // A single mass_society constant means the role dialog offers exactly one choice, at index
        // 0.
        backend.store.insert("old_constants", Map.of("name", "mass_society",
                "cfgText", "Neighbourhood volunteer", "cfgValue", "UG_NV"));
        ModifyRoleActivity screen = open(ModifyRoleActivity.class, () -> ModifyRoleActivity.start(host, 203));
        // The current role text comes from the cached user's group name.
        assertEquals("Police helper", text(screen, R.id.role_text));
        screen.findViewById(R.id.role_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        DroneAndFlightCodeScreensTest.pick(0);
        assertEquals("Neighbourhood volunteer", text(screen, R.id.role_text));
        screen.findViewById(R.id.btn_commit).performClick();

        waitFor(screen::isFinishing);
        // Committing stores a group change for oldguard with the new code. The screen finishes and
        // returns the role's display text in the "role" extra.
        assertEquals("UG_NV", backend.store.find("old_user_group_changes", "username", "oldguard").get("code"));
        assertEquals("Neighbourhood volunteer", shadowOf(screen).getResultIntent().getStringExtra("role"));
    }
}
