/*
 * Persists client state in four Android SharedPreferences files and saves bitmaps under the app
 * cache directory. init must run first, because every preference handle is a static field that
 * only init assigns. Setters catch and print the NullPointerException raised before init, while
 * many getters let it escape. Objects go through a fresh Gson instance on each call and are stored
 * as JSON strings; plain strings and booleans are stored directly. Writes use commit, so each
 * setter blocks until the file is written. The two clear methods empty the cache and user
 * attribute files and leave the app config and login files alone.
 */
package com.taltatec.fpm.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v1.DeviceStateCountRequestEntity;
import com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GuestCountRequestEntity;
import com.taltatec.fpm.bean.entity.v2.RentCountRequestEntity;
import com.taltatec.fpm.bean.entity.v2.RoomRentsEntity;
import com.taltatec.fpm.bean.entity.v2.SjCodeEntity;
import com.taltatec.fpm.bean.entity.v2.SjCommunityListEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentDetailsEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserInfoEntity;
import com.taltatec.fpm.bean.models.v1.BlackListCache;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.HistoryRentCache;
import com.taltatec.fpm.bean.models.v1.IcCardCountSearchCache;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.bean.models.v1.UnlockRecordSearchCache;
import com.taltatec.fpm.utils.Base64Utils;
import com.taltatec.fpm.utils.ImageUtil;

import java.io.File;
import java.util.List;

/**
 * Holds only static state and static methods. The synchronized methods lock FileService.class, but
 * only some methods are synchronized: the JSON getters, the v2 entity setters and the login
 * methods run without the lock.
 */
public class FileService {
    /**
     * Name of the general cache file. clearCacheSharePreference empties everything kept in it,
     * including the JSON caches, the face and cert switches and the collect user id.
     */
    private static final String CACHE_FILE_NAME = "cache_file";
    /**
     * Name of the app config file. It holds the server address and the code type lists, and
     * neither clear method empties it.
     */
    private static final String APP_CONFIG_FILE_NAME = "app_file";
    /**
     * Name of the user attribute file. It holds the user id, the visible community list, the
     * current community and the current role, and clearUserAttrCfgSharePreference empties it.
     */
    private static final String USER_ATTR_CONFIG_FILE_NAME = "user_attribute";
    /**
     * 键值
     */
    private static final String KEY_SEARCH_PARAM_MODEL = "search_param_model";
    private static final String KEY_HISTORY_RENT_PARAM_MODEL = "historyrent_param_model";
    private static final String KEY_BLACK_LIST_PARAM_MODEL = "black_list_param_model";
    private static final String KEY_STATISTIC_MODEL = "statistic_param_model";
    private static final String KEY_COUNT_IC_CARD = "count_iccard";
    private static final String KEY_COUNT_DEVICE_STATE = "count_device_state";
    private static final String KEY_MODEL_COMMUNITY = "community_model";
    private static final String KEY_MODEL_ROOM = "room_model";
    private static final String KEY_SERVER = "server";
    private static final String KEY_GUEST_ENTITY = "guest_entity";
    /**
     * Read by getFacePhotoPath, which returns "" when nothing is stored under this key.
     */
    private static final String KEY_FACE_PHOTO_PATH = "face_photo";
    private static final String KEY_V2_USER_ADD_ENTITY = "v2_useradd";

    private static final String KEY_V2_STATISTIC_MODEL = "v2_statistic_param_model";
    /**
     * A single fixed key, so each setHouseRoomRentsEntity call replaces the previously stored
     * list.
     */
    private static final String KEY_V2_UserAllCommunityHouseRoomRentsEntity = "v2_root_rent_list";
    /**
     * Prefix only. The full key adds SPLIT and a rent id, for example "v2_rent_details#7" for id
     * 7.
     */
    private static final String KEY_V2_RentDetailsEntity = "v2_rent_details";
    /**
     * The value stored under this key has passed through Base64Utils.encode, and it is read back
     * through Base64Utils.decode.
     */
    private static final String KEY_USER_ID = "cfg_uid";
    /**
     * Prefix joined directly to a caller key with no separator, so "idcard" plus "abc" gives
     * "idcardabc".
     */
    private static final String KEY_ID_CARD = "idcard";
    private static final String KEY_ROOM_SELECTED = "room_id_selected";
    private static final String KEY_SEARCH_ROOM_NAME_LIST = "search_room_name_list";
    private static final String KEY_SEARCH_ROOM_ID_LIST = "search_room_id_list";
    private static final String KEY_SEARCH_COMMUNITY_ID = "user_search_community_id";
    private static final String KEY_COMMUNITY_ID = "community_id";
    private static final String KEY_COMMUNITY_NAME = "community_name";
    /**
     * These suffixes are appended directly to a community id and do not use SPLIT; id "1001" gives
     * "1001@comm_name".
     */
    private static final String KEY_COMMUNITY_NAME_SUFFIX = "@comm_name";
    private static final String KEY_ROOM_NAME_SUFFIX = "@room_name";
    private static final String KEY_ICCARD_COUNT_COMMUNITY_NAME_SUFFIX = "@iccard_count_comm_name";

    /**
     * Prefix joined with SPLIT and a caller key, and stored in the app config file rather than the
     * cache file.
     */
    private static final String KEY_V2_CODE_TYPE_LIST = "v2_code_type_list";
    /**
     * 人脸支持标识
     */
    private static final String KEY_V2_FACE_REG_SWITCH = "v2_face_reg_switch_respone";
    private static final String KEY_V2_COLLECT_USERID = "v2_collect_userid";
    private static final String KEY_V2_USER_COMM_ALL = "v2_user_comms_all";
    /**
     * The currently chosen community row, kept as JSON apart from the full list under
     * KEY_V2_USER_COMM_ALL.
     */
    private static final String KEY_V2_USER_COMM_CURRRENT = "v2_user_comms";//当前小区
    private static final String KEY_V2_USER_ROLE_GROUPS_CURRRENT = "v2_user_groups";//当前角色

    /**
     * Boolean flag in the cache file that reads as false when absent, so clearing the cache turns
     * it off.
     */
    private static final String KEY_V2_CERTFACE_SWITCH = "v2_cert_face_alarm";

    /**
     * Each handle is null until init assigns it.
     */
    private static SharedPreferences mCachePreference;
    private static SharedPreferences mAppCfgPreference;
    private static SharedPreferences mUserAttrPreference;
    /**
     * Separator between a key prefix and a caller-supplied suffix, used by getKey and by the code
     * type list and rent details keys.
     */
    private static final String SPLIT = "#";
    static final String USER_CONFIG_FILE_NAME = "user_cfg";
    /**
     * Handle to the "cflogin" file, which keeps login fields under short literal keys. Only
     * clearLoginCfg empties this file.
     */
    private static SharedPreferences mLoginPreference;

    /**
     * Assigns all four handles and must precede every other preference call. Calling it again
     * reassigns each handle from context.getSharedPreferences for the same file names.
     */
    public static synchronized void init(Context context) {
        mCachePreference = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        mAppCfgPreference = context.getSharedPreferences(APP_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        mUserAttrPreference =
                context.getSharedPreferences(USER_ATTR_CONFIG_FILE_NAME,
                        Context.MODE_PRIVATE);
        mLoginPreference = context.getSharedPreferences("cflogin", Context.MODE_PRIVATE);
    }

    /**
     * 清除缓存
     */
    public static synchronized void clearCacheSharePreference(){
        try {
            // commit writes synchronously. The try also absorbs the NullPointerException raised
            // when init has not run.
            mCachePreference.edit().clear().commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 清除用户属性
     */
    public static synchronized void clearUserAttrCfgSharePreference(){
        try {
            // Removes the user id, the community list, the current community and the role
            // together, so each of their getters then returns its empty or null default.
            mUserAttrPreference.edit().clear().commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置小区名称
     */
    public static synchronized void putCommunityName(String name) {
        try {
            // Stores one global name under "community_name". It is kept apart from the
            // per-community names written by the two-argument overload, so neither read returns
            // the other's value.
            mCachePreference.edit().putString(KEY_COMMUNITY_NAME, name).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Joins flag and suffix with SPLIT, so getKey("v2_useradd", "42") yields "v2_useradd#42".
     */
    private static String getKey(String flag, String suffix){
        return  String.format("%s%s%s", flag, SPLIT, suffix);
    }

    /**
     * 获取小区名称
     */
    public static synchronized String takeCommunityName() {
        // Returns "" when nothing is stored. The read is not inside a try, so before init it
        // throws.
        return mCachePreference.getString(KEY_COMMUNITY_NAME, "");
    }

    public static synchronized void setCommunityId(String communityId) {
        try {
            // Kept apart from KEY_SEARCH_COMMUNITY_ID, so the current community and the community
            // picked for searching can differ.
            mCachePreference.edit().putString(KEY_COMMUNITY_ID, communityId).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static synchronized String getCommunityId() {
        return mCachePreference.getString(KEY_COMMUNITY_ID, "");
    }

    /**
     * 设置选中的小区
     */
    public static synchronized void setUserCommunityIdForSearch(String communityId){
        try {
            // Search selection only, which getUserCommunityIdForSearch reads back with "" as the
            // default.
            mCachePreference.edit().putString(KEY_SEARCH_COMMUNITY_ID, communityId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static synchronized String getUserCommunityIdForSearch(){
        return mCachePreference.getString(KEY_SEARCH_COMMUNITY_ID, "");
    }

    public static synchronized void setCommIdList(String list) {
        try {
            // Stores the caller's string as given under the "search_room_id_list" key. Any list
            // format inside the string is left to the caller.
            mCachePreference.edit().putString(KEY_SEARCH_ROOM_ID_LIST, list).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized String getCommIdList() {
        return mCachePreference.getString(KEY_SEARCH_ROOM_ID_LIST, "");
    }

    public static synchronized void setCommNameList(String list) {
        try {
            // Stores the string unchanged under the "search_room_name_list" key, with "" returned
            // by the getter when absent.
            mCachePreference.edit().putString(KEY_SEARCH_ROOM_NAME_LIST, list).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static synchronized String getCommNameList() {
        return mCachePreference
                .getString(KEY_SEARCH_ROOM_NAME_LIST, "");
    }

    /**
     * Not synchronized. A missing key makes getString return null, and Gson turns a null string
     * into null. Malformed JSON throws inside the try, so that case also yields null.
     */
    public static UnlockRecordSearchCache getUnlockRecordSearchCache(){
        try {
            Gson gson = new Gson();
            return gson.fromJson(mCachePreference.getString(KEY_SEARCH_PARAM_MODEL, null), UnlockRecordSearchCache.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized void setUnlockRecordSearchCache(UnlockRecordSearchCache model){
        try {
            Gson gson = new Gson();
            // Gson writes a null model as the text "null", which the getter reads back as null.
            mCachePreference.edit().putString(KEY_SEARCH_PARAM_MODEL, gson.toJson(model)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HistoryRentCache getHistoryRentCache() {
        try {
            Gson gson = new Gson();
            // Same null rules as the unlock search cache: a missing key or unreadable JSON gives
            // null.
            return gson.fromJson(mCachePreference.getString(KEY_HISTORY_RENT_PARAM_MODEL, null), HistoryRentCache.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized void setHistoryRentCache(HistoryRentCache model) {
        try {
            Gson gson = new Gson();
            mCachePreference.edit().putString(KEY_HISTORY_RENT_PARAM_MODEL, gson.toJson(model)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BlackListCache getBlackListCache() {
        try {
            Gson gson = new Gson();
            // Same pattern; callers must handle a null result on first use or after the cache is
            // cleared.
            return gson.fromJson(mCachePreference.getString(KEY_BLACK_LIST_PARAM_MODEL, null), BlackListCache.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized void setBlackListCache(BlackListCache model) {
        try {
            Gson gson = new Gson();
            mCachePreference.edit().putString(KEY_BLACK_LIST_PARAM_MODEL, gson.toJson(model)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void setSelectedRoom(String roomId) {
        try {
            // Stores a room id that getSelectedRoom returns, or "" when absent.
            mCachePreference.edit().putString(KEY_ROOM_SELECTED, roomId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized String getSelectedRoom() {
        return mCachePreference.getString(KEY_ROOM_SELECTED, "");
    }

    public static GuestCountRequestEntity getGuestStatisticCache(){
        try {
            Gson gson = new Gson();
            // v1 guest statistics use KEY_STATISTIC_MODEL, which is separate from the v2 rent
            // statistics key.
            return gson.fromJson(mCachePreference.getString(KEY_STATISTIC_MODEL, null), GuestCountRequestEntity.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized void setGuestStatisticCache(GuestCountRequestEntity entity) {
        try {
            Gson gson = new Gson();
            mCachePreference.edit().putString(KEY_STATISTIC_MODEL, gson.toJson(entity)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static IcCardCountSearchCache getIcCardStatisticCache(){
        try {
            Gson gson = new Gson();
            // The catch returns null directly, which is the same outcome as the other JSON
            // getters.
            return gson.fromJson(mCachePreference.getString(KEY_COUNT_IC_CARD, null),
                    IcCardCountSearchCache.class);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void setIcCardStatisticCache(IcCardCountSearchCache cache){
        try {
            Gson gson = new Gson();
            mCachePreference.edit().putString(KEY_COUNT_IC_CARD, gson.toJson(cache)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static DeviceStateCountRequestEntity getDeviceStateStatisticCache(){
        try {
            Gson gson = new Gson();
            return gson.fromJson(mCachePreference.getString(KEY_COUNT_DEVICE_STATE, null),
                    DeviceStateCountRequestEntity.class);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void setDeviceStateStatisticCache(DeviceStateCountRequestEntity entity){
        try {
            Gson gson = new Gson();
            mCachePreference.edit().putString(KEY_COUNT_DEVICE_STATE, gson.toJson(entity)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static synchronized void putIcCardCountCommunityName(String communityId, String name) {
        try {
            // Key is communityId plus the suffix. A null id becomes the text "null" through string
            // concatenation, so "null@iccard_count_comm_name" is used.
            mCachePreference.edit().putString(
                    communityId + KEY_ICCARD_COUNT_COMMUNITY_NAME_SUFFIX, name).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String takeIcCardCountCommunityName(String communityId) {
        // Not synchronized. Returns "" when the community has no stored name.
        return mCachePreference.getString(communityId + KEY_ICCARD_COUNT_COMMUNITY_NAME_SUFFIX, "");
    }

    public static synchronized void putCommunityName(String communityId, String name) {
        try {
            // Per-community overload, keyed as communityId plus "@comm_name".
            mCachePreference.edit().putString(
                    communityId + KEY_COMMUNITY_NAME_SUFFIX, name).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String takeCommunityName(String communityId) {
        return mCachePreference.getString(communityId + KEY_COMMUNITY_NAME_SUFFIX, "");
    }

    public static synchronized void setCommunityModel(CommunityModel model) {
        try {
            Gson gson = new Gson();
            mCachePreference.edit().putString(KEY_MODEL_COMMUNITY, gson.toJson(model)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static CommunityModel getCommunityModel(){
        try {
            Gson gson = new Gson();
            // Returns null when no model is stored or when its JSON cannot be parsed.
            return gson.fromJson(mCachePreference.getString(KEY_MODEL_COMMUNITY, null), CommunityModel.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized void setRoomModel(RoomModel model) {
        try {
            Gson gson = new Gson();
            mCachePreference.edit().putString(KEY_MODEL_ROOM, gson.toJson(model)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static RoomModel getRoomModel(){
        try {
            Gson gson = new Gson();
            // Returns null when no model is stored or when its JSON cannot be parsed.
            return gson.fromJson(mCachePreference.getString(KEY_MODEL_ROOM, null), RoomModel.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String getServerAddress() {
        // Lives in the app config file, so it survives both clear methods. Returns "" when unset.
        return mAppCfgPreference.getString(KEY_SERVER, "");
    }

    public static synchronized void setServerAddress(String address) {
        try {
            mAppCfgPreference.edit().putString(KEY_SERVER, address).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFacePhotoPath() {
        return mCachePreference.getString(KEY_FACE_PHOTO_PATH, "");
    }

    public static synchronized boolean setGuestAddRequestJsonEntity(GuestAddRequestJsonEntity entity){
        try {
            Gson gson = new Gson();
            // Returns commit's result, so false means the write failed or an exception, such as
            // one raised before init, was caught.
            return mCachePreference.edit().putString(KEY_GUEST_ENTITY, gson.toJson(entity)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static GuestAddRequestJsonEntity getGuestAddRequestJsonEntity() {
        // Read outside the try, so before init this throws. An empty or missing value skips
        // parsing and returns null.
        String json = mCachePreference.getString(KEY_GUEST_ENTITY, null);
        if(!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, GuestAddRequestJsonEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * defValue is used as the key suffix appended to "idcard", not as a fallback. The fallback is
     * "", both when the key is absent and when init has not run.
     */
    public static String getClientID(String defValue){
        if(mCachePreference!=null){
            return mCachePreference.getString(KEY_ID_CARD + defValue, "");
        }
        return  "";
    }

    public static synchronized void setClientID(String key, String value){
        try {
            // The caller must pass the same key string to getClientID to read this value back.
            mCachePreference.edit().putString(KEY_ID_CARD + key, value).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /********************************** 文件存储 begin *************************************/
    /**
     * 保存用户头像
     */
    public static void saveHeadImageToFile(Context context, Bitmap bitmap, String name){
        // Path is the cache dir, the separator, "head-" and then name, so name "u1" gives
        // "<cacheDir>/head-u1". It must stay identical to getHeadImagePath.
        ImageUtil.saveBitmap(context.getCacheDir().getAbsolutePath() + File.separator +"head-" +name, bitmap);
    }

    /**
     * 保存最后一次开门的图片
     */
    public static void saveLastPhotoImageToFile(Context context, Bitmap bitmap, String name){
        // Uses the "last-" prefix, which must match getLastPhotoPath for the saved image to be
        // found.
        ImageUtil.saveBitmap(context.getCacheDir().getAbsolutePath() + File.separator +"last-" +name, bitmap);
    }

    /**
     * 获取用户头像路径
     */
    public static String getHeadImagePath(Context context, String name){
        // Only builds the path. It does not check that the file exists.
        return context.getCacheDir().getAbsolutePath() + File.separator +"head-" + name;
    }

    /**
     * 获取用户最近一次开门图片路径
     */
    public static String getLastPhotoPath(Context context, String name){
        return context.getCacheDir().getAbsolutePath() + File.separator +"last-" + name;
    }

    /**
     * 保存门锁开门照片
     */
    public static void saveUnlockPhotoToFile(Context context, Bitmap bitmap, String name){
        // Uses the "unlock-" prefix, matching getUnlockPhotoPath.
        ImageUtil.saveBitmap(context.getCacheDir().getAbsolutePath() + File.separator +"unlock-" +name, bitmap);
    }

    public static String getUnlockPhotoPath(Context context, String name){
        return context.getCacheDir().getAbsolutePath() + File.separator +"unlock-" + name;
    }
    /********************************** 文件存储 over *************************************/

    /********************************** 用户属性 begin *************************************/
    /**
     * 用户ID
     */
    public static synchronized void setUserConfigId(String userId) {
        try {
            // Stores the value after Base64Utils.encode. getUserConfigId applies
            // Base64Utils.decode, so the two must stay paired.
            mUserAttrPreference.edit().putString(KEY_USER_ID, Base64Utils.encode(userId)).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static synchronized String getUserConfigId(){
        try {
            // A missing key passes "" to decode. Any exception from the read or the decode yields
            // "".
            return Base64Utils.decode(mUserAttrPreference.getString(KEY_USER_ID, ""));
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static boolean setUserCommunityBeanList(SjCommunityListEntity entities){
        try {
            // A null argument removes the key instead of writing "null", so the getter then
            // returns null rather than a stale list.
            if(entities == null){
                return mUserAttrPreference.edit().remove(KEY_V2_USER_COMM_ALL).commit();
            }
            String json = new Gson().toJson(entities);
            return mUserAttrPreference.edit().putString(KEY_V2_USER_COMM_ALL, json).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 用户可见小区列表
     */
    public static SjCommunityListEntity getUserCommunityBeanList(){
        String json = mUserAttrPreference.getString(KEY_V2_USER_COMM_ALL, null);
        // An empty or missing value returns null without calling Gson.
        if(!TextUtils.isEmpty(json)){
            try {
                return new Gson().fromJson(json, SjCommunityListEntity.class);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        return null;
    }

    public static boolean setUserCommunityBean(SjCommunityListEntity.DataBean.RowsBean entity){
        try {
            // Same removal rule as the list setter, applied to the current community.
            if(entity == null){
                return mUserAttrPreference.edit().remove(KEY_V2_USER_COMM_CURRRENT).commit();
            }
            String json = new Gson().toJson(entity);
            return mUserAttrPreference.edit().putString(KEY_V2_USER_COMM_CURRRENT, json).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static SjCommunityListEntity.DataBean.RowsBean getUserCommunityBean(){
        String json = mUserAttrPreference.getString(KEY_V2_USER_COMM_CURRRENT, null);
        if(!TextUtils.isEmpty(json)){
            try {
                return new Gson().fromJson(json, SjCommunityListEntity.DataBean.RowsBean.class);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        return null;
    }

    public static boolean setRoleBean(SjUserInfoEntity.GroupsBean entity){
        try {
            // A null role clears the stored role, which makes getV2RoleCodeCurrent return "".
            if(entity == null){
                return mUserAttrPreference.edit().remove(KEY_V2_USER_ROLE_GROUPS_CURRRENT).commit();
            }
            String json = new Gson().toJson(entity);
            return mUserAttrPreference.edit().putString(KEY_V2_USER_ROLE_GROUPS_CURRRENT, json).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static SjUserInfoEntity.GroupsBean getRoleBean(){
        String json = mUserAttrPreference.getString(KEY_V2_USER_ROLE_GROUPS_CURRRENT, null);
        if(!TextUtils.isEmpty(json)){
            try {
                return new Gson().fromJson(json, SjUserInfoEntity.GroupsBean.class);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        return null;
    }

    public static String getV2RoleCodeCurrent(){
        String flag = "";
        try{
            // When no role is stored, getRoleBean returns null and the NullPointerException is
            // caught, giving "". When the stored role has a null code, the method returns null.
            flag = getRoleBean().getCode();
        } catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }
    /********************************** 用户属性 over *************************************/

    /********************************** 键值存储，无加密 begin  *************************************/
    public static boolean setCodeTypeList(List<SjCodeEntity> codeTypeList, String key){
        try {
            // Key is "v2_code_type_list#" plus key. The TypeToken keeps the List<SjCodeEntity>
            // element type, so reading rebuilds SjCodeEntity objects rather than plain maps.
            return mAppCfgPreference.edit().putString(KEY_V2_CODE_TYPE_LIST+ SPLIT + key,
                    new Gson().toJson(codeTypeList, new TypeToken<List<SjCodeEntity>>(){}.getType())).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static List<SjCodeEntity> getCodeTypeList(String key){
        String json = mAppCfgPreference.getString(KEY_V2_CODE_TYPE_LIST + SPLIT+ key, null);
        if(!TextUtils.isEmpty(json)){
            try {
                // Needs the same TypeToken as the setter. Absent or empty JSON returns null, not
                // an empty list.
                return new Gson().fromJson(json, new TypeToken<List<SjCodeEntity>>(){}.getType());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /********************************** 键值存储，无加密 over  *************************************/

    /********************************** 缓存键值存储 begin  *************************************/

    public static SjRentDetailsEntity getSjRentDetails(String key){
        // key must be the data id the setter used, for example "7" to read "v2_rent_details#7".
        String json = mCachePreference.getString(KEY_V2_RentDetailsEntity + SPLIT+ key, null);
        if(!TextUtils.isEmpty(json)){
            try {
                return new Gson().fromJson(json, new TypeToken<SjRentDetailsEntity>(){}.getType());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean setSjRentDetails(SjRentDetailsEntity sjRentDetailsEntity){
        try {
            // The key comes from the entity's own data id. A null entity, or null data, throws a
            // NullPointerException that is caught, and the method returns false.
            return mCachePreference.edit().putString(KEY_V2_RentDetailsEntity + SPLIT + sjRentDetailsEntity.getData().getId(),
                    new Gson().toJson(sjRentDetailsEntity, new TypeToken<SjRentDetailsEntity>(){}.getType())).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean setHouseRoomRentsEntity(RoomRentsEntity houseRentListEntity){
        try {
            // Replaces the single stored list on every call.
            return mCachePreference.edit().putString(KEY_V2_UserAllCommunityHouseRoomRentsEntity,
                    new Gson().toJson(houseRentListEntity, new TypeToken<RoomRentsEntity>(){}.getType())).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static RoomRentsEntity getHouseRoomRentsEntity(){
        // Uses "" as the default instead of null. Only JsonSyntaxException is caught, so other
        // runtime exceptions propagate.
        String json = mCachePreference.getString(KEY_V2_UserAllCommunityHouseRoomRentsEntity, "");
        if(!TextUtils.isEmpty(json)){
            try {
                return new Gson().fromJson(json, new TypeToken<RoomRentsEntity>(){}.getType());
            } catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public static SjUserAddEntity getSjUserAddEntity(String key){
        // Builds the key with getKey, matching setSjUserAddEntity for the same key.
        String json = mCachePreference.getString(getKey(KEY_V2_USER_ADD_ENTITY, key), "");
        if(!TextUtils.isEmpty(json)){
            try {
                SjUserAddEntity entity = new Gson().fromJson(json, new TypeToken<SjUserAddEntity>(){}.getType());
                // Fills missing nested beans so callers can read and set their fields without null
                // checks.
                if(entity.getBase64ImgVo() == null){
                    entity.setBase64ImgVo(new SjUserAddEntity.Base64ImgVoBean());
                }
                if(entity.getUser() == null){
                    entity.setUser(new SjUserAddEntity.UserBean());
                }
                return entity;
            } catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean setSjUserAddEntity(String key, SjUserAddEntity entity){
        try {
            // Overwrites any earlier entity stored under the same getKey result.
            return mCachePreference.edit().putString(getKey(KEY_V2_USER_ADD_ENTITY, key),
                    new Gson().toJson(entity, new TypeToken<SjUserAddEntity>(){}.getType())).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static RentCountRequestEntity getRentCountRequestCache(){
        try {
            Gson gson = new Gson();
            // Same null rules as the v1 caches: a missing key or unreadable JSON gives null.
            return gson.fromJson(mCachePreference.getString(KEY_V2_STATISTIC_MODEL, null),
                    new TypeToken<RentCountRequestEntity>(){}.getType());
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void setRentCountRequestCache(RentCountRequestEntity entity){
        try {
            Gson gson = new Gson();
            mCachePreference.edit().putString(KEY_V2_STATISTIC_MODEL, gson.toJson(entity)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 人脸注册开关
     */
    public static boolean isFaceRegSwitch(){
        try{
            // getBoolean throws ClassCastException if a non-boolean value sits under this key.
            // That exception, and the one raised before init, is caught and gives false.
            return mCachePreference.getBoolean(KEY_V2_FACE_REG_SWITCH, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static synchronized void setFaceRegSwitch(boolean support){
        try{
            // Written to the cache file, so clearCacheSharePreference resets this flag to false.
            mCachePreference.edit().putBoolean(KEY_V2_FACE_REG_SWITCH, support).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getCollectUserId(){
        try{
            // Returns "" when the key is absent or an exception is caught.
            return mCachePreference.getString(KEY_V2_COLLECT_USERID, "");
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static synchronized void setCollectUserId(String userId){
        try{
            mCachePreference.edit().putString(KEY_V2_COLLECT_USERID, userId).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /********************************** 缓存键值存储 over  *************************************/

    /********************************** 人证比对告警开关 begin *******************************************/
    /**
     * 人证比对告警开关
     */
    public static boolean getCertFaceSwitch(){
        try{
            // Same false fallback as isFaceRegSwitch.
            return mCachePreference.getBoolean(KEY_V2_CERTFACE_SWITCH, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    public static synchronized void setCertFaceSwitch(boolean support){
        try{
            mCachePreference.edit().putBoolean(KEY_V2_CERTFACE_SWITCH, support).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /********************************** 人证比对告警开关 over *******************************************/

    /**
     * 登录配置
     */
    public static String getLocalUser(){
        // The read is outside any try. A null or empty decode result is normalised to "".
        String name = Base64Utils.decode(mLoginPreference.getString("un", ""));
        return TextUtils.isEmpty(name) ? "" : name;
    }
    public static String getLocalPsw(){
        // Same normalisation as getLocalUser, applied to the "pw" key.
        String psw = Base64Utils.decode(mLoginPreference.getString("pw", ""));
        return TextUtils.isEmpty(psw) ? "" : psw;
    }
    public static void setLoclPsw(String psw){
        try {
            // Overwrites only "pw". The "un" value is left as it was.
            mLoginPreference.edit().putString("pw", Base64Utils.encode(psw)).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public static boolean getLocalKeepPwdEnable(){
        // Reads the "kpw" flag, which defaults to false.
        return mLoginPreference.getBoolean("kpw", false);
    }
    public static void setLockKeepPwdEnable(boolean enable){
        try {
            mLoginPreference.edit().putBoolean("kpw", enable).commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void clearLoginCfg(){
        try {
            // Empties the whole login file, including "un", "pw" and "kpw".
            mLoginPreference.edit().clear().commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void saveLoginInfo(String username, String pwd){
        try {
            // Both puts are chained on one editor, so a single commit writes the user name and the
            // password together.
            mLoginPreference.edit().putString("un", Base64Utils.encode(username)).putString("pw", Base64Utils.encode(pwd)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
