/*
 * Wraps the IDReader native library for an ID card reader. The constructor loads the library. Init
 * opens a session on the given comm and passes that session's native reference, the reader
 * interface and the SAM server settings to nativeInit. The Read*, CheckCard, getBattery,
 * prepareWork and setWorkState methods each call the matching native function and turn an
 * AKeyError into an IDReaderException that carries the same error code. Static methods forward
 * retry counts, SAM wait counts and read-finish events to callbacks that setCallBack keeps in
 * static fields. getTimeLog turns the native timing records into a readable multi-line report.
 */
package brivono.idreader.sdk.natives;

import android.content.Context;
import android.util.Log;

import impl.idreader.base.error.IDReaderException;
import impl.idreader.base.config.ReaderConfig;

import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IComm;
import brivono.provider.sdk.io.ISession;
import brivono.provider.sdk.io.IToken;
import brivono.provider.sdk.io.IoControler;
import brivono.provider.sdk.ionative.AKeyError;
import brivono.provider.sdk.util.AKeyLog;
import brivono.provider.sdk.util.Util;

public class IDReader_V1 {
    /**
     * These callbacks are static, so setCallBack on any instance replaces them for every instance.
     * Each forwarding method below does nothing while its callback is null.
     */
    public static cmdCallBack cmdCallback;
    public static retryCallBack retryCallback;
    public static waitSamCallBack waitSamCallback;
    public static readCardFinishCallback finishCallback;
    public Context context;
    public long timestamp = 0L;
    public IToken token;
    public ISession session;

    public IDReader_V1(Context context) {
        this.context = context;
        // Links the native methods declared below; calling one before the library is loaded fails
        // with UnsatisfiedLinkError.
        this.loadLibrary(this.context);
    }

    /**
     * Replaces all four static callbacks at once; passing null for one of them turns off its
     * notifications.
     */
    public void setCallBack(readCardFinishCallback readCallback, cmdCallBack cmdCb, retryCallBack retryCb, waitSamCallBack waitSamCb) {
        finishCallback = readCallback;
        cmdCallback = cmdCb;
        retryCallback = retryCb;
        waitSamCallback = waitSamCb;
    }

    public static void cmdCallBack(byte cmd) {
    }

    /**
     * Logs the retry type and count, then forwards both unchanged to the retry callback if one is
     * set.
     */
    public static void netRetryCallBack(byte type, int times) {
        Log.i("IDReader", "type : " + type + " times : " + times);
        if (retryCallback != null)
            retryCallback.onTimes(type, times);
    }

    public static void readCardFinish() {
        if (finishCallback != null)
            finishCallback.onFinish();
    }

    public static void waitSameCallBack(int count) {
        if (waitSamCallback != null)
            waitSamCallback.onWaitSamCount(count);
    }

    /**
     * The two long handles are the comm's reader interface and the native reference of the session
     * that Init builds.
     */
    public native static void nativeInit(
            long readerInternace,
            long token,
            Context ctx,
            String sam_ip,
            int sam_port,
            String password,
            String workPath,
            int sim_link_timeout,
            int sim_read_timeout,
            String tag,
            byte use_single_ch,
            int link_retry_count,
            int link_retry_interval, byte id_config1, byte id_config2) throws AKeyError;

    public native static void nativeDeviceDisConnect();

    public native static byte[] nativeCrc16(byte[] data);

    public native static byte[][] nativeGetRefNum();

    public native static byte[][] nativePrepareWork() throws AKeyError;

    public native static void nativeInterrupt();

    public native static byte[] nativeReadIDDn() throws AKeyError;

    public native static byte[] nativeReadIDId() throws AKeyError;

    public native static byte nativeGetBattery() throws AKeyError;

    public native static byte[][] nativeGetCosUpdateParam() throws AKeyError;

    public native static void nativeSendCosUpdateSignData(byte[] data) throws AKeyError;

    public native static byte[][] nativeReadIDInfo() throws AKeyError;

    public native static byte[][] nativeReadIDImage() throws AKeyError;

    public native static byte[] nativeReadLoaderInfo() throws AKeyError;

    public native static void nativeProgramUpdate(byte[] param) throws AKeyError;

    public native static void nativeProgramExAuth(byte[] param, byte[] aut) throws AKeyError;

    public native static void nativeProgramVailidate(byte[] param) throws AKeyError;

    public native static byte[][] nativeGetTimeLog();

    public native static String nativeLibVersion();

    public native static void nativeSetWaitSamTimeOut(int time, int interval) throws AKeyError;

    public native static void nativeQuitWaitSamTimeOut() throws AKeyError;

    public native static byte nativeCheckCard() throws AKeyError;

    /**
     * Argument order matters here: sim_read_timeout comes before link_retry_count, unlike the
     * parameter list of setIpAndPort.
     */
    public native static void nativesetIpAndPort(String sam_ip, int sam_port, byte[] authKey, byte is7018, int sim_link_timeout, int sim_read_timeout, int link_retry_count, int link_retry_interval, int is_open_qtk);

    public native static void nativeSetWorkState(int state) throws AKeyError;

    /**
     * The context parameter is not used; the library name alone resolves to libIDReader in the
     * app's native library directories.
     */
    public void loadLibrary(Context context) {

        System.loadLibrary("IDReader");

    }

    /**
     * Every checked native call here is wrapped the same way: the AKeyError's error code is copied
     * into a new AKeyException, which is then wrapped in IDReaderException.
     */
    public byte CheckCard() throws IDReaderException {
        try {
            return nativeCheckCard();
        } catch (AKeyError ak) {
            throw new IDReaderException(new AKeyException(ak.getErrorCode()));
        }
    }

    /**
     * Creates a session on comm and initialises the native reader with it. use_single_ch is fixed
     * at 1 and link retries at 3 with interval 3; id_config1 comes from ReaderConfig and
     * id_config2 is 0.
     */
    public void Init(Context context,
                     IoControler controler,
                     IComm comm,
                     String sam_ip,
                     int sam_port,
                     String password,
                     String wPath,
                     int sim_link_timeout,
                     int sim_read_timeout,
                     String tag) throws IDReaderException {
        try {
            // The session is stored in the field, and its native reference is what nativeInit
            // receives as its token argument.
            session = controler.newSession(comm);
            nativeInit(comm.getReaderInterface(),
                    session.getNativeRef(),
                    context,
                    sam_ip,
                    sam_port,
                    password,
                    wPath,
                    sim_link_timeout,
                    sim_read_timeout,
                    tag,
                    (byte) 1,
                    3,
                    3,
                    ReaderConfig.instance.getIdConfig(), (byte) 0x00);
        } catch (AKeyError ak) {
            throw new IDReaderException(new AKeyException(ak.getErrorCode()));
        } catch (AKeyException e) {
            throw new IDReaderException(new AKeyException(e.getErrorCode()));
        } catch (NullPointerException e) {
            // A NullPointerException, for example from a null controler, comm or ReaderConfig
            // instance, is only logged. Init then returns normally, and the native reader may be
            // left uninitialised.
            AKeyLog.e(this, e.toString());
        }
    }

    public void Interrupt() {
        nativeInterrupt();
    }

    public byte[] ReadIDDn() throws IDReaderException {
        try {
            return nativeReadIDDn();
        } catch (AKeyError ak) {
            throw new IDReaderException(new AKeyException(ak.getErrorCode()));
        }
    }

    public byte[] ReadIDId() throws IDReaderException {
        try {
            return nativeReadIDId();
        } catch (AKeyError ak) {
            throw new IDReaderException(new AKeyException(ak.getErrorCode()));
        }
    }

    public byte[][] ReadIDImage() throws IDReaderException {
        try {
            return nativeReadIDImage();
        } catch (AKeyError ak) {
            throw new IDReaderException(new AKeyException(ak.getErrorCode()));
        }
    }

    public byte[][] ReadIDInfo() throws IDReaderException {
        try {
            return nativeReadIDInfo();
        } catch (AKeyError ak) {
            throw new IDReaderException(new AKeyException(ak.getErrorCode()));
        }
    }

    public void deviceDisConnect() {
        nativeDeviceDisConnect();
    }

    public byte getBattery() throws IDReaderException {
        try {
            return nativeGetBattery();
        } catch (AKeyError ak) {
            throw new IDReaderException(new AKeyException(ak.getErrorCode()));
        }
    }

    /**
     * Returns the native result as is; unlike the read methods, it does no error translation.
     */
    public byte[][] getRefNumf() {
        return nativeGetRefNum();

    }

    /**
     * Builds a report from nativeGetTimeLog. Entries 1 and 2 hold 4-byte big-endian counts, entry
     * 4 holds a 4-byte flag, and entry 0 holds a run of 6-byte records. Returns null when the
     * native side returns null.
     */
    public String getTimeLog() {
        byte[][] timeLogs = nativeGetTimeLog();

        if (null == timeLogs) {
            return null;
        }

        StringBuffer sbLog = new StringBuffer();
        StringBuffer rndLog = new StringBuffer();
        StringBuffer akyLog = new StringBuffer();
        StringBuffer appLog = new StringBuffer();
        StringBuffer smLog = new StringBuffer();

        sbLog.append("指令交互次数: " + Util.BigEndian.bytes2int(timeLogs[1], 0, 4) + "\n");
        sbLog.append("网络交互次数: " + Util.BigEndian.bytes2int(timeLogs[2], 0, 4) + "\n");

        // Only a value of exactly 1 prints 是; any other value prints 否.
        sbLog.append("是否加速: " + (Util.BigEndian.bytes2int(timeLogs[4], 0, 4) == 1 ? "是" : "否") + "\n");

        // Records are parsed only when entry 0 is present and the outer array length is not a
        // multiple of 6; otherwise the report ends after the three summary lines.
        if ((null != timeLogs[0]) && (timeLogs.length % 6 != 0)) {
            AKeyLog.i(this, "timelog : " + Util.Convert.toHexString(timeLogs[0]));

            // Each record is 6 bytes: a 2-byte key followed by a 4-byte value, both big-endian.
            // For the bytes 00 0D 00 00 01 F4, the key is 0x000D and the value is 500, which gives
            // the line 读卡总时间: 500ms.
            for (int i = 0; i < timeLogs[0].length; i = i + 6) {
                int key = Util.BigEndian.bytes2int(timeLogs[0], i, 2);
                int value = Util.BigEndian.bytes2int(timeLogs[0], i + 2, 4);

                switch (key) {
                    case 0x000D: {
                        sbLog.append("读卡总时间: " + value + "ms\n");
                        break;
                    }
                    case 0x000E: {
                        sbLog.append("网络通信时间: " + value + "ms\n");
                        break;
                    }
                    case 0x000F: {
                        sbLog.append("指令交互时间(蓝牙和COS): " + value + "ms\n");
                        break;
                    }
                }

                // The high byte of the key picks a category buffer and the low byte is printed as
                // an index. Key 0x2103 with value 40 appends 申请随机数时间(3): 40ms to rndLog. Keys
                // 0x000D to 0x000F have a high byte of 0, so they match no case here.
                switch (key & 0xFF00) {
                    case 0x2100: {
                        rndLog.append("申请随机数时间(" + (key & 0x00FF) + "): " + value + "ms\n");
                        break;
                    }

                    case 0x2200: {
                        akyLog.append("申请端口时间(" + (key & 0x00FF) + "): " + value + "ms\n");
                        break;
                    }

                    case 0x3100: {
                        appLog.append("应用处理时间(" + (key & 0x00FF) + "): " + value + "ms\n");
                        break;
                    }

                    case 0x3200: {
                        smLog.append("与安全模块通信时间(" + (key & 0x00FF) + "): " + value + "ms\n");
                        break;
                    }
                }
            }

            // Category sections are appended only after all records are read, in the fixed order
            // random number, port, application, security module. Records of one kind therefore
            // stay grouped whatever order they arrive in.
            sbLog.append(rndLog.toString());
            sbLog.append(akyLog.toString());
            sbLog.append(appLog.toString());
            sbLog.append(smLog.toString());
        }

        return sbLog.toString();
    }

    public byte[][] prepareWork() throws IDReaderException {
        try {
            return nativePrepareWork();
        } catch (AKeyError ak) {
            throw new IDReaderException(new AKeyException(ak.getErrorCode()));
        }
    }

    /**
     * Reorders its arguments to match the native signature: read_timeout goes before
     * link_retry_count, and moreComm becomes the is7018 byte.
     */
    public void setIpAndPort(String ip, int port, byte[] key, byte moreComm, int link_timeout, int link_retry_count, int link_retry_interval, int read_timeout, int is_open_qtk) {
        nativesetIpAndPort(ip, port, key, moreComm, link_timeout, read_timeout, link_retry_count, link_retry_interval, is_open_qtk);
    }

    public void setWorkState(int state) throws IDReaderException {
        try {
            nativeSetWorkState(state);
        } catch (AKeyError ak) {
            throw new IDReaderException(new AKeyException(ak.getErrorCode()));
        }
    }

    /**
     * Receives the count passed to waitSameCallBack.
     */
    public  interface waitSamCallBack {
        void onWaitSamCount(int count);
    }

    /**
     * Receives the type and attempt count passed to netRetryCallBack.
     */
    public interface retryCallBack {
        void onTimes(byte type, int times);
    }

    /**
     * Invoked by readCardFinish when a finish callback is set.
     */
    public interface readCardFinishCallback {
        void onFinish();
    }

    /**
     * Callback type that setCallBack stores in cmdCallback.
     */
    public interface cmdCallBack {
        void onCmd(byte cmd);
    }
}
