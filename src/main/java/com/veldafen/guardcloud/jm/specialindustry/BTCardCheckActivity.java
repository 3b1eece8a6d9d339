/*
 * Reads an ID card through a Bluetooth card reader SDK and returns the parsed name, sex, address
 * and card number to the calling activity. The connect callback is registered in initView and
 * unregistered in release when the activity is destroyed. The SDK itself is initialized only after
 * location permission is granted through the base activity's permission flow. Tapping scan clears
 * and refills the device list, and tapping a device connects it; the connect callback then stops
 * scanning and starts a read, whose result fills the fields that the complete button puts into the
 * result Intent.
 */
package com.veldafen.guardcloud.jm.specialindustry;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;
import com.brivono.idlibcore.sdk.ReadAPIFactory;
import com.brivono.idlibcore.sdk.bean.IdInfo;
import com.brivono.idlibcore.sdk.bean.Settings;
import com.brivono.idlibcore.sdk.callback.ConnectCallback;
import com.brivono.idlibcore.sdk.callback.ReadCallback;
import com.brivono.idlibcore.sdk.device.TDRDevice;
import com.brivono.idlibcore.sdk.exception.ReadException;

import java.util.ArrayList;
import java.util.List;

/**
 * 【电子身份证】
 */
public class BTCardCheckActivity extends BaseActivity {

    /**
     * Scan results in arrival order; the adapter and the item click listener both use list
     * positions as indexes into it. A device reported twice by the scan appears twice.
     */
    private List<TDRDevice> list = new ArrayList<>();
    private DeviceAdapter mAdapter;
    private TextView mTvStatus;
    private ListView mListView;
    private LinearLayout mLayoutResult;
    private ImageView mIvHeader;
    private TextView mTvInfo;

    /**
     * These stay null until a read succeeds, so finishing before any read returns null values for
     * all four extras.
     */
    private String name,cardNo,sex,addr;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the SDK and removes the connect callback, so the reader no longer calls back
        // into this destroyed instance.
        release();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btcard_check);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isNeedCheckAgain and requestLocationPermission come from BaseActivity; when permission
        // is already held, the callback is invoked directly with true, which initializes the SDK.
        if (isNeedCheckAgain) {
            if (requestLocationPermission()) {    //如果已经有了定位权限
                requestLocationCallback(true);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered before any scan or connect can happen, so every connection change reaches
        // updateConnectState.
        ReadAPIFactory.getReadAPI().registConnectCallback(mConnectCallback);

        tvMiddleTitle.setText("身份证检测");

        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mListView = (ListView) findViewById(R.id.list_view);
        mLayoutResult = (LinearLayout) findViewById(R.id.layout_result);
        mIvHeader = (ImageView) findViewById(R.id.iv_header);
        mTvInfo = (TextView) findViewById(R.id.tv_info);

        findViewById(R.id.tv_scan).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        mAdapter = new DeviceAdapter();
        mListView.setAdapter(mAdapter);
        // connectDevice returns before the connection is made; the outcome arrives later through
        // mConnectCallback.
        mListView.setOnItemClickListener((parent, view, position, id) -> connectDevice(list.get(position)));
    }

    private void initSDK() {
        try {
            Settings settings = new Settings();
            // Device type and customer id are passed to the SDK as given. A ReadException from
            // init is only printed and is not shown to the user.
            settings.setDeviceType(11);
            settings.setCustomerId("YOUR_CUSTOMER_ID");
            ReadAPIFactory.getReadAPI().init(BTCardCheckActivity.this, settings);
        } catch (ReadException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_scan) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Scanning starts when Bluetooth is on and also when getDefaultAdapter returns null;
            // only an adapter that exists but is off shows the toast instead.
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                showToast("请开启蓝牙");
            } else {
                startScan();
            }
        } else if (view.getId() == R.id.tv_complete) {
            // Sends whatever fields the last successful read left under the keys name, cardNo, sex
            // and addr, with RESULT_OK even if nothing was read.
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("cardNo",cardNo);
            intent.putExtra("sex", sex);
            intent.putExtra("addr",addr);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //获取设备连接状态的回调
    private ConnectCallback mConnectCallback = new ConnectCallback() {
        @Override
        public void onConnected() {
            updateConnectState(2);
        }

        @Override
        public void onDisconnected() {
            updateConnectState(3);
        }
    };

    /**
     * Runs its work through runOnUiThread because it touches views and is called from SDK
     * callbacks. mConnectCallback passes 2 or 3; a value outside 1 to 3 matches no case and leaves
     * the screen unchanged.
     */
    private void updateConnectState(final int connectState) {
        runOnUiThread(() -> {
            switch (connectState) {
                case 1: //正在扫描设备回调
                    mTvStatus.setText("正在扫描设备...");
                    break;
                case 2: //已连接设备回调
                    mTvStatus.setText("设备已连接");
                    // On connect, scanning stops before the read begins, and the device list is
                    // replaced on screen by the result area.
                    stopScan();
                    startRead();//开始读卡
                    mListView.setVisibility(View.GONE);
                    mLayoutResult.setVisibility(View.VISIBLE);
                    break;
                case 3: //设备未连接回调
                    mTvStatus.setText("设备未连接");
                    break;
            }
        });
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        try {
            mTvStatus.setText("正在扫描设备...");
            // The list is cleared and the adapter notified before the scan starts, so the
            // adapter's count matches the emptied list. Each scan hit is then appended and the
            // list is redrawn.
            list.clear();
            mAdapter.notifyDataSetChanged();
            ReadAPIFactory.getReadAPI().startScanDevice(BTCardCheckActivity.this, device -> {
                Log.i("BaseActivity", "onScan = " + device.toString());
                BTCardCheckActivity.this.list.add(device);
                mAdapter.notifyDataSetChanged();
            });
        } catch (ReadException e) {
            e.printStackTrace();
        }
    }

    /**
     * 终止扫描
     */
    private void stopScan() {
        ReadAPIFactory.getReadAPI().stopScanDevice();
    }

    /**
     * 连接设备
     */
    private void connectDevice(TDRDevice device) {
        ReadAPIFactory.getReadAPI().connectDevice(device);
    }

    /**
     * 开始读卡
     */
    private void startRead() {
        try {
            ReadAPIFactory.getReadAPI().readIdInfo(BTCardCheckActivity.this, new ReadCallback() {
                @Override
                public void onProgress(int progress, String msg) {
                    Log.i("BaseActivity", "onProgress progress = " + progress + " msg = " + msg);
                    // Only progress values 1 and 2 change the on-screen prompt; any other value is
                    // only logged.
                    switch (progress) {
                        case 1:
                            updateResultInfo("请放置身份证", null);
                            break;
                        case 2:
                            updateResultInfo("正在读取证件信息...", null);
                            break;
                    }
                }

                @Override
                public void onResult(IdInfo info) {
                    // The fields are read by line position from IdInfo.toString(): each line holds
                    // a label, then ':' and its value. This depends on the exact text format; a
                    // missing line or a line without ':' gives a null value.
                    String result = info.toString();
                    Log.i("BaseActivity", "onResult received");
                    // The raw text is shown as it is, together with the photo bytes, and the
                    // fields are then parsed from the same text.
                    updateResultInfo(result, info.getImageData());
                    String[] lines = result.split("\n");
                    // Line 0 is the name, 1 the sex, 4 the address and 5 the card number.
                    name = fieldValue(lines, 0);
                    cardNo = fieldValue(lines, 5);
                    sex = fieldValue(lines, 1);
                    addr = fieldValue(lines, 4);

                    Log.i("dev", "fields parsed");
                }

                @Override
                public void onError(ReadException e) {
                    Log.i("BaseActivity", "onError e = " + e.getMessage() + " " + e.getErrCode());
                    // On error the previously parsed fields are kept, so a later tap on complete
                    // still returns the last successful read.
                    updateResultInfo("读卡失败", null);
                }
            });
        } catch (ReadException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the first ':' without trimming. For example, "label: a:b" gives "
     * a:b", so later colons and the leading space stay in the value.
     */
    private static String fieldValue(String[] lines, int index) {
        if (index >= lines.length) {
            return null;
        }
        String line = lines[index];
        int colon = line.indexOf(':');
        return colon >= 0 ? line.substring(colon + 1) : null;
    }

    private void updateResultInfo(String info, byte[] image) {
        runOnUiThread(() -> {
            mTvInfo.setText(info);
            // With photo bytes the header image is decoded and shown. With null it is hidden and
            // cleared, so text-only prompts remove the photo from an earlier read.
            if (image != null) {
                mIvHeader.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                mIvHeader.setImageBitmap(bitmap);
            } else {
                mIvHeader.setVisibility(View.GONE);
                mIvHeader.setImageBitmap(null);
            }
        });
    }

    /**
     * 释放SDK
     */
    private void release() {
        try {
            ReadAPIFactory.getReadAPI().release(BTCardCheckActivity.this);
        } catch (ReadException e) {
            e.printStackTrace();
        }
        // Runs even when release throws, because that exception is caught above.
        ReadAPIFactory.getReadAPI().unregistConnectCallback(mConnectCallback);
    }

    @Override
    protected void requestLocationCallback(boolean granted) {
        super.requestLocationCallback(granted);
        if (granted) {
            //初始化SDK
            initSDK();
        } else {
            // On refusal the base activity's permission dialog is shown and initSDK is not called,
            // so the SDK stays uninitialized.
            showPermissionRefusedDialog(R.string.location_permission_request_message, true);
        }
    }

    /**
     * Reads the activity's list directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public TDRDevice getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TDRDevice device = list.get(position);
            // Each row is a new TextView showing only the device name, with 12 dp of padding
            // converted to pixels.
            TextView textView = new TextView(BTCardCheckActivity.this);
            int padding = CommonUtils.dpToPx(BTCardCheckActivity.this, 12.0F);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(device.getName());
            return textView;
        }
    }
}
