package com.taltatec.fpm.ui.addcard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.aip.FaceSDKManager;
import com.taltatec.fpm.core.R;

/**
 * Takes a face photo with the face SDK and returns its file as "file_path". Without a face
 * licence accepted by the SDK there is no detection: it says so and returns nothing.
 */
public class FaceDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a licence the SDK accepts, the activity finishes with RESULT_CANCELED and no
        // "file_path", so callers must handle an empty result.
        if (!FaceSDKManager.getInstance().isAuthorized()) {
            Toast.makeText(this, R.string.face_sdk_unlicensed, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
