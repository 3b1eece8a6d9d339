/*
 * Walks a signed-out user through sign-in, the bottom menu, the notice list, settings and the
 * sign-out dialog against a stub backend, using only simulated finger touches. Each step goes
 * through touch, which scrolls the control into view, checks that it is shown, laid out and
 * reached by a hit test, and then dispatches a down and up pair. When a touch should start a new
 * screen, touchForScreen hands the resulting intent to open. That method builds the expected
 * activity, runs its loopers and checks the layout of the whole window with assertLaidOut.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.NewAppRoutes;

/**
 * The way in from the first screen by touch, on a phone of 360 x 740 dp drawn with native graphics: each control
 * touched is shown, inside the screen and the one a touch at its centre reaches, and every control and text of each
 * screen on the way has a size and lies on the screen (rows of a list or scroll view may lie past its edge).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void signInTabsListsAndDialogsByTouch() {
        BackendServer server = ScreenTestSupport.startSignedOut();
        // Without a stored token the splash screen is expected to route to the login screen, whose
        // intent nextScreen then returns.
        SharedPrefsUtils.getInstance().removeValue("PREF_KEY_TOKEN");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = open(ScreenTestSupport.nextScreen(), LoginActivity.class);

        Activity account = open(touchForScreen(login.findViewById(R.id.btn_account)), AccountLoginActivity.class);
        // The picture code preference fills only once the account screen has loaded a captcha, so
        // the captcha store is read after that.
        waitFor(() -> !SharedPrefsUtils.getInstance().getString("PREF_KEY_PICTURE_CODE").isEmpty());
        List<Map<String, Object>> captchas = server.store.list("captchas");
        type(account.findViewById(R.id.ed_phone_number), NewAppRoutes.SEED_PHONE);
        type(account.findViewById(R.id.ed_password), NewAppRoutes.SEED_PASSWORD);
        // The newest captcha is the last entry in the store's list, and its code is what the form
        // must send.
        type(account.findViewById(R.id.ed_picture_code), String.valueOf(captchas.get(captchas.size() - 1).get("code")));
        // The touch lands on the wrapping layout, and the assertion proves that the layout
        // forwards the tap to the check box.
        touch(account.findViewById(R.id.layout_cb_agree_agreement));
        assertTrue(((android.widget.CheckBox) account.findViewById(R.id.cb_agree_agreement)).isChecked());
        Activity main = open(touchForScreen(account.findViewById(R.id.btn_login)), MainActivity.class);

        RecyclerView menu = main.findViewById(R.id.layout_bottom_menu);
        // Menu rows arrive after the screen opens, so row returns null until the adapter has
        // attached them.
        waitFor(() -> row(menu, "通知公告") != null);
        assertLaidOut(main.getWindow().getDecorView());
        open(touchForScreen(row(menu, "通知公告")), NoticeListActivity.class);

        // This switches a tab inside the main screen and starts no activity, so touch is used
        // rather than touchForScreen.
        touch(main.findViewById(R.id.menu_mine));
        View setting = main.findViewById(R.id.layout_setting);
        waitFor(setting::isShown);
        assertLaidOut(main.getWindow().getDecorView());
        Activity settings = open(touchForScreen(setting), SettingActivity.class);

        touch(settings.findViewById(R.id.btn_login_out));
        // Sign-out asks first, so the newest dialog must be showing and laid out within its own
        // window.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertLaidOut(confirm.getWindow().getDecorView());
    }

    /** Opens the screen an intent names, as Android does, once its loads have settled, and checks how it lies. */
    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        // Fails early if the touch started a different screen than expected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        // Twenty idles of 100 ms each advance the clock by 2 s, so delayed posts such as network
        // replies can run before the layout check.
        for (int i = 0; i < 20; i++) ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertLaidOut(screen.getWindow().getDecorView());
        return screen;
    }

    /**
     * The touch is expected to start an activity, and the intent it started is returned for open
     * to verify.
     */
    private static Intent touchForScreen(View control) {
        touch(control);
        return ScreenTestSupport.nextScreen();
    }

    private static void type(View field, String text) {
        // Touching first makes the field pass the same shown-and-reachable checks as any other
        // control before its text is set directly.
        touch(field);
        ((EditText) field).setText(text);
    }

    /** A finger on the control's centre: the control lies on the screen and no other control above it takes the touch. */
    private static void touch(View control) {
        scrollIntoView(control);
        assertTrue(name(control) + " is not shown", control.isShown());
        assertLaidOut(control);
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        View root = control.getRootView();
        View hit = touched(root, x, y);
        // The hit may be the control itself or one of its children. A non-clickable control passes
        // if a clickable ancestor takes the touch, as with the agreement layout around its check
        // box.
        assertTrue(name(control) + " is not reached by a touch: " + name(hit) + " takes it",
                hit != null && (within(hit, control) || !control.isClickable() && within(control, hit)));
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        long now = SystemClock.uptimeMillis();
        // dispatchTouchEvent on the root expects points in the root's own coordinates, so its
        // screen offset is subtracted; this matters for a dialog window that does not sit at 0,0.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - rootAt[0], y - rootAt[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - rootAt[0], y - rootAt[1], 0));
        ShadowLooper.idleMainLooper();
    }

    private static void scrollIntoView(View control) {
        // The rectangle is in the control's own coordinates, and true asks ancestors to scroll at
        // once without animation; idling then lets the new positions settle.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        ShadowLooper.idleMainLooper();
    }

    /** The control a touch at the point reaches: the topmost shown clickable one under it. */
    private static View touched(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE || !contains(view, x, y)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) children.add(group.getChildAt(i));
            // List.sort is stable, so children with equal Z keep their drawing order, and walking
            // from the end visits the topmost first.
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View hit = touched(children.get(i), x, y);
                if (hit != null) return hit;
            }
        }
        // A group is returned only when no child under the point is clickable, so the deepest
        // clickable view wins.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean contains(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Bounds are half-open: a view at x 0 with width 720 covers 0 to 719.
        return x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight();
    }

    private static boolean within(View inner, View outer) {
        // The walk ends at the window root, whose parent is not a View.
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) return true;
        }
        return false;
    }

    /** Each shown control and text under the view has a size and lies on the screen, or in a list or scroll view. */
    private static void assertLaidOut(View view) {
        List<String> faults = new ArrayList<>();
        collectFaults(view, false, faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static void collectFaults(View view, boolean scrolled, List<String> faults) {
        // isShown is false when any ancestor is hidden, so a hidden subtree is skipped whole.
        if (!view.isShown()) return;
        // Non-empty text counts as well as clickables, so labels are checked too.
        boolean control = view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (control && (view.getWidth() == 0 || view.getHeight() == 0)) {
            faults.add(name(view) + " is 0 px");
        } else if (control && !scrolled && !onScreen(view)) {
            faults.add(name(view) + " lies off the screen");
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof AdapterView || view instanceof RecyclerView;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectFaults(group.getChildAt(i), scrolls, faults);
        }
    }

    private static boolean onScreen(View view) {
        // At xhdpi the 360 x 740 dp configuration gives a display of 720 x 1480 px.
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= screen.widthPixels
                && at[1] + view.getHeight() <= screen.heightPixels;
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case, and only
            // rows currently attached to the list are searched.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    private static String name(View view) {
        if (view == null) return "nothing";
        String id = "";
        // Ids made at run time by View.generateViewId stay below 0x01000000 and have no resource
        // entry, so looking them up would throw.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            id = "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return id + view.getClass().getSimpleName() + text;
    }
}
