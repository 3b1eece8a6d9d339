/*
 * Runs SampleUKey's operations under Robolectric against a UsbKey that is plugged into UsbComm
 * before every test and unplugged after it. Results are checked against the key's own state: its
 * PIN, tries left, certificate, key pair and params. Each asynchronous call reports into a Got
 * holder through a callback, and await polls that holder's done flag while idling the main looper
 * so callbacks posted there can run. PIN-handling callbacks log each request to pinAsks and type
 * scripted PINs. The tests cover serial number, signing in raw and P7 form, decryption,
 * certificates, PIN check and change, language, the SDK's PIN dialog, a call-ringing broadcast,
 * cache clearing, UI-thread dispatch and UsbActivity.
 */
package brivono.provider.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import akey.core.impl.comm.usb.UsbComm;
import akey.core.impl.comm.usb.UsbKey;
import android.util.Base64;
import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.callback.ChangePinCallback;
import brivono.provider.sdk.callback.SignCallback;
import brivono.provider.sdk.control.PinCodeControl;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.AKeyIntent;
import brivono.provider.sdk.io.IoControler;
import brivono.provider.sdk.io.SignParam;
import brivono.provider.sdk.util.Util;

/** The key operations of SampleUKey, each run as the SDK runs it, against a plugged stand-in key. */
@RunWith(RobolectricTestRunner.class)
public class SampleUKeyTest {
    private Application app;
    private UsbKey key;
    private SampleUKey ukey;

    /**
     * Written from the SDK's callback thread and read by the test thread; done is set after result
     * or error, and as all three are volatile, a reader that sees done also sees the value.
     */
    static class Got<T> {
        volatile T result;
        volatile AKeyException error;
        volatile boolean done;
        /**
         * One entry per PIN request, as {first onPin argument, second}; it is not synchronized, so
         * tests read it only after await.
         */
        final List<int[]> pinAsks = new ArrayList<>();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Signing succeeds with the second argument as the PIN, and the tests expect triesLeft to
        // read 6 once the right PIN is entered.
        key = new UsbKey(app, "AK2024000117", "135790", 6, "Li Wei");
        UsbComm.plug(key);
        ukey = new SampleUKey(app, IoControler.getInstance(app));
    }

    @After
    public void tearDown() {
        UsbComm.unplug(key);
    }

    /**
     * Each round sleeps 50 ms and then idles the main looper so a result posted there is
     * delivered; a callback that never fires fails the assertion after about 20 s.
     */
    private static <T> Got<T> await(Got<T> got) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!got.done && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("task finished", got.done);
        return got;
    }

    private static <T> AKeyCallback<T> callback(final Got<T> got) {
        return new AKeyCallback<T>() {
            @Override
            public void onResult(T result) {
                got.result = result;
                got.done = true;
            }

            @Override
            public void onAKeyError(AKeyException ake) {
                got.error = ake;
                got.done = true;
            }
        };
    }

    /** A sign callback that types the given PINs, one each time the SDK asks. */
    private static SignCallback<byte[]> signCallback(final Got<byte[]> got, final String... pins) {
        return new SignCallback<byte[]>() {
            @Override
            public boolean onPin(int attributeCode, int retryCount) {
                got.pinAsks.add(new int[]{attributeCode, retryCount});
                // The n-th request types pins[n-1], so more requests than PINs throw inside the
                // callback; returning true keeps PIN entry here, whereas false lets the SDK show
                // its own dialog, as a later test shows.
                setPin(pins[got.pinAsks.size() - 1].getBytes());
                return true;
            }

            @Override
            public void onResult(byte[] result) {
                got.result = result;
                got.done = true;
            }

            @Override
            public void onAKeyError(AKeyException ake) {
                got.error = ake;
                got.done = true;
            }
        };
    }

    @Test
    public void getSerialNumberReadsTheKeyAndFailsWithoutOne() throws Exception {
        Got<byte[]> got = new Got<>();
        ukey.getSNAsync(callback(got));
        assertEquals("AK2024000117", new String(await(got).result));

        UsbComm.unplug(key);
        Got<byte[]> none = new Got<>();
        ukey.getSNAsync(callback(none));
        // With no key plugged in, the call fails with AKEY_INVALID_COMM instead of hanging.
        assertEquals(AKeyException.AKEY_INVALID_COMM, await(none).error.getErrorCode());
    }

    @Test
    public void verifyPinAsksAgainWithTheTriesLeftAfterAWrongPin() throws Exception {
        SignParam param = new SignParam();
        param.setSignData("pay 120.00 to account 6222".getBytes());
        param.setSignResultFormat(SignParam.SIGN_RESULT_FORMAT_RAW);
        Got<byte[]> got = new Got<>();
        // The first PIN is wrong, so the SDK asks twice and the second, right PIN completes the
        // signature.
        ukey.signAsync(param, signCallback(got, "111111", "135790"));
        await(got);
        assertNull(got.error);
        assertEquals(2, got.pinAsks.size());
        // The retry count drops from 6 to 5 after the wrong PIN while the first value stays 6; the
        // right PIN then restores the key's counter to 6.
        assertArrayEquals(new int[]{6, 6}, got.pinAsks.get(0));
        assertArrayEquals(new int[]{5, 6}, got.pinAsks.get(1));
        assertEquals(6, key.triesLeft);
    }

    @Test
    public void signWithAWrongPinGivesTheSdkErrorAndTheTriesLeft() throws Exception {
        SignParam param = new SignParam();
        param.setSignData("order 42".getBytes());
        // With the PIN set in the param, signCallback gets no PINs, so the test passes only if the
        // SDK uses it without calling onPin.
        param.setPin("999999".getBytes());
        Got<byte[]> got = new Got<>();
        ukey.signAsync(param, signCallback(got));
        AKeyException e = await(got).error;
        assertNotNull(e);
        // The error code packs the tries left into its low four bits: the mask leaves the
        // incorrect-PIN base, and & 0x0F gives 5.
        assertEquals(AKeyException.AKEY_RV_SW_INCORRECT_PIN_BASE, e.getErrorCode() & AKeyException.AKEY_RV_SW_INCORRECT_PIN_MASK);
        assertEquals(5, e.getErrorCode() & 0x0F);
        assertEquals(5, key.triesLeft);
    }

    @Test
    public void signGivesAP7ThatTheKeysCertificateVerifies() throws Exception {
        SignParam param = new SignParam();
        byte[] content = "contract 2024-117 accepted".getBytes();
        param.setSignData(content);
        param.setPin("135790".getBytes());
        Got<byte[]> got = new Got<>();
        ukey.signAsync(param, signCallback(got));
        await(got);
        assertNull(got.error);
        // Without setSignResultFormat the result is base64 text of a CMS SignedData that carries
        // the signed content.
        CMSSignedData p7 = new CMSSignedData(Base64.decode(got.result, Base64.DEFAULT));
        assertArrayEquals(content, (byte[]) p7.getSignedContent().getContent());
        SignerInformation signer = p7.getSignerInfos().getSigners().iterator().next();
        // Verifies the first signer against the key's certificate.
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(key.certificate)));
    }

    @Test
    public void signAsksThePinInTheSdksDialogWhenTheAppDoesNot() throws Exception {
        SignParam param = new SignParam();
        param.setSignData("transfer 300.00".getBytes());
        param.setSignResultFormat(SignParam.SIGN_RESULT_FORMAT_RAW);
        final Got<byte[]> got = new Got<>();
        ukey.signAsync(param, new SignCallback<byte[]>() {
            @Override
            public boolean onPin(int attributeCode, int retryCount) {
                // Returning false leaves the PIN to the SDK, which shows its PinCodeControl
                // dialog.
                return false;
            }

            @Override
            public void onResult(byte[] result) {
                got.result = result;
                got.done = true;
            }

            @Override
            public void onAKeyError(AKeyException ake) {
                got.error = ake;
                got.done = true;
            }
        });
        long end = System.currentTimeMillis() + 20000;
        // Polls the same way as await but waits for the dialog, since await would time out while
        // the PIN is unanswered.
        while (!(ShadowDialog.getLatestDialog() instanceof PinCodeControl) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PinCodeControl dialog = (PinCodeControl) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Types the PIN into the dialog's editor field and presses its OK button, as a user would.
        dialog.safeEditor.edittext.setText("135790");
        dialog.okBtn.performClick();
        await(got);
        assertNull(got.error);
        // In raw format the result is a bare SHA256withRSA signature over the data, checked with
        // the certificate's public key.
        Signature verify = Signature.getInstance("SHA256withRSA");
        verify.initVerify(key.certificate);
        verify.update("transfer 300.00".getBytes());
        assertTrue(verify.verify(got.result));
    }

    @Test
    public void decryptUsesTheKeysPrivateKeyAfterThePin() throws Exception {
        // Encrypts with the certificate's public key, so only the key's private key can recover
        // the plain text.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key.certificate.getPublicKey());
        byte[] secret = "session key 0x5A17".getBytes();
        Got<byte[]> got = new Got<>();
        ukey.decryptAsync(rsa.doFinal(secret), "Li Wei", signCallback(got, "135790"));
        await(got);
        assertNull(got.error);
        assertArrayEquals(secret, got.result);
    }

    @Test
    public void getCertsReadsTheKeysCertificate() throws Exception {
        Got<X509Certificate[]> got = new Got<>();
        ukey.getCertsAsync(callback(got));
        X509Certificate[] certs = await(got).result;
        assertEquals(1, certs.length);
        assertTrue(certs[0].getSubjectX500Principal().getName().contains("CN=Li Wei"));
        // The certificate read back must carry the same public key as the key's pair.
        assertEquals(key.keyPair.getPublic(), certs[0].getPublicKey());
    }

    /** A PIN input control of the app's own, registered by its class. */
    public static class AppPinControl implements IPinInputControl {
        /**
         * Static so the test can read it without the instance the SDK creates from the class; it
         * is never reset, so it stays true once set.
         */
        static boolean closed;

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public void registOnPinInputListener(OnPinInputListener listener) {
        }

        @Override
        public void show(Context context, int keyNum, int status) {
        }
    }

    @Test
    public void aRingingCallClosesThePinControlTheAppRegistered() throws Exception {
        // the receiver is registered once a process: an earlier test may have put it on its own application
        Field registered = AKeyWorkBase.class.getDeclaredField("pinReceiverRegistered");
        registered.setAccessible(true);
        // A static field, hence the null target; clearing it makes the SDK register its receiver
        // on this test's application.
        registered.setBoolean(null, false);
        ukey.setPinInputControl(AppPinControl.class);
        Got<byte[]> got = new Got<>();
        // The test expects one key operation to put the receiver and the app's control class in
        // place before the broadcast.
        ukey.getSNAsync(callback(got));
        await(got);

        app.sendBroadcast(new Intent(AKeyIntent.ACTION_CALL_STATE_RINGING));
        // Idling delivers the broadcast, which Robolectric queues on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPinControl.closed);
    }

    @Test
    public void changePinTakesTheTypedPins() throws Exception {
        final Got<ChangePinCallback.ChangePinResult> got = new Got<>();
        ukey.changePin(new ChangePinCallback() {
            @Override
            public void onPin(int status, int retryCount) {
                got.pinAsks.add(new int[]{status, retryCount});
                // Answers every request with the old and new PIN; the key's PIN must then equal
                // the new one.
                setPin("135790", "246802");
            }

            @Override
            public void onResult(ChangePinResult result) {
                got.result = result;
                got.done = true;
            }

            @Override
            public void onAKeyError(AKeyException ake) {
                got.error = ake;
                got.done = true;
            }
        });
        await(got);
        assertNull(got.error);
        assertTrue(got.result.isSuccessful());
        assertArrayEquals("246802".getBytes(), key.pin);
    }

    @Test
    public void changePinWithPreInputChangesOrReportsTheTriesLeft() throws Exception {
        Got<ChangePinCallback.ChangePinResult> wrong = new Got<>();
        // A wrong old PIN gives no error: the result reports failure with 5 tries left, and the
        // next call with the right PIN resets the count to 6.
        ukey.changePin("000000", "246802", changeCallback(wrong));
        await(wrong);
        assertFalse(wrong.result.isSuccessful());
        assertEquals(5, wrong.result.getTryCount());

        Got<ChangePinCallback.ChangePinResult> got = new Got<>();
        ukey.changePin("135790", "246802", changeCallback(got));
        assertTrue(await(got).result.isSuccessful());
        assertArrayEquals("246802".getBytes(), key.pin);
        assertEquals(6, key.triesLeft);
    }

    private static ChangePinCallback changeCallback(final Got<ChangePinCallback.ChangePinResult> got) {
        return new ChangePinCallback() {
            @Override
            public void onPin(int status, int retryCount) {
            }

            @Override
            public void onResult(ChangePinResult result) {
                got.result = result;
                got.done = true;
            }

            @Override
            public void onAKeyError(AKeyException ake) {
                got.error = ake;
                got.done = true;
            }
        };
    }

    @Test
    public void checkPinStateIsTrueUntilTheTriesRunOut() throws Exception {
        Got<Boolean> got = new Got<>();
        ukey.checkPinState(callback(got));
        assertTrue(await(got).result);

        // Sets the key's counter directly to lock it; the check then fails with
        // AKEY_RV_SW_PIN_LOCK instead of returning false.
        key.triesLeft = 0;
        Got<Boolean> locked = new Got<>();
        ukey.checkPinState(callback(locked));
        assertEquals(AKeyException.AKEY_RV_SW_PIN_LOCK, await(locked).error.getErrorCode());
    }

    @Test
    public void setLanguageWritesItToTheKey() throws Exception {
        Got<Boolean> got = new Got<>();
        ukey.setLanguage(1, callback(got));
        assertTrue(await(got).result);
        // The test expects language 1 to be stored on the key under params entry 4.
        assertArrayEquals(new byte[]{1}, key.params.get(4));
    }

    @Test
    public void testRunsOverTheKeysComm() throws Exception {
        Got<byte[]> got = new Got<>();
        ukey.test(callback(got));
        // Checks only that 20 bytes came back over the plugged key, not what they contain.
        assertEquals(20, await(got).result.length);
    }

    @Test
    public void usbActivityOpensAndCloses() {
        UsbActivity activity = Robolectric.buildActivity(UsbActivity.class).setup().get();
        // The activity finishes itself during setup, so the flag is already true after create,
        // start and resume.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearCacheKeepsTheAppsFiles() throws Exception {
        File kept = new File(app.getFilesDir(), "kept.txt");
        File cached = new File(app.getCacheDir(), "cached.txt");
        // createNewFile returns false for an existing file, so the && also checks that both were
        // newly made.
        assertTrue(kept.createNewFile() && cached.createNewFile());
        ukey.clearCache();
        assertTrue(kept.exists());
        assertFalse(cached.exists());
    }

    @Test
    public void runOnUiThreadWithoutAContextRunsOnTheMainThread() throws Exception {
        final Thread[] ranOn = new Thread[1];
        Util.UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ranOn[0] = Thread.currentThread();
            }
        });
        // A single idle after a short sleep: a task that has not reached the main looper after 200
        // ms leaves ranOn null and fails the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
