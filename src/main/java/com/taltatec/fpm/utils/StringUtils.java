/*
 * Small string helpers: masking a character range with asterisks, taking a bare file name from a
 * path, and mapping null or empty to "".
 */
package com.taltatec.fpm.utils;

import android.text.TextUtils;

public class StringUtils {

	
	/**
	 * 字符串指定的位置从start到end位替换成*号.
	 * 
	 * @param str 源字符串
	 * @param start 起始位置，从0计数.
	 * @param end 结束为止，从0计数.
	 * @return 替换后的字符串.
	 */
	public static String replaceStar(String str, int start, int end) {
		if (!TextUtils.isEmpty(str)) {
			char[] array = str.toCharArray();
			for (int i = 0; i < array.length; i++) {
				// Start and end are inclusive, and indexes past the string are ignored. For
				// example, "13812345678" with 3 and 6 gives "138****5678".
				if(i >= start && i <= end) {
					array[i] = '*';
				}
			}
			return String.valueOf(array);
		} else {
			return "";
		}
	}

	public static String getPathFileName(String path){
		try{
			String prefix = ".";
			int start = path.lastIndexOf("/");
			int end = path.lastIndexOf(prefix);
			// For example, "/a/b/photo.jpg" gives "photo". If the last dot comes before the last
			// slash, substring throws and null is returned.
			if(start != -1 && end != -1){
				return path.substring(start+1,end);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public static String getNoneNullString(String src) {
		if (TextUtils.isEmpty(src)) {
			return "";
		}
		return src;
	}
}
