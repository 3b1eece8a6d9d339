/*
 * Static helpers with no state of their own: many public names forward to a few workers. These are
 * format for dates, open for viewing files and links, fileTypeOf for file kinds, dirOf and
 * getFilePath for the app's folders, and setGridViewHeight and setListViewHeight for sizing lists
 * inside scrolling layouts. Login data, the session id and the clock offset live in the
 * LocationHelper singleton, which the user, cookie and time helpers read and write. startTask and
 * syncServerTime send through the RequestManager singleton, so their answers arrive on the main
 * thread. The status helpers share one set of tables matched by position.
 */
package com.veldafen.utils;

import android.app.Activity;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ServerTimeBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.guardcloud.BuildConfig;
import com.veldafen.guardcloud.LoginActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.ServiceController;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.XListView;
import com.veldafen.widget.dialog.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/** Helpers of the older screens: text checks and formats, files, network, logging, opening things. */
public class CommonUtils {

    /** The file type ids that the code passes as ints: 0 image, 1 video, 2 audio, 3 other. */
    static int fileTypeOf(String path) {
        // The suffix comes lowercased and must match a whole alternative. So "a.JPG" gives 0,
        // "a.mpeg" gives 3, and a path with no dot, or null, gives "" and so 3.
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

    static File dirOf(FileType type) {
        // The folder under the external storage root is named after the enum constant in lower
        // case, for example THUMBNAIL gives guardcloud/thumbnail.
        File dir = new File(Environment.getExternalStorageDirectory(), "guardcloud/" + type.name().toLowerCase());
        // mkdirs creates missing parents and leaves an existing folder alone; its result is not
        // checked, so the File is returned even when creation failed.
        dir.mkdirs();
        return dir;
    }

    static String format(long time, String pattern) {
        // Times are milliseconds since the epoch. Zero or negative gives "", so an unset time
        // shows as blank.
        if (time <= 0) {
            return "";
        }
        // A new formatter each call, since SimpleDateFormat must not be shared between threads; it
        // uses the device's time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    static String format(String time, String pattern) {
        if (isEmpty(time)) {
            return "";
        }
        // Digits are read as milliseconds; any other text, such as an already formatted date,
        // comes back unchanged.
        return isNumber(time) ? format(Long.parseLong(time), pattern) : time;
    }

    static void open(Context context, String path, String type) {
        // An http or https link is opened as it is; anything else is treated as a local file path.
        Uri uri = isUrl(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // NEW_TASK lets a service or application context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | FileUriExposedException e) {
            logE("CommonUtils", "nothing opens " + path);
        }
    }

    public static void adjustGridHeight(GridView gridView, int numColumns) {
        setGridViewHeight(gridView, numColumns);
    }

    public static void adjustGridViewHeight(GridView gridView, int numColumns) {
        setGridViewHeight(gridView, numColumns);
    }

    /** fitContent (true at every caller) asks nothing more: the rows give the height. */
    public static void adjustListViewHeight(ListView listView, boolean fitContent) {
        setListViewHeight(listView);
    }

    /** visibleRows (5 at the one caller) asks nothing more: the rows give the height. */
    public static void adjustListViewHeight(XListView listView, int visibleRows) {
        setListViewHeight(listView);
    }

    public static String buildFilePath(FileType fileType, String fileName) {
        return getFilePath(fileType, fileName);
    }

    public static boolean canRecognize(String path, PlateType plateType) {
        return new File(path).isFile();
    }

    public static boolean checkFile(String path, int fileType) {
        return new File(path).isFile() && fileTypeOf(path) == fileType;
    }

    public static boolean checkIdCardPrefix(String idCard) {
        // Needs a first digit from 1 to 9 and a second digit; the rest is not checked. "11…"
        // passes and "01…" fails.
        return !isEmpty(idCard) && idCard.matches("[1-9]\\d.*");
    }

    public static boolean checkImageValid(String path, int fileType) {
        return new File(path).isFile() && fileTypeOf(path) == fileType;
    }

    public static boolean checkMimeType(String path, int fileType) {
        return fileTypeOf(path) == fileType;
    }

    public static boolean checkRecognizeImage(String path, PlateType plateType) {
        return new File(path).isFile();
    }

    /** The web pages forget every cookie, the session's too. */
    public static void clearCookies(Activity activity) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
        cookieSyncManager.sync();
    }

    public static void clearLoginData(Context context) {
        LocationHelper.getInstance(context).clearLogin();
    }

    public static void clearWebViewCache(WebView webView) {
        webView.clearCache(true);
    }

    public static boolean compressImage(Context context, String path, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Decodes the whole picture first, then overwrites the same file through saveBitmap; false
        // when the file cannot be decoded or written.
        return bitmap != null && saveBitmap(bitmap, path);
    }

    /** An https page loads no plain-http pictures or scripts. */
    public static void configWebView(WebView webView) {
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public static void configureWebView(WebView webView) {
        configWebView(webView);
    }

    public static void copyFile(File file, String path) {
        try {
            Files.copy(file.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logException("CommonUtils", e);
        }
    }

    public static String createFile(FileType fileType, String fileName) {
        File file = new File(getFilePath(fileType, fileName));
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static String createFilePath(FileType fileType, String fileName) {
        return getFilePath(fileType, fileName);
    }

    /** Has a cropper cut a square of the picture at uri; it answers request requestCode with the cut picture in the extra "data". */
    public static void cropImage(Context context, Uri uri, int requestCode) {
        // The crop intent's extras ask for a 1:1 square scaled to 200×200 px, returned in the
        // result instead of being saved.
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", 200).putExtra("outputY", 200).putExtra("return-data", true);
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            logE("CommonUtils", "nothing crops " + uri);
        }
    }

    public static void debugLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static Bitmap decodeBitmap(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static double distance(LatLng from, LatLng to) {
        // Mean Earth radius in metres; the haversine formula below gives the great-circle distance
        // on a sphere in metres.
        double r = 6371000;
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        // h is the haversine of the central angle. For two points 0.001° of latitude apart on one
        // meridian, the result is about 111 m.
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void fitGridViewHeight(GridView gridView, int numColumns) {
        setGridViewHeight(gridView, numColumns);
    }

    public static void fitGridViewHeightWithMargin(GridView gridView, int numColumns, int spacingDp) {
        setGridViewHeightWithSpacing(gridView, numColumns, spacingDp);
    }

    public static void fixListViewHeight(XListView listView) {
        setListViewHeight(listView);
    }

    public static String formatDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatDate(String time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDateTime(String time) {
        return isEmpty(time) ? "" : (isNumber(time) ? format(Long.parseLong(time), "yyyy-MM-dd HH:mm:ss") : time);
    }

    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDisplayText(String text) {
        return isEmpty(text) ? "" : text;
    }

    public static String formatDistance(double meters) {
        // From 1000 m up, kilometres with one decimal; below, whole metres cut down. 1534 gives
        // "1.5km" and 999.9 gives "999m".
        return meters >= 1000 ? String.format(Locale.CHINA, "%.1fkm", meters / 1000) : String.format(Locale.CHINA, "%dm", (int) meters);
    }

    public static String formatDistance(String meters) {
        // Text that is not a number, null included, comes back unchanged.
        return isNumber(meters) ? formatDistance(Double.parseDouble(meters)) : meters;
    }

    public static String formatDuration(int millis) {
        long seconds = millis / 1000;
        // 3723000 ms is 3723 s, which gives "01:02:03". Hours are not wrapped, so 100 hours gives
        // "100:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatFileSize(int size) {
        return formatSize(size);
    }

    public static String formatFileSize(String size) {
        // A decimal text is cut to whole bytes, and text that is not a number counts as 0, giving
        // "0B".
        return formatSize(isNumber(size) ? (long) Double.parseDouble(size) : 0);
    }

    public static String formatName(String name) {
        return isEmpty(name) ? "" : name.trim();
    }

    public static String formatPickerTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatSize(long bytes) {
        // 1023 gives "1023B", 1536 gives "1.5KB", and 3145728 gives "3.0MB".
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.CHINA, "%.1fMB", bytes / 1024.0 / 1024.0);
    }

    public static String formatTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(String time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTimestamp(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Malformed JSON throws a RuntimeException in Gson and turns into null, so callers
            // must check for null.
            return new Gson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getAccount(Context context) {
        // Every user-name getter here reads the same LocationHelper value.
        return LocationHelper.getInstance(context).getUserName();
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getClueStatusText(int status) {
        return String.valueOf(status);
    }

    public static String getClueStatusText(List statuses) {
        return String.valueOf(statuses);
    }

    /** An upload's title as the upload list shows it: its collect type's name (OTHER has none), then its subject. */
    public static String getCollectTitle(Service service, int collectType, String subject) {
        CollectConstants.CollectType[] types = {CollectConstants.CollectType.CAR_COLLECT,
                CollectConstants.CollectType.RENTAL_HOUSE_COLLECT, CollectConstants.CollectType.CLUE_COLLECT,
                CollectConstants.CollectType.TROUBLE_SHOOT_COLLECT, CollectConstants.CollectType.TASK_REPORT,
                CollectConstants.CollectType.PUBLISH_TASK, CollectConstants.CollectType.ILLEGAL_PARK_COLLECT,
                CollectConstants.CollectType.CHECK_BACKGROUND};
        int[] names = {R.string.car_collect, R.string.rental_house_collect, R.string.wfjb,
                R.string.trouble_shoot_collect, R.string.task_reports_string, R.string.publish_task,
                R.string.illegal_park_upload_string, R.string.check_personnel_background};
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            // The types and names arrays are paired by index, so they must keep the same order. A
            // collectType matching none of them adds no prefix, and an empty subject leaves just
            // "Name: ".
            if (types[i].ordinal() == collectType) {
                title.append(service.getString(names[i])).append(": ");
            }
        }
        return isEmpty(subject) ? title.toString() : title.append(subject).toString();
    }

    public static String getCurrentUser(Context context) {
        return LocationHelper.getInstance(context).getUserName();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static double getDistance(LatLng from, LatLng to) {
        return distance(from, to);
    }

    public static String getExamStatusText(Context context, int status) {
        return String.valueOf(status);
    }

    public static String getExamStatusText(Context context, List statuses) {
        return String.valueOf(statuses);
    }

    /** The sub-task (exec) and task statuses, in the order of their texts (array commonutils_status_texts). */
    static final List<String> STATUSES = Arrays.asList("not-executed", "executing", "not-submit", "completed",
            "commented", "confirmed", "cancelled", "not-completed", "created", "waiting", "published", "started", "ended", "aborted");

    /** Each status's badge, an index into STYLE_COLORS and STYLE_BACKGROUNDS: red to do, blue under way, yellow waiting, green done, gray closed. */
    static final int[] STATUS_STYLES = {0, 1, 2, 3, 3, 3, 4, 4, 2, 2, 1, 1, 4, 4};
    /**
     * Indexed by style number 0 to 4 from STATUS_STYLES, so both arrays need five entries in the
     * same colour order. "completed" is status 3, style 3, which gives the green colour and
     * background.
     */
    static final int[] STYLE_COLORS = {R.color.list_item_red_color, R.color.list_item_blue_color,
            R.color.list_item_yellow_color, R.color.list_item_green_color, R.color.list_item_gray_color};
    static final int[] STYLE_BACKGROUNDS = {R.drawable.red_wrapper_bg, R.drawable.blue_wrapper_bg,
            R.drawable.yellow_wrapper_bg, R.drawable.green_wrapper_bg, R.drawable.gray_wrapper_bg};

    /** A status's text; a status not known here shows as it came. */
    public static String getExecStatusText(Context context, String status) {
        int index = STATUSES.indexOf(status);
        // The string array must list its texts in STATUSES order. An unknown null, blank or "null"
        // status shows as "".
        return index < 0 ? formatDisplayText(status) : context.getResources().getStringArray(R.array.commonutils_status_texts)[index];
    }

    public static String getFilePath(FileType type, String fileName) {
        // An empty name gives "" instead of a path; otherwise the type's folder is created first
        // as a side effect.
        return isEmpty(fileName) ? "" : new File(dirOf(type), fileName).getAbsolutePath();
    }

    public static int getFileSize(String path) {
        // A missing file has length 0.
        return (int) new File(path).length();
    }

    public static String getFileSuffix(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // Everything after the last dot, lowercased: "a.tar.gz" gives "gz".
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    public static int getFilesSize(String path) {
        return (int) new File(path).length();
    }

    public static String getLocalFilePath(FileType fileType, String fileName) {
        return getFilePath(fileType, fileName);
    }

    public static String getLoginUser(Context context) {
        return LocationHelper.getInstance(context).getUserName();
    }

    public static String getPicUrl(String url) {
        // A relative path gets ApiConfig.serverUrl in front; empty text and full links come back
        // unchanged.
        return isEmpty(url) || isUrl(url) ? url : ApiConfig.serverUrl + url;
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getTaskStatusColor(Context context, String status) {
        int index = STATUSES.indexOf(status);
        // An unknown status gets the plain profile text colour instead of a badge colour.
        return context.getResources().getColor(index < 0 ? R.color.task_profile_textcolor : STYLE_COLORS[STATUS_STYLES[index]]);
    }

    public static String getTaskStatusText(Context context, String status) {
        return getExecStatusText(context, status);
    }

    /** The text of a training status: 1 ongoing, 2 paused, 3 completed, 4 not started. */
    public static String getTrainStatusText(Context context, int status) {
        // Any other value gives "".
        switch (status) {
            case 1:
                return context.getString(R.string.traing_ongoing_string);
            case 2:
                return context.getString(R.string.train_pause_string);
            case 3:
                return context.getString(R.string.train_compeleted_string);
            case 4:
                return context.getString(R.string.train_unstart_string);
            default:
                return "";
        }
    }

    public static String getUser(Context context) {
        return LocationHelper.getInstance(context).getUserName();
    }

    public static String getUserAccount(Context context) {
        return LocationHelper.getInstance(context).getUserName();
    }

    public static String getUserName(Context context) {
        return LocationHelper.getInstance(context).getUserName();
    }

    public static String getVersionName(Context context) {
        try {
            // If the package lookup fails, the version compiled into BuildConfig is used.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    /** Opens the older login screen with the saved account filled in; closeOthers closes the other older screens first. */
    public static void goToLogin(Context context, boolean closeOthers) {
        if (closeOthers) {
            // Other screens are closed before the login screen starts, so the new one is not among
            // those closed.
            ActivityStack.getInstance().finishAll();
        }
        LoginActivity.launch(context);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, Context activity) {
        // Does nothing unless the second context is an Activity with a focused view.
        if (activity instanceof Activity && ((Activity) activity).getCurrentFocus() != null) {
            hideSoftInput(context, ((Activity) activity).getCurrentFocus());
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A panel screen (the share panel): its window spans the width at the bottom of the screen. */
    public static void initActivity(Context context) {
        // context must be an Activity; the window is changed in place.
        Window window = ((Activity) context).getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /** The app's folders on the SD card, one per file type. */
    public static void initEnvironment(Context context) {
        for (FileType type : FileType.values()) {
            // mkdirs leaves existing folders as they are, so calling this again only creates what
            // is missing.
            dirOf(type);
        }
    }

    public static boolean is64BitCpu() {
        // The list is empty on devices that run only 32-bit code.
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    public static boolean isCarNumber(String carNumber) {
        // One Chinese character, one capital letter, then 5 or 6 capitals or digits, so 7 or 8
        // characters in all; lower case fails.
        return !isEmpty(carNumber) && carNumber.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}");
    }

    public static boolean isContentType(String path, int fileType) {
        return fileTypeOf(path) == fileType;
    }

    public static boolean isDigits(String text) {
        return !isEmpty(text) && text.matches("\\d+");
    }

    public static boolean isEmail(String email) {
        return !isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text and the literal text "null" count as empty, and every check built
        // on this treats them as missing.
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /** Whether a MIME content type (e.g. "image/jpeg") is of the file type 0 image, 1 video or 2 audio. */
    public static boolean isFileContentType(String contentType, int fileType) {
        String[] kinds = {"image/", "video/", "audio/"};
        // Type 3 (other), a negative or larger type, or a null content type gives false.
        return contentType != null && fileType >= 0 && fileType < kinds.length && contentType.startsWith(kinds[fileType]);
    }

    public static boolean isFileOfType(String path, int fileType) {
        return fileTypeOf(path) == fileType;
    }

    /** Whether the file is within the given size in megabytes; 0 sets no limit. */
    public static boolean isFileSizeValid(String path, int maxMegabytes) {
        // 5 allows up to 5242880 bytes. The 1024L keeps the product in long arithmetic. A missing
        // file has length 0 and passes.
        return maxMegabytes <= 0 || new File(path).length() <= maxMegabytes * 1024L * 1024L;
    }

    public static boolean isFileType(String path, int fileType) {
        return fileTypeOf(path) == fileType;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isGpsOpen(Context context) {
        return isGpsEnabled(context);
    }

    public static boolean isIcCardNumber(String cardNumber) {
        // 8 to 20 hex digits in either case.
        return !isEmpty(cardNumber) && cardNumber.matches("[0-9A-Fa-f]{8,20}");
    }

    public static boolean isIdCard(String idCard) {
        // Checks only length and characters: 15 digits, or 17 digits followed by a digit, X or x.
        return !isEmpty(idCard) && idCard.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public static boolean isIdCardNumber(String idCard) {
        return isIdCard(idCard);
    }

    public static boolean isLandlineNumber(String number) {
        // A leading 0, 2 or 3 more area digits, an optional dash, then 7 or 8 digits.
        return !isEmpty(number) && number.matches("0\\d{2,3}-?\\d{7,8}");
    }

    public static boolean isMobile(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isMobilePhone(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isNetworkAvailable(Service service) {
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null with no network at all, which counts as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNumber(String text) {
        // An optional minus, digits, and an optional decimal part; "+1", ".5" and "1e3" fail.
        return !isEmpty(text) && text.matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isNumeric(String text) {
        return !isEmpty(text) && text.matches("-?\\d+(\\.\\d+)?");
    }

    /** The offline map is the one of Xiamen (xiamen_city_map). */
    public static boolean isOfflineMapEnabled(Context context) {
        return isXiamenCity(context);
    }

    /** The older login screen signs in with account and password; a stored mode names another way only when one was used. */
    public static boolean isPasswordLogin(Context context, String loginMode) {
        return isEmpty(loginMode) || "password".equals(loginMode);
    }

    public static boolean isPhone(String phone) {
        return isPhoneNumber(phone) || isLandlineNumber(phone);
    }

    public static boolean isPhoneFormatValid(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        // Exactly 11 digits starting with 1.
        return !isEmpty(phone) && phone.matches("1\\d{10}");
    }

    public static boolean isRecognizable(String path, PlateType plateType) {
        return new File(path).isFile();
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isSdCardAvailable();
    }

    public static boolean isUrl(String url) {
        return !isEmpty(url) && url.matches("(?i)https?://.+");
    }

    public static boolean isValidCarNum(String carNumber) {
        return isCarNumber(carNumber);
    }

    public static boolean isValidFile(String path, int fileType) {
        return new File(path).isFile() && fileTypeOf(path) == fileType;
    }

    public static boolean isValidIdCard(String idCard) {
        return isIdCard(idCard);
    }

    public static boolean isValidImage(String path, PlateType plateType) {
        return new File(path).isFile();
    }

    public static boolean isValidImage(String path, int fileType) {
        return new File(path).isFile() && fileTypeOf(path) == fileType;
    }

    public static boolean isValidPassword(String password) {
        // 6 to 20 UTF-16 units. Only all-blank text is refused, so inner spaces pass.
        return !isEmpty(password) && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isValidPlate(String carNumber) {
        return isCarNumber(carNumber);
    }

    public static boolean isValidPwd(String password) {
        return isValidPassword(password);
    }

    public static boolean isValidUrl(String url) {
        return isUrl(url);
    }

    /** Whether the app's version differs from the one stored at the last run (savedVersion). */
    public static boolean isVersionChanged(Context context, String savedVersion) {
        // A null saved version, as on a first run, counts as changed.
        return !getVersionName(context).equals(savedVersion);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only for an active, connected Wi-Fi network, not for mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWithinDistance(LatLng from, LatLng to, int meters) {
        return distance(from, to) <= meters;
    }

    public static boolean isWithinRange(LatLng from, LatLng to, int meters) {
        return distance(from, to) <= meters;
    }

    public static boolean isXiamenCity(Context context) {
        return true;
    }

    public static String join(ArrayList items, Object delimiter) {
        StringBuilder out = new StringBuilder();
        // A null delimiter means a comma; an empty list gives "", and null items print as "null".
        String separator = delimiter == null ? "," : String.valueOf(delimiter);
        for (Object item : items) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(item);
        }
        return out.toString();
    }

    public static String join(ArrayList items, String delimiter) {
        StringBuilder out = new StringBuilder();
        String separator = delimiter == null ? "," : String.valueOf(delimiter);
        for (Object item : items) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(item);
        }
        return out.toString();
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logD(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logException(String tag, Exception e) {
        // The message is the exception's toString, and the stack trace is logged with it.
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logI(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static boolean matchesFileType(String path, int fileType) {
        return fileTypeOf(path) == fileType;
    }

    /** Back to the login screen the check screen came from. */
    public static void navigateBack(Context context, boolean closeOthers) {
        goToLogin(context, closeOthers);
    }

    public static String nullToDash(String text) {
        return isEmpty(text) ? "-" : text;
    }

    public static void openAudio(Context context, String path) {
        open(context, path, "audio/*");
    }

    public static void openFile(Context context, String path) {
        open(context, path, "*/*");
    }

    public static void openFile(Context context, String path, String type) {
        open(context, path, type);
    }

    public static void openFileByType(Context context, String path, String type) {
        open(context, path, type);
    }

    /** Asks to turn GPS on: confirming opens the location settings for a result, cancelling closes the screen where finish is set. */
    public static void showOpenGpsDialog(final Activity activity, String content, final int requestCode, final boolean finishOnCancel) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setContent(content);
        // Not cancellable by back or outside touch, so the user must press one of the two buttons.
        dialog.setCancelable(false);
        // The settings screen reports back to the activity's onActivityResult under requestCode.
        dialog.setConfirmAction(() -> activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode));
        dialog.setCancelAction(() -> {
            if (finishOnCancel) {
                activity.finish();
            }
        });
        dialog.show();
    }

    public static void showConfirmDialog(Activity activity, String content, int requestCode, boolean finishOnCancel) {
        showOpenGpsDialog(activity, content, requestCode, finishOnCancel);
    }

    /** Opens a map app's route from start (or the app's own location when null) to destination; false when no app takes it. */
    public static boolean startMapNavigation(Context context, LatLng start, LatLng destination, String startName, String destinationName, String appName) {
        // With destination (1.5, 2.5) named "Post" and no start, the URI is "geo:1.5,2.5?q=Post";
        // the names are URI-encoded.
        String uri = "geo:" + destination.latitude + "," + destination.longitude + "?q=" + Uri.encode(destinationName == null ? "" : destinationName);
        if (start != null) {
            uri += "&from=" + start.latitude + "," + start.longitude + "&fromname=" + Uri.encode(startName == null ? "" : startName);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Checked before starting, so a device with no matching app returns false instead of
        // throwing.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public static void openGpsSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openImage(Context context, String path) {
        open(context, path, "image/*");
    }

    public static void openLocalImage(Context context, String path) {
        open(context, path, "image/*");
    }

    public static void openNetworkSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openRecord(Context context, String path) {
        open(context, path, "audio/*");
    }

    /** The server's web pages at url (a URL or host) get the app's session, the cookie sid=(session id) the screens also send; the WebView loads url itself. */
    public static void openUrl(Context context, String url) {
        // createInstance has to be called before the sync manager is used.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set for the given URL, so pages on that host send the session id with
        // their requests.
        cookieManager.setCookie(url, "sid=" + LocationHelper.getInstance(context).getSessionId());
        cookieSyncManager.sync();
    }

    public static void openVideo(Context context, String path) {
        open(context, path, "video/*");
    }

    public static void openVoice(Context context, String path) {
        open(context, path, "audio/*");
    }

    public static int packageVerCode(Context context) {
        // The version code compiled into the build, not asked from the package manager as
        // getVersionName does.
        return BuildConfig.VERSION_CODE;
    }

    public static long parseDateTime(String time) {
        return parseTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static long parseTime(String time, String pattern) {
        try {
            // Any failure, null text or a mismatch with the pattern gives 0, the value format
            // shows as "".
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void playAudio(Context context, String path) {
        open(context, path, "audio/*");
    }

    public static void playVideo(Context context, String path) {
        open(context, path, "video/*");
    }

    /** Before the screens close for good: the background service (location, uploads) stops; exitApp is true at every caller. */
    public static void prepareExit(Context context, boolean exitApp) {
        // exitApp is not read; the service stops every time.
        ServiceController.getInstance(context).stop();
    }

    public static void prepareWebUrl(Context context, String url) {
        openUrl(context, url);
    }

    public static void previewLocalImage(Context context, String path) {
        open(context, path, "image/*");
    }

    /** Ends the app: its service stops and every screen of its task closes. */
    public static void quitApp(Context context, boolean exitApp) {
        // The service is stopped first. context must be an Activity, and finishAffinity then
        // closes it and the screens below it in its task.
        prepareExit(context, exitApp);
        ((Activity) context).finishAffinity();
    }

    public static String readAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads until read returns no bytes; a missing asset gives null instead of an
            // exception.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** A file the app carries in its assets (the real-time map's police stations). */
    public static String readFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static String readTextFile(Context context, String fileName) {
        return readFile(context, fileName);
    }

    public static void recycleImage(ImageView imageView) {
        releaseImageView(imageView);
    }

    public static void recycleImageView(ImageView imageView) {
        releaseImageView(imageView);
    }

    public static void relayoutGrid(GridView gridView, int numColumns) {
        setGridViewHeight(gridView, numColumns);
    }

    public static void releaseImage(ImageView imageView) {
        releaseImageView(imageView);
    }

    /** Lets go of the picture an image view shows (its screen is closing); a shared resource picture isn't recycled. */
    public static void releaseImageView(ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    public static void resizeGridView(GridView gridView, int numColumns) {
        setGridViewHeight(gridView, numColumns);
    }

    public static void resizeGridViewWithSpacing(GridView gridView, int numColumns, int spacingDp) {
        setGridViewHeightWithSpacing(gridView, numColumns, spacingDp);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Always JPEG at quality 90, whatever the path's extension, replacing any file there;
            // false when compress or the write fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static void saveBytes(byte[] bytes, String path) {
        try {
            Files.write(new File(path).toPath(), bytes);
        } catch (IOException e) {
            logException("CommonUtils", e);
        }
    }

    public static void saveBytesToFile(byte[] bytes, String path) {
        saveBytes(bytes, path);
    }

    /** Shows the last cell (numColumns doesn't move it). */
    public static void scrollToBottom(GridView gridView, int numColumns) {
        gridView.setSelection(gridView.getCount() - 1);
    }

    public static void scrollToBottom(XListView listView) {
        listView.setSelection(listView.getCount() - 1);
    }

    public static void setCookies(Context context, String url) {
        openUrl(context, url);
    }

    public static void setExecStatus(Context context, String status, TextView textView) {
        showExecStatus(context, status, textView);
    }

    public static void setGridColumns(GridView gridView, int numColumns) {
        setGridViewHeight(gridView, numColumns);
    }

    public static void setGridColumns(GridView gridView, int numColumns, int spacingDp) {
        setGridViewHeightWithSpacing(gridView, numColumns, spacingDp);
    }

    /** A grid inside a scrolling layout shows all its cells in numColumns columns, as high as its rows and the spacing between them. */
    public static void setGridViewHeight(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        // The column count is set even when there is no adapter, and then the height is left
        // alone.
        gridView.setNumColumns(numColumns);
        if (adapter == null) {
            return;
        }
        // Rows are rounded up: 7 cells in 3 columns make 3 rows, and vertical spacing is added
        // twice, between them.
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        int height = gridView.getVerticalSpacing() * Math.max(0, rows - 1);
        for (int row = 0; row < rows; row++) {
            // Only the first cell of each row is measured, and its height stands for the whole
            // row.
            View cell = adapter.getView(row * numColumns, null, gridView);
            // measure(0, 0) gives no limit either way, so each cell reports its natural height.
            cell.measure(0, 0);
            height += cell.getMeasuredHeight();
        }
        // The grid's layout params must already exist; setting the height here stops it from
        // scrolling on its own inside the outer layout.
        gridView.getLayoutParams().height = height;
        gridView.requestLayout();
    }

    /** The same with spacingDp dp between the cells. */
    public static void setGridViewHeightWithSpacing(GridView gridView, int numColumns, int spacingDp) {
        // Spacing is set before measuring, because setGridViewHeight adds the vertical spacing
        // into the height.
        gridView.setHorizontalSpacing(dip2px(gridView.getContext(), spacingDp));
        gridView.setVerticalSpacing(dip2px(gridView.getContext(), spacingDp));
        setGridViewHeight(gridView, numColumns);
    }

    /** A list inside a scrolling layout shows all its rows: as high as its rows and the dividers between them. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // For 4 rows of 48 px with a 1 px divider, the height is 3 × 1 + 4 × 48 = 195.
        int height = listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(0, 0);
            height += row.getMeasuredHeight();
        }
        listView.getLayoutParams().height = height;
        listView.requestLayout();
    }

    public static void setLoginState(Context context, boolean loggedIn) {
        LocationHelper.getInstance(context).setLoggedIn(loggedIn);
    }

    public static void setLoginStatus(Context context, boolean loggedIn) {
        LocationHelper.getInstance(context).setLoggedIn(loggedIn);
    }

    public static void setPolicyRejected(Context context, boolean policyRejected) {
        LocationHelper.getInstance(context).setPolicyRejected(policyRejected);
    }

    public static void setStatusStyle(Context context, String status, TextView textView) {
        showExecStatus(context, status, textView);
    }

    public static void setWebCookies(Context context, String url) {
        openUrl(context, url);
    }

    /** A status on its badge: its text, colour and background. */
    public static void showExecStatus(Context context, String status, TextView textView) {
        int index = STATUSES.indexOf(status);
        textView.setText(getExecStatusText(context, status));
        textView.setTextColor(getTaskStatusColor(context, status));
        // An unknown status keeps its current background but still gets the default text colour.
        if (index >= 0) {
            textView.setBackgroundResource(STYLE_BACKGROUNDS[STATUS_STYLES[index]]);
        }
    }

    public static void showImage(Context context, String path) {
        open(context, path, "image/*");
    }

    public static ArrayList<String> split(String text, String separator) {
        ArrayList<String> out = new ArrayList<String>();
        if (!isEmpty(text)) {
            // Pattern.quote makes the separator literal, so "|" or "." split as plain text.
            // "a,,b," with "," gives [a, "", b], because String.split drops trailing empty parts.
            for (String part : text.split(Pattern.quote(separator))) {
                out.add(part);
            }
        }
        return out;
    }

    public static ArrayList<String> split(List texts, String separator) {
        return splitToList(texts, separator);
    }

    public static ArrayList<String> splitToList(String text, String separator) {
        return split(text, separator);
    }

    public static ArrayList<String> splitToList(List texts, String separator) {
        ArrayList<String> out = new ArrayList<String>();
        for (Object item : texts) {
            // Each item is turned into text and split. A null item becomes "null", which isEmpty
            // treats as empty, so it adds nothing.
            out.addAll(split(String.valueOf(item), separator));
        }
        return out;
    }

    /** Starts executing the sub-task subTaskId on the server (as ExecTaskActivity's execTask); the answer comes to the screen as request 130. */
    public static void startTask(Context context, int subTaskId) {
        RequestManager manager = RequestManager.getInstance(context);
        // The map puts "arg0=5" in the URL for sub-task 5, which perform posts as the form body.
        // The task has no callback of its own, so the answer goes to the manager's shared
        // callback.
        manager.addRequest(manager.createRequest(130, Collections.singletonMap("arg0", subTaskId), "api/execTask",
                RequestTask.HttpMethod.FORM.ordinal(), null, RequestTask.DialogMode.NONE));
    }

    public static void syncCookie(Context context, String url) {
        openUrl(context, url);
    }

    public static void syncCookies(Context context, String url) {
        openUrl(context, url);
    }

    /** Asks the server's clock (request 268) and keeps how far it is from this one (LocationHelper.getTimeOffset()). */
    public static void syncServerTime(final Context context) {
        RequestManager manager = RequestManager.getInstance(context);
        // A GET with no parameters and no dialog. It gets its own callback below, so the screens'
        // shared callback does not hear it.
        RequestTask task = manager.createSimpleRequest(268, null, ApiConfig.SERVER_TIME_URL);
        task.callback = (result, from, url, requestCode, success) -> {
            // Runs on the main thread. A failed request or text that is not JSON gives no
            // envelope, and the offset is left unchanged.
            JsonObject envelope = success ? fromJson(result, JsonObject.class) : null;
            ServerTimeBean time = envelope == null ? null : new Gson().fromJson(envelope.get("data"), ServerTimeBean.class);
            if (time != null && time.getTimestamp() > 0) {
                // Stored as server time minus local time: a server at 1000500 ms and a local clock
                // at 1000000 ms keep +500.
                LocationHelper.getInstance(context).setTimeOffset(time.getTimestamp() - System.currentTimeMillis());
            }
        };
        manager.addRequest(task);
    }

    public static String toDisplayText(String text) {
        return isEmpty(text) ? "" : text;
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static List<String> toList(String[] values) {
        // A copy, so the result can grow or shrink, unlike the fixed-size list Arrays.asList
        // returns.
        return new ArrayList<String>(Arrays.asList(values));
    }

    public static void updateTaskStatus(Context context, int subTaskId) {
        startTask(context, subTaskId);
    }

    public static void viewImage(Context context, String path) {
        open(context, path, "image/*");
    }

    public static void viewVideo(Context context, String path) {
        open(context, path, "video/*");
    }

    public static enum FileCategory {

        GUARD_FILE, HTTP_FILE, LOCAL_FILE;
    }

    public static enum FileType {

        /**
         * dirOf names each folder after these constants in lower case, so renaming a constant
         * moves its files to a new folder.
         */
        IMAGE, THUMBNAIL, RECOGNIZE, TEMP, CACHE;
    }

    public static enum PlateType {

        CAR, IDCARD;
    }

    /** A drawable resource as PNG bytes (the share thumbnail). */
    public static byte[] drawableToBytes(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // Resources that decode to no bitmap, such as vector drawables, give an empty array. PNG
        // is lossless, so the quality value 100 has no effect.
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
