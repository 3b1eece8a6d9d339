/*
 * On first creation it asks the system picker for any image. When the picker returns, it copies
 * the chosen content into a new cache file and finishes with either RESULT_OK and a PictureBean or
 * RESULT_CANCELED.
 */
package com.lanvomex.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a picture with the system's picker, copies it into the app's cache and
 * returns it as a PictureBean (path and Uri) in "picture_result".
 */
public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a restore the picker request is already pending and its
        // result still comes to onActivityResult, so launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The millisecond timestamp gives each copy its own name; the .jpg suffix is fixed
            // whatever type was picked.
            File file = new File(getCacheDir(), "picture-" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                PictureBean bean = new PictureBean();
                bean.setPath(file.getAbsolutePath());
                bean.setUri(uri);
                bean.setChecked(true);
                setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, bean));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while opening or copying the content returns RESULT_CANCELED with
                // no bean.
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        // finish runs on every path, so the screen closes after one pick whatever the outcome.
        finish();
    }
}
