/*
 * Exercises Cordova plugins through CordovaPage, whose exec takes a plugin name, an action and a
 * JSON argument array and returns the replies sent back. Each reply is S or F, a two-digit Cordova
 * status, the plugin name with a call counter that grows on each exec of the page, and the
 * payload, with a leading s when the payload is a string. Some actions answer later through
 * activity results, which are read with retrieve once the result is delivered. Others finish the
 * activity with extras for its caller. Permissions, telephony, settings, activities and dialogs
 * are driven through Robolectric shadows.
 */
package com.pelratro.xmssgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalratec.qrcode.QRcodeActivity;
import com.zalratec.wormhole.Neverland;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CordovaPluginsTest {

    /**
     * Writes the bitmap as PNG into the cache directory so a plugin can read it back by path. PNG
     * is lossless, so the quality of 100 has no effect.
     */
    private static File savePng(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void imeiGetAnswersDeviceIdElseAndroidId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The permission is granted first so the plugin may read the device id at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("864512030417781");
        CordovaPage page = new CordovaPage("");

        assertEquals(List.of("S01 IMEI1 s864512030417781"), page.exec("IMEI", "get", "[]"));

        // With no device id, the plugin falls back to Settings.Secure.ANDROID_ID, and the second
        // call reports that instead.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals(List.of("S01 IMEI2 s9774d56d682e549c"), page.exec("IMEI", "get", "[]"));
    }

    @Test
    public void imeiAnswersUnknownActionItself() throws Exception {
        // status 7 is INVALID_ACTION, with the plugin's empty message rather than Cordova's "Invalid action"
        assertEquals(List.of("F07 IMEI1 s"), new CordovaPage("").exec("IMEI", "serial", "[]"));
    }

    @Test
    public void base64EncodeFileScalesAndEncodesJpeg() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        File file = savePng(photo, "photo.png");
        CordovaPage page = new CordovaPage("");

        List<String> reply = page.exec("Base64", "encodeFile",
                "[{\"filePath\":\"file://" + file.getPath() + "\",\"width\":200,\"height\":200,\"quality\":80,\"text\":\"2026-12-14\"}]");

        assertEquals(1, reply.size());
        assertTrue(reply.get(0).startsWith("S01 Base641 s"));
        // NO_WRAP matches a payload sent as one line of Base64 with no line breaks.
        byte[] jpeg = Base64.decode(reply.get(0).substring("S01 Base641 s".length()), Base64.NO_WRAP);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // 400x300 asked into 200x200: sample size max(2, 1.5) = 2
        assertEquals(200, sent.getWidth());
        // The 4:3 shape is kept, so the result is 200 by 150 rather than 200 by 200.
        assertEquals(150, sent.getHeight());
    }

    @Test
    public void base64EncodeFileWithoutPathAnswersMessage() throws Exception {
        // A missing filePath still answers with success status 1, carrying its message as the
        // string payload rather than a failure.
        assertEquals(List.of("S01 Base641 s请求路径不能为空"),
                new CordovaPage("").exec("Base64", "encodeFile", "[{\"quality\":30}]"));
    }

    @Test
    public void qrcodeScanAsksCameraThenReturnsDecodedText() throws Exception {
        CordovaPage page = new CordovaPage("");
        ShadowActivity main = shadowOf(page.activity);

        // Without CAMERA, scan sends no reply yet: it asks for the permission and waits for the
        // answer.
        assertEquals(Collections.emptyList(), page.exec("QRcode", "scan", "[]"));
        ShadowActivity.PermissionsRequest asked = main.getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting in the shadow and then delivering the result by hand plays the user's consent,
        // after which the plugin starts QRcodeActivity for a result.
        page.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult started = main.getNextStartedActivityForResult();
        assertEquals(QRcodeActivity.class.getName(), started.intent.getComponent().getClassName());
        QRcodeActivity scanner = Robolectric.buildActivity(QRcodeActivity.class, started.intent).setup().get();

        // Renders a real QR code with ZXing, one pixel per matrix cell, so the scanner has a file
        // it can decode.
        BitMatrix matrix = new QRCodeWriter().encode("GC-2026-0042", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap code = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ArrayList<String> picked = new ArrayList<>(List.of(savePng(code, "code.png").getPath()));
        // Feeds the scanner a gallery pick in the form its onActivityResult reads. The scanner
        // then decodes the file, sets its result and finishes.
        scanner.onActivityResult(666, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", picked));

        assertTrue(scanner.isFinishing());
        // The scanner's result is handed to the page activity by hand. Its plugin then answers the
        // pending scan with the decoded text as a JSON object.
        main.receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(List.of("S01 QRcode1 {\"text\":\"GC-2026-0042\"}"), page.retrieve());
    }

    @Test
    public void qrcodeScanCancelledAnswersTheCaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CordovaPage page = new CordovaPage("");
        ShadowActivity main = shadowOf(page.activity);
        page.exec("QRcode", "scan", "[]");

        ShadowActivity.IntentForResult started = main.getNextStartedActivityForResult();
        // A cancelled scan is answered with a failure carrying the string cancelled, so the caller
        // is never left waiting.
        main.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("F09 QRcode1 scancelled"), page.retrieve());
    }

    @Test
    public void scannerTipWarnsOnceWhenDark() {
        QRcodeActivity scanner = Robolectric.buildActivity(QRcodeActivity.class).setup().get();
        ZXingView view = scanner.findViewById(R.id.zxingview);
        String tip = view.getScanBoxView().getTipText();

        // Two dark reports in a row add the flash hint only once. A bright report then restores
        // the original tip.
        scanner.onCameraAmbientBrightnessChanged(true);
        scanner.onCameraAmbientBrightnessChanged(true);
        assertEquals(tip + "\n环境过暗，请打开闪光灯", view.getScanBoxView().getTipText());
        scanner.onCameraAmbientBrightnessChanged(false);
        assertEquals(tip, view.getScanBoxView().getTipText());
    }

    @Test
    public void wormholeTraversingStatusBarAndUserData() throws Exception {
        CordovaPage page = new CordovaPage("");
        // the platform's 24dp status bar, in dp and sent as text
        assertEquals(List.of("S01 Wormhole1 s24.0"), page.exec("Wormhole", "traversing", "[{\"mode\":\"statusbar\"}]"));

        // With no mode, traversing answers these static fields as one JSON object. content2 and
        // content3 are not set here and come back as empty strings.
        Neverland.content = "u-17";
        Neverland.content1 = "张三";
        Neverland.content4 = "350203";
        assertEquals(List.of("S01 Wormhole2 {\"content\":\"u-17\",\"content1\":\"张三\",\"content2\":\"\",\"content3\":\"\",\"content4\":\"350203\"}"),
                page.exec("Wormhole", "traversing", "[]"));
    }

    @Test
    public void wormholeFeedbackReturnsResultAndCloses() throws Exception {
        CordovaPage page = new CordovaPage("");

        // a missing key stops before any result: Cordova answers JSON error (status 8)
        assertEquals(List.of("F08 Wormhole1 sJSON error"),
                page.exec("Wormhole", "traversing", "[{\"mode\":\"feedback\",\"code\":\"0\"}]"));
        // Failing on the missing key leaves the activity running.
        assertFalse(page.activity.isFinishing());

        // With every key present, the activity sets RESULT_OK with msg and param extras and
        // finishes.
        page.exec("Wormhole", "traversing", "[{\"mode\":\"feedback\",\"code\":\"0\",\"msg\":\"完成\",\"data\":\"{}\",\"param\":\"p1\"}]");
        assertTrue(page.activity.isFinishing());
        Intent result = shadowOf(page.activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page.activity).getResultCode());
        assertEquals("完成", result.getStringExtra("msg"));
        assertEquals("p1", result.getStringExtra("param"));
    }

    @Test
    public void wifiProbeReturnsCodeMsgDataAndCloses() throws Exception {
        CordovaPage page = new CordovaPage("");

        // The three argument fields are copied into the result intent as string extras before the
        // activity finishes.
        page.exec("WifiProbe", "probe", "[{\"code\":\"200\",\"msg\":\"已连接\",\"data\":\"ssid=GC\"}]");

        assertTrue(page.activity.isFinishing());
        Intent result = shadowOf(page.activity).getResultIntent();
        assertEquals("200", result.getStringExtra("code"));
        assertEquals("已连接", result.getStringExtra("msg"));
        assertEquals("ssid=GC", result.getStringExtra("data"));
    }

    @Test
    public void nfcAndOcrLoadButOfferNoAction() throws Exception {
        CordovaPage page = new CordovaPage("");

        // Cordova answers INVALID_ACTION (status 7) for an action the plugin does not take
        assertEquals(List.of("F07 Nfc1 sInvalid action"), page.exec("Nfc", "read", "[]"));
        // The counter goes on from the Nfc call, so it is shared by all plugins on the page.
        assertEquals(List.of("F07 Ocr2 sInvalid action"), page.exec("Ocr", "recognize", "[]"));
    }
}
