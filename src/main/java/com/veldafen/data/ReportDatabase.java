/*
 * Stores and queries collect reports, patrol rows and usual-load rows through a ContentResolver,
 * and keeps two tip counters in the private "report_database" preferences. Reports move between
 * beans and rows by reflection: toValues turns getters into column values, forTable trims them to
 * the table's real columns before an insert, and fromCursor feeds each column back through the
 * matching setter. Most public methods are alternate names that forward to a few cores: count for
 * existence tests and counts, intColumn for single int reads, query for lists, plus the delete,
 * insert and update calls. The single instance comes from getInstance.
 */
package com.veldafen.data;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.PatrolDB;
import com.veldafen.guardcloud.ee110.UsualLoad;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The collect reports, patrols and usual loads kept on the device, in the tables of GuardProvider (through its content URIs); the badge tips in shared preferences. */
public class ReportDatabase {

    /** The upload_report_state of a report being uploaded. */
    public static final int UPLOADING = 1;

    /**
     * Set by the first getInstance call and kept for the rest of the process; later calls reuse it
     * and ignore the context they pass.
     */
    private static ReportDatabase instance;

    private final ContentResolver resolver;
    private final SharedPreferences prefs;

    /**
     * Private, so instances come only through getInstance; the resolver and preferences are taken
     * once from the context given there.
     */
    private ReportDatabase(Context context) {
        resolver = context.getContentResolver();
        // Holds only the reporttip and tasktip counters written by setReportTip and setTaskTip.
        prefs = context.getSharedPreferences("report_database", Context.MODE_PRIVATE);
    }

    private int count(Uri uri, String where, String... args) {
        // Projects only _id, since the result is the cursor's row count; a null cursor counts as
        // 0, so an existence test on it reads false.
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, where, args, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reads one int column from the first matching collect-report row. With no match or a null
     * cursor the result is 0, so callers cannot tell a stored 0 from a missing row; with several
     * matches only the first row returned counts.
     */
    private int intColumn(String column, String where, String... args) {
        Cursor cursor = resolver.query(GuardProvider.COLLECT_REPORT_URI, new String[]{column}, where, args, null);
        int value = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }
            cursor.close();
        }
        return value;
    }

    private List<CollectReportBean> query(String where, String... args) {
        List<CollectReportBean> rows = new ArrayList<CollectReportBean>();
        // Sorted by _id ascending, so callers that take the last element get the matching row with
        // the highest _id. A null where also drops the args, which lets query(null) fetch every
        // row.
        Cursor cursor = resolver.query(GuardProvider.COLLECT_REPORT_URI, null, where, where == null ? null : args, "_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // fromCursor returns null for a row it cannot map, so the list can hold null
                // entries.
                rows.add(fromCursor(cursor, CollectReportBean.class));
            }
            cursor.close();
        }
        return rows;
    }

    /** The bean's getters whose names match a column (getCar_num: car_num, getRecordRole: record_role). */
    static ContentValues toValues(CollectReportBean bean) {
        // For each public getter with no parameters, getClass and getId aside, the name after get
        // becomes a snake_case column and the value goes in as text. getId is skipped so no id is
        // written; values that are not numbers, strings or booleans are left out, and a getter
        // that throws is passed over.
        ContentValues values = new ContentValues();
        for (Method method : CollectReportBean.class.getMethods()) {
            String name = method.getName();
            if (!name.startsWith("get") || method.getParameterTypes().length != 0 || name.equals("getClass") || name.equals("getId")) {
                continue;
            }
            // getTaskSubCategory gives TaskSubCategory, which column turns into task_sub_category.
            String column = column(name.substring(3));
            try {
                Object value = method.invoke(bean);
                if (value instanceof Number || value instanceof String || value instanceof Boolean) {
                    // Numbers and booleans are stored as their text, e.g. 3 becomes "3" and true
                    // becomes "true"; the camelCase copy put below holds the same text under
                    // taskSubCategory.
                    values.put(column, String.valueOf(value));
                    // some columns keep the property's own name (taskCategory); forTable keeps the one the table has
                    values.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), String.valueOf(value));
                }
            } catch (Exception ignored) {
            }
        }
        return values;
    }

    /** Keeps only the columns that the table has. */
    private ContentValues forTable(ContentValues values) {
        // The selection "0" matches no row, so the query returns no data yet still reports the
        // table's column names.
        Cursor cursor = resolver.query(GuardProvider.COLLECT_REPORT_URI, null, "0", null, null);
        // With a null cursor nothing is trimmed and the values reach the insert as built, both
        // spellings included.
        if (cursor != null) {
            Set<String> columns = new HashSet<String>(Arrays.asList(cursor.getColumnNames()));
            cursor.close();
            // Walks a copy of the key set, because removing keys from values while iterating its
            // own key set can fail mid-loop.
            for (String key : new ArrayList<String>(values.keySet())) {
                if (!columns.contains(key)) {
                    values.remove(key);
                }
            }
        }
        return values;
    }

    /**
     * Puts an underscore between each lowercase letter and the capital after it, then lowercases
     * everything: RecordRole gives record_role, Car_num gives car_num, and a run of capitals gets
     * no underscore, so GPSTime gives gpstime.
     */
    static String column(String property) {
        return property.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
    }

    /** A row as a bean: each column goes to the setter of the same name (set_id for _id goes to setId). */
    static <T> T fromCursor(Cursor cursor, Class<T> type) {
        // Builds the bean with its no-argument constructor, then sends each column to the public
        // one-parameter setter whose snake_case name matches it. Only int, long and String
        // parameters are filled; setters of other types, and setters without a matching column,
        // leave the bean's defaults. Any exception, such as a missing no-argument constructor,
        // makes the call return null instead of a partly filled bean.
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Method method : type.getMethods()) {
                if (!method.getName().startsWith("set") || method.getParameterTypes().length != 1) {
                    continue;
                }
                String column = column(method.getName().substring(3));
                int index = cursor.getColumnIndex(column.equals("id") ? "_id" : column);
                if (index < 0) {
                    continue;
                }
                Class<?> p = method.getParameterTypes()[0];
                if (p == int.class) {
                    method.invoke(bean, cursor.getInt(index));
                } else if (p == long.class) {
                    method.invoke(bean, cursor.getLong(index));
                } else if (p == String.class) {
                    method.invoke(bean, cursor.getString(index));
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * contains, containsRecord, existsByFiles, hasReport, isReportExist and isUploadRecordExist
     * with one argument all run hasRecord(filepaths): true when any collect-report row has these
     * filepaths, whatever its subject.
     */
    public boolean contains(String filepaths) {
        return hasRecord(filepaths);
    }

    public boolean containsRecord(String filepaths) {
        return hasRecord(filepaths);
    }

    /**
     * containsReport, existsBySubject, hasReport, hasUploadRecord, isCheckRecordExist,
     * isReportExist and isUploadRecordExist with two arguments all run hasRecord(filepaths,
     * subject), which needs both columns to match.
     */
    public boolean containsReport(String filepaths, String subject) {
        return hasRecord(filepaths, subject);
    }

    /**
     * Every row with these filepaths counts, so a report saved twice counts 2.
     */
    public int countByFilepaths(String filepaths) {
        return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", filepaths);
    }

    public int countUploading(String filepaths) {
        // UPLOADING goes in as the text "1"; rows in any other state are not counted.
        return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND upload_report_state = ?", filepaths, String.valueOf(UPLOADING));
    }

    public int countUploading(String filepaths, String subject) {
        return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND subject = ? AND upload_report_state = ?", filepaths, subject, String.valueOf(UPLOADING));
    }

    /**
     * Removes only the row whose _id matches, and an unknown id removes nothing; deleteById,
     * deleteCollectReport, deleteRecord and deleteReport run the same statement.
     */
    public void delete(int id) {
        resolver.delete(GuardProvider.COLLECT_REPORT_URI, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every collect-report row with these filepaths, whatever its subject, duplicates
     * included.
     */
    public void deleteByFilepaths(String filepaths) {
        resolver.delete(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", new String[]{filepaths});
    }

    public void deleteById(int id) {
        resolver.delete(GuardProvider.COLLECT_REPORT_URI, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteCollectReport(int id) {
        resolver.delete(GuardProvider.COLLECT_REPORT_URI, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Acts on the patrol table, not the collect-report table the other id deletes use.
     */
    public void deletePatrol(int patrolId) {
        resolver.delete(GuardProvider.PATROL_URI, "_id = ?", new String[]{String.valueOf(patrolId)});
    }

    public void deleteRecord(int id) {
        resolver.delete(GuardProvider.COLLECT_REPORT_URI, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteReport(int id) {
        resolver.delete(GuardProvider.COLLECT_REPORT_URI, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Rows must match both mainload and subload; a row matching only one of them stays.
     */
    public void deleteUsualLoad(String mainload, String subload) {
        resolver.delete(GuardProvider.USUAL_LOAD_URI, "mainload = ? AND subload = ?", new String[]{mainload, subload});
    }

    public boolean existsByFiles(String filepaths) {
        return hasRecord(filepaths);
    }

    public boolean existsBySubject(String filepaths, String subject) {
        return hasRecord(filepaths, subject);
    }

    /**
     * getCheckUploadState, getReportState, getUploadStateBySubject and getUploadStatus all forward
     * to getUploadState(filepaths, subject).
     */
    public int getCheckUploadState(String filepaths, String subject) {
        return getUploadState(filepaths, subject);
    }

    /**
     * A Service is a Context, so this overload only widens the type for the lookup below.
     */
    public static ReportDatabase getInstance(Service service) {
        return getInstance((Context) service);
    }

    /**
     * Only the first call's context matters; the application context is preferred so the singleton
     * holds no Activity or Service, and the given context is used when that is null.
     */
    public static ReportDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ReportDatabase(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Gives the first row with this _id as a PatrolDB, or null when no row matches, the cursor is
     * null or fromCursor fails.
     */
    public PatrolDB getPatrol(int patrolId) {
        Cursor cursor = resolver.query(GuardProvider.PATROL_URI, null, "_id = ?", new String[]{String.valueOf(patrolId)}, null);
        PatrolDB patrol = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                patrol = fromCursor(cursor, PatrolDB.class);
            }
            cursor.close();
        }
        return patrol;
    }

    /**
     * Reads that patrol's mileage as a long; an unknown id gives 0, the same as a stored mileage
     * of 0.
     */
    public long getPatrolMileage(int patrolId) {
        Cursor cursor = resolver.query(GuardProvider.PATROL_URI, new String[]{"mileage"}, "_id = ?", new String[]{String.valueOf(patrolId)}, null);
        long mileage = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mileage = cursor.getLong(0);
            }
            cursor.close();
        }
        return mileage;
    }

    /**
     * Reads the RecordRole ordinal stored in record_role; an unknown id also gives 0, which is
     * TAINSMIT's ordinal.
     */
    public int getRecordRole(int id) {
        return intColumn("record_role", "_id = ?", String.valueOf(id));
    }

    public CollectReportBean getReportByPaths(String filepaths) {
        return queryByFilePaths(filepaths);
    }

    public int getReportState(String filepaths, String subject) {
        return getUploadState(filepaths, subject);
    }

    /**
     * Counts rows with both values, so a report saved three times under one subject gives 3.
     */
    public int getUploadRecordCount(String filepaths, String subject) {
        return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND subject = ?", filepaths, subject);
    }

    public int getUploadReportState(String filepaths) {
        return getUploadState(filepaths);
    }

    /**
     * getUploadReportState and getUploadStateByFiles forward here; the first row with these
     * filepaths decides, and no match gives 0, the same as a stored state of 0.
     */
    public int getUploadState(String filepaths) {
        return intColumn("upload_report_state", "filepaths = ?", filepaths);
    }

    public int getUploadState(String filepaths, String subject) {
        return intColumn("upload_report_state", "filepaths = ? AND subject = ?", filepaths, subject);
    }

    public int getUploadStateByFiles(String filepaths) {
        return getUploadState(filepaths);
    }

    public int getUploadStateBySubject(String filepaths, String subject) {
        return getUploadState(filepaths, subject);
    }

    public int getUploadStatus(String filepaths, String subject) {
        return getUploadState(filepaths, subject);
    }

    /**
     * Newest first, since saveUsualLoad stamps add_time with the current time in milliseconds.
     * getColumnIndexOrThrow makes a missing column throw IllegalArgumentException instead of
     * reading index -1.
     */
    public List<UsualLoad> getUsualLoads(Context context) {
        List<UsualLoad> loads = new ArrayList<UsualLoad>();
        Cursor cursor = resolver.query(GuardProvider.USUAL_LOAD_URI, null, null, null, "add_time DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UsualLoad load = new UsualLoad();
                load.setMainload(cursor.getString(cursor.getColumnIndexOrThrow("mainload")));
                load.setSubload(cursor.getString(cursor.getColumnIndexOrThrow("subload")));
                load.setUser(cursor.getString(cursor.getColumnIndexOrThrow("user")));
                load.setGps(cursor.getString(cursor.getColumnIndexOrThrow("gps")));
                load.setAdd_time(cursor.getLong(cursor.getColumnIndexOrThrow("add_time")));
                loads.add(load);
            }
            cursor.close();
        }
        return loads;
    }

    public boolean hasPatrol(int patrolId) {
        return count(GuardProvider.PATROL_URI, "_id = ?", String.valueOf(patrolId)) > 0;
    }

    public boolean hasRecord(String filepaths) {
        return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", filepaths) > 0;
    }

    public boolean hasRecord(String filepaths, String subject) {
        return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND subject = ?", filepaths, subject) > 0;
    }

    public boolean hasReport(String filepaths) {
        return hasRecord(filepaths);
    }

    public boolean hasReport(String filepaths, String subject) {
        return hasRecord(filepaths, subject);
    }

    public boolean hasUploadRecord(String filepaths, String subject) {
        return hasRecord(filepaths, subject);
    }

    public boolean hasUploadingRecord(String filepaths, String subject) {
        return isUploading(filepaths, subject);
    }

    /**
     * Matches subload alone, while deleteUsualLoad needs mainload as well.
     */
    public boolean hasUsualLoad(String subload) {
        return count(GuardProvider.USUAL_LOAD_URI, "subload = ?", subload) > 0;
    }

    /**
     * save, saveRecord and saveReport run the same insert. forTable queries the table's columns
     * first, so each save costs two provider calls, and nothing checks for an existing row, so
     * saving one bean twice gives two rows.
     */
    public void insert(CollectReportBean bean) {
        resolver.insert(GuardProvider.COLLECT_REPORT_URI, forTable(toValues(bean)));
    }

    public boolean isCheckRecordExist(String filepaths, String subject) {
        return hasRecord(filepaths, subject);
    }

    public boolean isReportExist(String filepaths) {
        return hasRecord(filepaths);
    }

    public boolean isReportExist(String filepaths, String subject) {
        return hasRecord(filepaths, subject);
    }

    public boolean isUploadRecordExist(String filepaths) {
        return hasRecord(filepaths);
    }

    public boolean isUploadRecordExist(String filepaths, String subject) {
        return hasRecord(filepaths, subject);
    }

    public boolean isUploading(String filepaths) {
        return countUploading(filepaths) > 0;
    }

    /**
     * Same statement as countUploading(filepaths, subject), tested for more than zero;
     * hasUploadingRecord forwards here.
     */
    public boolean isUploading(String filepaths, String subject) {
        return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND subject = ? AND upload_report_state = ?", filepaths, subject, String.valueOf(UPLOADING)) > 0;
    }

    /**
     * queryByFilepaths and getReportByPaths forward here; the last element of the _id-sorted list
     * is the match with the highest _id, or null when nothing matches.
     */
    public CollectReportBean queryByFilePaths(String filepaths) {
        List<CollectReportBean> rows = query("filepaths = ?", filepaths);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    public CollectReportBean queryByFilepaths(String filepaths) {
        return queryByFilePaths(filepaths);
    }

    /**
     * Filters on the camelCase columns, which exist only where the table kept the second spelling
     * that toValues writes; returns the match with the highest _id or null.
     */
    public CollectReportBean queryLatest(String taskCategory, String taskSubCategory) {
        List<CollectReportBean> rows = query("taskCategory = ? AND taskSubCategory = ?", taskCategory, taskSubCategory);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** The cached records (kept, or kept and also queued), the screen they are listed for (cacheFrom) aside: no column keeps it. */
    public List<CollectReportBean> queryRecords(boolean uploaded, int cacheFrom) {
        // Ordinals 1 and 2 are CACHE and CACHE_TAINSMIT, so TAINSMIT rows (ordinal 0) are left
        // out; the list runs in _id order.
        return query("record_role IN (?, ?)", String.valueOf(RecordRole.CACHE.ordinal()), String.valueOf(RecordRole.CACHE_TAINSMIT.ordinal()));
    }

    public List<CollectReportBean> queryUploadRecords() {
        // With no selection this returns every collect-report row, sorted by _id.
        return query(null);
    }

    public void save(CollectReportBean bean) {
        resolver.insert(GuardProvider.COLLECT_REPORT_URI, forTable(toValues(bean)));
    }

    public void saveRecord(CollectReportBean bean) {
        resolver.insert(GuardProvider.COLLECT_REPORT_URI, forTable(toValues(bean)));
    }

    public void saveReport(CollectReportBean bean) {
        resolver.insert(GuardProvider.COLLECT_REPORT_URI, forTable(toValues(bean)));
    }

    /**
     * add_time comes from the clock rather than from the UsualLoad, so the latest save lists first
     * in getUsualLoads; a repeated mainload and subload pair is stored as a further row.
     */
    public void saveUsualLoad(UsualLoad usualLoad) {
        ContentValues values = new ContentValues();
        values.put("mainload", usualLoad.getMainload());
        values.put("subload", usualLoad.getSubload());
        values.put("user", usualLoad.getUser());
        values.put("gps", usualLoad.getGps());
        values.put("add_time", System.currentTimeMillis());
        resolver.insert(GuardProvider.USUAL_LOAD_URI, values);
    }

    public void setReportTip(int reportTip) {
        // apply writes to disk in the background, while reads through the same preferences object
        // see the new value at once.
        prefs.edit().putInt("reporttip", reportTip).apply();
    }

    public void setTaskTip(int taskTip) {
        prefs.edit().putInt("tasktip", taskTip).apply();
    }

    /**
     * updateUploadFlag forwards here; every row with these filepaths takes the state, whatever its
     * subject or record_role.
     */
    public void setUploadState(String filepaths, int uploadReportState) {
        ContentValues values = new ContentValues();
        values.put("upload_report_state", uploadReportState);
        resolver.update(GuardProvider.COLLECT_REPORT_URI, values, "filepaths = ?", new String[]{filepaths});
    }

    /**
     * Same argument order as updateRecordState: state first, role second, filepaths last.
     */
    public void updateRecord(int uploadReportState, int recordRole, String filepaths) {
        updateRecordState(uploadReportState, recordRole, filepaths);
    }

    /**
     * Changes only the row with this _id; the filepaths overload below changes every row sharing
     * those paths.
     */
    public void updateRecordRole(int id, int recordRole) {
        ContentValues values = new ContentValues();
        values.put("record_role", recordRole);
        resolver.update(GuardProvider.COLLECT_REPORT_URI, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void updateRecordRole(String filepaths, int recordRole) {
        ContentValues values = new ContentValues();
        values.put("record_role", recordRole);
        resolver.update(GuardProvider.COLLECT_REPORT_URI, values, "filepaths = ?", new String[]{filepaths});
    }

    /** The records of the files (filepaths) take the upload state and the role (RecordRole) given. */
    public void updateRecordState(int uploadReportState, int recordRole, String filepaths) {
        // Both columns go into one update over every row with these filepaths, e.g. state 1 with
        // role 2 marks them uploading and CACHE_TAINSMIT.
        ContentValues values = new ContentValues();
        values.put("upload_report_state", uploadReportState);
        values.put("record_role", recordRole);
        resolver.update(GuardProvider.COLLECT_REPORT_URI, values, "filepaths = ?", new String[]{filepaths});
    }

    public void updateUploadFlag(String filepaths, int uploadReportState) {
        setUploadState(filepaths, uploadReportState);
    }

    /**
     * Stored and queried by ordinal, TAINSMIT 0, CACHE 1 and CACHE_TAINSMIT 2, so reordering or
     * inserting constants changes what rows already stored mean.
     */
    public static enum RecordRole {

        TAINSMIT, CACHE, CACHE_TAINSMIT;
    }
}
