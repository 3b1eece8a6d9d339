/*
 * Stand-in for the Baidu face SDK's FaceSDKManager (com.baidu.aip, not served by any registry).
 * As the SDK does, init checks the licence: the licence file must be among the app's assets, and
 * until a licence has been accepted there is no face tracker. No licence is shipped or made here.
 */
package com.baidu.aip;

import android.content.Context;

import com.baidu.idl.facesdk.FaceTracker;

import java.io.IOException;
import java.io.InputStream;

public class FaceSDKManager {
    private static FaceSDKManager instance;
    private FaceTracker faceTracker;
    private boolean authorized;

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) instance = new FaceSDKManager();
        return instance;
    }

    /** Checks the licence named by the id and file; throws when there is none. */
    public synchronized void init(Context context, String licenseID, String licenseFileName) {
        authorized = false;
        if (licenseID == null || licenseID.isEmpty() || licenseFileName == null || licenseFileName.isEmpty()) {
            throw new IllegalArgumentException("face SDK: no licence id or file");
        }
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            if (in.read() < 0) throw new IllegalStateException("face SDK: empty licence file " + licenseFileName);
        } catch (IOException e) {
            throw new IllegalStateException("face SDK: licence file " + licenseFileName + " not found", e);
        }
        // A licence file is there, but this stand-in can't verify its signature: it stays unaccepted.
        throw new IllegalStateException("face SDK: licence " + licenseID + " not verified");
    }

    public synchronized boolean isAuthorized() {
        return authorized;
    }

    public synchronized FaceTracker getFaceTracker(Context context) {
        if (!authorized) throw new IllegalStateException("face SDK: not initialised with a valid licence");
        if (faceTracker == null) faceTracker = new FaceTracker(context);
        return faceTracker;
    }
}
