package apiconfig;

import com.veldafen.guardcloud.BuildConfig;

public abstract class ApiUrls {
    /**
     * The address the app's services are built on: the setting guardcloud.base.url where given,
     * else BuildConfig.BASE_URL.
     */
    public static String getBaseUrl() {
        return System.getProperty("guardcloud.base.url", BuildConfig.BASE_URL);
    }

    /** Where the pictures that records name are shown from (the files uploaded with them). */
    public static String imageBaseUrl() {
        // Plain concatenation, so the base address must end in "/" or the two parts run together.
        return getBaseUrl() + "sys/common/view/";
    }
}
