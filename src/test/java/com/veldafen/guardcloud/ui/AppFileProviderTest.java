/*
 * Robolectric test that creates the app's FileProvider subclass from its manifest entry and writes
 * a small file into the cache directory. It then turns that file into a content URI under the
 * package-name-plus-.fileprovider authority and queries the URI back. It checks three things: the
 * URI's cache path segment, and that the openable display name and size columns match the written
 * file.
 */
package com.veldafen.guardcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.veldafen.guardcloud.config.AppFileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The app's file provider (AppFileProvider): a file of the app shared under its authority. */
@RunWith(RobolectricTestRunner.class)
public class AppFileProviderTest {

    @Test
    public void appFileProviderServesAFileOfTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The authority must match the manifest's provider entry, or resolveContentProvider finds
        // nothing to build the provider from.
        String authority = app.getPackageName() + ".fileprovider";
        // created as the system does, from its manifest entry (paths, granted uri permissions)
        Robolectric.buildContentProvider(AppFileProvider.class)
                .create(app.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA));
        File photo = new File(app.getCacheDir(), "clue-photo.txt");
        Files.write(photo.toPath(), "现场照片".getBytes(StandardCharsets.UTF_8));
        Uri uri = FileProvider.getUriForFile(app, authority, photo);
        // The cache segment comes from the provider's path configuration, so renaming that path
        // entry changes this URI.
        assertEquals("content://" + authority + "/cache/clue-photo.txt", uri.toString());
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("clue-photo.txt", file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // Size is compared with photo.length(), not the text length, because the UTF-8 text
            // takes more bytes than it has characters.
            assertEquals(photo.length(), file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }
}
