/*
 * Picks face SDK license identifiers from AppConfig.RELEASE_TYPE, initializes FaceSDKManager with
 * them, and then sets the tracker's detection thresholds. licenseID and licenseFileName are shared
 * mutable statics, so each call to initFaceLibrary overwrites them. Exceptions from SDK
 * initialization or tuning are caught and printed rather than passed to the caller.
 */
package com.taltatec.fpm;

import android.content.Context;

import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.taltatec.fpm.utils.Base64Utils;

public class FaceDetectConfig {

    //SDK辨识串
    private static String licenseID = Base64Utils.decode("c2p0ZWxmYWNlLWZhY2UtYW5kcm9pZA==");

    //License文件名称
    private static String licenseFileName = Base64Utils.decode("c2puZXQuaWRsLWxpY2Vuc2UuZmFjZS1hbmRyb2lk");

    /**
     * 初始化人脸库
     */
    static void initFaceLibrary(Context context) {
        // The release type chooses the license pair; any other type keeps the field defaults,
        // which match the Lanvomex_Fpm pair.
        if (AppConfig.ReleaseType.Lanvomex_Fpm.equals(AppConfig.RELEASE_TYPE)) {
            licenseID = Base64Utils.decode("c2p0ZWxmYWNlLWZhY2UtYW5kcm9pZA==");
            licenseFileName = Base64Utils.decode("c2puZXQuaWRsLWxpY2Vuc2UuZmFjZS1hbmRyb2lk");
        }
        else if (AppConfig.ReleaseType.Veldafen_Baixing.equals(AppConfig.RELEASE_TYPE)) {
            licenseID = Base64Utils.decode("c2p0ZWwtbXlieC1mYWNlLWFuZHJvaWQ=");
            licenseFileName = Base64Utils.decode("bXlieC5pZGwtbGljZW5zZS5mYWNlLWFuZHJvaWQ=");
        }

        try {
            FaceSDKManager.getInstance().init(context, licenseID, licenseFileName);
            // Tuning runs only after init returns normally; if init throws, the tracker keeps its
            // own settings.
            setFaceConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测参数设置
     */
    private static void setFaceConfig(Context context) {
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(context);
        tracker.set_blur_thr(0.5F);
        tracker.set_illum_thr(45.0F);
        tracker.set_cropFaceSize(400);
        tracker.set_eulur_angle_thr(15, 15,
                15);
        tracker.set_min_face_size(120);
        tracker.set_notFace_thr(0.6F);
        tracker.set_occlu_thr(0.5F);
        // Quality checking is enabled while liveness verification is disabled.
        tracker.set_isCheckQuality(true);
        tracker.set_isVerifyLive(false);
    }

}
