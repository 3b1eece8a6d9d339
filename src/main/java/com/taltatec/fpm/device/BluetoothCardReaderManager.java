/*
 * Drives a Bluetooth ID and IC card reader through the SDK's BtReadClient as a lazily created
 * singleton. Callers set the device and call connect, which opens the Bluetooth link on a worker
 * thread; initBtReaderClient can then connect to the configured server. readIDCard or readICCard
 * each start an AsyncTask that polls the DN code. Results and SDK callbacks become Handler
 * messages on the main looper, which dispatches them to the registered listeners, so listener
 * callbacks arrive on the main thread. checkDeviceWhiteList reports the server's verdict on the
 * device through EventBus events.
 */
package com.taltatec.fpm.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.reader.sdk.bt.BtReadClient;
import de.greenrobot.event.EventBus;
import com.reader.sdk.bt.OnBluetoothListener;
import com.reader.sdk.IDCardInfo;
import com.reader.sdk.utils.ByteUtils;
import com.reader.sdk.utils.ErrorCodes;
import com.reader.sdk.utils.LogUtils;
import com.reader.sdk.OnClientCallback;
import com.taltatec.fpm.App;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.bean.event.EventBleMacCheckError;
import com.taltatec.fpm.bean.event.EventBleMacCheckSuccess;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpKaerStatusRequest;
import com.taltatec.fpm.storage.BluetoothReaderConfig;
import com.taltatec.fpm.utils.ConvertUtils;
import com.taltatec.fpm.utils.MD5Utils;

public class BluetoothCardReaderManager {

    private static final String TAG = "CardReaderManager";

    /**
     * Created lazily under mLock by getInstance and cleared by releaseInstance; the static
     * AsyncTasks below reach all manager state through this field.
     */
    private static BluetoothCardReaderManager mInstance;

    private BluetoothDevice mBtDevice;
    private Thread mConnectThread;
    private BtReadClient mBtReadClient;

    private Handler mHandler;
    private ReadDnAsync asyncDn;
    private ReadIDAsync asyncID;

    private IDCardReadListener mIDCardReadListener;
    private ICCardReadListener mICCardReadListener;

    /**
     * Protocol type passed to readIDCard; it starts at 0 and nothing here changes it.
     */
    private int protocolType = 0;

    /**
     * Poll limit for the DN code: up to 25 retries with a 20 ms sleep between them, used by both
     * ID and IC reads.
     */
    private static final int MAX_TIMES_DNCODE = 25;
    private static final int DN_CODE_DELAY = 20;

    private static final Object mLock = new Object();

    private static final String READER_NAME_PREFIX_KAER = "KT8000";
    /**
     * Fixed PIN handed to BluetoothPairingUtils.setPin when pairing.
     */
    public static final String PIN_KAER = "1234";

    public static BluetoothCardReaderManager getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new BluetoothCardReaderManager();
            }
            return mInstance;
        }
    }

    public static void releaseInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                return;
            }
            // Each teardown step is wrapped on its own so a failure in one, a null client
            // included, does not skip the rest; the fields are then nulled and the next
            // getInstance builds a fresh manager.
            try {
                mInstance.mBtReadClient.disconnectBluetooth();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                mInstance.mBtReadClient.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                mInstance.mBtReadClient.disconnectServer();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                mInstance.mHttpKaerStatusRequest.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mInstance.mHttpKaerStatusRequest = null;

            mInstance.mBtReadClient = null;

            mInstance.mBtDevice = null;
            mInstance.mHandlerCallback = null;
            mInstance.mHandler = null;
            mInstance = null;
        }
    }


    private HttpKaerStatusRequest mHttpKaerStatusRequest;

    /**
     * Reports only through EventBus. EventBleMacCheckError is posted when the check is disabled,
     * when user info cannot be read, when the request fails, or when the response is not a
     * status-200 SjResponseEntity; otherwise EventBleMacCheckSuccess carries isRel. mBtDevice must
     * already be set, since its address and name go into the request.
     */
    public void checkDeviceWhiteList() {//检查蓝牙mac白名单
        if (!AppConfig.ENABLE_READER_MAC_CHECK) {
            EventBus.getDefault().post(new EventBleMacCheckError());
            return;
        }
        String accountId = "";
        String accessToken = "";
        try {
            accountId = App.getInstance().mAuthorizeManager.getUserInfoV2().getId();
            accessToken = App.getInstance().mAuthorizeManager.getUserInfo().getAccessToken();
        } catch (Exception ex) {
            ex.printStackTrace();
            EventBus.getDefault().post(new EventBleMacCheckError());
            return;
        }

        // Cancels and drops any earlier request before starting a new one, so this field holds at
        // most one request.
        if (mHttpKaerStatusRequest != null) {
            mHttpKaerStatusRequest.cancel();
            mHttpKaerStatusRequest = null;
        }
        mHttpKaerStatusRequest = new HttpKaerStatusRequest(mBtDevice.getAddress(), mBtDevice.getName(), accountId, accessToken, new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                EventBus.getDefault().post(new EventBleMacCheckError());
            }

            @Override
            public void onError() {
                EventBus.getDefault().post(new EventBleMacCheckError());
            }

            @Override
            public void onSuccess(Object entity) {
                if (entity instanceof SjResponseEntity) {
                    SjResponseEntity responseEntity = (SjResponseEntity) entity;
                    if (200 == responseEntity.getStatus()) {
                        // When isRel is false, disconnectBt is called before
                        // EventBleMacCheckSuccess(false) is posted.
                        if (!responseEntity.isRel()) {
                            disconnectBt();
                            EventBus.getDefault().post(new EventBleMacCheckSuccess(false));
                        } else {
                            EventBus.getDefault().post(new EventBleMacCheckSuccess(true));
                        }
                    } else {
                        EventBus.getDefault().post(new EventBleMacCheckError());
                    }
                } else {
                    EventBus.getDefault().post(new EventBleMacCheckError());
                }
            }
        });
        mHttpKaerStatusRequest.executeAsync();
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        this.mBtDevice = device;
    }

    /**
     * Any exception from BluetoothPairingUtils is logged and reported as false.
     */
    public boolean createBond(BluetoothDevice device) {
        try {
            return BluetoothPairingUtils.createBond(device.getClass(), device);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean setPin(BluetoothDevice device) {
        try {
            return BluetoothPairingUtils.setPin(device.getClass(), device, PIN_KAER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public interface IDCardServerConnectListener {
        void onResult(int error);
    }

    /**
     * Returns at once when no device is set, and also when the device name contains KT8000 in any
     * letter case, so those readers never open the server link. Otherwise a worker thread reads
     * the server settings from BluetoothReaderConfig, MD5-hashes the password and drops any old
     * server link before connecting. The result code goes both to the handler as message 900 and
     * to the listener, which is called on that worker thread.
     */
    public void initBtReaderClient(Context context, IDCardServerConnectListener listener) {      //初始化读卡器
        if (mBtDevice == null) {
            return;
        }
        if (mBtDevice.getName() != null && mBtDevice.getName().toUpperCase().contains(READER_NAME_PREFIX_KAER)) {         //如果读卡器的名字中包含KT8000
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mIP = BluetoothReaderConfig.getIp(context);
                int mPort = BluetoothReaderConfig.getPort(context);
                String account = BluetoothReaderConfig.getAccount(context);
                String password = MD5Utils.to32MD5String(BluetoothReaderConfig.getPassword(context));
                boolean mIsWss = BluetoothReaderConfig.getIsWss(context);

                mBtReadClient.disconnectServer();
                int error = mBtReadClient.connectServer(context, mIP, mPort, account, password, mIsWss);
                try {
                    mHandler.obtainMessage(900, error, error).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (listener != null) {
                    listener.onResult(error);
                }
            }
        }).start();
    }


    public void disconnectServer() {        //清空websocket
        try {
            mBtReadClient.disconnectServer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clearing mConnectThread lets a later connect start a new thread even if the old one has not
     * finished.
     */
    public void disconnectBt() {            //断开蓝牙连接
        try {
            mBtReadClient.disconnectBluetooth();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mConnectThread = null;
    }

    /**
     * 监听蓝牙状态变化
     */
    private OnBluetoothListener mCallback;

    public void setOnBluetoothListener(OnBluetoothListener callback) {
        this.mCallback = callback;
    }

    /**
     * State 2 is also what readIDCard and readICCard require before they start a read.
     */
    public boolean isBtConnected() {
        return mBtReadClient.getBtState() == 2;
    }

    public boolean isConnecting() {
        return mConnectThread != null;
    }

    /**
     * Starts a connect only when a device is set and the client reports state 0, and returns true
     * only when a new connect thread was started. A false result from connectBt is reported
     * through mOnBluetoothListener as a failed connect. The thread clears mConnectThread when it
     * ends, and isConnecting reads that field.
     */
    public boolean connect() {
        if (mBtDevice == null) {
            return false;
        }
        if (mBtReadClient.getBtState() != 0) {
            return false;
        }
        // The internal listener is registered before connecting, so Bluetooth callbacks are routed
        // through the handler as message 700.
        mBtReadClient.setOnBluetoothListener(mOnBluetoothListener);
        if (mConnectThread == null) {
            mConnectThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!mBtReadClient.connectBt(mBtDevice.getAddress())) {
                            mOnBluetoothListener.connectResult(false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        mConnectThread = null;
                    }
                }
            });
            mConnectThread.start();
            return true;
        }
        return false;
    }

    /**
     * Returns false without reading unless the Bluetooth state is 2. Otherwise it cancels any
     * earlier ID read, with the try absorbing the null task on the first call, and starts a new
     * one.
     */
    public boolean readIDCard() {
        if (mBtReadClient.getBtState() != 2) {
            return false;
        }
        try {
            asyncID.cancel(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        asyncID = new ReadIDAsync();
        asyncID.execute();
        return true;
    }

    /**
     * Same pattern as readIDCard, for the IC card number; the result reaches mICCardReadListener
     * through message 201.
     */
    public boolean readICCard() {
        if (mBtReadClient.getBtState() != 2) {
            return false;
        }
        try {
            asyncDn.cancel(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        asyncDn = new ReadDnAsync();
        asyncDn.execute();
        return true;
    }

    /**
     * Field initializers, mHandlerCallback and mOnClientCallback among them, run before this body,
     * so both are non-null when passed here; the handler is bound to the main looper.
     */
    private BluetoothCardReaderManager() {
        mBtReadClient = BtReadClient.getInstance();
        mBtReadClient.setOnClientCallback(mOnClientCallback);
        mBtReadClient.setEnabled(true);
        mHandler = new Handler(Looper.getMainLooper(), mHandlerCallback);
    }

    /**
     * Dispatches on msg.what: 100 progress, 200 ID result, 201 IC result, 400 server link state,
     * 700 Bluetooth connect state and 900 server error code; the others are logged or ignored.
     * Returning false lets the Handler run its own handleMessage as well.
     */
    private Handler.Callback mHandlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                log("progress=" + msg.arg1);
            } else if (msg.what == 200) {
                if (msg.obj == null) {
                    updateIDCardResult(null);
                } else {
                    updateIDCardResult((IDCardInfo) msg.obj);
                }
            } else if (msg.what == 201) {
                if (msg.obj == null) {
                    updateICCardResult(null);
                } else {
                    updateICCardResult((String) msg.obj);
                }
            } else if (msg.what == 300) {
                log("读取异常＝" + msg.obj.toString());
            } else if (msg.what == 400) {
                log(msg.arg1 == 1 ? "服务器已连接" : "服务器已断开");
            } else if (msg.what == 500) {
            } else if (msg.what == 600) {
                if (msg.arg1 == 101) {
                    log("蓝牙未连接");
                } else if (msg.arg1 == 100 || msg.arg1 == 102) {

                } else {
                    log("信号强度:" + msg.arg1);
                }
            } else if (msg.what == 700) {
                // For message 700, arg1 is 1 for connected, 0 for a failed connect, and negative
                // (sent as -2) for a lost link.
                if (mCallback != null) {
                    try {
                        if (msg.arg1 >= 0) {
                            if (msg.arg1 == 1) {
                                mCallback.connectResult(true);
                            } else {
                                mCallback.connectResult(false);
                            }
                        } else {
                            mCallback.connectionLost();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (msg.what == 800) {
                log(msg.obj.toString());
            } else if (msg.what == 900) {
                log(ErrorCodes.getMessage(msg.arg1));
            } else if (msg.what == 1000) {
                log(msg.obj.toString());
            }
            return false;
        }
    };

    /**
     * 读卡器回调
     */
    private OnClientCallback mOnClientCallback = new OnClientCallback() {

        @Override
        public void preExcute(long timeout) {

        }

        @Override
        public void updateProgress(int progress) {
            try {
                mHandler.obtainMessage(100, progress, progress).sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onConnectChange(int isConnected) {
            try {
                mHandler.obtainMessage(400, isConnected, isConnected).sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    };

    /**
     * 蓝牙回调
     */
    private OnBluetoothListener mOnBluetoothListener = new OnBluetoothListener() {

        @Override
        public void connectionLost() {
            // Clearing mBtDevice makes connect return false until setBluetoothDevice is called
            // again.
            mBtDevice = null;
            if (mHandler != null) {
                mHandler.obtainMessage(700, -2, -2).sendToTarget();
            }
        }

        @Override
        public void connectResult(boolean result) {
            if (mHandler != null) {
                mHandler.obtainMessage(700, result ? 1 : 0, result ? 1 : 0).sendToTarget();
            }
        }

    };

    /**
     * Sleeps DN_CODE_DELAY ms between DN polls; an interruption, such as one from cancel(true),
     * only ends the sleep early and polling goes on.
     */
    private static void delay() {
        try {
            Thread.sleep(DN_CODE_DELAY);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public interface IDCardReadListener {
        void onRead(IDCardInfo idCardInfo);

        void onError(int error);
    }

    public void setIDCardReadListener(IDCardReadListener listener) {
        this.mIDCardReadListener = listener;
    }

    public interface ICCardReadListener {
        void onRead(String cardNumber);

        void onError(int error);
    }

    public void setICCardReadListener(ICCardReadListener listener) {
        this.mICCardReadListener = listener;
    }

    /**
     * A null result, or a retCode other than 1, goes to onError with -1 for null and otherwise the
     * retCode itself; listener exceptions are caught so the handler keeps running.
     */
    private void updateIDCardResult(IDCardInfo idCardExtInfo) {
        if (idCardExtInfo == null || idCardExtInfo.retCode != 1) {
            if (mIDCardReadListener != null) {
                try {
                    mIDCardReadListener.onError(idCardExtInfo == null ? -1 : idCardExtInfo.retCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return;
        }
        if (mIDCardReadListener != null) {
            try {
                mIDCardReadListener.onRead(idCardExtInfo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Spaces are stripped before the length check: "0 1" becomes "01", length 2, so it is an
     * error, while "0A 1B" becomes "0A1B" and is passed on without spaces.
     */
    private void updateICCardResult(String cardNumbe) {
        if (TextUtils.isEmpty(cardNumbe) || cardNumbe.replaceAll(" ", "").length() <= 2) {
            if (mICCardReadListener != null) {
                try {
                    mICCardReadListener.onError(-1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return;
        }
        if (mICCardReadListener != null) {
            try {
                mICCardReadListener.onRead(cardNumbe.replaceAll(" ", ""));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Static, so the task holds no implicit reference to a manager and reads all state through
     * mInstance instead.
     */
    static class ReadIDAsync extends AsyncTask<Intent, Integer, IDCardInfo> {

        @Override
        protected IDCardInfo doInBackground(Intent... params) {

            // The DN code is read before the loop and read again after each wait, so a short
            // result ends in null only after about 500 ms of tries.
            byte[] dnCode = mInstance.mBtReadClient.readDnCode();
            for (int i = 0; i < MAX_TIMES_DNCODE; i++) {
                if (dnCode != null && dnCode.length > 1) {
                    break;
                }
                delay();
                dnCode = mInstance.mBtReadClient.readDnCode();
            }
            if (dnCode == null || dnCode.length <= 1) {
                return null;
            }
            // Makes up to two readIDCard attempts; the first with retCode 1 gets the DN code
            // attached as a string and is returned.
            for (int i = 0; i < 2; i++) {
                IDCardInfo idCardExtInfo = mInstance.mBtReadClient.readIDCard(mInstance.protocolType);
                if (idCardExtInfo != null && idCardExtInfo.retCode == 1) {
                    idCardExtInfo.dnCode = ByteUtils.bytesToString(dnCode);
                    return idCardExtInfo;
                }
            }
            return null;
        }

        /**
         * Runs on the main thread: clears asyncID and posts message 200, where a null result
         * becomes onError(-1) in updateIDCardResult.
         */
        @Override
        protected void onPostExecute(IDCardInfo result) {
            super.onPostExecute(result);
            try {
                mInstance.asyncID = null;
                mInstance.mHandler.obtainMessage(200, result).sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    static class ReadDnAsync extends AsyncTask<Intent, Integer, String> {

        @Override
        protected String doInBackground(Intent... params) {
            // As in ReadIDAsync, the DN code is read again after each wait in the loop. The hex
            // form of it is the IC card number.
            byte[] dnCode = mInstance.mBtReadClient.readDnCode();
            // Returns as soon as a DN code longer than one byte is seen, else null once the
            // retries run out, which updateICCardResult turns into onError(-1).
            for (int i = 0; i < MAX_TIMES_DNCODE; i++) {
                if (dnCode != null && dnCode.length > 1) {
                    return mInstance.mConvert.getBytesToHexString(dnCode);
                }
                delay();
                dnCode = mInstance.mBtReadClient.readDnCode();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                mInstance.asyncDn = null;
                mInstance.mHandler.obtainMessage(201, result).sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Used by ReadDnAsync through mInstance to turn the DN bytes into a hex string.
     */
    private ConvertUtils mConvert = new ConvertUtils();

    private void log(String msg) {
        LogUtils.log(msg);
    }

}
