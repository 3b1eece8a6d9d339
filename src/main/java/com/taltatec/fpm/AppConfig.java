/*
 * Holds build switches and Base64-encoded identifiers, and turns them into the app id and server
 * address used elsewhere. Constants are decoded with Base64Utils when they are read. A stored
 * address or the system property is returned as it stands. In test mode getServerAddress prefers
 * the address saved through FileService, which setServerAddress writes, and falls back to
 * getDefaultServerAddress.
 */
package com.taltatec.fpm;

import android.text.TextUtils;

import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.utils.Base64Utils;

public class AppConfig {

	/*发布版本*/
	public static final ReleaseType RELEASE_TYPE = ReleaseType.Veldafen_Baixing;
	
	public static final String PRIVATE_KEY = "c2puZXRfbWQ1";

	//户口簿OCR开关：true为启用
	public static final boolean isHuKouBuOcrEnable = true;

	//是否校验读卡器mac地址
	public static boolean ENABLE_READER_MAC_CHECK = true;

	//是否屏蔽开门记录查看功能
	public static final boolean VELDAFEN_HIDE_OPENDOOR_RECORDS = true;

	//获取蓝牙读卡器解析地址开关
	public static final boolean GET_BT_READER_PARSER_URL_ENABLE = true;

	/*是否有推送消息模块*/
	public static final boolean PUSH_MSG_MODULE_ENABLE = false;
	
	/*加卡是否启用测试版*/
	private static final boolean ADDCARD_TESTVERSION = true;
	/**
	 * HUKOU_ADDCARD copies ADDCARD_TESTVERSION when the class loads, so both follow a change to
	 * that one flag.
	 */
	public static final boolean HUKOU_ADDCARD = ADDCARD_TESTVERSION;
	public static final String NewAPIPassword = "cGBkf2ggmkMiPYWkMOafOmW=";

	private static final String APPID = "MTAwMDAx";
	private static final String APPID_ADDCARD_TEST = "MTAwMDAx";
	
	/*测试版与正式版地址*/
	private static final boolean TEST_VERSION = true;
	private static final boolean RELEASE_VERSION = true;
	
	private static final String ONLINE_SERVER_HTTP = "MTE3LjI5LjE2MC4yMDY=";
	private static final String ONLINE_SERVER_HTTPS = "aHR0cHM6Ly9jemMueG0teWloYW8uY29t";
	private static final String ONLINE_SERVER = "aHR0cHM6Ly9jemMueG0teWloYW8uY29t";
	private static final String TEST_SERVER = "MTE3LjI5LjE2MC4yMDY=";
	
	//V2项目分支
	private static final boolean isPlatformV2 = true;
	
	public enum ReleaseType {
		Lanvomex_Fpm,
		Veldafen_Baixing,
	}
	
	public static boolean isPlatformV2() {
		return isPlatformV2;
	}
	
	/**
	 * 判断是否加卡测试版本
	 */
	public static boolean isAddCardVersion() {
		return ADDCARD_TESTVERSION;
	}

	public static String getAppId() {
		// ADDCARD_TESTVERSION is a constant true, so this first branch decodes APPID_ADDCARD_TEST.
		if (isAddCardVersion()) {
			return Base64Utils.decode(APPID_ADDCARD_TEST);
		}
		else {
			return Base64Utils.decode(APPID);
		}
	}

	public static boolean isReleaseVersion() {
		return RELEASE_VERSION;
	}

	public static boolean isTestVersion() {
		return TEST_VERSION;
	}

	public static String getDefaultServerAddress() {
		String standIn = System.getProperty("guardcloud.base.url");
		// A non-null value of the guardcloud.base.url system property wins and is returned without
		// Base64 decoding, even if it is an empty string.
		if (standIn != null) return standIn;
		return Base64Utils.decode(isReleaseVersion() ? ONLINE_SERVER : TEST_SERVER);
	}
	
	public static String getServerAddress() {
		if (isTestVersion()) {
			String serverAddr = FileService.getServerAddress();
			// TextUtils.isEmpty treats null and "" alike, so either stored value falls back to the
			// default address.
			return TextUtils.isEmpty(serverAddr) ? getDefaultServerAddress() : serverAddr;
		}
		else {
			// Outside test mode, neither the stored address nor the system property is consulted.
			return Base64Utils.decode(ONLINE_SERVER);
		}
	}
	
	public static void setServerAddress(String serverIp) {
		FileService.setServerAddress(serverIp);
	}
}
