/*
 * Drives the ID card read API end to end against a fake reader registered in ReadAPIImpl. The
 * steps are: init with settings, then a scan that finds the single added reader, then a connect
 * that fires the connect callback. Next, a read with no card fails with ERR_NO_CARD, and a read
 * after a card is placed returns its fields. tearDown removes the fake reader and releases the
 * API, so neither carries over into later tests.
 */
package com.brivono.idlibcore.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.brivono.idlibcore.sdk.api.IReadAPI;
import com.brivono.idlibcore.sdk.bean.IdInfo;
import com.brivono.idlibcore.sdk.bean.Settings;
import com.brivono.idlibcore.sdk.callback.ConnectCallback;
import com.brivono.idlibcore.sdk.callback.ReadCallback;
import com.brivono.idlibcore.sdk.device.TDRDevice;
import com.brivono.idlibcore.sdk.exception.ReadException;

import idreader.core.api.impl.ReadAPIImpl;

/** The ID card read as the card-check screen runs it: init, scan, connect, read. */
@RunWith(RobolectricTestRunner.class)
public class ReadAPIFactoryTest {
    /**
     * The fake reader added by the test; tearDown removes it.
     */
    private ReadAPIImpl.Reader reader;

    @After
    public void tearDown() throws Exception {
        ReadAPIImpl.removeReader(reader);
        ReadAPIFactory.getReadAPI().release(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readsTheCardOnTheConnectedReader() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Registers a fake BLE reader with a name, an address, a device type and a model string.
        // The scan below reports it as the only device.
        reader = ReadAPIImpl.addReader("TDR-BLE 3301", "C8:FD:19:4A:22:31", Settings.DEVICE_TYPE_BLE, "TDR3301");
        // Card data is built now but placed on the reader only after the first read, which must
        // see no card.
        IdInfo card = new IdInfo();
        card.setName("王芳");
        card.setSex("女");
        card.setNation("汉");
        card.setBirthday("19900312");
        card.setAddress("厦门市思明区湖滨南路100号");
        card.setIdNum("350203199003120021");
        card.setIssue("厦门市公安局思明分局");
        card.setValidate("20150101-20350101");
        card.setImageData(new byte[]{1, 2, 3});

        IReadAPI api = ReadAPIFactory.getReadAPI();
        final List<String> states = new ArrayList<>();
        // Records connection changes in order; only the first entry is checked.
        api.registConnectCallback(new ConnectCallback() {
            @Override
            public void onConnected() {
                states.add("connected");
            }

            @Override
            public void onDisconnected() {
                states.add("disconnected");
            }
        });
        Settings settings = new Settings();
        settings.setDeviceType(11);
        api.init(ctx, settings);
        final List<TDRDevice> found = new ArrayList<>();
        // Each found device is appended by a method reference. The size check right after expects
        // the scan to report synchronously.
        api.startScanDevice(ctx, found::add);
        assertEquals(1, found.size());
        assertEquals("TDR-BLE 3301", found.get(0).getName());
        api.connectDevice(found.get(0));
        // The connect callback is expected to have run before connectDevice returns.
        assertEquals("connected", states.get(0));

        // One-element arrays act as mutable holders that the anonymous callbacks can write into.
        final IdInfo[] result = new IdInfo[1];
        final ReadException[] error = new ReadException[1];
        final List<Integer> progress = new ArrayList<>();
        // Counted down by either onResult or onError, so the await returns on any outcome.
        final CountDownLatch done = new CountDownLatch(1);
        ReadCallback callback = new ReadCallback() {
            @Override
            public void onProgress(int p, String msg) {
                progress.add(p);
            }

            @Override
            public void onResult(IdInfo info) {
                result[0] = info;
                done.countDown();
            }

            @Override
            public void onError(ReadException e) {
                error[0] = e;
                done.countDown();
            }
        };
        // Changed after init: the read is expected to see the new timeout through the same
        // Settings object.
        settings.setSrTimeout(300);
        api.readIdInfo(ctx, callback);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The first read must end in onError; if it ended in onResult instead, error[0] stays null
        // and this line throws.
        assertEquals(ReadAPIImpl.ERR_NO_CARD, error[0].getErrCode());

        // Places the card on the reader, so the next read finds it.
        reader.card = card;
        // A fresh latch, because the first one is already at zero.
        final CountDownLatch read = new CountDownLatch(1);
        // Cleared so that the progress indices refer only to the second read.
        progress.clear();
        api.readIdInfo(ctx, new ReadCallback() {
            @Override
            public void onProgress(int p, String msg) {
                progress.add(p);
            }

            @Override
            public void onResult(IdInfo info) {
                result[0] = info;
                read.countDown();
            }

            @Override
            public void onError(ReadException e) {
                read.countDown();
            }
        });
        assertTrue(read.await(5, TimeUnit.SECONDS));
        // The second progress value the read reports must be 2.
        assertEquals(2, (int) progress.get(1));
        // the card-check screen reads the fields by position from the text
        String[] fields = result[0].toString().replace("\n", ":").split(":");
        // Labels and values alternate once newlines become colons: index 1 is the name, 3 the sex,
        // 9 the address and 11 the ID number.
        assertEquals("王芳", fields[1]);
        assertEquals("女", fields[3]);
        assertEquals("厦门市思明区湖滨南路100号", fields[9]);
        assertEquals("350203199003120021", fields[11]);
        // The photo bytes come back unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, result[0].getImageData());
    }
}
