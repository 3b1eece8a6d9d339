/*
 * Places a phone call from an Activity and defines intent extra keys and a request code.
 */
package com.taltatec.fpm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taltatec.fpm.utils.PermissionUtils;

public class TaltaTecIntents {
	
	/** 拨打电话 */
	public static void callTelphone(String phone, Activity activity) {
		// When the permission check returns false, no call is started and nothing is reported.
		if (!PermissionUtils.checkCallPhonePermission(activity)) {
			return;
		}
		
		try {
			Intent intent = new Intent(Intent.ACTION_CALL);
			// The number is appended without encoding, so a null phone yields the URI tel:null.
			intent.setData(Uri.parse("tel:" + phone));
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 手机号 (String) */
	@Deprecated
	public static final String EXTRA_STRING_MOBILE_PHONE = "mobile_phone";
	/** 身份证号 (String) */
	@Deprecated
	public static final String EXTRA_STRING_ID_CARD = "id_card";

	/**
	 * 周边用户搜索Activity中响应的常量 .
	 */
	public static final int REQUEST_USER_SEARCHER = 2;
}
