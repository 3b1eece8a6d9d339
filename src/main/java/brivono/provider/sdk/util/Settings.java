/*
 * Lazily created process-wide wrapper around the private SharedPreferences file PREFS_NAME,
 * storing string values.
 */
package brivono.provider.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Settings {
	/**
	 * 配置文件名称
	 */
	public final static String PREFS_NAME = "settings_provider";
	/**
	 * 配置信息对象
	 */
	public SharedPreferences preferences;
	
	public static Settings instance;

	public Settings(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Only the first call's context is used; later arguments are ignored.
	 */
	public static synchronized Settings getInstance(Context context) {
		if (instance == null) {
			instance = new Settings(context);
		}
		return instance;
	}
	
	public SharedPreferences getSettings() {
		return preferences;
	}
	
	/**
	 * 获取配置文件中存储的参数
	 */
	@Deprecated
	public final String getValue(String key) {
		// Returns null when the key is missing.
		return preferences.getString(key, null);
	}
	
	/**
	 * 向配置文件存储配置数据
	 */
	public final void save(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit() writes synchronously; its success result is ignored.
		editor.commit();
	}
	
	/**
	 * 获取配置文件中存储的参数
	 */
	public final String getValue(String key, String def) {
		return preferences.getString(key, def);
	}
}
