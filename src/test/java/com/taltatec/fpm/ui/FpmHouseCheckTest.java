/*
 * Logs in as the police account, whose first screen is the community house check list, and drives
 * that list against the stub backend's store. Each test seeds fpm_houses rows, plus an owner in
 * fpm_people, through the store. It then opens the screen with openAsPolice, waits for the list
 * adapter to fill and acts on rows through their views. One test passes the single unchecked house
 * and waits for its optStatus to become 1. The other seeds twelve houses and checks that pulling
 * up for more keeps the ten already listed. text flattens a view's TextViews so rows and dialogs
 * can be searched for names.
 */
package com.taltatec.fpm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatec.fpm.core.R;
import com.taltatec.fpm.ui.check.SjHouseCheckFragment;
import com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.Store;

/** The police account's first screen: the community's houses to check (a login of its own, so it runs apart). */
@RunWith(RobolectricTestRunner.class)
public class FpmHouseCheckTest {

    @Test
    public void policeCheckTheUncheckedHousesWithTheirOwners() {
        // start returns the running stub server, whose store holds the rows the screen's requests
        // read and write.
        Store store = BackendServer.start().store;
        Map<String, Object> owner = new HashMap<>();
        owner.put("name", "林房东");
        owner.put("certno", "350203197001010016");
        owner.put("telPhone", "13900000001");
        Map<String, Object> house = new HashMap<>();
        house.put("name", "待核查1号楼");
        house.put("commid", 1);
        // insert returns the stored row with its id as a String, so the id is parsed to an int for
        // the house's userid, linking the house to its owner.
        house.put("userid", Integer.parseInt((String) store.insert("fpm_people", owner).get("id")));
        // unchecked keeps the returned row map, and the wait at the end reads optStatus from it.
        Map<String, Object> unchecked = store.insert("fpm_houses", house);
        // The same map is reused for a second house with another name and optStatus 1, so that
        // house counts as already checked and must not be listed.
        house.put("name", "已核查2号楼");
        house.put("optStatus", 1);
        store.insert("fpm_houses", house);

        SjHouseCheckFragment check = openAsPolice();
        ListView list = FpmScreens.await(() -> check.getView() == null ? null : (ListView) check.getView().findViewById(R.id.id_list_view));
        FpmScreens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Only the house without optStatus is listed, so there is one row, not two.
        assertEquals(1, list.getAdapter().getCount());
        // The row view is built straight from the adapter, with no recycled view, to read its text
        // and reach its buttons.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row), text(row).contains("待核查1号楼"));

        row.findViewById(R.id.action_check_pass).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        // The pass button asks for confirmation in a support AlertDialog that names the house
        // owner, and its positive button is clicked to confirm.
        assertTrue(text(question.getWindow().getDecorView()), text(question.getWindow().getDecorView()).contains("林房东"));
        ((android.support.v7.app.AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf makes the wait succeed whether 1 is stored as a number or a string, and
        // it keeps waiting while optStatus is unset because null reads as "null".
        FpmScreens.await(() -> "1".equals(String.valueOf(unchecked.get("optStatus"))));
    }

    @Test
    public void loadingMoreKeepsTheHousesAlreadyListed() {
        Store store = BackendServer.start().store;
        java.util.List<Map<String, Object>> made = new java.util.ArrayList<>();
        // Twelve houses in community 1: ten fill the first page, and the other two arrive only
        // with page 2.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> house = new HashMap<>();
            house.put("name", "分页楼" + i);
            house.put("commid", 1);
            made.add(store.insert("fpm_houses", house));
        }
        try {
            SjHouseCheckFragment check = openAsPolice();
            ListView list = FpmScreens.await(() -> check.getView() == null ? null : (ListView) check.getView().findViewById(R.id.id_list_view));
            // Waiting for exactly 10 confirms the first page holds ten rows before any pull.
            FpmScreens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

            // the list is pulled up twice: page 1 (the first page again), then page 2 with the last two
            in.srain.cube.views.ptr.PtrFrameLayout pull = check.getView().findViewById(R.id.search_ptr_layout);
            for (int page = 1; page <= 2; page++) {
                // A press at y 400 released at y 0 drags 400 pixels upward on the pull layout,
                // which asks for more rows.
                pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 400, 0));
                pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 0, 0));
                // Each pull must finish before the next one starts, so the pages arrive in order.
                FpmScreens.await(() -> !pull.isRefreshing());
            }
            // Twelve rows are expected: ten from the first page, none added by reloading page 1,
            // and two from page 2. Adding page 1's rows again would give 22.
            assertEquals(12, list.getAdapter().getCount());
            // Rows 2 and 11 must hold the third and twelfth houses, so the kept rows stayed in
            // order and page 2 was appended after them.
            String rows = text(list.getAdapter().getView(2, null, list)) + text(list.getAdapter().getView(11, null, list));
            assertTrue(rows, rows.contains("分页楼3") && rows.contains("分页楼12"));
        } finally {
            // Runs whatever the outcome and removes from the store's list exactly the rows this
            // test inserted.
            store.list("fpm_houses").removeAll(made);
        }
    }

    /** Logs in as the police account and returns its first screen, the house check list. */
    private static SjHouseCheckFragment openAsPolice() {
        // The login intent carries the police account's id number and phone, and setup takes the
        // activity through start-up so the login begins.
        TaltaTecLoginActivity login = Robolectric.buildActivity(TaltaTecLoginActivity.class,
                TaltaTecLoginActivity.getLoginIntent("350203198001010021", "13800000002", RuntimeEnvironment.getApplication())).setup().get();
        Intent next = FpmScreens.await(() -> {
            // When login offers a choice in a SingleChoiceDialogFragment, the first entry is
            // picked. Because the supplier is retried until login starts its next activity, the
            // pick also happens on a later pass if the dialog appears late.
            if (login.getSupportFragmentManager().findFragmentByTag("SingleChoiceDialogFragment") != null) {
                FpmScreens.pick(login, SingleChoiceDialogFragment.class, 0);
            }
            return shadowOf(login).peekNextStartedActivity();
        });
        // The police account must land on the admin first activity; any other target fails here.
        assertEquals(TaltaTecAdminFirstActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so it is built into a live activity here.
        TaltaTecAdminFirstActivity first = Robolectric.buildActivity(TaltaTecAdminFirstActivity.class, next).setup().get();
        // shown returns the house check fragment that this activity displays.
        return FpmScreens.shown(first, SjHouseCheckFragment.class);
    }

    private static String text(View view) {
        // Each TextView's text ends with a newline so texts from separate views do not run
        // together.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are visited in order and recursively, so nested layouts are covered. Views
            // that are neither TextViews nor groups give an empty string.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
