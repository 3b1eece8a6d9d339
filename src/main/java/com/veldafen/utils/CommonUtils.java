package com.veldafen.utils;

public class CommonUtils {

    public static void adjustGridHeight(android.widget.GridView a0, int a1) { }

    public static void adjustGridViewHeight(android.widget.GridView a0, int a1) { }

    public static void adjustListViewHeight(android.widget.ListView a0, boolean a1) { }

    public static void adjustListViewHeight(com.veldafen.ui.XListView a0, int a1) { }

    public static java.lang.String buildFilePath(com.veldafen.utils.CommonUtils.FileType a0, java.lang.String a1) { return null; }

    public static boolean canRecognize(java.lang.String a0, com.veldafen.utils.CommonUtils.PlateType a1) { return false; }

    public static boolean checkFile(java.lang.String a0, int a1) { return false; }

    public static boolean checkIdCardPrefix(java.lang.String a0) { return false; }

    public static boolean checkImageValid(java.lang.String a0, int a1) { return false; }

    public static boolean checkMimeType(java.lang.String a0, int a1) { return false; }

    public static boolean checkRecognizeImage(java.lang.String a0, com.veldafen.utils.CommonUtils.PlateType a1) { return false; }

    public static void clearCookies(android.app.Activity a0) { }

    public static void clearLoginData(android.content.Context a0) { }

    public static void clearWebViewCache(android.webkit.WebView a0) { }

    public static boolean compressImage(android.content.Context a0, java.lang.String a1, int a2) { return false; }

    public static void configWebView(android.webkit.WebView a0) { }

    public static void configureWebView(android.webkit.WebView a0) { }

    public static void copyFile(java.io.File a0, java.lang.String a1) { }

    public static java.lang.String createFile(com.veldafen.utils.CommonUtils.FileType a0, java.lang.String a1) { return null; }

    public static java.lang.String createFilePath(com.veldafen.utils.CommonUtils.FileType a0, java.lang.String a1) { return null; }

    public static void cropImage(android.content.Context a0, android.net.Uri a1, int a2) { }

    public static void debugLog(java.lang.String a0, java.lang.String a1) { }

    public static android.graphics.Bitmap decodeBitmap(android.content.Context a0, java.lang.String a1) { return null; }

    public static android.graphics.Bitmap decodeBitmap(java.lang.String a0) { return null; }

    public static void dip2px(android.content.Context a0, float a1) { }

    public static double distance(com.baidu.mapapi.model.LatLng a0, com.baidu.mapapi.model.LatLng a1) { return 0; }

    public static int dpToPx(android.content.Context a0, float a1) { return 0; }

    public static void fitGridViewHeight(android.widget.GridView a0, int a1) { }

    public static void fitGridViewHeightWithMargin(android.widget.GridView a0, int a1, int a2) { }

    public static void fixListViewHeight(com.veldafen.ui.XListView a0) { }

    public static java.lang.String formatDate(long a0) { return null; }

    public static java.lang.String formatDate(long a0, java.lang.String a1) { return null; }

    public static java.lang.String formatDateTime(java.lang.String a0) { return null; }

    public static java.lang.String formatDateTime(long a0) { return null; }

    public static java.lang.String formatDisplayText(java.lang.String a0) { return null; }

    public static java.lang.String formatDistance(double a0) { return null; }

    public static java.lang.String formatDistance(java.lang.String a0) { return null; }

    public static java.lang.String formatDuration(int a0) { return null; }

    public static java.lang.String formatDuration(long a0) { return null; }

    public static java.lang.String formatFileSize(int a0) { return null; }

    public static java.lang.String formatFileSize(java.lang.String a0) { return null; }

    public static java.lang.String formatName(java.lang.String a0) { return null; }

    public static java.lang.String formatPickerTime(long a0) { return null; }

    public static java.lang.String formatSize(long a0) { return null; }

    public static java.lang.String formatTime(long a0) { return null; }

    public static java.lang.String formatTime(long a0, java.lang.String a1) { return null; }

    public static java.lang.String formatTimestamp(long a0) { return null; }

    public static com.veldafen.bean.TopNewsWrapper fromJson(java.lang.String a0, java.lang.Class a1) { return null; }

    public static java.lang.String getAccount(android.content.Context a0) { return null; }

    public static void getAppVersion(android.content.Context a0) { }

    public static java.lang.String getClueStatusText(int a0) { return null; }

    public static java.lang.String getClueStatusText(java.util.List a0) { return null; }

    public static java.lang.String getCollectTitle(android.app.Service a0, int a1, java.lang.String a2) { return null; }

    public static java.lang.String getCurrentUser(android.content.Context a0) { return null; }

    public static android.util.DisplayMetrics getDisplayMetrics(android.content.Context a0) { return null; }

    public static double getDistance(com.baidu.mapapi.model.LatLng a0, com.baidu.mapapi.model.LatLng a1) { return 0; }

    public static java.lang.String getExamStatusText(android.content.Context a0, int a1) { return null; }

    public java.lang.String getExamStatusText(android.content.Context a0, java.util.List a1) { return null; }

    public static java.lang.String getExecStatusText(android.content.Context a0, java.lang.String a1) { return null; }

    public static java.lang.String getExecStatusText(android.content.Context a0, java.util.List a1) { return null; }

    public static java.lang.String getFilePath(com.veldafen.utils.CommonUtils.FileType a0, java.lang.String a1) { return null; }

    public static int getFileSize(java.lang.String a0) { return 0; }

    public static java.lang.String getFileSuffix(java.lang.String a0) { return null; }

    public static int getFilesSize(java.lang.String a0) { return 0; }

    public static java.lang.String getLocalFilePath(com.veldafen.utils.CommonUtils.FileType a0, java.lang.String a1) { return null; }

    public static com.veldafen.bean.AttachUserResult getLoginUser(android.content.Context a0) { return null; }

    public static java.lang.String getPicUrl(java.lang.String a0) { return null; }

    public static android.util.DisplayMetrics getScreenMetrics(android.content.Context a0) { return null; }

    public static void getSdkVersion() { }

    public static int getTaskStatusColor(android.content.Context a0, java.lang.String a1) { return 0; }

    public static java.lang.String getTaskStatusText(android.content.Context a0, java.lang.String a1) { return null; }

    public static java.lang.String getTrainStatusText(android.content.Context a0, java.util.List a1) { return null; }

    public static com.veldafen.bean.AttachUserResult getUser(android.content.Context a0) { return null; }

    public static java.lang.String getUserAccount(android.content.Context a0) { return null; }

    public static java.lang.String getUserName(android.content.Context a0) { return null; }

    public static java.lang.String getVersionName(android.content.Context a0) { return null; }

    public static void goToLogin(android.content.Context a0, boolean a1) { }

    public static void hideKeyboard(android.content.Context a0, android.widget.EditText a1) { }

    public static void hideSoftInput(android.content.Context a0, android.content.Context a1) { }

    public static void hideSoftInput(android.content.Context a0, android.view.View a1) { }

    public static void initActivity(android.content.Context a0) { }

    public static void initEnvironment(android.content.Context a0) { }

    public static boolean is64BitCpu() { return false; }

    public static boolean isCarNumber(java.lang.String a0) { return false; }

    public static boolean isContentType(java.lang.String a0, int a1) { return false; }

    public static boolean isDigits(java.lang.String a0) { return false; }

    public static boolean isEmail(java.lang.String a0) { return false; }

    public static boolean isEmpty(java.lang.String a0) { return false; }

    public static boolean isEmpty(java.util.List a0) { return false; }

    public static boolean isFileContentType(java.lang.String a0, int a1) { return false; }

    public static boolean isFileOfType(java.lang.String a0, int a1) { return false; }

    public static boolean isFileSizeValid(java.lang.String a0, int a1) { return false; }

    public static boolean isFileType(java.lang.String a0, int a1) { return false; }

    public static boolean isGpsEnabled(android.content.Context a0) { return false; }

    public static boolean isGpsOpen(android.content.Context a0) { return false; }

    public static boolean isIcCardNumber(java.lang.String a0) { return false; }

    public static boolean isIdCard(java.lang.String a0) { return false; }

    public static boolean isIdCardNumber(java.lang.String a0) { return false; }

    public static boolean isLandlineNumber(java.lang.String a0) { return false; }

    public static boolean isMobile(java.lang.String a0) { return false; }

    public static boolean isMobileNumber(java.lang.String a0) { return false; }

    public static boolean isMobilePhone(java.lang.String a0) { return false; }

    public static boolean isNetworkAvailable(android.app.Service a0) { return false; }

    public static boolean isNetworkAvailable(android.content.Context a0) { return false; }

    public static boolean isNetworkConnected(android.content.Context a0) { return false; }

    public static boolean isNumber(java.lang.String a0) { return false; }

    public static boolean isNumeric(java.lang.String a0) { return false; }

    public static boolean isOfflineMapEnabled(android.content.Context a0) { return false; }

    public static boolean isPhone(java.lang.String a0) { return false; }

    public static boolean isPhoneFormatValid(java.lang.String a0) { return false; }

    public static boolean isPhoneNumber(java.lang.String a0) { return false; }

    public static boolean isRecognizable(java.lang.String a0, com.veldafen.utils.CommonUtils.PlateType a1) { return false; }

    public static boolean isSdCardAvailable() { return false; }

    public static boolean isSdcardAvailable() { return false; }

    public static boolean isUrl(java.lang.String a0) { return false; }

    public static boolean isValidCarNum(java.lang.String a0) { return false; }

    public static boolean isValidFile(java.lang.String a0, int a1) { return false; }

    public static boolean isValidIdCard(java.lang.String a0) { return false; }

    public static boolean isValidImage(java.lang.String a0, com.veldafen.utils.CommonUtils.PlateType a1) { return false; }

    public static boolean isValidImage(java.lang.String a0, int a1) { return false; }

    public static boolean isValidPassword(java.lang.String a0) { return false; }

    public static boolean isValidPhone(java.lang.String a0) { return false; }

    public static boolean isValidPlate(java.lang.String a0) { return false; }

    public static boolean isValidPwd(java.lang.String a0) { return false; }

    public static boolean isValidUrl(java.lang.String a0) { return false; }

    public static boolean isWifiConnected(android.content.Context a0) { return false; }

    public static boolean isWithinDistance(com.baidu.mapapi.model.LatLng a0, com.baidu.mapapi.model.LatLng a1, int a2) { return false; }

    public static boolean isWithinRange(com.baidu.mapapi.model.LatLng a0, com.baidu.mapapi.model.LatLng a1, int a2) { return false; }

    public static boolean isXiamenCity(android.content.Context a0) { return false; }

    public java.lang.String join(java.util.ArrayList a0, java.lang.Object a1) { return null; }

    public static java.lang.String join(java.util.ArrayList a0, java.lang.String a1) { return null; }

    public static void log(java.lang.String a0, java.lang.String a1) { }

    public static void logD(java.lang.String a0, java.lang.String a1) { }

    public static void logDebug(java.lang.String a0, java.lang.String a1) { }

    public static void logE(java.lang.String a0, java.lang.String a1) { }

    public static void logError(java.lang.String a0, java.lang.String a1) { }

    public static void logException(java.lang.String a0, java.lang.Exception a1) { }

    public static void logI(java.lang.String a0, java.lang.String a1) { }

    public static void logInfo(java.lang.String a0, java.lang.String a1) { }

    public static void logMessage(java.lang.String a0, java.lang.String a1) { }

    public static boolean matchesFileType(java.lang.String a0, int a1) { return false; }

    public static void navigateBack(android.content.Context a0, boolean a1) { }

    public static java.lang.String nullToDash(java.lang.String a0) { return null; }

    public static void openAudio(android.content.Context a0, java.lang.String a1) { }

    public static void openFile(android.content.Context a0, java.lang.String a1) { }

    public static void openFile(android.content.Context a0, java.lang.String a1, java.lang.String a2) { }

    public static void openFileByType(android.content.Context a0, java.lang.String a1, java.lang.String a2) { }

    public static void openGpsSettings(android.content.Context a0) { }

    public static void openImage(android.content.Context a0, java.lang.String a1) { }

    public static void openLocalImage(android.content.Context a0, java.lang.String a1) { }

    public static void openNetworkSettings(android.content.Context a0) { }

    public static void openRecord(android.content.Context a0, java.lang.String a1) { }

    public static void openUrl(android.content.Context a0, java.lang.String a1) { }

    public static void openVideo(android.content.Context a0, java.lang.String a1) { }

    public static void openVoice(android.content.Context a0, java.lang.String a1) { }

    public static void packageVerCode(android.content.Context a0) { }

    public static void parseDateTime(java.lang.String a0) { }

    public static long parseTime(java.lang.String a0, java.lang.String a1) { return 0; }

    public static void playAudio(android.content.Context a0, java.lang.String a1) { }

    public static void playVideo(android.content.Context a0, java.lang.String a1) { }

    public static void prepareExit(android.content.Context a0, boolean a1) { }

    public static void prepareWebUrl(android.content.Context a0, java.lang.String a1) { }

    public static void previewLocalImage(android.content.Context a0, java.lang.String a1) { }

    public static void quitApp(android.content.Context a0, boolean a1) { }

    public static java.lang.String readAssetFile(android.content.Context a0, java.lang.String a1) { return null; }

    public static java.lang.String readFile(android.content.Context a0, java.lang.String a1) { return null; }

    public static java.lang.String readFile(java.lang.String a0) { return null; }

    public static java.lang.String readTextFile(android.content.Context a0, java.lang.String a1) { return null; }

    public static void recycleImage(android.widget.ImageView a0) { }

    public static void recycleImageView(android.widget.ImageView a0) { }

    public static void relayoutGrid(android.widget.GridView a0, int a1) { }

    public static void releaseImage(android.widget.ImageView a0) { }

    public static void releaseImageView(android.widget.ImageView a0) { }

    public static void resizeGridView(android.widget.GridView a0, int a1) { }

    public static void resizeGridViewWithSpacing(android.widget.GridView a0, int a1, int a2) { }

    public static boolean saveBitmap(android.graphics.Bitmap a0, java.lang.String a1) { return false; }

    public static void saveBytes(byte[] a0, java.lang.String a1) { }

    public static void saveBytesToFile(byte[] a0, java.lang.String a1) { }

    public static void scrollToBottom(android.widget.GridView a0, int a1) { }

    public static void scrollToBottom(com.veldafen.ui.XListView a0) { }

    public static void setCookies(android.content.Context a0, java.lang.String a1) { }

    public static void setExecStatus(android.content.Context a0, java.util.List a1, android.widget.TextView a2) { }

    public static void setGridColumns(android.widget.GridView a0, int a1) { }

    public static void setGridColumns(android.widget.GridView a0, int a1, int a2) { }

    public static void setGridViewHeight(android.widget.GridView a0, int a1) { }

    public static void setGridViewHeightWithSpacing(android.widget.GridView a0, int a1, int a2) { }

    public static void setListViewHeight(com.veldafen.ui.XListView a0) { }

    public static void setLoginState(android.content.Context a0, boolean a1) { }

    public static void setLoginStatus(android.content.Context a0, boolean a1) { }

    public static void setPolicyRejected(android.content.Context a0, boolean a1) { }

    public static void setStatusStyle(android.content.Context a0, java.lang.String a1, android.widget.TextView a2) { }

    public static void setWebCookies(android.content.Context a0, java.lang.String a1) { }

    public static void showExecStatus(android.content.Context a0, java.lang.String a1, android.widget.TextView a2) { }

    public static void showImage(android.content.Context a0, java.lang.String a1) { }

    public static java.util.ArrayList<java.lang.String> split(java.lang.String a0, java.lang.String a1) { return null; }

    public void split(java.util.List a0, java.lang.String a1) { }

    public static java.util.ArrayList<java.lang.String> splitToList(java.lang.String a0, java.lang.String a1) { return null; }

    public static java.util.ArrayList<java.lang.String> splitToList(java.util.List a0, java.lang.String a1) { return null; }

    public static void startTask(android.content.Context a0, int a1) { }

    public static void syncCookie(android.content.Context a0, java.lang.String a1) { }

    public static void syncCookies(android.content.Context a0, java.lang.String a1) { }

    public static void syncServerTime(android.content.Context a0) { }

    public static java.lang.String toDisplayText(java.lang.String a0) { return null; }

    public static java.lang.String toJson(com.veldafen.bean.IllegalReportBean a0) { return null; }

    public static java.lang.String toJson(com.veldafen.bean.NoticeBean a0) { return null; }

    public static java.lang.String toJson(com.veldafen.bean.TopNewsBean a0) { return null; }

    public static void toList(java.lang.String[] a0) { }

    public static void updateTaskStatus(android.content.Context a0, int a1) { }

    public static void viewImage(android.content.Context a0, java.lang.String a1) { }

    public static void viewVideo(android.content.Context a0, java.lang.String a1) { }

    public static enum FileCategory {

        GUARD_FILE, HTTP_FILE, LOCAL_FILE;
    }

    public static enum FileType {

        IMAGE, THUMBNAIL, RECOGNIZE, TEMP, CACHE;
    }

    public static enum PlateType {

        CAR, IDCARD;
    }
}
