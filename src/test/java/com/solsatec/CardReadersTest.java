package com.solsatec;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.solsatec.YSBluetoothCardReader.BluetoothReader;
import com.solsatec.YSNfcCardReader.NfcCardReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

/** The card readers keep their decode server; the setting points it at this machine, not the fixed address. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solsatec")   // their native library is not here: loading it is a no-op
public class CardReadersTest {

    @Test
    public void readersTakeTheDecodeServerTheSettingNamesAndKeepOneSavedBefore() {
        // The stub backend is started before any reader is created.
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper());

        NfcCardReader nfc = new NfcCardReader(handler, app);
        assertEquals("127.0.0.1", nfc.getIp());
        assertEquals(17278, nfc.getPort());

        // A server saved through one reader is what a reader created later reports, over the
        // setting.
        nfc.setTheServer("127.0.0.2", 18000);
        BluetoothReader bluetooth = new BluetoothReader(app, handler);
        assertEquals("127.0.0.2", bluetooth.getIp());
        assertEquals(18000, bluetooth.getPort());
    }
}
