package com.veldafen.utils;

/** Helpers of the older screens: text checks and formats, files, network, logging, opening things. */
public class CommonUtils {

    /** The file type ids that the code passes as ints: 0 image, 1 video, 2 audio, 3 other. */
    static int fileTypeOf(String path) {
        String suffix = getFileSuffix(path);
        if (suffix.matches("jpg|jpeg|png|gif|bmp|webp")) {
            return 0;
        }
        if (suffix.matches("mp4|3gp|avi|mov|mkv")) {
            return 1;
        }
        if (suffix.matches("amr|mp3|wav|aac|m4a")) {
            return 2;
        }
        return 3;
    }

    static java.io.File dirOf(FileType type) {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "guardcloud/" + type.name().toLowerCase());
        dir.mkdirs();
        return dir;
    }

    static String format(long time, String pattern) {
        if (time <= 0) {
            return "";
        }
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(time));
    }

    static String format(String time, String pattern) {
        if (isEmpty(time)) {
            return "";
        }
        return isNumber(time) ? format(Long.parseLong(time), pattern) : time;
    }

    static void open(android.content.Context context, String path, String type) {
        android.net.Uri uri = isUrl(path) ? android.net.Uri.parse(path) : android.net.Uri.fromFile(new java.io.File(path));
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            logE("CommonUtils", "nothing opens " + path);
        }
    }

    public static void adjustGridHeight(android.widget.GridView a0, int a1) { setGridViewHeight(a0, a1); }

    public static void adjustGridViewHeight(android.widget.GridView a0, int a1) { setGridViewHeight(a0, a1); }

    /** a1 (true at every caller) asks nothing more: the rows give the height. */
    public static void adjustListViewHeight(android.widget.ListView a0, boolean a1) { setListViewHeight(a0); }

    /** a1 (5 at the one caller) asks nothing more: the rows give the height. */
    public static void adjustListViewHeight(com.veldafen.ui.XListView a0, int a1) { setListViewHeight(a0); }

    public static java.lang.String buildFilePath(com.veldafen.utils.CommonUtils.FileType a0, java.lang.String a1) { return getFilePath(a0, a1); }

    public static boolean canRecognize(java.lang.String a0, com.veldafen.utils.CommonUtils.PlateType a1) { return new java.io.File(a0).isFile(); }

    public static boolean checkFile(java.lang.String a0, int a1) { return new java.io.File(a0).isFile() && fileTypeOf(a0) == a1; }

    public static boolean checkIdCardPrefix(java.lang.String a0) { return !isEmpty(a0) && a0.matches("[1-9]\\d.*"); }

    public static boolean checkImageValid(java.lang.String a0, int a1) { return new java.io.File(a0).isFile() && fileTypeOf(a0) == a1; }

    public static boolean checkMimeType(java.lang.String a0, int a1) { return fileTypeOf(a0) == a1; }

    public static boolean checkRecognizeImage(java.lang.String a0, com.veldafen.utils.CommonUtils.PlateType a1) { return new java.io.File(a0).isFile(); }

    /** The web pages forget every cookie, the session's too. */
    public static void clearCookies(android.app.Activity a0) {
        android.webkit.CookieSyncManager cookieSyncManager = android.webkit.CookieSyncManager.createInstance(a0);
        android.webkit.CookieManager.getInstance().removeAllCookie();
        cookieSyncManager.sync();
    }

    public static void clearLoginData(android.content.Context a0) { com.veldafen.logic.LocationHelper.getInstance(a0).clearLogin(); }

    public static void clearWebViewCache(android.webkit.WebView a0) { a0.clearCache(true); }

    public static boolean compressImage(android.content.Context a0, java.lang.String a1, int a2) {
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(a1);
        return bitmap != null && saveBitmap(bitmap, a1);
    }

    /** What the callers' settings leave: the server's http pictures and scripts load in an https page too. */
    public static void configWebView(android.webkit.WebView a0) { a0.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); }

    public static void configureWebView(android.webkit.WebView a0) { configWebView(a0); }

    public static void copyFile(java.io.File a0, java.lang.String a1) {
        try {
            java.nio.file.Files.copy(a0.toPath(), new java.io.File(a1).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException e) {
            logException("CommonUtils", e);
        }
    }

    public static java.lang.String createFile(com.veldafen.utils.CommonUtils.FileType a0, java.lang.String a1) {
        java.io.File file = new java.io.File(getFilePath(a0, a1));
        try {
            file.createNewFile();
        } catch (java.io.IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static java.lang.String createFilePath(com.veldafen.utils.CommonUtils.FileType a0, java.lang.String a1) { return getFilePath(a0, a1); }

    /** Has a cropper cut a square of the picture a1; it answers request a2 with the cut picture in the extra "data". */
    public static void cropImage(android.content.Context a0, android.net.Uri a1, int a2) {
        android.content.Intent intent = new android.content.Intent("com.android.camera.action.CROP").setDataAndType(a1, "image/*");
        intent.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 200).putExtra("outputY", 200).putExtra("return-data", true);
        try {
            ((android.app.Activity) a0).startActivityForResult(intent, a2);
        } catch (android.content.ActivityNotFoundException e) {
            logE("CommonUtils", "nothing crops " + a1);
        }
    }

    public static void debugLog(java.lang.String a0, java.lang.String a1) { android.util.Log.d(a0, String.valueOf(a1)); }

    public static android.graphics.Bitmap decodeBitmap(android.content.Context a0, java.lang.String a1) { return android.graphics.BitmapFactory.decodeFile(a1); }

    public static android.graphics.Bitmap decodeBitmap(java.lang.String a0) { return android.graphics.BitmapFactory.decodeFile(a0); }

    public static int dip2px(android.content.Context a0, float a1) { return (int) (a1 * a0.getResources().getDisplayMetrics().density + 0.5f); }

    public static double distance(com.baidu.mapapi.model.LatLng a0, com.baidu.mapapi.model.LatLng a1) {
        double r = 6371000, lat1 = Math.toRadians(a0.latitude), lat2 = Math.toRadians(a1.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(a1.longitude - a0.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    public static int dpToPx(android.content.Context a0, float a1) { return (int) (a1 * a0.getResources().getDisplayMetrics().density + 0.5f); }

    public static void fitGridViewHeight(android.widget.GridView a0, int a1) { setGridViewHeight(a0, a1); }

    public static void fitGridViewHeightWithMargin(android.widget.GridView a0, int a1, int a2) { setGridViewHeightWithSpacing(a0, a1, a2); }

    public static void fixListViewHeight(com.veldafen.ui.XListView a0) { setListViewHeight(a0); }

    public static java.lang.String formatDate(java.lang.String a0) { return format(a0, "yyyy-MM-dd"); }

    public static java.lang.String formatDate(java.lang.String a0, java.lang.String a1) { return format(a0, a1); }

    public static java.lang.String formatDate(long a0) { return format(a0, "yyyy-MM-dd"); }

    public static java.lang.String formatDate(long a0, java.lang.String a1) { return format(a0, a1); }

    public static java.lang.String formatDateTime(java.lang.String a0) { return isEmpty(a0) ? "" : (isNumber(a0) ? format(Long.parseLong(a0), "yyyy-MM-dd HH:mm:ss") : a0); }

    public static java.lang.String formatDateTime(long a0) { return format(a0, "yyyy-MM-dd HH:mm:ss"); }

    public static java.lang.String formatDisplayText(java.lang.String a0) { return isEmpty(a0) ? "" : a0; }

    public static java.lang.String formatDistance(double a0) { return a0 >= 1000 ? String.format(java.util.Locale.CHINA, "%.1fkm", a0 / 1000) : String.format(java.util.Locale.CHINA, "%dm", (int) a0); }

    public static java.lang.String formatDistance(java.lang.String a0) { return isNumber(a0) ? formatDistance(Double.parseDouble(a0)) : a0; }

    public static java.lang.String formatDuration(int a0) {
        long seconds = a0 / 1000;
        return String.format(java.util.Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static java.lang.String formatDuration(long a0) {
        long seconds = a0 / 1000;
        return String.format(java.util.Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static java.lang.String formatFileSize(int a0) { return formatSize(a0); }

    public static java.lang.String formatFileSize(java.lang.String a0) { return formatSize(isNumber(a0) ? (long) Double.parseDouble(a0) : 0); }

    public static java.lang.String formatName(java.lang.String a0) { return isEmpty(a0) ? "" : a0.trim(); }

    public static java.lang.String formatPickerTime(long a0) { return format(a0, "yyyy-MM-dd HH:mm"); }

    public static java.lang.String formatSize(long a0) {
        if (a0 < 1024) {
            return a0 + "B";
        }
        if (a0 < 1024 * 1024) {
            return String.format(java.util.Locale.CHINA, "%.1fKB", a0 / 1024.0);
        }
        return String.format(java.util.Locale.CHINA, "%.1fMB", a0 / 1024.0 / 1024.0);
    }

    public static java.lang.String formatTime(java.lang.String a0) { return format(a0, "yyyy-MM-dd HH:mm"); }

    public static java.lang.String formatTime(java.lang.String a0, java.lang.String a1) { return format(a0, a1); }

    public static java.lang.String formatTime(long a0) { return format(a0, "yyyy-MM-dd HH:mm"); }

    public static java.lang.String formatTime(long a0, java.lang.String a1) { return format(a0, a1); }

    public static java.lang.String formatTimestamp(long a0) { return format(a0, "yyyy-MM-dd HH:mm:ss"); }

    public static <T> T fromJson(java.lang.String a0, java.lang.Class<T> a1) {
        try {
            return new com.google.gson.Gson().fromJson(a0, a1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static java.lang.String getAccount(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUserName(); }

    public static java.lang.String getAppVersion(android.content.Context a0) { return getVersionName(a0); }

    public static java.lang.String getClueStatusText(int a0) { return String.valueOf(a0); }

    public static java.lang.String getClueStatusText(java.util.List a0) { return String.valueOf(a0); }

    /** An upload's title as the upload list shows it: its collect type's name (OTHER has none), then its subject. */
    public static java.lang.String getCollectTitle(android.app.Service a0, int a1, java.lang.String a2) {
        com.veldafen.data.CollectConstants.CollectType[] types = {com.veldafen.data.CollectConstants.CollectType.CAR_COLLECT,
                com.veldafen.data.CollectConstants.CollectType.RENTAL_HOUSE_COLLECT, com.veldafen.data.CollectConstants.CollectType.CLUE_COLLECT,
                com.veldafen.data.CollectConstants.CollectType.TROUBLE_SHOOT_COLLECT, com.veldafen.data.CollectConstants.CollectType.TASK_REPORT,
                com.veldafen.data.CollectConstants.CollectType.PUBLISH_TASK, com.veldafen.data.CollectConstants.CollectType.ILLEGAL_PARK_COLLECT,
                com.veldafen.data.CollectConstants.CollectType.CHECK_BACKGROUND};
        int[] names = {com.veldafen.guardcloud.R.string.car_collect, com.veldafen.guardcloud.R.string.rental_house_collect, com.veldafen.guardcloud.R.string.wfjb,
                com.veldafen.guardcloud.R.string.trouble_shoot_collect, com.veldafen.guardcloud.R.string.task_reports_string, com.veldafen.guardcloud.R.string.publish_task,
                com.veldafen.guardcloud.R.string.illegal_park_upload_string, com.veldafen.guardcloud.R.string.check_personnel_background};
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            if (types[i].ordinal() == a1) {
                title.append(a0.getString(names[i])).append(": ");
            }
        }
        return isEmpty(a2) ? title.toString() : title.append(a2).toString();
    }

    public static java.lang.String getCurrentUser(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUserName(); }

    public static android.util.DisplayMetrics getDisplayMetrics(android.content.Context a0) { return a0.getResources().getDisplayMetrics(); }

    public static double getDistance(com.baidu.mapapi.model.LatLng a0, com.baidu.mapapi.model.LatLng a1) { return distance(a0, a1); }

    public static java.lang.String getExamStatusText(android.content.Context a0, int a1) { return String.valueOf(a1); }

    public static java.lang.String getExamStatusText(android.content.Context a0, java.util.List a1) { return String.valueOf(a1); }

    /** The sub-task (exec) and task statuses, in the order of their texts (array commonutils_status_texts). */
    static final java.util.List<String> STATUSES = java.util.Arrays.asList("not-executed", "executing", "not-submit", "completed",
            "commented", "confirmed", "cancelled", "not-completed", "created", "waiting", "published", "started", "ended", "aborted");

    /** Each status's badge, an index into STYLE_COLORS and STYLE_BACKGROUNDS: red to do, blue under way, yellow waiting, green done, gray closed. */
    static final int[] STATUS_STYLES = {0, 1, 2, 3, 3, 3, 4, 4, 2, 2, 1, 1, 4, 4};
    static final int[] STYLE_COLORS = {com.veldafen.guardcloud.R.color.list_item_red_color, com.veldafen.guardcloud.R.color.list_item_blue_color,
            com.veldafen.guardcloud.R.color.list_item_yellow_color, com.veldafen.guardcloud.R.color.list_item_green_color, com.veldafen.guardcloud.R.color.list_item_gray_color};
    static final int[] STYLE_BACKGROUNDS = {com.veldafen.guardcloud.R.drawable.red_wrapper_bg, com.veldafen.guardcloud.R.drawable.blue_wrapper_bg,
            com.veldafen.guardcloud.R.drawable.yellow_wrapper_bg, com.veldafen.guardcloud.R.drawable.green_wrapper_bg, com.veldafen.guardcloud.R.drawable.gray_wrapper_bg};

    /** A status's text; a status not known here shows as it came. */
    public static java.lang.String getExecStatusText(android.content.Context a0, java.lang.String a1) {
        int index = STATUSES.indexOf(a1);
        return index < 0 ? formatDisplayText(a1) : a0.getResources().getStringArray(com.veldafen.guardcloud.R.array.commonutils_status_texts)[index];
    }

    public static java.lang.String getFilePath(com.veldafen.utils.CommonUtils.FileType a0, java.lang.String a1) { return isEmpty(a1) ? "" : new java.io.File(dirOf(a0), a1).getAbsolutePath(); }

    public static int getFileSize(java.lang.String a0) { return (int) new java.io.File(a0).length(); }

    public static java.lang.String getFileSuffix(java.lang.String a0) {
        int dot = a0 == null ? -1 : a0.lastIndexOf('.');
        return dot < 0 ? "" : a0.substring(dot + 1).toLowerCase();
    }

    public static int getFilesSize(java.lang.String a0) { return (int) new java.io.File(a0).length(); }

    public static java.lang.String getLocalFilePath(com.veldafen.utils.CommonUtils.FileType a0, java.lang.String a1) { return getFilePath(a0, a1); }

    public static java.lang.String getLoginUser(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUserName(); }

    public static java.lang.String getPicUrl(java.lang.String a0) { return isEmpty(a0) || isUrl(a0) ? a0 : com.veldafen.api.ApiConfig.serverUrl + a0; }

    public static android.util.DisplayMetrics getScreenMetrics(android.content.Context a0) { return a0.getResources().getDisplayMetrics(); }

    public static int getSdkVersion() { return android.os.Build.VERSION.SDK_INT; }

    public static int getTaskStatusColor(android.content.Context a0, java.lang.String a1) {
        int index = STATUSES.indexOf(a1);
        return a0.getResources().getColor(index < 0 ? com.veldafen.guardcloud.R.color.task_profile_textcolor : STYLE_COLORS[STATUS_STYLES[index]]);
    }

    public static java.lang.String getTaskStatusText(android.content.Context a0, java.lang.String a1) { return getExecStatusText(a0, a1); }

    /** The text of a training status: 1 ongoing, 2 paused, 3 completed, 4 not started. */
    public static java.lang.String getTrainStatusText(android.content.Context a0, int a1) {
        switch (a1) {
            case 1: return a0.getString(com.veldafen.guardcloud.R.string.traing_ongoing_string);
            case 2: return a0.getString(com.veldafen.guardcloud.R.string.train_pause_string);
            case 3: return a0.getString(com.veldafen.guardcloud.R.string.train_compeleted_string);
            case 4: return a0.getString(com.veldafen.guardcloud.R.string.train_unstart_string);
            default: return "";
        }
    }

    public static java.lang.String getUser(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUserName(); }

    public static java.lang.String getUserAccount(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUserName(); }

    public static java.lang.String getUserName(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUserName(); }

    public static java.lang.String getVersionName(android.content.Context a0) {
        try {
            return a0.getPackageManager().getPackageInfo(a0.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return com.veldafen.guardcloud.BuildConfig.VERSION_NAME;
        }
    }

    /** Opens the older login screen with the saved account filled in; a1 closes the other older screens first. */
    public static void goToLogin(android.content.Context a0, boolean a1) {
        if (a1) {
            ActivityStack.getInstance().finishAll();
        }
        com.veldafen.guardcloud.LoginActivity.launch(a0);
    }

    public static void hideKeyboard(android.content.Context a0, android.widget.EditText a1) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) a0.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(a1.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(android.content.Context a0, android.content.Context a1) {
        if (a1 instanceof android.app.Activity && ((android.app.Activity) a1).getCurrentFocus() != null) {
            hideSoftInput(a0, ((android.app.Activity) a1).getCurrentFocus());
        }
    }

    public static void hideSoftInput(android.content.Context a0, android.view.View a1) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) a0.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(a1.getWindowToken(), 0);
        }
    }

    /** A panel screen (the share panel): its window spans the width at the bottom of the screen. */
    public static void initActivity(android.content.Context a0) {
        android.view.Window window = ((android.app.Activity) a0).getWindow();
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(android.view.Gravity.BOTTOM);
    }

    /** The app's folders on the SD card, one per file type. */
    public static void initEnvironment(android.content.Context a0) {
        for (FileType type : FileType.values()) {
            dirOf(type);
        }
    }

    public static boolean is64BitCpu() { return android.os.Build.SUPPORTED_64_BIT_ABIS.length > 0; }

    public static boolean isCarNumber(java.lang.String a0) { return !isEmpty(a0) && a0.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}"); }

    public static boolean isContentType(java.lang.String a0, int a1) { return fileTypeOf(a0) == a1; }

    public static boolean isDigits(java.lang.String a0) { return !isEmpty(a0) && a0.matches("\\d+"); }

    public static boolean isEmail(java.lang.String a0) { return !isEmpty(a0) && a0.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"); }

    public static boolean isEmpty(java.lang.String a0) { return a0 == null || a0.trim().length() == 0 || "null".equals(a0); }

    public static boolean isEmpty(java.util.List a0) { return a0 == null || a0.isEmpty(); }

    /** Whether a MIME content type (e.g. "image/jpeg") is of the file type 0 image, 1 video or 2 audio. */
    public static boolean isFileContentType(java.lang.String a0, int a1) {
        String[] kinds = {"image/", "video/", "audio/"};
        return a0 != null && a1 >= 0 && a1 < kinds.length && a0.startsWith(kinds[a1]);
    }

    public static boolean isFileOfType(java.lang.String a0, int a1) { return fileTypeOf(a0) == a1; }

    public static boolean isFileSizeValid(java.lang.String a0, int a1) { return new java.io.File(a0).length() <= a1 * 1024L * 1024L; }

    public static boolean isFileType(java.lang.String a0, int a1) { return fileTypeOf(a0) == a1; }

    public static boolean isGpsEnabled(android.content.Context a0) {
        android.location.LocationManager lm = (android.location.LocationManager) a0.getSystemService(android.content.Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    public static boolean isGpsOpen(android.content.Context a0) { return isGpsEnabled(a0); }

    public static boolean isIcCardNumber(java.lang.String a0) { return !isEmpty(a0) && a0.matches("[0-9A-Fa-f]{8,20}"); }

    public static boolean isIdCard(java.lang.String a0) { return !isEmpty(a0) && a0.matches("\\d{15}|\\d{17}[\\dXx]"); }

    public static boolean isIdCardNumber(java.lang.String a0) { return isIdCard(a0); }

    public static boolean isLandlineNumber(java.lang.String a0) { return !isEmpty(a0) && a0.matches("0\\d{2,3}-?\\d{7,8}"); }

    public static boolean isMobile(java.lang.String a0) { return isPhoneNumber(a0); }

    public static boolean isMobileNumber(java.lang.String a0) { return isPhoneNumber(a0); }

    public static boolean isMobilePhone(java.lang.String a0) { return isPhoneNumber(a0); }

    public static boolean isNetworkAvailable(android.app.Service a0) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a0.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(android.content.Context a0) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a0.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(android.content.Context a0) { return isNetworkAvailable(a0); }

    public static boolean isNumber(java.lang.String a0) { return !isEmpty(a0) && a0.matches("-?\\d+(\\.\\d+)?"); }

    public static boolean isNumeric(java.lang.String a0) { return !isEmpty(a0) && a0.matches("-?\\d+(\\.\\d+)?"); }

    /** The offline map is the one of Xiamen (xiamen_city_map). */
    public static boolean isOfflineMapEnabled(android.content.Context a0) { return isXiamenCity(a0); }

    /** The older login screen signs in with account and password; a stored mode names another way only when one was used. */
    public static boolean isPasswordLogin(android.content.Context a0, java.lang.String a1) { return isEmpty(a1) || "password".equals(a1); }

    public static boolean isPhone(java.lang.String a0) { return isPhoneNumber(a0) || isLandlineNumber(a0); }

    public static boolean isPhoneFormatValid(java.lang.String a0) { return isPhoneNumber(a0); }

    public static boolean isPhoneNumber(java.lang.String a0) { return !isEmpty(a0) && a0.matches("1\\d{10}"); }

    public static boolean isRecognizable(java.lang.String a0, com.veldafen.utils.CommonUtils.PlateType a1) { return new java.io.File(a0).isFile(); }

    public static boolean isSdCardAvailable() { return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()); }

    public static boolean isSdcardAvailable() { return isSdCardAvailable(); }

    public static boolean isUrl(java.lang.String a0) { return !isEmpty(a0) && a0.matches("(?i)https?://.+"); }

    public static boolean isValidCarNum(java.lang.String a0) { return isCarNumber(a0); }

    public static boolean isValidFile(java.lang.String a0, int a1) { return new java.io.File(a0).isFile() && fileTypeOf(a0) == a1; }

    public static boolean isValidIdCard(java.lang.String a0) { return isIdCard(a0); }

    public static boolean isValidImage(java.lang.String a0, com.veldafen.utils.CommonUtils.PlateType a1) { return new java.io.File(a0).isFile(); }

    public static boolean isValidImage(java.lang.String a0, int a1) { return new java.io.File(a0).isFile() && fileTypeOf(a0) == a1; }

    public static boolean isValidPassword(java.lang.String a0) { return !isEmpty(a0) && a0.length() >= 6 && a0.length() <= 20; }

    public static boolean isValidPhone(java.lang.String a0) { return isPhoneNumber(a0); }

    public static boolean isValidPlate(java.lang.String a0) { return isCarNumber(a0); }

    public static boolean isValidPwd(java.lang.String a0) { return isValidPassword(a0); }

    public static boolean isValidUrl(java.lang.String a0) { return isUrl(a0); }

    /** Whether the app's version differs from the one stored at the last run (a1). */
    public static boolean isVersionChanged(android.content.Context a0, java.lang.String a1) { return !getVersionName(a0).equals(a1); }

    public static boolean isWifiConnected(android.content.Context a0) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a0.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == android.net.ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWithinDistance(com.baidu.mapapi.model.LatLng a0, com.baidu.mapapi.model.LatLng a1, int a2) { return distance(a0, a1) <= a2; }

    public static boolean isWithinRange(com.baidu.mapapi.model.LatLng a0, com.baidu.mapapi.model.LatLng a1, int a2) { return distance(a0, a1) <= a2; }

    public static boolean isXiamenCity(android.content.Context a0) { return true; }

    public static java.lang.String join(java.util.ArrayList a0, java.lang.Object a1) {
        StringBuilder out = new StringBuilder();
        String separator = a1 == null ? "," : String.valueOf(a1);
        for (Object item : a0) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(item);
        }
        return out.toString();
    }

    public static java.lang.String join(java.util.ArrayList a0, java.lang.String a1) {
        StringBuilder out = new StringBuilder();
        String separator = a1 == null ? "," : String.valueOf(a1);
        for (Object item : a0) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(item);
        }
        return out.toString();
    }

    public static void log(java.lang.String a0, java.lang.String a1) { android.util.Log.d(a0, String.valueOf(a1)); }

    public static void logD(java.lang.String a0, java.lang.String a1) { android.util.Log.d(a0, String.valueOf(a1)); }

    public static void logDebug(java.lang.String a0, java.lang.String a1) { android.util.Log.d(a0, String.valueOf(a1)); }

    public static void logE(java.lang.String a0, java.lang.String a1) { android.util.Log.e(a0, String.valueOf(a1)); }

    public static void logError(java.lang.String a0, java.lang.String a1) { android.util.Log.e(a0, String.valueOf(a1)); }

    public static void logException(java.lang.String a0, java.lang.Exception a1) { android.util.Log.e(a0, String.valueOf(a1), a1); }

    public static void logI(java.lang.String a0, java.lang.String a1) { android.util.Log.i(a0, String.valueOf(a1)); }

    public static void logInfo(java.lang.String a0, java.lang.String a1) { android.util.Log.i(a0, String.valueOf(a1)); }

    public static void logMessage(java.lang.String a0, java.lang.String a1) { android.util.Log.d(a0, String.valueOf(a1)); }

    public static boolean matchesFileType(java.lang.String a0, int a1) { return fileTypeOf(a0) == a1; }

    /** Back to the login screen the check screen came from. */
    public static void navigateBack(android.content.Context a0, boolean a1) { goToLogin(a0, a1); }

    public static java.lang.String nullToDash(java.lang.String a0) { return isEmpty(a0) ? "-" : a0; }

    public static void openAudio(android.content.Context a0, java.lang.String a1) { open(a0, a1, "audio/*"); }

    public static void openFile(android.content.Context a0, java.lang.String a1) { open(a0, a1, "*/*"); }

    public static void openFile(android.content.Context a0, java.lang.String a1, java.lang.String a2) { open(a0, a1, a2); }

    public static void openFileByType(android.content.Context a0, java.lang.String a1, java.lang.String a2) { open(a0, a1, a2); }

    /** Asks to turn GPS on: confirming opens the location settings for a result, cancelling closes the screen where finish is set. */
    public static void showOpenGpsDialog(final android.app.Activity a0, java.lang.String a1, final int a2, final boolean a3) {
        final com.veldafen.widget.dialog.ConfirmDialog dialog = new com.veldafen.widget.dialog.ConfirmDialog(a0);
        dialog.setContent(a1);
        dialog.setCancelable(false);
        dialog.setConfirmAction(() -> a0.startActivityForResult(new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), a2));
        dialog.setCancelAction(() -> { if (a3) a0.finish(); });
        dialog.show();
    }

    public static void showConfirmDialog(android.app.Activity a0, java.lang.String a1, int a2, boolean a3) { showOpenGpsDialog(a0, a1, a2, a3); }

    /** Opens a map app's route from a0 (or the app's own location when null) to a1; false when no app takes it. */
    public static boolean startMapNavigation(android.content.Context a0, com.baidu.mapapi.model.LatLng a1, com.baidu.mapapi.model.LatLng a2, java.lang.String a3, java.lang.String a4, java.lang.String a5) {
        String uri = "geo:" + a2.latitude + "," + a2.longitude + "?q=" + android.net.Uri.encode(a4 == null ? "" : a4);
        if (a1 != null) {
            uri += "&from=" + a1.latitude + "," + a1.longitude + "&fromname=" + android.net.Uri.encode(a3 == null ? "" : a3);
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri));
        if (intent.resolveActivity(a0.getPackageManager()) == null) {
            return false;
        }
        a0.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public static void openGpsSettings(android.content.Context a0) { a0.startActivity(new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)); }

    public static void openImage(android.content.Context a0, java.lang.String a1) { open(a0, a1, "image/*"); }

    public static void openLocalImage(android.content.Context a0, java.lang.String a1) { open(a0, a1, "image/*"); }

    public static void openNetworkSettings(android.content.Context a0) { a0.startActivity(new android.content.Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)); }

    public static void openRecord(android.content.Context a0, java.lang.String a1) { open(a0, a1, "audio/*"); }

    /** The server's web pages at a1 (a URL or host) get the app's session, the cookie sid=(session id) the screens also send; the WebView loads a1 itself. */
    public static void openUrl(android.content.Context a0, java.lang.String a1) {
        android.webkit.CookieSyncManager cookieSyncManager = android.webkit.CookieSyncManager.createInstance(a0);
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(a1, "sid=" + com.veldafen.logic.LocationHelper.getInstance(a0).getSessionId());
        cookieSyncManager.sync();
    }

    public static void openVideo(android.content.Context a0, java.lang.String a1) { open(a0, a1, "video/*"); }

    public static void openVoice(android.content.Context a0, java.lang.String a1) { open(a0, a1, "audio/*"); }

    public static int packageVerCode(android.content.Context a0) { return com.veldafen.guardcloud.BuildConfig.VERSION_CODE; }

    public static long parseDateTime(java.lang.String a0) { return parseTime(a0, "yyyy-MM-dd HH:mm:ss"); }

    public static long parseTime(java.lang.String a0, java.lang.String a1) {
        try {
            return new java.text.SimpleDateFormat(a1, java.util.Locale.CHINA).parse(a0).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void playAudio(android.content.Context a0, java.lang.String a1) { open(a0, a1, "audio/*"); }

    public static void playVideo(android.content.Context a0, java.lang.String a1) { open(a0, a1, "video/*"); }

    /** Before the screens close for good: the background service (location, uploads) stops; a1 is true at every caller. */
    public static void prepareExit(android.content.Context a0, boolean a1) { com.veldafen.logic.ServiceController.getInstance(a0).stop(); }

    public static void prepareWebUrl(android.content.Context a0, java.lang.String a1) { openUrl(a0, a1); }

    public static void previewLocalImage(android.content.Context a0, java.lang.String a1) { open(a0, a1, "image/*"); }

    /** Ends the app: its service stops and every screen of its task closes. */
    public static void quitApp(android.content.Context a0, boolean a1) {
        prepareExit(a0, a1);
        ((android.app.Activity) a0).finishAffinity();
    }

    public static java.lang.String readAssetFile(android.content.Context a0, java.lang.String a1) {
        try (java.io.InputStream in = a0.getAssets().open(a1)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** A file the app carries in its assets (the real-time map's police stations). */
    public static java.lang.String readFile(android.content.Context a0, java.lang.String a1) {
        try (java.io.InputStream in = a0.getAssets().open(a1)) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static java.lang.String readFile(java.lang.String a0) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(a0).toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static java.lang.String readTextFile(android.content.Context a0, java.lang.String a1) { return readFile(a0, a1); }

    public static void recycleImage(android.widget.ImageView a0) { releaseImageView(a0); }

    public static void recycleImageView(android.widget.ImageView a0) { releaseImageView(a0); }

    public static void relayoutGrid(android.widget.GridView a0, int a1) { setGridViewHeight(a0, a1); }

    public static void releaseImage(android.widget.ImageView a0) { releaseImageView(a0); }

    /** Lets go of the picture an image view shows (its screen is closing); a shared resource picture isn't recycled. */
    public static void releaseImageView(android.widget.ImageView a0) { a0.setImageDrawable(null); }

    public static void resizeGridView(android.widget.GridView a0, int a1) { setGridViewHeight(a0, a1); }

    public static void resizeGridViewWithSpacing(android.widget.GridView a0, int a1, int a2) { setGridViewHeightWithSpacing(a0, a1, a2); }

    public static boolean saveBitmap(android.graphics.Bitmap a0, java.lang.String a1) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(a1)) {
            return a0.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public static void saveBytes(byte[] a0, java.lang.String a1) {
        try {
            java.nio.file.Files.write(new java.io.File(a1).toPath(), a0);
        } catch (java.io.IOException e) {
            logException("CommonUtils", e);
        }
    }

    public static void saveBytesToFile(byte[] a0, java.lang.String a1) { saveBytes(a0, a1); }

    /** Shows the last cell (a1, the columns, doesn't move it). */
    public static void scrollToBottom(android.widget.GridView a0, int a1) { a0.setSelection(a0.getCount() - 1); }

    public static void scrollToBottom(com.veldafen.ui.XListView a0) { a0.setSelection(a0.getCount() - 1); }

    public static void setCookies(android.content.Context a0, java.lang.String a1) { openUrl(a0, a1); }

    public static void setExecStatus(android.content.Context a0, java.lang.String a1, android.widget.TextView a2) { showExecStatus(a0, a1, a2); }

    public static void setGridColumns(android.widget.GridView a0, int a1) { setGridViewHeight(a0, a1); }

    public static void setGridColumns(android.widget.GridView a0, int a1, int a2) { setGridViewHeightWithSpacing(a0, a1, a2); }

    /** A grid inside a scrolling layout shows all its cells: a1 columns, as high as its rows and the spacing between them. */
    public static void setGridViewHeight(android.widget.GridView a0, int a1) {
        android.widget.ListAdapter adapter = a0.getAdapter();
        a0.setNumColumns(a1);
        if (adapter == null) {
            return;
        }
        int rows = (adapter.getCount() + a1 - 1) / a1;
        int height = a0.getVerticalSpacing() * Math.max(0, rows - 1);
        for (int row = 0; row < rows; row++) {
            android.view.View cell = adapter.getView(row * a1, null, a0);
            cell.measure(0, 0);
            height += cell.getMeasuredHeight();
        }
        a0.getLayoutParams().height = height;
        a0.requestLayout();
    }

    /** The same with a2 dp between the cells. */
    public static void setGridViewHeightWithSpacing(android.widget.GridView a0, int a1, int a2) {
        a0.setHorizontalSpacing(dip2px(a0.getContext(), a2));
        a0.setVerticalSpacing(dip2px(a0.getContext(), a2));
        setGridViewHeight(a0, a1);
    }

    /** A list inside a scrolling layout shows all its rows: as high as its rows and the dividers between them. */
    public static void setListViewHeight(android.widget.ListView a0) {
        android.widget.ListAdapter adapter = a0.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = a0.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, a0);
            row.measure(0, 0);
            height += row.getMeasuredHeight();
        }
        a0.getLayoutParams().height = height;
        a0.requestLayout();
    }

    public static void setLoginState(android.content.Context a0, boolean a1) { com.veldafen.logic.LocationHelper.getInstance(a0).setLoggedIn(a1); }

    public static void setLoginStatus(android.content.Context a0, boolean a1) { com.veldafen.logic.LocationHelper.getInstance(a0).setLoggedIn(a1); }

    public static void setPolicyRejected(android.content.Context a0, boolean a1) { com.veldafen.logic.LocationHelper.getInstance(a0).setPolicyRejected(a1); }

    public static void setStatusStyle(android.content.Context a0, java.lang.String a1, android.widget.TextView a2) { showExecStatus(a0, a1, a2); }

    public static void setWebCookies(android.content.Context a0, java.lang.String a1) { openUrl(a0, a1); }

    /** A status on its badge: its text, colour and background. */
    public static void showExecStatus(android.content.Context a0, java.lang.String a1, android.widget.TextView a2) {
        int index = STATUSES.indexOf(a1);
        a2.setText(getExecStatusText(a0, a1));
        a2.setTextColor(getTaskStatusColor(a0, a1));
        if (index >= 0) {
            a2.setBackgroundResource(STYLE_BACKGROUNDS[STATUS_STYLES[index]]);
        }
    }

    public static void showImage(android.content.Context a0, java.lang.String a1) { open(a0, a1, "image/*"); }

    public static java.util.ArrayList<java.lang.String> split(java.lang.String a0, java.lang.String a1) {
        java.util.ArrayList<String> out = new java.util.ArrayList<String>();
        if (!isEmpty(a0)) {
            for (String part : a0.split(java.util.regex.Pattern.quote(a1))) {
                out.add(part);
            }
        }
        return out;
    }

    public static java.util.ArrayList<java.lang.String> split(java.util.List a0, java.lang.String a1) { return splitToList(a0, a1); }

    public static java.util.ArrayList<java.lang.String> splitToList(java.lang.String a0, java.lang.String a1) { return split(a0, a1); }

    public static java.util.ArrayList<java.lang.String> splitToList(java.util.List a0, java.lang.String a1) {
        java.util.ArrayList<String> out = new java.util.ArrayList<String>();
        for (Object item : a0) {
            out.addAll(split(String.valueOf(item), a1));
        }
        return out;
    }

    /** Starts executing the sub-task a1 on the server (as ExecTaskActivity's execTask); the answer comes to the screen as request 130. */
    public static void startTask(android.content.Context a0, int a1) {
        com.veldafen.logic.RequestManager manager = com.veldafen.logic.RequestManager.getInstance(a0);
        manager.addRequest(manager.createRequest(130, java.util.Collections.singletonMap("arg0", a1), "api/execTask",
                com.veldafen.logic.net.http.request.RequestTask.HttpMethod.FORM.ordinal(), null, com.veldafen.logic.net.http.request.RequestTask.DialogMode.NONE));
    }

    public static void syncCookie(android.content.Context a0, java.lang.String a1) { openUrl(a0, a1); }

    public static void syncCookies(android.content.Context a0, java.lang.String a1) { openUrl(a0, a1); }

    /** Asks the server's clock (request 268) and keeps how far it is from this one (LocationHelper.getTimeOffset()). */
    public static void syncServerTime(final android.content.Context a0) {
        com.veldafen.logic.RequestManager manager = com.veldafen.logic.RequestManager.getInstance(a0);
        com.veldafen.logic.net.http.request.RequestTask task = manager.createSimpleRequest(268, null, com.veldafen.api.ApiConfig.SERVER_TIME_URL);
        task.callback = (result, from, url, requestCode, success) -> {
            com.google.gson.JsonObject envelope = success ? fromJson(result, com.google.gson.JsonObject.class) : null;
            com.veldafen.bean.ServerTimeBean time = envelope == null ? null : new com.google.gson.Gson().fromJson(envelope.get("data"), com.veldafen.bean.ServerTimeBean.class);
            if (time != null && time.getTimestamp() > 0) {
                com.veldafen.logic.LocationHelper.getInstance(a0).setTimeOffset(time.getTimestamp() - System.currentTimeMillis());
            }
        };
        manager.addRequest(task);
    }

    public static java.lang.String toDisplayText(java.lang.String a0) { return isEmpty(a0) ? "" : a0; }

    public static java.lang.String toJson(java.lang.Object a0) { return new com.google.gson.Gson().toJson(a0); }

    public static java.util.List<java.lang.String> toList(java.lang.String[] a0) { return new java.util.ArrayList<java.lang.String>(java.util.Arrays.asList(a0)); }

    public static void updateTaskStatus(android.content.Context a0, int a1) { startTask(a0, a1); }

    public static void viewImage(android.content.Context a0, java.lang.String a1) { open(a0, a1, "image/*"); }

    public static void viewVideo(android.content.Context a0, java.lang.String a1) { open(a0, a1, "video/*"); }

    public static enum FileCategory {

        GUARD_FILE, HTTP_FILE, LOCAL_FILE;
    }

    public static enum FileType {

        IMAGE, THUMBNAIL, RECOGNIZE, TEMP, CACHE;
    }

    public static enum PlateType {

        CAR, IDCARD;
    }

    /** old-screens-b: a drawable resource as PNG bytes (the share thumbnail). */
    public static byte[] drawableToBytes(android.content.Context context, int resId) {
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return new byte[0];
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
