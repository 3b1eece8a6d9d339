/*
 * Serves a local SQLite database through a ContentProvider, mapping six content URIs under one
 * authority to six tables. A static UriMatcher turns each URI into an integer code. insert, query,
 * update and delete branch on that code to pick a table, then pass the caller's selection and
 * arguments straight to SQLiteDatabase. The inner helper builds every table at its latest shape on
 * a fresh install, and on upgrade runs a chain of version-gated schema steps. Writes notify
 * observers of the URI so that open cursors and loaders can reload.
 */
package com.veldafen.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.veldafen.utils.CommonUtils;

public class GuardProvider extends ContentProvider {
	/**
	 * Match codes returned by uriMatcher. Each must be distinct and differ from
	 * UriMatcher.NO_MATCH (-1). Only this one is public.
	 */
	public static final int COLLECT_REPORT_CODE = 1;
	private static final String COLLECT_REPORT_TABLE = "collect_report_record";
	private static final String LOGIN_TABLE = "login";
	private static final String UPLOAD_TABLE = "upload";
	private static final String USUAL_LOAD_TABLE = "usual_load";
	private static final String PATROL_TABLE = "patrol_table";
	private static final String TRANSMIT_TABLE = "transmit_table";

	private static final int LOGIN_CODE = 2;
	private static final int UPLOAD_CODE = 3;
	private static final int USUAL_LOAD_CODE = 4;
	private static final int PATROL_CODE = 5;
	private static final int TRANSMIT_CODE = 6;
	/**
	 * Assigned in onCreate and shared by every operation; it is null until the system calls
	 * onCreate.
	 */
	private DatabaseHelper dbHelper;

	/**
	 * Must equal the authority this provider is registered under, or the ContentResolver will not
	 * route these URIs here.
	 */
	private static final String AUTHORITY = "com.veldafen.guardcloud";
	private static final String COLLECT_REPORT_URL_STR = "content://"
			+ AUTHORITY + "/" + "collect_report_record";
	private static final String LOGIN_URL_STR = "content://" + AUTHORITY + "/"
			+ "login";
	private static final String UPLOAD_URL_STR = "content://" + AUTHORITY + "/"
			+ "upload";
	private static final String USUAL_LOAD_URL_STR = "content://" + AUTHORITY
			+ "/" + "usual_load";
	private static final String PATROL_TABLE_URL_STR = "content://" + AUTHORITY
			+ "/" + "patrol_table";
	private static final String TRANSMIT_TABLE_URL_STR = "content://"
			+ AUTHORITY + "/" + "transmit_table";

	public static final Uri COLLECT_REPORT_URI = Uri
			.parse(COLLECT_REPORT_URL_STR);
	public static final Uri LOGIN_URI = Uri.parse(LOGIN_URL_STR);
	public static final Uri UPLOAD_URI = Uri.parse(UPLOAD_URL_STR);
	public static final Uri USUAL_LOAD_URI = Uri.parse(USUAL_LOAD_URL_STR);
	public static final Uri PATROL_URI = Uri.parse(PATROL_TABLE_URL_STR);

	public static final Uri TRANSMIT_URI = Uri.parse(TRANSMIT_TABLE_URL_STR);

	/**
	 * Registers only bare table paths, so a URI with an extra segment such as .../login/3 yields
	 * NO_MATCH.
	 */
	private static UriMatcher uriMatcher;

	/**
	 * getType returns this single value for every URI, whether it matches or not.
	 */
	private static final String MIME_TYPE = "vnd.android-dir/cunnar-guard";

	private static final String DATABASE_NAME = "cuunar_guard.db";

	private static final String TAG = "GuardProvider";

	static {
		// NO_MATCH as the root code makes any unregistered URI return -1 from match.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, COLLECT_REPORT_TABLE, COLLECT_REPORT_CODE);
		uriMatcher.addURI(AUTHORITY, LOGIN_TABLE, LOGIN_CODE);
		uriMatcher.addURI(AUTHORITY, UPLOAD_TABLE, UPLOAD_CODE);
		uriMatcher.addURI(AUTHORITY, USUAL_LOAD_TABLE, USUAL_LOAD_CODE);
		uriMatcher.addURI(AUTHORITY, PATROL_TABLE, PATROL_CODE);
		uriMatcher.addURI(AUTHORITY, TRANSMIT_TABLE, TRANSMIT_CODE);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int nCount = 0;
		SQLiteDatabase writeDB = dbHelper.getWritableDatabase();
		if (uriMatcher.match(uri) == COLLECT_REPORT_CODE) {
			nCount = writeDB.delete(COLLECT_REPORT_TABLE, selection,
					selectionArgs);
		} else if (uriMatcher.match(uri) == LOGIN_CODE) {
			nCount = writeDB.delete(LOGIN_TABLE, selection, selectionArgs);
		} else if (uriMatcher.match(uri) == UPLOAD_CODE) {
			nCount = writeDB.delete(UPLOAD_TABLE, selection, selectionArgs);
		} else if(uriMatcher.match(uri) == USUAL_LOAD_CODE){
			nCount = writeDB.delete(USUAL_LOAD_TABLE, selection, selectionArgs);
		} else if(uriMatcher.match(uri) == PATROL_CODE){
			nCount = writeDB.delete(PATROL_TABLE, selection, selectionArgs);
		} else if(uriMatcher.match(uri) == TRANSMIT_CODE){
			nCount = writeDB.delete(TRANSMIT_TABLE, selection, selectionArgs);
		}

		// Observers are notified only when rows were actually removed, which avoids reloads after
		// a no-op delete.
		if (nCount > 0) {
			notifyUriChanged(uri);
		}

		return nCount;
	}

	@Override
	public String getType(Uri uri) {
		return MIME_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase writeDB = dbHelper.getWritableDatabase();
		if (uriMatcher.match(uri) == COLLECT_REPORT_CODE) {
			// The null nullColumnHack means an empty ContentValues makes SQLiteDatabase.insert
			// fail and return -1 instead of adding an all-default row.
			writeDB.insert(COLLECT_REPORT_TABLE, null, values);
		} else if (uriMatcher.match(uri) == LOGIN_CODE) {
			writeDB.insert(LOGIN_TABLE, null, values);
		} else if (uriMatcher.match(uri) == UPLOAD_CODE) {
			writeDB.insert(UPLOAD_TABLE, null, values);
		} else if (uriMatcher.match(uri) == USUAL_LOAD_CODE) {
			writeDB.insert(USUAL_LOAD_TABLE, null, values);
		} else if (uriMatcher.match(uri) == PATROL_CODE) {
			writeDB.insert(PATROL_TABLE, null, values);
		} else if (uriMatcher.match(uri) == TRANSMIT_CODE) {
			writeDB.insert(TRANSMIT_TABLE, null, values);
		}
		notifyUriChanged(uri);
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase readDB = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case COLLECT_REPORT_CODE:
			cursor = readDB.query(COLLECT_REPORT_TABLE, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case LOGIN_CODE:
			cursor = readDB.query(LOGIN_TABLE, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case UPLOAD_CODE:
			cursor = readDB.query(UPLOAD_TABLE, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case USUAL_LOAD_CODE:
			cursor = readDB.query(USUAL_LOAD_TABLE, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case PATROL_CODE:
			cursor = readDB.query(PATROL_TABLE, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case TRANSMIT_CODE:
			cursor = readDB.query(TRANSMIT_TABLE, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalStateException("Unrecognized URI:" + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int nCount = 0;
		SQLiteDatabase writeDB = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case COLLECT_REPORT_CODE:
			nCount = writeDB.update(COLLECT_REPORT_TABLE, values, selection,
					selectionArgs);
			break;
		case LOGIN_CODE:
			nCount = writeDB.update(LOGIN_TABLE, values, selection, selectionArgs);
			break;
		case UPLOAD_CODE:
			nCount = writeDB.update(UPLOAD_TABLE, values, selection, selectionArgs);
			break;
		case USUAL_LOAD_CODE:
			nCount = writeDB.update(USUAL_LOAD_TABLE, values, selection, selectionArgs);
			break;
		case PATROL_CODE:
			nCount = writeDB.update(PATROL_TABLE, values, selection, selectionArgs);
			break;
		case TRANSMIT_CODE:
			nCount = writeDB.update(TRANSMIT_TABLE, values, selection, selectionArgs);
			break;
		}

		if (nCount > 0) {
			notifyUriChanged(uri);
		}

		return nCount;
	}

	/**
	 * A non-static inner class, so each instance keeps a reference to its enclosing provider.
	 */
	class DatabaseHelper extends SQLiteOpenHelper {

		Context context;
		/**
		 * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored older version,
		 * and the thresholds in onUpgrade are compared against that old number.
		 */
		final static int DB_VERSION = 5600;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			CommonUtils.logDebug(TAG, "oncreate db ----------");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ COLLECT_REPORT_TABLE
					+ "(_id integer PRIMARY KEY AUTOINCREMENT, collect_type integer default 0,"
					+ "taskCategory text,taskSubCategory text,subject text,car_color text,"
					+ "content text,gps text,gps_address text,user text,filepaths text,"
					+ "save_time long default 0,file_upload_infos text,car_num text,"
					+ "idcard_num text,rental_person text,rental_phone text,current_size long default 0,"
					+ "report_main_category_key text,report_sub_category_key text,report_main_category_value text,report_sub_category_value text,"
					+ "rental_person_json text,total_size long default 0,current_index integer default 0,total_index integer default 0,"
					+ "upload_report_state integer default 0,rental_idcard_path text,rental_doornum_path text,"
					+ "rental_house_path text,attach_data text,task_data text,task_id text,action_constant integer default 0," +
					      "record_role integer default 0,is_cache integer default 0,url text);");

			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ LOGIN_TABLE
					+ "(_id integer PRIMARY KEY AUTOINCREMENT,  username text,password text,is_remember integer default 0"
					+ ",mainline_list text,time_list text);");

			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ UPLOAD_TABLE
					+ "(_id integer PRIMARY KEY AUTOINCREMENT,  rowKey text,file_name text, current_size integer default 0,file_path text,"
					+ "total_size integer default 0,file_type text,save_time long default 0,user text,isUpload integer default 0,"
					+ "column1 text,column2 integer default 0,time_length long default 0);");

			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ USUAL_LOAD_TABLE
					+ "(_id integer PRIMARY KEY AUTOINCREMENT,  mainload text,subload text,user text,gps text,add_time long);");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ PATROL_TABLE
					+ "(_id integer PRIMARY KEY AUTOINCREMENT,  username text,patrol_task_id integer default 0," +
					"mileage long default 0,locations text,category text,subcategory text, " +
					"status integer default 0,dead_patrol_time long default 0, " +
					"column1 text,column2 text,column3 integer default 0,column4 integer default 0,save_time long default 0);");
			
			// Unlike the other five tables, this statement has no IF NOT EXISTS clause.
			db.execSQL("CREATE TABLE " + TRANSMIT_TABLE
					+ "(_id integer PRIMARY KEY AUTOINCREMENT, collect_type integer default 0,"
					+ "taskCategory text,taskSubCategory text,subject text," + "content text,gps text,"
					+ "gps_address text,user text,filepaths text," + "save_time long default 0,file_upload_infos text,"
					+ "current_size long default 0,"
					+ "total_size long default 0,current_index integer default 0,total_index integer default 0,"
					+ "upload_report_state integer default 0,attach_data text,task_data text);");
		}

		/**
		 * Each step below follows the same pattern. If a statement throws, for example on a
		 * duplicate column, the trace is printed and endTransaction runs without the success mark,
		 * so that step rolls back while onUpgrade goes on to the next step.
		 */
		public void addAttachDataColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + COLLECT_REPORT_TABLE + " ADD COLUMN " + "attach_data text");
				db.setTransactionSuccessful();// 对事务的改变进行确认
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		/**
		 * Uses the same IF NOT EXISTS statement as onCreate, so running it on a database that
		 * already has the table changes nothing.
		 */
		public void createUsualLoadTable(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ USUAL_LOAD_TABLE
						+ "(_id integer PRIMARY KEY AUTOINCREMENT,  mainload text,subload text,user text,gps text,add_time long);");
				db.setTransactionSuccessful();// 对事务的改变进行确认
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		public void createPatrolTable(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ PATROL_TABLE
						+ "(_id integer PRIMARY KEY AUTOINCREMENT,  username text,patrol_task_id integer default 0," +
						"mileage long default 0,locations text,category text,subcategory text, " +
						"status integer default 0,dead_patrol_time long default 0, " +
						"column1 text,column2 text,column3 integer default 0,column4 integer default 0,save_time long default 0);");
				db.setTransactionSuccessful();// 对事务的改变进行确认
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		/**
		 * Both statements share one transaction. If the ALTER fails, the CREATE is never reached,
		 * and if the CREATE fails because the table exists, the added task_data column is rolled
		 * back too.
		 */
		public void addTaskDataAndTransmitTable(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + COLLECT_REPORT_TABLE + " ADD COLUMN " + "task_data text");
				db.execSQL("CREATE TABLE " + TRANSMIT_TABLE
						+ "(_id integer PRIMARY KEY AUTOINCREMENT, collect_type integer default 0,"
						+ "taskCategory text,taskSubCategory text,subject text," + "content text,gps text,"
						+ "gps_address text,user text,filepaths text," + "save_time long default 0,file_upload_infos text,"
						+ "current_size long default 0,"
						+ "total_size long default 0,current_index integer default 0,total_index integer default 0,"
						+ "upload_report_state integer default 0,attach_data text,task_data text);");
				db.setTransactionSuccessful();// 对事务的改变进行确认
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		public void addTaskIdColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + COLLECT_REPORT_TABLE + " ADD COLUMN " + "task_id text");
				db.setTransactionSuccessful();// 对事务的改变进行确认
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		public void addActionConstantColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + COLLECT_REPORT_TABLE + " ADD COLUMN " + "action_constant integer default 0");
				db.setTransactionSuccessful();// 对事务的改变进行确认
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		public void addRecordRoleColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + COLLECT_REPORT_TABLE + " ADD COLUMN record_role integer default 0");
				db.setTransactionSuccessful();// 对事务的改变进行确认
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		public void addIsCacheColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + COLLECT_REPORT_TABLE + " ADD COLUMN is_cache integer default 0");
				db.setTransactionSuccessful();// 对事务的改变进行确认
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		public void addUrlColumn(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + COLLECT_REPORT_TABLE + " ADD COLUMN url text");
				db.setTransactionSuccessful();// 对事务的改变进行确认
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		
		/**
		 * Moves rows from upload_report_state 6 to 5. The quoted '6' still matches integer values,
		 * because SQLite applies the column's integer affinity to the text operand before
		 * comparing.
		 */
		public void resetUploadReportState(SQLiteDatabase db) {
			db.beginTransaction();
			try {
				CommonUtils.logInfo("GuardProvider", "the result upgrade Version to 5600" );
				ContentValues values = new ContentValues();
				values.put("upload_report_state", 5);
				db.update(COLLECT_REPORT_TABLE, values, "upload_report_state = " + "'6'", null);
				db.setTransactionSuccessful();// 对事务的改变进行确认
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			CommonUtils.logInfo(TAG, "oncreate db database onUpgrage from " + oldVersion + " to " + newVersion);
			if (oldVersion < 800) {
				addAttachDataColumn(db);
			}
			if (oldVersion < 900)
				createUsualLoadTable(db);
			if (oldVersion < 1000) {
				createPatrolTable(db);
			}
			if (oldVersion < 4000) {
				addTaskDataAndTransmitTable(db);
			}
			if (oldVersion < 4800) {
				addTaskIdColumn(db);
			}
			if (oldVersion < 4900) {
				addActionConstantColumn(db);
			}
			if (oldVersion < 5000) {
				addRecordRoleColumn(db);
			}
			if (oldVersion < 5200) {
				addIsCacheColumn(db);
			}
			if (oldVersion < 5300) {
				addUrlColumn(db);
			}
			
			if (oldVersion < 56000) {
				resetUploadReportState(db);
			}
		}

	}

	public void notifyUriChanged(Uri uri) {
		// A null observer excludes no one, so every observer registered on this URI, or on an
		// ancestor with notifyForDescendants, is told of the change, including one owned by the
		// caller.
		getContext().getContentResolver().notifyChange(uri, null);
	}
}
