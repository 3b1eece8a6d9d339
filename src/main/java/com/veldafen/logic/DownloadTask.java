/*
 * Runs one piece of background work chosen by its DownloadParams. One local work hands the context
 * to the Ee110Dispatcher. DOWNLOAD_WORK streams a file to the cache folder while posting progress
 * through the ForegroundManager to params.targetClass. Every other combination returns without
 * doing or reporting anything. Params hold pages and contexts through weak references, so a page
 * that is gone stops the download before it starts.
 */
package com.veldafen.logic;

import android.content.Context;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.ee110.Ee110Dispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background work started on its own thread. DOWNLOAD_WORK fetches a file of the server by its id
 * into the cache folder and reports to the target page through the ForegroundManager: 9102 when it
 * starts, then 775 with the percent in arg1, and 775 with 100 and the local path when done (no
 * path when it fails).
 */
public class DownloadTask implements Runnable {

    public static final int MSG_PROGRESS = 775;
    public static final int MSG_START = 9102;

    public enum DownloadType {
        DOWNLOAD_WORK, NORMAL_NET_REQUEST_WORK, LOCAL_WORK
    }

    private final ForegroundManager manager;
    private final DownloadParams params;

    public DownloadTask(ForegroundManager manager, DownloadParams params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void run() {
        // The local work of loading the police roads reads them into the ee110 dispatcher
        if (params.workType == DownloadType.LOCAL_WORK && Integer.valueOf(ApiConfig.LOAD_POLICE_LOADS).equals(params.action)) {
            Ee110Dispatcher.getInstance(params.contextRef.get()).loadLoads(params.contextRef.get());
            return;
        }
        if (params.type != DownloadType.DOWNLOAD_WORK) {
            return;
        }
        // The target page is preferred over the activity, and whichever is set must be a Context
        // or the cast throws. If its reference has been cleared, run returns without sending 9102
        // or any progress.
        Context context = params.targetRef != null ? (Context) params.targetRef.get()
                : params.activityRef != null ? (Context) params.activityRef.get() : null;
        if (context == null) {
            return;
        }
        String url = ApiConfig.getInstance(context).getFileUrl(params.fileId, params.width,
                params.height, params.quality, params.thumbnail);
        // There is one file per fileId, so downloading the same id again overwrites it.
        File file = new File(context.getCacheDir(), "download_" + params.fileId);
        manager.deliver(params.targetClass, MSG_START, 0, null);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and the percent then stays 0 until the
            // final 100.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Scaled to 99 so that 100 is only sent after the streams close. For example,
                    // 4096 of 8192 bytes gives 49.
                    int percent = total > 0 ? (int) (done * 99 / total) : 0;
                    // Sends at most one message per percent step rather than one per buffer.
                    if (percent != last) {
                        last = percent;
                        manager.deliver(params.targetClass, MSG_PROGRESS, percent, null);
                    }
                }
            }
            manager.deliver(params.targetClass, MSG_PROGRESS, 100, file.getAbsolutePath());
        } catch (Exception e) {
            // The partial file is removed, and the 100 without a path tells the target that the
            // download failed.
            file.delete();
            manager.deliver(params.targetClass, MSG_PROGRESS, 100, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class DownloadParams {

        public Object action;
        public WeakReference<?> activityRef;
        public Class<?> callerClass;
        public boolean compress;
        public WeakReference<Context> contextRef;
        public String fileId;
        public int height;
        public double latitude;
        public int loadType;
        public double longitude;
        public int mode;
        public int quality;
        public boolean single;
        public Class<?> targetClass;
        public WeakReference<?> targetRef;
        public boolean thumbnail;
        public DownloadType type;
        public int width;
        public DownloadType workType;
    }

    /** Joins the parts of an action with nothing between them. */
    public static class ParamJoiner {

        /**
         * Parts are added with StringBuilder.append, so a null part adds the text null. For
         * example, append("a").append(3).join() gives "a3".
         */
        private final StringBuilder joined = new StringBuilder();

        public ParamJoiner append(Object part) {
            joined.append(part);
            return this;
        }

        public String join() {
            return joined.toString();
        }
    }
}
