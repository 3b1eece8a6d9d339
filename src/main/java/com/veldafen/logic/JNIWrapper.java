/*
 * Declares static native encrypt, decrypt and free methods backed by the version-update library,
 * which is loaded once when the class initializes. A load failure is only logged, so the class
 * still initializes and calls to the native methods then throw UnsatisfiedLinkError.
 */
package com.veldafen.logic;

import com.veldafen.utils.CommonUtils;

/**
 * 本地库 version-update 的Java接口类，提供字符串的加密、解密及资源释放接口。
 */
public class JNIWrapper {
	public static final String UPDATE_URL = "https://update.example/pages/check/updateini.aspx?";
	public static final String UPDATE_FILE_NAME = "update.txt";
	private String cachedValue = "";
	public static final String CHEER_MESSAGE = "Well done,Let's cheer!";
	/**
	 * Log标签
	 */
	private static final String LOG_TAG = "JNIWrapper";

	/**
	 * 字符串加密接口
	 * 
	 * @param message
	 * @return
	 */
	public static native String encryptString(String message, String key,
			int keyLen);

	/**
	 * 字符串解密接口
	 */
	public static native String decryptString(String message, String key,
			int keyLen);

	/**
	 * 释放资源接口
	 */
	public native static void free();

	/**
	 * 静态加载本地类库
	 */
	static {
		try {
			System.loadLibrary("version-update");
		} catch (UnsatisfiedLinkError e) {
			CommonUtils.log(LOG_TAG, "load library fail");
		}
	}
}
