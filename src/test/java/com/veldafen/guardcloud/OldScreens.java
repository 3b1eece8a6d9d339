package com.veldafen.guardcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** Test helpers for the older screens: views by id, and waiting for their background loads. */
final class OldScreens {

    private OldScreens() {
    }

    /**
     * The id must name a TextView or a subclass such as EditText; anything else throws
     * ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * An id that is missing from the layout yields null, and the click throws.
     */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Rows of a list's own adapter (XListView may wrap it with header and footer views). */
    static int rows(android.widget.ListAdapter adapter) {
        // A null adapter counts as 0 rows, so waitFor can poll before the list has an adapter.
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter == null ? 0 : adapter.getCount();
    }

    /** The view of the list's row at position (after any header views). */
    static View row(android.widget.ListView list, int position) {
        android.widget.ListAdapter adapter = list.getAdapter();
        int first = adapter instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) adapter).getHeadersCount() : 0;
        // Offsets by the header count. A list without an adapter throws here.
        return adapter.getView(first + position, null, list);
    }

    /** Runs the main looper until the condition holds (the screens load on a background thread). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds. It sleeps before idling, so the looper runs once between
        // checks, and exceptions from condition propagate.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
