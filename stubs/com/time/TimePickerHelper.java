// Stand-in for the time picker library (not served by any registry): only the members the code calls.
package com.time;

public class TimePickerHelper {

    public java.lang.String config;

    public TimePickerHelper(android.content.Context a0, android.view.View a1, boolean a2) { }

    public java.lang.String getTime() { return null; }

    public void setTime(int a0, int a1, int a2, int a3, int a4) { }
}
