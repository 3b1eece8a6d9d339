/*
 * Appends timestamped lines to two text logs in a solsatec folder on external storage, and lets a
 * caller page through either log 500 lines at a time. writeResultLog always appends to the result
 * log. writeLOG appends to the record log only after an OPEN_LOG command has set logFlag.
 * receiveDictate is the command entry: a read command picks currFile, counts its pages and resets
 * paging, and later PAGE_UP and PAGE_DOWN commands move through that file. They use the shared
 * static currPage, preStart and allSize fields.
 */
package com.solsatec.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LOGUtil {

	/**
	 * Folder that holds both log files; each init method creates it when it is absent.
	 */
	private static final String ROOTPATH = Environment
			.getExternalStorageDirectory().getPath() + "/solsatec";

	// 指令代码
	public static final int PAGE_UP = -1;
	/**
	 * PAGE_DOWN is both a command and the order passed to readLOG; the read commands reuse it to
	 * return page 1.
	 */
	public static final int PAGE_DOWN = 1;
	public static final int CLOSE_LOG = 2;
	public static final int OPEN_LOG = 3;
	public static final int DELETE_RECORD_LOG = 4;
	public static final int READ_RECORD_LOG = 5;
	public static final int READ_RESULT_LOG = 6;
	public static final int DELETE_RESULT_LOG = 7;

	private static final int PAGESIZE = 500; // LOG一页的行数
	private static String TAG = "ERROR";
	private static SimpleDateFormat simpleDateFormat = null;
	private static File recordFile;
	private static File resultFile;
	private static File currFile;
	/**
	 * Gates writeLOG only; it starts false, so record-log writes are dropped until OPEN_LOG
	 * arrives.
	 */
	private static boolean logFlag = false;
	private static int preStart; // 上一次读取的起始字符位置
	private static int pages = 0;
	/**
	 * Last page shown, counted from 1; 0 means before the first page and pages + 1 means past the
	 * last.
	 */
	private static int currPage;
	/**
	 * Maps each page number to the character length of the text readLOG returned for it; key 0
	 * maps to 0 so page 1 starts at offset 0.
	 */
	private static Map<Integer, Integer> allSize = null;

	/**
	 * initResult runs first so the date format and resultFile exist; opening in append mode keeps
	 * earlier lines.
	 */
	public static void writeResultLog(String message) {
		initResult();
		FileWriter writer = null;
		try {
			writer = new FileWriter(resultFile, true);
			Date date = new Date();
			String log = simpleDateFormat.format(date) + " " + message + "\n";
			writer.write(log);
			writer.flush();
		} catch (IOException e) {
			Log.e(TAG, "文件写入异常");
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e(TAG, "文件关闭异常");
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 接收指令
	 */
	public static String receiveDictate(int i) {
		// Stays null for the open, close and delete commands; read commands return page text or a
		// code: -1 file too large, -2 no previous page, -3 no next page, empty string on read
		// error.
		String result = null;
		switch (i) {
		case READ_RECORD_LOG:
			initRecord();
			currFile = recordFile;
			pages = getFileLineCount(currFile);
			if (pages == -1) {
				result = "-1";
			} else {
				result = readLOG(PAGE_DOWN);
			}
			break;
		case READ_RESULT_LOG:
			initResult();
			currFile = resultFile;
			pages = getFileLineCount(currFile);
			if (pages == -1) {
				result = "-1";
			} else {
				result = readLOG(PAGE_DOWN);
			}
			break;
		// Paging relies on the currFile, pages and allSize values set by an earlier read command.
		case PAGE_UP:
			result = readLOG(PAGE_UP);
			break;
		case PAGE_DOWN:
			result = readLOG(PAGE_DOWN);
			break;
		case CLOSE_LOG:
			logFlag = false;
			break;
		case OPEN_LOG:
			logFlag = true;
			break;
		case DELETE_RECORD_LOG:
			deleteRecordLOG();
			break;
		case DELETE_RESULT_LOG:
			deleteResultLOG();
			break;
		default:
			Log.e(TAG, "LOG指令出错");
		}
		return result;
	}

	public static void writeLOG(String message) {
		if (!logFlag) {
			return;
		}
		FileWriter writer = null;
		try {
			initRecord();
			writer = new FileWriter(recordFile, true);
			Date date = new Date();
			String log = simpleDateFormat.format(date) + " " + message + "\n";
			writer.write(log);
			writer.flush();
		} catch (IOException e) {
			Log.e(TAG, "文件写入异常");
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e(TAG, "文件关闭异常");
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private static void initRecord() {
		try {
			if (simpleDateFormat == null) {
				simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss:SSS   ");
			}
			File f = new File(ROOTPATH);
			if (!f.exists()) {
				f.mkdirs();
			}
			recordFile = new File(ROOTPATH + "/solsatecReadRecord.txt");
			if (recordFile == null || !recordFile.exists()) {
				recordFile.createNewFile();
			}
		} catch (IOException e) {
			Log.e(TAG, "文件创建失败");
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private static void initResult() {
		if (simpleDateFormat == null) {
			simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss:SSS   ");
		}
		File f = new File(ROOTPATH);
		if (!f.exists()) {
			f.mkdirs();
		}
		resultFile = new File(ROOTPATH + "/solsatecReadResult.txt");
		try {
			if (resultFile == null || !resultFile.exists()) {
				resultFile.createNewFile();
			}
		} catch (IOException e) {
			Log.e(TAG, "文件创建失败");
			e.printStackTrace();
		}
	}

	@SuppressLint("UseSparseArrays")
	private static int getFileLineCount(File file) {
		int i = 0;
		// Paging resets to before page 1 even when the size check below returns -1.
		currPage = 0;
		preStart = 0;
		allSize = new HashMap<Integer, Integer>();
		allSize.put(0, 0);
		BufferedReader reader = null;
		// 日志文件太大读不了，直接取消读取，返回错误码-1
		if (file.length() / 1024 / 1024 > 10) {
			return -1;
		}
		try {
			reader = new BufferedReader(new FileReader(file));
			while (reader.readLine() != null) {
				i++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Rounds up: 1201 lines give 1201 / 500 = 2 with 201 left over, so 3 pages.
		int mod = i % PAGESIZE;
		i = i / PAGESIZE;
		if (mod != 0) {
			i++;
		}
		return i;
	}

	private static String readLOG(int order) {
		FileReader reader = null;
		try {
			reader = new FileReader(currFile);
			BufferedReader buffer = new BufferedReader(reader);
			String temp = null;
			int i = 0;
			int start = 0;
			if (order == PAGE_DOWN) {
				// 页数+1
				currPage++;
				// 判断是否还有下一页
				if (currPage > pages) {// 设当前页数为最后一页加一页，既没有下一页
					// Clamps currPage at pages + 1, so repeated PAGE_DOWN stays one step past the
					// end and a single PAGE_UP returns to the last page.
					if (currPage > pages + 1) {
						currPage--;
					}
					return "-3";
				}
				// If page 1 returned 300 chars, page 2 starts at its preStart 0 plus 300.
				start = preStart + allSize.get(currPage - 1);
			} else if (order == PAGE_UP) {
				// 页数-1
				currPage--;
				// 判断是否有上一页
				if (currPage <= 0) {
					// 设当前页数为第一页的上一页，既没有上一页
					if (currPage < 0) {
						currPage++;
					}
					return "-2";
				}
				start = 0;
				// Sums the stored lengths of all earlier pages; going back to page 3 skips the
				// lengths of pages 1 and 2.
				for (int k = 1; k < currPage; k++) {
					start += allSize.get(k);
				}
			}
			buffer.skip(start);
			StringBuffer buff = new StringBuffer();
			// Stops after PAGESIZE lines or at end of file; each line gets \r\n, and those two
			// characters count in the stored length.
			while ((temp = buffer.readLine()) != null && i < PAGESIZE) {
				buff.append(temp + "\r\n");
				i++;
			}
			temp = buff.toString();
			if (order == PAGE_DOWN) {
				preStart = start;
				// Only the first read of a page records its length, so rereading a page keeps the
				// offsets already stored.
				if (!allSize.containsKey(currPage)) {
					allSize.put(currPage, temp.length());
				}
			} else if (order == PAGE_UP) {
				// 配合下一页的skip()
				if (currPage > 0) {
					// Sets preStart to this page's start so the next PAGE_DOWN, which adds allSize
					// of this page, lands on the page after this one again.
					preStart = start;
				}
			}
			return temp;
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an IOException was caught.
		return "";
	}

	private static void deleteRecordLOG() {
		initRecord();
		// initRecord sets recordFile first, creating the file if it is missing, so the delete has
		// a target even before any write.
		recordFile.delete();
	}

	private static void deleteResultLOG() {
		initResult();
		resultFile.delete();
	}

	/**
	 * Creates the folder and record file first if they are missing.
	 */
	public static String getFilePath() {
		initRecord();
		return recordFile.getPath();
	}

	public static int getPages() {
		return pages;
	}

	/**
	 * Reflects the last read or paging command, including the clamped 0 and pages + 1 positions.
	 */
	public static int getCurrPage() {
		return currPage;
	}

	public static String getRootPath() {
		return ROOTPATH;
	}

}
