/*
 * Nests ProgressListener, whose defaults report a downloaded length of 0 for any url and ignore
 * each progress update.
 */
package com.veldafen.data;

public class FileTransfer {

    public static interface ProgressListener {

        default long getDownloadedLength(String url) {
            return 0;
        }

        default void onProgress(String url, int percent) {
        }
    }
}
