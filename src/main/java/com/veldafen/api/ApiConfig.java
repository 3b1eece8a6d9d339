/*
 * Holds the server address and the API paths of the older screens, and makes synchronous form POST
 * calls to that server. The base URL comes from baseUrl when the class loads. getInstance compares
 * it with the current setting on every call and, when they differ, applyEnvironment rewrites every
 * static address field that embeds it. Each public call method names an api/ endpoint and its
 * arguments; call posts them and wraps the JSON envelope in a map, and typed can convert that
 * map's result into a bean. call blocks until the response has been read, so it cannot run on
 * Android's main thread.
 */
package com.veldafen.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FeedbackDetailBean;
import com.veldafen.bean.FeedbackListBean;
import com.veldafen.bean.GroupUserDetail;
import com.veldafen.bean.IXMResult;
import com.veldafen.bean.NoticeDetailBean;
import com.veldafen.bean.OnlineFJWrapper;
import com.veldafen.bean.OnlineUser;
import com.veldafen.bean.PoliceBean;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.RegisterListInfo;
import com.veldafen.bean.RegisterUserInfo;
import com.veldafen.bean.RegisterUserInfoWrapper;
import com.veldafen.bean.ScoreDetail;
import com.veldafen.bean.ScoreRankWrapper;
import com.veldafen.bean.TaskModuleWrapper;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.bean.UserGroup;
import com.veldafen.bean.UserTreeNode;
import com.veldafen.data.ServerApi;
import com.veldafen.guardcloud.BuildConfig;
import com.veldafen.logic.LocationHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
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

    /**
     * Always ends with "/" because baseUrl adds it, so the paths below are joined to it with no
     * separator.
     */
    public static String serverUrl = baseUrl();

    /** Where the server URL's path starts (the screens cut it there for a web page's base URL). */
    public static String baseUrlMarker = "api/";

    /** The server's host and port (the screens put "http://" before it). */
    public static String HOST = serverUrl.replaceAll("^\\w+://|/+$", "");
    /**
     * These are aliases of HOST and serverUrl, set when the class loads and set again in
     * applyEnvironment.
     */
    public static String SERVER_HOST = HOST;
    public static String BASE_URL = serverUrl;
    /**
     * The prefix every endpoint lives under; call, pathOf and getFileUrl all put it after
     * serverUrl.
     */
    public static String API_PATH = "api/";
    /**
     * A whole address: it and every field built from it would keep the old host if the base URL
     * changed, so applyEnvironment rebuilds them.
     */
    public static String API_URL = serverUrl + API_PATH;

    /**
     * Paths written as "api/..." are relative to serverUrl and contain no host, so they stay right
     * when the base URL changes.
     */
    public static String CASE_DETAIL_URL = "api/case_detail";
    public static String CASE_LIST_URL = "api/case_list";
    public static String CLOUD_CALL_URL = "api/cloud_call";
    public static String CLUE_CATEGORY_URL = "api/clue_category";
    public static String COLLECT_LIST_URL = "api/collect_list";
    /**
     * Built from API_URL once, when the class loads; applyEnvironment rebuilds this field and the
     * other fields built from API_URL.
     */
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
    /**
     * The SM_* fields, like the SCORE_BONUS_* fields above, are whole addresses and are rebuilt in
     * applyEnvironment.
     */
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

    /**
     * API ids: pathOf finds a field by its value and builds api/ plus the field's name in lower
     * case. For example, 1001 (ACTIVE_ACCOUNT) gives api/active_account. The int values here are
     * all different, so each id matches one name.
     */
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
    /**
     * A String path, not an id: pathOf looks at int fields only, so it never matches this one.
     */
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
    /**
     * A whole address built from API_URL; applyEnvironment rebuilds it.
     */
    public static String UAV_JOIN_VOLUNTEER = API_URL + "uav_join_volunteer";
    public static int UAV_SUPPLE_INFO = 1042;
    public static int UPVOTE = 1043;
    public static int USER_ONLINE_INFO = 1044;

    /**
     * The shared instance; getInstance replaces it when it is given a different application
     * context.
     */
    public static ApiConfig instance;

    /**
     * Always an application context or null, because getInstance is the only caller of the
     * constructor and passes nothing else.
     */
    private final Context context;

    private ApiConfig(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads calling at the same time build only one instance and
     * refresh the URLs once.
     */
    public static synchronized ApiConfig getInstance(Context context) {
        // A null context keeps the existing instance; a different application context builds a new
        // one. When there is no instance yet and the context is null, the instance gets a null
        // context.
        if (instance == null || (context != null && instance.context != context.getApplicationContext())) {
            instance = new ApiConfig(context == null ? null : context.getApplicationContext());
        }
        // The setting may be given after this class was loaded (the backend stand-in starts late).
        if (!serverUrl.equals(baseUrl())) {
            // applyEnvironment changes only static fields, so a refresh through any instance
            // updates them for every caller.
            instance.applyEnvironment(false);
        }
        return instance;
    }

    /**
     * Another name for getInstance, with the same rules for the context.
     */
    public static ApiConfig from(Context context) {
        return getInstance(context);
    }

    public static ApiConfig getApi(Context context) {
        return getInstance(context);
    }

    static String baseUrl() {
        // The JVM system property takes priority over the build's BASE_URL; an empty value counts
        // as unset.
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
        // Reads the setting afresh; every field below is built from this value, so serverUrl has
        // to be set first.
        serverUrl = baseUrl();
        HOST = serverUrl.replaceAll("^\\w+://|/+$", "");
        SERVER_HOST = HOST;
        BASE_URL = serverUrl;
        // API_URL has to be rebuilt before the fields that append to it, or they would keep the
        // old host.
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
        // targetApiUrl is set only here, so it stays unset until the first load or refresh.
        targetApiUrl = serverUrl;
    }

    /** The path of an API id: the lower-case name of its constant under api/. */
    public static String pathOf(int apiId) {
        // getFields returns public fields only. The filter keeps static ints and skips
        // environment, which is not an id and whose value could equal one.
        for (Field field : ApiConfig.class.getFields()) {
            if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())
                    && !"environment".equals(field.getName())) {
                try {
                    if (field.getInt(null) == apiId) {
                        // The whole constant name is lower-cased and its underscores are kept:
                        // UAV_CODE_LIST gives api/uav_code_list.
                        return API_PATH + field.getName().toLowerCase();
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        // An unknown id still yields a path, made of its number after api/: 9999 gives api/9999.
        return API_PATH + apiId;
    }

    public ErrorResult parseError(String response) {
        try {
            // A body that is not a JSON object throws here, and the catch turns that, like any
            // other failure, into null.
            JsonObject envelope = JsonParser.parseString(response).getAsJsonObject();
            ErrorResult error = new Gson().fromJson(envelope, ErrorResult.class);
            // The envelope may carry its text under msg or under message; message is copied in
            // only when Gson left msg empty.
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
        // Returns null both when the body cannot be parsed and when it holds no message.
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
        // The id is URL-encoded, and a null id becomes an empty one. For example, id "a b" at 100
        // by 80 with thumbnail true gives serverUrl +
        // "api/file?id=a+b&width=100&height=80&thumbnail=true".
        return serverUrl + API_PATH + "file?id=" + encode(fileId) + "&width=" + width + "&height=" + height
                + "&thumbnail=" + thumbnail;
    }

    /**
     * This overload and the ones below all build the same URL as the five-argument form; open does
     * not change it.
     */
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
        // serverUrl ends with "/", so the help page sits at the root of the base URL, not under
        // api/.
        return serverUrl + "help";
    }

    public String getDialogPageUrl() {
        return serverUrl + "dialog";
    }

    /** The help page, for the signed-in user of the token. */
    public String getHomeUrl(String token) {
        // The token is URL-encoded, and a null token gives an empty token= parameter.
        return getHelpUrl() + "?token=" + encode(token);
    }

    /** The neighbourhood-check code of the signed-in property manager, or "#-1#" and the server's message. */
    public String getXqCheckCode(String idCard, String name) {
        Map<String, Object> answer = call("getXqCheckCode", idCard, name);
        Object result = answer.get("result");
        // A failed call or a missing result gives "#-1#" followed by the message; when there is no
        // message, the text is "#-1#null".
        return Boolean.TRUE.equals(answer.get("state")) && result != null ? String.valueOf(result) : "#-1#" + answer.get("message");
    }

    public Map<String, Object> activeAccount(String phone, String password, String verifyCode) {
        // Like most calls here, this returns call's map unchanged: state, result as plain maps and
        // lists, and message.
        return call("activeAccount", phone, password, verifyCode);
    }

    public Map<String, Object> applyEE110Permission(String reason) {
        return call("applyEE110Permission", reason);
    }

    public Map<String, Object> applyRole(RegisterBean registerBean) {
        // The bean travels as a single form field, arg0, holding its Gson JSON.
        return call("applyRole", registerBean);
    }

    public Map<String, Object> backgroundCheck(String idCard, String name, String fileId) {
        return call("backgroundCheck", idCard, name, fileId);
    }

    public Map<String, Object> cancelTask(int subTaskId) {
        return call("cancelTask", subTaskId);
    }

    public Map<String, Object> changePassword(String oldPassword, String newPassword) {
        return call("changePassword", oldPassword, newPassword);
    }

    public Map<String, Object> checkApplyRole(String role) {
        return call("checkApplyRole", role);
    }

    public Map<String, Object> checkExamOngoing(int examId) {
        // typed converts the result to an Integer, because call leaves every JSON number as a
        // Double.
        return typed(call("checkExamOngoing", examId), Integer.class);
    }

    public Map<String, Object> checkPhone(String phone) {
        return call("checkPhone", phone);
    }

    public Map<String, Object> checkUser(String userGroupId, int status, String belongJjdCode, String jjStatusCode, String belongFpdCode, String fpStatusCode, String checkResult, String userGroupCode) {
        // The arguments go as arg0 to arg7 in this order; a null string is left out of the form
        // but keeps its index.
        return call("checkUser", userGroupId, status, belongJjdCode, jjStatusCode, belongFpdCode, fpStatusCode, checkResult, userGroupCode);
    }

    public Map<String, Object> commentSubTask(int subTaskId, int stars, int score, String comment) {
        return call("commentSubTask", subTaskId, stars, score, comment);
    }

    public Map<String, Object> addGroup(String groupName, String users, int groupType) {
        return call("addGroup", groupName, users, groupType);
    }

    public Map<String, Object> modifyGroup(int groupId, String groupName, String users) {
        return call("modifyGroup", groupId, groupName, users);
    }

    public Map<String, Object> createUserGroup(String groupName, String users, int groupType) {
        return call("createUserGroup", groupName, users, groupType);
    }

    public Map<String, Object> deleteUserGroup(int groupId) {
        return call("deleteUserGroup", groupId);
    }

    public Map<String, Object> deleteUserGroup(String groupId) {
        return call("deleteUserGroup", groupId);
    }

    public Map<String, Object> execTask(int subTaskId) {
        return call("execTask", subTaskId);
    }

    public Map<String, Object> getBelongFpdOptions() {
        return call("getBelongFpdOptions");
    }

    public Map<String, Object> getBelongJjdOptions() {
        return call("getBelongJjdOptions");
    }

    public Map<String, Object> getCollectNotice(int collectKind, int collectWay) {
        return call("getCollectNotice", collectKind, collectWay);
    }

    public Map<String, Object> getConstantList(String name) {
        // getConstantList and getConstants both convert to a list of ConstantBean and differ only
        // in the endpoint name.
        return typed(call("getConstantList", name), new TypeToken<ArrayList<ConstantBean>>() { }.getType());
    }

    public Map<String, Object> getConstants(String name) {
        return typed(call("getConstants", name), new TypeToken<ArrayList<ConstantBean>>() { }.getType());
    }

    public Map<String, Object> getCustomGroups(int pageNo, int pageSize, Object keyword, int groupType, boolean withMembers, boolean withOnlineCount) {
        // keyword is an Object: a String is sent as it is, anything else as JSON, and null is left
        // out.
        return call("getCustomGroups", pageNo, pageSize, keyword, groupType, withMembers, withOnlineCount);
    }

    /** The illegal-parking check: "result" the check status (an Integer), "reason" why it was refused. */
    public Map<String, Object> getData() {
        // Only a successful answer is reshaped; on failure the map comes back as call built it.
        Map<String, Object> answer = call("getData");
        if (Boolean.TRUE.equals(answer.get("state"))) {
            // Gson gives JSON numbers as Doubles, hence the Number cast: a checkStatus of 2
            // arrives as 2.0 and is stored as the Integer 2.
            Map<?, ?> check = (Map<?, ?>) answer.get("result");
            // The check's reason moves to its own key because result is replaced by the bare
            // status.
            answer.put("reason", check.get("reason"));
            answer.put("result", ((Number) check.get("checkStatus")).intValue());
        }
        return answer;
    }

    public Map<String, Object> getElapsedTime(int subTaskId) {
        return call("getElapsedTime", subTaskId);
    }

    public Map<String, Object> getExecPaths(int taskId) {
        return call("getExecPaths", taskId);
    }

    public Map<String, Object> getFeedbackDetail(int feedbackId) {
        return typed(call("getFeedbackDetail", feedbackId), FeedbackDetailBean.class);
    }

    public Map<String, Object> getFeedbackList(int pageNo, int pageSize) {
        return typed(call("getFeedbackList", pageNo, pageSize),
                new TypeToken<List<FeedbackListBean>>() { }.getType());
    }

    /** The answer's "result" as the bean (or bean list) its screen reads. */
    private static Map<String, Object> typed(Map<String, Object> answer, Type type) {
        // Only a successful answer that has a result is converted, so the ErrorResult of a failed
        // call never reaches Gson here.
        if (Boolean.TRUE.equals(answer.get("state")) && answer.get("result") != null) {
            Gson gson = new Gson();
            // Passes the value through a JSON tree, so call's maps and lists become the target
            // type; for example, a list of maps becomes an ArrayList<ConstantBean>.
            answer.put("result", gson.fromJson(gson.toJsonTree(answer.get("result")), type));
        }
        return answer;
    }

    public Map<String, Object> getGroupUsers(int pageNo, int pageSize, int groupId) {
        return typed(call("getGroupUsers", pageNo, pageSize, groupId), new TypeToken<ArrayList<GroupUserDetail>>() { }.getType());
    }

    public Map<String, Object> getMassUsers(int pageNo, int pageSize, String keyword, String taskCategoryCode, int checkerId) {
        return typed(call("getMassUsers", pageNo, pageSize, keyword, taskCategoryCode, checkerId), RegisterUserInfoWrapper.class);
    }

    public Map<String, Object> getMonitorPoints() {
        return call("getMonitorPoints");
    }

    public Map<String, Object> getNoticeDetail(int noticeId) {
        // NoticeDetailActivity reads the detail under "datas".
        Map<String, Object> answer = typed(call("getNoticeDetail", noticeId), NoticeDetailBean.class);
        // On failure the result is either absent or an ErrorResult, and datas gets that same
        // value.
        answer.put("datas", answer.get("result"));
        return answer;
    }

    public Map<String, Object> getOnlineUsers(boolean withOnlineCount) {
        return typed(call("getOnlineUsers", withOnlineCount), new TypeToken<ArrayList<OnlineUser>>() { }.getType());
    }

    /**
     * Same endpoint as the boolean form, but this answer stays as plain maps and lists.
     */
    public Map<String, Object> getOnlineUsers(int taskId) {
        return call("getOnlineUsers", taskId);
    }

    /** The online users of a group (groupCode) or custom group (customGroupCode) as FJRealTimeLocation reads them: the wrapper's data is the answer's page. */
    public Map<String, Object> getOnlineUsers(String groupCode, int userType, String customGroupCode, String keyword) {
        Map<String, Object> answer = call("getOnlineUsers", groupCode, userType, customGroupCode, keyword);
        // Only a successful answer is wrapped; typed then skips a failed answer anyway.
        if (Boolean.TRUE.equals(answer.get("state"))) {
            // For example, a page P becomes {"data": P}, which typed then turns into an
            // OnlineFJWrapper.
            answer.put("result", Collections.singletonMap("data", answer.get("result")));
        }
        return typed(answer, OnlineFJWrapper.class);
    }

    public Map<String, Object> getPoliceStations() {
        return typed(call("getPoliceStations"), new TypeToken<ArrayList<PoliceBean>>() { }.getType());
    }

    public Map<String, Object> getRegisterUserInfo(int userId) {
        return typed(call("getRegisterUserInfo", userId), RegisterUserInfo.class);
    }

    public Map<String, Object> getRegisterUsers(int pageNo, int pageSize, String status, String keyword) {
        return typed(call("getRegisterUsers", pageNo, pageSize, status, keyword), new TypeToken<ArrayList<RegisterListInfo>>() { }.getType());
    }

    public Map<String, Object> getScoreDetail(int pageNo, int pageSize, boolean withTotals) {
        return typed(call("getScoreDetail", pageNo, pageSize, withTotals), ScoreDetail.class);
    }

    public Map<String, Object> getShareUrl(int shareType, int shareCategory, int shareId) {
        // ShareActivity reads the link under "url", the server's error under "error".
        Map<String, Object> answer = call("getShareUrl", shareType, shareCategory, shareId);
        // An ErrorResult goes under error, and anything else, null included, goes under url;
        // result itself stays in place too.
        answer.put(answer.get("result") instanceof ErrorResult ? "error" : "url", answer.get("result"));
        return answer;
    }

    public Map<String, Object> getTaskCategories(String parentCode) {
        return call("getTaskCategories", parentCode);
    }

    public Map<String, Object> getTaskModuleList(int pageNo, int pageSize, int personal) {
        return typed(call("getTaskModuleList", pageNo, pageSize, personal), TaskModuleWrapper.class);
    }

    public Map<String, Object> getTaskPath(int subTaskId) {
        return call("getTaskPath", subTaskId);
    }

    public Map<String, Object> getTrainDetail(int trainId) {
        return call("getTrainDetail", trainId);
    }

    public Map<String, Object> getUserTree(int userType, String taskType, String parentId, String keyword, int leader, int groupId) {
        // USER_TREE is a static field declared further down; static fields are set when the class
        // loads, so it is ready before any call.
        return typed(call("getUserTree", userType, taskType, parentId, keyword, leader, groupId), USER_TREE);
    }

    public Map<String, Object> loadUserTree(int userType, String taskType, String parentId, String keyword, int leader) {
        return typed(call("loadUserTree", userType, taskType, parentId, keyword, leader), USER_TREE);
    }

    /** The nodes of a user tree, as the group screens read them. */
    private static final Type USER_TREE =
            new TypeToken<List<UserTreeNode>>() { }.getType();

    public Map<String, Object> getUserGroups(boolean withOnlineCount) {
        // Converted to OnlineUser rows, the same type that getOnlineUsers(boolean) gives.
        return typed(call("getUserGroups", withOnlineCount), new TypeToken<ArrayList<OnlineUser>>() { }.getType());
    }

    public Map<String, Object> getUserGroups(int pageNo, int pageSize, String keyword, int groupType, boolean withMembers, boolean withOnlineCount) {
        // Same endpoint with paging arguments; this form converts to UserCustomGroup rows instead.
        return typed(call("getUserGroups", pageNo, pageSize, keyword, groupType, withMembers, withOnlineCount), new TypeToken<ArrayList<UserCustomGroup>>() { }.getType());
    }

    public Map<String, Object> getUserGroupsForShare(int pageNo, int pageSize, String keyword, int groupType, boolean withMembers, boolean withOnlineCount, int shareType, int groupId) {
        return call("getUserGroupsForShare", pageNo, pageSize, keyword, groupType, withMembers, withOnlineCount, shareType, groupId);
    }

    public Map<String, Object> getVerifyCode(String phone, int codeType) {
        return call("getVerifyCode", phone, codeType);
    }

    public Map<String, Object> login(String username, String password) {
        // Login goes through ServerApi, not call, so none of this class's form or envelope
        // handling applies to it.
        return ServerApi.getInstance(context).login(username, password);
    }

    public Map<String, Object> markNoticeRead(int noticeId) {
        return call("markNoticeRead", noticeId);
    }

    public Map<String, Object> modifyPhone(String phone, String verifyCode) {
        return call("modifyPhone", phone, verifyCode);
    }

    public Map<String, Object> modifyPoliceStation(String policeCode) {
        return call("modifyPoliceStation", policeCode);
    }

    public Map<String, Object> publishTask(String taskJson) {
        return call("publishTask", taskJson);
    }

    public Map<String, Object> queryCollectTip(int collectKind, int collectWay) {
        return call("queryCollectTip", collectKind, collectWay);
    }

    public Map<String, Object> queryConstants(String name) {
        // Converts to the same ConstantBean list that getConstants gives.
        return typed(call("queryConstants", name),
                new TypeToken<List<ConstantBean>>() { }.getType());
    }

    public Map<String, Object> queryIdCard(String idCardNumber) {
        // The result becomes a single IXMResult object, not a list.
        return typed(call("queryIdCard", idCardNumber), IXMResult.class);
    }

    public Map<String, Object> queryScoreRank() {
        return typed(call("queryScoreRank"), ScoreRankWrapper.class);
    }

    public Map<String, Object> register(RegisterBean registerBean) {
        return call("register", registerBean);
    }

    public Map<String, Object> requestModule(String module, int type) {
        return call("requestModule", module, type);
    }

    public Map<String, Object> requestVerifyCode(String phone, int codeType) {
        return call("requestVerifyCode", phone, codeType);
    }

    public Map<String, Object> resetPassword(String phone, String password, String verifyCode) {
        return call("resetPassword", phone, password, verifyCode);
    }

    public Map<String, Object> sendVcode(String phone, int codeType) {
        return call("sendVcode", phone, codeType);
    }

    public Map<String, Object> shareUserGroup(int groupId, String users) {
        return call("shareUserGroup", groupId, users);
    }

    public Map<String, Object> submitSuggestion(String feedback) {
        return call("submitSuggestion", feedback);
    }

    public Map<String, Object> terminateTask(int taskId, String reason) {
        return call("terminateTask", taskId, reason);
    }

    public Map<String, Object> updateExamStatus(int examId, int status) {
        return call("updateExamStatus", examId, status);
    }

    public Map<String, Object> updateUserGroup(int groupId, String groupName, String users) {
        return call("updateUserGroup", groupId, groupName, users);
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
        // state starts as false, so every early exit and every exception leaves a failed answer.
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("state", false);
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            Gson gson = new Gson();
            for (int i = 0; i < args.length; i++) {
                // A null argument is skipped but its index is still used, so the arguments ("a",
                // null, 3) post arg0=a&arg2=3.
                if (args[i] == null) {
                    continue;
                }
                Object arg = args[i];
                // Strings, numbers and booleans go as text; anything else, such as beans or lists,
                // goes as its Gson JSON. int parameters arrive boxed as Integer, so they count as
                // numbers.
                String value = arg instanceof String || arg instanceof Number || arg instanceof Boolean
                        ? String.valueOf(arg) : gson.toJson(arg);
                // Pairs are joined with "&", the first without one, and each value is encoded as
                // UTF-8.
                form.append(form.length() == 0 ? "" : "&").append("arg").append(i).append('=').append(encode(value));
            }
            // The endpoint is api/ plus the method name, for example serverUrl +
            // "api/getVerifyCode".
            connection = (HttpURLConnection) new URL(serverUrl + API_PATH + name).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // A null or empty token means no token header is sent at all, rather than an empty
            // one.
            String token = LocationHelper.getInstance(context).getToken();
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("token", token);
            }
            // The form has to be written and the stream closed before getResponseCode, which sends
            // the request and waits for the answer.
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            // Bodies of 4xx and 5xx answers come from the error stream, which can be null, hence
            // the check below.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
                in.close();
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            // Parsing into a plain Map turns nested objects into maps and numbers into Doubles; a
            // body that is not a JSON object throws and lands in the catch.
            Map<?, ?> envelope = gson.fromJson(text, Map.class);
            // A missing success key counts as success, but a 3xx status or a body that parses to
            // null does not. For example, status 200 with {"success":false} gives state false.
            boolean ok = status < 300 && envelope != null && !Boolean.FALSE.equals(envelope.get("success"));
            answer.put("state", ok);
            if (envelope != null) {
                // When the envelope says success is false, result is its ErrorResult (null if that
                // parse fails); otherwise result is data, which may be absent.
                answer.put("result", Boolean.FALSE.equals(envelope.get("success")) ? parseError(text) : envelope.get("data"));
                // msg is preferred; message is used only when msg is missing.
                answer.put("message", envelope.get("msg") != null ? envelope.get("msg") : envelope.get("message"));
            }
        } catch (Exception e) {
            // Network and parse failures end here with state still false and no result;
            // String.valueOf turns a null message into the text "null".
            answer.put("message", String.valueOf(e.getMessage()));
        } finally {
            // Runs on every path, so the connection is released even after an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return answer;
    }

    private static String encode(String value) {
        try {
            // Form encoding turns a space into "+", which suits both form bodies and query
            // parameters; null becomes an empty string.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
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
