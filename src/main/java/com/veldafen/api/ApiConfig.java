package com.veldafen.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.guardcloud.BuildConfig;
import com.veldafen.logic.LocationHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older screens' server: its base URL (the setting guardcloud.base.url where given, else
 * BuildConfig.BASE_URL), the paths they call, and the calls that answer synchronously with a map of
 * "state" (Boolean), "result" (the envelope's data) and "message".
 */
public class ApiConfig {

    /** Which backend the welcome screen chose; there is one server here, so all point to the same URL. */
    public static int environment;

    /** The URL the API runs against; empty until {@link #load(boolean)}. */
    public static String targetApiUrl;

    public static String serverUrl = baseUrl();

    /** Where the server URL's path starts (the screens cut it there for a web page's base URL). */
    public static String baseUrlMarker = "api/";

    /** The server's host and port (the screens put "http://" before it). */
    public static String HOST = serverUrl.replaceAll("^\\w+://|/+$", "");
    public static String SERVER_HOST = HOST;
    public static String BASE_URL = serverUrl;
    public static String API_PATH = "api/";
    public static String API_URL = serverUrl + API_PATH;

    public static String CASE_DETAIL_URL = "api/case_detail";
    public static String CASE_LIST_URL = "api/case_list";
    public static String CLOUD_CALL_URL = "api/cloud_call";
    public static String CLUE_CATEGORY_URL = "api/clue_category";
    public static String COLLECT_LIST_URL = "api/collect_list";
    public static String COMMUNITY_EPIDEMIC_URL = API_URL + "community_epidemic";
    public static String DETECTIVE_DETAIL_URL = API_URL + "detective_detail";
    public static String DETECTIVE_LIST_URL = "api/detective_list";
    public static String ENTER_MAIN_URL = "api/enter_main";
    public static String EXCHANGE_RECORD_URL = "api/exchange_record";
    public static String EXEC_TASK_COUNT_URL = "api/exec_task_count";
    public static String GET_NICKNAME = "api/get_nickname";
    public static String HOUSE_AGENCY_LIST_URL = "api/house_agency_list";
    public static String ILLEGAL_REPORT_URL = "api/illegal_report";
    public static String LEADER_TASK_LIST_URL = "api/leader_task_list";
    public static String MY_ADDRESS_URL = "api/my_address";
    public static String PEOPLE_LEAVE_URL = "api/people_leave";
    public static String PEOPLE_LIST_URL = "api/people_list";
    public static String PICK_TASK_COUNT_URL = "api/pick_task_count";
    public static String PROPAGANDA_DETAIL_URL = "api/propaganda_detail";
    public static String PUBLISH_TASK_LIST_URL = "api/publish_task_list";
    public static String SCORE_BONUS_ALTERNATE_URL = API_URL + "score_bonus_alternate";
    public static String SCORE_BONUS_URL = API_URL + "score_bonus";
    public static String SELF_PATROL_URL = "api/self_patrol";
    public static String SERVER_TIME_URL = "api/server_time";
    public static String SIGN_IN_URL = "api/sign_in";
    public static String SKIP_NICKNAME = "api/skip_nickname";
    public static String SM_EVENT_URL = API_URL + "sm_event";
    public static String SM_FOREIGN_PERSON_LIST_URL = "api/sm_foreign_person_list";
    public static String SM_ORGANIZE_URL = API_URL + "sm_organize";
    public static String SM_PERSONNEL_URL = API_URL + "sm_personnel";
    public static String SM_QR_CODE_URL = API_URL + "sm_qr_code";
    public static String SM_UTILITY_URL = API_URL + "sm_utility";
    public static String SM_YQ_URL = API_URL + "sm_yq";
    public static String SPECIAL_INDUSTRY_CHECK_PAGE_URL = API_URL + "special_industry_check_page";
    public static String SPECIAL_INDUSTRY_CONTRACT_CREATE_URL = API_URL + "special_industry_contract_create";
    public static String SPECIAL_INDUSTRY_CONTRACT_DETAIL_URL = API_URL + "special_industry_contract_detail";
    public static String SPECIAL_INDUSTRY_CONTRACT_LIST_URL = "api/special_industry_contract_list";
    public static String SPECIAL_INDUSTRY_LIST_URL = "api/special_industry_list";
    public static String SUB_TASK_DETAIL_URL = "api/sub_task_detail";
    public static String SUB_TASK_INFO_URL = "api/sub_task_info";
    public static String TASK_CATEGORY_URL = "api/task_category";
    public static String TASK_INFO_URL = "api/task_info";
    public static String TOP_NEWS_LIST_URL = "api/top_news_list";
    public static String UAV_CERTIFICATE_LIST_URL = "api/uav_certificate_list";
    public static String UAV_DISABLE_URL = "api/uav_disable";
    public static String UAV_LIST_URL = "api/uav_list";
    public static String UPDATE_NICKNAME = "api/update_nickname";
    public static String URL_ACQUIRE_TRAIN = "api/acquire_train";
    public static String URL_ADD_HOUSE = "api/add_house";
    public static String URL_ADD_REPORT_ADDRESSES = "api/add_report_addresses";
    public static String URL_ADD_UNIT = "api/add_unit";
    public static String URL_APPLY_HOUSE_AGENCY = "api/apply_house_agency";
    public static String URL_CLOUD_CALL = "api/cloud_call";
    public static String URL_CONSTANTS = "api/constants";
    public static String URL_CONTINUE_TRAIN = "api/continue_train";
    public static String URL_DELETE_MESSAGE = "api/delete_message";
    public static String URL_END_SELF_PATROL = "api/end_self_patrol";
    public static String URL_END_TRAIN = "api/end_train";
    public static String URL_FINANCE_COLLECTION_DETAIL = "api/finance_collection_detail";
    public static String URL_FLOW_PEOPLE_DETAIL = "api/flow_people_detail";
    public static String URL_GET_CONSTANTS = "api/get_constants";
    public static String URL_GET_ZEBRA_CROSSING = "api/get_zebra_crossing";
    public static String URL_HOUSE_AGENCY_INFO = "api/house_agency_info";
    public static String URL_HOUSE_PERSONAL_DETAIL = "api/house_personal_detail";
    /** The exam page itself (a web page, so a whole address). */
    public static String URL_KAOTI_EXAM = API_URL + "kaoti_exam";
    public static String URL_KAOTI_LIST = "api/kaoti_list";
    public static String URL_LOGOUT = "api/logout";
    public static String URL_MARK_EMPLOYEE_LEAVE = "api/mark_employee_leave";
    public static String URL_MESSAGE_LIST = "api/message_list";
    public static String URL_MODIFY_USER_GROUP = "api/modify_user_group";
    public static String URL_MONITOR_DETAIL = "api/monitor_detail";
    public static String URL_NOTICE_DELETE = "api/notice_delete";
    public static String URL_NOTICE_LIST = "api/notice_list";
    public static String URL_NOTICE_READ = "api/notice_read";
    public static String URL_PATROL_MILEAGE_COUNT = "api/patrol_mileage_count";
    public static String URL_PATROL_MILEAGE_LIST = "api/patrol_mileage_list";
    public static String URL_PAUSE_TRAIN = "api/pause_train";
    /** Posted to as it is (a whole address). */
    public static String URL_POLICY_AGREE = API_URL + "policy_agree";
    public static String URL_QUERY_CONSTANTS = "api/query_constants";
    public static String URL_SAVE_FLOW_PEOPLE = "api/save_flow_people";
    public static String URL_SELF_PATROL_DETAIL = "api/self_patrol_detail";
    public static String URL_SET_MESSAGE_READ = "api/set_message_read";
    public static String URL_STANDARD_HOUSE_LIST = "api/standard_house_list";
    public static String URL_STANDARD_UNIT_LIST = "api/standard_unit_list";
    public static String URL_START_SELF_PATROL = "api/start_self_patrol";
    public static String URL_START_TRAIN = "api/start_train";
    public static String URL_SUBTASK_INFO = "api/subtask_info";
    public static String URL_SUB_TASK_LIST = "api/sub_task_list";
    public static String URL_SUB_TASK_RECORDS = "api/sub_task_records";
    public static String URL_TASK_DETAIL = "api/task_detail";
    public static String URL_TASK_LIST = "api/task_list";
    public static String URL_TOP_NEWS = "api/top_news";
    public static String URL_TRACK_RECORD = "api/track_record";
    public static String URL_TRAIN_LIST = "api/train_list";
    public static String URL_UNIT_DETAIL = "api/unit_detail";
    public static String URL_UNIT_EMPLOYEE_LIST = "api/unit_employee_list";
    public static String URL_UPDATE_USER_GROUPS = "api/update_user_groups";
    public static String URL_UPLOAD_PATROL_LOCATIONS = "api/upload_patrol_locations";
    public static String USER_INFO_URL = "api/user_info";
    public static String VCODE_URL = "api/vcode";
    public static String upvoteRecord = "api/upvoterecord";
    public static String workUnitAddressUrl = "api/workunitaddressurl";

    public static int ACCOUNT_WRITE_OFF = 1000;
    public static int ACTIVE_ACCOUNT = 1001;
    public static int ADD_CHECK_UNIT = 1002;
    public static int API_BASIC_CHECK_LIST = 1003;
    public static int API_SAVE_EMPLOYEE = 1004;
    public static int API_TEAMMATE_LOCATION = 1005;
    public static int API_TOP_NEWS_DETAIL = 1006;
    public static int CALC_LOAD = 1007;
    public static int CAR_COLLECT_UPLOAD = 1008;
    public static int CHECK_UNIT_LIST = 1009;
    public static int CLUE_DETAIL = 1010;
    public static int COLLECTION_CAR_DETAIL = 1011;
    public static int COLLECT_TRAFFIC_DETAIL = 1012;
    public static int COLLECT_TRAFFIC_RECORD_LIST = 1013;
    public static int COLLECT_TRAFFIC_RECTIFY = 1014;
    public static int CONSTANTS = 1015;
    public static int EE110_LOADS = 1016;
    public static int EE110_PERIODS = 1017;
    public static int FINANCE_COLLECT_LIST = 1018;
    public static int GET_CONSTANTS = 1019;
    public static int GET_SUBTASK_INFO = 1020;
    public static int GET_VERIFY_CODE = 1021;
    public static String HIDDEN_DANGER_RECTIFICATION = "api/hidden_danger_rectification";
    public static int HOUSE_PERSONAL_LIST = 1023;
    public static int HOUSE_UNIT_LIST = 1024;
    public static int ILLEGAL_PARK_REPORT = 1025;
    public static int LOAD_POLICE_LOADS = 1026;
    public static int MONITOR_POINT_COLLECT_FILES = 1027;
    public static int MONITOR_POINT_COLLECT_LIST = 1028;
    public static int PERSONNEL_COLLECT_DETAIL = 1029;
    public static int PICK = 1030;
    public static int PROPAGANDA_LIST = 1031;
    public static int REPORT_RECORD_LIST = 1032;
    public static int REVOKE_TASK = 1033;
    public static int ROB_TASK_DETAIL = 1034;
    public static int SUB_TASK_DETAIL = 1035;
    public static int UAV_CODE_DETAIL = 1036;
    public static int UAV_CODE_LIST = 1037;
    public static int UAV_FEEDBACK_LIST = 1038;
    public static int UAV_FEEDBACK_REPLY = 1039;
    public static int UAV_FEEDBACK_REPLY_LIST = 1040;
    public static String UAV_JOIN_VOLUNTEER = API_URL + "uav_join_volunteer";
    public static int UAV_SUPPLE_INFO = 1042;
    public static int UPVOTE = 1043;
    public static int USER_ONLINE_INFO = 1044;

    public static ApiConfig instance;

    private final Context context;

    private ApiConfig(Context context) {
        this.context = context;
    }

    public static synchronized ApiConfig getInstance(Context context) {
        if (instance == null || (context != null && instance.context != context.getApplicationContext())) {
            instance = new ApiConfig(context == null ? null : context.getApplicationContext());
        }
        // The setting may be given after this class was loaded (the backend stand-in starts late).
        if (!serverUrl.equals(baseUrl())) {
            instance.applyEnvironment(false);
        }
        return instance;
    }

    public static ApiConfig from(Context context) {
        return getInstance(context);
    }

    public static ApiConfig getApi(Context context) {
        return getInstance(context);
    }

    static String baseUrl() {
        String url = System.getProperty("guardcloud.base.url");
        if (url == null || url.isEmpty()) {
            url = BuildConfig.BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /** Reads the base URL again (the setting may have changed) and makes it the target. */
    public void load(boolean reset) {
        applyEnvironment(reset);
    }

    public void applyEnvironment(boolean reset) {
        serverUrl = baseUrl();
        HOST = serverUrl.replaceAll("^\\w+://|/+$", "");
        SERVER_HOST = HOST;
        BASE_URL = serverUrl;
        API_URL = serverUrl + API_PATH;
        UAV_JOIN_VOLUNTEER = API_URL + "uav_join_volunteer";
        URL_KAOTI_EXAM = API_URL + "kaoti_exam";
        URL_POLICY_AGREE = API_URL + "policy_agree";
        COMMUNITY_EPIDEMIC_URL = API_URL + "community_epidemic";
        DETECTIVE_DETAIL_URL = API_URL + "detective_detail";
        SCORE_BONUS_ALTERNATE_URL = API_URL + "score_bonus_alternate";
        SCORE_BONUS_URL = API_URL + "score_bonus";
        SM_EVENT_URL = API_URL + "sm_event";
        SM_ORGANIZE_URL = API_URL + "sm_organize";
        SM_PERSONNEL_URL = API_URL + "sm_personnel";
        SM_QR_CODE_URL = API_URL + "sm_qr_code";
        SM_UTILITY_URL = API_URL + "sm_utility";
        SM_YQ_URL = API_URL + "sm_yq";
        SPECIAL_INDUSTRY_CHECK_PAGE_URL = API_URL + "special_industry_check_page";
        SPECIAL_INDUSTRY_CONTRACT_CREATE_URL = API_URL + "special_industry_contract_create";
        SPECIAL_INDUSTRY_CONTRACT_DETAIL_URL = API_URL + "special_industry_contract_detail";
        targetApiUrl = serverUrl;
    }

    /** The path of an API id: the lower-case name of its constant under api/. */
    public static String pathOf(int apiId) {
        for (Field field : ApiConfig.class.getFields()) {
            if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())
                    && !"environment".equals(field.getName())) {
                try {
                    if (field.getInt(null) == apiId) {
                        return API_PATH + field.getName().toLowerCase();
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return API_PATH + apiId;
    }

    public ErrorResult parseError(String response) {
        try {
            JsonObject envelope = JsonParser.parseString(response).getAsJsonObject();
            ErrorResult error = new Gson().fromJson(envelope, ErrorResult.class);
            if (error != null && error.getMsg() == null && envelope.has("message")) {
                error.setMsg(envelope.get("message").getAsString());
            }
            return error;
        } catch (Exception e) {
            return null;
        }
    }

    public ErrorResult parseErrorResult(String response) {
        return parseError(response);
    }

    public String getErrorMessage(String response) {
        ErrorResult error = parseError(response);
        return error == null ? null : error.getMsg();
    }

    public String parseErrorMessage(String response) {
        return getErrorMessage(response);
    }

    public String parseErrorMsg(String response) {
        return getErrorMessage(response);
    }

    /** The URL of a stored file (images and thumbnails alike: the server scales them). */
    public String getFileUrl(String fileId, int width, int height, int quality, boolean thumbnail) {
        return serverUrl + API_PATH + "file?id=" + encode(fileId) + "&width=" + width + "&height=" + height
                + "&thumbnail=" + thumbnail;
    }

    public String getFileUrl(String fileId, int width, int height, int quality, boolean thumbnail, boolean open) {
        return getFileUrl(fileId, width, height, quality, thumbnail);
    }

    public String buildFileUrl(String fileId, int width, int height, int quality, boolean thumbnail, boolean open) {
        return getFileUrl(fileId, width, height, quality, thumbnail);
    }

    public String buildImageUrl(String fileId, int width, int height, int quality, boolean thumbnail, boolean open) {
        return getFileUrl(fileId, width, height, quality, thumbnail);
    }

    public String buildThumbnailUrl(String fileId, int width, int height, int quality, boolean thumbnail, boolean open) {
        return getFileUrl(fileId, width, height, quality, thumbnail);
    }

    public String getOpenKeyPhotoUrl(String fileId, int width, int height, int quality, boolean thumbnail, boolean open) {
        return getFileUrl(fileId, width, height, quality, thumbnail);
    }

    public String getPhotoUrl(String fileId, int width, int height, int quality, boolean thumbnail, boolean open) {
        return getFileUrl(fileId, width, height, quality, thumbnail);
    }

    public String getThumbnailUrl(String fileId, int width, int height, int quality, boolean thumbnail, boolean open) {
        return getFileUrl(fileId, width, height, quality, thumbnail);
    }

    public String getHelpUrl() {
        return serverUrl + "help";
    }

    public String getDialogPageUrl() {
        return serverUrl + "dialog";
    }

    /** The help page, for the signed-in user of the token. */
    public String getHomeUrl(String token) {
        return getHelpUrl() + "?token=" + encode(token);
    }

    public String getXqCheckCode(String account, String time) {
        return Integer.toHexString((account + time).hashCode());
    }

    public Map<String, Object> activeAccount(java.lang.String a0, java.lang.String a1, java.lang.String a2) {
        return call("activeAccount", a0, a1, a2);
    }

    public Map<String, Object> applyEE110Permission(java.lang.String a0) {
        return call("applyEE110Permission", a0);
    }

    public Map<String, Object> applyRole(com.veldafen.bean.RegisterBean a0) {
        return call("applyRole", a0);
    }

    public Map<String, Object> backgroundCheck(java.lang.String a0, java.lang.String a1, java.lang.String a2) {
        return call("backgroundCheck", a0, a1, a2);
    }

    public Map<String, Object> cancelTask(int a0) {
        return call("cancelTask", a0);
    }

    public Map<String, Object> changePassword(java.lang.String a0, java.lang.String a1) {
        return call("changePassword", a0, a1);
    }

    public Map<String, Object> checkApplyRole(java.lang.String a0) {
        return call("checkApplyRole", a0);
    }

    public Map<String, Object> checkExamOngoing(int a0) {
        return typed(call("checkExamOngoing", a0), Integer.class);
    }

    public Map<String, Object> checkPhone(java.lang.String a0) {
        return call("checkPhone", a0);
    }

    public Map<String, Object> checkUser(java.lang.String a0, int a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, java.lang.String a5, java.lang.String a6, java.lang.String a7) {
        return call("checkUser", a0, a1, a2, a3, a4, a5, a6, a7);
    }

    public Map<String, Object> commentSubTask(int a0, int a1, int a2, java.lang.String a3) {
        return call("commentSubTask", a0, a1, a2, a3);
    }

    public Map<String, Object> addGroup(java.lang.String a0, java.lang.String a1, int a2) {
        return call("addGroup", a0, a1, a2);
    }

    public Map<String, Object> modifyGroup(int a0, java.lang.String a1, java.lang.String a2) {
        return call("modifyGroup", a0, a1, a2);
    }

    public Map<String, Object> createUserGroup(java.lang.String a0, java.lang.String a1, int a2) {
        return call("createUserGroup", a0, a1, a2);
    }

    public Map<String, Object> deleteUserGroup(int a0) {
        return call("deleteUserGroup", a0);
    }

    public Map<String, Object> deleteUserGroup(java.lang.String a0) {
        return call("deleteUserGroup", a0);
    }

    public Map<String, Object> execTask(int a0) {
        return call("execTask", a0);
    }

    public Map<String, Object> getBelongFpdOptions() {
        return call("getBelongFpdOptions");
    }

    public Map<String, Object> getBelongJjdOptions() {
        return call("getBelongJjdOptions");
    }

    public Map<String, Object> getCollectNotice(int a0, int a1) {
        return call("getCollectNotice", a0, a1);
    }

    public Map<String, Object> getConstantList(java.lang.String a0) {
        return typed(call("getConstantList", a0), new com.google.gson.reflect.TypeToken<ArrayList<com.veldafen.bean.ConstantBean>>() { }.getType());
    }

    public Map<String, Object> getConstants(java.lang.String a0) {
        return typed(call("getConstants", a0), new com.google.gson.reflect.TypeToken<ArrayList<com.veldafen.bean.ConstantBean>>() { }.getType());
    }

    public Map<String, Object> getCustomGroups(int a0, int a1, java.lang.Object a2, int a3, boolean a4, boolean a5) {
        return call("getCustomGroups", a0, a1, a2, a3, a4, a5);
    }

    /** The illegal-parking check: "result" the check status (an Integer), "reason" why it was refused. */
    public Map<String, Object> getData() {
        Map<String, Object> answer = call("getData");
        if (Boolean.TRUE.equals(answer.get("state"))) {
            Map<?, ?> check = (Map<?, ?>) answer.get("result");
            answer.put("reason", check.get("reason"));
            answer.put("result", ((Number) check.get("checkStatus")).intValue());
        }
        return answer;
    }

    public Map<String, Object> getElapsedTime(int a0) {
        return call("getElapsedTime", a0);
    }

    public Map<String, Object> getExecPaths(int a0) {
        return call("getExecPaths", a0);
    }

    public Map<String, Object> getFeedbackDetail(int a0) {
        return typed(call("getFeedbackDetail", a0), com.veldafen.bean.FeedbackDetailBean.class);
    }

    public Map<String, Object> getFeedbackList(int a0, int a1) {
        return typed(call("getFeedbackList", a0, a1),
                new com.google.gson.reflect.TypeToken<List<com.veldafen.bean.FeedbackListBean>>() { }.getType());
    }

    /** The answer's "result" as the bean (or bean list) its screen reads. */
    private static Map<String, Object> typed(Map<String, Object> answer, java.lang.reflect.Type type) {
        if (Boolean.TRUE.equals(answer.get("state")) && answer.get("result") != null) {
            Gson gson = new Gson();
            answer.put("result", gson.fromJson(gson.toJsonTree(answer.get("result")), type));
        }
        return answer;
    }

    public Map<String, Object> getGroupUsers(int a0, int a1, int a2) {
        return typed(call("getGroupUsers", a0, a1, a2), new com.google.gson.reflect.TypeToken<ArrayList<com.veldafen.bean.GroupUserDetail>>() { }.getType());
    }

    public Map<String, Object> getMassUsers(int a0, int a1, java.lang.String a2, java.lang.String a3, int a4) {
        return typed(call("getMassUsers", a0, a1, a2, a3, a4), com.veldafen.bean.RegisterUserInfoWrapper.class);
    }

    public Map<String, Object> getMonitorPoints() {
        return call("getMonitorPoints");
    }

    public Map<String, Object> getNoticeDetail(int a0) {
        // NoticeDetailActivity reads the detail under "datas".
        Map<String, Object> answer = typed(call("getNoticeDetail", a0), com.veldafen.bean.NoticeDetailBean.class);
        answer.put("datas", answer.get("result"));
        return answer;
    }

    public Map<String, Object> getOnlineUsers(boolean a0) {
        return typed(call("getOnlineUsers", a0), new com.google.gson.reflect.TypeToken<ArrayList<com.veldafen.bean.OnlineUser>>() { }.getType());
    }

    public Map<String, Object> getOnlineUsers(int a0) {
        return call("getOnlineUsers", a0);
    }

    /** The online users of a group (a0) or custom group (a2) as FJRealTimeLocation reads them: the wrapper's data is the answer's page. */
    public Map<String, Object> getOnlineUsers(java.lang.String a0, int a1, java.lang.String a2, java.lang.String a3) {
        Map<String, Object> answer = call("getOnlineUsers", a0, a1, a2, a3);
        if (Boolean.TRUE.equals(answer.get("state"))) {
            answer.put("result", java.util.Collections.singletonMap("data", answer.get("result")));
        }
        return typed(answer, com.veldafen.bean.OnlineFJWrapper.class);
    }

    public Map<String, Object> getPoliceStations() {
        return typed(call("getPoliceStations"), new com.google.gson.reflect.TypeToken<ArrayList<com.veldafen.bean.PoliceBean>>() { }.getType());
    }

    public Map<String, Object> getRegisterUserInfo(int a0) {
        return typed(call("getRegisterUserInfo", a0), com.veldafen.bean.RegisterUserInfo.class);
    }

    public Map<String, Object> getRegisterUsers(int a0, int a1, java.lang.String a2, java.lang.String a3) {
        return typed(call("getRegisterUsers", a0, a1, a2, a3), new com.google.gson.reflect.TypeToken<ArrayList<com.veldafen.bean.RegisterListInfo>>() { }.getType());
    }

    public Map<String, Object> getScoreDetail(int a0, int a1, boolean a2) {
        return typed(call("getScoreDetail", a0, a1, a2), com.veldafen.bean.ScoreDetail.class);
    }

    public Map<String, Object> getShareUrl(int a0, int a1, int a2) {
        // old-screens-b: ShareActivity reads the link under "url", the server's error under "error".
        Map<String, Object> answer = call("getShareUrl", a0, a1, a2);
        answer.put(answer.get("result") instanceof ErrorResult ? "error" : "url", answer.get("result"));
        return answer;
    }

    public Map<String, Object> getTaskCategories(java.lang.String a0) {
        return call("getTaskCategories", a0);
    }

    public Map<String, Object> getTaskModuleList(int a0, int a1, int a2) {
        return typed(call("getTaskModuleList", a0, a1, a2), com.veldafen.bean.TaskModuleWrapper.class);
    }

    public Map<String, Object> getTaskPath(int a0) {
        return call("getTaskPath", a0);
    }

    public Map<String, Object> getTrainDetail(int a0) {
        return call("getTrainDetail", a0);
    }

    public Map<String, Object> getUserTree(int a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, int a4, int a5) {
        return typed(call("getUserTree", a0, a1, a2, a3, a4, a5), USER_TREE);
    }

    public Map<String, Object> loadUserTree(int a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, int a4) {
        return typed(call("loadUserTree", a0, a1, a2, a3, a4), USER_TREE);
    }

    /** The nodes of a user tree, as the group screens read them. */
    private static final java.lang.reflect.Type USER_TREE =
            new com.google.gson.reflect.TypeToken<List<com.veldafen.bean.UserTreeNode>>() { }.getType();

    public Map<String, Object> getUserGroups(boolean a0) {
        return typed(call("getUserGroups", a0), new com.google.gson.reflect.TypeToken<ArrayList<com.veldafen.bean.OnlineUser>>() { }.getType());
    }

    public Map<String, Object> getUserGroups(int a0, int a1, java.lang.String a2, int a3, boolean a4, boolean a5) {
        return typed(call("getUserGroups", a0, a1, a2, a3, a4, a5), new com.google.gson.reflect.TypeToken<ArrayList<com.veldafen.bean.UserCustomGroup>>() { }.getType());
    }

    public Map<String, Object> getUserGroupsForShare(int a0, int a1, java.lang.String a2, int a3, boolean a4, boolean a5, int a6, int a7) {
        return call("getUserGroupsForShare", a0, a1, a2, a3, a4, a5, a6, a7);
    }

    public Map<String, Object> getVerifyCode(java.lang.String a0, int a1) {
        return call("getVerifyCode", a0, a1);
    }

    public Map<String, Object> login(java.lang.String a0, java.lang.String a1) {
        return com.veldafen.data.ServerApi.getInstance(context).login(a0, a1);
    }

    public Map<String, Object> markNoticeRead(int a0) {
        return call("markNoticeRead", a0);
    }

    public Map<String, Object> modifyPhone(java.lang.String a0, java.lang.String a1) {
        return call("modifyPhone", a0, a1);
    }

    public Map<String, Object> modifyPoliceStation(java.lang.String a0) {
        return call("modifyPoliceStation", a0);
    }

    public Map<String, Object> publishTask(java.lang.String a0) {
        return call("publishTask", a0);
    }

    public Map<String, Object> queryCollectTip(int a0, int a1) {
        return call("queryCollectTip", a0, a1);
    }

    public Map<String, Object> queryConstants(java.lang.String a0) {
        return typed(call("queryConstants", a0),
                new com.google.gson.reflect.TypeToken<List<com.veldafen.bean.ConstantBean>>() { }.getType());
    }

    public Map<String, Object> queryIdCard(java.lang.String a0) {
        return typed(call("queryIdCard", a0), com.veldafen.bean.IXMResult.class);
    }

    public Map<String, Object> queryScoreRank() {
        return typed(call("queryScoreRank"), com.veldafen.bean.ScoreRankWrapper.class);
    }

    public Map<String, Object> register(com.veldafen.bean.RegisterBean a0) {
        return call("register", a0);
    }

    public Map<String, Object> requestModule(java.lang.String a0, int a1) {
        return call("requestModule", a0, a1);
    }

    public Map<String, Object> requestVerifyCode(java.lang.String a0, int a1) {
        return call("requestVerifyCode", a0, a1);
    }

    public Map<String, Object> resetPassword(java.lang.String a0, java.lang.String a1, java.lang.String a2) {
        return call("resetPassword", a0, a1, a2);
    }

    public Map<String, Object> sendVcode(java.lang.String a0, int a1) {
        return call("sendVcode", a0, a1);
    }

    public Map<String, Object> shareUserGroup(int a0, java.lang.String a1) {
        return call("shareUserGroup", a0, a1);
    }

    public Map<String, Object> submitSuggestion(java.lang.String a0) {
        return call("submitSuggestion", a0);
    }

    public Map<String, Object> terminateTask(int a0, java.lang.String a1) {
        return call("terminateTask", a0, a1);
    }

    public Map<String, Object> updateExamStatus(int a0, int a1) {
        return call("updateExamStatus", a0, a1);
    }

    public Map<String, Object> updateUserGroup(int a0, java.lang.String a1, java.lang.String a2) {
        return call("updateUserGroup", a0, a1, a2);
    }

    private List<UserGroup> userGroups(Map<String, Object> answer) {
        List<UserGroup> groups = new ArrayList<UserGroup>();
        Object result = answer.get("result");
        if (result != null) {
            Gson gson = new Gson();
            for (JsonElement element : gson.toJsonTree(result).getAsJsonArray()) {
                groups.add(gson.fromJson(element, UserGroup.class));
            }
        }
        return groups;
    }

    /**
     * Posts the arguments as a form (arg0, arg1, ...; objects as JSON) to api/NAME and answers with
     * "state", "result" (the envelope's data, as maps and lists; the server's {@link ErrorResult}
     * when it answered success false) and "message".
     */
    Map<String, Object> call(String name, Object... args) {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("state", false);
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            Gson gson = new Gson();
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    continue;
                }
                Object arg = args[i];
                String value = arg instanceof String || arg instanceof Number || arg instanceof Boolean
                        ? String.valueOf(arg) : gson.toJson(arg);
                form.append(form.length() == 0 ? "" : "&").append("arg").append(i).append('=').append(encode(value));
            }
            connection = (HttpURLConnection) new URL(serverUrl + API_PATH + name).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String token = LocationHelper.getInstance(context).getToken();
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("token", token);
            }
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
                in.close();
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            Map<?, ?> envelope = gson.fromJson(text, Map.class);
            boolean ok = status < 300 && envelope != null && !Boolean.FALSE.equals(envelope.get("success"));
            answer.put("state", ok);
            if (envelope != null) {
                answer.put("result", Boolean.FALSE.equals(envelope.get("success")) ? parseError(text) : envelope.get("data"));
                answer.put("message", envelope.get("msg") != null ? envelope.get("msg") : envelope.get("message"));
            }
        } catch (Exception e) {
            answer.put("message", String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return answer;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Lets go of what a screen held on to (nothing is held here). */
    public static class Releaser {
        public Releaser(Object owner) {
        }

        public void release() {
        }
    }
}
