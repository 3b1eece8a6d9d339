/*
 * Holds one collected report, whether a police car track, house data or a reported clue, as a
 * plain bean with a getter and a setter for each field and a toString for logging. Alongside the
 * fields it declares string constants that name the storage column or request key for each field,
 * and int constants for the collect type and the upload state. The fields and the key constants
 * are not linked by code: each key is matched to its field only by name here, and several keys are
 * spelled differently from their fields. No method checks or converts a value, so every range rule
 * below is kept by the callers.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * 采集上报
 *
 */
public class CollectReportBean {

    /**
     * 警车轨迹
     */
    public static final int CAR_COLLECT_TYPE = 0;
    /**
     * 房屋数据
     */
    public static final int HOUSE_COLLECT_TYPE = 1;

    /**
     * 线索上报
     */
    public static final int CLUE_COLLECT_TYPE = 2;

    /**
     * 新数据库内容常量
     */
    public static final String USER = "user";//用户：民警
    /**
     * Key "_id" pairs with the int field id, not with a key named "id", so code moving data
     * between the bean and storage has to map this pair by hand.
     */
    public static final String ID = "_id";
    /**
     * Key for collect_type, whose int value is meant to be one of CAR_COLLECT_TYPE (0),
     * HOUSE_COLLECT_TYPE (1) or CLUE_COLLECT_TYPE (2).
     */
    public static final String COLLECT_TYPE = "collect_type"; //采集类型： 车辆轨迹、 上报问题、房屋信息
    public static final String SUBJECT = "subject";//信息主题
    public static final String CONTENT = "content";//信息内容
    public static final String GPS = "gps"; //gps信息
    public static final String GPS_ADDRESS = "gps_address"; //地址
    public static final String FILEPATHS = "filepaths"; //附件数据
    public static final String CAR_COLOR = "car_color";//车辆颜色
    public static final String CAR_NUM = "car_num";  //警车编号
    public static final String IDCARD_NUM = "idcard_num";// 流动人员身份证后四位
    public static final String RENTAL_PERSON = "rental_person";// 房屋联系人
    public static final String RENTAL_PHONE = "rental_phone";// 房屋联系方式
    public static final String SAVE_TIME = "save_time";// 保存时间

    /**
     * These two keys are camelCase ("taskCategory", "taskSubCategory") while the other keys are
     * snake_case, so they cannot be built from a field name by a naming rule and must be used
     * exactly as written.
     */
    public static final String TASK_CATEGORY = "taskCategory";// 任务类别
    public static final String SUB_TASK_CATEGORY = "taskSubCategory";// 任务子类别

    // 分类字段
    public static final String REPORT_MAIN_CATEGORY_KEY = "report_main_category_key";
    /**
     * Each category comes as a key and value pair: the *_KEY columns go with reportMainCategoryKey
     * and reportSubCategoryKey, the *_VALUE columns with the category names in
     * reportMainCategoryValue and reportSubCategoryValue.
     */
    public static final String REPORT_SUB_CATEGORY_KEY = "report_sub_category_key";
    public static final String REPORT_MAIN_CATEGORY_VALUE = "report_main_category_value";
    public static final String REPORT_SUB_CATEGORY_VALUE = "report_sub_category_value";

    // 流动人员及照片路径
    public static final String RENTAL_PERSON_JSON = "rental_person_json";
    /**
     * These path keys go with rentalIdcardPath, rentalDoordPath and rentalHousedPath; the key text
     * and the field names differ, so renaming one side does not rename the other.
     */
    public static final String RENTAL_IDCARD_PATH = "rental_idcard_path";
    public static final String RENTAL_DOORNUM_PATH = "rental_doornum_path";
    public static final String RENTAL_HOUSE_PATH = "rental_house_path";

    /**
     * Keys for uuid, attachData, taskId and taskData; the key strings are snake_case while the
     * fields are camelCase.
     */
    public static final String UUID = "uuid";
    public static final String ATTACH_DATA = "attach_data";
    public static final String TASK_ID = "task_id";
    public static final String TASK_DATA = "task_data";
    /**
     * Key for the uploadInfos list; the bean only holds that list as objects, so turning it into a
     * stored value is left to other code.
     */
    public static final String FILE_UPLOAD_INFOS = "file_upload_infos";
    /**
     * Key for the url field declared further down.
     */
    public static final String URL = "url";

    //未上报
    public static final int HAVENT_REPORT = 0;
    //正在上传的状态
    public static final int REPORT_FILE_UPLOADING = 1;
    //文件上传成功
    public static final int REPORT_FILE_UPLOAD_SUCCESS = 2;
    //文件上传失败
    public static final int REPORT_FILE_UPLOAD_FAIL = 3;
    //上传文件成功（已上报成功）
    public static final int REPORT_SUCCESS = 4;
    //上报失败
    public static final int REPORT_FAIL = 5;
    //等待上报的状态
    public static final int REPORT_WAITTING = 6;

    /**
     * Progress keys: CURRENT_SIZE and TOTAL_SIZE go with currentSize and totalSize, and
     * CURRENT_INDEX and TOTAL_INDEX go with current_index and total_index.
     */
    public static final String CURRENT_SIZE = "current_size"; // 已上传的文件大小
    public static final String TOTAL_SIZE = "total_size"; // 总文件大小
    public static final String CURRENT_INDEX = "current_index"; // 当前
    public static final String TOTAL_INDEX = "total_index"; // 总数

    //是否被选中
    boolean selected = false;

    /**
     * 上报数据的状态
     *
     * @see #HAVENT_REPORT
     * @see #REPORT_FILE_UPLOADING
     * @see #REPORT_FILE_UPLOAD_SUCCESS
     * @see #REPORT_FILE_UPLOAD_FAIL
     * @see #REPORT_SUCCESS
     * @see #REPORT_FAIL
     * @see #REPORT_WAITTING
     */
    public static final String UPLOAD_REPORT_STATE = "upload_report_state";

    /**
     * Defaults to 0 until setId is called; nothing here assigns an id.
     */
    int id;//id
    /**
     * Starts at 0, which equals CAR_COLLECT_TYPE, so a bean whose type was never set reads as a
     * car track; setCollect_type accepts any int without checking it.
     */
    int collect_type; //采集类型： 车辆轨迹、 上报问题
    /**
     * Unlike the other String fields, the two task category fields start as "" rather than null,
     * so their getters return an empty string until they are set.
     */
    String taskCategory = "";//任务类别
    String taskSubCategory = "";       //任务子类别
    String subject;//信息主题
    String content;//信息内容
    String gps; //gps信息
    String gps_address; //地址
    String user; //用户：民警
    String filepaths; //附件数据
    String car_num;  //警车编号
    String car_color;//车辆颜色
    String idcard_num;// 流动人员身份证后四位
    String rental_person;// 房屋联系人
    String rental_phone;// 房屋联系方式
    /**
     * The unit of this long is not fixed by this class; it is stored and returned unchanged.
     */
    long save_time; // 保存时间
    /**
     * Upload progress: with currentSize 512 and totalSize 2048, one quarter has been sent.
     * totalSize starts at 0, so any ratio taken from these two fields has to handle a zero total.
     */
    long currentSize; // 已经上传的文件大小
    long totalSize; //上传文件的总长度

    /**
     * 上传文件数量
     */
    int current_index; // 当前
    /**
     * With current_index and total_index, this counts files: for example 2 of 5 files. Both start
     * at 0 until set.
     */
    int total_index; // 总数

    /**
     * Starts at 0, which equals HAVENT_REPORT, so a new bean reads as not yet reported. The states
     * run 0 to 6, but REPORT_WAITTING is 6 although waiting comes before uploading, so the values
     * are codes to compare for equality and do not follow the order of the lifecycle.
     */
    int upload_report_state; // 上报的状态

    // 分类字段
    String reportMainCategoryKey;
    String reportSubCategoryKey;

    //分类名称
    String reportMainCategoryValue;
    /**
     * The display names that go with the category keys above; the setters do not check that a key
     * and its value belong together.
     */
    String reportSubCategoryValue;

    // 流动人员
    String rentalPersonJson;
    // 流动人员身份证
    String rentalIdcardPath;
    // 门牌号
    String rentalDoordPath;
    // 房屋
    String rentalHousedPath;
    /**
     * Stored under the UUID key and used to find the matching record; the bean does not generate
     * it, so it stays null until setUuid is called.
     */
    String uuid;//uuid，方便查找record

    //附加数据
    String attachData;
    //任务id taskId
    String taskId;
    //任务数据 taskData
    String taskData;

    /**
     * 上传信息对象
     */
    List<FileUploadInfo> uploadInfos;


    /**
     * 提交服务端的请求参数
     */
    int actionConstant;
    /**
     * isCache and recordRole, together with actionConstant above, are sent as request parameters;
     * all three are ints that default to 0, and their keys are the three constants that follow.
     */
    int isCache;
    int recordRole;

    /**
     * Keys for recordRole, actionConstant and isCache, matched to those fields by name only.
     */
    public static final String RECORD_ROLE="record_role";
    public static final String ACTION_CONSTANT="action_constant";
    public static final String IS_CACHE="is_cache";


    /**
     * Returns the url field, which is declared below these accessors; it is null until setUrl is
     * called.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 提交数据的接口地址
     */
    String url;

    public int getIsCache() {
        return isCache;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public int getRecordRole() {
        return recordRole;
    }

    public void setRecordRole(int recordRole) {
        this.recordRole = recordRole;
    }

    public int getActionConstant() {
        return actionConstant;
    }

    public void setActionConstant(int actionConstant) {
        this.actionConstant = actionConstant;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskData() {
        return taskData;
    }

    public void setTaskData(String taskData) {
        this.taskData = taskData;
    }

    public void setAttachData(String attachData) {
        this.attachData = attachData;
    }

    public String getAttachData() {
        return attachData;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRentalIdcardPath() {
        return rentalIdcardPath;
    }

    public void setRentalIdcardPath(String rentalIdcardPath) {
        this.rentalIdcardPath = rentalIdcardPath;
    }

    public String getRentalDoordPath() {
        return rentalDoordPath;
    }

    public void setRentalDoordPath(String rentalDoordPath) {
        this.rentalDoordPath = rentalDoordPath;
    }

    public String getRentalHousedPath() {
        return rentalHousedPath;
    }

    public void setRentalHousedPath(String rentalHousedPath) {
        this.rentalHousedPath = rentalHousedPath;
    }

    public String getReportMainCategoryKey() {
        return reportMainCategoryKey;
    }

    public void setReportMainCategoryKey(String reportMainCategoryKey) {
        this.reportMainCategoryKey = reportMainCategoryKey;
    }

    public String getReportSubCategoryKey() {
        return reportSubCategoryKey;
    }

    public void setReportSubCategoryKey(String reportSubCategoryKey) {
        this.reportSubCategoryKey = reportSubCategoryKey;
    }

    public String getReportMainCategoryValue() {
        return reportMainCategoryValue;
    }

    public void setReportMainCategoryValue(String reportMainCategoryValue) {
        this.reportMainCategoryValue = reportMainCategoryValue;
    }

    public String getReportSubCategoryValue() {
        return reportSubCategoryValue;
    }

    public void setReportSubCategoryValue(String reportSubCategoryValue) {
        this.reportSubCategoryValue = reportSubCategoryValue;
    }

    public String getRentalPersonJson() {
        return rentalPersonJson;
    }

    public void setRentalPersonJson(String rentalPersonJson) {
        this.rentalPersonJson = rentalPersonJson;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public int getCollect_type() {
        return collect_type;
    }

    public void setCollect_type(int collect_type) {
        this.collect_type = collect_type;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }

    public String getTaskSubCategory() {
        return taskSubCategory;
    }

    public void setTaskSubCategory(String taskSubCategory) {
        this.taskSubCategory = taskSubCategory;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }


    public String getIdcard_num() {
        return idcard_num;
    }

    public void setIdcard_num(String idcard_num) {
        this.idcard_num = idcard_num;
    }

    public String getRental_person() {
        return rental_person;
    }

    public void setRental_person(String rental_person) {
        this.rental_person = rental_person;
    }

    public String getRental_phone() {
        return rental_phone;
    }

    public void setRental_phone(String rental_phone) {
        this.rental_phone = rental_phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getGps_address() {
        return gps_address;
    }

    public void setGps_address(String gps_address) {
        this.gps_address = gps_address;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getFilepaths() {
        return filepaths;
    }

    public void setFilepaths(String filepaths) {
        this.filepaths = filepaths;
    }

    public long getSave_time() {
        return save_time;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getCurrent_index() {
        return current_index;
    }

    public void setCurrent_index(int current_index) {
        this.current_index = current_index;
    }

    public int getTotal_index() {
        return total_index;
    }

    public void setTotal_index(int total_index) {
        this.total_index = total_index;
    }

    public int getUpload_report_state() {
        return upload_report_state;
    }

    public void setUpload_report_state(int upload_report_state) {
        this.upload_report_state = upload_report_state;
    }

    public List<FileUploadInfo> getUploadInfos() {
        return uploadInfos;
    }

    /**
     * Keeps the list reference that is passed in, so later changes the caller makes to that list
     * show through getUploadInfos, and the getter hands out the same reference.
     */
    public void setUploadInfos(List<FileUploadInfo> uploadInfos) {
        this.uploadInfos = uploadInfos;
    }

    /**
     * The output includes every field except url, actionConstant, isCache and recordRole. Null
     * fields print as "null", and uploadInfos prints through the list's own toString, which calls
     * toString on each FileUploadInfo.
     */
    @Override
    public String toString() {
        // Prints contact and identity fields such as rental_phone and idcard_num as they are, so
        // the string carries that data wherever it is logged.
        return "CollectReportBean{" +
                "id=" + id +
                ", collect_type=" + collect_type +
                ", taskCategory='" + taskCategory + '\'' +
                ", taskSubCategory='" + taskSubCategory + '\'' +
                ", subject='" + subject + '\'' +
                ", content='" + content + '\'' +
                ", gps='" + gps + '\'' +
                ", gps_address='" + gps_address + '\'' +
                ", user='" + user + '\'' +
                ", filepaths='" + filepaths + '\'' +
                ", car_num='" + car_num + '\'' +
                ", car_color='" + car_color + '\'' +
                ", idcard_num='" + idcard_num + '\'' +
                ", rental_person='" + rental_person + '\'' +
                ", rental_phone='" + rental_phone + '\'' +
                ", save_time=" + save_time +
                ", currentSize=" + currentSize +
                ", totalSize=" + totalSize +
                ", current_index=" + current_index +
                ", total_index=" + total_index +
                ", upload_report_state=" + upload_report_state +
                ", reportMainCategoryKey='" + reportMainCategoryKey + '\'' +
                ", reportSubCategoryKey='" + reportSubCategoryKey + '\'' +
                ", reportMainCategoryValue='" + reportMainCategoryValue + '\'' +
                ", reportSubCategoryValue='" + reportSubCategoryValue + '\'' +
                ", rentalPersonJson='" + rentalPersonJson + '\'' +
                ", rentalIdcardPath='" + rentalIdcardPath + '\'' +
                ", rentalDoordPath='" + rentalDoordPath + '\'' +
                ", rentalHousedPath='" + rentalHousedPath + '\'' +
                ", uuid='" + uuid + '\'' +
                ", attachData='" + attachData + '\'' +
                ", taskData='" + taskData + '\'' +
                ", taskId='" + taskId + '\'' +
                ", selected=" + selected +
                ", uploadInfos=" + uploadInfos +
                '}';
    }
}
