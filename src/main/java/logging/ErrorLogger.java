package logging;

import android.util.Log;

public abstract class ErrorLogger {
    /**
     * Cache failures are only logged; callers carry on as on a miss.
     */
    public static void log(Throwable e) {
        // String.valueOf gives "null" for a null throwable, so the log call itself does not fail.
        Log.e("ImageCache", String.valueOf(e), e);
    }
}
