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
public class b_2 implements e_2 {

    public final Handler a;

    public b_2(Handler handler) {
        // A null handler is rejected at construction.
        this.a = j_2.a(handler);
    }

    public static class a_2 extends Handler {
        public final String a;
        public final int b;

        public a_2(Looper looper, String fileName, int maxFileSize) {
            super(j_2.a(looper));
            // a is the log directory and b the size in bytes at which writing moves on to a new
            // file.
            this.a = j_2.a(fileName);
            this.b = maxFileSize;
        }

        /**
         * Get next file logs should be saved in.
         */
        public final File a(String fileName, String folderName) {
            // The first argument is the directory and the second the file-name prefix.
            j_2.a(fileName);
            j_2.a(folderName);

            File dir = new File(fileName);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // This scans prefix_0.csv, prefix_1.csv and so on up to the first missing index.
            // rtnFile ends as the last existing file and file as the first free one.
            int i = 0;
            File file = new File(dir, String.format("%s_%s.csv", folderName, i));
            File rtnFile = null;
            while (file.exists()) {
                i++;
                rtnFile = file;
                file = new File(dir, String.format("%s_%s.csv", folderName, i));
            }

            if (rtnFile != null) {
                // The last file is reused until it reaches b bytes. For example, with b = 500, a
                // 500-byte prefix_2.csv sends writes to prefix_3.csv.
                if (rtnFile.length() >= b) {
                    rtnFile = file;
                }
            } else {
                // With no existing file, writing starts at index 0.
                rtnFile = file;
            }

            return rtnFile;
        }

        public final void b(FileWriter fileWriter, String content) throws IOException {
            j_2.a(fileWriter);
            j_2.a(content);
            fileWriter.append(content);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a non-null String.
            String content = (String) msg.obj;

            FileWriter fileWriter = null;
            // The file is chosen again and reopened in append mode for every message.
            File logFile = a(a, "logs");

            try {
                fileWriter = new FileWriter(logFile, true);
                b(fileWriter, content);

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
