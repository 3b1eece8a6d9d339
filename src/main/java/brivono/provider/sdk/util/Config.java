/*
 * Reads the app's manifest meta-data bundle once into a static field and serves typed lookups from
 * it with a fallback default. init must run before getConfig, or every lookup returns the default.
 */
package brivono.provider.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class Config {
	public static Bundle metaData;
	public static final boolean DEBUG = false;
	public static boolean DEBUG_COMM = false;
	
	public static final int  MAX_LOG_SIZE = 4;

	@SuppressWarnings("unchecked")
	public static <T> T getConfig(String key, T def) {
		try {
			if (metaData != null) {
				if (metaData.get(key) == null)
					return def;
				return (T) metaData.get(key);
			}
		} catch (Exception e) {

		}
		return def;

	}

	public static void init(Context context) {
		// Loads only on the first successful call, so later calls keep the first bundle. If the
		// lookup throws, metaData stays null and a later call can retry.
		if (metaData == null) {
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo != null)
					metaData = appInfo.metaData;
			} catch (Exception e) {

			}
		}
	}
}
