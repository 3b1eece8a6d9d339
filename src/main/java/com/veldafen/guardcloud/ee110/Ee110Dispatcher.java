/*
 * Gathers road ("load") data for the ee110 feature from two sources and resolves a coordinate to a
 * road name. loadPoints reads a raw resource of coordinate points into gpsLib, filtered by the
 * string that LocationHelper.getCachedString returns. loadLoads(Context) fills policeLoadResults
 * and singleLoads from two other raw resources. getLocationLoadName then finds the nearest points
 * in a given list and returns a name when the location is close enough. start110Request fires two
 * HTTP requests whose responses arrive through onResponse; once both lists are filled, they are
 * serialized to JSON and stored with cacheString before the listener gets them. The async methods
 * hand DownloadTask jobs to new threads, so the shared lists may be filled on a background thread.
 */
package com.veldafen.guardcloud.ee110;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.GpsLibResult;
import com.veldafen.bean.PoliceLoadResult;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.DownloadTask;
import com.veldafen.logic.ForegroundManager;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequestManager calls onResponse and onErrorResponse for every request built with callback(this).
 * That includes both requests started by start110Request, told apart by their request code.
 */
public class Ee110Dispatcher implements NetCallback.ResponseCallback<String> {

    public static final String TAG = "Ee110Dispatcher";
    /**
     * Taken from the constructor's Context. loadLoads(listener) reads the cached string through
     * it, while loadPoints and onResponse fetch their own LocationHelper from a Context.
     */
    LocationHelper pref;

    Context context;
    /**
     * Lazily created singleton, set only by getInstance. The public constructor can still make
     * separate instances that do not share these lists.
     */
    static Ee110Dispatcher ee110Dispatcher;
    List<GpsLibResult> gpsLib;
    List<PoliceLoadResult> policeLoadResults;
    List<PoliceLoadResult> singleLoads;

    public EE110Logic ee110Logic;

    /**
     * Container that Gson serializes as a whole. onResponse fills loads from request code 266 and
     * periods from 267, and treats the pair as complete only when both are non-null.
     */
    public static final class EE110Logic {
        public List<TimeRangeInfo> periods;
        public List<LoadInfo> loads;
    }

    EE110ResultListener ee110ResultListener;
    public interface EE110ResultListener{
        void onResult(EE110Logic ee110Logic);
    }

    /**
     * asyncCalcLoad returns early while this is true.
     */
    boolean calcOngoing;
    /**
     * Starts true, so asyncCalcLoad runs until setAutoCalc(false) turns it off.
     */
    boolean autoCalc = true;

    public Ee110Dispatcher(Context context){
        this.context = context;
        this.pref = LocationHelper.getInstance(context);
        this.gpsLib = new ArrayList<>();
        this.policeLoadResults = new ArrayList<>();
        this.singleLoads = new ArrayList<>();
        this.ee110Logic = new EE110Logic();
    }

    /**
     * The first caller's Context is kept for the singleton's whole life. Later calls ignore their
     * argument and return the same object.
     */
    public static Ee110Dispatcher getInstance(Context context){
        if(ee110Dispatcher == null){
            ee110Dispatcher = new Ee110Dispatcher(context);
        }
        return ee110Dispatcher;
    }

    /**
     * Defaults to false, so loadLoads goes to the network until loadFromCache(true) is called.
     */
    private boolean loadFromCache;

    public void loadFromCache(boolean fromCache){
        this.loadFromCache = fromCache;
    }

    LoadLoadPeriodListener loadLoadPeriodListener;

    /**
     * The cached string is used only when loadFromCache is on and the string is non-empty. In that
     * case the listener is called at once on the caller's thread and no request is made. Otherwise
     * a background download starts.
     */
    public void loadLoads(LoadLoadPeriodListener loadLoadPeriodListener){
        this.loadLoadPeriodListener = loadLoadPeriodListener;
        if(loadFromCache){
            String cache = pref.getCachedString();
            if(!CommonUtils.isEmpty(cache)){
                loadLoadPeriodListener.responseResult(cache);
                return;
            }
        }
        this.syncLoadFromWeb();
    }

    public interface LoadLoadPeriodListener{
        void responseResult(String cache);
    }

    private void syncLoadFromWeb() {
        DownloadTask.DownloadParams downloadParams = new DownloadTask.DownloadParams();
        Class c = Ee110Dispatcher.class;
        downloadParams.callerClass = c;
        downloadParams.contextRef = new WeakReference<Context>(context);
        downloadParams.workType = DownloadTask.DownloadType.NORMAL_NET_REQUEST_WORK;
        // Both API constants are joined into one comma-separated action, so a single DownloadTask
        // job covers the loads and the periods.
        downloadParams.action = new DownloadTask.ParamJoiner().append(ApiConfig.EE110_LOADS)
                .append(",").append(ApiConfig.EE110_PERIODS)
                .join();
        // The ForegroundManager is registered before it is passed to the task. Every call starts a
        // new thread, and nothing here limits how many run at once.
        ForegroundManager.getInstance(context).register(context);
        DownloadTask downloadTask = new DownloadTask(ForegroundManager.getInstance(context), downloadParams);
        Thread thread = new Thread(downloadTask);
        thread.start();
    }

    /**
     * Used only in getLocationName: a raw coordinate distance is divided by GPS_CONVERT_CONSTANT
     * and must not exceed BACKUP_GPS_CONSTANT. For example, 0.0001 / 0.0000089 is about 11.2,
     * which passes, while 0.002 gives about 224.7, which is rejected.
     */
    private static final double GPS_CONVERT_CONSTANT = 0.0000089;
    private static final double BACKUP_GPS_CONSTANT = 100.000000;

    public void setAutoCalc(boolean autoCalc){
        this.autoCalc = autoCalc;
    }

    public void asyncCalcLoad(double lat, double lon) {
        if(!autoCalc){
            return;
        }
        // A coordinate of exactly 0 on either axis is treated as having no position, and no work
        // is started.
        if(lat == 0 || lon == 0){
            return;
        }
        if(calcOngoing){
            return;
        }
        DownloadTask.DownloadParams downloadParams = new DownloadTask.DownloadParams();
        Class c = Ee110Dispatcher.class;
        downloadParams.callerClass = c;
        downloadParams.contextRef = new WeakReference<Context>(context);
        downloadParams.workType = DownloadTask.DownloadType.LOCAL_WORK;
        downloadParams.action = ApiConfig.CALC_LOAD;
        downloadParams.latitude = lat;
        downloadParams.longitude = lon;
        ForegroundManager.getInstance(context).register(context);
        DownloadTask downloadTask = new DownloadTask(ForegroundManager.getInstance(context), downloadParams);
        Thread thread = new Thread(downloadTask);
        thread.start();
    }

    /**
     * Starts a local DownloadTask with the LOAD_POLICE_LOADS action. The isSingle and loadType
     * values are passed through in the params and not read here.
     */
    public void asyncLoadPoliceLoads(boolean isSingle, int loadType) {
        DownloadTask.DownloadParams downloadParams = new DownloadTask.DownloadParams();
        Class c = Ee110Dispatcher.class;
        downloadParams.callerClass = c;
        downloadParams.contextRef = new WeakReference<Context>(context);
        downloadParams.workType = DownloadTask.DownloadType.LOCAL_WORK;
        downloadParams.action = ApiConfig.LOAD_POLICE_LOADS;
        downloadParams.single = isSingle;
        downloadParams.loadType = loadType;
        ForegroundManager.getInstance(context).register(context);
        DownloadTask downloadTask = new DownloadTask(ForegroundManager.getInstance(context), downloadParams);
        Thread thread = new Thread(downloadTask);
        thread.start();
    }

    /**
     * Each of these getters returns the live list, not a copy. Callers see later loads, and
     * anything they change also changes the dispatcher's state.
     */
    public List<PoliceLoadResult> getPoliceLoadResults(){
        return policeLoadResults;
    }

    public List<GpsLibResult> getGpsPoints(){
        return gpsLib;
    }

    public List<PoliceLoadResult> getSingleLoads() {
        return singleLoads;
    }

    /**
     * One flag is shared by loadPoints and loadLoads(Context), so it cannot tell which loader is
     * running.
     */
    boolean loadPointOngoing;

    public boolean isLoadingPoints() {
        return loadPointOngoing;
    }

    /**
     * Rows are appended to gpsLib without clearing it first, so a second call adds only rows not
     * already present by GpsLibResult.equals.
     */
    public void loadPoints(Context context){
        try {
            InputStream resourceAsStream = context.getResources().openRawResource(R.raw.gps_backup);
            InputStreamReader inputStreamReader = new InputStreamReader(resourceAsStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            LocationHelper pref = LocationHelper.getInstance(context);
            String mainLine = pref.getCachedString();
            CommonUtils.logDebug(TAG, "the mainline when calc ======= " +  mainLine);
            // This returns before loadPointOngoing is set, so with no cached string the flag keeps
            // its old value and gpsLib is unchanged.
            if(CommonUtils.isEmpty(mainLine)){
                return;
            }
            loadPointOngoing = true;
            String line;
            while((line = bufferedReader.readLine())!=null){
                GpsLibResult gpsLibResult = new GpsLibResult();
                // Each row is expected to be "longitude,latitude,loadName". A row with fewer than
                // three fields throws, and the catch ends the whole load at that row.
                List<String> gpsInfo = CommonUtils.split(line, ",");
                gpsLibResult.setLongitude(gpsInfo.get(0));
                gpsLibResult.setLatitude(gpsInfo.get(1));
                String loadName = gpsInfo.get(2);
                gpsLibResult.setLoadName(loadName);
                if(!gpsLib.contains(gpsLibResult)){
                    if(!CommonUtils.isEmpty(mainLine)){
                        //过滤具体线路点
                        if(mainLine.contains(gpsLibResult.getLoadName())){
                            gpsLib.add(gpsLibResult);
                        }
                    }else {
                        gpsLib.add(gpsLibResult);
                    }
                }
            }
            CommonUtils.log(TAG, "THE POINTS AFTER LOAD === " + gpsLib.size());
            loadPointOngoing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Both lists are rebuilt from raw resources. The start time is set before the try so the final
     * log can report how long the load took.
     */
    public void loadLoads(Context context){
        long startTime = 0l;
        try {
            startTime = System.currentTimeMillis();
            // Clearing first makes each call replace the lists instead of adding to them.
            policeLoadResults.clear();
            singleLoads.clear();
            InputStream resourceAsStream = context.getResources().openRawResource(R.raw.police_ee110_loads);
            InputStreamReader inputStreamReader = new InputStreamReader(resourceAsStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            loadPointOngoing = true;
            /* loadCode,code,name,areaCode */
            String line;
            while((line = bufferedReader.readLine())!=null){
                PoliceLoadResult gpsLibResult = new PoliceLoadResult();
                List<String> gpsInfo = CommonUtils.split(line, ",");
                gpsLibResult.setLoadCode(gpsInfo.get(0));
                gpsLibResult.setCode(gpsInfo.get(1));
                gpsLibResult.setName(gpsInfo.get(2));
                gpsLibResult.setAreaCode(gpsInfo.get(3));
                // Duplicate rows are dropped by PoliceLoadResult.equals. Rows in the single-loads
                // file below are added without that check.
                if(!policeLoadResults.contains(gpsLibResult)){
                    policeLoadResults.add(gpsLibResult);
                }
            }
            CommonUtils.log(TAG, "THE POINTS AFTER LOAD === " + policeLoadResults.size());
            // Each row here has two columns, "code,name", stored as code and name only.
            InputStream singleLoad = context.getResources().openRawResource(R.raw.police_single_loads);
            InputStreamReader singleLoadReader = new InputStreamReader(singleLoad);
            BufferedReader bufferedSingleLoadReader = new BufferedReader(singleLoadReader);
            String singleLoadLine;
            while((singleLoadLine = bufferedSingleLoadReader.readLine())!=null){
                PoliceLoadResult policeLoadResult = new PoliceLoadResult();
                List<String> gpsInfo = CommonUtils.split(singleLoadLine, ",");
                policeLoadResult.setCode(gpsInfo.get(0));
                policeLoadResult.setName(gpsInfo.get(1));
                singleLoads.add(policeLoadResult);
            }
            CommonUtils.log(TAG, "THE single loads info === " + singleLoads.size() + " cost time = " + (System.currentTimeMillis() - startTime));

            loadPointOngoing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point for getLocationName. It takes the point list as an argument, so it can
     * search gpsLib or any other list.
     */
    public String getLocationLoadName(String lon, String lat, List<GpsLibResult> gpsLib){
        return getLocationName(lon, lat, gpsLib);
    }

    /**
     * Picks the two points nearest the location. It measures how far the location lies from the
     * line through them, or from the nearer end when the location is outside their longitude span.
     * If that converted distance is at most 100, it returns a road name; otherwise it returns an
     * empty string. A null or empty list also gives an empty string.
     */
    private String getLocationName(String loc_longitude, String loc_latitude, List<GpsLibResult> gpsLib) {
        if(gpsLib == null || gpsLib.isEmpty()){
            return "";
        }
        // A non-numeric coordinate throws NumberFormatException here, and it is not caught in this
        // method.
        double loc_lat = Double.parseDouble(loc_latitude);
        double loc_lng = Double.parseDouble(loc_longitude);
        List<String> distance_list = new ArrayList<>();
        Map<String, String> distance_gps_map=new HashMap<>();
        Map<String, String> distance_loadName_map=new HashMap<>();
        for (int i=0; i<gpsLib.size(); i++){
            GpsLibResult gpsLibResult = gpsLib.get(i);
            GpsLibResult nearest_gps = gpsLibResult;
            double latitude = Double.parseDouble(nearest_gps.getLatitude());
            double longitude = Double.parseDouble(nearest_gps.getLongitude());

            // Distance is plain Euclidean distance in degree units, with longitude and latitude
            // weighted equally.
            double disA = Math.abs(longitude - loc_lng);
            double disB = Math.abs(latitude - loc_lat);
            double disC = disA * disA + disB * disB;
            // Both maps are keyed by the distance's string form. Two points at exactly the same
            // distance share one key, and the later point overwrites the earlier one.
            distance_gps_map.put(String.valueOf(Math.sqrt(disC)), longitude+","+latitude);
            distance_loadName_map.put(String.valueOf(Math.sqrt(disC)), gpsLib.get(i).getLoadName());


            distance_list.add(String.valueOf(Math.sqrt(disC)));
        }
        if(!distance_list.isEmpty()){
            // 首先拿到 最短距离（按数值排序）
            Collections.sort(distance_list, new Comparator<String>() {
                @Override
                public int compare(String first, String second) {
                    return Double.compare(Double.parseDouble(first), Double.parseDouble(second));
                }
            });
            String distance_val = distance_list.get(0);
            // With only one point in gpsLib, that point serves as both reference points.
            String distance_val2 = distance_list.size() > 1 ? distance_list.get(1) : distance_val;

            //上面通过最短距离排序对比全部点

            if(!distance_gps_map.containsKey(distance_val) || !distance_gps_map.containsKey(distance_val2)){
                return "";
            }

            String p1_gps = distance_gps_map.get(distance_val);
            String p2_gps = distance_gps_map.get(distance_val2);

            String[] split = p1_gps.split(",");
            String[] split2 = p2_gps.split(",");
            double p1_lng = Double.parseDouble(split[0]);
            double p1_lat = Double.parseDouble(split[1]);
            double p2_lng = Double.parseDouble(split2[0]);
            double p2_lat = Double.parseDouble(split2[1]);

            double startLng;

            startLng = Double.parseDouble(loc_longitude); //起始点一个坐标 ，计算他和 第一第二 参考点的距离

            double line_len = 0;
            // The two reference points and the location form a triangle. These are its three side
            // lengths, and p is half their sum.
            double p1p2_distance = Math.sqrt((p2_lng - p1_lng) * (p2_lng - p1_lng) + (p2_lat - p1_lat) * (p2_lat - p1_lat));
            double p0p1_distance = Double.parseDouble(distance_val);
            double p0p2_distance = Double.parseDouble(distance_val2);
            double p = (p1p2_distance + p0p1_distance + p0p2_distance)/2;

            // When both references share a longitude, the strictly-between test cannot pass. The
            // height formula, which divides by p1p2_distance, is then never reached, and one of
            // the end distances is used instead.
            if(p2_lng >= p1_lng){ //第二点经度不小于第一点
                if(startLng < p2_lng && startLng > p1_lng) {
                    // This is Heron's area times 2 divided by the base, which gives the height
                    // from the location to the line through p1 and p2. Example: location
                    // (116.0005, 39.0) with p1 (116.0, 39.0001) and p2 (116.001, 39.0001) gives a
                    // height of 0.0001.
                    line_len = Math.sqrt(p*(p - p1p2_distance) * (p - p0p1_distance) * (p - p0p2_distance))*2/p1p2_distance;
                }else{//看起始点经度是否不小于第二点 或不大于第一点
                    // Outside the references' longitude span, the distance to whichever reference
                    // lies on that side is used.
                    if (startLng >= p2_lng) {
                        line_len = p0p2_distance;
                    } else if (startLng <= p1_lng) {
                        line_len = p0p1_distance;
                    }
                }
            }else if(p2_lng < p1_lng){
                if(startLng > p2_lng && startLng < p1_lng) {
                    line_len = Math.sqrt(p*(p - p1p2_distance) * (p - p0p1_distance) * (p - p0p2_distance))*2/p1p2_distance;
                }else{
                    if (startLng <= p2_lng) {
                        line_len = p0p2_distance;
                    } else if (startLng >= p1_lng) {
                        line_len = p0p1_distance;
                    }
                }
            }

            // Continuing the example above, 0.0001 / 0.0000089 is about 11.2. That is within 100,
            // so a name is returned.
            Double real_distance = line_len / GPS_CONVERT_CONSTANT;
            CommonUtils.logDebug(TAG, "the real distance ============================ " + real_distance);
            if(real_distance <= BACKUP_GPS_CONSTANT){
                String loadName_pre = distance_loadName_map.get(distance_val);
                String loadName_last = distance_loadName_map.get(distance_val2);
                // When the names match, loadName_last is the same text as loadName_pre, so both
                // branches return the nearest point's name and differ only in the log message.
                if (loadName_pre.equals(loadName_last)) {
                    CommonUtils.logDebug(TAG, "全局搜索时干道名称是两点间 ============================ " + loadName_last);
                    return loadName_last;
                } else {
                    CommonUtils.logDebug(TAG, "全局搜索时干道名称是最短点 ============================ " + loadName_pre);
                    return loadName_pre;
                }
            }
        }
        return "";
    }

    /**
     * Empties gpsLib, so the next loadPoints call adds every matching row again.
     */
    private void clear(){

        if(gpsLib!=null){
            gpsLib.clear();
        }
    }

    @Override
    public void onResponse(String result, int serverCode, int status, String errorMessage, int requestCode) {
        if(CommonUtils.isEmpty(result)){
            return;
        }

        if(!CommonUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing "success", "data" or "results" key throws JSONException, which is
                // caught and printed.
                if (jsonObject.getBoolean("success")) {
                    Gson gson = new Gson();
                    String results = jsonObject.getJSONObject("data").getString("results");
                    // 266 fills loads and 267 fills periods. Any other code parses nothing.
                    if (requestCode == 266) {
                        List<LoadInfo> loads = gson.fromJson(results, new TypeToken<ArrayList<LoadInfo>>() {
                        }.getType());
                        if(ee110Logic != null){
                            ee110Logic.loads = loads;
                        }
                    } else if (requestCode == 267) {
                        List<TimeRangeInfo > periods = gson.fromJson(results, new
                                TypeToken<ArrayList<TimeRangeInfo>>(){}.getType());
                        if(ee110Logic != null){
                            ee110Logic.periods = periods;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(ee110Logic == null){
            return;
        }

        // The two responses may arrive in either order. Only the one that completes the pair
        // triggers caching.
        if(ee110Logic.loads != null && ee110Logic.periods != null){
            Gson gson = new Gson();
            String ee110Json = gson.toJson(ee110Logic, EE110Logic.class);
            // The pair is cached even when no listener is set. In that case the lists also stay on
            // ee110Logic.
            LocationHelper.getInstance(context).cacheString(ee110Json);
            if(ee110ResultListener != null){
                // The listener gets a fresh holder, and the shared lists are reset to null. The
                // next round then needs both responses again before anyone is notified.
                EE110Logic ee110Logic1 = new EE110Logic();
                ee110Logic1.loads = ee110Logic.loads;
                ee110Logic1.periods = ee110Logic.periods;
                ee110Logic.loads = null;
                ee110Logic.periods = null;
                ee110ResultListener.onResult(ee110Logic1);
            }
        }

    }

    @Override
    public void onErrorResponse(ErrorInfo error, int serverCode, int status, String errorMessage, int requestCode) {
        if(ee110ResultListener != null){
            ee110ResultListener.onResult(null);
        }
    }

    /**
     * 同时请求干道(266)与时段(267)数据
     */
    public void start110Request(EE110ResultListener ee110ResultListener){
        // Each call replaces the previous listener. Responses still pending from an earlier call
        // will notify the new one.
        this.ee110ResultListener = ee110ResultListener;
        RequestManager requestManager = RequestManager.getInstance(context);
        String requestUrl1 = requestManager.getRequestUrl(ApiConfig.EE110_LOADS, null);
        String requestUrl2 = requestManager.getRequestUrl(ApiConfig.EE110_PERIODS, null);
        // Both requests bypass the cache and are issued together. Each carries its own request
        // code so onResponse can tell them apart.
        requestManager.execute(
                new RequestBuilder.Builder(context).url(requestUrl1)
                        .useCache(false)
                        .requestCode(266).callback(this).build(),
                new RequestBuilder.Builder(context).url(requestUrl2)
                        .useCache(false)
                        .requestCode(267).callback(this).build());
    }

    /**
     * With no listener, responses are only cached and left on ee110Logic.
     */
    public void start110Request(){
        start110Request(null);
    }

}
