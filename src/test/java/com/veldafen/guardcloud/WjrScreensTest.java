/*
 * Drives the older WJR screens under Robolectric against the backend from SignedInScreens. Each
 * test seeds or clears collections in backend.store, opens a screen from a plain host activity,
 * and acts on list rows, popups and fields. It then checks the next started intent or the records
 * the screen wrote back. Screens started by a click are never run; next() only inspects their
 * intents and consumes them in start order. Asynchronous loads and server calls are awaited with
 * waitFor, which polls a condition instead of sleeping.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static com.veldafen.guardcloud.TaskModuleAndRecordScreensTest.pickFromDialog;
import static com.veldafen.guardcloud.TaskModuleAndRecordScreensTest.rows;
import static com.veldafen.guardcloud.TaskModuleAndRecordScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.logic.LocationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The older WJR screens and their neighbours: users and groups, registrations, notices, the person's own info, collections. */
@RunWith(RobolectricTestRunner.class)
public class WjrScreensTest {

    /**
     * The tests seed this backend's store and read back the request records it keeps, such as
     * updateUserGroup.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // Storage and location permissions are granted before any screen opens, so screens that
        // check them at start already hold them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A bare activity used only as the context the screens are started from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next intent started through the application, so each call consumes one start and
     * successive calls see starts in order; it returns null when none is pending.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void userManagementOpensMassUsersAndUserGroups() {
        // Row 0 of the menu leads to mass user management and row 1 to the person chooser. Each
        // click's intent is taken by next() before the following click, so the two checks cannot
        // see each other's start.
        UserMrgActivity screen = open(UserMrgActivity.class, () -> UserMrgActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        OldScreens.row(list, 0).findViewById(R.id.item).performClick();
        assertEquals(MassUserManage.class.getName(), next().getComponent().getClassName());
        OldScreens.row(list, 1).findViewById(R.id.item).performClick();
        assertEquals(ChoosePerson.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void groupMemberIsRemovedAndTheGroupReloaded() {
        // Three members, with user IDs 3, 7 and 9. The map is round-tripped through Gson so the
        // screen gets a UserCustomGroup built from the same fields the backend stores.
        Map<String, Object> group = backend.store.insert("old_user_groups", Map.of("id", 501, "name", "夜巡一组", "type", 0, "children", List.of(
                Map.of("userId", 3, "realName", "李明", "telephone", "13900000001"),
                Map.of("userId", 7, "realName", "王芳", "telephone", "13900000002"),
                Map.of("userId", 9, "realName", "赵强", "telephone", "13900000003"))));
        Gson gson = new Gson();
        UserCustomGroup bean = gson.fromJson(gson.toJson(group), UserCustomGroup.class);
        UserGroupDetail screen = open(UserGroupDetail.class, () -> UserGroupDetail.start(host, bean, true));
        assertEquals("夜巡一组", ((EditText) screen.findViewById(R.id.group_name)).getText().toString());
        ListView list = screen.findViewById(R.id.xlistview);
        assertEquals(3, rows(list));

        // Long-pressing row 1 (user 7) opens a popup whose delete entry removes that member.
        OldScreens.row(list, 1).findViewById(R.id.layout).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_text).performClick();

        // Waits for both the shorter list and the recorded update, since the reload and the server
        // call finish asynchronously.
        waitFor(() -> rows(list) == 2 && !backend.store.list("updateUserGroup").isEmpty());
        List<Map<String, Object>> updates = backend.store.list("updateUserGroup");
        // Removing 7 from 3, 7, 9 leaves the comma-joined IDs "3,9" in arg2 of the latest update.
        // Row 1 then shows the third member as name(phone).
        assertEquals("3,9", updates.get(updates.size() - 1).get("arg2"));
        assertEquals("赵强(13900000003)", text(OldScreens.row(list, 1), R.id.name_tel));
    }

    @Test
    public void selectAllUnderASearchRemovesOnlyTheShownMembers() {
        Map<String, Object> group = backend.store.insert("old_user_groups", Map.of("id", 502, "name", "夜巡二组", "type", 0, "children", List.of(
                Map.of("userId", 3, "realName", "李明"), Map.of("userId", 7, "realName", "王芳"), Map.of("userId", 9, "realName", "赵强"))));
        Gson gson = new Gson();
        UserCustomGroup bean = gson.fromJson(gson.toJson(group), UserCustomGroup.class);
        UserGroupDetail screen = open(UserGroupDetail.class, () -> UserGroupDetail.start(host, bean, true));
        // The search text matches only member 7's name, so after the search action row 0 is that
        // member.
        EditText search = screen.findViewById(R.id.search_input);
        search.setText("王");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = screen.findViewById(R.id.xlistview);
        // Long-press, then the popup's multi-delete entry, puts the list into selection mode. The
        // right title text is tapped twice and the choice confirmed with the enter button.
        OldScreens.row(list, 0).findViewById(R.id.layout).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.multi_delete_text).performClick();
        screen.tvRightText.performClick();
        screen.tvRightText.performClick();
        screen.findViewById(R.id.enter_btn).performClick();
        // Only the member shown under the search is removed, not the hidden ones, so the update
        // for group 502 keeps 3 and 9.
        waitFor(() -> backend.store.find("updateUserGroup", "arg0", 502) != null);
        assertEquals("3,9", backend.store.find("updateUserGroup", "arg0", 502).get("arg2"));
    }

    @Test
    public void usualCollectionsAreListedAndACarOneOpens() {
        // Clearing first makes the list hold exactly the two reports inserted below.
        backend.store.list("old_collect_reports").clear();
        backend.store.insert("old_collect_reports", Map.of("collType", "2", "address", "思明区莲前西路12号", "collValue", "H1", "collTime", "1700000000000"));
        backend.store.insert("old_collect_reports", Map.of("collType", "1", "address", "湖里区仙岳路", "collValue", "C7", "collTime", "1700000000000"));
        UsualCollectListActivity screen = open(UsualCollectListActivity.class, () -> UsualCollectListActivity.start(host));

        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 2);
        // The report with collType "2" shows the rental-house label. The one with collType "1"
        // opens the car detail screen, which receives its collValue as an extra.
        assertEquals(screen.getString(R.string.rental_house_collect), text(OldScreens.row(list, 0), R.id.sub_category));
        View car = OldScreens.row(list, 1);
        assertEquals("湖里区仙岳路", text(car, R.id.address));
        car.findViewById(R.id.item).performClick();
        Intent detail = next();
        assertEquals(CarCollectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("C7", detail.getStringExtra("collValue"));
    }

    @Test
    public void weiboShareCallbackIsDeclaredAndOpens() {
        // Resolving by class name checks that the manifest declares the callback screen before it
        // is started with the same intent.
        Intent callback = new Intent().setClassName(host, "com.veldafen.guardcloud.WBShareActivity");
        assertNotNull(host.getPackageManager().resolveActivity(callback, 0));
        WBShareActivity screen = open(WBShareActivity.class, () -> host.startActivity(callback));
        assertNotNull(screen.getWindow());
    }

    @Test
    public void registrationsAreListedSearchedAndOpened() {
        // Cleared so the two inserted registrations are the only rows.
        backend.store.list("old_register_users").clear();
        backend.store.insert("old_register_users", Map.of("realName", "陈伟", "telephone", "13911110001", "userGroupText", "群防", "userGroupId", "U1", "status", "1"));
        backend.store.insert("old_register_users", Map.of("realName", "林娜", "telephone", "13911110002", "userGroupText", "志愿者", "userGroupId", "U2", "status", "1"));
        WJRCheckRegisterUserList screen = open(WJRCheckRegisterUserList.class, () -> WJRCheckRegisterUserList.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 2);

        // The right title text is tapped before searching. The search runs on the IME search
        // action and narrows the two rows to the one whose name contains the searched character.
        screen.tvRightText.performClick();
        EditText search = screen.findViewById(R.id.search_input);
        search.setText("林");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list) == 1);
        View row = OldScreens.row(list, 0);
        assertEquals("林娜(13911110002)", text(row, R.id.user_name));
        row.findViewById(R.id.register_user_item).performClick();
        Intent check = next();
        assertEquals(RegisterInfoCheckActivity.class.getName(), check.getComponent().getClassName());
        // The check screen receives the row's userGroupId value under the user_id extra.
        assertEquals("U2", check.getStringExtra("user_id"));
    }

    @Test
    public void unreadNoticeOpensAndIsMarkedRead() {
        // The notice_info_type constant with cfgValue "1" supplies the category text shown for
        // notices of infType "1".
        backend.store.list("old_notices").clear();
        backend.store.list("old_constants").clear();
        backend.store.insert("old_constants", Map.of("name", "notice_info_type", "cfgText", "工作通知", "cfgValue", "1"));
        backend.store.insert("old_notices", Map.of("id", 301, "title", "元旦值班安排", "infType", "1", "read", 0, "sendTimeStr", "2024-12-30"));
        backend.store.insert("old_notices", Map.of("id", 302, "title", "防火检查通知", "infType", "1", "read", 1, "sendTimeStr", "2024-12-28"));
        WJRNoticeListActivity screen = open(WJRNoticeListActivity.class, () -> WJRNoticeListActivity.launch(host));

        ListView list = screen.getPageView(0).findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 2);
        // Row 1 is the read notice 302; the unread notice 301 sits above it and is the one opened
        // below.
        assertEquals("防火检查通知", text(OldScreens.row(list, 1), R.id.tv_title));
        // The category text may arrive after the rows, so it is polled rather than asserted once.
        waitFor(() -> "工作通知".equals(text(OldScreens.row(list, 1), R.id.tv_category)));
        // The screen counts its rows from 1: row 0 is XListView's pull header (the stand-in list draws none).
        list.performItemClick(null, 1, 0);

        Intent detail = next();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The opened notice is passed as a string extra, and only its title is checked.
        assertTrue(detail.getStringExtra("NoticeBean").contains("元旦值班安排"));
        // String.valueOf lets a stored read flag of 1 match whether the store returns it as a
        // number or as text.
        waitFor(() -> "1".equals(String.valueOf(backend.store.find("old_notices", "id", 301).get("read"))));
    }

    @Test
    public void personInfoShowsTheUserAndTheChangedPhone() {
        // The signed-in user is set on the LocationHelper singleton before the screen opens, and
        // the screen's account, sex and police fields show its values.
        LocationHelper.getInstance(host).setUser(new Gson().fromJson("{\"username\":\"wj0012\",\"realName\":\"周杰\",\"sex\":\"女\","
                + "\"card\":\"350203199001011234\",\"telephone\":\"13900001111\",\"police\":\"中华派出所\"}", AttachUserResult.class));
        WJRPersonInfoActivity screen = open(WJRPersonInfoActivity.class, () -> host.startActivity(new Intent(host, WJRPersonInfoActivity.class)));
        assertEquals("wj0012", ((TextView) screen.findViewById(R.id.account)).getText().toString());
        assertEquals("女", ((TextView) screen.findViewById(R.id.sex)).getText().toString());
        assertEquals("中华派出所", ((TextView) screen.findViewById(R.id.wujian_group)).getText().toString());

        screen.findViewById(R.id.modify_phone).performClick();
        // The phone change screen is started for a result. Feeding back RESULT_OK with a phone
        // extra makes the screen show the new number.
        Intent modify = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ModifyPhoneActivity.class.getName(), modify.getComponent().getClassName());
        shadowOf(screen).receiveResult(modify, Activity.RESULT_OK, new Intent().putExtra("phone", "13922223333"));
        assertEquals("13922223333", ((TextView) screen.findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void addressCollectOpensTheNewAddressForm() {
        WantAddAddressCollectActivity screen = open(WantAddAddressCollectActivity.class, () -> WantAddAddressCollectActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        // Row 0 is the add-address entry. Its click starts the new-address form for a result with
        // request code 7004.
        View add = OldScreens.row(list, 0);
        assertEquals(screen.getString(R.string.add_report_address), text(add, R.id.title));
        add.findViewById(R.id.item).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddReportAddressActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(7004, form.requestCode);
    }

    @Test
    public void registerInfoNeedsAnAreaThenGoesOnWithTheChoices() {
        // The area constant's cfgValue 350203 is the key of the police-station entry, so once that
        // area is chosen, its stations become the next choices.
        backend.store.list("old_constants").clear();
        backend.store.list("old_police_stations").clear();
        backend.store.insert("old_constants", Map.of("name", "area_code", "cfgText", "思明区", "cfgValue", "350203"));
        backend.store.insert("old_police_stations", Map.of("key", "350203", "children", List.of(Map.of("key", "P01", "value", "中华派出所"))));
        // register_info carries the fields gathered earlier as JSON, and src carries the ordinal
        // of RegisterSource.NORMAL_REGISTER.
        Intent fromPhotoRegister = new Intent(host, WriteRegisterInfoActivity.class)
                .putExtra("register_info", "{\"userGroups\":\"UG_PUBLIC\",\"realName\":\"陈伟\",\"sex\":\"0\",\"card\":\"350203199001011234\"}")
                .putExtra("src", WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal());
        WriteRegisterInfoActivity screen = open(WriteRegisterInfoActivity.class, () -> host.startActivityForResult(fromPhotoRegister, 3));
        ((EditText) screen.findViewById(R.id.dwjzw_input)).setText("厦门港务集团");
        ((EditText) screen.findViewById(R.id.introduce_phone_input)).setText("13800138000");
        // With no area chosen, confirming shows the please-choose-area toast instead of going on.
        screen.findViewById(R.id.enter_btn).performClick();
        assertEquals(screen.getString(R.string.please_choose_szdq), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.szdq_layout).performClick();
        // The first dialog pick chooses the area (350203) and the second the first police station
        // under it (P01), which fills the station field.
        pickFromDialog(0);
        pickFromDialog(0);
        assertEquals("中华派出所", ((TextView) screen.findViewById(R.id.czdpcs_input)).getText().toString());
        screen.findViewById(R.id.enter_btn).performClick();

        // The register intent carries register_info extended with the typed work unit and referrer
        // phone, plus the chosen area and station codes, under workUnit, referrer, area and
        // police.
        Intent register = next();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        String info = register.getStringExtra("register_info");
        assertTrue(info, info.contains("\"workUnit\":\"厦门港务集团\"") && info.contains("\"referrer\":\"13800138000\""));
        assertTrue(info, info.contains("\"area\":\"350203\"") && info.contains("\"police\":\"P01\""));
    }
}
