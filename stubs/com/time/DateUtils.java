// Stand-in for the time picker library (not served by any registry): only the members the code calls.
package com.time;

public class DateUtils {

    public static boolean isValidFormat(java.lang.String a0, java.lang.String a1) { return false; }
}
