/*
 * Derives device identifiers as MD5 hex of increasingly specific build fields, and selects a byte
 * value from comma-separated records.
 */
package brivono.provider.sdk.util;

import android.os.Build;

import java.security.MessageDigest;

public class GenerateID {

	public static String[] getIDs() {
		String[] ids = new String[3];
		ids[0] = Build.MANUFACTURER;
		ids[1] = Build.MANUFACTURER + Build.MODEL;
		ids[2] = Build.MANUFACTURER + Build.MODEL + Build.VERSION.SDK_INT;
		for (int i = 0; i < ids.length; i++) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(ids[i].getBytes());
				// If hashing throws, that entry keeps its unhashed text.
				ids[i] = Util.Convert.toHexString(md.digest());
			} catch (Exception e) {
			}
		}
		return ids;
	}

	public static byte[] getValue(String... ids) {
		byte[] src = null;
		String res = null;
		for (String id : ids) {
			String[] bs = id.split(",");
			byte[] t = Util.Convert.toByteArray(bs[0]);
			// Each record needs at least four comma fields. The record whose first field's
			// converted first byte is largest, compared as signed, wins, and ties keep the earlier
			// one. The winner's fourth field is returned as bytes.
			if (src == null || src[0] < t[0]) {
				src = t;
				res = bs[3];
			}
		}
		byte[] tmpb = Util.Convert.toByteArray(res);
		byte[] ret = new byte[tmpb.length];
		System.arraycopy(tmpb, 0, ret, 0, ret.length);
		return ret;
	}

}
