// Stand-in for the time picker library (not served by any registry): only the members the code calls.
package com.time;

public class TimeConfig {

    public TimeConfig(android.app.Activity a0) { }

    public java.lang.String getConfig() { return null; }
}
