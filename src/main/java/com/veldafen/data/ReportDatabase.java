package com.veldafen.data;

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
import java.util.List;

/** The collect reports, patrols and usual loads kept on the device, in the tables of GuardProvider (through its content URIs); the badge tips in shared preferences. */
public class ReportDatabase {

    /** The upload_report_state of a report being uploaded. */
    public static final int UPLOADING = 1;

    private static ReportDatabase instance;

    private final ContentResolver resolver;
    private final SharedPreferences prefs;

    private ReportDatabase(Context context) {
        resolver = context.getContentResolver();
        prefs = context.getSharedPreferences("report_database", Context.MODE_PRIVATE);
    }

    private int count(Uri uri, String where, String... args) {
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, where, args, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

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
        Cursor cursor = resolver.query(GuardProvider.COLLECT_REPORT_URI, null, where, where == null ? null : args, "_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                rows.add(fromCursor(cursor, CollectReportBean.class));
            }
            cursor.close();
        }
        return rows;
    }

    /** The bean's getters whose names match a column (getCar_num: car_num, getRecordRole: record_role). */
    static ContentValues toValues(CollectReportBean bean) {
        ContentValues values = new ContentValues();
        for (Method method : CollectReportBean.class.getMethods()) {
            String name = method.getName();
            if (!name.startsWith("get") || method.getParameterTypes().length != 0 || name.equals("getClass") || name.equals("getId")) {
                continue;
            }
            String column = column(name.substring(3));
            try {
                Object value = method.invoke(bean);
                if (value instanceof Number || value instanceof String || value instanceof Boolean) {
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
        Cursor cursor = resolver.query(GuardProvider.COLLECT_REPORT_URI, null, "0", null, null);
        if (cursor != null) {
            java.util.Set<String> columns = new java.util.HashSet<String>(java.util.Arrays.asList(cursor.getColumnNames()));
            cursor.close();
            for (String key : new ArrayList<String>(values.keySet())) {
                if (!columns.contains(key)) {
                    values.remove(key);
                }
            }
        }
        return values;
    }

    static String column(String property) {
        return property.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
    }

    /** A row as a bean: each column goes to the setter of the same name (set_id for _id goes to setId). */
    static <T> T fromCursor(Cursor cursor, Class<T> type) {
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

    public boolean contains(java.lang.String a0) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", a0) > 0; }

    public boolean containsRecord(java.lang.String a0) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", a0) > 0; }

    public boolean containsReport(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "subject = ? AND user = ?", a0, a1) > 0; }

    public int countByFilepaths(java.lang.String a0) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", a0); }

    public int countUploading(java.lang.String a0) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND upload_report_state = ?", a0, String.valueOf(UPLOADING)); }

    public int countUploading(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND subject = ? AND upload_report_state = ?", a0, a1, String.valueOf(UPLOADING)); }

    public void delete(int a0) { resolver.delete(GuardProvider.COLLECT_REPORT_URI, "_id = ?", new String[]{String.valueOf(a0)}); }

    public void deleteByFilepaths(java.lang.String a0) { resolver.delete(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", new String[]{a0}); }

    public void deleteById(int a0) { resolver.delete(GuardProvider.COLLECT_REPORT_URI, "_id = ?", new String[]{String.valueOf(a0)}); }

    public void deleteCollectReport(int a0) { resolver.delete(GuardProvider.COLLECT_REPORT_URI, "_id = ?", new String[]{String.valueOf(a0)}); }

    public void deletePatrol(int a0) { resolver.delete(GuardProvider.PATROL_URI, "_id = ?", new String[]{String.valueOf(a0)}); }

    public void deleteRecord(int a0) { resolver.delete(GuardProvider.COLLECT_REPORT_URI, "_id = ?", new String[]{String.valueOf(a0)}); }

    public void deleteReport(int a0) { resolver.delete(GuardProvider.COLLECT_REPORT_URI, "_id = ?", new String[]{String.valueOf(a0)}); }

    public void deleteUsualLoad(java.lang.String a0, java.lang.String a1) { resolver.delete(GuardProvider.USUAL_LOAD_URI, "mainload = ? AND subload = ?", new String[]{a0, a1}); }

    public boolean existsByFiles(java.lang.String a0) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", a0) > 0; }

    public boolean existsBySubject(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "subject = ? AND user = ?", a0, a1) > 0; }

    public int getCheckUploadState(java.lang.String a0, java.lang.String a1) { return intColumn("upload_report_state", "filepaths = ? AND subject = ?", a0, a1); }

    public static com.veldafen.data.ReportDatabase getInstance(android.app.Service a0) {
        if (instance == null) {
            instance = new ReportDatabase(a0.getApplicationContext() == null ? a0 : a0.getApplicationContext());
        }
        return instance;
    }

    public static com.veldafen.data.ReportDatabase getInstance(android.content.Context a0) {
        if (instance == null) {
            instance = new ReportDatabase(a0.getApplicationContext() == null ? a0 : a0.getApplicationContext());
        }
        return instance;
    }

    public com.veldafen.bean.PatrolDB getPatrol(int a0) {
        Cursor cursor = resolver.query(GuardProvider.PATROL_URI, null, "_id = ?", new String[]{String.valueOf(a0)}, null);
        PatrolDB patrol = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                patrol = fromCursor(cursor, PatrolDB.class);
            }
            cursor.close();
        }
        return patrol;
    }

    public long getPatrolMileage(int a0) {
        Cursor cursor = resolver.query(GuardProvider.PATROL_URI, new String[]{"mileage"}, "_id = ?", new String[]{String.valueOf(a0)}, null);
        long mileage = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mileage = cursor.getLong(0);
            }
            cursor.close();
        }
        return mileage;
    }

    public int getRecordRole(int a0) { return intColumn("record_role", "_id = ?", String.valueOf(a0)); }

    public com.veldafen.bean.CollectReportBean getReportByPaths(java.lang.String a0) {
        List<CollectReportBean> rows = query("filepaths = ?", a0);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    public int getReportState(java.lang.String a0, java.lang.String a1) { return intColumn("upload_report_state", "subject = ? AND user = ?", a0, a1); }

    public int getUploadRecordCount(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND subject = ?", a0, a1); }

    public int getUploadReportState(java.lang.String a0) { return getUploadState(a0); }

    public int getUploadState(java.lang.String a0) { return intColumn("upload_report_state", "filepaths = ?", a0); }

    public int getUploadState(java.lang.String a0, java.lang.String a1) { return intColumn("upload_report_state", "subject = ? AND user = ?", a0, a1); }

    public int getUploadStateByFiles(java.lang.String a0) { return getUploadState(a0); }

    public int getUploadStateBySubject(java.lang.String a0, java.lang.String a1) { return getUploadState(a0, a1); }

    public int getUploadStatus(java.lang.String a0, java.lang.String a1) { return intColumn("upload_report_state", "subject = ? AND user = ?", a0, a1); }

    public java.util.List<com.veldafen.guardcloud.ee110.UsualLoad> getUsualLoads(android.content.Context a0) {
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

    public boolean hasPatrol(int a0) { return count(GuardProvider.PATROL_URI, "_id = ?", String.valueOf(a0)) > 0; }

    public boolean hasRecord(java.lang.String a0) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", a0) > 0; }

    public boolean hasRecord(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "subject = ? AND user = ?", a0, a1) > 0; }

    public boolean hasReport(java.lang.String a0) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", a0) > 0; }

    public boolean hasReport(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "subject = ? AND user = ?", a0, a1) > 0; }

    public boolean hasUploadRecord(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "subject = ? AND user = ?", a0, a1) > 0; }

    public boolean hasUploadingRecord(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "subject = ? AND user = ? AND upload_report_state = ?", a0, a1, String.valueOf(UPLOADING)) > 0; }

    public boolean hasUsualLoad(java.lang.String a0) { return count(GuardProvider.USUAL_LOAD_URI, "mainload = ?", a0) > 0; }

    public void insert(com.veldafen.bean.CollectReportBean a0) { resolver.insert(GuardProvider.COLLECT_REPORT_URI, forTable(toValues(a0))); }

    public boolean isCheckRecordExist(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND subject = ?", a0, a1) > 0; }

    public boolean isReportExist(java.lang.String a0) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", a0) > 0; }

    public boolean isReportExist(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "subject = ? AND user = ?", a0, a1) > 0; }

    public boolean isUploadRecordExist(java.lang.String a0) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ?", a0) > 0; }

    public boolean isUploadRecordExist(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "subject = ? AND user = ?", a0, a1) > 0; }

    public boolean isUploading(java.lang.String a0) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND upload_report_state = ?", a0, String.valueOf(UPLOADING)) > 0; }

    public boolean isUploading(java.lang.String a0, java.lang.String a1) { return count(GuardProvider.COLLECT_REPORT_URI, "filepaths = ? AND subject = ? AND upload_report_state = ?", a0, a1, String.valueOf(UPLOADING)) > 0; }

    public com.veldafen.bean.CollectReportBean queryByFilePaths(java.lang.String a0) {
        List<CollectReportBean> rows = query("filepaths = ?", a0);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    public com.veldafen.bean.CollectReportBean queryByFilepaths(java.lang.String a0) {
        List<CollectReportBean> rows = query("filepaths = ?", a0);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    public com.veldafen.bean.CollectReportBean queryLatest(java.lang.String a0, java.lang.String a1) {
        List<CollectReportBean> rows = query("taskCategory = ? AND taskSubCategory = ?", a0, a1);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** The cached records (kept, or kept and also queued), the page they are listed for (a1) aside: no column keeps it. */
    public java.util.List<com.veldafen.bean.CollectReportBean> queryRecords(boolean a0, int a1) {
        return query("record_role IN (?, ?)", String.valueOf(RecordRole.CACHE.ordinal()), String.valueOf(RecordRole.CACHE_TAINSMIT.ordinal()));
    }

    public java.util.List<com.veldafen.bean.CollectReportBean> queryUploadRecords() { return query(null); }

    public void save(com.veldafen.bean.CollectReportBean a0) { resolver.insert(GuardProvider.COLLECT_REPORT_URI, forTable(toValues(a0))); }

    public void saveRecord(com.veldafen.bean.CollectReportBean a0) { resolver.insert(GuardProvider.COLLECT_REPORT_URI, forTable(toValues(a0))); }

    public void saveReport(com.veldafen.bean.CollectReportBean a0) { resolver.insert(GuardProvider.COLLECT_REPORT_URI, forTable(toValues(a0))); }

    public void saveUsualLoad(com.veldafen.guardcloud.ee110.UsualLoad a0) {
        ContentValues values = new ContentValues();
        values.put("mainload", a0.getMainload());
        values.put("subload", a0.getSubload());
        values.put("user", a0.getUser());
        values.put("gps", a0.getGps());
        values.put("add_time", System.currentTimeMillis());
        resolver.insert(GuardProvider.USUAL_LOAD_URI, values);
    }

    public void setReportTip(int a0) { prefs.edit().putInt("reporttip", a0).apply(); }

    public void setTaskTip(int a0) { prefs.edit().putInt("tasktip", a0).apply(); }

    public void setUploadState(java.lang.String a0, int a1) {
        ContentValues values = new ContentValues();
        values.put("upload_report_state", a1);
        resolver.update(GuardProvider.COLLECT_REPORT_URI, values, "filepaths = ?", new String[]{a0});
    }

    public void updateRecord(int a0, int a1, java.lang.String a2) { updateRecordState(a0, a1, a2); }

    public void updateRecordRole(int a0, int a1) {
        ContentValues values = new ContentValues();
        values.put("record_role", a1);
        resolver.update(GuardProvider.COLLECT_REPORT_URI, values, "_id = ?", new String[]{String.valueOf(a0)});
    }

    public void updateRecordRole(java.lang.String a0, int a1) {
        ContentValues values = new ContentValues();
        values.put("record_role", a1);
        resolver.update(GuardProvider.COLLECT_REPORT_URI, values, "filepaths = ?", new String[]{a0});
    }

    /** The records of the files a2 take upload state a0 and role a1 (RecordRole). */
    public void updateRecordState(int a0, int a1, java.lang.String a2) {
        ContentValues values = new ContentValues();
        values.put("upload_report_state", a0);
        values.put("record_role", a1);
        resolver.update(GuardProvider.COLLECT_REPORT_URI, values, "filepaths = ?", new String[]{a2});
    }

    public void updateUploadFlag(java.lang.String a0, int a1) {
        ContentValues values = new ContentValues();
        values.put("upload_report_state", a1);
        resolver.update(GuardProvider.COLLECT_REPORT_URI, values, "filepaths = ?", new String[]{a0});
    }

    public static enum RecordRole {

        TAINSMIT, CACHE, CACHE_TAINSMIT;
    }
}
