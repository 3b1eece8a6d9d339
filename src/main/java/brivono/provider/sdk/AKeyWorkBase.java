/*
 * Base for one device operation that produces a T. A subclass supplies taskBody, and callers
 * either block on getResult or call getResultAsync, which runs the same path on a new thread and
 * posts the result or error to the callback on the UI thread. runSync claims the static
 * taskRunning flag in init, obtains and optionally initialises the comm, acquires a wake lock and
 * runs taskBody. It remaps AKeyExceptions and releases only if it claimed the flag. All tasks
 * share static state: the newest task, the busy flag, the PIN control and a pending
 * reverse-display byte guarded by reverseLock.
 */
package brivono.provider.sdk;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import impl.provider.base.session.DefaultSession;
import impl.provider.base.session.LinkCodeSession;
import impl.provider.base.token.SessionToken;
import impl.provider.base.env.state.DeviceState;
import impl.provider.base.env.state.ThreadState;

import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.io.AKeyException;
import brivono.provider.sdk.io.IComm;
import brivono.provider.sdk.io.ISession;
import brivono.provider.sdk.io.IToken;
import brivono.provider.sdk.io.IoControler;
import brivono.provider.sdk.util.Util;

public abstract class AKeyWorkBase<T> {
    /**
     * Flags are bit masks, and 0 means start and stop the comm automatically. With flags 4 alone,
     * neither bit 1 nor bit 2 is set, so init skips comm.init and release skips cancel; flags 3
     * does both.
     */
    public static final int FLAG_AUTO_STOP_COMM = 2;
    public static final int FLAG_AUTO_START_COMM = 1;
    public static final int FLAG_NO_INIT_COMM = 4;
    public static final String TAG = AKeyWorkBase.class.getSimpleName();
    public static final String SESSION_BLE_USE_LINK_CODE = "session_ble_use_link_code";
    /**
     * Set to each task as it is constructed, so sCancel targets the newest task, which is not
     * necessarily the running one.
     */
    public static AKeyWorkBase currentTask;
    /**
     * A single process-wide busy flag: init throws AKEY_IS_TASK_ACTIVE while it is true, and only
     * the runSync call that set it clears it.
     */
    public static boolean taskRunning = false;
    public static IPinInputControl pinInputControl;
    /**
     * -1 means no reverse-display value is pending. setReverseDisplay stores one, and checkReverse
     * or checkSupportReverse consumes it and resets it to -1.
     */
    public static int mReverseDisplay = -1;
    public static Object reverseLock = new Object();
    public static boolean mIsSupportReverseDisplay;
    private static boolean pinReceiverRegistered = false;
    public SessionToken token = null;
    public IComm comm;
    public int flags = 0;
    public ISession session = null;
    public IoControler controler;
    public AKeyCallback<T> callback;
    public Context context;
    public PowerManager.WakeLock wakeLock;

    public AKeyWorkBase(Context ctx, IoControler controler, AKeyCallback<T> callback) {
        AKeyWorkBase.currentTask = this;
        this.controler = controler;
        this.callback = callback;
        context = ctx;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Created in the constructor but held only between init and release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);

        // A receiver is registered on the application context once, by the first task built while
        // a pin control is set, and it is never unregistered.
        if (pinInputControl != null && !pinReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.brivono.akey.CALL_STATE_RINGING");
            filter.addAction("com.brivono.akey.ACTION_DEVICE_PLUG");

            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A plug event whose state extra is not 1 is ignored. A ringing call, a plug
                    // event with state 1, or a plug event without the extra closes the PIN
                    // control.
                    if (intent.getAction().equals("com.brivono.akey.ACTION_DEVICE_PLUG"))
                        if (intent.hasExtra("state"))
                            if (intent.getIntExtra("state", 1) != 1)
                                return;
                    AKeyWorkBase.pinInputControl.close();
                }
            };

            context.getApplicationContext().registerReceiver(receiver, filter);
            pinReceiverRegistered = true;
        }
    }

    /**
     * Same as the three-argument constructor, then records the comm flags, which both init and
     * release read.
     */
    public AKeyWorkBase(Context ctx, IoControler controler, AKeyCallback<T> callback, int flags) {
        this(ctx, controler, callback);
        this.flags = flags;
    }

    public static boolean isSupportReverseDisplay() {
        return mIsSupportReverseDisplay;
    }

    /**
     * 获取当前操作是否正在操作
     *
     * @return ture是，false否
     */
    public static boolean isTasking() {
        return taskRunning;
    }

    public static void sCancel() {
        // Requires that some task has been constructed; it cancels the comm of the newest one.
        currentTask.cancel();
    }

    /**
     * Creates the control through its no-arg constructor; on failure, the stack trace is printed
     * and the previous control stays. Set it before constructing a task, or the plug and ringing
     * receiver is not registered.
     */
    public static void setPinInputControl(Class<? extends IPinInputControl> pinInputControlClass) {
        try {
            pinInputControl = pinInputControlClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public static void setReverseDisplay(int value) {
        synchronized (reverseLock) {
            mReverseDisplay = value;
        }
    }

    /**
     * Exceptions from acquire are swallowed, so a wake lock problem does not abort init.
     */
    public void acquireWakelock() {
        try {
            wakeLock.acquire();
        } catch (Exception ex) {

        }
    }

    /**
     * Cancels and then releases the comm. A failure in either step is only printed, so the second
     * step still runs. The TASK_STOPED broadcast is sent whether or not they succeed, and getComm
     * may rebuild the comm first if none is set.
     */
    public void cancel() {
        try {
            getComm().cancel();
        } catch (AKeyException e1) {
            e1.printStackTrace();
        }

        try {
            getComm().release();
        } catch (AKeyException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("com.brivono.akey.TASK_STOPED");
        Util.Broadcast.sendInternalBroadcast(context, intent);
    }

    /**
     * Only devices whose type equals Wave, ignoring case, are checked. A missing or unparsable
     * BatteryLevel counts as 2 and passes, while "1" or "0" throws AKEY_BATTERY_LEVEL_LOW.
     */
    public void checkBatteryLevel(IComm comm) throws AKeyException {
        String devType = comm.getDevice().getProperty().getType();
        if (!devType.equalsIgnoreCase("Wave")) {
            return;
        }

        int batteryLevel;
        try {
            String battery = comm.getDevice().getProperty().getProperty("BatteryLevel");
            batteryLevel = battery != null ? Integer.parseInt(battery) : 2;
        } catch (Exception ignore) {
            batteryLevel = 2;
        }

        if (batteryLevel < 2) {
            throw new AKeyException(AKeyException.AKEY_BATTERY_LEVEL_LOW);
        }
    }

    /**
     * Sends a pending reverse-display value once, and only after checkSupportReverse has found
     * support. The value is taken and reset under reverseLock, then written outside the lock as
     * parameter 0x0E. If the write fails, it is printed and the value is lost. Requires token to
     * be set by getToken.
     */
    public void checkReverse() throws InterruptedException {
        if (mIsSupportReverseDisplay) {
            int tempValue = -1;

            synchronized (reverseLock) {
                if (AKeyWorkBase.mReverseDisplay != -1) {
                    tempValue = AKeyWorkBase.mReverseDisplay;
                    AKeyWorkBase.mReverseDisplay = -1;
                }
            }

            if (tempValue != -1) {
                try {
                    token.writeParam(0, 0x0E, new byte[]{(byte) tempValue});
                } catch (AKeyException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 检测是否支持反显功能
     */
    public void checkSupportReverse() {
        int tempValue = 0x80; // 指令附带的参数，未设置则默认设置为0x80
        synchronized (reverseLock) {
            if (AKeyWorkBase.mReverseDisplay != -1) {
                tempValue = AKeyWorkBase.mReverseDisplay;
                AKeyWorkBase.mReverseDisplay = -1;
            }
        }

        // Cleared first, so a failed or empty read leaves the feature marked unsupported.
        mIsSupportReverseDisplay = false;

        try {
            // Support requires a non-empty reply whose first byte is nonzero. A pending value
            // consumed here goes out with this query, and checkReverse will not write it again.
            byte[] outData = token.readParam(0, 4129, new byte[]{(byte) tempValue});
            if (outData != null && outData.length > 0 && outData[0] != 0) {
                mIsSupportReverseDisplay = true;
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (AKeyException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Fetches the comm lazily from the controller's comm controller and reuses it while the field
     * stays non-null.
     */
    public IComm getComm() throws AKeyException {
        if (comm == null) {
            rebuildComm();
        }

        return comm;
    }

    public IoControler getIoControler() {
        return controler;
    }

    public T getResult() throws AKeyException {
        return runSync();
    }

    /**
     * runSync wraps any non-AKey exception with its message, so the callback receives either a
     * result or an AKeyException.
     */
    public void getResultAsync() {
        new Thread() {
            @Override
            public void run() {
                try {
                    T result = runSync();
                    onResult(result);
                } catch (AKeyException e) {
                    handlerAKeyException(e);
                } catch (Exception e) {
                    handlerAKeyException(new AKeyException(e.getMessage()));
                }
            }
        }.start();
    }

    /**
     * Builds the session and token once; the system property session_ble_use_link_code equal to
     * true, ignoring case, selects LinkCodeSession. Every call re-points the session at the
     * current comm, so the existing token picks up a rebuilt comm.
     */
    public IToken getToken() throws AKeyException {
        if (token == null) {
            String useLinkCode = System.getProperty(SESSION_BLE_USE_LINK_CODE, "false");
            if (useLinkCode.equalsIgnoreCase("true"))
                session = new LinkCodeSession(context, getComm());
            else
                session = new DefaultSession(getComm());
            token = new SessionToken(context, session);
        }
        session.setComm(getComm());

        return token;
    }

    /**
     * Delivered through Util.UiThread.runOnUiThread; nothing is delivered when callback is null.
     */
    public void handlerAKeyException(final AKeyException exception) {
        if (callback != null) {
            Util.UiThread.runOnUiThread(context, new Runnable() {
                @Override
                public void run() {
                    callback.onAKeyError(exception);
                }
            });
        }
    }

    public void handlerProgress(final int status) {
        if (callback != null) {
            Util.UiThread.runOnUiThread(context, new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(status);
                }
            });
        }
    }

    public abstract T taskBody() throws Exception;

    /**
     * Claims the busy flag first, so a second task fails at once. After that, if getComm or
     * comm.init fails, the flag stays set until runSync's finally block clears it.
     */
    public void init() throws AKeyException {
        if (taskRunning) {
            throw new AKeyException(AKeyException.AKEY_IS_TASK_ACTIVE);
        } else {
            taskRunning = true;
        }

        handlerProgress(AKeyCallback.PROGRESS_WAIT_DEVICE);
        getComm();
        handlerProgress(AKeyCallback.PROGRESS_WAIT);

        // With flags 0 or the FLAG_AUTO_START_COMM bit set, the comm is initialised here; other
        // flag values leave it as it is.
        if (flags == 0 || (flags & FLAG_AUTO_START_COMM) == FLAG_AUTO_START_COMM) {
            getComm().init();
        }

        DeviceState.prepare(context);

        acquireWakelock();
    }

    public void onResult(final T result) {
        if (callback != null) {
            Util.UiThread.runOnUiThread(context, new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    public void rebuildComm() throws AKeyException {
        comm = controler.getCommControler().getComm();
    }

    private T runSync() throws AKeyException {
        boolean owner = false;
        try {
            // owner is computed before init. If another task is running, init throws and owner is
            // false, so the finally block leaves that task's flag and comm alone.
            owner = !taskRunning;
            init();
            return taskBody();
        } catch (AKeyException e) {
            // AKeyExceptions are remapped by AKeyExceptionParse, and any other exception becomes
            // an AKeyException carrying its message.
            throw AKeyExceptionParse(e);
        } catch (Exception e) {
            throw new AKeyException(e.getMessage());
        } finally {
            if (owner) {
                // Also runs after a failure, so the wake lock and, depending on flags, the comm
                // are freed and PROGRESS_FINISH is reported before the flag is cleared.
                release();
                handlerProgress(AKeyCallback.PROGRESS_FINISH);
                taskRunning = false;
            }
        }
    }

    public synchronized void release() {
        // Mirrors init: with flags 0 or FLAG_AUTO_STOP_COMM, the comm is cancelled. The wake
        // lock taken by init is always released.
        if (flags == 0 || (flags & FLAG_AUTO_STOP_COMM) == FLAG_AUTO_STOP_COMM) {
            cancel();
        }
        releaseWakelock();
    }

    public void releaseWakelock() {
        try {
            wakeLock.release();
        } catch (Exception ex) {

        }
    }

    /**
     * Retries every 200 ms while the device reports AKEY_RV_SW_PENDING. AKEY_RV_SW_CONFIRM and
     * AKEY_RV_OK count as success; every other code is rethrown.
     */
    public void scanPressKey() throws AKeyException, InterruptedException {
        while (true) {
            try {
                checkReverse();
                token.scanPressKey();
                return;
            } catch (AKeyException e) {
                // 等待后重试
                if (e.getErrorCode() == AKeyException.AKEY_RV_SW_PENDING) {
                    try {
                        Thread.sleep(200);
                        continue;
                    } catch (InterruptedException ignore) {
                        // An interrupt during the wait is swallowed and polling continues.
                        continue;
                    }
                }
                if (e.getErrorCode() == AKeyException.AKEY_RV_SW_CONFIRM || e.getErrorCode() == AKeyException.AKEY_RV_OK) {
                    return;
                } else if (e.getErrorCode() == AKeyException.AKEY_RV_SW_CANCEL) {
                    throw e;
                }
                // 其他错误，抛出
                throw e;
            }
        }
    }

    /**
     * Checked in order. A blocked thread state turns any error into AKEY_COMM_ERROR_CALLING. A
     * user cancel or fail while the comm is connecting becomes AKEY_COMM_UNPLUGIN_DEVICE, and a
     * user cancel or fail at any other time is returned unchanged. For other codes, a WAVE device
     * with an abnormal DeviceState becomes AKEY_COMM_ERROR_ALARM, and anything else is returned
     * unchanged.
     */
    private AKeyException AKeyExceptionParse(AKeyException e) throws AKeyException {
        if (ThreadState.isBlocked())
            return new AKeyException(AKeyException.AKEY_COMM_ERROR_CALLING);

        if (e.getErrorCode() == AKeyException.AKEY_RV_USER_CANCEL ||
                e.getErrorCode() == AKeyException.AKEY_RV_FAIL) {
            if (getComm().getConnectState() == BluetoothProfile.STATE_CONNECTING) {
                return new AKeyException(AKeyException.AKEY_COMM_UNPLUGIN_DEVICE);
            }
        } else if (getComm().getDevice().getProperty().getType().equalsIgnoreCase("WAVE") && DeviceState.isAbnormal()) {
            return new AKeyException(AKeyException.AKEY_COMM_ERROR_ALARM);
        } else if (e.getErrorCode() == AKeyException.AKEY_RV_TOKEN_NOT_FOUND_DEVICE && ThreadState.isBlocked()) {
            return new AKeyException(AKeyException.AKEY_COMM_ERROR_CALLING);
        }

        return e;
    }
}
