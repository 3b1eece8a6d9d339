package com.veldafen.guardcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.veldafen.logic.LocationListenerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Test helpers for the older screens: views by id, and waiting for their background loads. */
final class OldScreens {

    private OldScreens() {
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Rows of a list's own adapter (XListView may wrap it with header and footer views). */
    static int rows(android.widget.ListAdapter adapter) {
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter == null ? 0 : adapter.getCount();
    }

    /** The view of the list's row at position (after any header views). */
    static View row(android.widget.ListView list, int position) {
        android.widget.ListAdapter adapter = list.getAdapter();
        int first = adapter instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) adapter).getHeadersCount() : 0;
        return adapter.getView(first + position, null, list);
    }

    /** Tells the screens of a location fix in Xiamen with its district and street. */
    static void locate(Activity screen, double latitude, double longitude, String district, String street) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        BDLocation location = new BDLocation(fix);
        location.setAddr(new Address.Builder().city("Xiamen").district(district).street(street).build());
        LocationListenerManager.getInstance(screen).notifyLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the camera the screen started with a small JPEG written where it asked; returns that file. */
    static File takePhoto(Activity screen) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        return photo;
    }

    /** Runs the main looper until the condition holds (the screens load on a background thread). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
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
