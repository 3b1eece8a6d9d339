/*
 * Robolectric tests of the defense home tabs, defense type and team selection, the join result
 * screen and the approval tabs. The file also holds static helpers that ClueListsTest and
 * ClueScreensTest use. The helpers share one pattern: act on the UI, then advance the main looper
 * clock in small steps until a condition holds. This is needed because the router starts
 * activities off the main thread and the pagers load a page's list only once that page is shown.
 * route and started turn router navigation into an activity under test. fragment, rows, tapRow and
 * showTab find a tab's fragment, read its list and tap a row, while record seeds the store.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.veldafen.guardcloud.bean.dto.ApplyDefenseResultDto;
import com.veldafen.guardcloud.bean.query.SubmitApplyDefenseQuery;
import com.veldafen.guardcloud.ui.fragment.ApplyDefenseRecordFragment;
import com.veldafen.guardcloud.ui.fragment.ApproveRecordFragment;
import com.veldafen.guardcloud.ui.fragment.ApproveWaitHandleFragment;
import com.veldafen.guardcloud.ui.fragment.MineDefenseFragment;
import com.veldafen.guardcloud.ui.fragment.ModifyDefenseRecordFragment;
import com.veldafen.guardcloud.ui.fragment.SelectDefenseTeamFragment;
import com.veldafen.guardcloud.ui.fragment.SelectDefenseTypeFragment;
import com.veldafen.guardcloud.widget.RecyclerAdapter;
import com.veldafen.guardcloud.widget.SwipeRefreshList;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import router.RouterHelper;
import stub.backend.BackendServer;

/** The defense home and approval tabs, choosing a defense type or team, and the join result. */
@RunWith(RobolectricTestRunner.class)
public class DefenseTabsAndTeamsTest {
    /**
     * Obtained in setUp before each test. Tests seed its collections with record and check what
     * the screens post to it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    /**
     * Inserts a record built from alternating field names and values, and returns the map the
     * store gives back, which tests read the assigned id from. An odd number of arguments throws
     * on the last name.
     */
    static Map<String, Object> record(BackendServer server, String collection, Object... fields) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) record.put(String.valueOf(fields[i]), fields[i + 1]);
        return server.store.insert(collection, record);
    }

    /** Opens a screen through a router path as its callers name it (the path need not be the class name). */
    static <T extends Activity> T route(String path, Class<T> screen, Bundle extras) {
        // A null extras is replaced by an empty Bundle before navigating.
        RouterHelper.getInstance().navigate(RuntimeEnvironment.getApplication(), path, extras == null ? new Bundle() : extras);
        // Under Robolectric a started activity is only recorded, so the recorded intent is built
        // and set up here to get a live activity.
        T activity = Robolectric.buildActivity(screen, started(screen)).setup().get();
        // Idling runs the work that creation posted, such as a first load.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The next activity started for {@code screen} (the router starts it off the main thread). */
    static Intent started(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda keep the match, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains every started intent and discards the ones that do not match. A
            // later match overwrites an earlier one, so the last matching intent of the drain is
            // the one returned.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                // Intents without a component, such as implicit ones, are skipped.
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits with the clock running, so the pagers lay out, settle and resume their shown page. */
    static void settle(BooleanSupplier condition) {
        // Delegates with a generic failure message.
        settle(() -> "condition not met in time", condition);
    }

    static void settle(Supplier<String> what, BooleanSupplier condition) {
        // Runs up to 100 rounds. Each round advances the looper clock by 100 ms and sleeps 25 ms
        // of real time for background work, so at most about 10 s of looper time and 2.5 s of wall
        // time pass. The condition is checked before each round, so an already-met condition costs
        // nothing.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling rather than abandoning the wait.
                Thread.currentThread().interrupt();
            }
        }
        // The message is built only here, after the last check, so it can report the final state,
        // such as the row count.
        assertTrue(what.get(), condition.getAsBoolean());
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        settle(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // Returns the first fragment of the type once the settle above has seen one added.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Waits for {@code count} rows (a list the refresh event reloads meanwhile may show some twice) and gives all their texts. */
    static List<String> rows(SwipeRefreshList list, int count) {
        RecyclerAdapter<?> adapter = ListScreens.adapterOf(list);
        // Uses >= so that duplicated rows do not fail the wait. Texts are then read from every row
        // present, not only the first count rows.
        settle(() -> "rows shown: " + adapter.getItemCount(), () -> adapter.getItemCount() >= count);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) texts.addAll(ListScreens.rowTexts(adapter, list, i));
        return texts;
    }

    /** Binds the rows as the list does and taps the first that shows {@code text} (the stand-in keeps other tests' records). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static void tapRow(SwipeRefreshList list, String text) {
        RecyclerAdapter adapter = ListScreens.adapterOf(list);
        // A view holder needs a parent, so the list's inner SwipeRecyclerView is found to create
        // holders against.
        RecyclerView recycler = ListScreens.find(list, SwipeRecyclerView.class);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Matching is by substring of any text in the row, so the first row containing the
            // text wins, even when that text is only part of a combined name-and-phone line.
            if (ListScreens.rowTexts(adapter, list, i).stream().noneMatch(shown -> shown.contains(text))) continue;
            // A new holder is created, bound and clicked off screen, so the row does not need to
            // be laid out or visible.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            holder.itemView.performClick();
            // Idling runs the work the click handler posted before returning.
            ShadowLooper.idleMainLooper();
            return;
        }
        // Reached only when no row contains the text.
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the tab bar's tab {@code index} (a page loads its list once it is the shown one). */
    static void showTab(TabLayout tabs, int index) {
        tabs.getTabAt(index).select();
        // Advances one second of looper time so the pager can move to the page and the page can
        // start loading its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String joined(List<String> texts) {
        return String.join("|", texts);
    }

    @Test
    public void defenseHomeOpensOnTheTabItsCallerNames() {
        Bundle extras = new Bundle();
        // KEY_ITEM_1 gives the starting tab index, here the third of three tabs.
        extras.putInt("KEY_ITEM_1", 2);
        DefenseHomeActivity activity = Routes.open(DefenseHomeActivity.class, extras);
        assertEquals(3, activity.getViewBinding().layoutTab.getTabCount());
        assertEquals(2, activity.getViewBinding().viewpager.getCurrentItem());
    }

    @Test
    public void mineDefenseListsMyTeamsAndItsJoinButtonOpensTypeSelection() {
        record(server, "myForces", "forcesTeamName", "南城平安队", "forcesTypeName", "巡逻防控", "applyTime", "2026-11-20 10:00:00");
        record(server, "myForces", "forcesTeamName", "北城护校队", "forcesTypeName", "护校安园", "applyTime", "2026-11-21 10:00:00");
        DefenseHomeActivity activity = Routes.open(DefenseHomeActivity.class, null);
        MineDefenseFragment mine = fragment(activity, MineDefenseFragment.class);
        String texts = joined(rows(mine.getViewBinding().list, 2));
        assertTrue(texts, texts.contains("南城平安队") && texts.contains("北城护校队") && texts.contains("护校安园"));
        mine.getViewBinding().btnJoinMassDefenseForce.performClick();
        // A default of -1 tells a missing extra apart from the expected tab index 0.
        assertEquals(0, started(SelectDefenseActivity.class).getIntExtra("KEY_ITEM_1", -1));
    }

    @Test
    public void applyRecordsListMyApplicationsAndOpenTheirDetail() {
        Map<String, Object> application = record(server, "application", "forcesTeamName", "湖滨志愿队", "forcesTypeName", "治安志愿者",
                "applyTime", "2026-12-01 09:00:00", "auditStatus", "1", "auditStatus_dictText", "待审核");
        Bundle tab = new Bundle();
        tab.putInt("KEY_ITEM_1", 1);
        DefenseHomeActivity activity = Routes.open(DefenseHomeActivity.class, tab);
        ApplyDefenseRecordFragment records = fragment(activity, ApplyDefenseRecordFragment.class);
        String texts = joined(rows(records.getViewBinding().list, 1));
        assertTrue(texts, texts.contains("湖滨志愿队") && texts.contains("待审核"));
        tapRow(records.getViewBinding().list, "湖滨志愿队");
        // The detail screen receives the stored application's id under KEY_ITEM_1, which ties the
        // tapped row to the seeded record.
        assertEquals(application.get("id"), started(ApplyDefenseDetailActivity.class).getStringExtra("KEY_ITEM_1"));
    }

    @Test
    public void modifyRecordsListTheTeamChanges() {
        record(server, "forcesChangeLog", "forcesTeamName", "东城巡逻队", "forcesTypeName", "巡逻防控",
                "createTime", "2026-12-02 15:00:00", "changeType_dictText", "变更队伍");
        Bundle tab = new Bundle();
        tab.putInt("KEY_ITEM_1", 2);
        DefenseHomeActivity activity = Routes.open(DefenseHomeActivity.class, tab);
        ModifyDefenseRecordFragment records = fragment(activity, ModifyDefenseRecordFragment.class);
        String texts = joined(rows(records.getViewBinding().list, 1));
        assertTrue(texts, texts.contains("东城巡逻队") && texts.contains("变更队伍"));
    }

    @Test
    public void selectDefenseTypeJoinsAnOpenTypeAfterConfirming() {
        Bundle extras = new Bundle();
        extras.putInt("KEY_ITEM_1", 0);
        // The router path names a team activity but must lead to SelectDefenseActivity, because
        // started matches the intent by that class name.
        SelectDefenseActivity activity = route("/activity/SelectDefenseTeamActivity", SelectDefenseActivity.class, extras);
        SelectDefenseTypeFragment types = fragment(activity, SelectDefenseTypeFragment.class);
        // Waits for as many rows as the store's forcesTypes collection holds, and that collection
        // already contains the type tapped below.
        String texts = joined(rows(types.getViewBinding().list, server.store.list("forcesTypes").size()));
        assertTrue(texts, texts.contains("平安志愿者"));
        int before = server.store.list("application").size();
        tapRow(types.getViewBinding().list, "平安志愿者");
        FormScreens.confirm();
        waitFor(() -> server.store.list("application").size() > before);
        // The posted application carries the tapped type's id, ft-1.
        assertEquals("ft-1", server.store.list("application").get(before).get("forcesTypeId"));
        // Returns only once the result screen has been started, so a join that leads nowhere fails
        // the wait.
        started(JoinDefenseResultActivity.class);
    }

    @Test
    public void selectDefenseTeamMovesMeToThePickedTeam() {
        // Two teams of different types are seeded, and only the ft-2 team should be offered
        // because the query's type is ft-2.
        record(server, "forcesTeam", "forcesTypeId", "ft-2", "forcesTeamId", "team-west", "forcesTeamName", "西城巡逻队");
        record(server, "forcesTeam", "forcesTypeId", "ft-3", "forcesTeamId", "team-other", "forcesTeamName", "别类队伍");
        SubmitApplyDefenseQuery query = new SubmitApplyDefenseQuery();
        query.setForcesTypeId("ft-2");
        query.setForcesPersonId("person-7");
        query.setForcesTeamName("东城巡逻队");
        query.setChangeDefense(true);
        Bundle extras = new Bundle();
        // With KEY_ITEM_FLAG 1 and the change-defense query, the screen shows the team fragment
        // and a hint naming the current team.
        extras.putInt("KEY_ITEM_FLAG", 1);
        extras.putSerializable("KEY_ITEM_QUERY", query);
        SelectDefenseActivity activity = route("/activity/SelectDefenseTeamActivity", SelectDefenseActivity.class, extras);
        SelectDefenseTeamFragment teams = fragment(activity, SelectDefenseTeamFragment.class);
        // Exact equality rather than contains also proves that the other type's team is absent.
        assertEquals("only the type's teams", "西城巡逻队", joined(rows(teams.getViewBinding().list, 1)));
        assertTrue(teams.getViewBinding().tvHintDefenseTeam.getText().toString().contains("东城巡逻队"));
        tapRow(teams.getViewBinding().list, "西城巡逻队");
        FormScreens.confirm();
        // The change is found by person id, and the team id recorded must be the picked team's.
        waitFor(() -> server.store.find("forcesChangeLog", "forcesPersonId", "person-7") != null);
        assertEquals("team-west", server.store.find("forcesChangeLog", "forcesPersonId", "person-7").get("forcesTeamId"));
        started(JoinDefenseResultActivity.class);
    }

    @Test
    public void joinResultShowsTheTeamAndLeadsBackToTheDefenseHome() {
        ApplyDefenseResultDto result = new ApplyDefenseResultDto();
        result.setForcesTeamName("西城巡逻队");
        result.setForcesTypeName("巡逻防控");
        result.setAuditStatus("1");
        Bundle extras = new Bundle();
        extras.putParcelable("KEY_ITEM_1", result);
        extras.putString("KEY_ITEM_2", "申请已提交，等待审核");
        JoinDefenseResultActivity activity = Routes.open(JoinDefenseResultActivity.class, extras);
        assertTrue(activity.getViewBinding().tvDefenseTeam.getText().toString().contains("西城巡逻队"));
        assertTrue(activity.getViewBinding().tvDefenseType.getText().toString().contains("巡逻防控"));
        assertEquals("申请已提交，等待审核", activity.getViewBinding().tvJoinResult.getText().toString());
        activity.getViewBinding().btnSure.performClick();
        assertEquals("audit status 1 opens the third tab", 2,
                started(DefenseHomeActivity.class).getIntExtra("KEY_ITEM_1", -1));
        // The result screen finishes itself after starting the defense home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void approveWaitHandleListsTheApplicationsToAudit() {
        // Only the status 1 record belongs on the waiting tab, shown as name(phone).
        Map<String, Object> audit = record(server, "audit", "nameDesen", "张*三", "phoneDesen", "138****0001", "auditStatus", "1",
                "auditStatus_dictText", "待审核", "forcesId_dictText", "东城巡逻队");
        record(server, "audit", "nameDesen", "李*四", "auditStatus", "0", "auditStatus_dictText", "已通过");
        DefenseApproveHomeActivity activity = Routes.open(DefenseApproveHomeActivity.class, null);
        assertEquals(2, activity.getViewBinding().layoutTab.getTabCount());
        ApproveWaitHandleFragment waiting = fragment(activity, ApproveWaitHandleFragment.class);
        String texts = joined(rows(waiting.getViewBinding().list, 1));
        assertTrue(texts, texts.contains("张*三(138****0001)") && texts.contains("待审核"));
        // Tapping by the masked phone finds the row whose combined name-and-phone text contains
        // it.
        tapRow(waiting.getViewBinding().list, "138****0001");
        assertEquals(audit.get("id"), started(ApproveDetailActivity.class).getStringExtra("KEY_ITEM_ID"));
    }

    @Test
    public void approveRecordListsTheAuditedApplications() {
        record(server, "audit", "nameDesen", "张*三", "auditStatus", "1", "auditStatus_dictText", "待审核");
        record(server, "audit", "nameDesen", "李*四", "phoneDesen", "139****0002", "auditStatus", "0", "auditStatus_dictText", "已通过");
        DefenseApproveHomeActivity activity = Routes.open(DefenseApproveHomeActivity.class, null);
        // The record tab is at index 1 and loads only once it has been selected.
        showTab(activity.getViewBinding().layoutTab, 1);
        ApproveRecordFragment done = fragment(activity, ApproveRecordFragment.class);
        String texts = joined(rows(done.getViewBinding().list, 1));
        // The record tab shows the status 0 audit.
        assertTrue(texts, texts.contains("李*四(139****0002)") && texts.contains("已通过"));
    }
}
