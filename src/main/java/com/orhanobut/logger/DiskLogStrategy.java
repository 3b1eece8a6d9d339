/*
 * Appends log text to numbered CSV files on the thread of a handler's looper. Each message carries
 * one string. handleMessage asks getLogFile for the current file, appends the string through
 * writeLog, then flushes and closes the writer before the next message arrives. The outer strategy
 * only holds the handler that messages go to. WriteHandler keeps the folder and the size limit it
 * was built with, and every file is named logs_<n>.csv inside that folder.
 */
package com.orhanobut.logger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Log output backed by a handler that appends messages to log files.
 */
public class DiskLogStrategy implements LogStrategy {

    public final Handler handler;

    public DiskLogStrategy(Handler handler) {
        // A null handler is rejected at construction.
        this.handler = Utils.checkNotNull(handler);
    }

    public static class WriteHandler extends Handler {
        public final String folder;
        public final int maxFileSize;

        public WriteHandler(Looper looper, String folder, int maxFileSize) {
            // The looper decides which thread handleMessage runs on. A null looper throws before
            // any field is set.
            super(Utils.checkNotNull(looper));
            // folder is the log directory and maxFileSize the size in bytes at which writing moves on to a new
            // file.
            this.folder = Utils.checkNotNull(folder);
            // maxFileSize is not range-checked. At 0 or below, every existing file counts as full,
            // so each message opens a fresh file.
            this.maxFileSize = maxFileSize;
        }

        /**
         * Get next file logs should be saved in.
         */
        public final File getLogFile(String folderName, String fileName) {
            // The first argument is the directory and the second the file-name prefix.
            Utils.checkNotNull(folderName);
            Utils.checkNotNull(fileName);

            File dir = new File(folderName);
            if (!dir.exists()) {
                // The result of mkdirs is ignored. If the folder cannot be made, opening the
                // writer in handleMessage fails and that message is dropped.
                dir.mkdirs();
            }

            // This scans prefix_0.csv, prefix_1.csv and so on up to the first missing index.
            // rtnFile ends as the last existing file and file as the first free one.
            int i = 0;
            // The name comes out as logs_0.csv for handleMessage's prefix. With logs_0.csv and
            // logs_1.csv present, the loop ends with rtnFile at logs_1.csv and file at logs_2.csv.
            File file = new File(dir, String.format("%s_%s.csv", fileName, i));
            File rtnFile = null;
            while (file.exists()) {
                i++;
                rtnFile = file;
                file = new File(dir, String.format("%s_%s.csv", fileName, i));
            }

            if (rtnFile != null) {
                // The last file is reused until it reaches maxFileSize bytes. For example, with maxFileSize = 500, a
                // 500-byte prefix_2.csv sends writes to prefix_3.csv.
                if (rtnFile.length() >= maxFileSize) {
                    rtnFile = file;
                }
            } else {
                // With no existing file, writing starts at index 0.
                rtnFile = file;
            }

            return rtnFile;
        }

        public final void writeLog(FileWriter fileWriter, String content) throws IOException {
            Utils.checkNotNull(fileWriter);
            Utils.checkNotNull(content);
            // Only appends; flushing and closing are left to handleMessage.
            fileWriter.append(content);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a non-null String.
            String content = (String) msg.obj;

            FileWriter fileWriter = null;
            // The file is chosen again and reopened in append mode for every message.
            File logFile = getLogFile(folder, "logs");

            try {
                // The true flag opens the file for appending, so text already in a reused file is
                // kept.
                fileWriter = new FileWriter(logFile, true);
                writeLog(fileWriter, content);

                // If append, flush or close throws, the catch below tries once more to flush and
                // close. The message is then lost without any report.
                fileWriter.flush();
                fileWriter.close();
                fileWriter = null;
            } catch (IOException e) {
                // This is null if opening failed, so only a writer that was opened gets closed.
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e1) { /* fail silently */ }
                }
            }
        }

    }
}
