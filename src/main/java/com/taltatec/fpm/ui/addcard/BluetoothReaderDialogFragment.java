/*
 * Lists Bluetooth card readers whose names contain a fixed model string, lets the user pair with
 * one and connect to it, then fetches reader server settings before handing control back to the
 * caller. A click on a bonded device starts a connection through the shared
 * BluetoothCardReaderManager. A click on an unbonded device creates a bond, and the bond-state
 * broadcast starts the connection once pairing completes. Connection callbacks, HTTP results and
 * the worker thread all post to mHandler, so UI work happens on the handler's thread. When MAC
 * checking is enabled, EventBus events decide whether to show an unregistered-reader alert or
 * continue. The continue step always ends in nextPage, which leaves the dialog and notifies
 * OnConnectionListener.
 */
package com.taltatec.fpm.ui.addcard;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.reader.sdk.bt.OnBluetoothListener;
import com.reader.sdk.utils.LogUtils;
import com.taltatec.fpm.AppConfig;
import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.bean.entity.v2.SjOtherConfigEntity;
import com.taltatec.fpm.bean.event.EventBleMacCheckError;
import com.taltatec.fpm.bean.event.EventBleMacCheckSuccess;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.device.BluetoothCardReaderManager;
import com.taltatec.fpm.http.OnHttpRequestListener;
import com.taltatec.fpm.http.v2.HttpGetParseAccountPasswordRequest;
import com.taltatec.fpm.http.v2.HttpGetParseUrlRequest;
import com.taltatec.fpm.http.v2.HttpGetUnregisterKaerMessageRequest;
import com.taltatec.fpm.storage.BluetoothReaderConfig;
import com.taltatec.fpm.ui.adapter.BtDeviceListAdapter;
import com.taltatec.fpm.utils.BluetoothStateMonitor;
import com.taltatec.fpm.utils.ConvertUtils;
import com.taltatec.fpm.utils.PermissionUtils;
import com.taltatec.fpm.utils.RegexpUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙搜索dialog.
 */
public class BluetoothReaderDialogFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 状态：连接中.
     */
    private static final int STATE_CONNECTING = 100;

    /**
     * 状态：已经连接.
     */
    private static final int STATE_CONNECTED = 101;


    /**
     * 状态：连接失败.
     */
    private static final int STATE_CONNECT_FAILED = 102;


    /**
     * 状态：连接断开.
     */
    private static final int STATE_DISCONNECT = 103;


    /**
     * 显示读卡器的设备号错误的消息.
     */
    private static final int HANDLER_SHOW_READER_CHECK_MSG = 104;


    /**
     * Handler message codes. For MSG_WHAT_BT_CONNECTION_CHANGED, a STATE_* value travels in arg1,
     * and HANDLER_SHOW_READER_CHECK_MSG carries its text in obj. All of these share one switch in
     * mHandler, so the numbers must stay distinct from one another.
     */
    private static final int MSG_WHAT_BT_CONNECTION_CHANGED = 1;
    private static final int MSG_WHAT_NEXT_PAGE = 2;
    private static final int MSG_WHAT_AFTER_CONNECTED_NEXT = 105;

    /**
     * isFirst limits the automatic discovery in onResume to the first resume. isKill stays true
     * until onResume and becomes true again in onDestroyView; while it is true, mHandler ignores
     * every message.
     */
    private boolean isFirst = true;
    private boolean isKill = true;
    private Toolbar toolbar;
    private TextView message;
    private TextView refresh;
    private ListView listView;
    /**
     * A device name must contain this substring to be listed. The match uses String.contains, so
     * it is case-sensitive and may occur anywhere in the name.
     */
    private static final String SUPPORT_DEVICE = "KT8003";
    /**
     * Backing list for the adapter. initDevices clears it and refills it with bonded supported
     * devices only; unbonded devices found by discovery go to the adapter through addDevice
     * instead.
     */
    private List<BluetoothDevice> bond_devices = new ArrayList<>();
    private BtDeviceListAdapter listAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothStateMonitor mBluetoothMonitor;

    private HttpGetParseUrlRequest mHttpGetParseUrlRequest;
    /**
     * Kept in a field so a repeated lookup, a callback or onPause can cancel the request still in
     * flight.
     */
    private HttpGetUnregisterKaerMessageRequest mHttpGetUnregisterKaerMessageRequest;

    /**
     * Caller's dismiss listener, stored by the overridden setOnDismissListener. The dialog's own
     * listener slot is taken by mDismissListener, which calls this one last.
     */
    private DialogInterface.OnDismissListener mDismissCallback;

    private BluetoothCardReaderManager mBtCardReaderManager;

    /**
     * Notified by nextPage once the server-settings step has finished, not at the moment the
     * Bluetooth link comes up.
     */
    private OnConnectionListener mOnConnectionListener;

    /**
     * 析构监听.
     */
    private android.content.DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (!mBtCardReaderManager.isBtConnected()) {
                mBtCardReaderManager.disconnectBt();
            }
            // 执行外部设置的析构监听
            if (mDismissCallback != null) {
                // The external callback runs only after the internal Bluetooth handling above.
                mDismissCallback.onDismiss(dialog);
            }
        }
    };

    /**
     * Single funnel for results that may arrive on binder, HTTP or worker threads. Each branch
     * returns true when it handled the message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false leaves the message unhandled, so nothing touches views or starts
            // work before onResume or after onDestroyView.
            if (isKill) return false;
            if (MSG_WHAT_BT_CONNECTION_CHANGED == msg.what) {
                int state = msg.arg1;
                setConnectState(state);
                return true;
            } else if (MSG_WHAT_NEXT_PAGE == msg.what) {
                // Hides the progress dialog that getParseUrl showed while its thread ran.
                setProgressDialog(false, null);
                nextPage();
                return true;
            } else if (HANDLER_SHOW_READER_CHECK_MSG == msg.what) {
                try {
                    // Any failure while building or showing the alert is logged and swallowed, and
                    // the message still counts as handled.
                    showReaderCheckError((String) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (MSG_WHAT_AFTER_CONNECTED_NEXT == msg.what) {
                getParseUrl();
                return true;
            } else {
                return false;
            }
        }
    });

    /**
     * Maps the STATE_* code to UI feedback. Any code not matched explicitly, including
     * STATE_CONNECT_FAILED, falls into the final branch and shows the failure toast.
     */
    private void setConnectState(int state) {
        if (STATE_CONNECTING == state) {
            setProgressDialog(true, getString(R.string.connecting), false);
        } else if (STATE_CONNECTED == state) {
            setProgressDialog(false, "");
            // With MAC checking on, the flow pauses here and resumes only when an
            // EventBleMacCheckSuccess or EventBleMacCheckError event reaches the onEventMainThread
            // handlers.
            if (AppConfig.ENABLE_READER_MAC_CHECK) {
                mBtCardReaderManager.checkDeviceWhiteList();
            } else {
                mHandler.sendEmptyMessage(MSG_WHAT_AFTER_CONNECTED_NEXT);
            }
        } else if (STATE_DISCONNECT == state) {
            showToast(getString(R.string.connect_lost));
            setProgressDialog(false, "");
        } else {
            showToast(getString(R.string.connect_failed));
            setProgressDialog(false, "");
        }
    }

    /**
     * exitSelf runs before the callback. With no listener set, the dialog simply goes away.
     */
    private void nextPage() {
        exitSelf();
        if (null != mOnConnectionListener) {
            mOnConnectionListener.onBluetoothConnected();
        }
    }

    // 从服务器获取读卡器的IP、端口及账号密码
    private void getParseUrl() {
        // Reset before the lookup, so the only custom info left afterwards is what setCustomInfo
        // stores during this run.
        BluetoothReaderConfig.resetCustomInfo();
        setProgressDialog(false, null);

        // Interrupts and drops any earlier lookup thread so that only the newest one is
        // referenced.
        killThread();
        mGetParseInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both requests are built with a null listener and run one after the other
                    // through executeSync on this worker thread. The account request runs only if
                    // the first one yields an IP and port.
                    final HttpGetParseUrlRequest request = new HttpGetParseUrlRequest(getToken(), null);
                    final HttpGetParseAccountPasswordRequest accountRequest = new HttpGetParseAccountPasswordRequest(getToken(), null);
                    Object obj = request.executeSync();
                    if (obj instanceof SjOtherConfigEntity) {
                        SjOtherConfigEntity entity = (SjOtherConfigEntity) obj;
                        String data = entity.getCodeValue();
                        // A null array skips everything else and leaves custom info unset. The
                        // port text goes through Integer.parseInt, so a non-numeric port throws
                        // and is caught below.
                        String[] arr = RegexpUtils.getIpPort(data);
                        if (null != arr) {
                            String ip = arr[0];
                            int port = Integer.parseInt(arr[1]);
                            Object accountObj = accountRequest.executeSync();
                            if (accountObj instanceof SjOtherConfigEntity) {
                                SjOtherConfigEntity accountEntity = (SjOtherConfigEntity) accountObj;
                                data = accountEntity.getCodeValue();
                                // The code value is Base64-decoded, URL-decoded as UTF-8, then
                                // split on the literal separator "$$$". For example, "user$$$pass"
                                // gives account "user" and password "pass". Text with no
                                // separator, or with nothing after it, yields a one-element array,
                                // so uArr[1] throws and is caught below.
                                String strInfo = URLDecoder.decode(ConvertUtils.base64Decode(data), "utf-8");
                                String[] uArr = strInfo.split("\\$\\$\\$");
                                String account = uArr[0];
                                String password = uArr[1];
                                // Custom info is stored only when both the account and the
                                // password are non-empty.
                                if (!TextUtils.isEmpty(account)
                                        && !TextUtils.isEmpty(password)) {
                                    BluetoothReaderConfig.setCustomInfo(ip, port, account, password);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posted from finally, so nextPage is reached after success, after an empty
                    // result and after any caught exception. The handler drops it if isKill is
                    // already set.
                    mHandler.sendEmptyMessage(MSG_WHAT_NEXT_PAGE);
                }
            }
        });

        // If the thread cannot be started, it is discarded and nextPage runs at once, so the user
        // still moves on.
        try {
            mGetParseInfoThread.start();
            setProgressDialog(true, null);
        } catch (Exception e) {
            e.printStackTrace();
            killThread();
            nextPage();
        }
    }

    /**
     * Background lookup thread. getParseUrl replaces it and killThread clears it.
     */
    private Thread mGetParseInfoThread;

    /**
     * interrupt only requests a stop. A thread already inside run still reaches its finally block
     * and posts MSG_WHAT_NEXT_PAGE.
     */
    private void killThread() {
        if (null != mGetParseInfoThread) {
            try {
                mGetParseInfoThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mGetParseInfoThread = null;
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Installs the internal listener on the dialog itself. Callers go through the overridden
        // setOnDismissListener, so this listener is never replaced.
        dialog.setOnDismissListener(mDismissListener);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_bt_search, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 申请权限，准备好所需要的权限。
        PermissionUtils.checkPermission(getActivity());

        // enable returns before the radio is on. The monitor's onEnable callback later refreshes
        // the list and starts discovery.
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (null != adapter && !adapter.isEnabled()) {
                adapter.enable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters. initDevices needs mBluetoothAdapter from initVarialble and listView and
        // listAdapter from initView, and toolbar must exist before initListener.
        initVarialble();
        initView();
        initListener();
        initReceiver();
        initDevices();
    }

    @Override
    public void onResume() {
        super.onResume();
        isKill = false;
        if (isFirst) {
            // Automatic discovery happens only on the first resume. Later searches come from the
            // refresh button or from Bluetooth being switched on.
            startSearch();
            isFirst = false;
        }
        // Registration is paired with the unregister call in onPause, so MAC-check events are
        // delivered only while the fragment is resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pausing stops discovery, cancels both HTTP requests and interrupts the lookup thread.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        cancelHttpRequest(mHttpGetParseUrlRequest);
        cancelHttpRequest(mHttpGetUnregisterKaerMessageRequest);
        killThread();

        // The alert is closed and its field cleared, so a later showReaderCheckError can build a
        // new one.
        if (null != mReaderCheckAlertDialog) {
            try {
                mReaderCheckAlertDialog.dismissWithAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReaderCheckAlertDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isKill = true;
        // A null token removes every pending message and callback queued on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initVarialble() {
        mBtCardReaderManager = BluetoothCardReaderManager.getInstance();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private void initView() {
        // getView is available here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        View view = getView();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        message = (TextView) view.findViewById(R.id.message);
        refresh = (TextView) view.findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listAdapter = new BtDeviceListAdapter(getActivity(), bond_devices);
        listView.setAdapter(listAdapter);
    }

    private void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the toolbar navigation close the dialog even after
                // the activity has saved its state.
                BluetoothReaderDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    public void initDevices() {
        bond_devices.clear();
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        // The list becomes visible when any bonded device exists, even if none of them passes
        // isSupportDevice.
        if (bondedDevices.size() > 0) {
            for (Iterator<BluetoothDevice> iterator = bondedDevices.iterator(); iterator
                    .hasNext(); ) {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) iterator.next();
                if (isSupportDevice(bluetoothDevice.getName())) {
                    bond_devices.add(bluetoothDevice);
                }
            }
            listView.setVisibility(View.VISIBLE);
        }
        listAdapter.init(bond_devices);
    }

    /**
     * Removes the bond of every paired device, not only supported readers, then rebuilds the list.
     * When nothing is bonded, the list is left untouched.
     */
    public void clearDevices() {
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        if (bondedDevices.size() > 0) {
            for (Iterator<BluetoothDevice> iterator = bondedDevices.iterator(); iterator
                    .hasNext(); ) {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) iterator.next();
                try {
                    boolean result = removeDevice(bluetoothDevice);
                    LogUtils.debug("removeDevice result " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // A short pause on the calling thread before getBondedDevices is queried again
                // through initDevices.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            initDevices();
        }
    }

    private boolean removeDevice(BluetoothDevice bluetoothDevice) {
        try {
            // removeBond is a hidden BluetoothDevice method, reached by reflection. A true result
            // only means the invoke did not throw; the method's own return value is ignored.
            Method m = bluetoothDevice.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(bluetoothDevice, (Object[]) null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);	//配对状态的改变
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

        // Registered on the activity and unregistered in onDestroy, so the receiver outlives
        // onPause and keeps updating the list.
        getActivity().registerReceiver(broadcastReceiver, filter);

        if (null == mBluetoothMonitor) {
            mBluetoothMonitor = new BluetoothStateMonitor(getActivity());
        }
        // The monitor is closed before reopening, so repeated calls restart it rather than opening
        // it twice.
        mBluetoothMonitor.closeMonitor();
        mBluetoothMonitor.openMonitor();
        mBluetoothMonitor.setObserver(mBluetoothListener);

    }

    @Override
    public void setOnDismissListener(android.content.DialogInterface.OnDismissListener callback) {
        // Overridden so the caller's listener is kept in mDismissCallback instead of replacing
        // mDismissListener on the dialog.
        mDismissCallback = callback;
    }

    public void setOnConnectionListener(OnConnectionListener callback) {
        mOnConnectionListener = callback;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(broadcastReceiver);
        if (null != mBluetoothMonitor) {
            mBluetoothMonitor.closeMonitor();
            mBluetoothMonitor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // When Bluetooth is off, refresh only turns it on, and the monitor's onEnable then runs
        // the search. Otherwise the search starts immediately.
        if (v.getId() == R.id.refresh) {
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            } else {
                startSearch();
            }
        }
    }

    /**
     * 是否是指定的蓝牙设备.
     */
    private boolean isSupportDevice(String deviceName) {
        // Null and empty names are rejected. A name such as "xKT8003y" is accepted because only
        // containment is checked.
        if (TextUtils.isEmpty(deviceName) || !deviceName.contains(SUPPORT_DEVICE)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With Bluetooth off, the click only turns it on and the chosen device is ignored.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
            return;
        }
        // Discovery is stopped before pairing or connecting.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        BluetoothDevice device = (BluetoothDevice) listAdapter.getItem(position);
        // Bonded devices connect directly. For others, a successful createBond continues through
        // the ACTION_BOND_STATE_CHANGED broadcast, whose BOND_BONDED case calls startConnect.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            startConnect(device);
        } else {
            // 创建绑定
            if (!mBtCardReaderManager.createBond(device)) {
                showToastLong(getString(R.string.create_bond_failed));
            }
        }
    }

    private void startSearch() {
        // Reloads bonded devices first, then restarts discovery from the beginning by cancelling
        // any scan in progress.
        initDevices();
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * 开始连接.
     *
     * @param device 要连接的设备.
     */
    private void startConnect(BluetoothDevice device) {
        // The connecting state is posted before the null check, so the progress dialog appears
        // even if the connection attempt returns early.
        mHandler.obtainMessage(MSG_WHAT_BT_CONNECTION_CHANGED, STATE_CONNECTING, -1).sendToTarget();
        // 没有获取到读卡器管理对象时不进行连接
        if (null == mBtCardReaderManager) {
            return;
        }

        // Any existing link is dropped before the manager switches to the new device.
        if (mBtCardReaderManager.isBtConnected()) {
            mBtCardReaderManager.disconnectBt();
        }

        mBtCardReaderManager.setBluetoothDevice(device);
        // The listener is set again on every attempt, so results always reach this fragment's
        // handler.
        mBtCardReaderManager.setOnBluetoothListener(mOnBluetoothListener);

        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }

        if (!mBtCardReaderManager.isConnecting()) {
            // A false return from connect is reported as a failure right away. Otherwise the
            // outcome arrives later through connectResult.
            if (!mBtCardReaderManager.connect()) {
                listAdapter.notifyDataSetChanged();
                mHandler.obtainMessage(MSG_WHAT_BT_CONNECTION_CHANGED, STATE_CONNECT_FAILED, -1).sendToTarget();
            }
        } else {
            // While a connection is already in progress, only the connecting state is shown again.
            mHandler.obtainMessage(MSG_WHAT_BT_CONNECTION_CHANGED, STATE_CONNECTING, -1).sendToTarget();
        }
    }

    /**
     * These callbacks may run off the main thread, so they only post STATE_* codes to mHandler.
     */
    private OnBluetoothListener mOnBluetoothListener = new OnBluetoothListener() {

        @Override
        public void connectResult(boolean isSuccess) {
            int connectState = isSuccess ? STATE_CONNECTED : STATE_CONNECT_FAILED;
            mHandler.obtainMessage(MSG_WHAT_BT_CONNECTION_CHANGED, connectState, -1).sendToTarget();
        }

        @Override
        public void connectionLost() {
            mHandler.obtainMessage(MSG_WHAT_BT_CONNECTION_CHANGED, STATE_DISCONNECT, -1).sendToTarget();
        }
    };

    /**
     * 读卡器MAC校验出错时，继续下一步.
     *
     * @param event 事件
     */
    public void onEventMainThread(EventBleMacCheckError event) {
        // A failed MAC check does not block the user. The flow continues to the server-settings
        // lookup.
        mHandler.sendEmptyMessage(MSG_WHAT_AFTER_CONNECTED_NEXT);
    }

    /**
     * 读卡器MAC校验完成，未启用时获取提示信息.
     *
     * @param event 事件
     */
    public void onEventMainThread(EventBleMacCheckSuccess event) {
        // When the reader is not enabled, the flow stops at the alert. No
        // MSG_WHAT_AFTER_CONNECTED_NEXT is posted and the dialog stays open.
        if (!event.isEnable()) {
            getWhiteListAlertMessage();
        } else {
            mHandler.sendEmptyMessage(MSG_WHAT_AFTER_CONNECTED_NEXT);
        }
    }

    private void getWhiteListAlertMessage() {
        // Cancels any earlier request before the field is reassigned.
        cancelHttpRequest(mHttpGetUnregisterKaerMessageRequest);
        mHttpGetUnregisterKaerMessageRequest = new HttpGetUnregisterKaerMessageRequest(getToken(), new OnHttpRequestListener() {
            @Override
            public void onFailed() {
                // Failure and error both show the same default unregistered-reader tip.
                cancelHttpRequest(mHttpGetUnregisterKaerMessageRequest);
                // 提示文字
                Message msg = mHandler.obtainMessage(HANDLER_SHOW_READER_CHECK_MSG, getString(R.string.reader_device_unregister_tip));
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError() {
                cancelHttpRequest(mHttpGetUnregisterKaerMessageRequest);
                // 提示文字
                Message msg = mHandler.obtainMessage(HANDLER_SHOW_READER_CHECK_MSG, getString(R.string.reader_device_unregister_tip));
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                cancelHttpRequest(mHttpGetUnregisterKaerMessageRequest);
                // 处理返回的数据
                String msgMsg;
                if (obj instanceof SjOtherConfigEntity) {
                    SjOtherConfigEntity entity = (SjOtherConfigEntity) obj;
                    // String.valueOf turns a null code value into the text "null" rather than
                    // falling back to the default tip.
                    msgMsg = String.valueOf(entity.getCodeValue());
                } else {
                    msgMsg = getString(R.string.reader_device_unregister_tip);
                }
                // 提示文字
                Message msg = mHandler.obtainMessage(HANDLER_SHOW_READER_CHECK_MSG, msgMsg);
                mHandler.sendMessage(msg);
            }
        });
        // Runs asynchronously. Every outcome posts HANDLER_SHOW_READER_CHECK_MSG to the handler.
        mHttpGetUnregisterKaerMessageRequest.executeAsync();
    }

    /**
     * 读卡器校验错误提示
     */
    private SweetAlertDialog mReaderCheckAlertDialog;

    /**
     * 显示信息
     *
     * @param msg 信息
     */
    private void showReaderCheckError(String msg) {
        // Only one alert exists at a time. Messages that arrive while one is showing are dropped.
        if (null != mReaderCheckAlertDialog) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }

        mReaderCheckAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
        mReaderCheckAlertDialog.setCancelable(true);
        mReaderCheckAlertDialog.setCanceledOnTouchOutside(true);
        mReaderCheckAlertDialog.setTitleText(getString(R.string.alert_title));
        mReaderCheckAlertDialog.setContentText(msg);
        mReaderCheckAlertDialog.setConfirmText(getString(R.string.close));
        mReaderCheckAlertDialog.showCancelButton(false);
        mReaderCheckAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        mReaderCheckAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The field is cleared on any dismissal, whether by the button, a touch outside or
                // cancel, so the next error can show a new alert.
                mReaderCheckAlertDialog = null;
            }
        });
        mReaderCheckAlertDialog.show();
    }

    /**
     * Registered without a handler, so it receives on the main thread and updates views directly.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // The list becomes visible on any found device, before the name filter is applied.
                if (listView.getVisibility() == View.GONE) {
                    listView.setVisibility(View.VISIBLE);
                }
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (!isSupportDevice(device.getName())) {
                    return;
                }
                // Only devices that are not yet listed and not bonded are added. Bonded ones
                // already come from initDevices.
                if (listAdapter.indexOfItem(device) < 0) {
                    if ((device.getBondState() != BluetoothDevice.BOND_BONDED)) {
                        listAdapter.addDevice(device);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                message.setText(R.string.bt_reader_title);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED
                    .equals(action)) {
                message.setText(R.string.bt_searching);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // 配对状态改变的广播
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Reads the device's current bond state instead of the state extra carried by the
                // intent.
                int state = device.getBondState();
                switch (state) {
                    case BluetoothDevice.BOND_NONE:        //没有配对
                        setProgressDialog(false, null);
                        LogUtils.info("没有配对");
                        break;
                    case BluetoothDevice.BOND_BONDING:    //正在配对
                        setProgressDialog(true, "正在配对");
                        LogUtils.info("正在配对");
                        break;
                    case BluetoothDevice.BOND_BONDED:        //完成配对
                        setProgressDialog(false, null);
                        LogUtils.info("完成配对");
                        // Completing any pairing while the dialog is registered starts a
                        // connection, including pairings that this dialog did not start.
                        startConnect(device);
                        break;
                }
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST
                    .equals(action)) {
                LogUtils.info("配对请求");
            }
        }
    };

    private BluetoothStateMonitor.OnBluetoothStateChangedListener mBluetoothListener = new BluetoothStateMonitor.OnBluetoothStateChangedListener() {
        @Override
        public void onEnable() {
            // startSearch calls initDevices again, so the bonded list is rebuilt twice here.
            initDevices();
            startSearch();
        }

        @Override
        public void onDisable() {
            // Resets the header text, since no discovery can finish while the radio is off.
            message.setText(R.string.bt_reader_title);
        }
    };


    /**
     * 选择连接蓝牙后，进入下一级回调.
     */
    public interface OnConnectionListener {
        /**
         * Called by nextPage after the dialog exits, once the server-settings step has finished.
         */
        void onBluetoothConnected();
    }
}
