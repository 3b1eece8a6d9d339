package com.veldafen.data;

public class ReportDatabase {

    public static java.lang.String ReportRole;

    public boolean contains(java.lang.String a0) { return false; }

    public boolean containsRecord(java.lang.String a0) { return false; }

    public boolean containsReport(java.lang.String a0, java.lang.String a1) { return false; }

    public void countByFilepaths(java.lang.String a0) { }

    public void countUploading(java.lang.String a0) { }

    public void countUploading(java.lang.String a0, java.lang.String a1) { }

    public void delete(int a0) { }

    public void deleteByFilepaths(java.lang.String a0) { }

    public void deleteById(int a0) { }

    public void deleteCollectReport(int a0) { }

    public void deletePatrol(int a0) { }

    public void deleteRecord(int a0) { }

    public void deleteReport(int a0) { }

    public void deleteUsualLoad(java.lang.String a0, java.lang.String a1) { }

    public boolean existsByFiles(java.lang.String a0) { return false; }

    public boolean existsBySubject(java.lang.String a0, java.lang.String a1) { return false; }

    public void getCheckUploadState(java.lang.String a0, java.lang.String a1) { }

    public static com.veldafen.data.ReportDatabase getInstance(android.app.Service a0) { return null; }

    public static com.veldafen.data.ReportDatabase getInstance(android.content.Context a0) { return null; }

    public com.veldafen.bean.PatrolDB getPatrol(int a0) { return null; }

    public long getPatrolMileage(int a0) { return 0; }

    public int getRecordRole(int a0) { return 0; }

    public com.veldafen.bean.CollectReportBean getReportByPaths(java.lang.String a0) { return null; }

    public int getReportState(java.lang.String a0, java.lang.String a1) { return 0; }

    public void getUploadRecordCount(java.lang.String a0, java.lang.String a1) { }

    public void getUploadReportState(java.lang.String a0) { }

    public int getUploadState(java.lang.String a0) { return 0; }

    public int getUploadState(java.lang.String a0, java.lang.String a1) { return 0; }

    public void getUploadStateByFiles(java.lang.String a0) { }

    public void getUploadStateBySubject(java.lang.String a0, java.lang.String a1) { }

    public int getUploadStatus(java.lang.String a0, java.lang.String a1) { return 0; }

    public java.util.List<com.veldafen.guardcloud.ee110.UsualLoad> getUsualLoads(android.content.Context a0) { return null; }

    public boolean hasPatrol(int a0) { return false; }

    public boolean hasRecord(java.lang.String a0) { return false; }

    public boolean hasRecord(java.lang.String a0, java.lang.String a1) { return false; }

    public boolean hasReport(java.lang.String a0) { return false; }

    public boolean hasReport(java.lang.String a0, java.lang.String a1) { return false; }

    public boolean hasUploadRecord(java.lang.String a0, java.lang.String a1) { return false; }

    public boolean hasUploadingRecord(java.lang.String a0, java.lang.String a1) { return false; }

    public boolean hasUsualLoad(java.lang.String a0) { return false; }

    public void insert(com.veldafen.bean.CollectReportBean a0) { }

    public boolean isCheckRecordExist(java.lang.String a0, java.lang.String a1) { return false; }

    public boolean isReportExist(java.lang.String a0) { return false; }

    public boolean isReportExist(java.lang.String a0, java.lang.String a1) { return false; }

    public boolean isUploadRecordExist(java.lang.String a0) { return false; }

    public boolean isUploadRecordExist(java.lang.String a0, java.lang.String a1) { return false; }

    public boolean isUploading(java.lang.String a0) { return false; }

    public boolean isUploading(java.lang.String a0, java.lang.String a1) { return false; }

    public com.veldafen.bean.CollectReportBean queryByFilePaths(java.lang.String a0) { return null; }

    public com.veldafen.bean.CollectReportBean queryByFilepaths(java.lang.String a0) { return null; }

    public com.veldafen.bean.CollectReportBean queryLatest(java.lang.String a0, java.lang.String a1) { return null; }

    public java.util.List<com.veldafen.bean.CollectReportBean> queryRecords(boolean a0, int a1) { return null; }

    public java.util.List<com.veldafen.bean.CollectReportBean> queryUploadRecords() { return null; }

    public void save(com.veldafen.bean.CollectReportBean a0) { }

    public void saveRecord(com.veldafen.bean.CollectReportBean a0) { }

    public void saveReport(com.veldafen.bean.CollectReportBean a0) { }

    public void saveUsualLoad(android.content.Context a0) { }

    public void setReportTip(int a0) { }

    public void setTaskTip(int a0) { }

    public void setUploadState(java.lang.String a0, int a1) { }

    public void updateRecordRole(java.lang.String a0, int a1) { }

    public void updateUploadFlag(java.lang.String a0, int a1) { }

    public static class RecordRole {

        public static int CACHE;
        public static int CACHE_TAINSMIT;
        public static int TAINSMIT;
    }
}
