/*
 * Appends timestamped lines to a file, either through the shared static instance that init opens
 * at TdrLogs/log.txt under external storage, or through instances made for a chosen file. The
 * static init, writeln and close act on that instance and swallow every exception, so writes
 * before init or after a failed open are silently dropped.
 */
package brivono.provider.sdk.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLog {
	public BufferedWriter writer;
	public FileOutputStream outputStream;
	public String tagFilter;
	public static FileLog instance;
	public static final boolean ENABLED = true;

	public FileLog(String name) {
		this(new File(Environment.getExternalStorageDirectory().getPath()
				+ File.separatorChar + "TdrLogs" + File.separatorChar + name));
	}

	public FileLog(File dir) {
		try {
			// Creates missing parent directories so a fresh path can be opened. If opening still
			// fails, writer stays null and write ignores every message.
			if(!dir.getParentFile().exists()){
				dir.getParentFile().mkdirs();
			}
			outputStream = new FileOutputStream(dir);
			writer = new BufferedWriter(new OutputStreamWriter(outputStream));
		} catch (Exception e) {
		}
	}

	public static void close() {
		try {
			instance.closeLog();
		} catch (Exception e) {
		}
	}

	public static void init() {
		try {
			instance = new FileLog("log.txt");
		} catch (Exception e) {
		}
	}

	private void setTagFillter(String name) {
		this.tagFilter = name;
	}

	public static void writeln(String msg) {
		try {
			instance.write(msg);
		} catch (Exception e) {
		}

	}

	@SuppressLint("SimpleDateFormat")
	public void write(int level, String tag, String msg) {
		// A null tagFilter passes every tag; otherwise only an exact, case-sensitive match is
		// written, so filter "Net" drops tag "net".
		if (tagFilter == null || tagFilter.equals(tag)) {
			write(String.format("[%s][%s] %s", convertLevel(level), tag, msg));
		}
	}

	public static String convertLevel(int level) {
		switch (level) {
		case Log.VERBOSE:
			return "V";
		case Log.DEBUG:
			return "D";
		case Log.INFO:
			return "I";
		case Log.WARN:
			return "W";
		case Log.ERROR:
			return "E";
		case Log.ASSERT:
			return "A";
		}
		// Unknown level values fall back to the info letter.
		return "I";
	}

	@SuppressLint("SimpleDateFormat")
	public void write(String msg) {
		if (writer != null) {
			try {
				long timemillis = System.currentTimeMillis();
				StringBuilder sb = new StringBuilder();
				// The pattern uses 12-hour hh with no AM/PM marker. Milliseconds are the current
				// time modulo 1000, unpadded, so 7 ms prints as ".7".
				sb.append(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
						Locale.getDefault()).format(new Date())).append(".")
						.append(timemillis % 1000);
				writer.append("\n[" + sb.toString() + "]" + msg);
				// Flushing after each line keeps the file current even if the log is never closed.
				writer.flush();
			} catch (Exception e) {
			}
		}
	}

	public void closeLog() {
		if (writer != null) {
			try {
				writer.close();
			} catch (Exception e) {
				// catch Exception here and ignore it
			}
		}
		// Closed in its own try, so a failure closing the writer does not skip releasing the
		// stream.
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
			}
		}
	}

}
