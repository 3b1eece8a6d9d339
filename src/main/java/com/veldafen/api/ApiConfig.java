package com.veldafen.api;

public class ApiConfig {

    public static int ACCOUNT_WRITE_OFF;
    public static int ACTIVE_ACCOUNT;
    public static int ADD_CHECK_UNIT;
    public static int API_BASIC_CHECK_LIST;
    public static java.lang.String API_PATH;
    public static int API_SAVE_EMPLOYEE;
    public static int API_TEAMMATE_LOCATION;
    public static int API_TOP_NEWS_DETAIL;
    public static java.lang.String API_URL;
    public static java.lang.String BASE_URL;
    public static int CALC_LOAD;
    public static int CAR_COLLECT_UPLOAD;
    public static java.lang.String CASE_DETAIL_URL;
    public static java.lang.String CASE_LIST_URL;
    public static int CHECK_UNIT_LIST;
    public static java.lang.String CLOUD_CALL_URL;
    public static java.lang.String CLUE_CATEGORY_URL;
    public static int CLUE_DETAIL;
    public static int COLLECTION_CAR_DETAIL;
    public static java.lang.String COLLECT_LIST_URL;
    public static int COLLECT_TRAFFIC_DETAIL;
    public static int COLLECT_TRAFFIC_RECORD_LIST;
    public static int COLLECT_TRAFFIC_RECTIFY;
    public static java.lang.String COMMUNITY_EPIDEMIC_URL;
    public static int CONSTANTS;
    public static java.lang.String DETECTIVE_DETAIL_URL;
    public static java.lang.String DETECTIVE_LIST_URL;
    public static int EE110_LOADS;
    public static int EE110_PERIODS;
    public static java.lang.String ENTER_MAIN_URL;
    public static java.lang.String EXCHANGE_RECORD_URL;
    public static java.lang.String EXEC_TASK_COUNT_URL;
    public static int FINANCE_COLLECT_LIST;
    public static int GET_CONSTANTS;
    public static java.lang.String GET_NICKNAME;
    public static int GET_SUBTASK_INFO;
    public static int GET_VERIFY_CODE;
    public static int HIDDEN_DANGER_RECTIFICATION;
    public static java.lang.String HOST;
    public static java.lang.String HOUSE_AGENCY_LIST_URL;
    public static int HOUSE_PERSONAL_LIST;
    public static int HOUSE_UNIT_LIST;
    public static int ILLEGAL_PARK_REPORT;
    public static java.lang.String ILLEGAL_REPORT_URL;
    public static java.lang.String LEADER_TASK_LIST_URL;
    public static int LOAD_POLICE_LOADS;
    public static int MONITOR_POINT_COLLECT_FILES;
    public static int MONITOR_POINT_COLLECT_LIST;
    public static java.lang.String MY_ADDRESS_URL;
    public static java.lang.String PEOPLE_LEAVE_URL;
    public static java.lang.String PEOPLE_LIST_URL;
    public static int PERSONNEL_COLLECT_DETAIL;
    public static int PICK;
    public static java.lang.String PICK_TASK_COUNT_URL;
    public static java.lang.String PROPAGANDA_DETAIL_URL;
    public static int PROPAGANDA_LIST;
    public static java.lang.String PUBLISH_TASK_LIST_URL;
    public static int REPORT_RECORD_LIST;
    public static int REVOKE_TASK;
    public static int ROB_TASK_DETAIL;
    public static java.lang.String SCORE_BONUS_ALTERNATE_URL;
    public static java.lang.String SCORE_BONUS_URL;
    public static java.lang.String SELF_PATROL_URL;
    public static java.lang.String SERVER_HOST;
    public static java.lang.String SIGN_IN_URL;
    public static java.lang.String SKIP_NICKNAME;
    public static java.lang.String SM_EVENT_URL;
    public static java.lang.String SM_FOREIGN_PERSON_LIST_URL;
    public static java.lang.String SM_ORGANIZE_URL;
    public static java.lang.String SM_PERSONNEL_URL;
    public static java.lang.String SM_QR_CODE_URL;
    public static java.lang.String SM_UTILITY_URL;
    public static java.lang.String SM_YQ_URL;
    public static java.lang.String SPECIAL_INDUSTRY_CHECK_PAGE_URL;
    public static java.lang.String SPECIAL_INDUSTRY_CONTRACT_CREATE_URL;
    public static java.lang.String SPECIAL_INDUSTRY_CONTRACT_DETAIL_URL;
    public static java.lang.String SPECIAL_INDUSTRY_CONTRACT_LIST_URL;
    public static java.lang.String SPECIAL_INDUSTRY_LIST_URL;
    public static int SUB_TASK_DETAIL;
    public static java.lang.String SUB_TASK_DETAIL_URL;
    public static java.lang.String SUB_TASK_INFO_URL;
    public static java.lang.String TASK_CATEGORY_URL;
    public static java.lang.String TASK_INFO_URL;
    public static java.lang.String TOP_NEWS_LIST_URL;
    public static java.lang.String UAV_CERTIFICATE_LIST_URL;
    public static int UAV_CODE_DETAIL;
    public static int UAV_CODE_LIST;
    public static java.lang.String UAV_DISABLE_URL;
    public static int UAV_FEEDBACK_LIST;
    public static int UAV_FEEDBACK_REPLY;
    public static int UAV_FEEDBACK_REPLY_LIST;
    public static int UAV_JOIN_VOLUNTEER;
    public static java.lang.String UAV_LIST_URL;
    public static int UAV_SUPPLE_INFO;
    public static java.lang.String UPDATE_NICKNAME;
    public static int UPVOTE;
    public static java.lang.String URL_ACQUIRE_TRAIN;
    public static java.lang.String URL_ADD_HOUSE;
    public static java.lang.String URL_ADD_REPORT_ADDRESSES;
    public static java.lang.String URL_ADD_UNIT;
    public static java.lang.String URL_APPLY_HOUSE_AGENCY;
    public static java.lang.String URL_CLOUD_CALL;
    public static java.lang.String URL_CONSTANTS;
    public static java.lang.String URL_CONTINUE_TRAIN;
    public static java.lang.String URL_DELETE_MESSAGE;
    public static java.lang.String URL_END_SELF_PATROL;
    public static java.lang.String URL_END_TRAIN;
    public static java.lang.String URL_FINANCE_COLLECTION_DETAIL;
    public static java.lang.String URL_FLOW_PEOPLE_DETAIL;
    public static java.lang.String URL_GET_CONSTANTS;
    public static java.lang.String URL_GET_ZEBRA_CROSSING;
    public static java.lang.String URL_HOUSE_AGENCY_INFO;
    public static java.lang.String URL_HOUSE_PERSONAL_DETAIL;
    public static java.lang.String URL_KAOTI_EXAM;
    public static java.lang.String URL_KAOTI_LIST;
    public static java.lang.String URL_LOGOUT;
    public static java.lang.String URL_MARK_EMPLOYEE_LEAVE;
    public static java.lang.String URL_MESSAGE_LIST;
    public static java.lang.String URL_MODIFY_USER_GROUP;
    public static java.lang.String URL_MONITOR_DETAIL;
    public static java.lang.String URL_NOTICE_DELETE;
    public static java.lang.String URL_NOTICE_LIST;
    public static java.lang.String URL_NOTICE_READ;
    public static java.lang.String URL_NOTICE_SET_READ;
    public static java.lang.String URL_PATROL_MILEAGE_COUNT;
    public static java.lang.String URL_PATROL_MILEAGE_LIST;
    public static java.lang.String URL_PAUSE_TRAIN;
    public static java.lang.String URL_POLICY_AGREE;
    public static java.lang.String URL_QUERY_CONSTANTS;
    public static java.lang.String URL_SAVE_FLOW_PEOPLE;
    public static java.lang.String URL_SELF_PATROL_DETAIL;
    public static java.lang.String URL_SET_MESSAGE_READ;
    public static java.lang.String URL_STANDARD_HOUSE_LIST;
    public static java.lang.String URL_STANDARD_UNIT_LIST;
    public static java.lang.String URL_START_SELF_PATROL;
    public static java.lang.String URL_START_TRAIN;
    public static java.lang.String URL_SUBTASK_INFO;
    public static java.lang.String URL_SUB_TASK_LIST;
    public static java.lang.String URL_SUB_TASK_RECORDS;
    public static java.lang.String URL_TASK_DETAIL;
    public static java.lang.String URL_TASK_LIST;
    public static java.lang.String URL_TOP_NEWS;
    public static java.lang.String URL_TRACK_RECORD;
    public static java.lang.String URL_TRAIN_LIST;
    public static java.lang.String URL_UNIT_DETAIL;
    public static java.lang.String URL_UNIT_EMPLOYEE_LIST;
    public static java.lang.String URL_UPDATE_USER_GROUPS;
    public static java.lang.String URL_UPLOAD_PATROL_LOCATIONS;
    public static java.lang.String USER_INFO_URL;
    public static int USER_ONLINE_INFO;
    public static java.lang.String VCODE_URL;
    public static java.lang.String baseUrlMarker;
    public static java.lang.String environment;
    public static java.lang.String instance;
    public static java.lang.String serverUrl;
    public static java.lang.String targetApiUrl;
    public static java.lang.String upvoteRecord;
    public static java.lang.String workUnitAddressUrl;

    public java.util.Map<java.lang.String,java.lang.Object> activeAccount(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> applyEE110Permission(java.lang.String a0) { return null; }

    public void applyEnvironment(boolean a0) { }

    public java.util.Map<java.lang.String,java.lang.Object> applyRole(com.veldafen.bean.RegisterBean a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> backgroundCheck(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return null; }

    public java.lang.String buildFileUrl(java.lang.String a0, int a1, int a2, int a3, boolean a4, boolean a5) { return null; }

    public java.lang.String buildImageUrl(java.lang.String a0, int a1, int a2, int a3, boolean a4, boolean a5) { return null; }

    public java.lang.String buildThumbnailUrl(java.lang.String a0, int a1, int a2, int a3, boolean a4, boolean a5) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> cancelTask(int a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> changePassword(java.lang.String a0, java.lang.String a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> checkApplyRole(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> checkExamOngoing(int a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> checkPhone(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> checkUser(java.lang.String a0, int a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, java.lang.String a5, java.lang.String a6, java.lang.String a7) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> commentSubTask(int a0, int a1, int a2, java.lang.String a3) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> createUserGroup(java.lang.String a0, java.lang.String a1, int a2) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> deleteUserGroup(int a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> deleteUserGroup(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> execTask(int a0) { return null; }

    public static void from(android.content.Context a0) { }

    public static void getApi(android.content.Context a0) { }

    public java.util.Map<java.lang.String,java.lang.Object> getBelongFpdOptions() { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getBelongJjdOptions() { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getCollectNotice(int a0, int a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getConstantList(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getConstants(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getCustomGroups(int a0, int a1, java.lang.Object a2, int a3, boolean a4, boolean a5) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getData() { return null; }

    public java.lang.String getDialogPageUrl() { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getElapsedTime(int a0) { return null; }

    public java.lang.String getErrorMessage(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getExecPaths(int a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getFeedbackDetail(int a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getFeedbackList(int a0, int a1) { return null; }

    public java.lang.String getFileUrl(java.lang.String a0, int a1, int a2, int a3, boolean a4) { return null; }

    public java.lang.String getFileUrl(java.lang.String a0, int a1, int a2, int a3, boolean a4, boolean a5) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getGroupUsers(int a0, int a1, int a2) { return null; }

    public java.lang.String getHelpUrl() { return null; }

    public java.lang.String getHomeUrl(java.lang.String a0) { return null; }

    public static com.veldafen.api.ApiConfig getInstance(android.content.Context a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getMassUsers(int a0, int a1, java.lang.String a2, java.lang.String a3, int a4) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getMonitorPoints() { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getNoticeDetail(int a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getOnlineUsers(boolean a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getOnlineUsers(int a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getOnlineUsers(java.lang.Object a0, int a1, java.lang.String a2, java.lang.Object a3) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getOnlineUsers(java.lang.String a0, int a1, java.lang.Object a2, java.lang.Object a3) { return null; }

    public java.lang.String getOpenKeyPhotoUrl(java.lang.String a0, int a1, int a2, int a3, boolean a4, boolean a5) { return null; }

    public java.lang.String getPhotoUrl(java.lang.String a0, int a1, int a2, int a3, boolean a4, boolean a5) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getPoliceStations() { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getRegisterUserInfo(int a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getRegisterUsers(int a0, int a1, java.lang.String a2, java.lang.String a3) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getScoreDetail(int a0, int a1, boolean a2) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getShareUrl(int a0, int a1, int a2) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getTaskCategories(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getTaskModuleList(int a0, int a1, int a2) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getTaskPath(int a0) { return null; }

    public java.lang.String getThumbnailUrl(java.lang.String a0, int a1, int a2, int a3, boolean a4, boolean a5) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getTrainDetail(int a0) { return null; }

    public java.util.List<com.veldafen.bean.UserGroup> getUserGroups(boolean a0) { return null; }

    public java.util.List<com.veldafen.bean.UserGroup> getUserGroups(int a0, int a1, java.lang.String a2, int a3, boolean a4, boolean a5) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getUserGroupsForShare(int a0, int a1, java.lang.String a2, int a3, boolean a4, boolean a5, int a6, int a7) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> getVerifyCode(java.lang.String a0, int a1) { return null; }

    public java.lang.String getXqCheckCode(java.lang.String a0, java.lang.String a1) { return null; }

    public void load(boolean a0) { }

    public java.util.Map<java.lang.String,java.lang.Object> login(java.lang.String a0, java.lang.String a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> markNoticeRead(int a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> modifyPhone(java.lang.String a0, java.lang.String a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> modifyPoliceStation(java.lang.String a0) { return null; }

    public com.veldafen.bean.ErrorResult parseError(java.lang.String a0) { return null; }

    public java.lang.String parseErrorMessage(java.lang.String a0) { return null; }

    public java.lang.String parseErrorMsg(java.lang.String a0) { return null; }

    public com.veldafen.bean.ErrorResult parseErrorResult(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> publishTask(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> queryCollectTip(int a0, int a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> queryConstants(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> queryIdCard(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> queryScoreRank() { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> register(com.veldafen.bean.RegisterBean a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> requestModule(java.lang.String a0, int a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> requestVerifyCode(java.lang.String a0, int a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> resetPassword(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> sendVcode(java.lang.String a0, int a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> shareUserGroup(int a0, java.lang.String a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> submitSuggestion(java.lang.String a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> terminateTask(int a0, java.lang.String a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> updateExamStatus(int a0, int a1) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> updateUserGroup(int a0, java.lang.String a1, java.lang.String a2) { return null; }

    public static class Releaser {

        public Releaser(java.lang.Object a0) { }

        public void release() { }
    }
}
