package com.veldafen.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldafen.utils.CommonUtils;

/**
 * 网络状态检测的广播接收机
 */
public class NetworkScan extends BroadcastReceiver {
	public static final String TAG = "NetworkScan";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获得主要的连接管理界面
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connected = false;
		// 获得移动网络及无线网络的连接信息
		NetworkInfo mobInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netActiveInfo = manager.getActiveNetworkInfo();

		// Connected is reported when either the mobile or the Wi-Fi network exists and is up;
		// a missing one is treated as not connected.
		if (mobInfo != null || wifiInfo != null) {
			if ((mobInfo != null && mobInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected())) {
				connected = true;
			}
			CommonUtils.log(TAG, "mobile:" + (mobInfo != null && mobInfo.isConnected()) + "\nwifi:"
					+ (wifiInfo != null && wifiInfo.isConnected()));
		}
		// 分发网络状态事件（事件码12）
		EventDispatcher.getInstance().sendEvent(12, Boolean.valueOf(connected));
	}

}
