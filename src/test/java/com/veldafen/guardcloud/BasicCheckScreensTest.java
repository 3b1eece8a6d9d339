/*
 * Robolectric tests for the basic-check screens, run against an in-process stub backend. setUp
 * seeds a session and one standard address, then turns that stored row into a StandardAddressBean
 * so the add screens start from a bean whose id matches the backend row. Each test opens a screen
 * with open() and fills FormItemView rows found by tag. It then submits through the right_text
 * action and polls with waitFor until the backend row or the list rows appear. The private helpers
 * at the end read text from list rows and drive form rows and their pick dialogs.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreens.click;
import static com.veldafen.guardcloud.SettingsActivationAndRoleScreensTest.pick;
import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.StandardAddressBean;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.form.FormItemView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** The basic-check screens (standard addresses, their houses, units and unit staff) and the background check. */
@RunWith(RobolectricTestRunner.class)
public class BasicCheckScreensTest {

    /**
     * Each test instance gets its own reference from SignedInScreens.backend(); setUp and every
     * test read and seed its store.
     */
    private final BackendServer server = SignedInScreens.backend();
    private Application app;
    private Activity host;
    private StandardAddressBean address;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permissions are granted before any screen opens, so screens that check storage or
        // location permission find them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ApiConfig.getInstance(app).load(true);
        // The session row and the token set on LocationHelper on the next line use the same
        // string, which ties the screens' requests to the "oldguard" session.
        server.store.insert("old_sessions", Map.of("token", "token-basic-check", "username", "oldguard"));
        LocationHelper.getInstance(app).setToken("token-basic-check");
        // insert returns the stored map, including fields the store adds to the row; the bean
        // built from it reads those fields, such as its id.
        Map<String, Object> kept = server.store.insert("old_standard_addresses", Map.of("standardAddress", "5 Lotus Lane",
                "createdTime", 1700000000000L, "dutyPolice", "Zhang San(13900000001)"));
        // The row is written with the backend's GSON and read back with a plain Gson into the
        // bean, so the bean holds exactly what the backend stored; addHouse later checks that this
        // id comes back as standardId.
        address = new com.google.gson.Gson().fromJson(BackendServer.GSON.toJson(kept), StandardAddressBean.class);
        // A bare Activity serves only as the context that the screens' start methods launch from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void basicCheckListsTheStandardAddresses() {
        // With the address from setUp, the store now holds two addresses, so the list must show
        // both.
        server.store.insert("old_standard_addresses", Map.of("standardAddress", "9 Pine Road", "createdTime", 1700000000000L));
        BasicCheckActivity screen = open(BasicCheckActivity.class, () -> BasicCheckActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        // Loading is asynchronous, so the test waits until the adapter's row count equals the
        // number of stored addresses (2 here) before it reads any rows.
        waitFor(() -> OldScreens.rows(list.getAdapter()) == server.store.list("old_standard_addresses").size());
        assertTrue(shown(list, R.id.tv_address, "5 Lotus Lane"));
        assertTrue(shown(list, R.id.tv_address, "9 Pine Road"));
    }

    @Test
    public void addHouseSendsThePickedTypesAndTheOwner() {
        BasicCheckAddHouseActivity screen = open(BasicCheckAddHouseActivity.class, () -> BasicCheckAddHouseActivity.startWithStandardAddress(host, address));
        row(screen, "house_address").setText("Room 302");
        // The dialog position is stored one higher: position 2 is saved as houseType "3", and
        // position 0 on the next line is saved as useType "1".
        choose(screen, "house_type", 2);
        choose(screen, "use_type", 0);
        row(screen, "owner_name").setText("Wu Lan");
        row(screen, "owner_telephone").setText("13700000007");
        row(screen, "owner_card").setText("350203198001011234");
        // right_text is the screen's submit action, and the upload runs asynchronously, so the
        // next line polls the store for the owner's row.
        click(screen, R.id.right_text);
        waitFor(() -> server.store.find("old_houses", "ownName", "Wu Lan") != null);
        Map<String, Object> house = server.store.find("old_houses", "ownName", "Wu Lan");
        assertEquals("3", house.get("houseType"));
        assertEquals("1", house.get("useType"));
        // The house's standardId is the string form of the id of the address row seeded in setUp.
        assertEquals(String.valueOf(address.getId()), house.get("standardId"));
        assertEquals("13700000007", house.get("telephone"));
    }

    @Test
    public void houseListShowsTheCollectedHouses() {
        server.store.insert("old_houses", Map.of("ownName", "Qian Yu", "standardAddress", "5 Lotus Lane", "address", "Room 405", "collTime", "1700000000000"));
        BasicHouseActivity screen = open(BasicHouseActivity.class, () -> BasicHouseActivity.launch(host, true, false));
        // The list sits on the first page of a paged screen, so it is looked up through
        // getPageView(0) and not through the activity's own findViewById.
        ListView list = (ListView) screen.getPageView(0).findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(list.getAdapter()) == server.store.list("old_houses").size());
        assertTrue(shown(list, R.id.tv_name, "Qian Yu"));
        // The row shows the standard address and the room joined with no separator: "5 Lotus Lane"
        // + "Room 405".
        assertTrue(shown(list, R.id.tv_address, "5 Lotus LaneRoom 405"));
    }

    @Test
    public void addUnitSendsTheUnitAndItsOwner() {
        BasicCheckAddUnitActivity screen = open(BasicCheckAddUnitActivity.class, () -> BasicCheckAddUnitActivity.start(host, address));
        row(screen, "unit_name").setText("Lotus Tea House");
        row(screen, "organizational_structure_code").setText("91350200MA0001");
        row(screen, "unit_phone").setText("0592-5550001");
        // Position 1 of the unit-type dialog is stored as unitType "2".
        choose(screen, "unit_type", 1);
        row(screen, "owner_name").setText("Lin Hua");
        row(screen, "owner_card").setText("350203198502021234");
        row(screen, "owner_phone").setText("13600000006");
        click(screen, R.id.right_text);
        waitFor(() -> server.store.find("old_units", "unitName", "Lotus Tea House") != null);
        Map<String, Object> unit = server.store.find("old_units", "unitName", "Lotus Tea House");
        assertEquals("2", unit.get("unitType"));
        assertEquals("Lin Hua", unit.get("ownName"));
        // standardAddress is not typed into the form; it comes from the address bean passed to
        // start.
        assertEquals("5 Lotus Lane", unit.get("standardAddress"));
    }

    @Test
    public void addEmployeeSendsTheEmployeeOfTheUnitWithTheSexFromTheCard() {
        // 77 is passed to the screen and must come back as the employee's unitId "77".
        BasicCheckAddEmployeeActivity screen = open(BasicCheckAddEmployeeActivity.class, () -> BasicCheckAddEmployeeActivity.startForAdd(host, 77));
        row(screen, "employee_name").setText("Huang Mei");
        // No sex field is filled in; the screen derives sex from this card number, and the test
        // expects the stored value "1".
        row(screen, "employee_card").setText("350203199003031248");
        row(screen, "employee_phone").setText("13500000005");
        click(screen, R.id.right_text);
        waitFor(() -> server.store.find("old_unit_employees", "realName", "Huang Mei") != null);
        Map<String, Object> employee = server.store.find("old_unit_employees", "realName", "Huang Mei");
        assertEquals("77", employee.get("unitId"));
        assertEquals("1", employee.get("sex"));
        assertEquals("13500000005", employee.get("telephone"));
    }

    @Test
    public void unitStaffListShowsTheWorkingEmployeesOfTheUnit() {
        // Only the first of these three rows is in unit 78 with status "1". The second has left
        // (status "0") and the third belongs to unit 79, so the list must filter on both fields.
        server.store.insert("old_unit_employees", Map.of("unitId", "78", "realName", "Qiu Rong", "telephone", "13500000001", "status", "1"));
        server.store.insert("old_unit_employees", Map.of("unitId", "78", "realName", "Left Already", "telephone", "13500000002", "status", "0"));
        server.store.insert("old_unit_employees", Map.of("unitId", "79", "realName", "Other Unit", "telephone", "13500000003", "status", "1"));
        BasicCheckUnitEmployeeListActivity screen = open(BasicCheckUnitEmployeeListActivity.class, () -> BasicCheckUnitEmployeeListActivity.launch(host, 78));
        ListView list = (ListView) screen.getPageView(0).findViewById(R.id.xlistview);
        // The wait looks for exactly one row, so a list that included the left or other-unit
        // employee would never match it.
        waitFor(() -> OldScreens.rows(list.getAdapter()) == 1);
        assertTrue(text(OldScreens.row(list, 0), R.id.tv_name).contains("Qiu Rong"));
    }

    @Test
    public void backgroundCheckShowsThePersonOnRecordAndReturnsTheCardPhoto() {
        // The person on record carries the flags (wfStatus 1, ztStatus 0) and the cardPhoto id
        // that the check screen shows and returns.
        server.store.insert("old_persons", Map.of("card", "350203198807071234", "name", "Fang Ping", "wfStatus", 1, "ztStatus", 0, "cardPhoto", "photo-31"));
        // The screen receives the card and name to check, a face photo path under the cache
        // directory, and 9.
        CheckBackActivity screen = open(CheckBackActivity.class, () -> CheckBackActivity.startForResult(host, "350203198807071234", "Fang Ping",
                app.getCacheDir() + "/face.jpg", 9));
        View results = screen.findViewById(R.id.background_check_layout);
        // The results layout stays hidden until the check returns, so its visibility marks the end
        // of the asynchronous lookup.
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        // "是" means yes and "否" means no. The record matches the person, wfStatus 1 shows as a
        // criminal record, and ztStatus 0 shows as not an escaped convict.
        assertEquals("是", text(results, R.id.is_same_one));
        assertEquals("是", text(results, R.id.has_criminal_record));
        assertEquals("否", text(results, R.id.is_escaped_convict));
        // Going back sets the screen's result, whose fileId must be the stored cardPhoto
        // "photo-31".
        screen.onBackPressed();
        assertEquals("photo-31", shadowOf(screen).getResultIntent().getStringExtra("fileId"));
    }

    /** Whether a row of the list shows the text in its view of the id. */
    private static boolean shown(ListView list, int id, String text) {
        // Every adapter row is checked with contains, so a partial match counts; this lets the
        // joined address text match a substring.
        for (int i = 0; i < OldScreens.rows(list.getAdapter()); i++) {
            if (text(OldScreens.row(list, i), id).contains(text)) return true;
        }
        return false;
    }

    private static String text(View parent, int id) {
        // The view with the given id must exist and be a TextView; findViewById returns null when
        // none exists, and this line then throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks an item of a form row's list dialog. */
    private static void choose(Activity screen, String key, int position) {
        // Clicking the row's first child opens its list dialog, and pick must come after the click
        // because it selects from the dialog that is showing.
        row(screen, key).getChildAt(0).performClick();
        pick(position);
    }

    private static FormItemView row(Activity screen, String key) {
        // Rows are found by the tag the screen set on each FormItemView, searched from the decor
        // view, so the keys must equal those tags.
        return (FormItemView) screen.getWindow().getDecorView().findViewWithTag(key);
    }
}
