/*
 * Constants for the debug switch, which is off, and the SDK version name and numeric code.
 */
package brivono.provider.sdk;

public class Build {
    public static final boolean DEBUG = false;
    public static class Version {
        public static final String VERSION_NAME = "dev_3.0.5.3";
        public static final int VERSION_CODE = 3053;
    }
}
