package com.taltatec.fpm.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.backend.BackendServer;

/** What the FPM screen tests share: the stand-in, the module's login as the older main screen starts it. */
final class FpmScreens {

    /**
     * The account login() uses. FpmPasswordTest looks up its row by this ID card.
     */
    static final String ID_CARD = "350203198001010013";
    static final String MOBILE = "13800000001";

    private FpmScreens() {
    }

    /**
     * BackendServer is started before any activity is built.
     */
    static Application start() {
        BackendServer.start();
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    static <T> T await(Callable<T> condition) {
        // Deadline 15000 ms, each round idling the main looper then testing. With the 20 ms sleep
        // that is at most about 750 rounds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                T value = condition.call();
                // null and Boolean.FALSE mean "not yet". Any other value, Boolean.TRUE included,
                // is returned.
                if (value != null && !Boolean.FALSE.equals(value)) return value;
                Thread.sleep(20);
            } catch (Exception e) {
                // An exception from the condition fails at once rather than being retried, so
                // conditions must tolerate views not built yet.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F shown(final FragmentActivity activity, final Class<F> type) {
        // The tag is the simple name. Classes of the same simple name in different packages
        // therefore share a tag.
        return await(() -> (F) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** Shows the screen over the activity as the module does (its class name as the tag); its view or dialog is built. */
    static <F extends DialogFragment> F open(FragmentActivity activity, F screen) {
        screen.show(activity.getSupportFragmentManager(), screen.getClass().getSimpleName());
        // Dialog-style screens may have a dialog but no view; either one counts as shown.
        assertNotNull(await(() -> screen.getView() != null ? screen.getView() : screen.getDialog()));
        return screen;
    }

    /** Taps item of the single-choice dialog that the screen shows. */
    static void pick(FragmentActivity activity, Class<? extends DialogFragment> type, int item) {
        DialogFragment dialog = shown(activity, type);
        android.app.Dialog shownDialog = await(dialog::getDialog);
        // Handles both the support and the platform AlertDialog; any other Dialog type throws
        // ClassCastException.
        android.widget.ListView list = shownDialog instanceof AlertDialog ? ((AlertDialog) shownDialog).getListView()
                : ((android.app.AlertDialog) shownDialog).getListView();
        // Tapped with a null view; the item index serves as both position and id.
        list.performItemClick(null, item, item);
    }

    /** Logs in from the older main screen's intent and opens the screen the module goes to next. */
    static Activity login() {
        Application app = start();
        TaltaTecLoginActivity login = Robolectric.buildActivity(TaltaTecLoginActivity.class,
                TaltaTecLoginActivity.getLoginIntent(ID_CARD, MOBILE, app)).setup().get();
        // The started intent is peeked first, so a login that goes straight on is not held up by
        // the role choice. Peeking leaves the intent in place.
        Intent next = await(() -> {
            Intent started = shadowOf(login).peekNextStartedActivity();
            if (started != null) return started;
            if (login.getSupportFragmentManager().findFragmentByTag("SingleChoiceDialogFragment") != null) {
                pick(login, com.taltatec.fpm.ui.dialog.SingleChoiceDialogFragment.class, 0);
            }
            return null;
        });
        // The intent must name its component: the next activity is loaded by that class name.
        assertNotNull(next.getComponent());
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
